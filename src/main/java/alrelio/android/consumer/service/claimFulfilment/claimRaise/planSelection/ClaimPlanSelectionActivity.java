/*
 * Screen where the user picks the plan to claim against before a repair or claim request.
 * createIntent packs a consumer product, product details, a service category and an isOnlyClaim
 * flag, and onCreate reads them back before building the content. Without the flag, it shows a
 * multi-type list of headers and plan rows from the passed details, with an optional normal-repair
 * row whose plan ID is 0. With the flag, it asks the presenter for plan groups, which arrive in
 * showPlanGroups and replace the list with a claim-plan list. Selections go to a ClaimRaiseRouter
 * created in setupContent, or start DevicePurchaseDateActivity for plans that can be activated.
 */
package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.adapter.BaseViewHolder;
import alrelio.android.consumer.base.adapter.TypeNotSupportedException;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.adapters.AdapterItem;
import alrelio.android.consumer.common.adapters.recycler.AdapterBuilder;
import alrelio.android.consumer.common.adapters.recycler.GenericAdapter;
import alrelio.android.consumer.common.adapters.recycler.MultiTypeAdapterBuilder;
import alrelio.android.consumer.common.adapters.recycler.RecyclerAdapter;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.data.models.SoldPlanCoverageDetails;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.insurance.planActivation.DevicePurchaseDateActivity;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper.ClaimRaiseRouter;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.viewholders.VH_ClaimPlan;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.viewholders.VH_Header;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.viewholders.VH_SelectPlan;
import alrelio.android.consumer.util.CollectionUtils;
import alrelio.android.consumer.util.ConfigUtils;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.util.PaymentResultHandler;

/**
 * Implementing ViewHolderFactory lets the multi-type adapter call back here to inflate and bind
 * each row by its layout ID.
 */
public class ClaimPlanSelectionActivity extends BaseActivity implements MultiTypeAdapterBuilder.ViewHolderFactory, ClaimPlanSelectionContract.ClaimPlanSelectionView {
    @Inject
    Picasso picasso;
    /**
     * Filled in by the view binding class after setContentView, so it is only usable from that
     * point on.
     */
    @BindView(R.id.rvSelectPlan)
    RecyclerView rvList;

    private ConsumerProduct consumerProduct;
    @Inject
    ClaimPlanSelectionPresenter presenter;
    /**
     * May come from the intent as null. showPlanList then replaces it with an empty list.
     */
    private ArrayList<ProductDetails> productDetails;
    private GenericAdapter<AdapterItem> adapter;
    private ClaimRaiseRouter claimRaiseRouter;
    private String serviceCategory;

    private boolean isOnlyClaim; // when set, plans are fetched directly instead of showing the plan list

    /**
     * The extra keys here must match the ones read in readIntentExtras, or the fields stay null
     * and isOnlyClaim falls back to false.
     */
    public static Intent createIntent(Context context, ConsumerProduct consumerProduct,
                                      ArrayList<ProductDetails> productDetailsList, String serviceCategory, boolean isClaim) {
        Intent intent = new Intent(context, ClaimPlanSelectionActivity.class);
        intent.putExtra("ConsumerProduct", consumerProduct);
        intent.putExtra("AllProductDetailsList", productDetailsList);
        intent.putExtra("ServiceCategory", serviceCategory);
        intent.putExtra("isOnlyClaim", isClaim);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_plan_selection);
        // Extras must be read before setupContent, because the router and the choice of list both
        // depend on them.
        readIntentExtras();
        setupContent();
    }

    private void readIntentExtras() {
        Intent i = getIntent();
        // With no intent, every field stays null and isOnlyClaim stays false, so the plan-list
        // path runs with an empty list.
        if (i != null) {
            consumerProduct = i.getParcelableExtra("ConsumerProduct");
            productDetails = i.getParcelableArrayListExtra("AllProductDetailsList");
            serviceCategory = i.getStringExtra("ServiceCategory");
            isOnlyClaim = i.getBooleanExtra("isOnlyClaim", false);
        }
    }

    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }

    @Override
    public void setupContent() {
        setupToolbar(context.getString(R.string.repair_mode_toolbar_title), R.color.toolbar_text,
                R.color.toolbar, R.drawable.ic_back);
        // Created once both paths have their inputs. Both the plan-list clicks and the
        // fetched-plan clicks route through it.
        claimRaiseRouter = new ClaimRaiseRouter(consumerProduct, (BaseActivity) context, serviceCategory);
        if (!isOnlyClaim) {
            showPlanList();
        } else {
            // The fetched plans come back through showPlanGroups.
            presenter.fetchPlans(consumerProduct);
        }
    }

    private void showPlanList() {
        if (productDetails == null)
            productDetails = new ArrayList<>();

        ArrayList<AdapterItem> tableItems = new ArrayList<>();
        // The header and the plan rows are added only when there is at least one plan.
        // AppConfig.hideHeaders removes every header row on this screen.
        if (productDetails.size() > 0) {
            if (!AppConfig.hideHeaders) {
                tableItems.add(new AdapterItem(R.layout.item_header_layout, getString(R.string.claim_repair_header)));
            }
            // Each plan is wrapped with the item_plan_detail layout ID, which is what
            // onListItemClicked checks to treat a row as selectable.
            tableItems.addAll(
                    CollectionUtils.toAdapterItems(
                            R.layout.item_plan_detail, new ArrayList<>(productDetails)
                    )
            );
        }

        // offer normal repair when it is enabled
        if (ConfigUtils.showNormalRepair()) {
            // When normal repair is offered, a single plan is never auto-selected, since the user
            // then has two choices.
            if (!AppConfig.hideHeaders) {
                tableItems.add(
                        new AdapterItem(R.layout.item_header_layout, getString(R.string.continue_without_claim_header))
                );
            }
            // add item for normal repair
            tableItems.add(
                    new AdapterItem(R.layout.item_plan_detail, createNormalRepairDetails())
            );
            productDetails.add(createNormalRepairDetails());
        } else if (productDetails.size() == 1) {
            // a single plan is selected directly
            onPlanSelected(productDetails.get(0));
        }

        // The list is still built and shown after a single plan has been routed directly above.
        rvList.setVisibility(View.VISIBLE);
        // show adapter
        adapter = new MultiTypeAdapterBuilder<AdapterItem>(context, this)
                .setClickable(true)
                .setOnItemClickListener((position, object) -> onListItemClicked(position, object))
                .build();
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(adapter);
        rvList.setHasFixedSize(false);
        // Keeps up to 20 off-screen item views before they are sent back for recycling.
        rvList.setItemViewCacheSize(20);
        rvList.setDrawingCacheEnabled(true);
        // Items are set after the adapter is attached, so the first layout pass already has them.
        adapter.setItems(tableItems);
    }

    private void onListItemClicked(int position, Object item) {
        AdapterItem tableItem = (AdapterItem) item;
        // Header rows carry a string, not a ProductDetails, so only plan rows react to a click.
        if (tableItem.getLayoutId() == R.layout.item_plan_detail) {
            ProductDetails productDetail = (ProductDetails) tableItem.getData();
            onPlanSelected(productDetail);
        }
    }


    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View view;
        // The view type is the layout ID from AdapterItem. Any other ID throws
        // TypeNotSupportedException.
        switch (viewType) {
            case R.layout.item_header_layout:
                view = getLayoutInflater().inflate(
                        R.layout.item_header_layout, parent, false);
                break;
            case R.layout.item_plan_detail:
                view = getLayoutInflater().inflate(R.layout.item_plan_detail, parent, false);
                break;
            default:
                throw TypeNotSupportedException.create("Type not supported");
        }
        return view;
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        BaseViewHolder holder;
        // Must accept the same layout IDs as createItemView, because the adapter calls both for
        // each view type.
        switch (viewType) {
            case R.layout.item_header_layout:
                holder = new VH_Header(view);
                break;
            case R.layout.item_plan_detail:
                holder = new VH_SelectPlan(view, picasso);
                break;
            default:
                throw TypeNotSupportedException.create("Type not supported");
        }
        return holder;
    }

    /**
     * create the normal repair entry and return it
     *
     * @return product data
     */
    private ProductDetails createNormalRepairDetails() {
        ProductDetails normalRepairProduct = new ProductDetails();
        normalRepairProduct.setPlanHeader(context.getString(R.string.normal_repair));
        normalRepairProduct.setPlanName(context.getString(R.string.normal_repair));
        normalRepairProduct.setPlanDescription(context.getString(R.string.normal_repair_description));
        // A plan ID of 0 marks the normal-repair entry, and onPlanSelected depends on it, so real
        // plans must never use 0.
        normalRepairProduct.setPlanID(0);
        normalRepairProduct.setLocalImage(R.drawable.ic_request_repair);
        return normalRepairProduct;
    }

    private void onPlanSelected(ProductDetails productDetail) {
        // Normal repair goes to the sub-category check. Any other plan updates the product through
        // the router.
        if (productDetail.getPlanID() == 0) {
            // normal repair
            claimRaiseRouter.checkSubCategory();
        } else {
            claimRaiseRouter.updateProduct(productDetail, consumerProduct);
        }
    }

    @Override
    public void showPlanGroups(ArrayList<PlanGroup> planGroups) {
        // No plans shows a dialog whose button finishes this activity.
        if (planGroups == null || planGroups.isEmpty()) {
            // show error
            NetworkUtils.showAlertDialog(dialog, context, context.getString(R.string.no_plans_for_claim), false,
                    context.getString(R.string.okay), this::finish, true);
        } else {
            // check if product allows repair
            if (!consumerProduct.isRepairAllowed()) {
                // The plans are not shown at all when the product does not allow repair.
                NetworkUtils.showRepairNotAllowedDialog((BaseActivity) context);
                return;
            }
            showClaimPlans(planGroups);
        }
    }

    private void showClaimPlans(ArrayList<PlanGroup> planGroups) {
        com.orhanobut.logger.Logger.d((Object) ("Received plans " + planGroups.size()));
        // The groups are turned into PlanDetail rows. The click listener keeps the original
        // groups, because activation needs them to build the selected plan.
        RecyclerAdapter adapter = new AdapterBuilder<PlanDetail>(context, PlanDetail.class, R.layout.item_claim_plan,
                VH_ClaimPlan::new)
                .setItems(
                        PaymentResultHandler.getPlanDetails(planGroups)
                )
                .setClickable(true)
                .setOnItemClickListener((position, item) -> onClaimPlanClicked(planGroups, position, item))
                .build();

        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(adapter);
        // Unlike the plan list, this list reports a fixed size.
        rvList.setHasFixedSize(true);
    }

    private void onClaimPlanClicked(ArrayList<PlanGroup> planGroups, int position, Object item) {
        onPlanDetailSelected((PlanDetail) item, planGroups);
    }

    private void onPlanDetailSelected(PlanDetail planDetail, ArrayList<PlanGroup> planGroups) {

        // common validation
        if (!PaymentResultHandler.isValidPlan(planDetail))
            return;

        // Status 1 leads to coverage selection with a copy of the plan's coverages, or an empty
        // list when there are none. Otherwise an activatable plan with a valid unique ID opens
        // DevicePurchaseDateActivity. Plans that fail both checks do nothing.
        if (planDetail.getStatus() == 1) {
            // coverage is selected next
            ArrayList<SoldPlanCoverageDetails> detailsArrayList = new ArrayList<>();
            if (planDetail.getSoldPlanCoverages() != null) {
                detailsArrayList.addAll(planDetail.getSoldPlanCoverages());
            }
            claimRaiseRouter.selectCoverage(detailsArrayList, new ProductDetails(planDetail));

        } else if (PaymentResultHandler.canActivatePlan(planDetail)) {
            if (consumerProduct.hasValidUniqueID()) {
                context
                        .startActivity(
                                DevicePurchaseDateActivity.createIntent(
                                        context,
                                        consumerProduct,
                                        CollectionUtils.listOf(PaymentResultHandler.buildSelectedPlan(planDetail, planGroups)),
                                        11,
                                        "Raise a Request"));
                // Slides the new screen in from the right while this one stays in place.
                overridePendingTransition(R.anim.enter_from_right, R.anim.stay);

            } else {
                // show message invalid unique id
                showMessage(context.getString(R.string.invalid_unique_id), 0, true);
            }
        }
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void showProgress() {
        // The loader shows the processing text. The second argument is passed as false.
        showLoader(context.getString(R.string.processing), false);
    }

    @Override
    public void hideProgress() {
        hideLoader();
    }

    @Override
    public void showError(String message, boolean finish) {
        // The finish flag from the presenter is passed straight through to showMessage.
        showMessage(message, 0, finish);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super, so it applies to the finishing transition.
        overridePendingTransition(R.anim.stay, R.anim.exit_to_right);
    }
}
