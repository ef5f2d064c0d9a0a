/*
 * Gets the device, plan groups, date and cost of purchase, flow type and activation extras from
 * newIntent, and shows the plans text from PaymentResultHandler.describePlansForDevice. On
 * Activate it builds a flow from the intent through PlanActivationHost.newFlow(Intent). It then
 * calls verifyAndActivatePlans with the consumer id and the same product, date, groups and cost,
 * read again from the intent.
 */
package alrelio.android.consumer.insurance.planActivation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.util.PaymentResultHandler;

/**
 * Where the plans handed in are activated for the device in the flow of a service request
 * (flow type 11): shows those plans and the device, and activates them through the flow
 * (PlanActivationFlow), which it hosts.
 */
public class PlanActivationActivity extends PlanActivationHost {

    public static Intent newIntent(Context context, ConsumerProduct product, ArrayList<PlanGroup> planGroups, String dateOfPurchase,
                                   double productPurchaseCost, boolean hasDateOfPurchase, int flowType, String voucherCode,
                                   String mirrorTestReferenceId, String diagnosisUniqueId, String iban) {
        // These keys must match what PlanActivationHost.newFlow(Intent) and activate read; a
        // missing cost reads back as 0 and a missing flow type as 0.
        return new Intent(context, PlanActivationActivity.class).putExtra("ConsumerProduct", product)
                .putParcelableArrayListExtra("PlanGroups", planGroups).putExtra("DateOfPurchase", dateOfPurchase)
                .putExtra("ProductPurchaseCost", productPurchaseCost).putExtra("hasDateOfPurchase", hasDateOfPurchase)
                .putExtra("flowType", flowType).putExtra("VoucherCode", voucherCode).putExtra("MirrorTestReferenceID", mirrorTestReferenceId)
                .putExtra("DiagnosisUniqueID", diagnosisUniqueId).putExtra("IBAN", iban);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_activation);
        ((TextView) findViewById(R.id.tvPlans)).setText(PaymentResultHandler.describePlansForDevice(this, getIntent()));
        findViewById(R.id.btnActivate).setOnClickListener(view -> activate());
    }

    private void activate() {
        Intent intent = getIntent();
        // Calls verifyAndActivatePlans directly rather than proceedActivation; it is the same call
        // the host makes when a createSoldPlan step reports back. newFlow has also stored the
        // groups and cost in the host for that step.
        newFlow(intent).verifyAndActivatePlans(consumerPreferences.getConsumerId(), intent.getParcelableExtra("ConsumerProduct"),
                intent.getStringExtra("DateOfPurchase"), intent.getParcelableArrayListExtra("PlanGroups"),
                intent.getDoubleExtra("ProductPurchaseCost", 0));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
