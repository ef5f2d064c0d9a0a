/*
 * Holds the logistics partner choice for a request: partner and location IDs, a delivery mode, two
 * boolean flags, two vendor lists and a drop-off service location. It is a plain mutable holder,
 * not Parcelable. Its fields share their names with the partner fields of ServiceModesResponse.
 */
package alrelio.android.consumer.service.models.serviceLocations;

import java.util.ArrayList;

import alrelio.android.consumer.data.models.Vendor;
import alrelio.android.consumer.service.models.track.ServiceLocation;

/**
 * The logistics partners of a pickup or drop-off and how the consumer chooses among them.
 */
public class LogisticsPartnerResponse {
    private int PartnerID;
    private int PartnerServiceLocationID;
    /**
     * DeliveryMode is a bare int, and no constants or checks here restrict its values.
     */
    private int DeliveryMode;
    private boolean isDedicatedDialog;
    private boolean isChooseLogisticsPartner;
    /**
     * The setters store the list references they are given, so later changes to a passed list show
     * through this object.
     */
    private ArrayList<Vendor> VendorList;
    private ArrayList<Vendor> DropOffVendorList;
    /**
     * Null until set. A ServiceLocation carries its own partner ID, location ID and delivery mode,
     * which may differ from the top-level fields.
     */
    private ServiceLocation DropOffServicePartner;

    public int getPartnerID() {
        return PartnerID;
    }

    public void setPartnerID(int partnerID) {
        this.PartnerID = partnerID;
    }

    public int getPartnerServiceLocationID() {
        return PartnerServiceLocationID;
    }

    public void setPartnerServiceLocationID(int partnerServiceLocationID) {
        this.PartnerServiceLocationID = partnerServiceLocationID;
    }

    public int getDeliveryMode() {
        return DeliveryMode;
    }

    public void setDeliveryMode(int deliveryMode) {
        this.DeliveryMode = deliveryMode;
    }

    public boolean isDedicatedDialog() {
        return isDedicatedDialog;
    }

    public void setDedicatedDialog(boolean isDedicatedDialog) {
        this.isDedicatedDialog = isDedicatedDialog;
    }

    public boolean isChooseLogisticsPartner() {
        return isChooseLogisticsPartner;
    }

    public void setChooseLogisticsPartner(boolean isChooseLogisticsPartner) {
        this.isChooseLogisticsPartner = isChooseLogisticsPartner;
    }

    public ArrayList<Vendor> getVendorList() {
        return VendorList;
    }

    public void setVendorList(ArrayList<Vendor> vendorList) {
        this.VendorList = vendorList;
    }

    public void setDropOffVendorList(ArrayList<Vendor> dropOffVendorList) {
        this.DropOffVendorList = dropOffVendorList;
    }

    public ServiceLocation getDropOffServicePartner() {
        return DropOffServicePartner;
    }

    public void setDropOffServicePartner(ServiceLocation dropOffServicePartner) {
        this.DropOffServicePartner = dropOffServicePartner;
    }
}
