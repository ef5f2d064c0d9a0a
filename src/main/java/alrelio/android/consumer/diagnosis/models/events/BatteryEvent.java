package alrelio.android.consumer.diagnosis.models.events;

import java.io.Serializable;

/**
 * The result event of a diagnosis test; DiagnosisUtils lists its fields by reflection, and status
 * (1 completed, 2 faulty, 0 skipped, 3 could not test, -1 not available) is the test's result.
 */
public class BatteryEvent implements Serializable {
    private Integer level;
    private String health;
    private Float temperature;
    private Boolean charging;
    private Integer status;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public void setCharging(Boolean charging) {
        this.charging = charging;
    }
}
