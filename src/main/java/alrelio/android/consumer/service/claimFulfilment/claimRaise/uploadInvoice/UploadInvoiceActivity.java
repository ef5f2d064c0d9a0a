package alrelio.android.consumer.service.claimFulfilment.claimRaise.uploadInvoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;

/**
 * The upload of the device's invoice, for a repair or for a claim under a plan: the device it is
 * asked for.
 */
public class UploadInvoiceActivity extends BaseActivity {

    public static Intent createIntent(Context context, ConsumerProduct product, String serviceCategory, int listener, boolean isPushed) {
        return new Intent(context, UploadInvoiceActivity.class).putExtra("ConsumerProduct", product)
                .putExtra("ServiceCategory", serviceCategory).putExtra("listener", listener).putExtra("isPushed", isPushed);
    }

    public static Intent createClaimIntent(int listener, Context context, ConsumerProduct product, InvoiceForClaimArguments arguments,
                                           ProductDetails productDetails, boolean isClaim) {
        return new Intent(context, UploadInvoiceActivity.class).putExtra("listener", listener).putExtra("ConsumerProduct", product)
                .putExtra("InvoiceClaimArguments", arguments).putExtra("ProductDetail", productDetails).putExtra("isClaim", isClaim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_invoice);
        ConsumerProduct product = getIntent().getParcelableExtra("ConsumerProduct");
        ((TextView) findViewById(R.id.tvProductName)).setText(product.getConsumerProductName());
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
    }
}
