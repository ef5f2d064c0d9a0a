/*
 * Lists the products of the consumer whose id dataStore holds, one text row each, and opens a
 * product's details screen when its row is tapped. The three service fields are set from outside
 * by MyDevicesInjector, and onResume reads all of them. The list is fetched again on every resume
 * through ApiClient, with this activity as the callback. onSuccess refills products and the
 * adapter rows together, so row i always maps to products.get(i). Failures and errors only show a
 * message.
 */
package alrelio.android.consumer.ownership.mydevices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsActivity;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.webservice.ServiceCallback;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * The consumer's devices, from the server.
 */
public class MyDevicesActivity extends BaseActivity implements ServiceCallback {
    ApiDataSource dataSource;
    BaseRepository repository;
    DataStore dataStore;
    /**
     * Kept in the same order as the adapter's rows, because the click handler indexes it by the
     * tapped row's position; the two must always be refilled together.
     */
    final ArrayList<ConsumerProduct> products = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Of these extras only "title" is read in this class, in onCreate; the others only ride along
     * on the intent.
     */
    public static Intent createIntent(Context context, String serviceCategory, int listener, String source, String title) {
        return new Intent(context, MyDevicesActivity.class).putExtra("ServiceCategory", serviceCategory)
                .putExtra("listener", listener).putExtra("Source", source).putExtra("title", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_devices);
        setTitle(getIntent().getStringExtra("title"));
        // Starts empty; the rows arrive in onSuccess.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView devices = findViewById(R.id.lvDevices);
        devices.setAdapter(adapter);
        // The row position is also the index into products, because onSuccess fills both in the
        // same loop.
        devices.setOnItemClickListener((parent, view, position, id) ->
                startActivity(DeviceDetailsActivity.createIntentFromScreen(this, products.get(position), "My Devices", flow)));
    }

    /**
     * Loaded each time the list shows, so that a device deleted on its details screen has left it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The request carries only the consumer id; the "getConsumerProducts" tag comes back to
        // the callbacks, which here do not look at it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", dataStore.getConsumerId());
        ApiClient.request("getConsumerProducts", dataSource.getConsumerProducts(params), repository, this);
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // Clearing first makes each resume's load replace the list rather than append to it; the
        // response data is cast to a product list unchecked.
        products.clear();
        products.addAll((ArrayList<ConsumerProduct>) response.getData());
        adapter.clear();
        // Row text is the brand and product name joined by a space, e.g. brand B and product P
        // give "B P".
        for (ConsumerProduct product : products)
            adapter.add(product.getBrandName() + " " + product.getProduct().getProductName());
        // Shows the no-devices text on an empty result and hides it otherwise, so it follows the
        // latest load.
        findViewById(R.id.tvNoDevices).setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // Shows the server's message when there is a response, and the generic text when the
        // response is null.
        showMessage(response != null ? response.getMsg() : getString(R.string.something_went_wrong), 0, true);
    }

    @Override
    public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
        showMessage(getString(R.string.something_went_wrong), 0, true);
    }

    @Override
    protected void onDestroy() {
        // Clears the repository that every request in onResume was given, before the superclass
        // teardown.
        repository.clear();
        super.onDestroy();
    }
}
