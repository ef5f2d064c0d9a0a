/*
 * Shows one block of text, built from the launching intent, telling the consumer to pay an amount
 * in a currency for a named product through a payment URL. The screen has no other interaction,
 * and inject is empty, so nothing is injected.
 */
package alrelio.android.consumer.payment.paymentLink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.payment.models.ConsumerPayableAmount;

/**
 * Payment through the gateway's link: the amount to pay for the product and the link.
 */
public class PaymentLinkActivity extends BaseActivity {

    /**
     * Source is put on the intent but not read in this class; onCreate reads the two parcelables
     * back by these same keys.
     */
    public static Intent createIntent(Context context, ConsumerPayableAmount payableAmount, ConsumerProduct product, int source) {
        return new Intent(context, PaymentLinkActivity.class).putExtra("ConsumerPayableAmount", payableAmount)
                .putExtra("ConsumerProduct", product).putExtra("Source", source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The format string receives amount, currency, product name and URL, in that order; both
        // extras must be present, because their getters are called directly.
        ConsumerPayableAmount amount = getIntent().getParcelableExtra("ConsumerPayableAmount");
        ConsumerProduct product = getIntent().getParcelableExtra("ConsumerProduct");
        ((TextView) findViewById(R.id.tvDetails)).setText(getString(R.string.pay_by_link, amount.getAmount(), amount.getCurrency(),
                product.getConsumerProductName(), amount.getPaymentUrl()));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
