package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.UsbCheck;

/**
 * Makes the check of feature 20 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideUsbCheckFactory {
    public static Provider<UsbCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new UsbCheck(modules.getFeature(20), modules.getView(), context.get());
    }
}
