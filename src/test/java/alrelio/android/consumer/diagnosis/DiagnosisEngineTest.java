/*
 * Robolectric tests of the diagnosis checks and of posting their results. A dynamic Proxy
 * implements DiagnosisContracts.DiagnosisView and records each callback's latest arguments in
 * called, so assertions can read what the checks and the presenter reported. The first test builds
 * the diagnosis component with two features, then feeds battery state through sticky broadcasts
 * and sensor state through the shadow SensorManager. The second signs in against BackendStandIn,
 * posts a battery result, and checks the stored run, the synced flag, and that a refused post
 * leaves the stored data as it was.
 */
package alrelio.android.consumer.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import alrelio.android.consumer.DiagnosisComponent;
import alrelio.android.consumer.DiagnosisComponentImpl;
import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.android.module.AndroidModules;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.BatteryEvent;
import alrelio.android.consumer.diagnosis.models.events.StatusEvent;
import alrelio.android.consumer.util.DiagnosisUtils;
import alrelio.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisEngineTest {
    private final AlrelioApp app = (AlrelioApp) RuntimeEnvironment.getApplication();
    /** The view's callbacks as they were last called: name to arguments. */
    private final HashMap<String, Object[]> called = new HashMap<>();
    private final DiagnosisContracts.DiagnosisView view = (DiagnosisContracts.DiagnosisView) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DiagnosisContracts.DiagnosisView.class}, (proxy, method, args) -> {
                // Only the last call for each method name is kept; a repeated callback overwrites
                // the earlier arguments.
                called.put(method.getName(), args);
                // A null returned for a primitive boolean would throw NullPointerException on
                // unboxing, so false is returned there and null for all other types, void
                // included.
                return method.getReturnType() == boolean.class ? false : null;
            });

    @Test
    public void checksRecordWhatTheDeviceReports() {
        DiagnosisFeature battery = new DiagnosisFeature(3, "Battery", new BatteryEvent(), 0);
        DiagnosisFeature sensors = new DiagnosisFeature(12, "Sensors", new StatusEvent(), 0);
        LinkedHashMap<Integer, DiagnosisFeature> features = new LinkedHashMap<>();
        features.put(3, battery);
        features.put(12, sensors);
        DiagnosisComponent checks = DiagnosisComponentImpl.builder()
                .androidModules(new AndroidModules(features, view)).appComponent(app.getComponent()).build();

        // The sticky broadcast stays with the app context, so the check started next reads it:
        // level 80, good health and charging give status 1.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        checks.getBatteryCheck().start();
        assertEquals(1, battery.getStatus());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 5)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_DEAD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Level 5, dead health and discharging turn the status to 2, and the view's completion
        // callback gets false.
        checks.getBatteryCheck().start();
        assertEquals(2, battery.getStatus());
        assertEquals(false, called.get("onBatteryCheckCompleted")[0]);

        // Only an accelerometer is registered, so the reported list holds it first with status 1
        // and the next entry with -1.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        checks.getSensorCheck().start(false);
        // Unchecked cast, because the proxy stores the raw argument array.
        List<DiagnosisFeature> results = (List<DiagnosisFeature>) called.get("addResultFeatures")[0];
        assertEquals("Accelerometer", results.get(0).getName());
        assertEquals(1, results.get(0).getStatus());
        assertEquals(-1, results.get(1).getStatus());
        // The Sensors feature still ends with status 1, even though one reported entry has -1.
        assertEquals(1, sensors.getStatus());
    }

    @Test
    public void resultsArePostedToTheBackendAndQueuedWhenRefused() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        try {
            backend.signIn(app, 1);
            DiagnosisPresenter presenter = new DiagnosisPresenter(app.getComponent().provideDataRepository(), new BaseRepository(), view, app);
            DiagnosisFeature battery = new DiagnosisFeature(3, "Battery", new BatteryEvent(), 0);
            // Both the feature and its event carry status 2, which the stored run records under
            // Battery.status.
            battery.setStatus(2);
            ((BatteryEvent) battery.getEvent()).setStatus(2);
            ArrayList<DiagnosisFeature> results = new ArrayList<>(Collections.singletonList(battery));

            // The first argument is 1 here and 99 in the second call, which is the submission the
            // backend refuses.
            presenter.submitDiagnosis(1, results, 1, 1, true, -1, -1, null, null, false);
            TestRun.await(() -> called.containsKey("onDiagnosisSaved"));
            JsonArray diagnoses = backend.data.getAsJsonArray("diagnoses");
            JsonObject run = diagnoses.get(diagnoses.size() - 1).getAsJsonObject();
            // The view receives the DiagnosisID of the run the backend stored.
            assertEquals(run.get("DiagnosisID").getAsString(), called.get("onDiagnosisSaved")[0]);
            assertEquals("Full Diagnosis", run.get("type").getAsString());
            assertEquals(2, run.getAsJsonObject("Battery").get("status").getAsInt());
            assertTrue(DiagnosisUtils.isDiagnosisDataSynced());

            presenter.submitDiagnosis(99, results, 1, 1, true, -1, -1, null, null, false);
            TestRun.await(() -> !DiagnosisUtils.isDiagnosisDataSynced());
            // The last stored run is still the first one, so the refused post added nothing and
            // the data is left marked unsynced.
            assertEquals(run, diagnoses.get(diagnoses.size() - 1));
        } finally {
            // Stopped in finally, so a failing assertion still stops the backend.
            backend.stop();
        }
    }
}
