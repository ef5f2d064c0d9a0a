// Stand-in for the Razorpay Android checkout SDK (not served here): no payment can be taken, so
// every checkout it opens ends cancelled, unless a test has said that the next one is paid.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    private static String nextPaymentId;

    /** Test hook: the next checkout opened ends paid, with this Razorpay payment id. */
    public static void payNext(String razorpayPaymentId) {
        nextPaymentId = razorpayPaymentId;
    }

    public void setKeyID(String keyId) {
    }

    public void setImage(int drawable) {
    }

    /**
     * Answers the activity (a PaymentResultListener) on the main thread once open has returned:
     * onPaymentSuccess with the payment id, or onPaymentError with code 0, a cancelled payment.
     */
    public void open(Activity activity, JSONObject options) {
        String paymentId = nextPaymentId;
        nextPaymentId = null;
        PaymentResultListener listener = (PaymentResultListener) activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paymentId != null) listener.onPaymentSuccess(paymentId);
            else listener.onPaymentError(0, "Payment cancelled");
        });
    }
}
