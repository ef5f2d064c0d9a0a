/*
 * Holds one service request. It carries the request, consumer, product and brand IDs; the address
 * with its coordinates; a delivery address; the partner and location; a description and issues;
 * the schedule; payment references; and plan coverage. Most fields are filled one at a time
 * through setters, and the object can be passed in a Bundle, which is how
 * DownloadPickupDocumentsFragment reads it. Some fields have only getters here (created date,
 * token, warranty, issues, document download, walk-in), and others have only setters (request
 * type, partner ID, delivery mode, urgency, plan IDs).
 */
package alrelio.android.consumer.service.models.serviceRequests;

import android.os.Parcelable;

import java.util.ArrayList;

import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * A service request raised for a consumer's device.
 */
public class ConsumerServiceRequest extends JsonParcelable {
    /**
     * Bundle.getParcelable uses this public static CREATOR to rebuild the object, as
     * DownloadPickupDocumentsFragment does.
     */
    public static final Parcelable.Creator<ConsumerServiceRequest> CREATOR = new JsonParcelable.Creator<>(ConsumerServiceRequest.class);

    /**
     * Kept as the String it arrives in, and this class neither parses nor formats it.
     */
    private String CreatedDate;
    private int ServiceTypeID;
    /**
     * Read through IsWarrantyApplicable(), whose capitalised name differs from the other getters.
     */
    private boolean IsWarrantyApplicable;
    private int ConsumerServiceRequestID;
    private int ConsumerID;
    private int ConsumerProductID;
    private int BrandID;
    private String ReferenceID;
    /**
     * Token and ReferenceID are both strings, but only ReferenceID has a setter here.
     */
    private String Token;
    private String RequestType;
    private String AddressType;
    private String Address;
    private String Landmark;
    private String UserLandmark;
    /**
     * PinCode and Zipcode are separate fields with their own setters. Neither is copied into the
     * other, so a caller must set whichever one it relies on.
     */
    private String PinCode;
    private String Zipcode;
    private String City;
    private String State;
    /**
     * StateID sits beside the State name. They are set separately, so both need updating to stay
     * in step.
     */
    private int StateID;
    private String RegionCode;
    /**
     * Coordinates default to 0.0, so an unset location cannot be told apart from one at latitude
     * and longitude zero.
     */
    private double Lat;
    private double Lng;
    /**
     * An int ID that reads 0 when no favourite location was set.
     */
    private int ConsumerFavouriteLocationID;
    /**
     * Stored by reference, because setDeliveryAddress keeps the object it is passed, so later
     * changes to that object show here.
     */
    private ConsumerAddress DeliveryAddress;
    private int PartnerID;
    private int PartnerServiceLocationID;
    private int DeliveryMode;
    private String Description;
    /**
     * getIssues returns the list itself, which is null when it was not filled, and this class has
     * no setter for it.
     */
    private ArrayList<Issue> Issues;
    /**
     * The scheduled date and the from and to times are three independent strings, and nothing here
     * checks that the from time comes before the to time.
     */
    private String ScheduledDateTime;
    private String ScheduledFromTime;
    private String ScheduledToTime;
    private boolean IsUrgent;
    /**
     * Both payment IDs are strings with getters and setters, and they stay null until set.
     */
    private String PaymentID;
    private String PaymentProcessID;
    /**
     * The plan IDs have setters only in this class.
     */
    private int SoldPlanID;
    private int SoldPlanCoverageID;
    private int PlanCoverageID;
    /**
     * IsDocDownload and IsWalkin default to false, and this class has only getters for them.
     */
    private boolean IsDocDownload;
    private boolean IsWalkin;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public int getServiceTypeID() {
        return ServiceTypeID;
    }

    public void setServiceTypeID(int serviceTypeID) {
        this.ServiceTypeID = serviceTypeID;
    }

    public boolean IsWarrantyApplicable() {
        return IsWarrantyApplicable;
    }

    public int getConsumerServiceRequestID() {
        return ConsumerServiceRequestID;
    }

    public void setConsumerServiceRequestID(int consumerServiceRequestID) {
        this.ConsumerServiceRequestID = consumerServiceRequestID;
    }

    public int getConsumerID() {
        return ConsumerID;
    }

    public void setConsumerID(int consumerID) {
        this.ConsumerID = consumerID;
    }

    public int getConsumerProductID() {
        return ConsumerProductID;
    }

    public void setConsumerProductID(int consumerProductID) {
        this.ConsumerProductID = consumerProductID;
    }

    public int getBrandID() {
        return BrandID;
    }

    public void setBrandID(int brandID) {
        this.BrandID = brandID;
    }

    public String getReferenceID() {
        return ReferenceID;
    }

    public void setReferenceID(String referenceID) {
        this.ReferenceID = referenceID;
    }

    public String getToken() {
        return Token;
    }

    public void setRequestType(String requestType) {
        this.RequestType = requestType;
    }

    public String getAddressType() {
        return AddressType;
    }

    public void setAddressType(String addressType) {
        this.AddressType = addressType;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getLandmark() {
        return Landmark;
    }

    public void setLandmark(String landmark) {
        this.Landmark = landmark;
    }

    public String getUserLandmark() {
        return UserLandmark;
    }

    public void setUserLandmark(String userLandmark) {
        this.UserLandmark = userLandmark;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        this.PinCode = pinCode;
    }

    public String getZipcode() {
        return Zipcode;
    }

    public void setZipcode(String zipcode) {
        this.Zipcode = zipcode;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        this.State = state;
    }

    public int getStateID() {
        return StateID;
    }

    public void setStateID(int stateID) {
        this.StateID = stateID;
    }

    public String getRegionCode() {
        return RegionCode;
    }

    public void setRegionCode(String regionCode) {
        this.RegionCode = regionCode;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        this.Lat = lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        this.Lng = lng;
    }

    public int getConsumerFavouriteLocationID() {
        return ConsumerFavouriteLocationID;
    }

    public void setConsumerFavouriteLocationID(int consumerFavouriteLocationID) {
        this.ConsumerFavouriteLocationID = consumerFavouriteLocationID;
    }

    public ConsumerAddress getDeliveryAddress() {
        return DeliveryAddress;
    }

    public void setDeliveryAddress(ConsumerAddress deliveryAddress) {
        this.DeliveryAddress = deliveryAddress;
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

    public void setDeliveryMode(int deliveryMode) {
        this.DeliveryMode = deliveryMode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public ArrayList<Issue> getIssues() {
        return Issues;
    }

    public String getScheduledDateTime() {
        return ScheduledDateTime;
    }

    public void setScheduledDateTime(String scheduledDateTime) {
        this.ScheduledDateTime = scheduledDateTime;
    }

    public String getScheduledFromTime() {
        return ScheduledFromTime;
    }

    public void setScheduledFromTime(String scheduledFromTime) {
        this.ScheduledFromTime = scheduledFromTime;
    }

    public String getScheduledToTime() {
        return ScheduledToTime;
    }

    public void setScheduledToTime(String scheduledToTime) {
        this.ScheduledToTime = scheduledToTime;
    }

    public void setIsUrgent(boolean isUrgent) {
        this.IsUrgent = isUrgent;
    }

    public String getPaymentID() {
        return PaymentID;
    }

    public String getPaymentProcessID() {
        return PaymentProcessID;
    }

    public void setPaymentID(String paymentID) {
        this.PaymentID = paymentID;
    }

    public void setPaymentProcessID(String paymentProcessID) {
        this.PaymentProcessID = paymentProcessID;
    }

    public void setSoldPlanID(int soldPlanID) {
        this.SoldPlanID = soldPlanID;
    }

    public void setSoldPlanCoverageID(int soldPlanCoverageID) {
        this.SoldPlanCoverageID = soldPlanCoverageID;
    }

    public void setPlanCoverageID(int planCoverageID) {
        this.PlanCoverageID = planCoverageID;
    }

    public boolean isDocDownload() {
        return IsDocDownload;
    }

    public boolean isWalkin() {
        return IsWalkin;
    }

    /**
     * Returns 0, meaning the parcelled contents hold no file descriptors in the sense of the
     * Parcelable flag.
     */
    public int describeContents() {
        return 0;
    }
}
