/*
 * Describes one logistics partner from JSON: its ids and names, a remark, drop-off instructions
 * and the slots it can serve. As a JsonParcelable it travels through a Bundle as its Gson JSON.
 */
package alrelio.android.consumer.data.models;

import android.os.Parcelable;

import java.util.ArrayList;

import alrelio.android.consumer.service.models.schedule.ScheduleDate;
import alrelio.android.consumer.service.models.serviceRequests.DropOffInstructions;

/**
 * A logistics partner that picks up and returns the device.
 */
public class Vendor extends JsonParcelable {
    public static final Parcelable.Creator<Vendor> CREATOR = new JsonParcelable.Creator<>(Vendor.class);

    private int VendorID;
    private String DisplayName;
    private String VendorName;
    private String VendorRemark;
    private int IsDocRequired;
    private DropOffInstructions VendorInstructions;
    private ArrayList<ScheduleDate> VendorAvailableSlots;

    public int getVendorID() {
        return VendorID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getVendorName() {
        return VendorName;
    }

    public String getVendorRemark() {
        return VendorRemark;
    }

    /**
     * An int, not a boolean, and returned raw; it is 0 when the JSON omits it.
     */
    public int getIsDocRequired() {
        return IsDocRequired;
    }

    public DropOffInstructions getVendorInstructions() {
        return VendorInstructions;
    }

    /**
     * Null rather than empty when the server sends no slots.
     */
    public ArrayList<ScheduleDate> getVendorAvailableSlots() {
        return VendorAvailableSlots;
    }
}
