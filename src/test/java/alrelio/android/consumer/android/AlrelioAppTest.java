/*
 * Robolectric tests that call AlrelioApp.onCreate again by hand on the test application. The first
 * seeds values in Hawk and checks that onCreate moves them into the DataStore and shared
 * preferences, removes them from Hawk, creates the alrelio_general notification channel and builds
 * the component graph. The second sets AppConfig.flavorAlpha and shows that the first onCreate
 * clears the consumer store and sets EncryptionReversed, while a later onCreate keeps a newly
 * stored value.
 */
package alrelio.android.consumer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.ConsumerProduct;

@RunWith(RobolectricTestRunner.class)
public class AlrelioAppTest {

    @Test
    public void startMovesLegacyValuesAndBuildsTheGraph() {
        AlrelioApp app = (AlrelioApp) RuntimeEnvironment.getApplication();
        Hawk.put("ConsumerName", "Asha");
        Hawk.put("isOTPVerified", true);
        Hawk.put("defaultDeviceProduct", new Gson().fromJson("{\"ConsumerProductID\":7}", ConsumerProduct.class));

        // Robolectric already ran onCreate when it built the application; calling it again runs
        // the start-up steps with the seeded Hawk values present.
        app.onCreate();

        DataStore dataStore = app.getComponent().provideConsumerStore();
        assertEquals("Asha", dataStore.getString("ConsumerName"));
        assertTrue(dataStore.getBoolean("isOTPVerified"));
        // The default device is stored only as its ConsumerProductID, 7, under defaultDeviceCPID,
        // yet getDefaultDeviceProduct still returns a product with that id.
        assertEquals(7, app.getSharedPreferences("consumer_preferences", 0).getInt("defaultDeviceCPID", 0));
        assertEquals(7, AlrelioApp.getDefaultDeviceProduct().getConsumerProductID());
        assertFalse(Hawk.contains("ConsumerName"));
        assertFalse(Hawk.contains("isOTPVerified"));
        assertFalse(Hawk.contains("defaultDeviceProduct"));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("alrelio_general"));
        assertNotNull(app.getComponent().provideDataRepository());
    }

    @Test
    public void anAlphaBuildClearsTheStoresOnceForAConsumerNotSignedIn() {
        AlrelioApp app = (AlrelioApp) RuntimeEnvironment.getApplication();
        // flavorAlpha is static, so the finally block resets it to keep later tests on the default
        // flavor.
        AppConfig.flavorAlpha = true;
        try {
            app.getComponent().provideConsumerStore().putString("ConsumerName", "Asha");
            app.onCreate();
            // The name stored just before onCreate is gone, so the store was cleared.
            assertEquals("", app.getComponent().provideConsumerStore().getString("ConsumerName"));
            assertTrue(app.getComponent().provideConsumerStore().getBoolean("EncryptionReversed"));
            assertNotNull(Hawk.get("diagnosisConfig"));

            app.getComponent().provideConsumerStore().putString("ConsumerName", "Asha");
            // The second start keeps the name, so the clearing happens only once.
            app.onCreate();
            assertEquals("Asha", app.getComponent().provideConsumerStore().getString("ConsumerName"));
        } finally {
            AppConfig.flavorAlpha = false;
        }
    }
}
