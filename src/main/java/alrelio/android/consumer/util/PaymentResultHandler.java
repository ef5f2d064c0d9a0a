package alrelio.android.consumer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import alrelio.android.consumer.R;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.models.ActivationCode;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanDetail.PlanConfig;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.insurance.models.PlanPriceModel;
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
                if (planGroup.getPlanObject() != null)
                    for (PlanDetail planDetail : planGroup.getPlanObject())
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

    // Plan activation (PlanActivationFlow): the plans of the groups and their rules

    /**
     * Every plan of the groups, group by group.
     */
    public static List<PlanDetail> getPlanDetails(ArrayList<PlanGroup> planGroups) {
        List<PlanDetail> plans = new ArrayList<>();
        if (planGroups != null)
            for (PlanGroup planGroup : planGroups)
                if (planGroup.getPlanObject() != null) plans.addAll(planGroup.getPlanObject());
        return plans;
    }

    /**
     * The first plan of the list, the one the consumer chose; null for none.
     */
    public static PlanDetail selectPlanDetail(List<PlanDetail> planDetails) {
        return planDetails == null || planDetails.isEmpty() ? null : planDetails.get(0);
    }

    public static PlanDetail getSelectedPlan(ArrayList<PlanGroup> planGroups) {
        return selectPlanDetail(getPlanDetails(planGroups));
    }

    private static PlanDetail firstPlan(ArrayList<PlanGroup> planGroups, Predicate<PlanConfig> rule) {
        for (PlanDetail plan : getPlanDetails(planGroups))
            if (plan.getPlanConfig() != null && rule.test(plan.getPlanConfig())) return plan;
        return null;
    }

    private static boolean anyPlan(ArrayList<PlanGroup> planGroups, Predicate<PlanConfig> rule) {
        return firstPlan(planGroups, rule) != null;
    }

    public static boolean hasActivatedPlan(ArrayList<PlanGroup> planGroups) {
        for (PlanDetail plan : getPlanDetails(planGroups))
            if (plan.getStatus() == 1) return true;
        return false;
    }

    public static boolean hasVoucherPlan(ArrayList<PlanGroup> planGroups) {
        return anyPlan(planGroups, PlanConfig::isRequiresVoucherValidation);
    }

    /**
     * A plan whose price and activation go by the device's date of purchase.
     */
    public static boolean hasDopPlan(ArrayList<PlanGroup> planGroups) {
        return anyPlan(planGroups, PlanConfig::isRequiresDateOfPurchase);
    }

    public static boolean requiresDeviceDetails(ArrayList<PlanGroup> planGroups) {
        return anyPlan(planGroups, PlanConfig::isRequiresDeviceDetails);
    }

    public static boolean isEligibilityRequired(ArrayList<PlanGroup> planGroups) {
        return anyPlan(planGroups, PlanConfig::isEligibilityRequired);
    }

    /**
     * A plan that asks the consumer's bank account (IBAN).
     */
    public static boolean requiresQuestions(ArrayList<PlanGroup> planGroups) {
        return anyPlan(planGroups, PlanConfig::isRequiresQuestions);
    }

    /**
     * A plan with a price to pay.
     */
    public static boolean isPurchasable(ArrayList<PlanGroup> planGroups) {
        for (PlanDetail plan : getPlanDetails(planGroups))
            if (plan.getPlanPrice() > 0) return true;
        return false;
    }

    public static boolean isStandalone(ArrayList<PlanGroup> planGroups) {
        return anyPlan(planGroups, PlanConfig::isStandalone);
    }

    public static boolean isMirrorTestSkipped(ArrayList<PlanGroup> planGroups) {
        return anyPlan(planGroups, PlanConfig::isSkipMirrorTest);
    }

    public static boolean requiresMirrorTest(ArrayList<PlanGroup> planGroups) {
        return anyPlan(planGroups, PlanConfig::isRequiresMirrorTest);
    }

    public static boolean requiresDiagnosis(ArrayList<PlanGroup> planGroups) {
        return getDiagnosisPlan(planGroups) != null;
    }

    /**
     * The first plan that needs diagnosis tests passed.
     */
    public static PlanDetail getDiagnosisPlan(ArrayList<PlanGroup> planGroups) {
        return firstPlan(planGroups, config -> config.getDiagnosticsTest() != null && !config.getDiagnosticsTest().isEmpty());
    }

    /**
     * The first plan whose sale needs the server's eligibility check.
     */
    public static PlanDetail getEligibilityPlan(ArrayList<PlanGroup> planGroups) {
        return firstPlan(planGroups, PlanConfig::isEligibilityRequired);
    }

    public static List<Integer> getPlanIdsForType(String planType, ArrayList<PlanGroup> planGroups) {
        List<Integer> ids = new ArrayList<>();
        for (PlanDetail plan : getPlanDetails(planGroups))
            if (planType != null && planType.equals(plan.getPlanType())) ids.add(plan.getPlanID());
        return ids;
    }

    public static List<Integer> getVoucherPlanIds(ArrayList<PlanGroup> planGroups) {
        return planIds(planGroups, PlanConfig::isRequiresVoucherValidation);
    }

    /**
     * The plans whose price goes by the device's purchase (date and cost).
     */
    public static List<Integer> getPricePlanIds(ArrayList<PlanGroup> planGroups) {
        return planIds(planGroups, PlanConfig::isRequiresDateOfPurchase);
    }

    private static List<Integer> planIds(ArrayList<PlanGroup> planGroups, Predicate<PlanConfig> rule) {
        List<Integer> ids = new ArrayList<>();
        for (PlanDetail plan : getPlanDetails(planGroups))
            if (plan.getPlanConfig() != null && rule.test(plan.getPlanConfig())) ids.add(plan.getPlanID());
        return ids;
    }

    /**
     * One code per plan: its activation code with its id.
     */
    public static ArrayList<ActivationCode> getActivationCodes(ArrayList<PlanGroup> planGroups) {
        ArrayList<ActivationCode> codes = new ArrayList<>();
        for (PlanDetail plan : getPlanDetails(planGroups)) {
            List<Integer> ids = new ArrayList<>();
            ids.add(plan.getPlanID());
            codes.add(new ActivationCode(plan.getPlanActivationCode(), ids));
        }
        return codes;
    }

    /**
     * The request that sells the plan for the product: null without a plan or a product.
     */
    public static HashMap<String, Object> buildSoldPlanParams(ConsumerProduct product, PlanDetail planDetail, String dateOfPurchase,
                                                              DataStore dataStore, Activity activity) {
        if (product == null || planDetail == null) return null;
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", dataStore.getConsumerId());
        params.put("ConsumerProductID", product.getConsumerProductID());
        params.put("PlanID", planDetail.getPlanID());
        params.put("DateOfPurchase", dateOfPurchase);
        params.put("app", activity.getString(R.string.rest_client_app_name));
        return params;
    }

    /**
     * The tests the server asks for the plans of the group, when it names any.
     */
    public static void setDiagnosticsTest(ArrayList<PlanGroup> planGroups, ArrayList<String> diagnosticsTest, int groupId) {
        if (diagnosticsTest == null) return;
        for (PlanDetail plan : getPlanDetails(planGroups))
            if (plan.getGroup() == groupId && plan.getPlanConfig() != null) plan.getPlanConfig().setDiagnosticsTest(diagnosticsTest);
    }

    public static void applyPlanPrices(ArrayList<PlanGroup> planGroups, ArrayList<PlanPriceModel> planPrices) {
        for (PlanDetail plan : getPlanDetails(planGroups))
            for (PlanPriceModel price : planPrices)
                if (price.getPlanID() == plan.getPlanID()) plan.setPlanPrice(price.getPlanPrice());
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
            if (planGroup.getPlanObject() != null && planGroup.getPlanObject().contains(planDetail)) group = planGroup.getGroup();
        return new PlanGroup(group, CollectionUtils.listOf(planDetail));
    }

    /**
     * What a screen handed plans for a device shows: the plans, the device and its date of purchase.
     */
    public static String describePlansForDevice(Context context, Intent intent) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<PlanGroup> planGroups = intent.getParcelableArrayListExtra("PlanGroups");
        for (PlanDetail plan : getPlanDetails(planGroups)) names.add(plan.getPlanDisplayName());
        ConsumerProduct product = intent.getParcelableExtra("ConsumerProduct");
        return context.getString(R.string.plans_for_device, TextUtils.join(", ", names), product.getConsumerProductName(),
                intent.getStringExtra("DateOfPurchase"));
    }
}
