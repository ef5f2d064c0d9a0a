package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.DiagnosisModuleProvider;

/**
 * Makes the check of feature 2 for the run's AndroidModules.
 */
public final class HttpModule {
    public static Provider<DiagnosisModuleProvider> create(AndroidModules modules, Provider<Context> context) {
        return () -> new DiagnosisModuleProvider(modules.getFeature(2), modules.getView(), context.get());
    }
}
