// Compile-only reference to issue 8's payment screen (src/main/java/.../payment/makePayment/
// MakePaymentActivity.java, still excluded in this branch): only the factory that
// ConfirmRequestFragment calls. Delete this folder when issue 8 is merged.
package alrelio.android.consumer.payment.makePayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import alrelio.android.consumer.payment.models.PaymentParams;

public class MakePaymentActivity extends Activity {
    public static Intent newIntent(PaymentParams paymentParams, String screenTag, Context context) {
        return new Intent(context, MakePaymentActivity.class).putExtra("PaymentParams", paymentParams).putExtra("screenTag", screenTag);
    }
}
