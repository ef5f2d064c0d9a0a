package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.DiagnosisHelper;

/**
 * Makes the check of feature 20 for the run's AndroidModules.
 */
public final class ContextModule {
    public static Provider<DiagnosisHelper> create(AndroidModules modules, Provider<Context> context) {
        return () -> new DiagnosisHelper(modules.getFeature(20), modules.getView(), context.get());
    }
}
