package alrelio.android.consumer.insurance.planPurchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import alrelio.android.consumer.R;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanTypeWrapper;

/**
 * A plan page of a device when several plans of one type are offered: those plans.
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
        StringBuilder text = new StringBuilder();
        for (PlanDetail planDetail : ((PlanTypeWrapper) requireArguments().getSerializable("PlanTypeWrapper")).getAllPlanDetails())
            text.append(planDetail.getPlanName()).append('\n');
        ((TextView) view.findViewById(R.id.tvPlans)).setText(text.toString().trim());
        return view;
    }
}
