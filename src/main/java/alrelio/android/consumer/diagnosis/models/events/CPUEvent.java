package alrelio.android.consumer.diagnosis.models.events;

import java.io.Serializable;

/**
 * The result event of a diagnosis test; DiagnosisUtils lists its fields by reflection, and status
 * (1 completed, 2 faulty, 0 skipped, 3 could not test, -1 not available) is the test's result.
 */
public class CPUEvent implements Serializable {
    private Integer cores;
    private String architecture;
    private Double maxFrequency;
    private Integer status;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCores(Integer cores) {
        this.cores = cores;
    }

    public void setArchitecture(String architecture) {
        this.architecture = architecture;
    }

    public void setMaxFrequency(Double maxFrequency) {
        this.maxFrequency = maxFrequency;
    }
}
