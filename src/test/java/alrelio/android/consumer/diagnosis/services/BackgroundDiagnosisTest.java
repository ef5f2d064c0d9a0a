package alrelio.android.consumer.diagnosis.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.android.fcm.MyFirebaseMessagingService;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.util.DiagnosisUtils;
import alrelio.android.consumer.util.EventBus;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class BackgroundDiagnosisTest {
    private final AlrelioApp app = (AlrelioApp) RuntimeEnvironment.getApplication();

    @Test
    public void aPushRunsTheChecksInTheBackgroundAndMonitoringPostsUserEvents() throws Exception {
        TestRun.startWorkManager();
        BackendStandIn backend = new BackendStandIn();
        try {
            backend.signIn(app, 1);
            JsonArray diagnoses = backend.data.getAsJsonArray("diagnoses");
            int before = diagnoses.size();
            MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
            service.onMessageReceived(new RemoteMessage(new Bundle()));
            TestRun.await(() -> diagnoses.size() > before);
            JsonObject run = diagnoses.get(before).getAsJsonObject();
            assertEquals("Remotely Initiated Full Diagnosis", run.get("type").getAsString());
            for (String test : new String[]{"PhoneInfo", "Battery", "Bluetooth", "GPS", "WiFi", "RAM", "InternalStorage",
                    "ExternalStorage", "CPU", "NetworkInfo", "Accelerometer"})
                assertTrue(test, run.has(test));
            assertTrue(run.has("FirstBootDate"));

            Bundle monitoring = new Bundle();
            monitoring.putString("diagnosisSourceKey", "4");
            service.onMessageReceived(new RemoteMessage(monitoring));
            JsonArray userEvents = backend.data.getAsJsonArray("userEvents");
            TestRun.await(() -> userEvents.size() == 1);
            JsonObject events = userEvents.get(0).getAsJsonObject();
            for (String test : new String[]{"NetworkInfo", "Battery", "WiFi", "PhoneInfo"}) assertTrue(test, events.has(test));
            assertFalse(events.has("FirstBootDate"));
            assertEquals(before + 1, diagnoses.size());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void storedResultsAreResentAtStartAndKeptOnATransportError() throws Exception {
        TestRun.startWorkManager();
        BackendStandIn backend = new BackendStandIn();
        boolean[] passEnded = {false};
        EventBus.subscribe("doiagnosisServiceCompleted", this, ended -> passEnded[0] = true);
        try {
            backend.signIn(app, 1);
            HashMap<String, Object> result = new HashMap<>();
            result.put("ConsumerID", 1);
            result.put("status", 1);
            result.put("CreatedDate", "2024-05-01T10:00:00.000+0000");
            DiagnosisUtils.savePendingResults(result, "2024-05-01T10:00:00.000+0000");
            // a monitoring record of the same moment is kept and sent apart from the result
            HashMap<String, Object> record = new HashMap<>();
            record.put("ConsumerID", 1);
            record.put("CreatedDate", "2024-05-01T10:00:00.000+0000");
            DiagnosisUtils.savePendingUserEvents(record, "2024-05-01T10:00:00.000+0000");
            app.onCreate();
            TestRun.await(DiagnosisUtils::isDiagnosisDataSynced);
            JsonArray diagnoses = backend.data.getAsJsonArray("diagnoses");
            assertEquals("2024-05-01T10:00:00.000+0000", diagnoses.get(diagnoses.size() - 1).getAsJsonObject().get("CreatedDate").getAsString());
            assertEquals(1, diagnoses.get(diagnoses.size() - 1).getAsJsonObject().get("status").getAsInt());
            TestRun.await(() -> backend.data.getAsJsonArray("userEvents").size() == 1);

            backend.stop();
            result.put("CreatedDate", "2024-05-02T10:00:00.000+0000");
            DiagnosisUtils.savePendingResults(result, "2024-05-02T10:00:00.000+0000");
            passEnded[0] = false;
            app.onCreate();
            TestRun.await(() -> passEnded[0]);
            assertEquals("2024-05-02T10:00:00.000+0000", DiagnosisUtils.getLastSavedDiagnosisResult().get("CreatedDate"));

            // a syncer with no one to tell (as in a service) ends its pass on the error the same way
            passEnded[0] = false;
            new DiagnosisResultSyncer(app.getComponent().provideDataRepository(), new BaseRepository(), null, app).syncNext();
            TestRun.await(() -> passEnded[0]);
        } finally {
            EventBus.unsubscribe(this);
            backend.stop();
        }
    }

    @Test
    public void theFirstReadySimIsStoredAsTheActivationDate() throws Exception {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        simStateChanged();
        assertNull(DiagnosisWorker.getSimActivationDate());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        simStateChanged();
        String activated = DiagnosisWorker.getSimActivationDate();
        assertNotNull(activated);
        Thread.sleep(5);
        simStateChanged();
        assertEquals(activated, DiagnosisWorker.getSimActivationDate());
    }

    private void simStateChanged() {
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
