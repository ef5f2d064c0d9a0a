package alrelio.android.consumer.diagnosis.core;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;

/**
 * Volume buttons (feature 22): the screen counts the key presses and restarts the timer with each
 * one; when the presses are complete finishTest reports them detected, and 10 s without a press
 * makes the view ask whether the buttons were pressed.
 */
public class VolumeButtonCheck extends DiagnosisCheck implements DiagnosisContracts.VolumeButtonPresenter {
    private final Runnable timeout = () -> view.onVolumeButtonsNotDetected();

    public VolumeButtonCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view) {
        super(feature, view);
    }

    @Override
    public void startTimer() {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, 10000);
    }

    @Override
    public void stop() {
        handler.removeCallbacks(timeout);
    }

    @Override
    public void finishTest() {
        stop();
        view.onVolumeButtonsDetected();
    }
}
