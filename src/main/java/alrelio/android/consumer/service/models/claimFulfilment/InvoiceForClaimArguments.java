/*
 * Carries a claim's setup: its plan and coverage IDs, consumer, product and service type, the
 * damage chosen and described, and the claim-form answers about the incident and the device. Most
 * fields have both a getter and a setter and are filled one at a time, so the object is built up
 * in place rather than in one call. A few fields have getters only: the places of damage and
 * device, the two switch-on answers and the voice file. Unset ints read 0, booleans false and
 * references null.
 */
package alrelio.android.consumer.service.models.claimFulfilment;

import android.os.Parcelable;

import alrelio.android.consumer.data.models.AttachFile;
import alrelio.android.consumer.data.models.JsonParcelable;

/**
 * What a claim was raised with: its plan, coverage and damage, and whether an admin fee is paid in advance.
 */
public class InvoiceForClaimArguments extends JsonParcelable {
    /**
     * This public static CREATOR lets Android rebuild the object when it is passed in a Bundle or
     * Intent.
     */
    public static final Parcelable.Creator<InvoiceForClaimArguments> CREATOR = new JsonParcelable.Creator<>(InvoiceForClaimArguments.class);

    private int SoldPlanID;
    private int SoldPlanCoverageID;
    /**
     * This flag has the same name as the one on ClaimApprovedArguments, but the two objects are
     * filled separately, and nothing in either class copies one value into the other.
     */
    private boolean IsAdvanceAdminFeeApplicable;
    private boolean IsClaimApprovalRequired;
    /**
     * Damage holds the name and DamageId holds the ID. They are set by separate setters, so a
     * caller must update both together to keep them matching.
     */
    private String Damage;
    private int DamageId;
    private String DescriptionOfDamage;
    /**
     * A recorded voice description held as an AttachFile, for which this class offers only a
     * getter.
     */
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

    // The claim's plan and cover, and what the claim form records of the damage
    private int ConsumerID;
    private int ConsumerProductID;
    private int ServiceTypeID;
    private int PlanID;
    private int PlanCoverageID;
    private boolean RequiresClaimForm;
    private boolean RequiresIssueSelection;
    /**
     * The incident date is kept as a String, and this class does no parsing or format check on it.
     */
    private String IncidentDate;
    private String PlaceOfDamage;
    private String PlaceOfDevice;
    private String DeviceSwitchOn;
    /**
     * This boolean is kept apart from the DeviceSwitchOn text. Neither is derived from the other,
     * so each must be read or filled on its own.
     */
    private boolean IsDeviceOn;

    public int getConsumerID() {
        return ConsumerID;
    }

    public void setConsumerID(int consumerID) {
        ConsumerID = consumerID;
    }

    public int getConsumerProductID() {
        return ConsumerProductID;
    }

    public void setConsumerProductID(int consumerProductID) {
        ConsumerProductID = consumerProductID;
    }

    public int getServiceTypeID() {
        return ServiceTypeID;
    }

    public void setServiceTypeID(int serviceTypeID) {
        ServiceTypeID = serviceTypeID;
    }

    public void setSoldPlanID(int soldPlanID) {
        SoldPlanID = soldPlanID;
    }

    public int getPlanID() {
        return PlanID;
    }

    public void setPlanID(int planID) {
        PlanID = planID;
    }

    public void setClaimApprovalRequired(boolean claimApprovalRequired) {
        IsClaimApprovalRequired = claimApprovalRequired;
    }

    public int getPlanCoverageID() {
        return PlanCoverageID;
    }

    public void setPlanCoverageID(int planCoverageID) {
        PlanCoverageID = planCoverageID;
    }

    public void setSoldPlanCoverageID(int soldPlanCoverageID) {
        SoldPlanCoverageID = soldPlanCoverageID;
    }

    public boolean getRequiresClaimForm() {
        return RequiresClaimForm;
    }

    public void setRequiresClaimForm(boolean requiresClaimForm) {
        RequiresClaimForm = requiresClaimForm;
    }

    public boolean getRequiresIssueSelection() {
        return RequiresIssueSelection;
    }

    public void setRequiresIssueSelection(boolean requiresIssueSelection) {
        RequiresIssueSelection = requiresIssueSelection;
    }

    public void setDamage(String damage) {
        Damage = damage;
    }

    public void setDamageId(int damageId) {
        DamageId = damageId;
    }

    public void setDescriptionOfDamage(String descriptionOfDamage) {
        DescriptionOfDamage = descriptionOfDamage;
    }

    public String getIncidentDate() {
        return IncidentDate;
    }

    public void setIncidentDate(String incidentDate) {
        IncidentDate = incidentDate;
    }

    public String getPlaceOfDamage() {
        return PlaceOfDamage;
    }

    public String getPlaceOfDevice() {
        return PlaceOfDevice;
    }

    /**
     * The consumer's answer to whether the device still switches on, as the form shows it.
     */
    public String getDeviceSwitchOn() {
        return DeviceSwitchOn;
    }

    public boolean isDeviceOn() {
        return IsDeviceOn;
    }
}
