/*
 * Checks under Robolectric that PermissionUtil.requestPermissions holds its follow-up callback
 * until the permission result arrives, and runs it even when that result is a refusal.
 */
package alrelio.android.consumer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import alrelio.android.consumer.common.config.DiagnosisPermissions;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    /** The start screen's permission loop rests on this: after a refusal it checks and asks again. */
    @Test
    public void aRefusalStillLeadsToTheNextStep() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicBoolean next = new AtomicBoolean();
        // The request Robolectric recorded supplies the request code and permissions that the
        // answer below must match.
        PermissionUtil.requestPermissions(activity, DiagnosisPermissions.CAMERA, () -> next.set(true));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertFalse(next.get());

        // Answers the recorded request with a denial, as a refusing user would; the callback then
        // runs.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(next.get());
    }
}
