/*
 * Nothing is built at create; each get on the provider constructs a VibrationCheck from feature
 * 15, the run's view and the context fetched then.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.VibrationCheck;

/**
 * Makes the check of feature 15 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideVibrationCheckFactory {
    public static Provider<VibrationCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new VibrationCheck(modules.getFeature(15), modules.getView(), context.get());
    }
}
