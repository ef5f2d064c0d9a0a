/*
 * Builds a presenter for the registration screen and assigns it to the screen's package-private
 * field.
 */
package alrelio.android.consumer.warrantyregistration.warranty;

import android.content.Context;

import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.source.ApiDataSource;

/**
 * Sets the registration screen's presenter, built for that screen, straight into its field.
 */
public final class WarrantyRegistrationInjector {
    public static void setPresenter(WarrantyRegistrationActivity activity, ApiDataSource apiService, BaseRepository disposables,
                                    Context context, DataStore dataStore) {
        // The activity is both the field's owner and the presenter's callback, so results come
        // back to the screen that submitted them.
        activity.presenter = new WarrantyRegistrationPresenter(apiService, disposables, activity, context, dataStore);
    }
}
