/*
 * Hands back a provider that makes a new MicrophoneCheck per get, so no check is built until
 * something asks for one.
 */
package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.MicrophoneCheck;

/**
 * Makes the check of feature 18 for the run's AndroidModules.
 */
public final class AndroidModules_ProvideMicrophoneCheckFactory {
    public static Provider<MicrophoneCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new MicrophoneCheck(modules.getFeature(18), modules.getView(), context.get());
    }
}
