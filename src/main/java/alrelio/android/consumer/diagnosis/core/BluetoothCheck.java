package alrelio.android.consumer.diagnosis.core;

import android.bluetooth.BluetoothAdapter;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.StatusEvent;

/**
 * Bluetooth (feature 4): completed when the adapter is on, or, in a run the user started (source
 * 1), when it can be switched on (it is switched off again afterwards). A background run leaves
 * the radio as it is, so Bluetooth that is off could not be tested; faulty when it does not come
 * on within 10 s; not available on a device without Bluetooth.
 */
public class BluetoothCheck extends DiagnosisCheck implements DiagnosisContracts.BluetoothPresenter {

    public BluetoothCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view) {
        super(feature, view);
    }

    @Override
    public void start(int sourceKey) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            finish(-1);
        } else if (adapter.isEnabled()) {
            finish(1);
        } else if (sourceKey == 1 && switchOn(adapter)) {
            awaitOn(adapter, 0);
        } else {
            finish(3);
        }
    }

    private static boolean switchOn(BluetoothAdapter adapter) {
        try {
            return adapter.enable();
        } catch (SecurityException e) {
            return false;
        }
    }

    private void awaitOn(BluetoothAdapter adapter, int waited) {
        if (adapter.getState() == BluetoothAdapter.STATE_ON) {
            adapter.disable();
            finish(1);
        } else if (waited >= 10000) {
            finish(2);
        } else {
            handler.postDelayed(() -> awaitOn(adapter, waited + 500), 500);
        }
    }

    private void finish(int status) {
        StatusEvent event = event(StatusEvent.class);
        event.setStatus(status);
        feature.setStatus(status);
        view.onBluetoothCheckCompleted(status == 1);
    }
}
