package alrelio.android.consumer.service.track.trackRequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;

/**
 * Tracks a service request: the device and the request's reference.
 */
public class TrackRequestActivity extends BaseActivity {

    public static Intent newIntent(Context context, ConsumerProduct product, ConsumerServiceRequest request, String screen, int intentFlags,
                                   String flow) {
        return new Intent(context, TrackRequestActivity.class).putExtra("ConsumerProduct", product).putExtra("ConsumerServiceRequest", request)
                .putExtra("Screen", screen).putExtra("flow", flow).addFlags(intentFlags);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ConsumerProduct product = getIntent().getParcelableExtra("ConsumerProduct");
        ConsumerServiceRequest request = getIntent().getParcelableExtra("ConsumerServiceRequest");
        ((TextView) findViewById(R.id.tvDetails)).setText(getString(R.string.track_request, product.getConsumerProductName(),
                request.getReferenceID(), request.getConsumerServiceRequestID()));
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
    }
}
