/*
 * Shows a title line naming a product and, when one is given, its request's reference ID, both
 * read from the extras createIntent sets.
 */
package alrelio.android.consumer.service.issues.addIssue;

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
 * The issues of a raised request's device.
 */
public class IssuesActivity extends BaseActivity {

    public static Intent createIntent(Context context, ConsumerProduct product, ConsumerServiceRequest request, boolean isPushed) {
        return new Intent(context, IssuesActivity.class).putExtra("ConsumerProduct", product).putExtra("ConsumerServiceRequest", request)
                .putExtra("isPushed", isPushed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The product extra is required; without it the text below throws on
        // getConsumerProductName.
        ConsumerProduct product = getIntent().getParcelableExtra("ConsumerProduct");
        // The request may be absent; an empty string then stands in for its reference ID in the
        // issues_of format.
        ConsumerServiceRequest request = getIntent().getParcelableExtra("ConsumerServiceRequest");
        ((TextView) findViewById(R.id.tvDetails)).setText(getString(R.string.issues_of, product.getConsumerProductName(),
                request != null ? request.getReferenceID() : ""));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
