package alrelio.android.consumer.data.models;

/**
 * A bill (invoice) of a consumer's device, as kept by the server.
 */
public class BillDocument {
    private String FileName;

    public String getFileName() {
        return FileName;
    }
}
