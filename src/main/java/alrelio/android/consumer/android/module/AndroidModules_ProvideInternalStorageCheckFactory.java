package alrelio.android.consumer.android.module;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.InternalStorageCheck;

/**
 * Makes the check of feature 8 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideInternalStorageCheckFactory {
    public static Provider<InternalStorageCheck> create(AndroidModules modules) {
        return () -> new InternalStorageCheck(modules.getFeature(8), modules.getView());
    }
}
