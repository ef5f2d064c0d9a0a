/*
 * Reads the plan groups, flow type and title from its intent, and uses the product extra or,
 * without it, the app's default device. It lists the plans' display names and prefills whatever
 * date of purchase and cost the product already has. On Continue it builds a flow through
 * PlanActivationHost.newFlow with the date and cost entered, then calls proceedActivation.
 * createIntent adds the product to newIntent's extras, while newIntent alone leaves the default
 * device in use.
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
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.util.PaymentResultHandler;

/**
 * Asks this device's date of purchase and cost for the plans handed in, then runs their
 * activation (PlanActivationFlow), which it hosts.
 */
public class DevicePurchaseDateActivity extends PlanActivationHost {
    private ArrayList<PlanGroup> planGroups;
    private ConsumerProduct product;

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
        planGroups = getIntent().getParcelableArrayListExtra("PlanGroups");
        // The prefill steps below check the product for null, and activate hands it to the flow as
        // it is.
        product = getIntent().hasExtra("ConsumerProduct") ? getIntent().getParcelableExtra("ConsumerProduct") : AlrelioApp.getDefaultDeviceProduct();
        ArrayList<String> names = new ArrayList<>();
        for (PlanDetail plan : PaymentResultHandler.getPlanDetails(planGroups)) names.add(plan.getPlanDisplayName());
        ((TextView) findViewById(R.id.tvPlans)).setText(TextUtils.join("\n", names));
        // Only a product reporting a date of purchase fills the field; otherwise the consumer
        // types it.
        if (product != null && product.hasDopExists())
            ((EditText) findViewById(R.id.etDateOfPurchase)).setText(product.getDateOfPurchase());
        // A cost of 0 or less leaves the field empty, which activate in turn reads back as 0.
        if (product != null && product.getProductPurchaseCost() > 0)
            ((EditText) findViewById(R.id.etPurchaseCost)).setText(String.valueOf(product.getProductPurchaseCost()));
        findViewById(R.id.btnContinue).setOnClickListener(view -> activate());
    }

    private void activate() {
        String cost = ((EditText) findViewById(R.id.etPurchaseCost)).getText().toString();
        // An empty cost becomes 0 and "499.5" becomes 499.5, but other non-numeric text makes
        // Double.parseDouble throw NumberFormatException. The date goes on as typed, and flowType
        // falls back to 0 when the extra is absent.
        newFlow(product, planGroups, ((EditText) findViewById(R.id.etDateOfPurchase)).getText().toString(),
                cost.isEmpty() ? 0 : Double.parseDouble(cost), getIntent().getIntExtra("flowType", 0)).proceedActivation();
    }

    /**
     * Nothing is injected here, unlike PlanActivatedActivity, which hands itself to the component.
     */
    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
