package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.StatusEvent;

/**
 * Proximity (feature 14): completed when the sensor reports something near (the user covers it).
 * With nothing near within 15 s the view asks whether it was covered. Not available without a
 * proximity sensor.
 */
public class ProximityCheck extends DiagnosisCheck implements DiagnosisContracts.ProximityPresenter, SensorEventListener {
    private final SensorManager sensorManager;
    private final Runnable timeout = this::onNotDetected;
    private Sensor sensor;

    public ProximityCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void start() {
        stop();
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor == null) {
            finish(-1);
        } else {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            handler.postDelayed(timeout, 15000);
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(timeout);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // the distance in cm; the sensor's maximum range means nothing is near
        if (event.values[0] < sensor.getMaximumRange()) {
            stop();
            finish(1);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void onNotDetected() {
        stop();
        view.onProximityNotDetected();
    }

    private void finish(int status) {
        StatusEvent event = event(StatusEvent.class);
        event.setStatus(status);
        feature.setStatus(status);
        view.onProximityCompleted();
    }
}
