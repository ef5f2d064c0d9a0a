package alrelio.android.consumer.android.module;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.diagnosis.core.SpeakerCheck;

/**
 * Makes the check of feature 17 through the loudspeaker for the run's AndroidModules.
 */
public final class AndroidModules_ProvideLoudspeakerCheckFactory {
    public static Provider<SpeakerCheck> create(AndroidModules modules, Provider<Context> context) {
        return () -> new SpeakerCheck(modules.getFeature(17), modules.getView(), context.get(), false);
    }
}
