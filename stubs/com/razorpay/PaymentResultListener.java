// Stand-in for the Razorpay Android checkout SDK (not served here): the callbacks of the activity
// that opens a checkout.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
