package alrelio.android.consumer.insurance.planActivation;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.insurance.models.PlanDetail;

/**
 * Tells the consumer that the plans handed in ("PlanDetails") are now active.
 */
public class PlanActivatedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_activated);
        ArrayList<String> names = new ArrayList<>();
        ArrayList<PlanDetail> plans = getIntent().getParcelableArrayListExtra("PlanDetails");
        if (plans != null) for (PlanDetail plan : plans) names.add(plan.getPlanDisplayName());
        ((TextView) findViewById(R.id.tvActivatedPlans)).setText(getString(R.string.plans_activated, TextUtils.join(", ", names)));
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
        appComponent.inject(this);
    }
}
