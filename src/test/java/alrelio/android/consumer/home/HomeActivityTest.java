/*
 * Tests HomeActivity under Robolectric against the HTTP server that the BackendStandIn rule starts
 * on loopback and signs consumer 1 into before each test. The one test checks the three ways out
 * of home: the diagnosis button starts DiagnosisSelectionActivity, the profile tab puts
 * ProfileFragmentGeneral into the home container, and the devices tab starts MyDevicesActivity.
 * That last screen is then built from the recorded intent and shows the consumer's single device.
 */
package alrelio.android.consumer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alrelio.android.consumer.R;
import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.diagnosis.DiagnosisSelectionActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.android.consumer.user.profile.general.ProfileFragmentGeneral;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final BackendStandIn backend = new BackendStandIn();

    @Before
    public void setUp() {
        // commit() writes synchronously, so the flag is stored before any test builds
        // HomeActivity; mode 0 is MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("consumer_preferences", 0).edit().putBoolean("WarrantyRegisteredOnServer", true).commit();
    }

    @Test
    public void homeOpensTheDiagnosisTheProfileAndTheDevices() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnRunDiagnosis).performClick();
        // getNextStartedActivity removes the intent it returns, so the read after the devices tab
        // sees only that tab's intent.
        assertEquals(DiagnosisSelectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        BottomNavigationView navigation = home.findViewById(R.id.bottomNavigation);

        navigation.setSelectedItemId(R.id.navProfile);
        // The tab swaps the fragment through a transaction posted to the main looper, and idle()
        // runs it before the container is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homeContainer) instanceof ProfileFragmentGeneral);

        navigation.setSelectedItemId(R.id.navMyDevices);
        Intent devices = shadowOf(home).getNextStartedActivity();
        assertEquals(MyDevicesActivity.class.getName(), devices.getComponent().getClassName());
        // Robolectric only records started activities, so the test builds MyDevicesActivity itself
        // from the recorded intent to keep its extras.
        MyDevicesActivity list = Robolectric.buildActivity(MyDevicesActivity.class, devices).setup().get();
        ListView listView = list.findViewById(R.id.lvDevices);
        // The list fills only after the server's reply arrives, so the test waits for the count
        // rather than reading it at once.
        TestRun.await(() -> listView.getCount() == 1);
        assertEquals("Nimbus Nimbus X2", listView.getAdapter().getItem(0));
    }
}
