package alrelio.android.consumer.data.models;

/**
 * A bill (invoice) of a consumer's device, as kept by the server: a file of the device.
 */
public class BillDocument extends AttachFile {
    private String FileName;

    public String getFileName() {
        return FileName;
    }
}
