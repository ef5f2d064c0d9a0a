/*
 * Runs a one-shot still capture through camera2. A tap looks up the camera facing the requested
 * way and opens it. Once open, it builds a capture session whose only output is a JPEG ImageReader
 * and sends a single still-capture request. The frame that reaches the reader is copied out and
 * stored through CameraTestActivity.savePicture. All device, session and reader callbacks run on
 * one main-looper Handler. Access errors, session configuration failures, device errors and save
 * failures all end through fail(), while onDestroy closes the device and the reader however the
 * screen ends.
 */
package alrelio.android.consumer.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * The camera test on the camera2 API (API 21 and later): takes one still picture with the back or
 * front camera and returns RESULT_OK with "Obj", the picture's file URI. Result code 2 when the
 * camera fails or the user reports that it does not work. Without the camera permission it
 * returns cancelled, untested.
 */
public class Camera2TestActivity extends BaseActivity {
    /**
     * Passed to every camera2 and ImageReader callback, so they all run on the UI thread, where
     * fields are shared without locking and setResult and finish may be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only in onOpened and read by capture and onDestroy; it stays null if the device never
     * opens, hence the check in onDestroy.
     */
    private CameraDevice camera;
    /**
     * Created before the camera is opened because capture needs its surface as the session's
     * single output.
     */
    private ImageReader reader;
    /**
     * Taken from the "back" extra, true when the extra is absent; it picks the lens, the
     * instruction text and the cache file name.
     */
    private boolean back;

    public static Intent createIntent(Context context, boolean back) {
        return new Intent(context, Camera2TestActivity.class).putExtra("back", back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_test);
        back = getIntent().getBooleanExtra("back", true);
        ((TextView) findViewById(R.id.tvCameraInstruction)).setText(back ? R.string.camera_test_back : R.string.camera_test_front);
        findViewById(R.id.btnTakePicture).setOnClickListener(this::takePicture);
        findViewById(R.id.btnCameraNotWorking).setOnClickListener(view -> fail());
    }

    /**
     * Disables the button first so a second tap cannot start another open while this attempt is
     * still in flight.
     */
    private void takePicture(View button) {
        button.setEnabled(false);
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // Null when no camera faces the wanted way, for example a front test on a device with
            // only a rear camera; that is reported as a failure.
            String cameraId = findCamera(manager);
            if (cameraId == null) {
                fail();
                return;
            }
            // 640 by 480 JPEG with room for one image, which is enough since only one capture is
            // ever requested.
            reader = ImageReader.newInstance(640, 480, ImageFormat.JPEG, 1);
            reader.setOnImageAvailableListener(this::onPictureTaken, handler);
            // Opening is asynchronous: this returns at once, and the work continues in onOpened on
            // the handler.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    camera = device;
                    // Runs only after the device is stored, because capture reads the camera
                    // field.
                    capture();
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    device.close();
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    // The device is closed before fail so the handle is not held while the
                    // activity finishes.
                    device.close();
                    fail();
                }
            }, handler);
        } catch (CameraAccessException e) {
            fail();
        } catch (SecurityException e) {
            // No setResult here, so the caller receives the default cancelled result.
            finish();
        }
    }

    /**
     * Walks the ids in the order the manager lists them and returns the first whose LENS_FACING
     * equals the wanted value, skipping cameras that report no facing; with ids "0" back and "1"
     * front and back false, "1" is returned.
     */
    private String findCamera(CameraManager manager) throws CameraAccessException {
        int facing = back ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
        for (String cameraId : manager.getCameraIdList()) {
            Integer lens = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
            if (lens != null && lens == facing) {
                return cameraId;
            }
        }
        return null;
    }

    /**
     * A request cannot be sent before its session exists, so the still request is built and
     * submitted only inside onConfigured.
     */
    private void capture() {
        try {
            camera.createCaptureSession(Collections.singletonList(reader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    try {
                        CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                        // The target must be one of the session's configured outputs, here the
                        // reader's surface.
                        request.addTarget(reader.getSurface());
                        // No capture callback is given; the result arrives as an image on the
                        // reader instead.
                        session.capture(request.build(), null, handler);
                    } catch (CameraAccessException e) {
                        fail();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    fail();
                }
            }, handler);
        } catch (CameraAccessException e) {
            fail();
        }
    }

    private void onPictureTaken(ImageReader imageReader) {
        // May be null when nothing is queued; the method then just waits for the next call.
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            return;
        }
        // A JPEG image holds the whole compressed file in its first plane, so the remaining bytes
        // of plane 0 are the picture.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] jpeg = new byte[buffer.remaining()];
        buffer.get(jpeg);
        // Closed right after the copy so the reader's single image slot is freed; the copied array
        // stays valid.
        image.close();
        try {
            setResult(RESULT_OK, new Intent().putExtra("Obj", CameraTestActivity.savePicture(this, back, jpeg)));
            finish();
        } catch (IOException e) {
            fail();
        }
    }

    private void fail() {
        setResult(CameraTestActivity.RESULT_FAILED);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.close();
        }
        if (reader != null) {
            reader.close();
        }
        super.onDestroy();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
