/*
 * Lets the consumer pick a bill file for a product and uploads it. Then it passes the product's
 * returned bills to ClaimRaiseRouter and closes. Two intent builders fill the extras: createIntent
 * for a service request with a service category, and createClaimIntent for a claim with its plan
 * and arguments. onCreate reads the product, which every later step needs, and the button opens
 * the file chooser with CHOOSE_BILL. The chosen file's name and URI string go up with the consumer
 * and product IDs. The answer reaches onBillAdded, which builds the router from the same intent
 * extras.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.uploadInvoice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.AttachFile;
import alrelio.android.consumer.data.models.BillDocument;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper.ClaimRaiseRouter;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * The upload of the device's invoice, for a repair or for a claim under a plan: the consumer
 * chooses the bill on the device, the server keeps it as the product's bill, and the request goes
 * on as it does for a device that has a bill.
 */
public class UploadInvoiceActivity extends BaseActivity {
    /**
     * This request code lets onActivityResult recognise the chooser's result.
     */
    private static final int CHOOSE_BILL = 1;
    private ConsumerProduct product;

    /**
     * The request path sets no isClaim, ProductDetail or InvoiceClaimArguments, so onBillAdded
     * passes false and two nulls to the router.
     */
    public static Intent createIntent(Context context, ConsumerProduct product, String serviceCategory, int listener, boolean isPushed) {
        return new Intent(context, UploadInvoiceActivity.class).putExtra("ConsumerProduct", product)
                .putExtra("ServiceCategory", serviceCategory).putExtra("listener", listener).putExtra("isPushed", isPushed);
    }

    /**
     * The claim path sets no ServiceCategory, so the router in onBillAdded gets a null category.
     */
    public static Intent createClaimIntent(int listener, Context context, ConsumerProduct product, InvoiceForClaimArguments arguments,
                                           ProductDetails productDetails, boolean isClaim) {
        return new Intent(context, UploadInvoiceActivity.class).putExtra("listener", listener).putExtra("ConsumerProduct", product)
                .putExtra("InvoiceClaimArguments", arguments).putExtra("ProductDetail", productDetails).putExtra("isClaim", isClaim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_invoice);
        // The product extra is required; without it the next line throws on
        // getConsumerProductName.
        product = getIntent().getParcelableExtra("ConsumerProduct");
        ((TextView) findViewById(R.id.tvProductName)).setText(product.getConsumerProductName());
        findViewById(R.id.btnChooseBill).setOnClickListener(view -> NetworkUtils.chooseFile(this, CHOOSE_BILL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled chooser and results without a URI.
        if (requestCode != CHOOSE_BILL || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri bill = data.getData();
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", consumerPreferences.getConsumerId());
        params.put("ConsumerProductID", product.getConsumerProductID());
        params.put("FileName", NetworkUtils.getFileName(this, bill));
        // FilePath is sent as the chosen URI's string form.
        params.put("FilePath", bill.toString());
        NetworkUtils.request(this, "addBillDocument", getNetworkModule().getApiService().addBillDocument(params), this::onBillAdded);
    }

    /**
     * The server answers with the product's bills, the new one among them.
     */
    @SuppressWarnings("unchecked")
    private void onBillAdded(AlrelioResponse response) {
        Intent intent = getIntent();
        // The unchecked BillDocument list is copied into an AttachFile list, which compiles only
        // because BillDocument is an AttachFile; missing extras arrive as false or null.
        new ClaimRaiseRouter(product, this, intent.getStringExtra("ServiceCategory")).onAttachFilesChosen(
                new ArrayList<AttachFile>((ArrayList<BillDocument>) response.getData()), intent.getBooleanExtra("isClaim", false),
                intent.getParcelableExtra("ProductDetail"), intent.getParcelableExtra("InvoiceClaimArguments"));
        // The screen closes as soon as the router has the bills.
        finish();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
