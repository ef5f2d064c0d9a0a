package alrelio.android.consumer.service.models.serviceRequests;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A service request raised for a consumer's device.
 */
public class ConsumerServiceRequest implements Parcelable {
    private String CreatedDate;
    private int ServiceTypeID;
    private boolean IsWarrantyApplicable;
    private int ConsumerServiceRequestID;
    private int PartnerServiceLocationID;
    private ArrayList<Issue> Issues;

    public ConsumerServiceRequest() {
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public int getServiceTypeID() {
        return ServiceTypeID;
    }

    public boolean IsWarrantyApplicable() {
        return IsWarrantyApplicable;
    }

    public int getConsumerServiceRequestID() {
        return ConsumerServiceRequestID;
    }

    public void setConsumerServiceRequestID(int consumerServiceRequestID) {
        ConsumerServiceRequestID = consumerServiceRequestID;
    }

    public int getPartnerServiceLocationID() {
        return PartnerServiceLocationID;
    }

    public ArrayList<Issue> getIssues() {
        return Issues;
    }

    protected ConsumerServiceRequest(Parcel in) {
        CreatedDate = in.readString();
        ServiceTypeID = in.readInt();
        IsWarrantyApplicable = in.readByte() != 0;
        ConsumerServiceRequestID = in.readInt();
        PartnerServiceLocationID = in.readInt();
        Issues = in.createTypedArrayList(Issue.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CreatedDate);
        dest.writeInt(ServiceTypeID);
        dest.writeByte((byte) (IsWarrantyApplicable ? 1 : 0));
        dest.writeInt(ConsumerServiceRequestID);
        dest.writeInt(PartnerServiceLocationID);
        dest.writeTypedList(Issues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConsumerServiceRequest> CREATOR = new Creator<ConsumerServiceRequest>() {
        @Override
        public ConsumerServiceRequest createFromParcel(Parcel in) {
            return new ConsumerServiceRequest(in);
        }

        @Override
        public ConsumerServiceRequest[] newArray(int size) {
            return new ConsumerServiceRequest[size];
        }
    };
}
