/*
 * Screen that lists a selected plan's coverages so the user can choose one. createIntent packs the
 * product, service category, coverage list and product details. onCreate sets the toolbar, reads
 * the extras, builds the router from them, and then shows a single-type list. A tap passes the
 * tapped coverage and the stored product details to ClaimRaiseRouter.confirmCoverage. A missing
 * coverage list shows the generic error and finishes.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.adapters.recycler.AdapterBuilder;
import alrelio.android.consumer.common.adapters.recycler.RecyclerAdapter;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.data.models.SoldPlanCoverageDetails;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper.ClaimRaiseRouter;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.viewholders.VH_SelectCoverage;

public class CoverageSelectionActivity extends BaseActivity implements BaseCallback {

    @Inject Picasso picasso;
    /**
     * Read from the intent. When it is null, no list is shown and the screen finishes.
     */
    private ArrayList<SoldPlanCoverageDetails> soldPlanCoverages;
    @BindView(R.id.rvSelectPlan) RecyclerView rvList;
    private ProductDetails productDetails;
    private ClaimRaiseRouter claimRaiseRouter;

    public static Intent createIntent(Context context, ConsumerProduct consumerProduct,
                                      String serviceCategory, ArrayList<SoldPlanCoverageDetails> soldPlanCoverageDetails, ProductDetails productDetails) {
        Intent intent = new Intent(context, CoverageSelectionActivity.class);
        intent.putExtra("ConsumerProduct", consumerProduct);
        intent.putExtra("ServiceCategory", serviceCategory);
        intent.putParcelableArrayListExtra("soldPlanCoverageDetails", soldPlanCoverageDetails);
        intent.putExtra("ProductDetail", productDetails);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coverage_selection);
        setupToolbar(context.getString(R.string.select_a_coverage), R.color.toolbar_text,
                R.color.toolbar, R.drawable.ic_back);
        readIntentExtras();
        setupContent();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            soldPlanCoverages = intent.getParcelableArrayListExtra("soldPlanCoverageDetails");
            productDetails = intent.getParcelableExtra("ProductDetail");

            // The router is built here from the extras rather than in setupContent. With no intent
            // it stays null.
            claimRaiseRouter = new ClaimRaiseRouter(intent.getParcelableExtra("ConsumerProduct"),
                    (BaseActivity) context, intent.getStringExtra("ServiceCategory"));
        }
    }

    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }

    @Override
    public void setupContent() {
        showCoverageList();
    }

    private void showCoverageList() {
        // Null is handled here, but an empty list simply shows no rows.
        if (soldPlanCoverages == null) {
            showError(getString(R.string.something_went_wrong), true);
            return;
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(layoutManager);
        RecyclerAdapter adapter = new AdapterBuilder<SoldPlanCoverageDetails>(context, SoldPlanCoverageDetails.class, R.layout.item_plan_detail,
                this::createCoverageViewHolder
        )
                .setItems(soldPlanCoverages)
                .setClickable(true)
                .setOnItemClickListener((position, object) -> onCoverageItemClicked(position, object))
                .build();
        rvList.setAdapter(adapter);
        rvList.setHasFixedSize(true);
    }

    private VH_SelectCoverage createCoverageViewHolder(View view) {
        // Every row gets the same plan image, or an empty string when no product details were
        // passed.
        return new VH_SelectCoverage(view, picasso, productDetails != null ? productDetails.getPlanImage() : "");
    }

    private void onCoverageItemClicked(int position, Object object) {
        onCoverageSelected((SoldPlanCoverageDetails) object, productDetails);
    }

    private void onCoverageSelected(SoldPlanCoverageDetails coverageDetails, ProductDetails productDetails) {
        // The product details passed on are the ones read from the intent, the same for every
        // coverage.
        claimRaiseRouter.confirmCoverage(coverageDetails, productDetails);
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void showProgress() {
        // The loader is shown with empty text.
        showLoader("", false);
    }

    @Override
    public void hideProgress() {
        hideLoader();
    }

    @Override
    public void showError(String message, boolean finish) {
        showMessage(message, 0, finish);
    }
}
