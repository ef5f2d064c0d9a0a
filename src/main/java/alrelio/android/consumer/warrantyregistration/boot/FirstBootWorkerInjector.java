/*
 * Writes the context, data store and presenter into FirstBootWorker's package-private fields, one
 * setter each, which is why it sits in the worker's package.
 */
package alrelio.android.consumer.warrantyregistration.boot;

import android.content.Context;

import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.warrantyregistration.warranty.WarrantyRegistrationPresenter;

/**
 * Sets the first-boot worker's members straight into its fields.
 */
public final class FirstBootWorkerInjector {
    public static void injectContext(FirstBootWorker instance, Context context) {
        instance.context = context;
    }

    public static void injectDataStore(FirstBootWorker instance, DataStore dataStore) {
        instance.dataStore = dataStore;
    }

    /**
     * doWork calls methods on this presenter, so it must be set before the worker runs.
     */
    public static void injectWarrantyRegistrationPresenter(FirstBootWorker instance, WarrantyRegistrationPresenter presenter) {
        instance.presenter = presenter;
    }
}
