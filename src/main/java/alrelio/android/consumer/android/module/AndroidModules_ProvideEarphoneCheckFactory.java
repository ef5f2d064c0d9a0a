/*
 * Building the EarphoneCheck waits for each get call, which makes a new check and reads the
 * context provider at that moment rather than at create time.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.EarphoneCheck;

/**
 * Makes the check of feature 19 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideEarphoneCheckFactory {
    public static Provider<EarphoneCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new EarphoneCheck(modules.getFeature(19), modules.getView(), context.get());
    }
}
