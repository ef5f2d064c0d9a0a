package alrelio.android.consumer.diagnosis.models.events;

import java.io.Serializable;

/**
 * The result event of a diagnosis test; DiagnosisUtils lists its fields by reflection, and status
 * (1 completed, 2 faulty, 0 skipped, 3 could not test, -1 not available) is the test's result.
 */
public class GPSEvent implements Serializable {
    private Double latitude;
    private Double longitude;
    private Integer status;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
