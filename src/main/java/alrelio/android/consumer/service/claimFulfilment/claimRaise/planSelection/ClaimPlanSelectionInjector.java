/*
 * Hands dependencies to two screens by writing their fields directly, so those fields must be
 * visible from this package.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection;

import com.squareup.picasso.Picasso;

/**
 * Sets the fields of the plan and coverage selection screens.
 */
public final class ClaimPlanSelectionInjector {
    public static void inject(ClaimPlanSelectionActivity activity, ClaimPlanSelectionPresenter presenter, Picasso picasso) {
        activity.presenter = presenter;
        activity.picasso = picasso;
    }

    /**
     * The coverage screen receives only Picasso and no presenter.
     */
    public static void inject(CoverageSelectionActivity activity, Picasso picasso) {
        activity.picasso = picasso;
    }
}
