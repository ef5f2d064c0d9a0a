package alrelio.android.consumer.addDevice.selectModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ProductSubCategory;

/**
 * Picks the model of a new device in a sub-category: shows the sub-category handed in.
 */
public class SelectModelActivity extends BaseActivity {

    public static Intent createIntent(Context context, ProductSubCategory subCategory, String serviceCategory, int listener,
                                      String source, boolean pushed, String flow) {
        return new Intent(context, SelectModelActivity.class).putExtra("ProductSubCategory", subCategory)
                .putExtra("ServiceCategory", serviceCategory).putExtra("listener", listener).putExtra("Source", source)
                .putExtra("isPushed", pushed).putExtra("flow", flow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_model);
        ProductSubCategory subCategory = getIntent().getParcelableExtra("ProductSubCategory");
        ((TextView) findViewById(R.id.tvSubCategoryName)).setText(getString(R.string.select_model, subCategory != null ? subCategory.getProductSubCategory() : ""));
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
        appComponent.inject(this);
    }
}
