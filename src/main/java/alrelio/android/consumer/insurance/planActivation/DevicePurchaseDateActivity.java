package alrelio.android.consumer.insurance.planActivation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.util.PaymentResultHandler;

/**
 * Asks the device's date of purchase for the plans handed in: the plans it is asked for.
 */
public class DevicePurchaseDateActivity extends BaseActivity {

    public static Intent newIntent(Context context, ArrayList<PlanGroup> planGroups, int flowType, String screenSource) {
        return new Intent(context, DevicePurchaseDateActivity.class).putParcelableArrayListExtra("PlanGroups", planGroups)
                .putExtra("flowType", flowType).putExtra("screenSource", screenSource);
    }

    /**
     * The same, for the given device.
     */
    public static Intent createIntent(Context context, ConsumerProduct product, ArrayList<PlanGroup> planGroups, int flowType,
                                      String screenSource) {
        return newIntent(context, planGroups, flowType, screenSource).putExtra("ConsumerProduct", product);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_purchase_date);
        setTitle(getIntent().getStringExtra("screenSource"));
        ArrayList<PlanGroup> planGroups = getIntent().getParcelableArrayListExtra("PlanGroups");
        ArrayList<String> names = new ArrayList<>();
        for (PlanDetail plan : PaymentResultHandler.getPlanDetails(planGroups)) names.add(plan.getPlanDisplayName());
        ((TextView) findViewById(R.id.tvPlans)).setText(TextUtils.join("\n", names));
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
    }
}
