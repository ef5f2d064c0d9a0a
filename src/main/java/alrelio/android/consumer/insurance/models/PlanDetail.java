/*
 * Carries one plan's data through getters and a few setters, with a nested config of activation
 * flags and a list of coverage details. It crosses Android parcels as a single JSON string:
 * writeToParcel serialises the whole object with Gson, and CREATOR rebuilds it from that string.
 * The nested PlanConfig, the coverage list and any value changed through a setter therefore travel
 * without per-field parcel code. A new field needs no parcel change, as long as Gson can write and
 * read its type.
 */
package alrelio.android.consumer.insurance.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import alrelio.android.consumer.data.models.SoldPlanCoverageDetails;

/**
 * A plan offered for a device, as the server sends it, with the rules of its activation
 * (PlanConfig); once sold, its sold plan id and the change the server asks for.
 */
public class PlanDetail implements Parcelable {
    private int PlanID;
    private String PlanName;
    private String PlanDisplayName;
    private String PlanHeader;
    private String PlanType;
    private int Group;
    private double PlanPrice;
    private String PlanValidity;
    /**
     * Zero when neither the JSON nor setSoldPlanID gives a value, since Gson leaves Java's default
     * for a missing key.
     */
    private int SoldPlanID;
    /**
     * A raw List, so Gson writes whatever elements it holds, but reading it back from a parcel
     * yields Gson's default types (maps, doubles, strings) rather than the elements' own classes.
     */
    private List CustomPlanAnswers;
    private int Status;
    private String PlanActivationCode;
    private int CountryID;
    private int CurrencyID;
    private String CurrencyCode;
    private double PriceDifference;
    private int ValidationStatus;
    private int ChangeStatus;
    private int PlanReferenceID;
    /**
     * Null when the JSON has no config, so callers of getPlanConfig must check before reading a
     * flag.
     */
    private PlanConfig PlanConfig;

    /**
     * What the activation of the plan needs: each flag as the server sets it for the plan.
     */
    public static class PlanConfig {
        /**
         * Each flag is false when the JSON omits it, because Gson leaves the field at Java's
         * default.
         */
        private boolean RequiresAccountCreation;
        private boolean RequiresActivationCode;
        private boolean SkipEligibilityCheck;
        private boolean RequiresVoucherValidation;
        private boolean IsEligibilityRequired;
        private boolean RequiresDateOfPurchase;
        private boolean RequiresDeviceDetails;
        private boolean SkipMirrorTest;
        private boolean RequiresMirrorTest;
        private boolean RequiresQuestions;
        private boolean IsStandalone;
        private ArrayList<String> DiagnosticsTest;

        public boolean isRequiresAccountCreation() {
            return RequiresAccountCreation;
        }

        public boolean getRequiresActivationCode() {
            return RequiresActivationCode;
        }

        public boolean isSkipEligibilityCheck() {
            return SkipEligibilityCheck;
        }

        public boolean isRequiresVoucherValidation() {
            return RequiresVoucherValidation;
        }

        public boolean isEligibilityRequired() {
            return IsEligibilityRequired;
        }

        public boolean isRequiresDateOfPurchase() {
            return RequiresDateOfPurchase;
        }

        public boolean isRequiresDeviceDetails() {
            return RequiresDeviceDetails;
        }

        public boolean isSkipMirrorTest() {
            return SkipMirrorTest;
        }

        public boolean isRequiresMirrorTest() {
            return RequiresMirrorTest;
        }

        public boolean isRequiresQuestions() {
            return RequiresQuestions;
        }

        public boolean isStandalone() {
            return IsStandalone;
        }

        /**
         * The diagnosis tests the plan needs passed; none means no diagnosis.
         */
        public ArrayList<String> getDiagnosticsTest() {
            return DiagnosticsTest;
        }

        /**
         * Stores the list given, not a copy, so later changes to that list show here and travel
         * with a parcelled copy.
         */
        public void setDiagnosticsTest(ArrayList<String> diagnosticsTest) {
            DiagnosticsTest = diagnosticsTest;
        }
    }

    public int getPlanID() {
        return PlanID;
    }

    public String getPlanName() {
        return PlanName;
    }

    public String getPlanDisplayName() {
        return PlanDisplayName;
    }

    public String getPlanHeader() {
        return PlanHeader;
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

    /**
     * Overwrites the price that came in the JSON; a parcel written afterwards carries the new
     * value, since the whole object is serialised.
     */
    public void setPlanPrice(double planPrice) {
        PlanPrice = planPrice;
    }

    public String getPlanValidity() {
        return PlanValidity;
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

    /**
     * 1 for a plan that is active on the device.
     */
    public int getStatus() {
        return Status;
    }

    public String getPlanActivationCode() {
        return PlanActivationCode;
    }

    public int getCountryID() {
        return CountryID;
    }

    public int getCurrencyID() {
        return CurrencyID;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public double getPriceDifference() {
        return PriceDifference;
    }

    public void setValidationStatus(int validationStatus) {
        ValidationStatus = validationStatus;
    }

    /**
     * What the server asks for the plan: 1 a payment, -1 a call to the call centre.
     */
    public int getChangeStatus() {
        return ChangeStatus;
    }

    /**
     * SoldPlan.getPlanDetail matches on this value when it picks an eligible plan, so changing it
     * changes which plan that lookup returns.
     */
    public void setChangeStatus(int changeStatus) {
        ChangeStatus = changeStatus;
    }

    public void setPlanReferenceID(int planReferenceID) {
        PlanReferenceID = planReferenceID;
    }

    public PlanConfig getPlanConfig() {
        return PlanConfig;
    }

    // Parcelled as its JSON, so that the plan's config travels with it.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one string written is all this object puts in the parcel, and createFromParcel reads
        // it back with one readString, so the two sides stay in step with no field order to keep.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlanDetail> CREATOR = new Creator<PlanDetail>() {
        @Override
        public PlanDetail createFromParcel(Parcel in) {
            // Gson's fromJson returns null for a null string, so a parcel holding no JSON gives a
            // null plan rather than an empty one.
            return new Gson().fromJson(in.readString(), PlanDetail.class);
        }

        @Override
        public PlanDetail[] newArray(int size) {
            return new PlanDetail[size];
        }
    };

    // A plan sold for the device: the covers a claim is raised under
    private ArrayList<SoldPlanCoverageDetails> SoldPlanCoverages;

    /**
     * Null when the JSON carries no coverage list.
     */
    public ArrayList<SoldPlanCoverageDetails> getSoldPlanCoverages() {
        return SoldPlanCoverages;
    }
}
