package alrelio.android.consumer.diagnosis.models.events;

import java.io.Serializable;

/**
 * The result event of a diagnosis test; DiagnosisUtils lists its fields by reflection, and status
 * (1 completed, 2 faulty, 0 skipped, 3 could not test, -1 not available) is the test's result.
 */
public class WifiEvent implements Serializable {
    private Boolean connected;
    private Integer signalStrength;
    private Integer linkSpeed;
    private Integer status;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setConnected(Boolean connected) {
        this.connected = connected;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setLinkSpeed(Integer linkSpeed) {
        this.linkSpeed = linkSpeed;
    }
}
