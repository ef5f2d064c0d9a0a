/*
 * Builds a WarrantyRegistrationPresenter from a data store, API source, disposables holder, view
 * callback and context.
 */
package alrelio.android.consumer.warrantyregistration.boot;

import android.content.Context;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.warrantyregistration.warranty.WarrantyRegistrationPresenter;

/**
 * Makes the warranty registration's presenter for the first-boot worker, which it reports to.
 */
public final class WarrantyRegistrationPresenterFactory {
    public static WarrantyRegistrationPresenter create(DataStore dataStore, ApiDataSource apiService, BaseRepository disposables,
                                                      BaseCallback view, Context context) {
        // Arguments are reordered to the constructor's order, with the data store moved last.
        // Whatever is passed as view receives the presenter's callbacks, including
        // onActivationSubmitted.
        return new WarrantyRegistrationPresenter(apiService, disposables, view, context, dataStore);
    }
}
