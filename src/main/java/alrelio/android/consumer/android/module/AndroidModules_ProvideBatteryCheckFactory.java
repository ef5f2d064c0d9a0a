/*
 * Returns a provider whose every get builds a new BatteryCheck, so nothing is cached.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.BatteryCheck;

/**
 * Makes the check of feature 3 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideBatteryCheckFactory {
    public static Provider<BatteryCheck> create(AndroidModules modules, Provider<Context> context) {
        // If the run's feature map has no id 3, the check receives null.
        return () -> new BatteryCheck(modules.getFeature(3), modules.getView(), context.get());
    }
}
