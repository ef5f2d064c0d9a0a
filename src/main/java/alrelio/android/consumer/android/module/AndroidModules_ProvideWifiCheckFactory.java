/*
 * Returns an uncached provider: every get makes a new WifiCheck and pulls the context from its
 * provider at that point.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.WifiCheck;

/**
 * Makes the check of feature 6 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideWifiCheckFactory {
    public static Provider<WifiCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new WifiCheck(modules.getFeature(6), modules.getView(), context.get());
    }
}
