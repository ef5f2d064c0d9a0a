package alrelio.android.consumer.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import alrelio.android.consumer.data.models.SoldPlanCoverageDetails;

/**
 * A plan offered for a device, as the server sends it; once sold, its sold plan id.
 */
public class PlanDetail implements Parcelable {
    private int PlanID;
    private String PlanName;
    private String PlanDisplayName;
    private String PlanType;
    private int Group;
    private double PlanPrice;
    private int SoldPlanID;
    private List CustomPlanAnswers;

    public int getPlanID() {
        return PlanID;
    }

    public String getPlanName() {
        return PlanName;
    }

    public String getPlanDisplayName() {
        return PlanDisplayName;
    }

    public String getPlanType() {
        return PlanType;
    }

    public int getGroup() {
        return Group;
    }

    public double getPlanPrice() {
        return PlanPrice;
    }

    public int getSoldPlanID() {
        return SoldPlanID;
    }

    public void setSoldPlanID(int soldPlanID) {
        SoldPlanID = soldPlanID;
    }

    public void setCustomPlanAnswers(List customPlanAnswers) {
        CustomPlanAnswers = customPlanAnswers;
    }

    protected PlanDetail(Parcel in) {
        PlanID = in.readInt();
        PlanName = in.readString();
        PlanDisplayName = in.readString();
        PlanType = in.readString();
        Group = in.readInt();
        PlanPrice = in.readDouble();
        SoldPlanID = in.readInt();
        CustomPlanAnswers = in.readArrayList(PlanDetail.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PlanID);
        dest.writeString(PlanName);
        dest.writeString(PlanDisplayName);
        dest.writeString(PlanType);
        dest.writeInt(Group);
        dest.writeDouble(PlanPrice);
        dest.writeInt(SoldPlanID);
        dest.writeList(CustomPlanAnswers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlanDetail> CREATOR = new Creator<PlanDetail>() {
        @Override
        public PlanDetail createFromParcel(Parcel in) {
            return new PlanDetail(in);
        }

        @Override
        public PlanDetail[] newArray(int size) {
            return new PlanDetail[size];
        }
    };

    // A plan sold for the device: its status (1 active) and the covers a claim is raised under
    private int Status;
    private ArrayList<SoldPlanCoverageDetails> SoldPlanCoverages;

    public int getStatus() {
        return Status;
    }

    public ArrayList<SoldPlanCoverageDetails> getSoldPlanCoverages() {
        return SoldPlanCoverages;
    }
}
