/*
 * Drives the payment screen with parameters built from the backend's seeded device and plans,
 * covering both gateways. In the Razorpay tests the outcome follows the server: an unpaid process
 * ends cancelled with a toast, a checkout success the server never recorded ends failed, and a
 * payment the server has recorded activates the sold plan. For Stripe, an invalid card is refused
 * with a toast. A valid one goes through a web page, after which the result carries the server's
 * payment ID.
 */
package alrelio.android.consumer.payment.makePayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.stripe.android.view.CardInputWidget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import alrelio.android.consumer.R;
import alrelio.android.consumer.TestRun;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.SoldPlan;
import alrelio.android.consumer.insurance.planActivation.PlanActivatedActivity;
import alrelio.android.consumer.payment.models.PaymentParams;
import alrelio.backend.BackendStandIn;
import alrelio.backend.Payments;

@RunWith(RobolectricTestRunner.class)
public class MakePaymentTest {
    @Rule
    public final BackendStandIn backend = new BackendStandIn();

    /** The payment of a seeded payment process for the consumer's device, as a caller builds it. */
    private PaymentParams payment(String processId, String amount, boolean plan) {
        PaymentParams params = new PaymentParams();
        // The device is converted from the first seeded JSON entry with Gson, so it carries
        // whatever fields the data holds.
        params.setConsumerProduct(new Gson().fromJson(backend.data.getAsJsonArray("consumerProducts").get(0), ConsumerProduct.class));
        params.setPaymentProcessID(processId);
        params.setAmount(amount);
        params.setCurrency("INR");
        // Only plan payments get the first seeded plan and an empty sold plan; the activation test
        // reads that plan back from the next screen's extras.
        if (plan) {
            params.setPlanArray(new ArrayList<>());
            params.getPlanArray().add(new Gson().fromJson(backend.data.getAsJsonArray("plans").get(0), PlanDetail.class));
            params.setSoldPlan(new SoldPlan());
        }
        return params;
    }

    /**
     * setup() takes the screen through create, start and resume. None of the tests does anything
     * else before awaiting the outcome, so the checkout must begin during setup.
     */
    private MakePaymentActivity open(PaymentParams params, String screenTag) {
        return Robolectric.buildActivity(MakePaymentActivity.class,
                MakePaymentActivity.newIntent(params, screenTag, RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void razorpayPaymentLeftUnpaidEndsFailedForTheCaller() {
        // No gateway is set and no checkout payment is queued, so nothing pays process pp-101.
        MakePaymentActivity activity = open(payment("pp-101", "49900", false), "ConfirmRequestFragment");
        TestRun.await(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.payment_failed_try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void razorpayPaymentMarkedPaidIsVerifiedByTheServerAndActivatesThePlan() {
        // The payment is asked for the device's plan sold at the server and still to be paid.
        JsonObject sold = backend.data.getAsJsonArray("soldPlans").get(0).getAsJsonObject();
        // The first payment process, which these tests pay as pp-101, is linked to that sold plan
        // through SoldPlanIDs, so the server has a plan to activate.
        sold.addProperty("Status", "Created");
        JsonArray soldPlanIds = new JsonArray();
        soldPlanIds.add(sold.get("SoldPlanID"));
        backend.data.getAsJsonArray("paymentProcesses").get(0).getAsJsonObject().add("SoldPlanIDs", soldPlanIds);
        // Both sides are set: the server records the process as paid with pay_N1, and the checkout
        // reports the same ID.
        Payments.markPaid(backend, "pp-101", "pay_N1");
        Checkout.payNext("pay_N1");
        MakePaymentActivity activity = open(payment("pp-101", "49900", true), "PlanActivation");
        // The array lets the lambda keep the intent, since getNextStartedActivity hands out each
        // started intent only once.
        Intent[] next = new Intent[1];
        TestRun.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PlanActivatedActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Active", sold.get("Status").getAsString());
        assertEquals("pay_N1", sold.get("PaymentID").getAsString());
        ArrayList<PlanDetail> plans = next[0].getParcelableArrayListExtra("PlanDetails");
        assertEquals(sold.get("SoldPlanID").getAsInt(), plans.get(0).getSoldPlanID());
    }

    @Test
    public void aCheckoutSuccessTheServerHasNotReceivedEndsFailed() {
        // Here only the checkout reports pay_N1 while the server's process stays unpaid, so the
        // outcome is failure and no sold plan is added.
        Checkout.payNext("pay_N1");
        int soldBefore = backend.data.getAsJsonArray("soldPlans").size();
        MakePaymentActivity activity = open(payment("pp-101", "49900", true), "PlanActivation");
        TestRun.await(activity::isFinishing);
        // The default of true makes a missing extra fail the check as well.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("paymentSuccessful", true));
        assertEquals(soldBefore, backend.data.getAsJsonArray("soldPlans").size());
    }

    @Test
    public void stripeRefusesAnInvalidCardThenPollsTheServerAfterThreeDSecure() {
        // The process is marked paid without a payment ID, so the ID the result must carry is read
        // from the data below instead of being fixed.
        Payments.markPaid(backend, "pp-102", null);
        PaymentParams params = payment("pp-102", "2500", false);
        params.setGateway("stripe");
        params.setCurrencyCode("USD");
        MakePaymentActivity activity = open(params, "ConfirmRequestFragment");
        CardInputWidget card = activity.findViewById(R.id.cwCardDetails);
        card.setCardNumber("4000000000003064");
        card.setExpiryDate(12, 2040);
        card.setCvcCode("123");
        activity.findViewById(R.id.btnMakeStripePayment).performClick();
        // The toast is checked right after the click, with no await, so the refusal shows on the
        // click itself.
        assertEquals(activity.getString(R.string.card_seems_invalid), ShadowToast.getTextOfLatestToast());

        // Idling the main looper runs whatever the first attempt queued, before only the card
        // number is changed and the payment is retried.
        shadowOf(Looper.getMainLooper()).idle();
        card.setCardNumber("4000000000003063");
        activity.findViewById(R.id.btnMakeStripePayment).performClick();
        WebView page = activity.findViewById(R.id.wvPaynow);
        // Once the WebView has loaded a page, its last URL is handed back to its client as a
        // navigation. That returns control to the app, which goes on to check with the server and
        // finish.
        TestRun.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl());
        TestRun.await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        // The default of false makes a missing extra fail the check.
        assertTrue(result.getBooleanExtra("paymentSuccessful", false));
        assertEquals(backend.data.getAsJsonArray("paymentProcesses").get(1).getAsJsonObject().get("PaymentID").getAsString(),
                result.getStringExtra("PaymentID"));
    }
}
