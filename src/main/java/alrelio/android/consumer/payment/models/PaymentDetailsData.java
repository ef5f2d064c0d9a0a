package alrelio.android.consumer.payment.models;

/**
 * The server's view of a Razorpay payment: pending, processing, success or failed, and the
 * Razorpay payment id once paid.
 */
public class PaymentDetailsData {
    private String status;
    private String RazorpayId;

    public String getStatus() {
        return status;
    }

    public String getRazorpayId() {
        return RazorpayId;
    }
}
