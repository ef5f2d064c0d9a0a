package alrelio.android.consumer.data.models;

import android.os.Parcelable;

import java.util.ArrayList;

import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.service.models.claimFulfilment.ClaimIntroduction;

/**
 * A plan of a product: what it costs and in which country and currency.
 */
public class ProductDetails extends JsonParcelable {
    public static final Parcelable.Creator<ProductDetails> CREATOR = new JsonParcelable.Creator<>(ProductDetails.class);

    private double PlanAmount;
    private int CountryID;
    private String CurrencyCode;
    private String PlanName;
    private String PlanType;
    private int Status;

    public double getPlanAmount() {
        return PlanAmount;
    }

    public int getCountryID() {
        return CountryID;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public String getPlanName() {
        return PlanName;
    }

    public String getPlanType() {
        return PlanType;
    }

    public int getStatus() {
        return Status;
    }

    // A plan a claim is raised under: the sold plan, how its row shows, the cover chosen and the
    // pages that introduce the claim
    private int PlanID;
    private int SoldPlanID;
    private String PlanHeader;
    private String PlanDescription;
    private String PlanImage;
    private int LocalImage;
    private SoldPlanCoverageDetails SelectedSoldPlanCoverage;
    private ArrayList<ClaimIntroduction> ClaimIntro;

    public ProductDetails() {
    }

    /**
     * The plan sold for the device, as a plan of the product.
     */
    public ProductDetails(PlanDetail planDetail) {
        PlanID = planDetail.getPlanID();
        SoldPlanID = planDetail.getSoldPlanID();
        PlanName = planDetail.getPlanName();
        PlanType = planDetail.getPlanType();
        Status = planDetail.getStatus();
    }

    public int getPlanID() {
        return PlanID;
    }

    public void setPlanID(int planID) {
        PlanID = planID;
    }

    public int getSoldPlanID() {
        return SoldPlanID;
    }

    public String getPlanHeader() {
        return PlanHeader;
    }

    public void setPlanHeader(String planHeader) {
        PlanHeader = planHeader;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getPlanDescription() {
        return PlanDescription;
    }

    public void setPlanDescription(String planDescription) {
        PlanDescription = planDescription;
    }

    public String getPlanImage() {
        return PlanImage;
    }

    /**
     * A drawable of the app shown when the plan has no image of its own.
     */
    public int getLocalImage() {
        return LocalImage;
    }

    public void setLocalImage(int localImage) {
        LocalImage = localImage;
    }

    public SoldPlanCoverageDetails getSelectedSoldPlanCoverage() {
        return SelectedSoldPlanCoverage;
    }

    public void setSelectedSoldPlanCoverage(SoldPlanCoverageDetails selectedSoldPlanCoverage) {
        SelectedSoldPlanCoverage = selectedSoldPlanCoverage;
    }

    public ArrayList<ClaimIntroduction> getClaimIntro() {
        return ClaimIntro;
    }
}
