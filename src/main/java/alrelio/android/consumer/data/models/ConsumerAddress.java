/*
 * Holds one consumer address with its place fields, coordinates as strings and region, and parcels
 * through JsonParcelable's creator. Besides plain getters and setters it compares itself with
 * another address in two tiers: hasServiceAvailabilityChanged looks only at the place fields, and
 * hasChanged adds the descriptive fields and the saved-location id on top.
 */
package alrelio.android.consumer.data.models;

import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An address of the consumer (a favourite location), as the server keeps it.
 */
public class ConsumerAddress extends JsonParcelable {
    public static final Parcelable.Creator<ConsumerAddress> CREATOR = new JsonParcelable.Creator<>(ConsumerAddress.class);

    /**
     * Stays 0 until set, as int fields default to zero; hasChanged counts a differing id as a
     * change.
     */
    private int ConsumerFavouriteLocationID;
    private int ConsumerID;
    private String AddressType;
    private String Address;
    private String Landmark;
    private String UserLandmark;
    private String Pincode;
    private String Zipcode;
    private String City;
    private String State;
    /**
     * Exposed as getStateId and setStateId, and compared by neither change check, nor are
     * ConsumerID and RegionCode.
     */
    private int StateID;
    /**
     * Coordinates are kept as strings and compared as text, so "12.50" against "12.5" counts as a
     * change.
     */
    private String Lat;
    private String Lng;
    private String RegionCode;

    public int getConsumerFavouriteLocationID() {
        return ConsumerFavouriteLocationID;
    }

    public void setConsumerFavouriteLocationID(int consumerFavouriteLocationID) {
        this.ConsumerFavouriteLocationID = consumerFavouriteLocationID;
    }

    public void setConsumerID(int consumerID) {
        this.ConsumerID = consumerID;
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

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        this.Pincode = pincode;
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

    public int getStateId() {
        return StateID;
    }

    public void setStateId(int stateID) {
        this.StateID = stateID;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        this.Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        this.Lng = lng;
    }

    public String getRegionCode() {
        return RegionCode;
    }

    public void setRegionCode(String regionCode) {
        this.RegionCode = regionCode;
    }

    public ConsumerAddress() {
    }

    /**
     * Sets address, landmark, pincode, city and state only; zipcode, user landmark, coordinates,
     * ids and region stay null or zero.
     */
    public ConsumerAddress(String address, String landmark, String pincode, String city, String state) {
        this.Address = address;
        this.Landmark = landmark;
        this.Pincode = pincode;
        this.City = city;
        this.State = state;
    }

    /**
     * Any shown or kept field differs from the other address.
     */
    public boolean hasChanged(ConsumerAddress other) {
        // Place fields are checked first and the rest short-circuit after any difference;
        // TextUtils.equals treats two nulls as equal and null against a value as different.
        // Example: two addresses differing only in UserLandmark give true here but false from
        // hasServiceAvailabilityChanged. other must not be null.
        return hasServiceAvailabilityChanged(other) || !TextUtils.equals(AddressType, other.AddressType)
                || !TextUtils.equals(Address, other.Address) || !TextUtils.equals(Landmark, other.Landmark)
                || !TextUtils.equals(UserLandmark, other.UserLandmark) || ConsumerFavouriteLocationID != other.ConsumerFavouriteLocationID;
    }

    /**
     * A field that decides which services reach the address (its place) differs.
     */
    public boolean hasServiceAvailabilityChanged(ConsumerAddress other) {
        // Pincode and Zipcode are both checked, so a change in either counts; an empty string
        // against null also counts, since TextUtils.equals calls them different.
        return !TextUtils.equals(Pincode, other.Pincode) || !TextUtils.equals(Zipcode, other.Zipcode) || !TextUtils.equals(City, other.City)
                || !TextUtils.equals(State, other.State) || !TextUtils.equals(Lat, other.Lat) || !TextUtils.equals(Lng, other.Lng);
    }
}
