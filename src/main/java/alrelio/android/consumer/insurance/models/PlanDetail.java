package alrelio.android.consumer.insurance.models;

import java.io.Serializable;

/**
 * A plan offered for a device, in its plan group, as the server sends it.
 */
public class PlanDetail implements Serializable {
    private int PlanID;
    private String PlanName;
    private String PlanType;
    private int Group;

    public int getPlanID() {
        return PlanID;
    }

    public String getPlanName() {
        return PlanName;
    }

    public String getPlanType() {
        return PlanType;
    }

    public int getGroup() {
        return Group;
    }
}
