/*
 * Read-only, parcelable description of a partner service location: its partner and location IDs,
 * location name, address and firm name.
 */
package alrelio.android.consumer.service.models.serviceLocations;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * A service centre (or drop-off centre) of a partner.
 */
public class ServiceCenter extends JsonParcelable {
    /**
     * Android needs this public static CREATOR to unparcel instances, and it is built from
     * JsonParcelable.Creator for this class.
     */
    public static final Parcelable.Creator<ServiceCenter> CREATOR = new JsonParcelable.Creator<>(ServiceCenter.class);

    private int PartnerID;
    private int PartnerServiceLocationID;
    private String ServiceLocationName;
    private String Address;
    /**
     * These strings stay null if they are never filled.
     */
    private String NameOfFirm;

    public int getPartnerID() {
        return PartnerID;
    }

    public int getPartnerServiceLocationID() {
        return PartnerServiceLocationID;
    }

    public String getServiceLocationName() {
        return ServiceLocationName;
    }

    public String getAddress() {
        return Address;
    }

    public String getNameOfFirm() {
        return NameOfFirm;
    }
}
