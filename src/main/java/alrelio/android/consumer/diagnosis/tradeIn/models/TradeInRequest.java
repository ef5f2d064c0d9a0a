/*
 * Carries one trade-in request between screens as a Parcelable and is also read from JSON by Gson,
 * where only tradeInId has a renamed key.
 */
package alrelio.android.consumer.diagnosis.tradeIn.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A trade-in of this device: its request id, and the diagnosis that values it (its reference id
 * and unique id, set when the diagnosis is saved).
 */
public class TradeInRequest implements Parcelable {
    /**
     * Uses the JSON key TradeInRequestID; the other two fields use their own field names as keys.
     */
    @SerializedName("TradeInRequestID")
    private int tradeInId;
    private String referenceId;
    private String diagnosisUniqueId;

    /**
     * Leaves tradeInId at 0 and both strings null until they are set.
     */
    public TradeInRequest() {
    }

    /**
     * Reads in writeToParcel's order: the int, then the two strings. Swapping the strings on one
     * side only would swap the reference and diagnosis ids.
     */
    protected TradeInRequest(Parcel in) {
        tradeInId = in.readInt();
        referenceId = in.readString();
        diagnosisUniqueId = in.readString();
    }

    public static final Creator<TradeInRequest> CREATOR = new Creator<TradeInRequest>() {
        @Override
        public TradeInRequest createFromParcel(Parcel in) {
            return new TradeInRequest(in);
        }

        @Override
        public TradeInRequest[] newArray(int size) {
            return new TradeInRequest[size];
        }
    };

    public int getTradeInId() {
        return tradeInId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setDiagnosisUniqueId(String diagnosisUniqueId) {
        this.diagnosisUniqueId = diagnosisUniqueId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tradeInId);
        dest.writeString(referenceId);
        dest.writeString(diagnosisUniqueId);
    }
}
