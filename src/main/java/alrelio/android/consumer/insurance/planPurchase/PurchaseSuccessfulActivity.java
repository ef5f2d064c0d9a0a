/*
 * Shows the confirmation after a plan is bought or activated. newIntent packs the plan group,
 * plan, device, date of purchase and country into the intent under fixed keys. onCreate reads back
 * the plan, device and date under those same keys to pick one of two messages.
 */
package alrelio.android.consumer.insurance.planPurchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;

/**
 * Tells the consumer that the plan handed in was bought.
 */
public class PurchaseSuccessfulActivity extends BaseActivity {

    public static Intent newIntent(Context context, PlanGroup planGroup, PlanDetail planDetail, ConsumerProduct consumerProduct,
                                   String dateOfPurchase, int countryId) {
        // The extra keys here must match the ones onCreate reads; a renamed key reads back as null
        // there.
        return new Intent(context, PurchaseSuccessfulActivity.class).putExtra("PlanGroup", planGroup).putExtra("PlanDetail", planDetail)
                .putExtra("ConsumerProduct", consumerProduct).putExtra("DateOfPurchase", dateOfPurchase).putExtra("CountryID", countryId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById looks up tvPurchasedPlan.
        setContentView(R.layout.activity_purchase_successful);
        // The plan extra must be present, since both messages read its display name.
        PlanDetail plan = getIntent().getParcelableExtra("PlanDetail");
        ConsumerProduct product = getIntent().getParcelableExtra("ConsumerProduct");
        String dateOfPurchase = getIntent().getStringExtra("DateOfPurchase");
        // The plan activation flow hands the plan alone; the payment hands the device and its date of purchase too.
        ((TextView) findViewById(R.id.tvPurchasedPlan)).setText(product == null || dateOfPurchase == null
                ? getString(R.string.plan_now_active, plan.getPlanDisplayName())
                : getString(R.string.plan_purchased, plan.getPlanDisplayName(), product.getConsumerProductName(), dateOfPurchase));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }
}
