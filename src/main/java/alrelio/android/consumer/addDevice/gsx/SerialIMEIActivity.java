/*
 * Reads a unique id typed by the user, checks its form locally, and sends it with the consumer and
 * product ids under the tag updateUniqueID. On a reply it posts the returned product on the event
 * bus, returns it as the activity result and finishes. An invalid id only shows a short message
 * and leaves the screen open.
 */
package alrelio.android.consumer.addDevice.gsx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.util.EventBus;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * The entry of the device's unique id (serial number or IMEI). The id is stored on the consumer's
 * product at the server, and the verified product goes back to the caller (and to the screens
 * that wait for "productVerified").
 */
public class SerialIMEIActivity extends BaseActivity {
    private static final int IMEI_LENGTH = 15;
    private static final int MIN_SERIAL_NUMBER_LENGTH = 6;
    private ConsumerProduct product;

    /**
     * The extra keys written here are the ones callers fill; only ConsumerProduct is read back in
     * this class.
     */
    public static Intent createIntent(Context context, ConsumerProduct product, int listener, int flowType) {
        return new Intent(context, SerialIMEIActivity.class).putExtra("ConsumerProduct", product).putExtra("listener", listener)
                .putExtra("flowType", flowType);
    }

    public static Intent createRepairIntent(Context context, ConsumerProduct product, int listener, ArrayList<String> allowedValues,
                                            String serviceCategory, boolean isPushed) {
        // Repair flow: flowType is fixed at 0, and the allowed values, service category and pushed
        // flag are added on top.
        return createIntent(context, product, listener, 0).putStringArrayListExtra("AllowedValues", allowedValues)
                .putExtra("ServiceCategory", serviceCategory).putExtra("isPushed", isPushed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_imei);
        // The product extra is required: without it, the next line throws a NullPointerException.
        product = getIntent().getParcelableExtra("ConsumerProduct");
        ((TextView) findViewById(R.id.tvProductName)).setText(product.getConsumerProductName());
        ((TextView) findViewById(R.id.tvUniqueIdLabel)).setText(NetworkUtils.getUniqueIdLabel(product.getProductSubCategoryID(), this));
        findViewById(R.id.btnSaveUniqueId).setOnClickListener(view -> saveUniqueId());
    }

    private void saveUniqueId() {
        // Trimmed, so spaces around a pasted id do not count toward its length.
        String uniqueId = ((EditText) findViewById(R.id.etUniqueId)).getText().toString().trim();
        if (!isValidUniqueId(uniqueId)) {
            showMessage(getString(R.string.invalid_unique_id), Toast.LENGTH_SHORT, true);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", consumerPreferences.getConsumerId());
        params.put("ConsumerProductID", product.getConsumerProductID());
        params.put("ProductUniqueID", uniqueId);
        NetworkUtils.request(this, "updateUniqueID", getNetworkModule().getApiService().updateUniqueID(params), this::onUniqueIdSaved);
    }

    /**
     * An id of digits only is an IMEI, of 15 digits; any other is a serial number, of 6 characters
     * at least.
     */
    private static boolean isValidUniqueId(String uniqueId) {
        // Examples: 15 digits passes; 14 digits fails even though 14 characters would pass as a
        // serial; AB1234 passes with 6 characters; an empty string counts as digits only and
        // fails, since 0 is not 15.
        return TextUtils.isDigitsOnly(uniqueId) ? uniqueId.length() == IMEI_LENGTH : uniqueId.length() >= MIN_SERIAL_NUMBER_LENGTH;
    }

    private void onUniqueIdSaved(AlrelioResponse response) {
        ConsumerProduct verified = (ConsumerProduct) response.getData();
        // Posted before setResult and finish, so listeners on productVerified get the product even
        // when the caller asked for no result.
        EventBus.post("productVerified", verified);
        setResult(RESULT_OK, new Intent().putExtra("ConsumerProduct", verified));
        finish();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
