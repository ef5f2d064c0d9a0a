/*
 * Drives warranty registration from a refused first boot, through home, to a registration with the
 * typed values, against the server started by the BackendStandIn rule. The test empties the stored
 * name, runs onCreate and waits until the registration flag has been written. Home then starts
 * profile completion and registration in turn. On the registration screen a bad mobile is refused
 * with nothing posted, the terms link opens a web view, and a valid number posts the activation
 * and finishes the screen. The main looper is idled between presses so that ButterKnife's click
 * re-enabling runs.
 */
package alrelio.android.consumer.warrantyregistration.warranty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import alrelio.android.consumer.R;
import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.common.webView.WebViewActivity;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.user.profile.general.EditProfileActivity;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WarrantyRegistrationTest {
    @Rule
    public final BackendStandIn backend = new BackendStandIn();
    private AlrelioApp app;

    @Before
    public void setUp() {
        app = (AlrelioApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void afterARefusedFirstBootHomeOpensRegistrationWhichRefusesABadNumberOpensTheTermsThenRegistersTheTypedValues() {
        TestRun.startWorkManager();
        // The stored name is emptied before the first boot runs.
        app.getSharedPreferences("consumer_preferences", 0).edit().putString("ConsumerName", "").commit();
        app.onCreate();
        // Waits only for the key to exist, whatever its value, since this boot does not complete
        // the registration.
        TestRun.await(() -> app.getSharedPreferences("consumer_preferences", 0).contains("WarrantyRegisteredOnServer"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Without a name the profile is to be completed too; that screen is on top.
        assertEquals(EditProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The second intent home started is the registration screen, under profile completion.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(WarrantyRegistrationActivity.class.getName(), opened.getComponent().getClassName());
        WarrantyRegistrationActivity activity = Robolectric.buildActivity(WarrantyRegistrationActivity.class, opened).setup().get();
        // The activity's field members are filled directly.
        activity.etFancyName.setText("Asha Rao");
        activity.etMobileNumber.setText("12345");
        activity.etFancyEmail.setText("asha.rao@example.com");
        activity.btnNext.performClick();
        assertEquals(app.getString(R.string.warranty_mobile_not_valid), ShadowToast.getTextOfLatestToast());
        // The refused number is never posted: the server has no activation.
        assertEquals(0, backend.data.getAsJsonArray("activations").size());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvTermsConditions).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.etMobileNumber.setText("9876543210");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.btnNext.performClick();
        // With a valid number, the screen finishes once registration is done; the server then
        // holds the typed name, number and email with a positive TimeSinceBoot, and the flag is
        // true.
        TestRun.await(activity::isFinishing);
        JsonObject activation = backend.data.getAsJsonArray("activations").get(0).getAsJsonObject();
        assertEquals("9876543210", activation.get("MobileNo").getAsString());
        assertEquals("Asha Rao", activation.get("Name").getAsString());
        assertEquals("asha.rao@example.com", activation.get("Email").getAsString());
        assertTrue(activation.get("TimeSinceBoot").getAsLong() > 0);
        assertTrue(app.getComponent().provideConsumerStore().getBoolean("WarrantyRegisteredOnServer"));
    }
}
