package alrelio.android.consumer.android.module;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.DiagnosisLocalSource;

/**
 * Makes the check of feature 4 for the run's AndroidModules.
 */
public final class PreferencesModule {
    public static Provider<DiagnosisLocalSource> create(AndroidModules modules) {
        return () -> new DiagnosisLocalSource(modules.getFeature(4), modules.getView());
    }
}
