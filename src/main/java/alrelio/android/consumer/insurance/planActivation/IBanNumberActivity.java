/*
 * Gets the device, plan groups, date of purchase, cost, flow type and three reference strings as
 * extras from newIntent, and shows the plans text that PaymentResultHandler.describePlansForDevice
 * builds from that intent. On Continue, PlanActivationHost.newFlow(Intent) rebuilds the flow from
 * the same extras. The voucher code, mirror test reference and diagnosis id are then copied onto
 * the flow along with the typed IBAN, and proceedActivation runs.
 */
package alrelio.android.consumer.insurance.planActivation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.PlanActivationFlow;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.util.PaymentResultHandler;

/**
 * Where the consumer's bank account (IBAN) for the plans handed in is asked: shows those plans
 * and the device, and goes on with their activation (PlanActivationFlow), which it hosts.
 */
public class IBanNumberActivity extends PlanActivationHost {

    public static Intent newIntent(Context context, ConsumerProduct product, ArrayList<PlanGroup> planGroups, String dateOfPurchase,
                                   double productPurchaseCost, int flowType, String voucherCode, String mirrorTestReferenceId,
                                   String diagnosisUniqueId) {
        // These keys must match those read by PlanActivationHost.newFlow(Intent) and by activate
        // below; a renamed key reads back as null for strings and 0 for the cost and flow type.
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
        findViewById(R.id.btnContinue).setOnClickListener(view -> activate());
    }

    private void activate() {
        // Each press makes a new flow, and the host keeps this latest one for the results of
        // screens the flow opens.
        PlanActivationFlow flow = newFlow(getIntent());
        flow.setVoucherCode(getIntent().getStringExtra("VoucherCode"));
        flow.setMirrorTestReferenceId(getIntent().getStringExtra("MirrorTestReferenceID"));
        flow.setDiagnosisUniqueId(getIntent().getStringExtra("DiagnosisUniqueID"));
        // The IBAN is passed as typed, with no check here; an empty field gives an empty string.
        flow.setIban(((EditText) findViewById(R.id.etIban)).getText().toString());
        flow.proceedActivation();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
