/*
 * Exercises the device page under Robolectric. A Buyback plan is added to the first device in the
 * backend's data, the device list is opened, its single entry is clicked, and the details screen
 * is built from the intent that click started. The test then checks the name, brand and plan tabs
 * and waits for the Bills tab to load. It simulates a network loss and regain to force a reload,
 * and finally deletes the device through the confirmation dialog.
 */
package alrelio.android.consumer.ownership.deviceDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import alrelio.android.consumer.R;
import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh backend and its
     * edits to backend.data stay within that test.
     */
    @Rule
    public final BackendStandIn backend = new BackendStandIn();

    /**
     * Each tab's text is followed by a bar, so tabs A, B and C give "A|B|C|"; the expected strings
     * below keep the trailing bar.
     */
    private static String titles(TabLayout tabs) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append('|');
        return titles.toString();
    }

    @Test
    public void showsTheDeviceWithItsTabsAndDeletesIt() {
        // The lenient Gson parser accepts the unquoted keys and single quotes. This plan is what
        // puts the Buyback tab into the titles checked below.
        backend.data.getAsJsonArray("consumerProducts").get(0).getAsJsonObject().getAsJsonArray("ProductDetails")
                .add(JsonParser.parseString("{PlanName: 'Nimbus Buyback', PlanType: Buyback, Status: 1}"));
        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class,
                MyDevicesActivity.createIntent(RuntimeEnvironment.getApplication(), "repair", 2, "Home", "My devices")).setup().get();
        ListView list = devices.findViewById(R.id.lvDevices);
        // The devices load asynchronously, so the click waits until the list holds its one entry.
        TestRun.await(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Robolectric records the started activity rather than launching it, so the details screen
        // is built from that recorded intent and gets the same extras.
        DeviceDetailsActivity activity = Robolectric.buildActivity(DeviceDetailsActivity.class,
                shadowOf(devices).getNextStartedActivity()).setup().get();

        assertEquals("Asha's phone", ((TextView) activity.findViewById(R.id.tvProductName)).getText().toString());
        assertEquals("Nimbus", ((TextView) activity.findViewById(R.id.tvBrandName)).getText().toString());
        // The active Protect and Buyback plans get a tab; the Secure plan with status 3 does not.
        TabLayout tabs = activity.findViewById(R.id.tlProductDetails);
        assertEquals("Services|Bills|Device details|Protect|Buyback|", titles(tabs));
        tabs.getTabAt(1).select();
        ListView bills = activity.findViewById(R.id.lvBills);
        TestRun.await(() -> bills.getCount() == 1);
        assertEquals("nimbus-x2-invoice.pdf", bills.getAdapter().getItem(0));

        // Back online after a loss: the screen reloads the device from the backend.
        backend.data.getAsJsonArray("consumerProducts").get(0).getAsJsonObject().addProperty("ConsumerProductName", "Asha's Nimbus");
        // The name was changed first so the await below can tell that a reload happened. Each
        // registered callback gets a loss and then a regain.
        for (ConnectivityManager.NetworkCallback network : shadowOf(activity.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            network.onLost(null);
            network.onAvailable(null);
        }
        TestRun.await(() -> "Asha's Nimbus".equals(activity.getProduct().getConsumerProductName()));
        // Checking the titles again catches a reload that adds the plan tabs a second time.
        assertEquals("Services|Bills|Device details|Protect|Buyback|", titles(tabs));

        activity.findViewById(R.id.tvDeleteDevice).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestRun.await(activity::isFinishing);
        assertEquals(0, backend.data.getAsJsonArray("consumerProducts").size());
    }
}
