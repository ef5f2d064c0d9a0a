/*
 * Holds one attachment's type and file path plus the id of the service request it is tied to, and
 * passes through intents via JsonParcelable's creator. The request id has no constructor argument
 * and is set afterwards with setConsumerServiceRequestId.
 */
package alrelio.android.consumer.data.models;

import android.os.Parcelable;

/**
 * A file (image or audio) that describes an issue, and the request it belongs to.
 */
public class AttachFile extends JsonParcelable {
    public static final Parcelable.Creator<AttachFile> CREATOR = new JsonParcelable.Creator<>(AttachFile.class);

    private String Type;
    private String FilePath;
    private int ConsumerServiceRequestID;

    public AttachFile() {
    }

    public AttachFile(String type, String filePath) {
        this.Type = type;
        this.FilePath = filePath;
    }

    public String getType() {
        return Type;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setConsumerServiceRequestId(int consumerServiceRequestID) {
        this.ConsumerServiceRequestID = consumerServiceRequestID;
    }
}
