package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.SpeakerCheck;

/**
 * Makes the check of feature 16 through the earpiece for the run's AndroidModules.
 */
public final class AndroidModules_ProvideEarpieceCheckFactory {
    public static Provider<SpeakerCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new SpeakerCheck(modules.getFeature(16), modules.getView(), context.get(), true);
    }
}
