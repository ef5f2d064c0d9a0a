/*
 * Keeps places and the adapter's rows in step. showPlaces appends each address to places and its
 * formatted text to the adapter in the same order, so a tapped row's position indexes its address.
 * The list comes from the intent or from one getConsumerFavouriteLocations request, whose result
 * arrives in onSuccess. A tapped place and a pin-code place both go through choose, which either
 * starts the service modes screen or sets the result, and then finishes.
 */
package alrelio.android.consumer.user.profile.places.searchArea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.service.models.claimFulfilment.ClaimApprovedArguments;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.service.servicemodes.ServiceModesActivity;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.webservice.ServiceCallback;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * The area (address) search: the consumer's places handed in, else the saved ones from the server,
 * or another area by its pin code. Started with a product, the chosen place goes on to the service
 * modes for it; otherwise it goes back to the caller as "ConsumerAddress".
 */
public class SearchAreaActivity extends BaseActivity implements ServiceCallback {
    /**
     * Both must be set before onCreate, which uses them when no places were handed in. The
     * repository is cleared in onDestroy.
     */
    ApiDataSource dataSource;
    BaseRepository repository;
    /**
     * Holds the addresses behind the list rows, index for index. Adding rows to the adapter
     * anywhere else would break the position lookup in the item click listener.
     */
    private final ArrayList<ConsumerAddress> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static Intent createIntent(Context context, ArrayList<ConsumerAddress> consumerAddresses, int listener, boolean isPushed, boolean isEdit) {
        return new Intent(context, SearchAreaActivity.class).putParcelableArrayListExtra("consumerAddresses", consumerAddresses)
                .putExtra("listener", listener).putExtra("isPushed", isPushed).putExtra("isEdit", isEdit);
    }

    /**
     * Passes a null list, so onCreate fetches the saved places from the server for this start.
     */
    public static Intent createIntent(Context context, int listener, int consumerFavouriteLocationID, boolean isPushed, boolean isEdit) {
        return createIntent(context, null, listener, isPushed, isEdit).putExtra("ConsumerFavouriteLocationID", consumerFavouriteLocationID);
    }

    /**
     * The search that starts the booking of a repair or, with its arguments, of a claim for the
     * device.
     */
    public static Intent createIntent(Context context, ConsumerProduct product, String serviceCategory, int listener, boolean isPushed,
                                      boolean isNormalRequest, InvoiceForClaimArguments arguments,
                                      ClaimApprovedArguments claimApprovedArguments, boolean isEdit) {
        // Also starts with no list, so the saved places are fetched. The product extra is what
        // makes choose hand off to the service modes screen.
        return createIntent(context, null, listener, isPushed, isEdit).putExtra("ConsumerProduct", product)
                .putExtra("ServiceCategory", serviceCategory).putExtra("IsNormalRequest", isNormalRequest)
                .putExtra("InvoiceClaimArguments", arguments).putExtra("ClaimApprovedArguments", claimApprovedArguments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_area);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvAddresses = findViewById(R.id.lvAddresses);
        lvAddresses.setAdapter(adapter);
        lvAddresses.setOnItemClickListener((parent, view, position, id) -> choose(places.get(position)));
        findViewById(R.id.btnUsePincode).setOnClickListener(view -> chooseByPincode());
        ArrayList<ConsumerAddress> handedIn = getIntent().getParcelableArrayListExtra("consumerAddresses");
        // A handed-in list that is null or empty counts as none, and the server list is requested
        // instead.
        if (handedIn != null && !handedIn.isEmpty()) {
            showPlaces(handedIn);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ConsumerID", consumerPreferences.getConsumerId());
            ApiClient.request("getConsumerFavouriteLocations", dataSource.getConsumerFavouriteLocations(params), repository, this);
        }
    }

    private void showPlaces(ArrayList<ConsumerAddress> addresses) {
        places.addAll(addresses);
        // NetworkUtils.formatAddress gives the row text, while the full address stays in places.
        for (ConsumerAddress address : addresses) adapter.add(NetworkUtils.formatAddress(address));
    }

    /**
     * Another area, known by its pin code alone: the address form completes it later.
     */
    private void chooseByPincode() {
        EditText etPincode = findViewById(R.id.etPincode);
        // The pin code is trimmed, so a field holding only spaces is rejected the same as an empty
        // one and the screen stays open.
        String pincode = etPincode.getText().toString().trim();
        if (pincode.isEmpty()) {
            etPincode.setError(getString(R.string.enter_pincode));
            return;
        }
        // This place carries only the pin code and is not added to places.
        ConsumerAddress place = new ConsumerAddress();
        place.setPincode(pincode);
        choose(place);
    }

    private void choose(ConsumerAddress place) {
        Intent intent = getIntent();
        ConsumerProduct product = intent.getParcelableExtra("ConsumerProduct");
        if (product != null) {
            // The chosen place and the whole places list go on, with the claim arguments copied
            // from this intent. IsNormalRequest defaults to true when absent.
            startActivity(ServiceModesActivity.createIntent(this, product, place, places, intent.getStringExtra("ServiceCategory"),
                    intent.getBooleanExtra("IsNormalRequest", true), intent.getParcelableExtra("InvoiceClaimArguments"),
                    intent.getParcelableExtra("ClaimApprovedArguments"), null));
            overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
        } else {
            // With no product, the caller gets RESULT_OK and the place under "ConsumerAddress".
            // finish follows in both branches.
            setResult(RESULT_OK, new Intent().putExtra("ConsumerAddress", place));
        }
        finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // The response data is cast to a list of addresses and appended after any rows already
        // shown.
        showPlaces((ArrayList<ConsumerAddress>) response.getData());
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // A null response, as passed by onError, shows the generic error text instead of a server
        // message.
        showMessage(response != null ? response.getMsg() : getString(R.string.something_went_wrong), 0, true);
    }

    @Override
    public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
        onFailure(tag, null, extras);
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onDestroy() {
        // The repository the favourites request was handed to is cleared before the base class
        // tears down.
        repository.clear();
        super.onDestroy();
    }
}
