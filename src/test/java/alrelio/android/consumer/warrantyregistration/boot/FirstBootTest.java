/*
 * Covers the app's first-boot registration and a scheduled local reminder. With no JUnit rule, the
 * test starts WorkManager through TestRun, creates the server itself, signs in consumer 1 and
 * calls onCreate twice. It checks that the server kept exactly one activation, then schedules a
 * reminder for a hand-built service request and waits for the notification to be posted. firstBoot
 * reads the last WorkInfo of the unique work named firstBoot, and the finally block stops the
 * server whatever fails.
 */
package alrelio.android.consumer.warrantyregistration.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.localNotification.LocalNotificationHelper;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class FirstBootTest {
    private final AlrelioApp app = (AlrelioApp) RuntimeEnvironment.getApplication();

    @Test
    public void theFirstBootRegistersOnceAndAScheduledReminderIsShown() throws Exception {
        TestRun.startWorkManager();
        // Created by hand rather than as a rule, so signing in and stopping are done here
        // explicitly.
        BackendStandIn backend = new BackendStandIn();
        try {
            backend.signIn(app, 1);
            // The first onCreate leads to registration on the server; the test waits until the
            // consumer store holds the flag as true.
            app.onCreate();
            TestRun.await(() -> app.getComponent().provideConsumerStore().getBoolean("WarrantyRegisteredOnServer"));
            UUID firstRun = firstBoot().getId();
            // A second onCreate gives firstBoot a new run with a different id. Waiting until that
            // run has finished, then finding one activation, shows the second run did not register
            // again.
            app.onCreate();
            TestRun.await(() -> !firstBoot().getId().equals(firstRun) && firstBoot().getState().isFinished());
            JsonArray activations = backend.data.getAsJsonArray("activations");
            assertEquals(1, activations.size());
            assertEquals("Asha Rao", activations.get(0).getAsJsonObject().get("Name").getAsString());
            assertTrue(activations.get(0).getAsJsonObject().get("TimeSinceBoot").getAsLong() > 0);

            ConsumerServiceRequest request = new ConsumerServiceRequest();
            request.setConsumerServiceRequestID(7);
            request.setReferenceID("SR-7");
            request.setScheduledDateTime("2024-05-01T00:00:00.000+0000");
            request.setScheduledFromTime("10:00:00");
            request.setScheduledToTime("12:00:00");
            // The reminder is built from the request's scheduled date and times; it is posted on
            // the general channel and its text carries the reference id.
            LocalNotificationHelper.scheduleReminder(app, request);
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            TestRun.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
            Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("alrelio_general", reminder.getChannelId());
            assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("SR-7"));
        } finally {
            backend.stop();
        }
    }

    private WorkInfo firstBoot() {
        try {
            // get() blocks on the future that WorkManager returns, and its checked exceptions are
            // wrapped so that firstBoot can be called inside the await lambdas.
            List<WorkInfo> runs = WorkManager.getInstance(app).getWorkInfosForUniqueWork("firstBoot").get();
            return runs.get(runs.size() - 1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
