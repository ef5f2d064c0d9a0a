/*
 * Builds one comma-joined list of plan display names from two optional intent extras. The first is
 * a PlanDetail list; the second is a SoldPlan list, from which every eligible plan of each sold
 * plan is taken. Either extra may be absent, and when both are given their names appear in that
 * order.
 */
package alrelio.android.consumer.insurance.planActivation;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.SoldPlan;

/**
 * Tells the consumer that the plans handed in are now active: the plans paid for ("PlanDetails"), or
 * the plans of the sold plans activated ("activatedPlans").
 */
public class PlanActivatedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_activated);
        ArrayList<String> names = new ArrayList<>();
        ArrayList<PlanDetail> plans = getIntent().getParcelableArrayListExtra("PlanDetails");
        if (plans != null) for (PlanDetail plan : plans) names.add(plan.getPlanDisplayName());
        ArrayList<SoldPlan> soldPlans = getIntent().getParcelableArrayListExtra("activatedPlans");
        // Null sold plans, and sold plans without eligible plans, add nothing; with no names at
        // all, the message gets an empty argument.
        if (soldPlans != null) for (SoldPlan soldPlan : soldPlans)
            if (soldPlan != null && soldPlan.getEligiblePlans() != null)
                for (PlanDetail plan : soldPlan.getEligiblePlans()) names.add(plan.getPlanDisplayName());
        ((TextView) findViewById(R.id.tvActivatedPlans)).setText(getString(R.string.plans_activated, TextUtils.join(", ", names)));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        // Unlike the activation hosts, which inject nothing, this screen hands itself to the
        // component.
        appComponent.inject(this);
    }
}
