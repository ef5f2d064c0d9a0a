/*
 * Binds a plan to a list row showing its name and an active or not-active label.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.adapter.BaseViewHolder;
import alrelio.android.consumer.insurance.models.PlanDetail;

/**
 * A plan of the device for a claim: its name and whether it is active on the device.
 */
public class VH_ClaimPlan extends BaseViewHolder<PlanDetail> {
    private final TextView tvPlanName;
    private final TextView tvPlanStatus;

    public VH_ClaimPlan(View itemView) {
        super(itemView);
        tvPlanName = itemView.findViewById(R.id.tvPlanName);
        tvPlanStatus = itemView.findViewById(R.id.tvPlanStatus);
    }

    @Override
    public void bind(PlanDetail plan) {
        // The display name is used when it is non-empty; a null or empty display name falls back
        // to the plain plan name.
        tvPlanName.setText(TextUtils.isEmpty(plan.getPlanDisplayName()) ? plan.getPlanName() : plan.getPlanDisplayName());
        // Only status 1 shows as active; any other value, such as 0 or 2, shows plan_not_active.
        tvPlanStatus.setText(plan.getStatus() == 1 ? R.string.plan_active : R.string.plan_not_active);
    }
}
