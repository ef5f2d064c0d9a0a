/*
 * Shows and edits the service or delivery address of a service request, saves it through the
 * injected presenter, then moves the user to the next step. Arguments from newInstance are read in
 * onViewCreated into a copied request address and an optional delivery address. setupAddressView
 * waits until the places presenter has address fields, and states when they are mandatory, then
 * builds an editable form inside llEditFields. saveAddress copies the form values into the active
 * address, validates it and calls the presenter. onAddressSaved writes the result back into the
 * service request held in localExtras, then either pops the back stack or routes by service type,
 * with pendingPop deferring that step to onResume if it throws.
 */
package alrelio.android.consumer.service.schedule.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.fragment.BaseFragment;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.InsuranceHandler;
import alrelio.android.consumer.ownership.deviceDetails.deviceInfo.decorators.DeviceDecoratorFactory;
import alrelio.android.consumer.ownership.deviceDetails.deviceInfo.decorators.DeviceFieldListener;
import alrelio.android.consumer.ownership.deviceDetails.deviceInfo.decorators.DeviceInfoDecorator;
import alrelio.android.consumer.ownership.models.DeviceDetailField;
import alrelio.android.consumer.service.issues.addIssue.IssuesFragment;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.service.models.serviceMode.ServiceMode;
import alrelio.android.consumer.service.models.serviceMode.ServiceModesResponse;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.service.schedule.address.AddressContract.AddressCallbacks;
import alrelio.android.consumer.service.schedule.confirm.ConfirmRequestFragment;
import alrelio.android.consumer.service.schedule.timeslot.TimeSlotFragment;
import alrelio.android.consumer.service.serviceCenters.ServiceLocationsActivity;
import alrelio.android.consumer.user.profile.places.AddressFormPresenter;
import alrelio.android.consumer.user.profile.places.searchArea.SearchAreaActivity;
import alrelio.android.consumer.util.EventBus;
import alrelio.android.consumer.util.AppStrings;
import alrelio.android.consumer.util.FragmentNavigator;
import alrelio.android.consumer.util.NetworkUtils;

/**
 * Provides UI and logic to manage addresses of the user
 */

public class AddressFragment extends BaseFragment implements InsuranceHandler, DeviceFieldListener, AddressCallbacks {

    @BindView(R.id.rlServiceAddress)
    RelativeLayout rlServiceAddress;
    @BindView(R.id.llSearchAddress)
    LinearLayout llSearchAddress;
    @BindView(R.id.tvServiceAddress)
    TextView tvServiceAddress;
    @BindView(R.id.tvEditServiceAddress)
    TextView tvEditServiceAddress;
    @BindView(R.id.rlLoader)
    RelativeLayout rlLoader;
    @BindView(R.id.rlAddress)
    RelativeLayout rlAddress;
    @BindView(R.id.homeButton)
    Button homeButton;
    @BindView(R.id.officeButton)
    Button officeButton;
    @BindView(R.id.othersButton)
    Button othersButton;
    @BindView(R.id.llPlaceTag)
    LinearLayout llPlaceTag;
    @BindView(R.id.llPlaceTag1)
    LinearLayout llPlaceTag1;
    @BindView(R.id.llPlaceTag2)
    LinearLayout llPlaceTag2;
    @BindView(R.id.llDeliveryAddress)
    LinearLayout llDeliveryAddress;
    @BindView(R.id.cbDeliveryAddress)
    CheckBox cbDeliveryAddress;
    @BindView(R.id.btnSaveAddress)
    Button btnSaveAddress;
    @BindView(R.id.llEditFields)
    LinearLayout llEditFields;

    @Inject
    AddressPresenter presenter;

    /**
     * isDeliveryAddress chooses which address is edited and saved; isChangeDeliveryAddress makes a
     * successful save pop the back stack instead of navigating forward; pendingPop marks a
     * navigation that threw and must be retried in onResume; deliveryChecked holds the checkbox
     * state so it survives each rebuild of the form.
     */
    private boolean isDeliveryAddress, isChangeDeliveryAddress, pendingPop, isChangeDeliveryAddressAllowed, deliveryChecked;
    /**
     * The bundle taken from the arguments. It is changed in place (ConsumerServiceRequest and
     * ConsumerProduct are replaced, flags are added) and then handed to the next screens.
     */
    private Bundle localExtras;
    private ConsumerProduct consumerProduct;
    private ConsumerServiceRequest serviceRequest;
    /**
     * requestAddress is built field by field from the service request in readArguments.
     * deliveryAddress starts as the request's delivery address and may be null, which in delivery
     * mode sends the user to the search screen.
     */
    private ConsumerAddress requestAddress, deliveryAddress;
    private InvoiceForClaimArguments invoiceClaimArguments;
    /**
     * Stays null until a place tag is chosen, unless single-type mode presets it to "Other";
     * saveAddress refuses to continue while it is empty.
     */
    private String addressType = null;
    private String serviceCategory;

    ArrayList<DeviceDetailField> deviceDetailFields;
    private DeviceInfoDecorator formDecorator;
    private AddressFormPresenter placesManager;

    /**
     * Packs the two flags and the caller's extras under fixed keys that readArguments reads back
     * by the same names.
     */
    public static AddressFragment newInstance(Bundle extras, boolean isDeliveryAddress, boolean isChangeDeliveryAddress) {
        AddressFragment fragment = new AddressFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDeliveryAddress", isDeliveryAddress);
        bundle.putBoolean("isChangeDeliveryAddress", isChangeDeliveryAddress);
        bundle.putBundle("localExtras", extras);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_service_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In single-type mode the type defaults to "Other", so a save never fails on a missing tag
        // even when no button was tapped.
        if (!AppConfig.isMultiple)
            addressType = "Other";

        setupPlaceTags();
        readArguments();

        NetworkUtils.attachViews(tvServiceAddress, llSearchAddress);
    }

    /**
     * With no arguments nothing is set and no message appears. With missing extras, or extras
     * without a service request, a generic error is shown and the form is never built from here.
     */
    private void readArguments() {
        if (getArguments() != null) {
            isDeliveryAddress = getArguments().getBoolean("isDeliveryAddress", false);
            isChangeDeliveryAddress = getArguments().getBoolean("isChangeDeliveryAddress", false);
            localExtras = getArguments().getBundle("localExtras");

            if (localExtras != null) {
                isChangeDeliveryAddressAllowed = localExtras.getBoolean("isChangeDeliveryAddressAllowed", false);
                consumerProduct = localExtras.getParcelable("ConsumerProduct");
                serviceRequest = localExtras.getParcelable("ConsumerServiceRequest");
                // Falls back to "repair" when the caller gave no category; the value is passed
                // unchanged to saveDeliveryAddress.
                serviceCategory = localExtras.getString("ServiceCategory", "repair");
                invoiceClaimArguments = localExtras.getParcelable("InvoiceClaimArguments");

                if (serviceRequest != null) {
                    deliveryAddress = serviceRequest.getDeliveryAddress();
                    // The form edits this copy, not the request itself; the request only changes
                    // when a save succeeds. Coordinates pass through String.valueOf, so a latitude
                    // of 12.5 is stored as "12.5".
                    requestAddress = new ConsumerAddress();
                    requestAddress.setAddressType(serviceRequest.getAddressType());
                    requestAddress.setAddress(serviceRequest.getAddress());
                    requestAddress.setLandmark(serviceRequest.getLandmark());
                    requestAddress.setZipcode(serviceRequest.getZipcode());
                    requestAddress.setPincode(serviceRequest.getPinCode());
                    requestAddress.setLat(String.valueOf(serviceRequest.getLat()));
                    requestAddress.setLng(String.valueOf(serviceRequest.getLng()));
                    requestAddress.setRegionCode(serviceRequest.getRegionCode());
                    requestAddress.setConsumerID(serviceRequest.getConsumerID());
                    requestAddress.setConsumerFavouriteLocationID(serviceRequest.getConsumerFavouriteLocationID());
                    requestAddress.setCity(serviceRequest.getCity());
                    requestAddress.setState(serviceRequest.getState());
                    requestAddress.setUserLandmark(serviceRequest.getUserLandmark());
                    requestAddress.setStateId(serviceRequest.getStateID());

                    setupAddressView();
                    com.orhanobut.logger.Logger.d((Object) ("IsDeliveryAddress : " + isDeliveryAddress));
                    com.orhanobut.logger.Logger.d((Object) ("Consumer Service Request : " + new Gson().toJson(serviceRequest)));
                } else {
                    showMessage(getString(R.string.something_went_wrong), true);
                    com.orhanobut.logger.Logger.d((Object) "ConsumerServiceRequest not found");
                }
            } else {
                showMessage(getString(R.string.something_went_wrong), true);
                com.orhanobut.logger.Logger.d((Object) "Data not received in arguments");
            }
        }
    }

    /**
     * Creates the places presenter once, lazily, and binds it to this fragment. It returns false,
     * after starting a fetch, while the address fields are empty, or while states are mandatory
     * and not yet loaded. It returns true only when both are present, and callers stop on false.
     * The "getStateCodes" tag in restWorkHandle calls setupAddressView again.
     */
    private boolean ensurePlacesReady() {
        if (placesManager == null) {
            placesManager = new AddressFormPresenter((BaseActivity) getActivity(), consumerPreferences);
            placesManager.setInsuranceHandler(this);
            placesManager.setView(this);
        }

        if (placesManager.getAddressFields() == null || placesManager.getAddressFields().isEmpty()) {
            placesManager.fetchCountries(null);
            return false;
        }

        if (placesManager.isStateMandatory() && (placesManager.getStates() == null || placesManager.getStates().isEmpty())) {
            placesManager.fetchStates(null);
            return false;
        }

        return true;
    }

    /**
     * Runs from readArguments, every onResume and restWorkHandle, so it may run many times. Each
     * run re-attaches the form and calls EventBus.subscribe again.
     */
    public void setupAddressView() {
        // The toolbar is set before the readiness check, so its title shows even while the fields
        // are still loading.
        setupToolbar(getString(isDeliveryAddress ? R.string.add_delivery_address : R.string.add_an_address), R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back);

        if (!ensurePlacesReady())
            return;

        if (isDeliveryAddress)
            showDeliveryAddress();
        else
            showServiceAddress();

        // The checkbox is restored from deliveryChecked because the form and its views are set up
        // again on every run.
        cbDeliveryAddress.setChecked(deliveryChecked);
        updateSaveButtonText();
        observeProductVerified();
    }

    /**
     * With no delivery address yet, the search screen opens instead of an empty form. Its result
     * comes back through onActivityResult, which sets deliveryAddress and calls this again.
     */
    private void showDeliveryAddress() {
        if (deliveryAddress == null) {
            openSearchArea();
            return;
        }

        loadDeviceFields(deliveryAddress);
        tvServiceAddress.setText(deliveryAddress.getLandmark());
        tvEditServiceAddress.setVisibility(View.VISIBLE);
        // Only delivery mode makes the address row tappable, which reopens the search screen to
        // pick a different area.
        rlServiceAddress.setOnClickListener(this::onServiceAddressClick);
        selectAddressType(deliveryAddress.getAddressType());
    }

    private void onServiceAddressClick(View v) {
        openSearchArea();
    }

    /**
     * In service mode the row has no edit link, and the delivery checkbox row is shown or hidden
     * according to the service type.
     */
    private void showServiceAddress() {
        loadDeviceFields(requestAddress);
        tvServiceAddress.setText(requestAddress.getLandmark());
        tvEditServiceAddress.setVisibility(View.GONE);
        selectAddressType(requestAddress.getAddressType());
        updateDeliveryVisibility();
    }

    /**
     * The row shows only when the service type ID is one of 1, 11, 17, 23, 25, 44 or 49 and the
     * extras allow changing the delivery address. For example, ID 2 hides it, and ID 11 with
     * isChangeDeliveryAddressAllowed false also hides it. These IDs match the navigateNext cases
     * that open the search screen when the box is unticked.
     */
    private void updateDeliveryVisibility() {
        if (serviceRequest.getServiceTypeID() != 1 &&
                serviceRequest.getServiceTypeID() != 11 &&
                serviceRequest.getServiceTypeID() != 23 &&
                serviceRequest.getServiceTypeID() != 17 &&
                serviceRequest.getServiceTypeID() != 25 &&
                serviceRequest.getServiceTypeID() != 44 &&
                serviceRequest.getServiceTypeID() != 49 ||
                !isChangeDeliveryAddressAllowed) {
            llDeliveryAddress.setVisibility(View.GONE);
        } else {
            llDeliveryAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the click handlers, so the matching button is highlighted and addressType is set as
     * if it had been tapped. An unknown string leaves the current selection alone. Null falls back
     * to "Other" only in single-type mode.
     */
    private void selectAddressType(String addressType) {
        if (addressType != null) {
            switch (addressType) {
                case "Home":
                    onHomeClick();
                    break;

                case "Office":
                    onOfficeClick();
                    break;

                case "Other":
                    onOthersClick();
                    break;
            }
        } else if (!AppConfig.isMultiple)
            onOthersClick();
    }

    /**
     * Builds the display fields for the given address from the places presenter and wraps them in
     * a decorator that reports back through this fragment as DeviceFieldListener. The State field
     * is filled with the loaded state names and the form is attached to llEditFields. When the
     * fields are null or empty, the earlier formDecorator is left as it was.
     */
    private void loadDeviceFields(ConsumerAddress address) {
        if (placesManager.getAddressFields() != null) {
            deviceDetailFields = placesManager.getDisplayFields(context, address, true);
            if (getActivity() != null && deviceDetailFields != null && !deviceDetailFields.isEmpty()) {
                formDecorator = DeviceDecoratorFactory.create((BaseActivity) getActivity(), deviceDetailFields, this, true, true, true, 1);
                formDecorator.setFieldValue("State", placesManager.getStateNames());
                formDecorator.attachTo(llEditFields);
                updateSaveButton();
            }
        }
    }

    /**
     * Runs after each form load and, through the listener, as fields change. The save button is
     * shown only while the form is valid. It needs formDecorator to be set already.
     */
    @Override
    public void updateSaveButton() {
        boolean isEnabled = formDecorator.isValid();
        btnSaveAddress.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        setSaveEnabled(isEnabled);
    }

    /**
     * In single-type mode only the visibility set by updateSaveButton changes; the style and
     * enabled state are changed only in multi-type mode.
     */
    public void setSaveEnabled(boolean isEnabled) {
        if (AppConfig.isMultiple) {
            btnSaveAddress.setBackground(isEnabled ? ContextCompat.getDrawable(context, R.drawable.accent_button_ripple) : ContextCompat.getDrawable(context, R.drawable.border_rectangle_border_unselected));
            btnSaveAddress.setEnabled(isEnabled);
        }
    }

    private void setupPlaceTags() {
        // measure(0, 0) uses an unspecified spec, so each tag reports its natural width before any
        // layout pass.
        llPlaceTag1.measure(0, 0);
        llPlaceTag2.measure(0, 0);

        int width1 = llPlaceTag1.getMeasuredWidth();
        int width2 = llPlaceTag2.getMeasuredWidth();

        int totalMarginLeft = width1 + getResources().getDimensionPixelOffset(R.dimen._64dp);

        int availableScreenWidth = NetworkUtils.getScreenWidth() - totalMarginLeft;
        int hPadding = getResources().getDimensionPixelOffset(R.dimen._32dp);
        int vPadding = getResources().getDimensionPixelOffset(R.dimen._8dp);

        // The second tag stacks under the first when it is wider than the screen width minus the
        // first tag and 64dp. For example, with a 1080 px screen, a 300 px first tag and 64dp =
        // 168 px, 612 px remain, so a 650 px second tag makes the row vertical.
        if (width2 > availableScreenWidth)
            llPlaceTag.setOrientation(LinearLayout.VERTICAL);
        else
            llPlaceTag.setOrientation(LinearLayout.HORIZONTAL);
        if (AppConfig.isMultiple)
            llPlaceTag.setPadding(hPadding, vPadding, hPadding, vPadding);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the retry, so a second failure is only logged and not tried
        // again.
        if (pendingPop) {
            pendingPop = false;
            try {
                if (isChangeDeliveryAddress) {
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    navigateNext();
                }
            } catch (Exception e) {
                com.orhanobut.logger.Logger.d((Object) "Exception in Popping the fragment");
            }
        }

        // Runs on every resume, so returning from the search screen or a later step rebuilds the
        // form and the subscription.
        setupAddressView();
    }

    /**
     * The checks run in order, and each failure returns early. Delivery mode with no address
     * returns silently; a missing tag shows a message; then the form's own validation runs. After
     * that the values are copied into the active address and checked by the places presenter. Only
     * then is the presenter asked to save.
     */
    @OnClick(R.id.btnSaveAddress)
    public void saveAddress(View v) {
        analytics.trackClick(v, getScreenName(), attributes);
        clearErrors();

        if (isDeliveryAddress && deliveryAddress == null)
            return;

        if (TextUtils.isEmpty(addressType)) {
            showMessage(getString(R.string.address_type_notValid), true);
            return;
        }

        if (!formDecorator.validate())
            return;

        // The values go straight into the address object, so they remain on it even when the
        // validation that follows fails.
        for (Map.Entry<String, Object> entry : formDecorator.getFieldValues().entrySet()) {
            placesManager.setFieldValue(isDeliveryAddress ? deliveryAddress : requestAddress, entry.getKey(), entry.getValue());
        }

        if (!placesManager.validateAddress(isDeliveryAddress ? deliveryAddress : requestAddress)) {
            showMessage(context.getString(R.string.state_notValid), true);
            return;
        }

        if (isDeliveryAddress) {
            deliveryAddress.setConsumerID(consumerPreferences.getConsumerId());
            deliveryAddress.setAddressType(addressType);

            // The sold plan ID is 0 when no invoice claim arguments were passed.
            presenter.saveDeliveryAddress(consumerProduct, deliveryAddress, serviceCategory, invoiceClaimArguments != null ? invoiceClaimArguments.getSoldPlanID() : 0);
        } else {
            requestAddress.setAddressType(addressType);
            // In service mode the saved service address also becomes the delivery address;
            // onServiceModesLoaded later saves this same object.
            deliveryAddress = requestAddress;

            presenter.saveServiceAddress(deliveryAddress);
        }
    }

    /**
     * Routes by service type ID. For 1, 11, 25, 44 and 49 it goes to the time slot screen only
     * when a delivery address is involved (delivery mode or the box ticked), and otherwise opens
     * the search screen to pick one. Types 3, 5, 6 and 7 depend on brand support. Any ID not
     * listed does nothing.
     */
    private void navigateNext() {
        boolean isSupportedBrand = AppStrings.isBrandSupported(serviceRequest.getBrandID());

        switch (serviceRequest.getServiceTypeID()) {
            case 1: {
                if (isDeliveryAddress || cbDeliveryAddress.isChecked())
                    FragmentNavigator.navigateTo(this, TimeSlotFragment.newInstance(localExtras, "Raise a Request"), true);
                else
                    openSearchArea();
                break;
            }
            case 2: {
                FragmentNavigator.navigateTo(this, TimeSlotFragment.newInstance(localExtras, "Raise a Request"), true);
                break;
            }

            case 3: {
                if (isSupportedBrand) {
                    // The flag is written into the shared extras, so it also travels with the
                    // bundle to any later screen.
                    localExtras.putBoolean("IsSetResult", true);
                    FragmentNavigator.navigateTo(this, IssuesFragment.newInstance(localExtras), true);
                } else
                    FragmentNavigator.navigateTo(this, TimeSlotFragment.newInstance(localExtras, "Raise a Request"), true);
                break;
            }

            case 5: {
                navigateToConfirm(localExtras, serviceRequest, isSupportedBrand);
                break;
            }

            case 6: {
                navigateToConfirm(localExtras, serviceRequest, isSupportedBrand);
                break;
            }

            case 7: {
                navigateToConfirm(localExtras, serviceRequest, isSupportedBrand);
                break;
            }

            case 11:
                if (isDeliveryAddress || cbDeliveryAddress.isChecked())
                    FragmentNavigator.navigateTo(this, TimeSlotFragment.newInstance(localExtras, "Raise a Request"), true);
                else
                    openSearchArea();
                break;

            case 12: {
                FragmentNavigator.navigateTo(this, TimeSlotFragment.newInstance(localExtras, "Raise a Request"), true);
                break;
            }

            case 17:
            case 23: {
                if (isDeliveryAddress || cbDeliveryAddress.isChecked()) {
                    // Marks the address as verified in the extras. A non-empty DropOffCenters list
                    // opens the service locations screen; otherwise the time slot screen opens.
                    localExtras.putBoolean("isAddressVerified", true);
                    ArrayList locations = localExtras.getParcelableArrayList("DropOffCenters");
                    if (locations != null && !locations.isEmpty()) {
                        startActivity(ServiceLocationsActivity.newIntent(context, localExtras));
                        setTransition(R.anim.enter_from_right, R.anim.stay);
                    } else
                        FragmentNavigator.navigateTo(this, TimeSlotFragment.newInstance(localExtras, "Raise a Request"), true);
                } else
                    openSearchArea();
                break;
            }

            case 25: {
                if (isDeliveryAddress || cbDeliveryAddress.isChecked())
                    FragmentNavigator.navigateTo(this, TimeSlotFragment.newInstance(localExtras, "Raise a Request"), true);
                else
                    openSearchArea();
                break;
            }

            case 44: {
                if (isDeliveryAddress || cbDeliveryAddress.isChecked())
                    FragmentNavigator.navigateTo(this, TimeSlotFragment.newInstance(localExtras, "Raise a Request"), true);
                else
                    openSearchArea();
                break;
            }

            case 49: {
                if (isDeliveryAddress || cbDeliveryAddress.isChecked())
                    FragmentNavigator.navigateTo(this, TimeSlotFragment.newInstance(localExtras, "Raise a Request"), true);
                else
                    openSearchArea();
                break;
            }
        }
    }

    /**
     * A supported brand goes to the confirm screen, and any other brand goes to the time slot
     * screen. The parameters shadow the fields of the same name.
     */
    private void navigateToConfirm(Bundle localExtras, ConsumerServiceRequest serviceRequest, boolean isSupportedBrand) {
        if (isSupportedBrand)
            FragmentNavigator.navigateTo(this, ConfirmRequestFragment.newInstance(localExtras), true);
        else
            FragmentNavigator.navigateTo(this, TimeSlotFragment.newInstance(localExtras, "Raise a Request"), true);
    }

    /**
     * The three tag buttons act as a single-choice group. Each handler selects its own button,
     * clears the other two and records the type string that selectAddressType matches.
     */
    @OnClick(R.id.homeButton)
    public void onHomeClick() {
        homeButton.setSelected(true);
        officeButton.setSelected(false);
        othersButton.setSelected(false);

        addressType = "Home";
    }

    @OnClick(R.id.officeButton)
    public void onOfficeClick() {
        homeButton.setSelected(false);
        officeButton.setSelected(true);
        othersButton.setSelected(false);

        addressType = "Office";
    }

    @OnClick(R.id.othersButton)
    public void onOthersClick() {
        homeButton.setSelected(false);
        officeButton.setSelected(false);
        othersButton.setSelected(true);

        addressType = "Other";
    }

    /**
     * Toggles the field rather than reading the checkbox, so the box, deliveryChecked and the
     * button text stay in step when the whole row is tapped.
     */
    @OnClick(R.id.llDeliveryAddress)
    public void cbClicked() {
        deliveryChecked = !deliveryChecked;
        cbDeliveryAddress.setChecked(deliveryChecked);
        updateSaveButtonText();
    }

    private void updateSaveButtonText() {
        // The button reads "save this" when a delivery address is being edited or will be picked.
        // Otherwise it prompts the user to add a delivery address.
        btnSaveAddress.setText(isDeliveryAddress || deliveryChecked ? R.string.save_this : R.string.add_delivery_address);
    }

    /**
     * Ignored while the fragment is not visible. If popping or navigating throws, pendingPop is
     * set and onResume repeats the same step.
     */
    @Override
    public void onAddressSaved(ConsumerAddress address) {
        if (!isVisible())
            return;

        applyAddress(address);

        try {
            if (isChangeDeliveryAddress) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            } else
                navigateNext();
        } catch (Exception e) {
            pendingPop = true;
        }
    }

    /**
     * In delivery mode the saved address also replaces the request address when both share a
     * favourite location ID. In service mode the returned favourite location ID is copied onto the
     * delivery address. Either way the updated request replaces the copy in localExtras for the
     * next screens.
     */
    private void applyAddress(ConsumerAddress address) {
        if (isDeliveryAddress) {
            deliveryAddress = address;

            if (serviceRequest.getConsumerFavouriteLocationID() == address.getConsumerFavouriteLocationID()) {
                requestAddress = address;
                copyAddressToRequest(address);
            }
        } else {
            requestAddress = address;
            copyAddressToRequest(address);

            if (deliveryAddress != null)
                deliveryAddress.setConsumerFavouriteLocationID(address.getConsumerFavouriteLocationID());
        }

        serviceRequest.setDeliveryAddress(deliveryAddress);
        localExtras.remove("ConsumerServiceRequest");
        localExtras.putParcelable("ConsumerServiceRequest", serviceRequest);
    }

    /**
     * Copies nine address fields. Coordinates, landmark, region code and consumer ID keep the
     * values the request already had.
     */
    private void copyAddressToRequest(ConsumerAddress consumerAddress) {
        serviceRequest.setAddress(consumerAddress.getAddress());
        serviceRequest.setZipcode(consumerAddress.getZipcode());
        serviceRequest.setPinCode(consumerAddress.getPincode());
        serviceRequest.setAddressType(consumerAddress.getAddressType());
        serviceRequest.setConsumerFavouriteLocationID(consumerAddress.getConsumerFavouriteLocationID());
        serviceRequest.setState(consumerAddress.getState());
        serviceRequest.setCity(consumerAddress.getCity());
        serviceRequest.setUserLandmark(consumerAddress.getUserLandmark());
        serviceRequest.setStateID(consumerAddress.getStateId());
    }

    /**
     * A null or empty mode list returns with no message. The first available mode of type 1, 44 or
     * 49 saves deliveryAddress and stops. If none is found, a can't-deliver message is shown.
     */
    @Override
    public void onServiceModesLoaded(ServiceModesResponse modesResponse) {
        if (modesResponse.getModes() == null || modesResponse.getModes().isEmpty())
            return;

        for (ServiceMode item : modesResponse.getModes()) {
            if ((item.getServiceTypeID() == 1 || item.getServiceTypeID() == 44 || item.getServiceTypeID() == 49) && item.isAvailable()) {
                presenter.saveServiceAddress(deliveryAddress);
                return;
            }
        }

        showMessage(getString(R.string.we_cant_deliver_to_address), true);
    }

    private void observeProductVerified() {
        EventBus.subscribe("productVerified", this, this::onProductVerified);
    }

    /**
     * Replaces both the field and the copy in localExtras, so later screens receive the verified
     * product.
     */
    private void onProductVerified(Object data) throws Exception {
        consumerProduct = (ConsumerProduct) data;

        localExtras.remove("ConsumerProduct");
        localExtras.putParcelable("ConsumerProduct", consumerProduct);
    }

    private void openSearchArea() {
        // Request code 41 is the value onActivityResult matches.
        startActivityForResult(SearchAreaActivity.createIntent(context, 7, 0, true, false), 41);
        setTransition(R.anim.slide_up_bottom, R.anim.stay);
    }

    /**
     * The result code is not checked: any returned data holding a ConsumerAddress is used.
     * Delivery mode shows it in place. Service mode stores it as the request's delivery address
     * and opens a new delivery-mode AddressFragment to edit it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 41 && data != null) {
            ConsumerAddress consumerAddress = data.getParcelableExtra("ConsumerAddress");

            if (consumerAddress != null) {
                if (isDeliveryAddress) {
                    deliveryAddress = consumerAddress;
                    showDeliveryAddress();
                } else {
                    serviceRequest.setDeliveryAddress(consumerAddress);
                    localExtras.remove("ConsumerServiceRequest");
                    localExtras.putParcelable("ConsumerServiceRequest", serviceRequest);

                    FragmentNavigator.navigateTo(this, AddressFragment.newInstance(localExtras, true, false), true, "Delivery Address");
                }
            }
        }
    }


    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }

    @Override
    public void showEmptyState() {
        // Shows progress with empty text and false.
        showProgress("", false);
    }

    @Override
    public void retryLoad() {
        reloadData();
    }

    @Override
    public void showMessage(String message, boolean isError) {
        showMessage(message, 0, isError);
    }

    @Override
    public void onDestroy() {
        // Detaches from the presenter before the base teardown runs.
        if (presenter != null)
            presenter.detach();
        super.onDestroy();
    }

    /**
     * Only the "getStateCodes" tag is handled, and it reruns setupAddressView so the form can be
     * built once states are present. Empty or other tags are ignored.
     */
    @Override
    public void restWorkHandle(String taskTag, HashMap<String, Object> taskBundle) {
        if (!TextUtils.isEmpty(taskTag)) {
            switch (taskTag) {
                case "getStateCodes":
                    setupAddressView();
                    break;
            }
        }
    }
}
