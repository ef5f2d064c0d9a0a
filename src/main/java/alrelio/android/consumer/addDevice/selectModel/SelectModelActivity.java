/*
 * On create it asks for the products of the sub-category under the tag getProducts and lists their
 * names; a tap sends addProduct with the consumer id and the tapped product's id. Both replies
 * come back to the activity's own ServiceCallback methods, which tell them apart by tag. Failures
 * and errors hide the loader and show a message, and the repository is cleared on destroy.
 */
package alrelio.android.consumer.addDevice.selectModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.Product;
import alrelio.android.consumer.data.models.ProductSubCategory;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseActivity;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.webservice.ServiceCallback;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * Picks the model of a new device in the sub-category handed in, from the server's models; the
 * picked model is added for the consumer and shown added (RaiseRequestResponseActivity, mode 3).
 */
public class SelectModelActivity extends BaseActivity implements ServiceCallback {
    /**
     * Package-private so SelectModelInjector can set both fields; onCreate already uses them, so
     * they have to be set by then.
     */
    ApiDataSource dataSource;
    BaseRepository repository;
    /**
     * Holds the products in the order their names go into the adapter, so one list position
     * indexes both.
     */
    private final ArrayList<Product> models = new ArrayList<>();
    private ArrayAdapter<String> adapter;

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
        // A missing sub-category leaves the name in the title empty and asks for products with id
        // 0.
        ProductSubCategory subCategory = getIntent().getParcelableExtra("ProductSubCategory");
        ((TextView) findViewById(R.id.tvSubCategoryName)).setText(getString(R.string.select_model, subCategory != null ? subCategory.getProductSubCategory() : ""));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lvModels);
        list.setAdapter(adapter);
        // The position comes from the list view and indexes models directly, which relies on the
        // two staying in step.
        list.setOnItemClickListener((parent, view, position, id) -> addDevice(models.get(position)));
        HashMap<String, Object> params = new HashMap<>();
        params.put("ProductSubCategoryID", subCategory != null ? subCategory.getProductSubCategoryID() : 0);
        ApiClient.request("getProducts", dataSource.getProducts(params), repository, this);
    }

    private void addDevice(Product model) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", consumerPreferences.getConsumerId());
        params.put("ProductID", model.getProductID());
        // The loader is shown only for addProduct; the first product load shows none here, though
        // onFailure and onError hide one either way.
        showLoader(getString(R.string.processing), false);
        ApiClient.request("addProduct", dataSource.addProduct(params), repository, this);
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // Any tag other than addProduct is taken as the product list.
        if ("addProduct".equals(tag)) {
            hideLoader();
            // Opens the response screen in mode 3 with the added product and finishes, so Back
            // does not return to the model list.
            startActivity(RaiseRequestResponseActivity.createIntent(context, (ConsumerProduct) response.getData(), 3, flow));
            finish();
            return;
        }
        models.addAll((ArrayList<Product>) response.getData());
        for (Product model : models) adapter.add(model.getProductName());
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        hideLoader();
        // A null response or an empty message falls back to the generic error text.
        String message = response != null ? response.getMsg() : null;
        showMessage(TextUtils.isEmpty(message) ? getString(R.string.something_went_wrong) : message, 0, true);
    }

    @Override
    public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
        hideLoader();
        showMessage(getString(R.string.something_went_wrong), 0, true);
    }

    @Override
    protected void onDestroy() {
        // Each inject builds a new repository for this screen, so clearing it here affects only
        // this screen's requests.
        repository.clear();
        super.onDestroy();
    }
}
