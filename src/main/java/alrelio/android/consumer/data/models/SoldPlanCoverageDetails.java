package alrelio.android.consumer.data.models;

import android.os.Parcelable;

/**
 * A cover of a sold plan that a claim is raised under, and what the server says of it now: its
 * status (1 active), its cooling period, whether a claim can be raised, and how the claim goes on.
 */
public class SoldPlanCoverageDetails extends JsonParcelable {
    public static final Parcelable.Creator<SoldPlanCoverageDetails> CREATOR = new JsonParcelable.Creator<>(SoldPlanCoverageDetails.class);

    private Integer Status;
    private Boolean IsUnderCoolingPeriod;
    private Boolean CanRaiseClaim;
    private Boolean RequiresClaimForm;
    private Boolean SkipClaimApproval;
    private Boolean HideDialog;
    private Boolean RequiresIssueSelection;
    private String Title;
    private String Description;
    private String ButtonText;
    private Integer PlanCoverageID;
    private Integer SoldPlanCoverageID;

    public Integer getStatus() {
        return Status;
    }

    public Boolean getIsUnderCoolingPeriod() {
        return IsUnderCoolingPeriod;
    }

    public Boolean getCanRaiseClaim() {
        return CanRaiseClaim;
    }

    public Boolean getRequiresClaimForm() {
        return RequiresClaimForm;
    }

    public Boolean getSkipClaimApproval() {
        return SkipClaimApproval;
    }

    public Boolean getHideDialog() {
        return HideDialog;
    }

    public Boolean getRequiresIssueSelection() {
        return RequiresIssueSelection;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public Integer getPlanCoverageID() {
        return PlanCoverageID;
    }

    public Integer getSoldPlanCoverageID() {
        return SoldPlanCoverageID;
    }
}
