/*
 * Shows the trade-in and reference ids of the TradeInRequest passed in the starting intent.
 */
package alrelio.android.consumer.diagnosis.tradeIn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.diagnosis.tradeIn.models.TradeInRequest;

/**
 * The trade-in valuation of this device: shows the trade-in request and the diagnosis handed in.
 */
public class TradeInDeviceAmountActivity extends BaseActivity {

    /**
     * The extra key for the request must match the key onCreate reads; the request travels as a
     * Parcelable.
     */
    public static Intent createIntent(Context context, TradeInRequest request, boolean fromDiagnosis) {
        return new Intent(context, TradeInDeviceAmountActivity.class).putExtra("TradeInRequest", request)
                .putExtra("isFromDiagnosis", fromDiagnosis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_in_device_amount);
        // If the activity is started without the TradeInRequest extra, request is null and the
        // next line throws a NullPointerException, so start it through createIntent.
        TradeInRequest request = getIntent().getParcelableExtra("TradeInRequest");
        ((TextView) findViewById(R.id.tvTradeIn)).setText(getString(R.string.trade_in_of, request.getTradeInId(), request.getReferenceId()));
    }

    /**
     * Left empty, so the component injects nothing into this activity.
     */
    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
