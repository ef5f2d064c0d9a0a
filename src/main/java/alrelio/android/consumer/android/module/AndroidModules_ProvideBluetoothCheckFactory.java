package alrelio.android.consumer.android.module;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.BluetoothCheck;

/**
 * Makes the check of feature 4 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideBluetoothCheckFactory {
    public static Provider<BluetoothCheck> create(AndroidModules modules) {
        return () -> new BluetoothCheck(modules.getFeature(4), modules.getView());
    }
}
