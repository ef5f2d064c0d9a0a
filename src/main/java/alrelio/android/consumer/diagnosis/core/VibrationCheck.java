/*
 * prepare marks the feature not available when there is no vibrator, otherwise it tells the view
 * the test is ready. startVibration plays a random pulse pattern and posts a runnable timed to its
 * end, which hands the count to the view. The finished field is both that pending runnable and the
 * flag isVibrating reads. stopVibration removes it and cancels the motor.
 */
package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.security.SecureRandom;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.StatusEvent;

/**
 * Vibration (feature 15): vibrates a random number (1 to 5) of pulses; the user enters how many
 * they felt and the screen compares it with the count given to onVibrationFinished. Not available
 * without a vibrator.
 */
public class VibrationCheck extends DiagnosisCheck implements DiagnosisContracts.VibrationPresenter {
    /**
     * Pulse and pause durations in milliseconds.
     */
    private static final long PULSE = 400;
    private static final long PAUSE = 600;
    private final Vibrator vibrator;
    private final SecureRandom random = new SecureRandom();
    private Runnable finished;

    public VibrationCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void prepare() {
        if (vibrator == null || !vibrator.hasVibrator()) {
            StatusEvent event = event(StatusEvent.class);
            event.setStatus(-1);
            feature.setStatus(-1);
            view.onVibratorUnavailable();
        } else {
            view.onVibrationReady();
        }
    }

    @Override
    public void startVibration() {
        stopVibration();
        int count = 1 + random.nextInt(5);
        // The pattern alternates off and on durations, and the first off is 0 so vibration starts
        // at once. For count 3 it is 0, 400, 600, 400, 600, 400, lasting 2400 ms.
        long[] pattern = new long[count * 2];
        for (int i = 0; i < count; i++) {
            pattern[2 * i] = i == 0 ? 0 : PAUSE;
            pattern[2 * i + 1] = PULSE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            // Repeat index -1 plays the pattern once.
            vibrator.vibrate(pattern, -1);
        }
        finished = () -> {
            // Cleared before notifying so isVibrating is already false inside onVibrationFinished.
            finished = null;
            view.onVibrationFinished(count);
        };
        // For count 3 the delay is 3 × 1000 = 3000 ms, which is 600 ms after the pattern ends.
        handler.postDelayed(finished, count * (PULSE + PAUSE));
    }

    @Override
    public void stopVibration() {
        // Does nothing once the count has been reported, since finished is null then.
        if (finished != null) {
            handler.removeCallbacks(finished);
            finished = null;
            vibrator.cancel();
        }
    }

    @Override
    public boolean isVibrating() {
        return finished != null;
    }
}
