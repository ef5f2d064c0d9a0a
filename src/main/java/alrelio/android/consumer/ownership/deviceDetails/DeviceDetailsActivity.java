/*
 * Shows one registered device and lets the user manage it. onCreate reads the intent extras into
 * the product and flags. It then builds the header views and a tab pager: fixed tabs come first,
 * and plan tabs are added later, either from product details in addProductTabs or from presenter
 * plan groups in onPlanGroupsLoaded. The product field is shared state that bus events, setProduct
 * and updateProduct replace. The two device-update bus events also set needsRefresh, so the tabs
 * redraw on the next onResume. Deletion goes through a confirmation dialog to the presenter, whose
 * onDeviceDeleted callback records the deletion and leaves the screen.
 */
package alrelio.android.consumer.ownership.deviceDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.Flowable;

import java.util.ArrayList;

import javax.inject.Inject;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.android.ConnectivityState;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.adapters.FragmentPagerAdapter;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.insurance.models.PlanTypeWrapper;
import alrelio.android.consumer.insurance.planActivation.PlanActivationHost;
import alrelio.android.consumer.insurance.planPurchase.PlanDetailsFragment;
import alrelio.android.consumer.insurance.planPurchase.SelectPlanFragment;
import alrelio.android.consumer.ownership.deviceDetails.deviceBills.DeviceBillsFragment;
import alrelio.android.consumer.ownership.deviceDetails.deviceInfo.DynamicDeviceInfoFragment;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper.ClaimRaiseRouter;
import alrelio.android.consumer.service.services.ServicesFragment;
import alrelio.android.consumer.util.DeviceInfo;
import alrelio.android.consumer.util.DialogUtils;
import alrelio.android.consumer.util.EventBus;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.util.PaymentResultHandler;

/**
 * Screen for one registered device. The header shows image, name, brand and state, and a pager
 * holds services, bills, device details and plan tabs. Plan tabs are appended after the fixed
 * ones, either from the presenter's plan groups or from the product's own plan details.
 * A plan page's action starts that plan's activation, which this screen hosts.
 */
public class DeviceDetailsActivity extends PlanActivationHost implements DeviceDetailsContract.DeviceDetailsView,
       DeviceDetailsContract.DeviceDetailsHost, DynamicDeviceInfoFragment.DeviceInfoListener {

    /**
     * Filled by inject() through the activity component. onCreate attaches it and onDestroy
     * detaches it.
     */
    @Inject
    DeviceDetailsPresenter presenter;
    @Inject
    Picasso picasso;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tlProductDetails)
    TabLayout tlProductDetails;
    @BindView(R.id.ivProductImage)
    ImageView ivProductImage;
    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvBrandName)
    TextView tvBrandName;
    @BindView(R.id.tvInRepair)
    TextView tvInRepair;
    @BindView(R.id.ivPopUpMenu)
    ImageView ivPopUpMenu;
    @BindView(R.id.tvDeleteDevice)
    TextView tvDeleteDevice;
    @BindView(R.id.rlDeleteItemsContainer)
    RelativeLayout rlDeleteItemsContainer;

    /**
     * The device on screen. It comes from the "ConsumerProduct" extra and is later replaced by bus
     * events, setProduct and updateProduct. Most methods use it without a null check, and
     * setupViews only runs when it was non-null at start.
     */
    private ConsumerProduct product;
    /**
     * Tag of the calling screen. "PlanActivated" or "Home" makes addProductTabs jump to a plan
     * tab, and onBackPressed uses it to choose between a normal back and opening home.
     */
    private String screenTag;
    /**
     * Chooses which plan tab addProductTabs selects when isMultiple is false: "Protect", "Secure",
     * "Buyback" or "Custom".
     */
    private String planType;
    private boolean isMultiple = false;

    /**
     * Set by the two device-update bus handlers and cleared once in onResume, so the tab redraw
     * waits until the screen is resumed.
     */
    private boolean needsRefresh = false;

    /**
     * The state passed to ConnectivityState.shouldRefresh on an online event: 0 until the first
     * such refresh, 1 after it.
     */
    private int refreshState;

    /**
     * Read from "IsEditMode" and passed to the device info fragment. When true, the pager opens at
     * the adapter's last position.
     */
    private boolean isEditMode = false;
    /**
     * Created in setupViewPager. Every tab change goes through it, so any method that touches tabs
     * needs setupViews to have run first.
     */
    private FragmentPagerAdapter pagerAdapter;

    /**
     * DeviceInfo instance holding the running device's keys. isCurrentProduct and
     * editDeviceDetails compare against it, and fetchPlans receives it.
     */
    private DeviceInfo productSession;

    /**
     * The extra keys written here must match the ones readIntentExtras reads. No screenTag is set,
     * so back navigation from such a launch opens home.
     */
    public static Intent createIntent(Context context, ConsumerProduct consumerProduct, boolean isEditMode, String flow) {
        Intent intent = new Intent(context, DeviceDetailsActivity.class);
        intent.putExtra("ConsumerProduct", consumerProduct);
        intent.putExtra("IsEditMode", isEditMode);
        intent.putExtra("flow", flow);
        return intent;
    }

    /**
     * Adds the caller's tag on top of createIntent and always turns edit mode off.
     */
    public static Intent createIntentFromScreen(Context context, ConsumerProduct consumerProduct, String screenTag, String flow) {
        Intent intent = createIntent(context, consumerProduct, false, flow);
        intent.putExtra("screenTag", screenTag);
        return intent;
    }

    /**
     * Chains through createIntentFromScreen, so the intent carries product, edit mode, flow and
     * tag plus planType and isMultiple. The last two only take effect when screenTag is
     * "PlanActivated" or "Home".
     */
    public static Intent createIntentForPlan(Context context, ConsumerProduct consumerProduct, String screenTag, String planType, boolean isMultiple, String flow) {
        Intent intent = createIntentFromScreen(context, consumerProduct, screenTag, flow);
        intent.putExtra("planType", planType);
        intent.putExtra("isMultiple", isMultiple);
        return intent;
    }


    /**
     * The activity itself is the callback the base class hands to the presenter.
     */
    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before readIntentExtras because that call goes on to fill views and
        // build the pager.
        setContentView(R.layout.activity_my_device_screen);
        readIntentExtras();
        // Bus subscriptions start only after setupViews has run. Each handler keeps only
        // ConsumerProduct payloads and ignores any other object.
        EventBus.subscribe("deviceUpdatedWithConsumerProductID", this, this::onDeviceUpdatedWithConsumerProductId);
        EventBus.subscribe("deviceUpdatedWithDetails", this, this::onDeviceUpdatedWithDetails);
        EventBus.subscribe("productVerified", this, this::onProductVerified);
        attachPresenter(presenter);
    }

    /**
     * Stores the updated product but leaves the redraw to onResume, since the screen is usually
     * covered when the update is posted.
     */
    private void onDeviceUpdatedWithConsumerProductId(Object object) throws Exception {
        Logger.d((Object) ("Update Bus Called Device Detail Activity"));
        if (object instanceof ConsumerProduct) {
            Logger.d((Object) ("Came here : " + new Gson().toJson(object)));
            product = (ConsumerProduct) object;
            needsRefresh = true;
        }
    }

    private void onDeviceUpdatedWithDetails(Object o) throws Exception {
        Logger.d((Object) ("Update Bus Called From Fragment"));
        if (o instanceof ConsumerProduct) {
            product = (ConsumerProduct) o;
            needsRefresh = true;
        }
    }

    /**
     * Unlike the update handlers, this one does not set needsRefresh, so no redraw follows.
     * onActivityResult later hands this product to ClaimRaiseRouter.
     */
    private void onProductVerified(Object object) throws Exception {
        if (object instanceof ConsumerProduct) {
            product = (ConsumerProduct) object;
        }
    }

    /**
     * The unique id that a raise-a-request asked for (NetworkUtils.startVerification, request
     * codes 14 and 22) is saved: the raise goes on with the verified product, which
     * onProductVerified has taken.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or any result other than RESULT_OK, is ignored. Both codes use
        // the "repair" flow, and the boolean is true only for 14.
        if ((requestCode == 14 || requestCode == 22) && resultCode == RESULT_OK) {
            new ClaimRaiseRouter(product, this, "repair").onRaiseClaimClicked(requestCode == 14);
        }
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * Gives callers of the host contract the current product, which may have been replaced since
     * launch.
     */
    @Override
    public ConsumerProduct getProduct() {
        return product;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        product = intent.getParcelableExtra("ConsumerProduct");
        screenTag = intent.getStringExtra("screenTag");
        planType = intent.getStringExtra("planType");
        // Missing boolean extras default to false.
        isMultiple = intent.getBooleanExtra("isMultiple", false);
        isEditMode = intent.getBooleanExtra("IsEditMode", false);
        // Without a product, a recoverable error message is shown and setupViews is skipped, so
        // the header and pager stay empty.
        if (product == null) {
            showMessage(getString(R.string.something_went_wrong), true);
            return;
        }
        setupViews();
    }

    /**
     * Header first, then the fixed tabs, then the TabLayout is linked so its tabs mirror the
     * adapter. Font and spacing are applied after linking because they style the created tab
     * views; spacing is 5 in compact layout and 30 otherwise. Plans are fetched only when online,
     * but the product-detail plan tabs are added either way.
     */
    public void setupViews() {
        baseToolbar.setVisibility(View.GONE);
        DialogUtils.setStatusBarColor(ContextCompat.getColor(context, R.color.white), this);
        productSession = DeviceInfo.getInstance(this);
        bindProductViews();
        setupViewPager();
        tlProductDetails.setupWithViewPager(viewPager);
        NetworkUtils.applyTabFont(context, tlProductDetails);
        NetworkUtils.setTabSpacing(tlProductDetails, AppConfig.compactLayout ? 5 : 30);
        if (ConnectivityState.isOnline()) {
            fetchPresenterData();
        }
        addProductTabs();
    }

    private void bindProductViews() {
        // Compact layout shows the popup menu (whose sheet holds delete); otherwise the plain
        // delete text is shown.
        ivPopUpMenu.setVisibility(AppConfig.compactLayout ? View.VISIBLE : View.GONE);
        tvDeleteDevice.setVisibility(AppConfig.compactLayout ? View.GONE : View.VISIBLE);
        // Optional views start hidden and are shown below only when the product has data for them.
        rlDeleteItemsContainer.setVisibility(View.GONE);
        tvBrandName.setVisibility(View.GONE);
        tvInRepair.setVisibility(View.GONE);
        // CENTER_INSIDE suits the loading placeholder. Only a successful load switches to
        // FIT_CENTER, and an error leaves the scale type unchanged. A null or empty URL skips
        // loading.
        ivProductImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        String consumerProductImageUrl = product.getConsumerProductImageUrl();
        if (!TextUtils.isEmpty(consumerProductImageUrl)) {
            picasso
                    .load(consumerProductImageUrl)
                    .placeholder(R.drawable.loading_animation)
                    .fit()
                    .into(ivProductImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            ivProductImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }

                        @Override
                        public void onError(Exception exception) {}
                    });
        }
        if (isCurrentProduct()) {
            // The running device's product is the app's default device product (plan activation's).
            AlrelioApp.setDefaultDeviceProduct(product);
            rlDeleteItemsContainer.setVisibility(View.GONE);
            String tagName = product.getTagName();
            // For example, with no tag name the this_device format string wraps the product name;
            // a non-empty tag name is shown as is.
            tvProductName.setText(TextUtils.isEmpty(tagName) ? String.format(getString(R.string.this_device), product.getConsumerProductName()) : tagName);
        } else {
            tvProductName.setText(product.getConsumerProductName());
            // Delete is offered only when the service request id is 0 and the product is
            // deletable. Any open request hides it.
            rlDeleteItemsContainer.setVisibility(product.getConsumerServiceRequestID() != 0 || !product.isDeletable() ? View.GONE : View.VISIBLE);
        }
        if (product.getBrand() != null && product.getBrand().getBrandName() != null) {
            tvBrandName.setVisibility(View.VISIBLE);
            tvBrandName.setText(product.getBrand().getBrandName());
        }
        // A tracked request with a positive id shows the label with its layout text. Otherwise a
        // non-empty state name is shown as "• name" in general text colour, and an empty one hides
        // the label.
        if (product.isShowTrackRequest() && product.getConsumerServiceRequestID() > 0) {
            tvInRepair.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(product.getDeviceStateName())) {
            tvInRepair.setVisibility(View.GONE);
        } else {
            tvInRepair.setVisibility(View.VISIBLE);
            tvInRepair.setTextColor(ContextCompat.getColor(context, R.color.general_text));
            tvInRepair.setText(String.format("• %s", product.getDeviceStateName()));
        }
    }

    // True when this product is the device the app is running on.
    private boolean isCurrentProduct() {
        String productUniqueKey = productSession.getProductUniqueId();
        String deviceUniqueKey = productSession.getDeviceUniqueKey();
        // Either pair may match: product unique id against the stored product id, or downloaded
        // device key against the device key. Comparison ignores case, and an empty value on either
        // side never matches.
        return (!TextUtils.isEmpty(product.getProductUniqueID()) && !TextUtils.isEmpty(productUniqueKey) && product.getProductUniqueID().equalsIgnoreCase(productUniqueKey)) ||  (!TextUtils.isEmpty(product.getDownloadedDeviceUniqueKey()) && !TextUtils.isEmpty(deviceUniqueKey) && product.getDownloadedDeviceUniqueKey().equalsIgnoreCase(deviceUniqueKey));
    }

    /**
     * Fixed tab order: services (unless hidden by config), bills (only with brand, product and a
     * non-zero id), then device details, which is always added. For example, with services hidden
     * and no brand, device details is the only tab, at position 0.
     */
    private void setupViewPager() {
        addPageChangeListener();
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        if (!AppConfig.hideServicesTab) {
            pagerAdapter.addFragment(ServicesFragment.newInstance(), getString(R.string.services_tab));
        }
        if (!(product.getBrand() == null || product.getProduct() == null || product.getConsumerProductID() == 0)) {
            pagerAdapter.addFragment(DeviceBillsFragment.newInstance(), getString(R.string.bills_tab));
        }
        DynamicDeviceInfoFragment dynamicInfoFragment = DynamicDeviceInfoFragment.newInstance(isEditMode, false, false, true, false);
        // The fragment reports back through the DeviceInfoListener methods this activity
        // implements.
        dynamicInfoFragment.setListener(this);
        pagerAdapter.addFragment(dynamicInfoFragment, getString(R.string.device_details_tab));
        viewPager.setAdapter(pagerAdapter);
        if (isEditMode) {
            viewPager.setCurrentItem(pagerAdapter.getLastPosition());
        }
    }


    private void addPageChangeListener() {
        viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the keyboard on every page change, since the device details tab can hold
                // input fields in edit mode.
                hideKeyboard();
                // Tab kinds are told apart by title text, so plan tab titles must differ from the
                // three fixed titles.
                String pageTitle = pagerAdapter.getPageTitle(position).toString();
                if (!pageTitle.equals(getString(R.string.services_tab)) && !pageTitle.equals(getString(R.string.bills_tab)) && !pageTitle.equals(getString(R.string.device_details_tab))) {
                    if (pageTitle.equals(getString(R.string.extended_warranty_tab))) {
                        if (!(pagerAdapter.getItem(position) instanceof SelectPlanFragment) && (pagerAdapter.getItem(position) instanceof PlanDetailsFragment)) {
                        }
                    } else if (pageTitle.equals(getString(R.string.protect_tab))) {
                        if (!(pagerAdapter.getItem(position) instanceof SelectPlanFragment) && (pagerAdapter.getItem(position) instanceof PlanDetailsFragment)) {
                        }
                    }
                }
            }
        });
    }

    private void fetchPresenterData() {
        // Plans are fetched only for a saved product (non-zero id) that is the running device, and
        // only when at least one of the three plan-related config flags is on.
        if (product.getConsumerProductID() != 0 && isCurrentProduct() && (AppConfig.compactLayout || AppConfig.plansEnabled || AppConfig.extraPlansEnabled)) {
            presenter.fetchPlans(consumerPreferences.getConsumerId(), product, productSession);
        }
    }

    private void refreshTabs() {
        // notifyDataSetChanged makes the linked TabLayout rebuild its tabs, which drops their
        // styling. That is why font and spacing are applied again after it.
        pagerAdapter.notifyDataSetChanged();
        NetworkUtils.applyTabFont(context, tlProductDetails);
        NetworkUtils.setTabSpacing(tlProductDetails, AppConfig.compactLayout ? 5 : 30);
    }

    @Override
    public void onPlanGroupsLoaded(ArrayList<PlanGroup> planGroups) {
        // Groups are bucketed by plan type, types without plans are dropped, and one tab per
        // remaining type is appended in that order. fromIterable with no scheduler emits on this
        // thread, so every tab is added before refreshTabs runs.
        Flowable.fromIterable(PaymentResultHandler.groupByPlanType(planGroups))
                .filter(PlanTypeWrapper::hasPlans)
                .forEach(wrapper -> addPlanTab(wrapper))
                .dispose();
        refreshTabs();
    }

    // Several plans of a type get a chooser tab, a single plan opens its details directly.
    private void addPlanTab(PlanTypeWrapper wrapper) throws Exception {
        // The tab title comes from the plan type. For a single plan, the fragment gets the group
        // named by that plan's group field.
        int titleResId = PaymentResultHandler.getPlanTypeTitle(wrapper.getPlanType());
        if (wrapper.getAllPlanDetails().size() > 1) {
            pagerAdapter.addFragment(SelectPlanFragment.newInstance(wrapper, "MyDevices", "Buy a Plan"), getString(titleResId));
        } else {
            pagerAdapter.addFragment(
                    PlanDetailsFragment.newInstanceForGroup(
                            wrapper.getPlanGroup(wrapper.getAllPlanDetails().get(0).getGroup()), null, "MyDevices", "Buy a Plan"),
                    getString(titleResId)
            );
        }
    }

    private void addProductTabs() {
        // The page is captured before any removal so it can be restored when no plan landing is
        // requested.
        int currentItemPosition = viewPager.getCurrentItem();
        // Positions default to 0, so a requested plan type with no matching tab lands on the first
        // tab.
        int protectTabPosition = 0;
        int extendedWarrantyTabPosition = 0;
        int buybackTabPosition = 0;
        int customTabPosition = 0;
        ArrayList<ProductDetails> productDetailsArrayList = product.getProductDetails();
        // Null details leave existing plan tabs alone; an empty list still clears the plan tabs.
        if (productDetailsArrayList != null) {
            // Removal is by title: each plan tab's title is removed before re-adding.
            pagerAdapter.removeFragment(getString(R.string.protect_tab));
            pagerAdapter.removeFragment(getString(R.string.extended_warranty_tab));
            pagerAdapter.removeFragment(getString(R.string.buyback_tab));
            pagerAdapter.removeFragment(getString(R.string.custom_tab));
            pagerAdapter.notifyDataSetChanged();
            // Keeps the index in range after removals. For example, with 5 tabs on index 4,
            // removing two leaves 3 tabs and moves the page to index 2.
            if (viewPager.getCurrentItem() >= pagerAdapter.getCount()) {
                viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
            }
            // Only non-null details of type Protect, Secure, Buyback or Custom with status 1 or 2
            // become tabs, and Secure gets the extended warranty title. Each position is the new
            // last index, so if two details share a type, the later one wins.
            for (int i = 0; i < product.getProductDetails().size(); i++) {
                ProductDetails details = product.getProductDetails().get(i);
                if (details != null) {
                    if (details.getPlanType() == null || !details.getPlanType().equals("Protect")) {
                        if (details.getPlanType() != null && details.getPlanType().equals("Secure")) {
                            if (details.getStatus() == 1 || details.getStatus() == 2) {
                                pagerAdapter.addFragment(PlanDetailsFragment.newInstance(details, "MyDevices", "Buy a Plan"),
                                        getString(R.string.extended_warranty_tab));
                                pagerAdapter.notifyDataSetChanged();
                                extendedWarrantyTabPosition = pagerAdapter.getCount()-1;
                            }
                        } else if (details.getPlanType() != null && details.getPlanType().equals("Buyback")) {
                            if (details.getStatus() == 1 || details.getStatus() == 2) {
                                pagerAdapter.addFragment(PlanDetailsFragment.newInstance(details, "MyDevices", "Buy a Plan"),
                                        getString(R.string.buyback_tab));
                                pagerAdapter.notifyDataSetChanged();
                                buybackTabPosition = pagerAdapter.getCount() - 1;
                            }
                        } else if (details.getPlanType() != null && details.getPlanType().equals("Custom")) {
                            if (details.getStatus() == 1 || details.getStatus() == 2) {
                                pagerAdapter.addFragment(PlanDetailsFragment.newInstance(details, "MyDevices", "Buy a Plan"),
                                        getString(R.string.custom_tab));
                                pagerAdapter.notifyDataSetChanged();
                                customTabPosition = pagerAdapter.getCount() - 1;
                            }
                        }
                    } else if (details.getStatus() == 1 || details.getStatus() == 2) {
                        pagerAdapter.addFragment(PlanDetailsFragment.newInstance(details, "MyDevices", "Buy a Plan"),
                                getString(R.string.protect_tab));
                        pagerAdapter.notifyDataSetChanged();
                        protectTabPosition = pagerAdapter.getCount()-1;
                    }
                }
            }
        }
        NetworkUtils.applyTabFont(context, tlProductDetails);
        NetworkUtils.setTabSpacing(tlProductDetails, AppConfig.compactLayout ? 5 : 30);
        // Landing from plan activation or home: isMultiple selects the last tab, otherwise
        // planType picks its recorded position. Any other tag restores the captured page if it
        // still exists.
        if (screenTag != null && (screenTag.equals("PlanActivated") || screenTag.equals("Home"))) {
            if (isMultiple) {
                viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
            } else if (planType != null) {
                if (planType.equals("Protect")) {
                    viewPager.setCurrentItem(protectTabPosition, true);
                } else if (planType.equals("Secure")) {
                    viewPager.setCurrentItem(extendedWarrantyTabPosition, true);
                } else if (planType.equals("Buyback")) {
                    viewPager.setCurrentItem(buybackTabPosition, true);
                } else if (planType.equals("Custom")) {
                    viewPager.setCurrentItem(customTabPosition, true);
                }
            }
        } else if (currentItemPosition < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(currentItemPosition);
        }
    }

    @OnClick({R.id.ivPopUpMenu})
    public void editDeviceDetails(View view) {
        analytics.trackClick(view, getScreenName(), attributes);
        View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bottomsheet_device_details, null, false);
        RelativeLayout deleteDeviceLayout = bottomSheetView.findViewById(R.id.rlDeleteDevice);
        deleteDeviceLayout.setOnClickListener(view1 -> onDeleteClicked(view1));
        if (product.getProductUniqueID() != null && product.getProductUniqueID().equalsIgnoreCase(productSession.getProductUniqueId())) {
            deleteDeviceLayout.setVisibility(View.GONE);
        }
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    private void onDeleteClicked(View view) {
        // Confirmation runs through runIfLoggedIn before the delete dialog opens.
        runIfLoggedIn(() -> onDeleteConfirmed(view), null);
    }

    private void onDeleteConfirmed(View view) {
        showDeleteBottomSheet(view);
    }

    @OnClick({R.id.tvDeleteDevice})
    public void showDeleteBottomSheet(View v) {
        bottomSheetDialog.dismiss();
        String title = getString(R.string.sure_want_to_delete);
        String posText = getString(R.string.yes);
        String negText = getString(R.string.no);
        DialogUtils.showDialog(this, "", "", title, posText, negText, true,
                () -> DeviceDetailsActivity.this.deleteProduct(), null, null ,
                false, AppConfig.compactLayout ? 18.0F : 24.0F);
    }

    private void deleteProduct() {
        // The presenter reports success through onDeviceDeleted.
        presenter.deleteProduct(product);
    }


    /**
     * Clears the task and starts home with fragId set to the My Devices navigation item.
     */
    public void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("fragId", R.id.navMyDevices);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.stay);
    }


    @Override
    public void setProduct(ConsumerProduct product) {
        this.product = product;
    }

    @Override
    public void showProcessing() {
        showLoader(getString(R.string.processing), false);

    }

    @Override
    public void onRetry() {
        reloadData();
    }

    @Override
    public void showMessage(String message, boolean isRecoverable) {
        // Passes 0 as the middle argument to the base overload.
        showMessage(message, 0, isRecoverable);
    }

    /**
     * Unlike setProduct, this also redraws the tabs at once.
     */
    @Override
    public void updateProduct(ConsumerProduct product) {
        this.product = product;
        refreshTabs();
    }

    @Override
    public void setEditMode(boolean isEnabled) {
        isEditMode = isEnabled;
    }

    @OnClick(R.id.backButton)
    public void back () {
        onBackPressed();
    }

    @Override
    public void onDeviceDeleted() {
        // Switched onto the UI thread because the call may not arrive on it and onProductDeleted
        // navigates.
        runOnUiThread(() -> onProductDeleted());
    }

    private void onProductDeleted() {
        // The names are read before leaving, while product still holds the deleted device.
        presenter.trackDeviceDeleted(product.getProductSubcategoryName(), product.getBrandName(), product.getConsumerProductName());
        onBackPressed();
    }

    /**
     * Three paths: with restartHomeOnBack, home restarts in a new task with no fragId. A missing
     * tag, or one other than "My Devices" or "Home" (ignoring case), goes to openHome on My
     * Devices. Otherwise the normal back runs. The final transition override replaces the one
     * openHome set.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
        if (AppConfig.restartHomeOnBack) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (screenTag == null || (!screenTag.equalsIgnoreCase("My Devices") && !screenTag.equalsIgnoreCase("Home"))) {
            openHome();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.fadein, R.anim.exit_to_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            refreshTabs();
        }
        // appOnline is received only while resumed, because onPause unsubscribes it.
        EventBus.subscribe("appOnline", this, this::onAppOnline);
    }

    private void onAppOnline(Object o) throws Exception {
        // Gated by refreshState. Full product details are fetched only for a saved product, then
        // plans and product-detail tabs are rebuilt from the current product before the state
        // moves to 1.
        if (ConnectivityState.shouldRefresh(refreshState)) {
            Logger.i("App Online. Refreshing device details");
            if (product.getConsumerProductID() != 0) {
                ConnectivityState.setState(2);
                presenter.fetchProductDetails(product.getConsumerProductID());
            }
            fetchPresenterData();
            addProductTabs();
            refreshState = 1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.unsubscribe("appOnline", this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the base teardown so it stops calling back into a dying
        // view.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
