/*
 * Read-only record of a raised claim: its request, service type, consumer and product IDs and its
 * reference string, with getters only and a Parcelable creator.
 */
package alrelio.android.consumer.service.models.claimFulfilment;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * A claim raised for a device, as the server sends it.
 */
public class ConsumerClaimRequest extends JsonParcelable {
    /**
     * Android's Parcelable contract requires this field to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<ConsumerClaimRequest> CREATOR = new JsonParcelable.Creator<>(ConsumerClaimRequest.class);

    private int ConsumerServiceRequestID;
    private int ServiceTypeID;
    private int ConsumerID;
    private int ConsumerProductID;
    /**
     * Stays null when it is never filled, while the int IDs default to 0.
     */
    private String ReferenceID;

    public int getConsumerServiceRequestID() {
        return ConsumerServiceRequestID;
    }

    public int getServiceTypeID() {
        return ServiceTypeID;
    }

    public int getConsumerID() {
        return ConsumerID;
    }

    public int getConsumerProductID() {
        return ConsumerProductID;
    }

    public String getReferenceID() {
        return ReferenceID;
    }
}
