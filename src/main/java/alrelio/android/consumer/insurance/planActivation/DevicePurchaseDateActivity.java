package alrelio.android.consumer.insurance.planActivation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.InsuranceHandler;
import alrelio.android.consumer.insurance.PlanActivationFlow;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.insurance.models.PurchaseEligibility;
import alrelio.android.consumer.insurance.models.State;
import alrelio.android.consumer.insurance.planPurchase.SelectLocationFragment;
import alrelio.android.consumer.util.PaymentResultHandler;

/**
 * Asks this device's date of purchase and cost for the plans handed in, then runs their
 * activation (PlanActivationFlow). It hosts the flow: the screens the flow opens for a result
 * answer here (onActivityResult), and so do the flow's steps (restWorkHandle) and the location
 * picker of a payment.
 */
public class DevicePurchaseDateActivity extends BaseActivity implements InsuranceHandler, SelectLocationFragment.Listener {
    private ArrayList<PlanGroup> planGroups;
    private ConsumerProduct product;
    private PlanActivationFlow flow;
    private double productPurchaseCost;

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
        product = getIntent().hasExtra("ConsumerProduct") ? getIntent().getParcelableExtra("ConsumerProduct") : AlrelioApp.getDefaultDeviceProduct();
        ArrayList<String> names = new ArrayList<>();
        for (PlanDetail plan : PaymentResultHandler.getPlanDetails(planGroups)) names.add(plan.getPlanDisplayName());
        ((TextView) findViewById(R.id.tvPlans)).setText(TextUtils.join("\n", names));
        if (product != null && product.hasDopExists())
            ((EditText) findViewById(R.id.etDateOfPurchase)).setText(product.getDateOfPurchase());
        if (product != null && product.getProductPurchaseCost() > 0)
            ((EditText) findViewById(R.id.etPurchaseCost)).setText(String.valueOf(product.getProductPurchaseCost()));
        findViewById(R.id.btnContinue).setOnClickListener(view -> activate());
    }

    private void activate() {
        String cost = ((EditText) findViewById(R.id.etPurchaseCost)).getText().toString();
        productPurchaseCost = cost.isEmpty() ? 0 : Double.parseDouble(cost);
        flow = new PlanActivationFlow(consumerPreferences, product, this, analytics, planGroups,
                ((EditText) findViewById(R.id.etDateOfPurchase)).getText().toString(), productPurchaseCost,
                getIntent().getIntExtra("flowType", 0), this);
        flow.proceedActivation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (flow != null) flow.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void restWorkHandle(String taskTag, HashMap<String, Object> taskBundle) {
        switch (taskTag) {
            case "ask_device_additional_detail":
                showMessage(getString(R.string.device_unique_id_needed), 1, true);
                break;
            case "checkEligibility":
                PurchaseEligibility eligibility = (PurchaseEligibility) taskBundle.get("purchase_eligibility");
                if (!eligibility.isPurchasedAllowed()) showMessage(eligibility.getStatusMessage(), 1, true);
                break;
            case "createSoldPlan":
                // The plan is sold for the device: the server activates it, or asks for its payment.
                flow.verifyAndActivatePlans(consumerPreferences.getConsumerId(), product,
                        (String) taskBundle.get("DateOfPurchase"), planGroups, productPurchaseCost);
                break;
        }
    }

    @Override
    public void applyStateSelection(State state, String zipCode) {
        flow.applyStateSelection(state, zipCode);
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
    }
}
