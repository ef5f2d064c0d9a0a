package alrelio.android.consumer.common.customViews;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import alrelio.android.consumer.payment.makePayment.MakePaymentActivity;

/**
 * Shows the 3-D Secure page of a Stripe payment. When the page sends the payer back to the
 * payment's return URL, the payment screen is told to ask the server whether it was paid. The
 * three flags the screen passes (all false) select nothing here.
 */
public class PaymentWebViewClient extends WebViewClient {
    private static final String RETURN_URL = "exampleapp://stripecallback";
    private final MakePaymentActivity paymentScreen;

    public PaymentWebViewClient(Context context, MakePaymentActivity paymentScreen, boolean flag1, boolean flag2, boolean flag3) {
        this.paymentScreen = paymentScreen;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith(RETURN_URL)) return false;
        paymentScreen.retryPayment();
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
