package alrelio.android.consumer.insurance.planActivation;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.InsuranceHandler;
import alrelio.android.consumer.insurance.PlanActivationFlow;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.insurance.models.PurchaseEligibility;
import alrelio.android.consumer.insurance.models.State;
import alrelio.android.consumer.insurance.planPurchase.SelectLocationFragment;

/**
 * A screen that hosts a plan's activation (PlanActivationFlow): the screens the flow opens for a
 * result answer here (onActivityResult), and so do the flow's steps (restWorkHandle) and the
 * location picker of a payment.
 */
public abstract class PlanActivationHost extends BaseActivity implements InsuranceHandler, SelectLocationFragment.Listener {
    private PlanActivationFlow flow;
    private ArrayList<PlanGroup> planGroups;
    private double productPurchaseCost;

    /**
     * The activation of the plans for the product, hosted here.
     */
    protected PlanActivationFlow newFlow(ConsumerProduct product, ArrayList<PlanGroup> planGroups, String dateOfPurchase,
                                         double productPurchaseCost, int flowType) {
        this.planGroups = planGroups;
        this.productPurchaseCost = productPurchaseCost;
        return flow = new PlanActivationFlow(consumerPreferences, product, this, analytics, planGroups, dateOfPurchase,
                productPurchaseCost, flowType, this);
    }

    /**
     * The same for the plans handed in with the device, its date of purchase and cost (the extras of
     * IBanNumberActivity and PlanActivationActivity).
     */
    protected PlanActivationFlow newFlow(Intent handedIn) {
        return newFlow(handedIn.getParcelableExtra("ConsumerProduct"), handedIn.getParcelableArrayListExtra("PlanGroups"),
                handedIn.getStringExtra("DateOfPurchase"), handedIn.getDoubleExtra("ProductPurchaseCost", 0),
                handedIn.getIntExtra("flowType", 0));
    }

    /**
     * Starts the activation of the plans chosen on a plan page of the product: their config decides
     * the route.
     */
    public void startActivation(ConsumerProduct product, ArrayList<PlanGroup> planGroups) {
        newFlow(product, planGroups, product.getDateOfPurchase(), product.getProductPurchaseCost(), 0).startActivation(true);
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
                flow.verifyAndActivatePlans(consumerPreferences.getConsumerId(), (ConsumerProduct) taskBundle.get("ConsumerProduct"),
                        (String) taskBundle.get("DateOfPurchase"), planGroups, productPurchaseCost);
                break;
        }
    }

    @Override
    public void applyStateSelection(State state, String zipCode) {
        flow.applyStateSelection(state, zipCode);
    }
}
