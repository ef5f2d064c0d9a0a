package alrelio.android.consumer.data.models;

import java.util.HashMap;

import alrelio.android.consumer.diagnosis.models.events.DiagnosisConfigEvent;

/**
 * The app's configuration (res/raw/app_config.json, stored as "appConfig" at start): how each
 * diagnosis test shows, by test name.
 */
public class Config {
    private HashMap<String, DiagnosisConfigEvent> diagnosisConfig;
    private long CallCenterNumber;

    public HashMap<String, DiagnosisConfigEvent> getDiagnosisConfig() {
        return diagnosisConfig;
    }

    public long getCallCenterNumber() {
        return CallCenterNumber;
    }
}
