package alrelio.android.consumer.android.module;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.CpuCheck;

/**
 * Makes the check of feature 10 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideCpuCheckFactory {
    public static Provider<CpuCheck> create(AndroidModules modules) {
        return () -> new CpuCheck(modules.getFeature(10), modules.getView());
    }
}
