/*
 * Runs one fingerprint listening session whose outcome reaches the view in one of two ways. finish
 * records status 1 or -1 on the event and the feature. onNotDetected leaves the status for the
 * user's answer. The cancellation signal and the 15 s timeout are the shared state that stop tears
 * down, and stop runs before each callback outcome so a late callback or timeout does not report
 * twice.
 */
package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import alrelio.android.consumer.R;
import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.StatusEvent;

/**
 * Fingerprint (feature 13): the sensor listens for a finger; any finger it reads, recognised or
 * not, completes the test. With no finger read within 15 s, or a sensor error, the view asks
 * whether it was touched. No fingerprint enrolled: the view offers the settings. Not available
 * without a sensor (or below Android 6).
 */
public class FingerprintCheck extends DiagnosisCheck implements DiagnosisContracts.FingerprintPresenter {
    private final Context context;
    private final Runnable timeout = this::onNotDetected;
    private CancellationSignal cancellation;

    public FingerprintCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.context = context;
    }

    @Override
    public void start() {
        stop();
        FingerprintManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
        // No manager below Android 6, or no sensor, both give not available (-1).
        if (manager == null || !manager.isHardwareDetected()) {
            finish(-1);
        } else if (!manager.hasEnrolledFingerprints()) {
            view.showFingerprintSettingsPrompt(context.getString(R.string.fingerprint_not_set_up),
                    context.getString(R.string.add_fingerprint_to_test));
        } else {
            cancellation = new CancellationSignal();
            // A null crypto object and flag 0 make this a plain touch test, with callbacks
            // delivered through the main-thread handler.
            manager.authenticate(null, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    stop();
                    finish(1);
                }

                @Override
                public void onAuthenticationFailed() {
                    stop();
                    finish(1);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence message) {
                    // stop cancels the signal, which raises a canceled error. Ignoring that code
                    // keeps a normal finish or a restart from being reported as not detected.
                    if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        onNotDetected();
                    }
                }
            }, handler);
            handler.postDelayed(timeout, 15000);
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(timeout);
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
    }

    private void onNotDetected() {
        stop();
        view.onFingerprintNotDetected();
    }

    private void finish(int status) {
        StatusEvent event = event(StatusEvent.class);
        event.setStatus(status);
        feature.setStatus(status);
        view.onFingerprintCompleted();
    }
}
