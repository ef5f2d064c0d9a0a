/*
 * Builds the FingerprintCheck lazily inside the lambda: create only captures the modules and the
 * context provider, and each later get yields a new check.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.FingerprintCheck;

/**
 * Makes the check of feature 13 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideFingerprintCheckFactory {
    public static Provider<FingerprintCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new FingerprintCheck(modules.getFeature(13), modules.getView(), context.get());
    }
}
