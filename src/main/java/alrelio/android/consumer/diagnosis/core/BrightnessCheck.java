package alrelio.android.consumer.diagnosis.core;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;

/**
 * Brightness (feature 26): turns the screen brightness down, up and down again (needs the write
 * settings permission, which the screen asks for), then restores the user's brightness and mode,
 * and the view asks whether the change was seen.
 */
public class BrightnessCheck extends DiagnosisCheck implements DiagnosisContracts.BrightnessPresenter {
    private static final int[] LEVELS = {10, 255, 10};
    private final ContentResolver resolver;

    public BrightnessCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.resolver = context.getContentResolver();
    }

    @Override
    public void start() {
        int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128);
        int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        try {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (SecurityException e) {
            view.onBrightnessChanged();
            return;
        }
        for (int i = 0; i < LEVELS.length; i++) {
            int level = LEVELS[i];
            handler.postDelayed(() -> Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, level), i * 700L);
        }
        handler.postDelayed(() -> {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
            view.onBrightnessChanged();
        }, LEVELS.length * 700L);
    }
}
