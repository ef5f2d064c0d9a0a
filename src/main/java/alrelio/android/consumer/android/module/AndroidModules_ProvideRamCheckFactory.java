package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.RamCheck;

/**
 * Makes the check of feature 7 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideRamCheckFactory {
    public static Provider<RamCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new RamCheck(modules.getFeature(7), modules.getView(), context.get());
    }
}
