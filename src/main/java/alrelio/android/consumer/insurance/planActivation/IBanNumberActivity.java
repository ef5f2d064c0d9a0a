package alrelio.android.consumer.insurance.planActivation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.util.PaymentResultHandler;

/**
 * Where the consumer's bank account (IBAN) for the plans handed in is asked: shows those plans
 * and the device.
 */
public class IBanNumberActivity extends BaseActivity {

    public static Intent newIntent(Context context, ConsumerProduct product, ArrayList<PlanGroup> planGroups, String dateOfPurchase,
                                   double productPurchaseCost, int flowType, String voucherCode, String mirrorTestReferenceId,
                                   String diagnosisUniqueId) {
        return new Intent(context, IBanNumberActivity.class).putExtra("ConsumerProduct", product)
                .putParcelableArrayListExtra("PlanGroups", planGroups).putExtra("DateOfPurchase", dateOfPurchase)
                .putExtra("ProductPurchaseCost", productPurchaseCost).putExtra("flowType", flowType).putExtra("VoucherCode", voucherCode)
                .putExtra("MirrorTestReferenceID", mirrorTestReferenceId).putExtra("DiagnosisUniqueID", diagnosisUniqueId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iban_number);
        ((TextView) findViewById(R.id.tvPlans)).setText(PaymentResultHandler.describePlansForDevice(this, getIntent()));
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
    }
}
