/*
 * Builds a ClaimFormPresenter with the activity as its view callback and the given services, and
 * stores it in the activity's presenter field. This must have run before onCreate reaches its
 * presenter calls.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.claimForm;

import android.content.Context;

import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.source.ApiDataSource;

/**
 * Sets the claim form's presenter, built for that screen, straight into its field.
 */
public final class ClaimFormInjector {
    public static void setPresenter(ClaimRaiseActivity activity, ApiDataSource apiService, BaseRepository disposables, Context context,
                                    AnalyticsTracker analyticsTracker, DataStore dataStore) {
        activity.presenter = new ClaimFormPresenter(apiService, disposables, activity, context, analyticsTracker, dataStore);
    }
}
