/*
 * Produces SensorCheck instances on demand: no check exists until get is called, and each call
 * returns a different one.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.SensorCheck;

/**
 * Makes the check of feature 12 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideSensorCheckFactory {
    public static Provider<SensorCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new SensorCheck(modules.getFeature(12), modules.getView(), context.get());
    }
}
