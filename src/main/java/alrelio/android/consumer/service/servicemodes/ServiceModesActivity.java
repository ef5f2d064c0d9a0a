/*
 * Lets the user pick how a registered product should be serviced and then opens the screen that
 * continues that choice. Product, address and claim data arrive as intent extras, and
 * serviceModeLoader is asked for the modes available at that address. onServiceModesLoaded stores
 * the response in fields, lists the modes and shows support contacts. A tap on a mode sets
 * selectedMode, and one of the create…Request methods then reads those stored fields to fill a
 * ConsumerServiceRequest for scheduling or location selection. When the address is not
 * serviceable, a dialog offers to call support or change the address. The address picker (request
 * 41) and the instructions screen (request 53) return through onActivityResult.
 */
package alrelio.android.consumer.service.servicemodes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.common.adapters.recycler.AdapterBuilder;
import alrelio.android.consumer.common.adapters.recycler.RecyclerAdapter;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.common.instruction.InstructionItem;
import alrelio.android.consumer.common.instruction.InstructionsActivity;
import alrelio.android.consumer.data.models.Brand;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.SupportInfo;
import alrelio.android.consumer.data.models.Vendor;
import alrelio.android.consumer.service.models.claimFulfilment.ClaimApprovedArguments;
import alrelio.android.consumer.service.models.claimFulfilment.ClaimIntroduction;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.service.models.schedule.ScheduleDate;
import alrelio.android.consumer.service.models.serviceLocations.LogisticsPartnerResponse;
import alrelio.android.consumer.service.models.serviceLocations.ServiceCenter;
import alrelio.android.consumer.service.models.serviceMode.ServiceMode;
import alrelio.android.consumer.service.models.serviceMode.ServiceModesResponse;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.service.models.serviceRequests.DropOffInstructions;
import alrelio.android.consumer.service.models.serviceRequests.PickupInstructions;
import alrelio.android.consumer.service.models.track.ServiceLocation;
import alrelio.android.consumer.service.schedule.ScheduleActivity;
import alrelio.android.consumer.service.serviceCenters.ServiceLocationsActivity;
import alrelio.android.consumer.service.servicemodes.holders.VH_LogisticsPartner;
import alrelio.android.consumer.service.servicemodes.holders.VH_ServiceModes;
import alrelio.android.consumer.user.profile.places.searchArea.SearchAreaActivity;
import alrelio.android.consumer.util.AppStrings;
import alrelio.android.consumer.util.EventBus;
import alrelio.android.consumer.util.FeatureListWrapper;
import alrelio.android.consumer.util.HtmlUtils;
import alrelio.android.consumer.util.NetworkUtils;

/**
 * Implements the ServiceModesView callbacks: onServiceModesLoaded, onLogisticsPartnerLoaded and
 * setServiceCenters take results in, and getPresenterView hands this activity to the base class as
 * the callback target.
 */
public class ServiceModesActivity extends BaseActivity implements ServiceModesContract.ServiceModesView {

    /**
     * Not assigned in this class, so it must be set before setupView reaches loadServiceModes.
     * onDestroy detaches it only when it is non-null.
     */
    ServiceModeLoader serviceModeLoader;
    @BindView(R.id.tvServiceAddress)
    TextView tvServiceAddress;
    @BindView(R.id.rvServiceModes)
    RecyclerView rvServiceModes;
    @BindView(R.id.rlLoader)
    RelativeLayout rlLoader;
    @BindView(R.id.rlCallBrand)
    RelativeLayout rlCallBrand;
    @BindView(R.id.tvCallBrand)
    TextView tvCallBrand;
    @BindView(R.id.rlEmailBrand)
    RelativeLayout rlEmailBrand;
    @BindView(R.id.tvEmailBrand)
    TextView tvEmailBrand;
    @BindView(R.id.tvEditServiceAddress)
    TextView tvEditServiceAddress;
    /**
     * Filled from the intent extras in readExtras. A productVerified event can later replace it,
     * and createPickupDropRequest, createCarryInRequest and createDropOffRequest copy its service
     * request ID into new requests.
     */
    private ConsumerProduct product;
    private HashMap<String, Object> upgradeData;
    private String serviceCategory;
    /**
     * Carry-in centers from the last response, or from setServiceCenters. createCarryInRequest
     * requires this list to be non-empty.
     */
    private ArrayList<ServiceCenter> serviceCenters;
    /**
     * Only the first entry is used, as the partner source for self-courier drop-off requests.
     */
    private ArrayList<ServiceLocation> selfCourierServiceLocations;
    /**
     * Set only by selectMode, for a mode marked available. Every request builder and
     * startNextActivity read it, so nothing can be started before a tap.
     */
    private ServiceMode selectedMode;
    private ConsumerAddress address;
    /**
     * The no-service dialog that is showing now, if any. Each new one replaces the reference after
     * the old one is dismissed.
     */
    private Dialog dialog;
    private ArrayList<ServiceMode> serviceModes;
    /**
     * Starts as true so that showNoServiceDialog, which a bottom-sheet dismissal can also trigger,
     * shows nothing until a response says the address is not serviceable.
     */
    private boolean isServiceable = true;
    private String noServiceMessage;
    private SupportInfo supportInfo;
    /**
     * When false, the pickup, carry-in and drop-off builders use fixed type IDs 11, 12 and 23, a
     * request type string and the claim fields instead of the selected mode's type ID. readExtras
     * defaults it to true when the extra is missing.
     */
    private boolean isNormalRequest;
    private InvoiceForClaimArguments invoiceArguments;
    private ClaimApprovedArguments claimApprovedArguments;
    private Brand brand;
    /**
     * True only after the user picks a vendor from the logistics sheet. Both direct paths in
     * onLogisticsPartnerLoaded reset it to false before building the pickup request.
     */
    private boolean logisticsPromptShown = false;
    private ArrayList<ConsumerAddress> consumerAddresses;
    private PickupInstructions pickupInstructions;
    private DropOffInstructions dropOffInstructions;
    /**
     * Rebuilt from each modes response by bindLogisticsPartner. selectVendor overwrites its
     * delivery mode, and createPickupDropRequest uses that value to find the chosen vendor.
     */
    private LogisticsPartnerResponse logisticsPartnerResponse;
    private ArrayList<ServiceCenter> dropOffCenters;
    private boolean isDropOffLocationAvailable;
    /**
     * Cleared on each load, then set only from the first drop-off vendor's slots, so a response
     * without them never keeps older slots.
     */
    private ArrayList<ScheduleDate> dropOffSlots;
    private String dropOffLocationsUrl;

    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }


    /**
     * Stores every argument under the keys that readExtras reads back, so a key renamed on one
     * side only silently yields null or the default. upgradeData goes in as a Serializable.
     */
    public static Intent createIntent(Context context, ConsumerProduct consumerProduct, ConsumerAddress consumerAddress,
                                      ArrayList<ConsumerAddress> consumerAddresses, String serviceCategory, boolean isNormalRequest,
                                      InvoiceForClaimArguments arguments, ClaimApprovedArguments claimApprovedArguments,
                                      HashMap<String, Object> upgradeData) {
        Intent intent = new Intent(context, ServiceModesActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("ConsumerProduct", consumerProduct);
        args.putString("ServiceCategory", serviceCategory);
        args.putParcelable("ConsumerAddress", consumerAddress);
        args.putBoolean("IsNormalRequest", isNormalRequest);
        args.putParcelable("InvoiceClaimArguments", arguments);
        args.putParcelable("ClaimApprovedArguments", claimApprovedArguments);
        args.putParcelableArrayList("consumerAddresses", consumerAddresses);
        args.putSerializable("UpgradeData", upgradeData);
        intent.putExtras(args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_modes);
        // readExtras runs after setContentView because a valid product leads to setupView, which
        // writes to the views in this layout.
        readExtras();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * Returns null until readExtras has stored a product.
     */
    @Override
    public String getBrandName() {
        String brandName = null;
        if (product != null) {
            brandName = product.getBrandName();
        }
        return brandName;
    }

    @Override
    protected String getSubcategoryName() {
        String subcategoryName = null;
        if (product != null) {
            subcategoryName = product.getProductSubcategoryName();
        }
        return subcategoryName;
    }

    /**
     * Setup proceeds only when extras exist and the product has a non-zero ConsumerProductID. In
     * every other case an error message is shown and no modes are loaded.
     */
    private void readExtras() {
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            product = intentExtras.getParcelable("ConsumerProduct");
            serviceCategory = intentExtras.getString("ServiceCategory");
            address = intentExtras.getParcelable("ConsumerAddress");
            consumerAddresses = intentExtras.getParcelableArrayList("consumerAddresses");
            isNormalRequest = intentExtras.getBoolean("IsNormalRequest", true);
            invoiceArguments = intentExtras.getParcelable("InvoiceClaimArguments");
            claimApprovedArguments = intentExtras.getParcelable("ClaimApprovedArguments");
            // An unchecked cast; a missing extra gives null, which is passed unchanged to the
            // loader.
            upgradeData = (HashMap<String, Object>) intentExtras.getSerializable("UpgradeData");
            if (product != null && product.getConsumerProductID() != 0) {
                setupView();
            } else {
                showMessage(getString(R.string.something_went_wrong), true);
                Logger.d("Invalid Consumer Product");
            }
        } else {
            showMessage(getString(R.string.something_went_wrong), true);
            Logger.d("Consumer product not received");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Turns on the screen's own address editing and links the shared bottom sheet to the
     * no-service check. Modes load only when an address arrived.
     */
    public void setupView() {
        // The base toolbar is hidden here, and the back() handler bound to ivBack gives the screen
        // its own back action instead.
        baseToolbar.setVisibility(View.GONE);
        tvEditServiceAddress.setVisibility(View.VISIBLE);
        // Each dismissal of the bottom sheet re-runs the serviceability check, so closing the
        // logistics sheet brings the no-service dialog back if the address cannot be serviced.
        bottomSheetDialog.setOnDismissListener(dialog -> showNoServiceDialog());
        if (address != null) {
            Logger.d("Consumer Address : " + new Gson().toJson(address));
            updateServiceAddress();
            // updateServiceAddress runs before the fetch so the address label is filled even
            // before any modes arrive.
            loadServiceModes();
        } else {
            showMessage(getString(R.string.something_went_wrong), true);
        }
        // Runs after the address check, so the subscription exists even when the address was
        // missing.
        observeProductVerification();
    }

    private final OnSheetDismissedListener bottomSheetListener = (bottomSheet) -> {
        showNoServiceDialog();
    };

    private void observeProductVerification() {
        // Registers under the "productVerified" key with this activity as the owner, and forwards
        // each event to onProductVerified.
        EventBus.subscribe("productVerified", this, o -> onProductVerified(o));
    }

    /**
     * Payloads that are not a ConsumerProduct are ignored. A matching one replaces product after
     * the old product's name has been logged, so later requests carry the verified product.
     */
    private void onProductVerified(Object o) throws Exception {
        if (o instanceof ConsumerProduct) {
            Logger.i(product.getConsumerProductName());
            product = (ConsumerProduct) o;
        }
    }

    //handle the result from the change address.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 41 is the request code chooseServiceLocation uses. It is handled whatever the result
        // code is, because onAddressSelected decides from the returned data alone.
        if (requestCode == 41) {
            onAddressSelected(data);
        } else if (requestCode == 53) {
            // 53 is the instructions screen started by createPickupDropRequest. On OK the request
            // is built again with showInstructions false, so the instructions are skipped and the
            // flow goes on to scheduling.
            if (resultCode == Activity.RESULT_OK) //result will be returned from instructions activity
                createPickupDropRequest(false);
        }
    }

    /**
     * A returned address that differs from the current one replaces it, and the modes reload only
     * when its serviceability-related parts changed. A returned address is ignored when no current
     * address exists. With no returned address, an existing address and modes already loaded cause
     * a reload. Otherwise, for example when the picker is cancelled before any modes arrived, the
     * screen finishes.
     */
    private void onAddressSelected(Intent data) {
        if ((data != null) && (data.getParcelableExtra("ConsumerAddress") != null)) {
            ConsumerAddress consumerAddress = data.getParcelableExtra("ConsumerAddress");
            if ((address != null) && address.hasChanged(consumerAddress)) {
                if (address.hasServiceAvailabilityChanged(consumerAddress)) {
                    address = consumerAddress;
                    loadServiceModes();
                } else {
                    address = consumerAddress;
                }
                // Runs in both branches, so the label shows the new address even when the modes
                // are not reloaded.
                updateServiceAddress();
            }
        } else if ((address != null) && (serviceModes != null)) {
            // Reloading with nothing changed still matters: loadServiceModes dismisses the
            // no-service dialog, and the new response decides whether to show it again.
            loadServiceModes();
        } else {
            finish();
        }
    }

    @Override
    public void showLoader() {
        rlLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        rlLoader.setVisibility(View.GONE);

    }

    @Override
    public void showMessage(String message, boolean showAsError) {
        // Delegates to the base-class overload, passing 0 as the middle argument.
        showMessage(message, 0, showAsError);
    }

    @Override
    protected String getEventName() {
        return "Select Mode";
    }

    /**
     * Builds HTML so that the address type is bold. For example, type Home gives "<b>Home</b> - "
     * followed by the formatted address, and a null type gives the formatted address alone. A null
     * address leaves the label unchanged.
     */
    public void updateServiceAddress() {

        String addressString = "";
        if (address != null) {
            if (address.getAddressType() != null) {
                addressString = "<b>" + address.getAddressType() + "</b> - ";
            }
            addressString += NetworkUtils.formatAddress(address);
            tvServiceAddress.setText(HtmlUtils.fromHtml(addressString));
        }
    }

    private void loadServiceModes() {
        // Both IDs stay 0 when no invoice arguments were passed in, for example outside a claim.
        int soldPlanID = 0, damageID = 0;
        if (invoiceArguments != null) {
            soldPlanID = invoiceArguments.getSoldPlanID();
            damageID = invoiceArguments.getDamageId();
        }

        // The loader receives the claim IDs and upgradeData as they are, and the response comes
        // back through onServiceModesLoaded.
        if (product != null && address != null) {
            serviceModeLoader.fetchServiceModes(product, address, serviceCategory,
                    soldPlanID, damageID, isNormalRequest, upgradeData);
        }

        // Runs even when nothing was fetched, so any open no-service dialog closes before a fresh
        // response decides whether to show it again.
        dismissDialog();
    }

    @Override
    public void onServiceModesLoaded(ServiceModesResponse response) {

        if (response != null) {
            serviceModes = response.getModes();
            serviceCenters = response.getServiceLocations();
            selfCourierServiceLocations = response.getSelfCourierServiceLocations();
            dropOffCenters = response.getDropOffLocations();
            brand = response.getBrand();
            isDropOffLocationAvailable = response.isDropOffLocationAvailable();
            dropOffLocationsUrl = response.getDropOffLocationsURL();
            if (invoiceArguments != null) {
                // The flag is set only when the response value equals 1; any other value, such as
                // 0 or 2, clears it. The updated objects travel to the next screens in the request
                // bundles.
                invoiceArguments.setAdvanceAdminFeeApplicable(response.getIsAdvanceChargeApplicable() == 1);
            }
            if (claimApprovedArguments != null) {
                claimApprovedArguments.setAdvanceAdminFeeApplicable(response.getIsAdvanceChargeApplicable() == 1);
            }
            pickupInstructions = response.getPickupInstructions();
            // Both fields are reset so that values from an earlier load cannot outlive a response
            // that has no drop-off vendors.
            dropOffInstructions = null;
            dropOffSlots = null;
            // Only the first drop-off vendor is read. The wrapper check with an empty fallback
            // runs before element 0 is accessed.
            if (!FeatureListWrapper.of(response.getDropOffVendorList(), new ArrayList<>()).get().isEmpty() &&
                    response.getDropOffVendorList().get(0).getVendorInstructions() != null) {
                dropOffInstructions = response.getDropOffVendorList().get(0).getVendorInstructions();
            }
            if (!FeatureListWrapper.of(response.getDropOffVendorList(), new ArrayList<>()).get().isEmpty() &&
                    response.getDropOffVendorList().get(0).getVendorAvailableSlots() != null) {
                dropOffSlots = response.getDropOffVendorList().get(0).getVendorAvailableSlots();
            }
            // The instructions at response level are only a fallback for when the first drop-off
            // vendor supplied none.
            if (dropOffInstructions == null) {
                dropOffInstructions = response.getDropOffInstructions();
            }
            isServiceable = response.isServiceable();
            noServiceMessage = response.getNoServiceMessage();
            supportInfo = response.getContactDetails();

            // Replaces logisticsPartnerResponse with a fresh object, which drops any vendor the
            // user chose before this reload.
            bindLogisticsPartner(response);
        }

        // show service modes recyclerview
        showServiceModes();
        updateSupportButtons();
        showNoServiceDialog();
    }

    /**
     * Copies the partner, vendor and drop-off fields into one LogisticsPartnerResponse.
     * onLogisticsPartnerLoaded and the request builders then read from a single object, whether it
     * came from the modes response or from the loader's own callback.
     */
    private void bindLogisticsPartner(ServiceModesResponse response) {

        logisticsPartnerResponse = new LogisticsPartnerResponse();
        logisticsPartnerResponse.setPartnerID(response.getPartnerID());
        logisticsPartnerResponse.setPartnerServiceLocationID(response.getPartnerServiceLocationID());
        logisticsPartnerResponse.setDeliveryMode(response.getDeliveryMode());
        logisticsPartnerResponse.setDedicatedDialog(response.isDedicatedDialog());
        logisticsPartnerResponse.setChooseLogisticsPartner(response.isChooseLogisticsPartner());
        logisticsPartnerResponse.setVendorList(response.getVendorList());
        logisticsPartnerResponse.setDropOffVendorList(response.getDropOffVendorList());
        logisticsPartnerResponse.setDropOffServicePartner(response.getDropOffServicePartner());
    }

    /**
     * Builds a new adapter on every call. A null or empty mode list hides the list instead of
     * showing an empty one.
     */
    public void showServiceModes() {
        if ((serviceModes != null) && (serviceModes.size() > 0)) {
            // The center counts are captured when the adapter is built, so every row holder sees
            // the counts from this response. A later setServiceCenters call does not change them.
            int serviceCenterSize = serviceCenters != null ? serviceCenters.size() : 0,
                    dropOffCenterSize = dropOffCenters != null ? dropOffCenters.size() : 0;
            AdapterBuilder<ServiceMode> builder = new AdapterBuilder<>(context, ServiceMode.class, R.layout.item_service_mode, (view) ->
                    new VH_ServiceModes(view, serviceCenterSize, dropOffCenterSize));
            RecyclerAdapter adapter = builder.setItems(serviceModes)
                    .setClickable(true)
                    .setOnItemClickListener((position, item) -> onModeClicked(position, item))
                    .build();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvServiceModes.setLayoutManager(linearLayoutManager);
            rvServiceModes.setNestedScrollingEnabled(false);
            rvServiceModes.setAdapter(adapter);
            rvServiceModes.setVisibility(View.VISIBLE);
        } else {
            rvServiceModes.setVisibility(View.GONE);
        }
    }

    private void onModeClicked(int position, Object item) {
        // The cast holds because the adapter was built from serviceModes.
        ServiceMode serviceMode = (ServiceMode) item;
        selectMode(serviceMode, position);
    }

    /**
     * Unavailable modes are ignored and leave selectedMode unchanged. Type IDs 1, 44, 49, 17 and
     * 23 all go through onLogisticsPartnerLoaded with the stored response, which splits them
     * again: 17 and 23 go to createDropOffRequest and the rest to the pickup flow. Any other ID
     * still becomes selectedMode but starts nothing. The position argument is not used.
     */
    private void selectMode(ServiceMode mode, int position) {
        if (!mode.isAvailable()) return;
        selectedMode = mode;
        switch (selectedMode.getServiceTypeID()) {
            case 1:
            case 44:
            case 49:
                onLogisticsPartnerLoaded(logisticsPartnerResponse);
                break;
            case 2:
                createCarryInRequest();
                break;
            case 3:
                createOnSiteRequest();
                break;
            case 5:
            case 6:
            case 7:
                createServiceRequest();
                break;
            case 17:
            case 23:
                onLogisticsPartnerLoaded(logisticsPartnerResponse);
                break;
            case 25:
                createPartnerDropOffRequest();
                break;
            default:
                break;
        }
    }


    /**
     * Called after every load and on every bottom-sheet dismissal, and does nothing while the
     * address is serviceable. It reuses the input-dialog layout with the input hidden: the yes
     * button calls support and the no button opens the address picker.
     */
    private void showNoServiceDialog() {
        if (!isServiceable) {
            // The previous dialog is closed first because the field is about to be replaced, which
            // would otherwise leave an unreachable dialog open.
            dismissDialog();
            dialog = NetworkUtils.createDialog(context, R.style.DialogSlideAnim, R.layout.dailog_with_input_action, true, false, false);
            EditText etInput = dialog.findViewById(R.id.etInput);
            etInput.setVisibility(View.GONE);
            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.oops));
            TextView tvDescription = dialog.findViewById(R.id.tvDescription);
            // An empty or null message hides the description line instead of showing blank text.
            if (TextUtils.isEmpty(noServiceMessage)) {
                tvDescription.setVisibility(View.GONE);
            } else {
                tvDescription.setText(noServiceMessage);
                tvDescription.setVisibility(View.VISIBLE);
            }
            Button btnCallBrand = dialog.findViewById(R.id.btnYes);
            // Uses the support contact's name when there is one, and otherwise falls back to the
            // generic call_us label.
            btnCallBrand.setText((supportInfo != null && !TextUtils.isEmpty(supportInfo.getName()) ?
                    getString(R.string.call_brand, supportInfo.getName()) : getString(R.string.call_us)));
            btnCallBrand.setOnClickListener(createButtonClickListener());
            Button btnChooseServiceLocation = dialog.findViewById(R.id.btnNo);
            btnChooseServiceLocation.setText(R.string.change_location);
            btnChooseServiceLocation.setOnClickListener(createButtonClickListener());
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onDialogKey(dialogInterface, keyCode, event));
            dialog.show();
        }
    }

    /**
     * Returns true for every key, so the dialog consumes all key events. Back closes both the
     * dialog and this screen, not just the dialog.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
            finish();
        }
        return true;
    }

    /**
     * Both dialog buttons share this listener, and onButtonClicked tells them apart by view ID.
     */
    private View.OnClickListener createButtonClickListener() {
        return (view) -> onButtonClicked(view);
    }

    private void onButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.btnYes:
                callBrand();
                break;
            case R.id.btnNo:
                chooseServiceLocation();
                break;
            default:
                break;
        }
    }

    private void dismissDialog() {
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Rows are only made visible here. A null supportInfo hides both, but a null or empty number
     * or email array leaves that row as it already was.
     */
    private void updateSupportButtons() {
        if (supportInfo == null) {
            rlCallBrand.setVisibility(View.GONE);
            rlEmailBrand.setVisibility(View.GONE);
            return;
        }

        // The label prefers the support name; for example, a name gives call_brand formatted with
        // it, and an empty name gives call_us.
        if (FeatureListWrapper.of(supportInfo.getContactNumber(), new String[]{}).get().length > 0) {
            rlCallBrand.setVisibility(View.VISIBLE);
            tvCallBrand.setText(TextUtils.isEmpty(supportInfo.getName()) ?
                    getString(R.string.call_us) : getString(R.string.call_brand, supportInfo.getName()));
        }

        if (FeatureListWrapper.of(supportInfo.getEmailID(), new String[]{}).get().length > 0) {
            rlEmailBrand.setVisibility(View.VISIBLE);
            tvEmailBrand.setText(TextUtils.isEmpty(supportInfo.getName()) ?
                    getString(R.string.email_us) : getString(R.string.email_brand, supportInfo.getName()));
        }
    }

    /**
     * Replaces the list that createCarryInRequest checks and forwards. The adapter that is already
     * built keeps its earlier count.
     */
    @Override
    public void setServiceCenters(ArrayList<ServiceCenter> serviceCenters) {
        this.serviceCenters = serviceCenters;
    }

    @Override
    public void onLogisticsPartnerLoaded(LogisticsPartnerResponse logisticsPartnerResponse) {
        // A null response is ignored and the stored one kept. Otherwise the object is stored even
        // when no mode has been selected yet.
        if (logisticsPartnerResponse == null) return;

        this.logisticsPartnerResponse = logisticsPartnerResponse;

        if (selectedMode != null) {
            // Type IDs 17 and 23 use the drop-off partner, while 1, 44 and 49 go through vendor
            // selection; other selected IDs do nothing here.
            if (selectedMode.getServiceTypeID() == 23 || selectedMode.getServiceTypeID() == 17) {
                createDropOffRequest();
            } else if (selectedMode.getServiceTypeID() == 1 || selectedMode.getServiceTypeID() == 44 || selectedMode.getServiceTypeID() == 49) {

                // If vendor for provided logistics partner is not there, create direct request
                if (logisticsPartnerResponse.getVendorList() != null &&
                        logisticsPartnerResponse.getVendorList().size() > 0) {
                    // The sheet appears only when vendors exist and the response asks for a choice
                    // or a dedicated dialog. Otherwise the delivery mode sent by the server picks
                    // the vendor.
                    if (logisticsPartnerResponse.isChooseLogisticsPartner() ||
                            logisticsPartnerResponse.isDedicatedDialog()) {
                        showLogisticsPartnerSheet();
                    } else {
                        logisticsPromptShown = false;
                        createPickupDropRequest(true);
                    }
                } else {
                    logisticsPromptShown = false;
                    createPickupDropRequest(true);
                }

            }
        }

    }

    /**
     * Works in two passes. With showInstructions true, a matching vendor whose instruction list is
     * non-empty opens InstructionsActivity with code 53 and returns. onActivityResult then calls
     * back with false after OK, and that pass builds the request and opens ScheduleActivity.
     */
    public void createPickupDropRequest(boolean showInstructions) {
        Logger.d("creating pick up drop request");
        if ((selectedMode == null) || (product == null) || (address == null)) {
            Logger.d("Can't find pickup mode");
            return;
        }
        ArrayList<Vendor> vendorList = FeatureListWrapper.of(logisticsPartnerResponse.getVendorList(), new ArrayList<>()).get();
        Vendor vendor = null;
        for (Vendor vendorItem :
                vendorList) {
            // There is no break, so if several vendors share the delivery-mode ID the last one
            // wins. When none match, vendor stays null and no instructions or Vendor entry are
            // used.
            if (vendorItem.getVendorID() == logisticsPartnerResponse.getDeliveryMode()) {
                vendor = vendorItem;
            }
        }
        Logger.d("Vendor : " + new Gson().toJson(vendor));
        if (showInstructions && vendor != null && vendor.getVendorInstructions() != null &&
                !FeatureListWrapper.of(vendor.getVendorInstructions().getInstructions(), new ArrayList<>()).get().isEmpty()) {
            ArrayList<InstructionItem> instructionItems = new ArrayList<>();
            for (ClaimIntroduction instruction : vendor.getVendorInstructions().getInstructions()) {
                // Each ClaimIntroduction gives its image and text to one InstructionItem, keeping
                // the order.
                instructionItems.add(new InstructionItem(instruction.getImage(), instruction.getText()));
            }
            startActivityForResult(InstructionsActivity.createIntent(context, instructionItems,
                    vendor.getVendorInstructions().getInstructionTitle()), 53);
            overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
            return;
        }
        Bundle bundle;
        ConsumerServiceRequest request = new ConsumerServiceRequest();
        request = NetworkUtils.fillServiceRequest(address, product, request);
        request.setConsumerServiceRequestID(product.getConsumerServiceRequestID());
        // For non-normal requests, the damage description and the three coverage IDs are copied
        // only when the matching argument object exists.
        if (!isNormalRequest) {
            request.setServiceTypeID(11);
            request.setRequestType("Pickup");
            if (invoiceArguments != null) {
                request.setDescription(invoiceArguments.getDescriptionOfDamage());
            }
            if (claimApprovedArguments != null) {
                request.setSoldPlanCoverageID(claimApprovedArguments.getSoldPlanCoverageID());
                request.setPlanCoverageID(claimApprovedArguments.getPlanCoverageID());
                request.setSoldPlanID(claimApprovedArguments.getSoldPlanID());
            }
        } else {
            request.setServiceTypeID(selectedMode.getServiceTypeID());
        }
        // Partner, location and delivery mode come from the stored logistics object, so a vendor
        // picked in the sheet is carried here through its delivery mode.
        request.setPartnerID(logisticsPartnerResponse.getPartnerID());
        request.setPartnerServiceLocationID(logisticsPartnerResponse.getPartnerServiceLocationID());
        request.setDeliveryMode(logisticsPartnerResponse.getDeliveryMode());
        // The raw vendor list is checked again: when it is null, an error is shown and no screen
        // opens, even though the request was already filled.
        if (logisticsPartnerResponse.getVendorList() != null) {
            // These keys are read by the next screen, so none of them can be renamed here alone.
            bundle = new Bundle();
            if (vendor != null) {
                bundle.putParcelable("Vendor", vendor);
            }
            bundle.putBoolean("IsLogisticsPromt", logisticsPromptShown);
            bundle.putBoolean("isChangeDeliveryAddressAllowed", selectedMode.isDeliveryAddressChangeable());
            bundle.putParcelable("PickUpInstructions", pickupInstructions);
            bundle.putParcelable("InvoiceClaimArguments", invoiceArguments);
            bundle.putParcelable("ClaimApprovedArguments", claimApprovedArguments);
            bundle.putSerializable("UpgradeData", upgradeData);
        } else {
            this.showMessage(getString(R.string.sorry_something_went_wrong_try_again_after_sometime), true);
            return;
        }
        startNextActivity(ScheduleActivity.class, request, bundle);
    }

    /**
     * Takes its type ID from the mode returned by serviceModeLoader.findCarryInMode rather than
     * from selectedMode. It also needs a non-empty service center list, and when any requirement
     * fails it only logs.
     */
    public void createCarryInRequest() {
        Logger.d("creating carry in request");
        ServiceMode serviceMode = serviceModeLoader.findCarryInMode(serviceModes);
        if ((serviceMode != null) && (product != null) && (address != null)
                && (serviceCenters != null) && !serviceCenters.isEmpty()) {
            ConsumerServiceRequest request = new ConsumerServiceRequest();
            request = NetworkUtils.fillServiceRequest(address, product, request);
            Logger.d("ConsumerServiceRequestId : " + product.getConsumerServiceRequestID());
            request.setConsumerServiceRequestID(product.getConsumerServiceRequestID());
            if (!isNormalRequest) {
                request.setServiceTypeID(12);
                request.setRequestType("Carryin");
                if (invoiceArguments != null) {
                    request.setDescription(invoiceArguments.getDescriptionOfDamage());
                }
                if (claimApprovedArguments != null) {
                    request.setSoldPlanCoverageID(claimApprovedArguments.getSoldPlanCoverageID());
                    request.setPlanCoverageID(claimApprovedArguments.getPlanCoverageID());
                    request.setSoldPlanID(claimApprovedArguments.getSoldPlanID());
                }
            } else {
                request.setServiceTypeID(serviceMode.getServiceTypeID());
            }
            Bundle bundle = new Bundle();
            // The centers go to ServiceLocationsActivity, where the user chooses one before
            // scheduling.
            bundle.putParcelableArrayList("ServiceCenters", serviceCenters);
            bundle.putParcelable("InvoiceClaimArguments", invoiceArguments);
            bundle.putParcelable("ClaimApprovedArguments", claimApprovedArguments);
            startNextActivity(ServiceLocationsActivity.class, request, bundle);
        } else {
            Logger.d("Can't find carry in mode");
        }
    }


    /**
     * Fills the request like the pickup flow, but the partner fields come from the drop-off
     * service partner and the bundle carries the drop-off centers, instructions, slots and
     * location URL.
     */
    public void createDropOffRequest() {
        Logger.d("creating drop off request");
        if ((selectedMode == null) || (product == null) || (address == null)) {
            Logger.d("Can't find pickup mode");
            return;
        }
        ConsumerServiceRequest request = new ConsumerServiceRequest();
        request = NetworkUtils.fillServiceRequest(address, product, request);
        request.setConsumerServiceRequestID(product.getConsumerServiceRequestID());
        if (!isNormalRequest) {
            request.setServiceTypeID(23);
            request.setRequestType("DropOff");
            if (invoiceArguments != null) {
                request.setDescription(invoiceArguments.getDescriptionOfDamage());
            }
            if (claimApprovedArguments != null) {
                request.setSoldPlanCoverageID(claimApprovedArguments.getSoldPlanCoverageID());
                request.setPlanCoverageID(claimApprovedArguments.getPlanCoverageID());
                request.setSoldPlanID(claimApprovedArguments.getSoldPlanID());
            }
        } else {
            request.setServiceTypeID(selectedMode.getServiceTypeID());
        }
        // Reads the drop-off service partner three times, so the response must include one for
        // type IDs 17 and 23.
        request.setPartnerID(logisticsPartnerResponse.getDropOffServicePartner().getPartnerID());
        request.setPartnerServiceLocationID(logisticsPartnerResponse.getDropOffServicePartner().getPartnerServiceLocationID());
        request.setDeliveryMode(logisticsPartnerResponse.getDropOffServicePartner().getDeliveryMode());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DropOffCenters", dropOffCenters);
        bundle.putParcelable("DropOffInstructions", dropOffInstructions);
        bundle.putBoolean("isChangeDeliveryAddressAllowed", selectedMode.isDeliveryAddressChangeable());
        bundle.putParcelable("PickUpInstructions", pickupInstructions);
        bundle.putParcelable("InvoiceClaimArguments", invoiceArguments);
        bundle.putParcelable("ClaimApprovedArguments", claimApprovedArguments);
        bundle.putBoolean("isDropOffLocationAvailable", isDropOffLocationAvailable);
        bundle.putString("dropOffLocationUrl", dropOffLocationsUrl);
        bundle.putParcelableArrayList("dropOffVendorDateTimeSlots", dropOffSlots);
        startNextActivity(ScheduleActivity.class, request, bundle);

    }

    /**
     * Fills only the address, product and selected type ID. No service request ID, claim field or
     * extra bundle is added.
     */
    public void createOnSiteRequest() {
        Logger.d("creating on site request");
        if ((selectedMode == null) || (product == null) || (address == null)) {
            Logger.d("Can't find on site mode");
            return;
        }
        ConsumerServiceRequest request = new ConsumerServiceRequest();
        request = NetworkUtils.fillServiceRequest(address, product, request);
        request.setServiceTypeID(selectedMode.getServiceTypeID());
        startNextActivity(ScheduleActivity.class, request, null);
    }

    /**
     * Used for type IDs 5, 6 and 7, and has the same form as createOnSiteRequest.
     */
    public void createServiceRequest() {
        Logger.d("creating service request");
        ConsumerServiceRequest request = new ConsumerServiceRequest();
        request = NetworkUtils.fillServiceRequest(address, product, request);
        request.setServiceTypeID(selectedMode.getServiceTypeID());
        startNextActivity(ScheduleActivity.class, request, null);

    }

    /**
     * Returns quietly when the self-courier location list is null. Otherwise partner IDs come from
     * its first entry, and the drop-off centers and instructions are passed on without slots or
     * the locations URL.
     */
    private void createPartnerDropOffRequest() {
        if (selfCourierServiceLocations == null) return;
        ConsumerServiceRequest request = new ConsumerServiceRequest();
        request = NetworkUtils.fillServiceRequest(address, product, request);
        request.setServiceTypeID(selectedMode.getServiceTypeID());
        request.setPartnerID(selfCourierServiceLocations.get(0).getPartnerID());
        request.setPartnerServiceLocationID(selfCourierServiceLocations.get(0).getPartnerServiceLocationID());
        Bundle args = new Bundle();
        args.putParcelableArrayList("DropOffCenters", dropOffCenters);
        args.putParcelable("DropOffInstructions", dropOffInstructions);
        args.putBoolean("isChangeDeliveryAddressAllowed", selectedMode.isDeliveryAddressChangeable());
        args.putParcelable("PickUpInstructions", pickupInstructions);
        args.putParcelable("InvoiceClaimArguments", invoiceArguments);
        args.putParcelable("ClaimApprovedArguments", claimApprovedArguments);
        startNextActivity(ScheduleActivity.class, request, args);
    }

    /**
     * Builds the common bundle that every next screen receives. Extras are merged afterwards with
     * putAll, so an extra using one of these keys replaces the common value. selectedMode must be
     * set because its type is read for ServiceModeType.
     */
    private void startNextActivity(Class nextActivity, ConsumerServiceRequest request, Bundle extras) {
        Bundle args = new Bundle();
        args.putParcelable("ConsumerProduct", product);
        args.putParcelable("ConsumerServiceRequest", request);
        args.putString("ServiceModeType", selectedMode.getType());
        args.putString("ServiceCategory", serviceCategory);
        args.putBoolean("isPushed", true);

        Intent nextIntent = null;
        if (extras != null) {
            args.putAll(extras);
        }
        nextIntent = new Intent(context, nextActivity);

        nextIntent.putExtras(args);
        startActivity(nextIntent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
    }

    @OnClick(R.id.tvEditServiceAddress)
    public void chooseServiceLocation() {
        startActivityForResult(SearchAreaActivity.createIntent(context, consumerAddresses, 4, true, false), 41);
        overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
    }

    @OnClick(R.id.rlCallBrand)
    public void callBrand() {
        if (supportInfo == null) return;
        if (FeatureListWrapper.of(supportInfo.getContactNumber(), new String[]{}).get().length == 0) {
            return;
        }
        String[] mobileNumbers = supportInfo.getContactNumber();
        if (mobileNumbers.length == 1) {
            NetworkUtils.dial(this, mobileNumbers[0]);
        } else if (mobileNumbers.length > 1) {
            dismissDialog(); // need to hide no service dialog which is shown at the back
            Logger.i("opening noServiceDialog for call brand");
            NetworkUtils.showContactOptions(this, (TextUtils.isEmpty(supportInfo.getName()) ?
                    getString(R.string.call_us) : getString(R.string.call_brand, supportInfo.getName())),
                    new ArrayList<>(Arrays.asList(mobileNumbers)), "phone");
        }
    }

    @OnClick(R.id.rlEmailBrand)
    public void emailBrand() {
        if (supportInfo == null) return;
        if (FeatureListWrapper.of(supportInfo.getEmailID(), new String[]{}).get().length == 0) {
            return;
        }
        String[] emails = supportInfo.getEmailID();
        if (emails.length == 1) {
            NetworkUtils.sendEmail(this, emails[0]);
        } else if (emails.length > 1) {
            dismissDialog(); // need to hide no service dialog which is shown at the back
            Logger.i("opening noServiceDialog for call brand");
            NetworkUtils.showContactOptions(this, (TextUtils.isEmpty(supportInfo.getName()) ?
                    getString(R.string.email_us) : getString(R.string.email_brand, supportInfo.getName())),
                    new ArrayList<>(Arrays.asList(emails)), "email");
        }
    }

    /**
     * Lists the vendors from the stored logistics object in the shared bottom sheet, with the app
     * name placed in the title. Closing the sheet in any way triggers the no-service check set up
     * in setupView.
     */
    public void showLogisticsPartnerSheet() {
        ArrayList<Vendor> vendors = logisticsPartnerResponse.getVendorList();
        AdapterBuilder adapterBuilder = new AdapterBuilder<>(context, Vendor.class, R.layout.item_logistics_partner,
                (view) -> new VH_LogisticsPartner(view));

        RecyclerAdapter adapter = adapterBuilder
                .setItems(vendors)
                .setClickable(!AppConfig.showNextForSingleVendor || vendors.size() > 1)
                .setOnItemClickListener((position, item) -> onLogisticsPartnerClicked(position, (Vendor) item))
                .build();
        View sheetView = LayoutInflater.from(context).inflate(R.layout.bottomsheet_logistics_partner, null, false);
        RecyclerView rvLogisticsPartners = sheetView.findViewById(R.id.rvLogisticsPartners);
        TextView tvLogisticsTitle = sheetView.findViewById(R.id.tvLogisticsTitle);
        if (AppConfig.showNextForSingleVendor && vendors.size() == 1 && vendors.get(0) != null) {
            Button btnNext = sheetView.findViewById(R.id.btnNext);
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setOnClickListener(v -> onNextClicked(vendors, v));
        }
        tvLogisticsTitle.setText(String.format(getString(R.string.alrelio_assisted_pick_up), AppStrings.getAppName(context)));
        rvLogisticsPartners.setVisibility(View.VISIBLE);
        rvLogisticsPartners.setLayoutManager(new LinearLayoutManager(context));
        rvLogisticsPartners.setAdapter(adapter);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }

    /**
     * Each path first records the vendor and starts the pickup flow, then closes the sheet, which
     * runs the no-service check.
     */
    private void onLogisticsPartnerClicked(int position, Vendor vendor) {
        selectVendor(vendor);
        bottomSheetDialog.dismiss();
    }

    private void onNextClicked(ArrayList<Vendor> vendors, View v) {
        selectVendor(vendors.get(0));
        bottomSheetDialog.dismiss();
    }

    /**
     * Writes the chosen vendor ID into the delivery mode so createPickupDropRequest finds this
     * vendor. It also marks the prompt as shown for the schedule screen and keeps the instructions
     * pass on.
     */
    private void selectVendor(Vendor vendor) {
        logisticsPartnerResponse.setDeliveryMode(vendor.getVendorID());
        logisticsPromptShown = true;
        createPickupDropRequest(true);
    }

    @OnClick(R.id.ivBack)
    public void back() {
        onBackPressed();
    }

    /**
     * After the default back handling, exitWithTransition finishes the screen and sets the
     * slide-out animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitWithTransition();
    }

    private void exitWithTransition() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.exit_to_right);
    }

    @Override
    protected void onDestroy() {
        // The loader is detached before the base teardown runs.
        if (serviceModeLoader != null) {
            serviceModeLoader.detach();
        }
        super.onDestroy();
    }
}
