/*
 * Every get on the returned provider constructs a separate ExternalStorageCheck; the context comes
 * from its provider at that call, and a feature 9 missing from the map arrives as null.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.ExternalStorageCheck;

/**
 * Makes the check of feature 9 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideExternalStorageCheckFactory {
    public static Provider<ExternalStorageCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new ExternalStorageCheck(modules.getFeature(9), modules.getView(), context.get());
    }
}
