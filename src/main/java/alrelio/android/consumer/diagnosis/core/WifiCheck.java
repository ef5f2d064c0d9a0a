package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.WifiEvent;

/**
 * Wi-Fi (feature 6): completed when Wi-Fi is on, with the connection's signal and link speed when
 * connected. In a run the user started (source 1) Wi-Fi is switched on where the system still lets
 * an app do so (up to Android 9); Wi-Fi left off could not be tested. A person present (interactive)
 * is first asked to turn off a running hotspot. Not available on a device without Wi-Fi.
 */
public class WifiCheck extends DiagnosisCheck implements DiagnosisContracts.WifiPresenter {
    private final Context context;

    public WifiCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.context = context;
    }

    @Override
    public void start(boolean interactive, int sourceKey) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            finish(-1);
            return;
        }
        if (interactive && isHotspotOn(wifi)) {
            view.onHotspotEnabled();
            return;
        }
        if (!wifi.isWifiEnabled() && sourceKey == 1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            wifi.setWifiEnabled(true);
        }
        if (!wifi.isWifiEnabled()) {
            finish(3);
            return;
        }
        WifiEvent event = event(WifiEvent.class);
        WifiInfo info = wifi.getConnectionInfo();
        boolean connected = info != null && info.getNetworkId() != -1;
        event.setConnected(connected);
        if (connected) {
            event.setSignalStrength(info.getRssi());
            event.setLinkSpeed(info.getLinkSpeed());
        }
        finish(1);
    }

    /**
     * The hotspot state is not public API; where it can't be read, no hotspot is assumed.
     */
    private static boolean isHotspotOn(WifiManager wifi) {
        try {
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifi);
        } catch (Exception e) {
            return false;
        }
    }

    private void finish(int status) {
        WifiEvent event = event(WifiEvent.class);
        event.setStatus(status);
        feature.setStatus(status);
        view.onWifiCheckCompleted(status == 1);
    }
}
