package alrelio.android.consumer.diagnosis.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.ChargingEvent;

/**
 * USB (feature 20): detected when a charging cable (USB or mains) is connected, or is connected
 * within 15 s; otherwise the view asks whether it was. The charger type goes into the charging
 * event, whose status the screen sets.
 */
public class UsbCheck extends DiagnosisCheck implements DiagnosisContracts.UsbPresenter {
    private final Context context;
    private final ChargingEvent event = new ChargingEvent();
    private final Runnable timeout = this::onNotDetected;
    private BroadcastReceiver receiver;

    public UsbCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.context = context;
    }

    /**
     * The battery broadcast is sticky, so the current state arrives at once, then every change.
     */
    @Override
    public void start() {
        stop();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isPlugged(intent)) {
                    stop();
                    view.onUsbDetected();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        handler.postDelayed(timeout, 15000);
    }

    @Override
    public boolean isConnected() {
        return isPlugged(context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Override
    public void stop() {
        handler.removeCallbacks(timeout);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public ChargingEvent getEvent() {
        return event;
    }

    private boolean isPlugged(Intent battery) {
        int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        if (plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            event.setChargerType(plugged == BatteryManager.BATTERY_PLUGGED_USB ? "USB" : "AC");
            return true;
        }
        return false;
    }

    private void onNotDetected() {
        stop();
        view.onUsbNotDetected();
    }
}
