/*
 * Opens on a product and one of its service requests, both passed by newIntent as parcelable
 * extras. onCreate reads them back under the same keys and shows a line with the request ID and
 * the product name. newIntent also stores a screen tag and a flow string, and adds the caller's
 * intent flags to the intent.
 */
package alrelio.android.consumer.service.track.trackRequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;

/**
 * Shows the service request handed in, for the product handed in.
 */
public class TrackRequestActivity extends BaseActivity {

    public static Intent newIntent(Context context, ConsumerProduct consumerProduct, ConsumerServiceRequest serviceRequest,
                                   String screenTag, int flags, String flow) {
        // The extra keys here must match the ones onCreate reads. For example, a request put under
        // "ConsumerServiceRequest" is read back from that key.
        return new Intent(context, TrackRequestActivity.class).putExtra("ConsumerProduct", consumerProduct)
                .putExtra("ConsumerServiceRequest", serviceRequest).putExtra("screenTag", screenTag).putExtra("flow", flow)
                .addFlags(flags);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_request);
        // The request extra must be present, because its ID is read without a check. A missing
        // product only leaves the name blank.
        ConsumerProduct product = getIntent().getParcelableExtra("ConsumerProduct");
        ConsumerServiceRequest request = getIntent().getParcelableExtra("ConsumerServiceRequest");
        ((TextView) findViewById(R.id.tvTrackRequest)).setText(getString(R.string.track_request_of,
                request.getConsumerServiceRequestID(), product != null ? product.getConsumerProductName() : ""));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        // Lets the activity component inject into this activity.
        appComponent.inject(this);
    }
}
