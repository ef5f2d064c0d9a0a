/*
 * Holds one past diagnosis run as Gson builds it from JSON: the run's date, type and overall
 * status, plus one map per event model, each from a test name to that test's result event. Fields
 * with @SerializedName take their JSON keys from the annotation, while type and status take theirs
 * from the field name. A model absent from the JSON leaves its map null, so readers must check
 * each map before use. The getters return the stored maps themselves, so changes made through them
 * change this object.
 */
package alrelio.android.consumer.diagnosis.models.events;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One past diagnosis run: when it ran, its type and overall status (1 all good, 2 issues found),
 * and its test results grouped by event model, each keyed by the test's name.
 */
public class DiagnosisData {
    /**
     * CreatedDate is kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("CreatedDate")
    private String createdDate;
    private String type;
    /**
     * This is a primitive int, so it stays 0 when the JSON has no status, which is neither 1 nor
     * 2.
     */
    private int status;
    @SerializedName("BatteryEvent")
    private HashMap<String, BatteryEvent> batteryEvent;
    @SerializedName("StatusEvent")
    private HashMap<String, StatusEvent> statusEvent;
    @SerializedName("ChargingEvent")
    private HashMap<String, ChargingEvent> chargingEvent;
    @SerializedName("NetworkEvent")
    private HashMap<String, NetworkEvent> networkEvent;
    @SerializedName("WifiEvent")
    private HashMap<String, WifiEvent> wifiEvent;
    @SerializedName("ValueEvent")
    private HashMap<String, ValueEvent> valueEvent;
    @SerializedName("StorageEvent")
    private HashMap<String, StorageEvent> storageEvent;
    /**
     * The JSON key SensorEvent fills this field, so renaming the field keeps the mapping as long
     * as the annotation stays.
     */
    @SerializedName("SensorEvent")
    private HashMap<String, SensorDataEvent> senorDataEvent;
    @SerializedName("CPUEvent")
    private HashMap<String, CPUEvent> cpuEvent;
    @SerializedName("GPSEvent")
    private HashMap<String, GPSEvent> gpsEvent;
    @SerializedName("PhoneEvent")
    private HashMap<String, PhoneEvent> phoneEvent;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Takes an Integer but stores it into an int, so passing null throws a NullPointerException on
     * unboxing.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public HashMap<String, BatteryEvent> getBatteryEvent() {
        return batteryEvent;
    }

    public void setBatteryEvent(HashMap<String, BatteryEvent> batteryEvent) {
        this.batteryEvent = batteryEvent;
    }

    public HashMap<String, StatusEvent> getStatusEvent() {
        return statusEvent;
    }

    public void setStatusEvent(HashMap<String, StatusEvent> statusEvent) {
        this.statusEvent = statusEvent;
    }

    public HashMap<String, ChargingEvent> getChargingEvent() {
        return chargingEvent;
    }

    public void setChargingEvent(HashMap<String, ChargingEvent> chargingEvent) {
        this.chargingEvent = chargingEvent;
    }

    public HashMap<String, NetworkEvent> getNetworkEvent() {
        return networkEvent;
    }

    public void setNetworkEvent(HashMap<String, NetworkEvent> networkEvent) {
        this.networkEvent = networkEvent;
    }

    public HashMap<String, WifiEvent> getWifiEvent() {
        return wifiEvent;
    }

    public void setWifiEvent(HashMap<String, WifiEvent> wifiEvent) {
        this.wifiEvent = wifiEvent;
    }

    /**
     * There is no setter, so outside code cannot replace this map; Gson fills it by reflection
     * from the ValueEvent key.
     */
    public HashMap<String, ValueEvent> getValueEvent() {
        return valueEvent;
    }

    public HashMap<String, StorageEvent> getStorageEvent() {
        return storageEvent;
    }

    public void setStorageEvent(HashMap<String, StorageEvent> storageEvent) {
        this.storageEvent = storageEvent;
    }

    public HashMap<String, SensorDataEvent> getSenorDataEvent() {
        return senorDataEvent;
    }

    public void setSenorDataEvent(HashMap<String, SensorDataEvent> senorDataEvent) {
        this.senorDataEvent = senorDataEvent;
    }

    public HashMap<String, CPUEvent> getCpuEvent() {
        return cpuEvent;
    }

    public void setCpuEvent(HashMap<String, CPUEvent> cpuEvent) {
        this.cpuEvent = cpuEvent;
    }

    public HashMap<String, GPSEvent> getGpsEvent() {
        return gpsEvent;
    }

    public void setGpsEvent(HashMap<String, GPSEvent> gpsEvent) {
        this.gpsEvent = gpsEvent;
    }

    public HashMap<String, PhoneEvent> getPhoneEvent() {
        return phoneEvent;
    }

    public void setPhoneEvent(HashMap<String, PhoneEvent> phoneEvent) {
        this.phoneEvent = phoneEvent;
    }
}
