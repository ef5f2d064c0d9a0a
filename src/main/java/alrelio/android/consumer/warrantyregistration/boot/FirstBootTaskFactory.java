package alrelio.android.consumer.warrantyregistration.boot;

import android.content.Context;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.warrantyregistration.warranty.WarrantyRegistrationPresenter;

/**
 * The first-boot task is the warranty registration's presenter, reporting to the first-boot worker.
 */
public final class FirstBootTaskFactory {
    public static WarrantyRegistrationPresenter create(DataStore dataStore, ApiDataSource apiService, BaseRepository disposables,
                                                      BaseCallback view, Context context) {
        return new WarrantyRegistrationPresenter(apiService, disposables, view, context, dataStore);
    }
}
