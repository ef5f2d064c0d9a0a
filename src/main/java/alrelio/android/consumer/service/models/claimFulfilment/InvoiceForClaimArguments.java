package alrelio.android.consumer.service.models.claimFulfilment;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.AttachFile;
import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * What a claim was raised with: its plan, coverage and damage, and whether an admin fee is paid in advance.
 */
public class InvoiceForClaimArguments extends JsonParcelable {
    public static final Parcelable.Creator<InvoiceForClaimArguments> CREATOR = new JsonParcelable.Creator<>(InvoiceForClaimArguments.class);

    private int SoldPlanID;
    private int SoldPlanCoverageID;
    private boolean IsAdvanceAdminFeeApplicable;
    private boolean IsClaimApprovalRequired;
    private String Damage;
    private int DamageId;
    private String DescriptionOfDamage;
    private AttachFile DescriptionVoice;

    public int getSoldPlanID() {
        return SoldPlanID;
    }

    public int getSoldPlanCoverageID() {
        return SoldPlanCoverageID;
    }

    public boolean isAdvanceAdminFeeApplicable() {
        return IsAdvanceAdminFeeApplicable;
    }

    public void setAdvanceAdminFeeApplicable(boolean isAdvanceAdminFeeApplicable) {
        this.IsAdvanceAdminFeeApplicable = isAdvanceAdminFeeApplicable;
    }

    public boolean isClaimApprovalRequired() {
        return IsClaimApprovalRequired;
    }

    public String getDamage() {
        return Damage;
    }

    public int getDamageId() {
        return DamageId;
    }

    public String getDescriptionOfDamage() {
        return DescriptionOfDamage;
    }

    public AttachFile getDescriptionVoice() {
        return DescriptionVoice;
    }
}
