package alrelio.android.consumer.insurance.models;

import java.io.Serializable;

/**
 * A plan sold for the consumer's device.
 */
public class SoldPlan implements Serializable {
    private int SoldPlanID;

    public int getSoldPlanID() {
        return SoldPlanID;
    }
}
