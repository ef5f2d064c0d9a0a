/*
 * Performs the same test through android.hardware.Camera. A tap opens the first camera facing the
 * wanted way, starts a preview into an off-screen SurfaceTexture, and takes one picture, whose
 * JPEG callback saves it. RESULT_FAILED and savePicture are shared with Camera2TestActivity, so
 * both versions write the same cache files and report failure with the same code.
 */
package alrelio.android.consumer.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * The camera test on the original camera API (devices before API 21): takes one picture with the
 * back or front camera and returns RESULT_OK with "Obj", the picture's file URI. Result code 2
 * when the camera fails or the user reports that it does not work.
 */
@SuppressWarnings("deprecation")
public class CameraTestActivity extends BaseActivity {
    /**
     * Kept apart from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can tell a broken camera
     * from a test that was simply backed out of.
     */
    static final int RESULT_FAILED = 2;
    /**
     * Also serves as the search loop's stop condition; it is released in onDestroy.
     */
    private Camera camera;
    private boolean back;

    public static Intent createIntent(Context context, boolean back) {
        return new Intent(context, CameraTestActivity.class).putExtra("back", back);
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

    private void takePicture(View button) {
        button.setEnabled(false);
        int facing = back ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // The loop ends as soon as one camera opens; with camera 0 facing back and camera 1
            // facing front and back false, id 0 is skipped and id 1 is opened.
            for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == facing) {
                    camera = Camera.open(id);
                }
            }
            if (camera == null) {
                fail();
                return;
            }
            // This API needs a preview target before startPreview and takePicture; a
            // SurfaceTexture gives it one without any on-screen view.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            // Only the JPEG callback is supplied, with shutter and raw set to null; the Camera
            // passed as the second argument is ignored.
            camera.takePicture(null, null, (jpeg, taken) -> onPictureTaken(jpeg));
        } catch (IOException | RuntimeException e) {
            fail();
        }
    }

    private void onPictureTaken(byte[] jpeg) {
        try {
            setResult(RESULT_OK, new Intent().putExtra("Obj", savePicture(this, back, jpeg)));
            finish();
        } catch (IOException e) {
            fail();
        }
    }

    /**
     * Keeps the picture in the app's cache, one file per camera, and gives its file URI.
     */
    static String savePicture(Context context, boolean back, byte[] jpeg) throws IOException {
        // Fixed names per facing mean each new test overwrites the last picture from that camera
        // instead of adding files.
        File file = new File(context.getCacheDir(), back ? "camera_test_back.jpg" : "camera_test_front.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        }
        // Returned as a string so it can go straight into the result Intent's "Obj" extra.
        return Uri.fromFile(file).toString();
    }

    private void fail() {
        setResult(RESULT_FAILED);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            // Release frees the camera for other apps, whether the test succeeded, failed or was
            // left early.
            camera.release();
        }
        super.onDestroy();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
