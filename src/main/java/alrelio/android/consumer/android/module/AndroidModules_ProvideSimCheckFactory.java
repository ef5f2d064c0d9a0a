package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.SimCheck;

/**
 * Makes the check of feature 11 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideSimCheckFactory {
    public static Provider<SimCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new SimCheck(modules.getFeature(11), modules.getView(), context.get());
    }
}
