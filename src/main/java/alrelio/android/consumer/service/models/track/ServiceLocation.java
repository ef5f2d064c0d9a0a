package alrelio.android.consumer.service.models.track;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * A partner location that takes the device in, and how it is delivered there.
 */
public class ServiceLocation extends JsonParcelable {
    public static final Parcelable.Creator<ServiceLocation> CREATOR = new JsonParcelable.Creator<>(ServiceLocation.class);

    private int PartnerID;
    private int PartnerServiceLocationID;
    private int DeliveryMode;

    public int getPartnerID() {
        return PartnerID;
    }

    public int getPartnerServiceLocationID() {
        return PartnerServiceLocationID;
    }

    public int getDeliveryMode() {
        return DeliveryMode;
    }
}
