package alrelio.android.consumer.user.profile.places.searchArea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.service.models.claimFulfilment.ClaimApprovedArguments;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.util.NetworkUtils;

/**
 * The area (address) search: the consumer's addresses handed in; the chosen one goes back to the
 * caller as "ConsumerAddress".
 */
public class SearchAreaActivity extends BaseActivity {

    public static Intent createIntent(Context context, ArrayList<ConsumerAddress> consumerAddresses, int listener, boolean isPushed, boolean isEdit) {
        return new Intent(context, SearchAreaActivity.class).putParcelableArrayListExtra("consumerAddresses", consumerAddresses)
                .putExtra("listener", listener).putExtra("isPushed", isPushed).putExtra("isEdit", isEdit);
    }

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
        return createIntent(context, null, listener, isPushed, isEdit).putExtra("ConsumerProduct", product)
                .putExtra("ServiceCategory", serviceCategory).putExtra("IsNormalRequest", isNormalRequest)
                .putExtra("InvoiceClaimArguments", arguments).putExtra("ClaimApprovedArguments", claimApprovedArguments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_area);
        ArrayList<ConsumerAddress> addresses = getIntent().getParcelableArrayListExtra("consumerAddresses");
        if (addresses == null) addresses = new ArrayList<>();
        ArrayList<String> lines = new ArrayList<>();
        for (ConsumerAddress address : addresses) lines.add(NetworkUtils.formatAddress(address));
        ListView lvAddresses = findViewById(R.id.lvAddresses);
        lvAddresses.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        ArrayList<ConsumerAddress> choices = addresses;
        lvAddresses.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("ConsumerAddress", choices.get(position)));
            finish();
        });
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
    }
}
