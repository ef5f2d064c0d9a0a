package alrelio.android.consumer.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The plan the server has sold for a device and that a payment pays for: its id, the change the
 * server asks for (2: a change to another plan), and the plans it may be paid or changed as.
 */
public class SoldPlan implements Parcelable {
    private int SoldPlanID;
    private int ChangeStatus;
    private String PlanActivationCode;
    private ArrayList<PlanDetail> EligiblePlans;

    public SoldPlan() {
    }

    public int getSoldPlanID() {
        return SoldPlanID;
    }

    public int getChangeStatus() {
        return ChangeStatus;
    }

    public String getPlanActivationCode() {
        return PlanActivationCode;
    }

    public ArrayList<PlanDetail> getEligiblePlans() {
        return EligiblePlans;
    }

    public void setEligiblePlans(ArrayList<PlanDetail> eligiblePlans) {
        EligiblePlans = eligiblePlans;
    }

    /**
     * The eligible plan with the given change status, or null.
     */
    public PlanDetail getPlanDetail(int changeStatus) {
        if (EligiblePlans != null)
            for (PlanDetail plan : EligiblePlans)
                if (plan.getChangeStatus() == changeStatus) return plan;
        return null;
    }

    // Parcelled as its JSON, so that its plans travel with it.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SoldPlan> CREATOR = new Creator<SoldPlan>() {
        @Override
        public SoldPlan createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), SoldPlan.class);
        }

        @Override
        public SoldPlan[] newArray(int size) {
            return new SoldPlan[size];
        }
    };
}
