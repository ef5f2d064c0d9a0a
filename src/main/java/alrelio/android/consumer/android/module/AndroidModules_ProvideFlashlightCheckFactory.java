/*
 * The FlashlightCheck is not created until get; each call produces its own instance from the same
 * modules, so two gets never share a check.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.FlashlightCheck;

/**
 * Makes the check of feature 29 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideFlashlightCheckFactory {
    public static Provider<FlashlightCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new FlashlightCheck(modules.getFeature(29), modules.getView(), context.get());
    }
}
