package alrelio.android.consumer.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import alrelio.android.consumer.R;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.insurance.models.PlanTypeWrapper;

/**
 * Helpers over the plan groups offered for a device.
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
}
