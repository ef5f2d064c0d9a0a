/*
 * start builds one result per entry of the parallel type and name arrays. Absent sensors, and
 * present ones when readings aren't awaited, get their status at once. Each sensor that must
 * deliver a reading gets its own listener, kept in waiting against its result. A first reading or
 * the shared 5 s timeout takes entries out, and once waiting is empty, finish folds the result
 * statuses into the feature's. stop drops listeners and the timer without reporting, which is why
 * start calls it first.
 */
package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.SensorDataEvent;
import alrelio.android.consumer.diagnosis.models.events.StatusEvent;

/**
 * Sensors (feature 12): one result per motion and environment sensor, handed to the view as extra
 * result features. A sensor the device lacks is not available; with waitForReadings each present
 * sensor must deliver a reading within 5 s (else it is faulty), without it its presence is enough.
 * The feature itself is faulty if any sensor is, not available if none is present, else completed.
 */
public class SensorCheck extends DiagnosisCheck implements DiagnosisContracts.SensorPresenter {
    /**
     * TYPES and NAMES pair by index, so both arrays must keep the same length and order.
     */
    private static final int[] TYPES = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_LIGHT};
    private static final String[] NAMES = {"Accelerometer", "Gyroscope", "Magnetometer", "LightSensor"};
    private final SensorManager sensorManager;
    /**
     * Holds only listeners still registered and awaiting a first reading; an empty map means every
     * awaited sensor is settled.
     */
    private final HashMap<SensorEventListener, DiagnosisFeature> waiting = new HashMap<>();
    private final Runnable timeout = this::onTimeout;
    /**
     * Replaced on each start and read by finish to fold the overall status and hand the list to
     * the view.
     */
    private ArrayList<DiagnosisFeature> results;

    public SensorCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void start(boolean waitForReadings) {
        stop();
        results = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            // Each result reuses the parent's id, passes -1 as its layout resource and keeps
            // status 0 until record sets it.
            DiagnosisFeature result = new DiagnosisFeature(feature.getId(), NAMES[i], new SensorDataEvent(), -1);
            results.add(result);
            Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(TYPES[i]);
            if (sensor == null) {
                record(result, -1);
            } else if (!waitForReadings) {
                record(result, 1);
            } else {
                SensorEventListener listener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        // Inside the anonymous class, this is the listener itself, which is the
                        // key onReading looks up in waiting.
                        onReading(this);
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                };
                waiting.put(listener, result);
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        // With nothing to await (every sensor absent, or waitForReadings false), finish runs at
        // once and no timeout is posted.
        if (waiting.isEmpty()) {
            finish();
        } else {
            handler.postDelayed(timeout, 5000);
        }
    }

    /**
     * Stops listening without reporting; start begins again from scratch.
     */
    @Override
    public void stop() {
        handler.removeCallbacks(timeout);
        for (SensorEventListener listener : waiting.keySet()) {
            sensorManager.unregisterListener(listener);
        }
        waiting.clear();
    }

    private void onReading(SensorEventListener listener) {
        // remove returns null for a listener already handled, such as a second reading queued
        // before unregistering, so each sensor is recorded once.
        DiagnosisFeature result = waiting.remove(listener);
        if (result != null) {
            sensorManager.unregisterListener(listener);
            record(result, 1);
            if (waiting.isEmpty()) {
                // Cancelling the timeout here keeps onTimeout from calling finish a second time.
                handler.removeCallbacks(timeout);
                finish();
            }
        }
    }

    private void onTimeout() {
        // Marking the leftovers faulty must come before stop, because stop clears waiting.
        for (DiagnosisFeature result : waiting.values()) {
            record(result, 2);
        }
        stop();
        finish();
    }

    private static void record(DiagnosisFeature result, int status) {
        ((SensorDataEvent) result.getEvent()).setStatus(status);
        result.setStatus(status);
    }

    private void finish() {
        // The fold lets 2 win over everything, while 1 only replaces -1. Statuses -1, 1, 2, 1 end
        // as 2, and -1, -1 stays -1.
        int status = -1;
        for (DiagnosisFeature result : results) {
            if (result.getStatus() == 2) {
                status = 2;
            } else if (result.getStatus() == 1 && status == -1) {
                status = 1;
            }
        }
        StatusEvent event = event(StatusEvent.class);
        event.setStatus(status);
        feature.setStatus(status);
        // The view receives the per-sensor results before the completion callback.
        view.addResultFeatures(results);
        view.onSensorCheckCompleted(status == 1);
    }
}
