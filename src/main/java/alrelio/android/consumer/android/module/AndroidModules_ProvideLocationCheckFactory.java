/*
 * Besides feature 5 and the view, LocationCheck takes the data store; each get fetches both the
 * context and the store from their providers and builds a new check.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.diagnosis.core.LocationCheck;

/**
 * Makes the check of feature 5 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideLocationCheckFactory {
    public static Provider<LocationCheck> create(AndroidModules modules, Provider<Context> context, Provider<DataStore> dataStore) {
        return () -> new LocationCheck(modules.getFeature(5), modules.getView(), context.get(), dataStore.get());
    }
}
