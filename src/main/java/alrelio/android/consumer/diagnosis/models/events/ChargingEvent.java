package alrelio.android.consumer.diagnosis.models.events;

import java.io.Serializable;

/**
 * The result event of a diagnosis test; DiagnosisUtils lists its fields by reflection, and status
 * (1 completed, 2 faulty, 0 skipped, 3 could not test, -1 not available) is the test's result.
 */
public class ChargingEvent implements Serializable {
    private String chargerType;
    private Integer status;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setChargerType(String chargerType) {
        this.chargerType = chargerType;
    }
}
