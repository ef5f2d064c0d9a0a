/*
 * Lists the plans of one plan type for a device and starts activation of the one tapped.
 * newInstance stores the wrapper and two strings as arguments. onCreateView reads the wrapper back
 * and shows each plan's name, and a tap passes that plan and its group to
 * PlanDetailsFragment.startActivation.
 */
package alrelio.android.consumer.insurance.planPurchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import alrelio.android.consumer.R;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanTypeWrapper;

/**
 * A plan page of a device when several plans of one type are offered: those plans; choosing one
 * starts its activation.
 */
public class SelectPlanFragment extends Fragment {

    public static SelectPlanFragment newInstance(PlanTypeWrapper wrapper, String source, String action) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("PlanTypeWrapper", wrapper);
        arguments.putString("Source", source);
        arguments.putString("Action", action);
        SelectPlanFragment fragment = new SelectPlanFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_plan, container, false);
        PlanTypeWrapper wrapper = (PlanTypeWrapper) requireArguments().getSerializable("PlanTypeWrapper");
        List<PlanDetail> plans = wrapper.getAllPlanDetails();
        ArrayList<String> names = new ArrayList<>();
        // names is built in the same order as plans, so a list position indexes both; position 2
        // shows the third name and activates plans.get(2).
        for (PlanDetail planDetail : plans) names.add(planDetail.getPlanName());
        ListView lvPlans = view.findViewById(R.id.lvPlans);
        lvPlans.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        // The group passed is the wrapper's group for the tapped plan's group value, not a group
        // chosen on this page.
        lvPlans.setOnItemClickListener((parent, item, position, id) -> PlanDetailsFragment.startActivation(this,
                plans.get(position), wrapper.getPlanGroup(plans.get(position).getGroup())));
        return view;
    }
}
