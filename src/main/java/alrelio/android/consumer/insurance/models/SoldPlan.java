/*
 * Holds a sold plan's id, change status, activation code and eligible plans, and parcels through
 * the JsonParcelable base with a Creator made for this class. getPlanDetail picks one eligible
 * plan by the change status the server set on it.
 */
package alrelio.android.consumer.insurance.models;

import java.util.ArrayList;
import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * A plan sold for a consumer's device, as the server sends it.
 */
public class SoldPlan extends JsonParcelable {
    /**
     * Android finds a Parcelable's creator through this public static field named CREATOR; it is
     * bound to SoldPlan.class.
     */
    public static final Parcelable.Creator<SoldPlan> CREATOR = new JsonParcelable.Creator<>(SoldPlan.class);
    private int SoldPlanID;
    private int ChangeStatus;
    private String PlanActivationCode;
    private ArrayList<PlanDetail> EligiblePlans;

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
        // Returns the first match in list order: with eligible plans of change status 1 and -1,
        // getPlanDetail(-1) returns the second, and getPlanDetail(0) returns null.
        if (EligiblePlans != null)
            for (PlanDetail plan : EligiblePlans)
                if (plan.getChangeStatus() == changeStatus) return plan;
        return null;
    }

    public int describeContents() {
        return 0;
    }
}
