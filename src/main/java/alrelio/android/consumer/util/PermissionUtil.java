package alrelio.android.consumer.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Runtime permissions. The ones not yet granted are asked for through a small fragment added to
 * the activity, which hears the user's answer and passes it on.
 */
public class PermissionUtil {

    /**
     * The answer to a request: all granted, refused, or refused for good (the system no longer
     * asks).
     */
    public interface Callback {
        void onGranted();

        void onDenied();

        void onNeverAskAgain();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The callback hears the answer; at once when the permission is already granted.
     */
    public static void requestPermission(FragmentActivity activity, String permission, Callback callback) {
        request(activity, new String[]{permission}, callback);
    }

    /**
     * Runs the next step once the user has answered, whatever the answer: the callers check the
     * permissions again and ask again while one is missing.
     */
    public static void requestPermissions(FragmentActivity activity, String[] permissions, Runnable next) {
        request(activity, permissions, new Callback() {
            @Override
            public void onGranted() {
                next.run();
            }

            @Override
            public void onDenied() {
                next.run();
            }

            @Override
            public void onNeverAskAgain() {
                next.run();
            }
        });
    }

    private static void request(FragmentActivity activity, String[] permissions, Callback callback) {
        if (hasPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        PermissionRequest request = new PermissionRequest();
        request.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(request, null).commitNowAllowingStateLoss();
        request.requestPermissions(permissions, 1);
    }

    /**
     * Holds one request while the system asks the user, then removes itself. After the activity
     * was recreated it has no callback left to tell.
     */
    public static class PermissionRequest extends Fragment {
        private Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            boolean askable = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    askable &= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (granted) {
                callback.onGranted();
            } else if (askable) {
                callback.onDenied();
            } else {
                callback.onNeverAskAgain();
            }
        }
    }
}
