package alrelio.android.consumer.insurance.models;

/**
 * The server's answer to creating a sold plan: the sold plan, and whether it was created now.
 */
public class CreatePlan {
    private boolean IsNewPlan;
    private SoldPlan SoldPlan;

    public boolean isNewPlan() {
        return IsNewPlan;
    }

    public SoldPlan getSoldPlan() {
        return SoldPlan;
    }
}
