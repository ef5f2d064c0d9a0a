/*
 * The lambda keeps the modules and the context provider and builds a new ProximityCheck on every
 * get rather than once at create.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.ProximityCheck;

/**
 * Makes the check of feature 14 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideProximityCheckFactory {
    public static Provider<ProximityCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new ProximityCheck(modules.getFeature(14), modules.getView(), context.get());
    }
}
