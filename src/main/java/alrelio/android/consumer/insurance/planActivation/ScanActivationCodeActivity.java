package alrelio.android.consumer.insurance.planActivation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.util.PaymentResultHandler;

/**
 * Where the activation code of the plans handed in is scanned: shows those plans.
 */
public class ScanActivationCodeActivity extends BaseActivity {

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
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
    }
}
