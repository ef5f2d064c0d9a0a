package alrelio.android.consumer.ownership.deviceDetails.deviceInfo.decorators;

/**
 * Told when a field of a form changes, so the screen can offer saving or not.
 */
public interface DeviceFieldListener {
    void updateSaveButton();
}
