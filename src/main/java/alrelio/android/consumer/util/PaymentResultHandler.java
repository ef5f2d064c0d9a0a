package alrelio.android.consumer.util;

import java.util.ArrayList;

import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.payment.models.PaymentParams;

/**
 * Applies what the server answers about a payment to the plans the payment was for.
 */
public class PaymentResultHandler {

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
}
