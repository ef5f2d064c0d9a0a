/*
 * Titles the screen from screenSource and shows the display names of the plans in its plan groups
 * extra inside a formatted string. On Continue it takes the app's default device and builds a flow
 * from that device's date of purchase and cost and the intent's flow type. It then sets the typed
 * activation code as the flow's voucher code and calls proceedActivation.
 */
package alrelio.android.consumer.insurance.planActivation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.PlanActivationFlow;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.util.PaymentResultHandler;

/**
 * Where the activation code of the plans handed in is scanned: shows those plans, and goes on with
 * their activation (PlanActivationFlow) for this device with the code given, hosting it.
 */
public class ScanActivationCodeActivity extends PlanActivationHost {

    public static Intent newIntent(Context context, ArrayList<PlanGroup> planGroups, int flowType, String screenSource) {
        return new Intent(context, ScanActivationCodeActivity.class).putParcelableArrayListExtra("PlanGroups", planGroups)
                .putExtra("flowType", flowType).putExtra("screenSource", screenSource);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_activation_code);
        setTitle(getIntent().getStringExtra("screenSource"));
        ArrayList<String> names = new ArrayList<>();
        ArrayList<PlanGroup> planGroups = getIntent().getParcelableArrayListExtra("PlanGroups");
        for (PlanDetail plan : PaymentResultHandler.getPlanDetails(planGroups)) names.add(plan.getPlanDisplayName());
        ((TextView) findViewById(R.id.tvPlans)).setText(getString(R.string.activation_code_for, TextUtils.join(", ", names)));
        // The listener captures the list read once in onCreate, so every press activates the same
        // groups.
        findViewById(R.id.btnContinue).setOnClickListener(view -> activate(planGroups));
    }

    private void activate(ArrayList<PlanGroup> planGroups) {
        // The default device must exist here, since its date and cost are read at once; unlike
        // DevicePurchaseDateActivity, there is no product extra to fall back on.
        ConsumerProduct product = AlrelioApp.getDefaultDeviceProduct();
        PlanActivationFlow flow = newFlow(product, planGroups, product.getDateOfPurchase(), product.getProductPurchaseCost(),
                getIntent().getIntExtra("flowType", 0));
        // The typed code goes to the flow as its voucher code, unchecked; an empty field gives an
        // empty string.
        flow.setVoucherCode(((EditText) findViewById(R.id.etActivationCode)).getText().toString());
        flow.proceedActivation();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
