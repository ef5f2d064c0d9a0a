package alrelio.android.consumer.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import alrelio.android.consumer.R;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.insurance.models.PlanTypeWrapper;
import alrelio.android.consumer.payment.models.PaymentParams;

/**
 * Helpers over the plan groups offered for a device, and what the server answers about a payment
 * for plans.
 */
public class PaymentResultHandler {

    /**
     * One wrapper per plan type, in the order the types first appear, with the groups that offer
     * a plan of that type.
     */
    public static List<PlanTypeWrapper> groupByPlanType(ArrayList<PlanGroup> planGroups) {
        Map<String, PlanTypeWrapper> wrappers = new LinkedHashMap<>();
        if (planGroups != null)
            for (PlanGroup planGroup : planGroups)
                if (planGroup.getPlanDetails() != null)
                    for (PlanDetail planDetail : planGroup.getPlanDetails())
                        if (planDetail.getPlanType() != null) {
                            PlanTypeWrapper wrapper = wrappers.get(planDetail.getPlanType());
                            if (wrapper == null) wrappers.put(planDetail.getPlanType(), wrapper = new PlanTypeWrapper(planDetail.getPlanType()));
                            wrapper.addPlanGroup(planGroup);
                        }
        return new ArrayList<>(wrappers.values());
    }

    /**
     * The tab title of a plan type.
     */
    public static int getPlanTypeTitle(String planType) {
        if ("Protect".equals(planType)) return R.string.protect_tab;
        if ("Secure".equals(planType)) return R.string.extended_warranty_tab;
        if ("Buyback".equals(planType)) return R.string.buyback_tab;
        return R.string.custom_tab;
    }

    /**
     * The server's answer to a verified payment lists the plans now sold (plan id and sold plan
     * id); each plan of the payment takes the sold plan id of its entry.
     */
    public static void handleResult(PaymentParams paymentParams, ArrayList soldPlans) {
        if (paymentParams.getPlanArray() == null) return;
        for (PlanDetail plan : paymentParams.getPlanArray())
            for (Object soldPlan : soldPlans)
                if (((PlanDetail) soldPlan).getPlanID() == plan.getPlanID())
                    plan.setSoldPlanID(((PlanDetail) soldPlan).getSoldPlanID());
    }

    // Claims: the plans of the groups a claim is raised under

    /**
     * Every plan of the groups, group by group.
     */
    public static List<PlanDetail> getPlanDetails(ArrayList<PlanGroup> planGroups) {
        List<PlanDetail> plans = new ArrayList<>();
        if (planGroups != null)
            for (PlanGroup planGroup : planGroups)
                if (planGroup.getPlanDetails() != null) plans.addAll(planGroup.getPlanDetails());
        return plans;
    }

    /**
     * A plan the server knows.
     */
    public static boolean isValidPlan(PlanDetail planDetail) {
        return planDetail != null && planDetail.getPlanID() > 0;
    }

    /**
     * A plan offered for the device and not sold yet: it can be bought and activated.
     */
    public static boolean canActivatePlan(PlanDetail planDetail) {
        return planDetail.getSoldPlanID() == 0;
    }

    /**
     * The group of the groups that offers the plan, holding only the plan.
     */
    public static PlanGroup buildSelectedPlan(PlanDetail planDetail, ArrayList<PlanGroup> planGroups) {
        int group = planDetail.getGroup();
        for (PlanGroup planGroup : planGroups)
            if (planGroup.getPlanDetails() != null && planGroup.getPlanDetails().contains(planDetail)) group = planGroup.getGroup();
        return new PlanGroup(group, CollectionUtils.listOf(planDetail));
    }
}
