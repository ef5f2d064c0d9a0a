/*
 * Rating screen for one service request. createIntent packs nine request details as extras, and
 * onCreate shows the brand, product and creation date in the rating text.
 */
package alrelio.android.consumer.service.rateService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * Asks the consumer to rate the service of a request: shows the request handed in.
 */
public class RateUsActivity extends BaseActivity {

    public static Intent createIntent(Context context, int consumerServiceRequestId, int brandId, String subcategoryName, String brandName,
                                      String productName, String createdDate, int serviceTypeId, boolean warrantyApplicable, boolean pushed) {
        // The keys here must match the strings onCreate reads, because getStringExtra returns null
        // for a key that is missing.
        return new Intent(context, RateUsActivity.class).putExtra("ConsumerServiceRequestID", consumerServiceRequestId)
                .putExtra("BrandID", brandId).putExtra("ProductSubcategoryName", subcategoryName).putExtra("BrandName", brandName)
                .putExtra("ProductName", productName).putExtra("CreatedDate", createdDate).putExtra("ServiceTypeID", serviceTypeId)
                .putExtra("IsWarrantyApplicable", warrantyApplicable).putExtra("isPushed", pushed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the layout is set, brand and product are joined with one space into the first
        // format argument, so "Brand" and "Phone" give "Brand Phone". If either extra is missing,
        // string concatenation writes it as "null".
        setContentView(R.layout.activity_rate_us);
        ((TextView) findViewById(R.id.tvRateProduct)).setText(getString(R.string.rate_service_of,
                getIntent().getStringExtra("BrandName") + " " + getIntent().getStringExtra("ProductName"),
                getIntent().getStringExtra("CreatedDate")));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }
}
