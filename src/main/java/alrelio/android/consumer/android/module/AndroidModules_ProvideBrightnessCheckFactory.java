/*
 * Wraps the run's modules in a lambda provider, so a BrightnessCheck is built only when get is
 * called, and is built anew each time.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.BrightnessCheck;

/**
 * Makes the check of feature 26 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideBrightnessCheckFactory {
    public static Provider<BrightnessCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new BrightnessCheck(modules.getFeature(26), modules.getView(), context.get());
    }
}
