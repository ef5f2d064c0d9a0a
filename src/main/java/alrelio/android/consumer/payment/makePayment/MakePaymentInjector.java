/*
 * Builds a MakePaymentPresenter from the given services and stores it in the activity's presenter
 * field. The activity itself is passed as the presenter's callback, so results come back to that
 * screen. Each call replaces any presenter set before.
 */
package alrelio.android.consumer.payment.makePayment;

import android.content.Context;

import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.source.ApiDataSource;

/**
 * Sets the payment screen's presenter, reporting to the screen, straight into its field.
 */
public final class MakePaymentInjector {
    public static void setPresenter(MakePaymentActivity makePaymentActivity, ApiDataSource apiService, BaseRepository disposables,
                                    Context context, AnalyticsTracker analyticsTracker, DataStore dataStore) {
        makePaymentActivity.presenter = new MakePaymentPresenter(apiService, disposables, makePaymentActivity, context,
                analyticsTracker, dataStore);
    }
}
