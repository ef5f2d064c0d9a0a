package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.StatusEvent;

/**
 * Flashlight (feature 29): blinks the torch of the first camera with a flash (on 1 s, off, on 1 s,
 * off), then the view asks whether the light was seen. Not available without a flash (or below
 * Android 6); faulty when the torch can't be switched.
 */
public class FlashlightCheck extends DiagnosisCheck implements DiagnosisContracts.FlashlightPresenter {
    private static final boolean[] STEPS = {true, false, true, false};
    private final CameraManager cameraManager;

    public FlashlightCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.cameraManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (CameraManager) context.getSystemService(Context.CAMERA_SERVICE) : null;
    }

    @Override
    public void start() {
        String camera = cameraManager == null ? null : flashCamera();
        if (camera == null) {
            fail(-1);
            return;
        }
        toggle(camera, 0);
    }

    private void toggle(String camera, int step) {
        if (step == STEPS.length) {
            view.onFlashlightToggled();
            return;
        }
        try {
            cameraManager.setTorchMode(camera, STEPS[step]);
            handler.postDelayed(() -> toggle(camera, step + 1), STEPS[step] ? 1000 : 500);
        } catch (CameraAccessException | IllegalArgumentException e) {
            fail(2);
        }
    }

    private String flashCamera() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            // no camera to use
        }
        return null;
    }

    /**
     * The result is recorded here; the view still asks, and the user's answer replaces it.
     */
    private void fail(int status) {
        StatusEvent event = event(StatusEvent.class);
        event.setStatus(status);
        feature.setStatus(status);
        view.onFlashlightToggled();
    }
}
