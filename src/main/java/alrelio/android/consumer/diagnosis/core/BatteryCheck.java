/*
 * Reads the sticky battery-changed broadcast once and fills the feature's BatteryEvent with charge
 * percent, a health label, temperature and a charging flag. The status comes from the reported
 * health and is written to both the event and the feature before the view is told; healthName only
 * turns health codes into labels.
 */
package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.BatteryEvent;

/**
 * Battery (feature 3): level, health, temperature and charging state from the system's battery
 * broadcast. Faulty when the battery reports a dead, overheated, over-voltage, cold or failed
 * health; not available when the device reports no battery.
 */
public class BatteryCheck extends DiagnosisCheck implements DiagnosisContracts.BatteryPresenter {
    private final Context context;

    public BatteryCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.context = context;
    }

    @Override
    public void start() {
        BatteryEvent event = event(BatteryEvent.class);
        // A null receiver makes registerReceiver just return the current sticky battery intent, or
        // null when there is none, so nothing stays registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status;
        // A missing present extra defaults to true, so the battery counts as not available (-1)
        // only when the extra is explicitly false or there is no broadcast at all.
        if (battery == null || !battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)) {
            status = -1;
        } else {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Level is skipped when it is missing (-1) or the scale is not positive, which also
            // keeps the division from failing. Integer math truncates: level 2 of scale 3 gives
            // 66.
            if (level >= 0 && scale > 0) {
                event.setLevel(level * 100 / scale);
            }
            int health = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            int state = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            event.setHealth(healthName(health));
            // tenths of a degree Celsius
            event.setTemperature(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f);
            // A full battery counts as charging as well.
            event.setCharging(state == BatteryManager.BATTERY_STATUS_CHARGING || state == BatteryManager.BATTERY_STATUS_FULL);
            // Good, unknown and any other health code all give completed (1). Only the five
            // failure codes listed give faulty (2).
            status = health == BatteryManager.BATTERY_HEALTH_DEAD || health == BatteryManager.BATTERY_HEALTH_OVERHEAT
                    || health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE || health == BatteryManager.BATTERY_HEALTH_COLD
                    || health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE ? 2 : 1;
        }
        event.setStatus(status);
        feature.setStatus(status);
        view.onBatteryCheckCompleted(status == 1);
    }

    private static String healthName(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "Good";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "Dead";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "Overheat";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "Over voltage";
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "Cold";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "Failure";
            default:
                return "Unknown";
        }
    }
}
