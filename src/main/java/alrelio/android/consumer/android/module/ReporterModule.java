package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.DiagnosisReporter;

/**
 * Makes the check of feature 29 for the run's AndroidModules.
 */
public final class ReporterModule {
    public static Provider<DiagnosisReporter> create(AndroidModules modules, Provider<Context> context) {
        return () -> new DiagnosisReporter(modules.getFeature(29), modules.getView(), context.get());
    }
}
