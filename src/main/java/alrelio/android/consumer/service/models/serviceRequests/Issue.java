package alrelio.android.consumer.service.models.serviceRequests;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * An issue of the device that the consumer chose.
 */
public class Issue extends JsonParcelable {
    public static final Parcelable.Creator<Issue> CREATOR = new JsonParcelable.Creator<>(Issue.class);

    private String DisplayText;

    public String getDisplayText() {
        return DisplayText;
    }
}
