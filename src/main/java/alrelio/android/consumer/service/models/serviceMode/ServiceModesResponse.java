/*
 * Read-only answer on which service modes a product can get. It carries the mode list; the
 * service, self-courier and drop-off locations; the brand; pickup and drop-off instructions;
 * serviceability with its message; support contacts; and the logistics partner fields. It has
 * getters only and is not Parcelable, and its partner fields repeat those of
 * LogisticsPartnerResponse by name.
 */
package alrelio.android.consumer.service.models.serviceMode;

import java.util.ArrayList;

import alrelio.android.consumer.data.models.Brand;
import alrelio.android.consumer.data.models.SupportInfo;
import alrelio.android.consumer.data.models.Vendor;
import alrelio.android.consumer.service.models.serviceLocations.ServiceCenter;
import alrelio.android.consumer.service.models.serviceRequests.DropOffInstructions;
import alrelio.android.consumer.service.models.serviceRequests.PickupInstructions;
import alrelio.android.consumer.service.models.track.ServiceLocation;

/**
 * The service modes offered for a product at an address, with the centres, partners and support contacts behind them.
 */
public class ServiceModesResponse {
    private ArrayList<ServiceMode> modes;
    /**
     * Service and drop-off locations are ServiceCenter lists, while self-courier locations are
     * ServiceLocation, so the two kinds cannot be put in one list.
     */
    private ArrayList<ServiceCenter> serviceLocations;
    private ArrayList<ServiceLocation> selfCourierServiceLocations;
    private ArrayList<ServiceCenter> dropOffLocations;
    private Brand brand;
    private boolean isDropOffLocationAvailable;
    /**
     * Held as a plain URL string, and nothing here checks it.
     */
    private String dropOffLocationsURL;
    /**
     * An int rather than a boolean, unlike the other flags. The getter returns it as is, so
     * callers compare its value themselves.
     */
    private int IsAdvanceChargeApplicable;
    private PickupInstructions pickupInstructions;
    private ArrayList<Vendor> dropOffVendorList;
    private DropOffInstructions dropOffInstructions;
    /**
     * A boolean defaults to false when it is not filled, so an unfilled response reads as not
     * serviceable.
     */
    private boolean isServiceable;
    private String noServiceMessage;
    private SupportInfo contactDetails;
    private int PartnerID;
    private int PartnerServiceLocationID;
    private int DeliveryMode;
    private boolean isDedicatedDialog;
    private boolean isChooseLogisticsPartner;
    private ArrayList<Vendor> vendorList;
    /**
     * The getters return lists and objects as they are, null included, so a loop over getModes()
     * on an unfilled response throws.
     */
    private ServiceLocation dropOffServicePartner;

    public ArrayList<ServiceMode> getModes() {
        return modes;
    }

    public ArrayList<ServiceCenter> getServiceLocations() {
        return serviceLocations;
    }

    public ArrayList<ServiceLocation> getSelfCourierServiceLocations() {
        return selfCourierServiceLocations;
    }

    public ArrayList<ServiceCenter> getDropOffLocations() {
        return dropOffLocations;
    }

    public Brand getBrand() {
        return brand;
    }

    public boolean isDropOffLocationAvailable() {
        return isDropOffLocationAvailable;
    }

    public String getDropOffLocationsURL() {
        return dropOffLocationsURL;
    }

    public int getIsAdvanceChargeApplicable() {
        return IsAdvanceChargeApplicable;
    }

    public PickupInstructions getPickupInstructions() {
        return pickupInstructions;
    }

    public ArrayList<Vendor> getDropOffVendorList() {
        return dropOffVendorList;
    }

    public DropOffInstructions getDropOffInstructions() {
        return dropOffInstructions;
    }

    public boolean isServiceable() {
        return isServiceable;
    }

    public String getNoServiceMessage() {
        return noServiceMessage;
    }

    public SupportInfo getContactDetails() {
        return contactDetails;
    }

    public int getPartnerID() {
        return PartnerID;
    }

    public int getPartnerServiceLocationID() {
        return PartnerServiceLocationID;
    }

    public int getDeliveryMode() {
        return DeliveryMode;
    }

    public boolean isDedicatedDialog() {
        return isDedicatedDialog;
    }

    public boolean isChooseLogisticsPartner() {
        return isChooseLogisticsPartner;
    }

    public ArrayList<Vendor> getVendorList() {
        return vendorList;
    }

    public ServiceLocation getDropOffServicePartner() {
        return dropOffServicePartner;
    }
}
