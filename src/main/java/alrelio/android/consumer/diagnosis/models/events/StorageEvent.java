package alrelio.android.consumer.diagnosis.models.events;

import java.io.Serializable;

/**
 * The result event of a diagnosis test; DiagnosisUtils lists its fields by reflection, and status
 * (1 completed, 2 faulty, 0 skipped, 3 could not test, -1 not available) is the test's result.
 */
public class StorageEvent implements Serializable {
    private Double total;
    private Double available;
    private Integer status;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setAvailable(Double available) {
        this.available = available;
    }
}
