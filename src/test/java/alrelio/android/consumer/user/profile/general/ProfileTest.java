/*
 * Drives profile completion and in-place profile editing through HomeActivity and
 * EditProfileActivity, against the server started by the BackendStandIn rule, which signs in
 * consumer 1 before each test. Each test either edits the consumer preferences first or opens
 * HomeActivity on its profile tab, then types into fields, presses update and checks the toasts,
 * the next screen, the consumer record on the server and the app's consumer store. The main looper
 * is idled between typing and the next press because ButterKnife re-enables clicks through that
 * looper after each click; without the idle, a later press would be dropped.
 */
package alrelio.android.consumer.user.profile.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final BackendStandIn backend = new BackendStandIn();
    private AlrelioApp app;

    @Before
    public void setUp() {
        app = (AlrelioApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void homeOpensTheCompleteProfileForAConsumerWithoutAnEmailWhichRefusesTheMobileAsAlternateThenSaves() {
        // An empty email calls for profile completion. The registration flag is set so that, on
        // this path, the first screen home starts is the complete-profile screen.
        app.getSharedPreferences("consumer_preferences", 0).edit().putString("ConsumerEmail", "").putBoolean("WarrantyRegisteredOnServer", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Asha Rao", ((EditText) activity.findViewById(R.id.etNameProfile)).getText().toString());
        // Pressing update with no email only shows the disclaimer toast.
        activity.findViewById(R.id.btnUpdate).performClick();
        assertEquals(app.getString(R.string.email_empty_disclaimer), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.etEmailProfile)).setText("asha.menon@example.com");
        EditText alternate = activity.findViewById(R.id.etAlternateNumberProfile);
        alternate.setText("+91 98765 43210");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnUpdate).performClick();
        // The first alternate typed is the signed-in mobile number, so it is refused and nothing
        // is started.
        assertEquals(app.getString(R.string.alternate_no_mobile_no_same_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        alternate.setText("+91 91234 56789");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnUpdate).performClick();
        Intent[] next = new Intent[1];
        // The one-cell array lets the lambda keep the intent it sees. A lambda can only capture
        // effectively final locals, and getNextStartedActivity hands each started intent out once,
        // so the first non-null result has to be stored.
        TestRun.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MyDevicesActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("asha.menon@example.com", backend.consumer(1).get("EmailID").getAsString());
        // The server stores the alternate number without its country code or spaces, and the new
        // email also reaches the app's consumer store.
        assertEquals("9123456789", backend.consumer(1).get("AlternateMobileNo").getAsString());
        assertEquals("asha.menon@example.com", app.getComponent().provideConsumerStore().getString("ConsumerEmail"));
    }

    @Test
    public void profileIsEditedInPlaceAndShowsTheSavedValues() {
        // newIntent with navProfile opens home on its profile tab, which first shows the seeded
        // email.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.newIntent(app, R.id.navProfile)).setup().get();
        TextView email = home.findViewById(R.id.tv_email);
        assertEquals("asha@example.com", email.getText().toString());

        home.findViewById(R.id.btn_profile_edit).performClick();
        ((TextView) home.findViewById(R.id.et_email)).setText("asha.rao@example.com");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.final_update).performClick();

        TestRun.await(() -> "asha.rao@example.com".equals(email.getText().toString()));
        assertEquals("asha.rao@example.com", backend.consumer(1).get("EmailID").getAsString());
        assertEquals(android.view.View.GONE, home.findViewById(R.id.final_update).getVisibility());
    }

    @Test
    public void aProfileOpenedAgainWhileAnotherIsBeingEditedStartsInViewModeAndItsEditButtonEdits() {
        // The first screen is left in edit mode, and the idle re-enables clicks. A second
        // HomeActivity on the profile tab still starts in view mode, and pressing its edit button
        // shows its update button.
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class, HomeActivity.newIntent(app, R.id.navProfile)).setup().get();
        first.findViewById(R.id.btn_profile_edit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        HomeActivity second = Robolectric.buildActivity(HomeActivity.class, HomeActivity.newIntent(app, R.id.navProfile)).setup().get();
        second.findViewById(R.id.btn_profile_edit).performClick();
        assertEquals(android.view.View.VISIBLE, second.findViewById(R.id.final_update).getVisibility());
    }
}
