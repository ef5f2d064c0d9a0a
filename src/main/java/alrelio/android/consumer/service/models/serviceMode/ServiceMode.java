package alrelio.android.consumer.service.models.serviceMode;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * A way of getting the device serviced (pickup, carry-in, on-site ...) and whether it is offered here.
 */
public class ServiceMode extends JsonParcelable {
    public static final Parcelable.Creator<ServiceMode> CREATOR = new JsonParcelable.Creator<>(ServiceMode.class);

    private int ServiceTypeID;
    private String Type;
    private boolean isAvailable;
    private boolean isDeliveryAddressChangeable;

    public int getServiceTypeID() {
        return ServiceTypeID;
    }

    public String getType() {
        return Type;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isDeliveryAddressChangeable() {
        return isDeliveryAddressChangeable;
    }
}
