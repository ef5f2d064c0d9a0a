/*
 * Binds the rvSelectPlan RecyclerView from the layout into the plan selection activity's rvList
 * field, after the base binding has done its own work.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity_ViewBinding;

public class ClaimPlanSelectionActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ClaimPlanSelectionActivity target;

    public ClaimPlanSelectionActivity_ViewBinding(ClaimPlanSelectionActivity target) {
        // Uses the window's decor view as the root, so it only finds views after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ClaimPlanSelectionActivity_ViewBinding(ClaimPlanSelectionActivity target, View source) {
        super(target, source);

        this.target = target;

        // Fails if no view has this ID or if that view is not a RecyclerView.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvSelectPlan, "field 'rvList'", RecyclerView.class);
    }
}
