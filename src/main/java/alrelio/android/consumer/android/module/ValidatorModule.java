package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.DiagnosisUploader;

/**
 * Makes the check of feature 16 through the earpiece for the run's AndroidModules.
 */
public final class ValidatorModule {
    public static Provider<DiagnosisUploader> create(AndroidModules modules, Provider<Context> context) {
        return () -> new DiagnosisUploader(modules.getFeature(16), modules.getView(), context.get(), true);
    }
}
