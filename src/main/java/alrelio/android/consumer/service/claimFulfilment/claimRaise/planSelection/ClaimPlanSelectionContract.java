/*
 * Declares the callbacks the plan selection screen takes from its presenter: the plan groups to
 * show, or an error.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection;

import java.util.ArrayList;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.insurance.models.PlanGroup;

public interface ClaimPlanSelectionContract {
    interface ClaimPlanSelectionView extends BaseCallback {
        void showPlanGroups(ArrayList<PlanGroup> planGroups);

        /**
         * The presenter passes finish as true on each of its failure paths.
         */
        void showError(String message, boolean finish);
    }
}
