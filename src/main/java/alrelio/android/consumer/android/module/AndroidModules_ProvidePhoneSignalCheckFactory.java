/*
 * Each get yields a fresh PhoneSignalCheck; the modules are read at that call, so a feature 2
 * absent from their map reaches the check as null.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.PhoneSignalCheck;

/**
 * Makes the check of feature 2 for the run's AndroidModules.
 */
public final class AndroidModules_ProvidePhoneSignalCheckFactory {
    public static Provider<PhoneSignalCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new PhoneSignalCheck(modules.getFeature(2), modules.getView(), context.get());
    }
}
