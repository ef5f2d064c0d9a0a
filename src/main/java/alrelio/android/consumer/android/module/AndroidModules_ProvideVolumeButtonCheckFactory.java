package alrelio.android.consumer.android.module;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.VolumeButtonCheck;

/**
 * Makes the check of feature 22 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideVolumeButtonCheckFactory {
    public static Provider<VolumeButtonCheck> create(AndroidModules modules) {
        return () -> new VolumeButtonCheck(modules.getFeature(22), modules.getView());
    }
}
