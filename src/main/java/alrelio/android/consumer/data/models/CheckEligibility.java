package alrelio.android.consumer.data.models;

import java.util.ArrayList;

/**
 * The server's answer on claiming under a sold plan: the covers a claim can be raised under, or,
 * when there are none, what to tell the consumer.
 */
public class CheckEligibility {
    private ArrayList<SoldPlanCoverageDetails> SoldPlanCoverages;
    private String Title;
    private String Subtitle;
    private String ButtonText;
    private String Description;

    public ArrayList<SoldPlanCoverageDetails> getSoldPlanCoverages() {
        return SoldPlanCoverages;
    }

    public String getTitle() {
        return Title;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public String getDescription() {
        return Description;
    }
}
