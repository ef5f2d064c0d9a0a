package alrelio.android.consumer.data.models;

/**
 * How far the device's unique id is verified: whether the consumer may still change it.
 */
public class VerificationStateMeta {
    private boolean IsUniqueIdEditable;

    public boolean isUniqueIdEditable() {
        return IsUniqueIdEditable;
    }
}
