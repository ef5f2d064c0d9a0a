package alrelio.android.consumer.diagnosis.models.events;

import java.io.Serializable;

/**
 * One row of a test's details: a field's display name and its value with unit.
 */
public class EventInfo implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
