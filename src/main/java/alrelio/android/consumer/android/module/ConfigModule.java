package alrelio.android.consumer.android.module;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.DiagnosisPreferences;

/**
 * Makes the check of feature 22 for the run's AndroidModules.
 */
public final class ConfigModule {
    public static Provider<DiagnosisPreferences> create(AndroidModules modules) {
        return () -> new DiagnosisPreferences(modules.getFeature(22), modules.getView());
    }
}
