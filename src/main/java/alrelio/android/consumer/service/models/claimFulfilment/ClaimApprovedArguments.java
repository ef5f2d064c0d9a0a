/*
 * Holds an approved claim's sold plan ID, sold plan coverage ID and plan coverage ID, plus the
 * advance admin fee flag, and can be parcelled through JsonParcelable's creator.
 */
package alrelio.android.consumer.service.models.claimFulfilment;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * An approved claim: its plan and coverage, and whether an admin fee is paid in advance.
 */
public class ClaimApprovedArguments extends JsonParcelable {
    /**
     * Android looks up this public static CREATOR to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<ClaimApprovedArguments> CREATOR = new JsonParcelable.Creator<>(ClaimApprovedArguments.class);

    private int SoldPlanID;
    private int SoldPlanCoverageID;
    private int PlanCoverageID;
    private boolean IsAdvanceAdminFeeApplicable;

    public int getSoldPlanID() {
        return SoldPlanID;
    }

    public int getSoldPlanCoverageID() {
        return SoldPlanCoverageID;
    }

    public int getPlanCoverageID() {
        return PlanCoverageID;
    }

    public boolean isAdvanceAdminFeeApplicable() {
        return IsAdvanceAdminFeeApplicable;
    }

    /**
     * The fee flag is the only field that can change after creation, since the three IDs have no
     * setters here.
     */
    public void setAdvanceAdminFeeApplicable(boolean isAdvanceAdminFeeApplicable) {
        this.IsAdvanceAdminFeeApplicable = isAdvanceAdminFeeApplicable;
    }
}
