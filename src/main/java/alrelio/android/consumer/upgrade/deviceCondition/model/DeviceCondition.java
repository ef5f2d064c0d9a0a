package alrelio.android.consumer.upgrade.deviceCondition.model;

import java.io.Serializable;

/**
 * The condition the consumer gave for the device they trade in.
 */
public class DeviceCondition implements Serializable {
    private String Title;
    private String Description;

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }
}
