package alrelio.android.consumer.insurance.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The plans of one group offered for a device.
 */
public class PlanGroup implements Serializable {
    private int Group;
    private ArrayList<PlanDetail> PlanDetails;

    public int getGroup() {
        return Group;
    }

    public ArrayList<PlanDetail> getPlanDetails() {
        return PlanDetails;
    }
}
