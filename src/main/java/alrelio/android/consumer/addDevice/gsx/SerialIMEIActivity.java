package alrelio.android.consumer.addDevice.gsx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.util.NetworkUtils;

/**
 * The entry of the device's unique id (serial number or IMEI): the device it is asked for.
 */
public class SerialIMEIActivity extends BaseActivity {

    public static Intent createIntent(Context context, ConsumerProduct product, int listener, int flowType) {
        return new Intent(context, SerialIMEIActivity.class).putExtra("ConsumerProduct", product).putExtra("listener", listener)
                .putExtra("flowType", flowType);
    }

    public static Intent createRepairIntent(Context context, ConsumerProduct product, int listener, ArrayList<String> allowedValues,
                                            String serviceCategory, boolean isPushed) {
        return createIntent(context, product, listener, 0).putStringArrayListExtra("AllowedValues", allowedValues)
                .putExtra("ServiceCategory", serviceCategory).putExtra("isPushed", isPushed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_imei);
        ConsumerProduct product = getIntent().getParcelableExtra("ConsumerProduct");
        ((TextView) findViewById(R.id.tvProductName)).setText(product.getConsumerProductName());
        ((TextView) findViewById(R.id.tvUniqueIdLabel)).setText(NetworkUtils.getUniqueIdLabel(product.getProductSubCategoryID(), this));
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
    }
}
