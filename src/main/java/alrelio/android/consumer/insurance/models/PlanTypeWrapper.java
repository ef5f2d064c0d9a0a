/*
 * Collects plan groups for one plan type and filters their plans by that type on demand. Groups
 * are kept in the order added, with repeats skipped. getAllPlanDetails walks every group and keeps
 * only plans whose type equals this one, so a group may also hold plans of other types.
 */
package alrelio.android.consumer.insurance.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The plan groups that offer plans of one plan type.
 */
public class PlanTypeWrapper implements Serializable {
    private final String planType;
    private final ArrayList<PlanGroup> planGroups = new ArrayList<>();

    public PlanTypeWrapper(String planType) {
        this.planType = planType;
    }

    public String getPlanType() {
        return planType;
    }

    public void addPlanGroup(PlanGroup planGroup) {
        // contains uses equals, which PlanGroup does not override, so only the same instance
        // counts as a repeat.
        if (!planGroups.contains(planGroup)) planGroups.add(planGroup);
    }

    /**
     * Builds the full filtered list just to test it for emptiness.
     */
    public boolean hasPlans() {
        return !getAllPlanDetails().isEmpty();
    }

    /**
     * The plans of this type in all the groups.
     */
    public List<PlanDetail> getAllPlanDetails() {
        List<PlanDetail> planDetails = new ArrayList<>();
        for (PlanGroup planGroup : planGroups)
            if (planGroup.getPlanObject() != null)
                for (PlanDetail planDetail : planGroup.getPlanObject())
                    if (planType.equals(planDetail.getPlanType())) planDetails.add(planDetail);
        return planDetails;
    }

    /**
     * Returns the first group with the number, in the order added, or null when there is none.
     */
    public PlanGroup getPlanGroup(int group) {
        for (PlanGroup planGroup : planGroups)
            if (planGroup.getGroup() == group) return planGroup;
        return null;
    }
}
