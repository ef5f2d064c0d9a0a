package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.DiagnosisFormatter;

/**
 * Makes the check of feature 19 for the run's AndroidModules.
 */
public final class SerializerModule {
    public static Provider<DiagnosisFormatter> create(AndroidModules modules, Provider<Context> context) {
        return () -> new DiagnosisFormatter(modules.getFeature(19), modules.getView(), context.get());
    }
}
