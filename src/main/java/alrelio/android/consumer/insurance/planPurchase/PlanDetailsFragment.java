/*
 * Builds a page from one of two sets of arguments: a ProductDetails, or a plan group with an
 * optional selected plan. The text shows the product's plan name, else the selected plan's name,
 * else every plan name of the group on its own line. The action button appears only when a group
 * is given. Pressing it calls startActivation, which narrows the group to the selected plan when
 * there is one and asks the hosting activity to start activation for the product that activity
 * reports. The hosting activity must therefore be both a PlanActivationHost and a
 * DeviceDetailsContract.DeviceDetailsHost.
 */
package alrelio.android.consumer.insurance.planPurchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import alrelio.android.consumer.R;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.insurance.planActivation.PlanActivationHost;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsContract;
import alrelio.android.consumer.util.CollectionUtils;
import alrelio.android.consumer.util.PaymentResultHandler;

/**
 * A plan page of a device: the plan the device has, or the plans of an offered plan group, whose
 * action starts their activation.
 */
public class PlanDetailsFragment extends Fragment {

    public static PlanDetailsFragment newInstance(ProductDetails productDetails, String source, String action) {
        Bundle arguments = arguments(source, action);
        arguments.putParcelable("ProductDetails", productDetails);
        return withArguments(arguments);
    }

    /**
     * The selected plan of the group when given, else every plan of it.
     */
    public static PlanDetailsFragment newInstanceForGroup(PlanGroup planGroup, PlanDetail selectedPlan, String source, String action) {
        Bundle arguments = arguments(source, action);
        arguments.putParcelable("PlanGroup", planGroup);
        // A null selected plan is stored as null and reads back as null, which makes the page use
        // the whole group.
        arguments.putParcelable("SelectedPlan", selectedPlan);
        return withArguments(arguments);
    }

    /**
     * Shared by both factories, so every page carries a Source and an Action.
     */
    private static Bundle arguments(String source, String action) {
        Bundle arguments = new Bundle();
        arguments.putString("Source", source);
        arguments.putString("Action", action);
        return arguments;
    }

    private static PlanDetailsFragment withArguments(Bundle arguments) {
        PlanDetailsFragment fragment = new PlanDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_details, container, false);
        StringBuilder text = new StringBuilder();
        ProductDetails productDetails = requireArguments().getParcelable("ProductDetails");
        PlanGroup planGroup = requireArguments().getParcelable("PlanGroup");
        PlanDetail selectedPlan = requireArguments().getParcelable("SelectedPlan");
        // Only one branch runs, and trim removes the newline left after the group's last name.
        if (productDetails != null) text.append(productDetails.getPlanName());
        else if (selectedPlan != null) text.append(selectedPlan.getPlanName());
        else if (planGroup != null && planGroup.getPlanObject() != null)
            for (PlanDetail planDetail : planGroup.getPlanObject()) text.append(planDetail.getPlanName()).append('\n');
        ((TextView) view.findViewById(R.id.tvPlanDetails)).setText(text.toString().trim());
        Button action = view.findViewById(R.id.btnPlanAction);
        action.setText(requireArguments().getString("Action"));
        // A page built from ProductDetails has no group, so its button is hidden.
        action.setVisibility(planGroup != null ? View.VISIBLE : View.GONE);
        action.setOnClickListener(button -> startActivation(this, selectedPlan, planGroup));
        return view;
    }

    /**
     * Starts the activation of the plan of the group (every plan of it when none is given) for the
     * device of the plan page's screen, which hosts it.
     */
    static void startActivation(Fragment page, PlanDetail plan, PlanGroup planGroup) {
        // With a selected plan, PaymentResultHandler.buildSelectedPlan works from it and a
        // one-group list; without one, the whole group is passed on. Either way the host gets a
        // one-element list, and both casts throw ClassCastException when the activity is not both
        // hosts.
        PlanGroup plans = plan != null ? PaymentResultHandler.buildSelectedPlan(plan, CollectionUtils.listOf(planGroup)) : planGroup;
        ((PlanActivationHost) page.requireActivity()).startActivation(
                ((DeviceDetailsContract.DeviceDetailsHost) page.requireActivity()).getProduct(), CollectionUtils.listOf(plans));
    }
}
