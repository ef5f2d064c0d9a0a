/*
 * Shows a summary of a service request before it is sent: device, schedule, address, service mode,
 * issues and attachments. It also lets the user edit their name, email and alternate number, then
 * raises or updates the request through the presenter. Arguments are read once the view exists and
 * fill the fields that every later step reads. When an advance admin fee or an upgrade applies,
 * the confirm button starts a payment, and a successful payment reaches onPaymentComplete, which
 * picks a presenter call by service type ID. Profile edits are sent first, and onConsumerLoaded
 * resumes submission afterwards.
 */
package alrelio.android.consumer.service.schedule.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.R;
import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.fragment.BaseFragment;
import alrelio.android.consumer.common.ActivityCallback;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.common.customViews.PhoneNumberWatcher;
import alrelio.android.consumer.data.models.AttachFile;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.ConsumerAddress;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.Vendor;
import alrelio.android.consumer.insurance.models.SoldPlan;
import alrelio.android.consumer.localNotification.LocalNotificationHelper;
import alrelio.android.consumer.payment.makePayment.MakePaymentActivity;
import alrelio.android.consumer.payment.models.ConsumerPayableAmount;
import alrelio.android.consumer.payment.models.PaymentParams;
import alrelio.android.consumer.payment.paymentLink.PaymentLinkActivity;
import alrelio.android.consumer.service.issues.issueImage.IssueImagesActivity;
import alrelio.android.consumer.service.issues.speakIssue.SpeakIssueActivity;
import alrelio.android.consumer.service.issues.writeIssue.WriteIssueActivity;
import alrelio.android.consumer.service.models.claimFulfilment.ClaimApprovedArguments;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;
import alrelio.android.consumer.service.models.serviceLocations.ServiceCenter;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.service.models.serviceRequests.Issue;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseActivity;
import alrelio.android.consumer.service.schedule.address.AddressFragment;
import alrelio.android.consumer.upgrade.chooseVarient.model.Variant;
import alrelio.android.consumer.upgrade.deviceCondition.model.DeviceCondition;
import alrelio.android.consumer.util.AppStrings;
import alrelio.android.consumer.util.CurrencyFormatter;
import alrelio.android.consumer.util.DateFormatter;
import alrelio.android.consumer.util.FeatureListWrapper;
import alrelio.android.consumer.util.FragmentNavigator;
import alrelio.android.consumer.util.HtmlUtils;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.util.ServiceTypeUtils;

/**
 * Serves as the presenter's view callback and, once setupViews registers it with a BaseActivity,
 * as that activity's ActivityCallback. All request state lives in fields set by loadArguments and
 * by later presenter callbacks.
 */
public class ConfirmRequestFragment extends BaseFragment implements ActivityCallback, ConfirmRequestContract.ConfirmRequestView {

    /**
     * Request code for MakePaymentActivity. onActivityResult acts only on results with this code,
     * and the payment link screen is started with code 1, so that screen's result does not reach
     * the payment branch.
     */
    private static final int REQUEST_PAYMENT = 101;
    @BindView(R.id.tv_profile_name)
    TextView tvProfileName;
    @BindView(R.id.tv_profile_email)
    TextView tvProfileEmail;
    @BindView(R.id.tv_profile_alt_no)
    TextView tvProfileAltNo;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_email)
    AutoCompleteTextView etEmail;
    @BindView(R.id.et_alt_no)
    EditText etAltNo;
    @BindView(R.id.iv_device_image)
    ImageView ivDeviceImage;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_description)
    TextView tvDeviceDescription;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.tv_service_time_title)
    TextView tvServiceTimeTitle;
    @BindView(R.id.tv_service_address_type)
    TextView tvServiceAddressType;
    @BindView(R.id.tv_service_address)
    TextView tvServiceAddress;
    @BindView(R.id.tv_service_location_partner)
    TextView tvServiceLocationPartner;
    @BindView(R.id.tv_service_mode)
    TextView tvServiceMode;
    @BindView(R.id.tv_service_mode_remark)
    TextView tvServiceModeRemark;
    @BindView(R.id.tv_request_issues)
    TextView tvRequestIssues;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_address_title)
    TextView tvAddressTitle;
    @BindView(R.id.btn_confirm_request)
    Button btnConfirmRequest;
    @BindView(R.id.btn_profile_edit)
    Button btnEditProfile;
    @BindView(R.id.btn_edit_delivery_address)
    Button btnEditDeliveryAddress;
    @BindView(R.id.ll_request_date)
    LinearLayout llRequestDate;
    @BindView(R.id.ll_request_address)
    LinearLayout llRequestAddress;
    @BindView(R.id.ll_custom_issues)
    LinearLayout llCustomIssues;
    @BindView(R.id.ll_delivery_address)
    LinearLayout llDeliveryAddress;
    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;
    @BindView(R.id.tv_delivery_address_type)
    TextView tvDeliveryAddressType;
    @BindView(R.id.tv_custom_issue_title)
    TextView tvCustomIssueTitle;
    @BindView(R.id.rl_issue_image)
    RelativeLayout rlIssueImage;
    @BindView(R.id.rl_write_issue)
    RelativeLayout rlWriteIssue;
    @BindView(R.id.ll_request_issues)
    LinearLayout llRequestIssues;
    @BindView(R.id.rl_issue_voice)
    RelativeLayout rlIssueVoice;
    @BindView(R.id.ll_amount_payable)
    LinearLayout llAmountPayable;
    @BindView(R.id.tv_admin_fee)
    TextView tvAdminFee;
    @BindView(R.id.ll_admin_fee)
    LinearLayout llAdminFee;
    @BindView(R.id.ll_upgrade_data)
    LinearLayout llUpgradeData;
    @BindView(R.id.ll_device_condition)
    LinearLayout llDeviceCondition;
    @BindView(R.id.ll_upgrade_device)
    LinearLayout llUpgradeDevice;
    @BindView(R.id.tv_device_condition)
    TextView tvDeviceCondition;
    @BindView(R.id.tv_device_condition_description)
    TextView tvDeviceConditionDescription;
    @BindView(R.id.tv_upgraded_device_name)
    TextView tvUpgradedDeviceName;
    /**
     * Package-visible so the component passed to inject can set them; nothing in this class
     * assigns either one, and setupViews and the submit path call presenter without a null check.
     */
    Picasso picasso;
    ConfirmRequestPresenter presenter;
    private final boolean isLoading = false;
    /**
     * Replaced in loadArguments by the list from the arguments, which may be null; every reader
     * below checks for null before looping.
     */
    private ArrayList<AttachFile> issueFiles = new ArrayList<>();
    /**
     * Set by scanAttachments during setIssues and read by the visibility steps that follow it;
     * they are not reset before a later pass.
     */
    private boolean hasImageIssue = false;
    private boolean hasVoiceIssue = false;
    private boolean isReady = false;
    /**
     * False until the first REQUEST_PAYMENT result arrives. After that, submitRequest fetches a
     * new amount instead of paying with the stored one.
     */
    private boolean isAwaitingPayment;
    private int imageCount = 0;
    /**
     * Chooses between the editable fields and the read-only text views; only toggleEditMode flips
     * it.
     */
    private boolean isEditMode = false;
    /**
     * Stripped from the alternate number and also prefilled into that field. An untouched field
     * holding just this code therefore counts as having no alternate number.
     */
    private String countryCode = String.format("%s", AppStrings.getCountryCode());
    private PhoneNumberWatcher phoneFormatWatcher;
    /**
     * Set only in onPaymentDetailsReceived, either for a non-zero amount or while awaiting
     * payment. When it is null, submitRequest goes straight to onPaymentComplete with no payment
     * ids.
     */
    private ConsumerPayableAmount payableAmount;
    private Dialog dialog;
    /**
     * Kept whole so changeDeliveryAddress can hand the same bundle to AddressFragment.
     */
    private Bundle fragmentArguments;
    private ConsumerProduct consumerProduct;
    private ConsumerServiceRequest serviceRequest;
    private ServiceCenter serviceCenter;
    private ServiceCenter dropOffCenter;
    /**
     * Taken from the arguments and possibly rewritten by setServiceMode into the vendor pickup
     * text; gotoRaiseRequestResponse passes on whichever text is current.
     */
    private String serviceModeType;
    private Vendor vendor;
    private boolean isLogisticsPrompt;
    private InvoiceForClaimArguments invoiceArguments;
    private ClaimApprovedArguments claimApprovedArguments;
    /**
     * Rebuilt by setIssues with one bullet line per issue, plus one for the description.
     */
    private StringBuilder issuesText;
    /**
     * Must be present for upgrade requests. setupViews and submitRequest cast its SoldPlan,
     * Variant and isClaimRequest entries, and a missing isClaimRequest entry fails when it is
     * unboxed to boolean.
     */
    private HashMap<String, Object> upgradeData;
    private PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    public ConfirmRequestFragment() {
    }

    /**
     * The bundle becomes the fragment arguments that loadArguments reads later. A key it lacks
     * leaves the matching field null or false.
     */
    public static ConfirmRequestFragment newInstance(Bundle bundle) {
        ConfirmRequestFragment fragment = new ConfirmRequestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_service_request, container, false);
    }

    /**
     * Returns null when no product came in the arguments, and so does getSubcategoryName below.
     */
    @Override
    protected String getBrandName() {
        return consumerProduct != null ? consumerProduct.getBrandName() : null;
    }

    @Override
    protected String getSubcategoryName() {
        return consumerProduct != null ? consumerProduct.getProductSubcategoryName() : null;
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reading the arguments here means the views are already inflated when loadArguments and
        // setupViews write text and visibility to them.
        loadArguments();
    }

    /**
     * Copies each argument into its field and then calls setupViews. Without arguments, nothing is
     * set up and only a debug line is logged. Keys must match exactly, including IsLogisticsPromt
     * as it is spelled.
     */
    private void loadArguments() {
        fragmentArguments = getArguments();
        if (fragmentArguments != null) {
            consumerProduct = fragmentArguments.getParcelable("ConsumerProduct");
            serviceRequest = fragmentArguments.getParcelable("ConsumerServiceRequest");
            serviceModeType = fragmentArguments.getString("ServiceModeType");
            vendor = fragmentArguments.getParcelable("Vendor");
            isLogisticsPrompt = fragmentArguments.getBoolean("IsLogisticsPromt", false);
            serviceCenter = fragmentArguments.getParcelable("ServiceCenter");
            dropOffCenter = fragmentArguments.getParcelable("DropOffCenter");
            invoiceArguments = fragmentArguments.getParcelable("InvoiceClaimArguments");
            claimApprovedArguments = fragmentArguments.getParcelable("ClaimApprovedArguments");
            boolean isDeliveryAddressEditable = fragmentArguments.getBoolean("isChangeDeliveryAddressAllowed");
            issueFiles = fragmentArguments.getParcelableArrayList("IssueFiles");
            // The delivery-address edit button is shown or hidden here because the flag lives only
            // in this local variable.
            btnEditDeliveryAddress.setVisibility(isDeliveryAddressEditable ? View.VISIBLE : View.GONE);
            // Unchecked cast; a value of another type under this key fails later, when an entry is
            // cast.
            upgradeData = (HashMap<String, Object>) fragmentArguments.getSerializable("UpgradeData");
            setupViews();
        } else {
            Logger.d("Data not received in arguments");
        }
    }

    /**
     * Order matters here. setupProfile fills the fields before setupTextWatchers attaches its
     * listeners, so the initial fill does not trigger validation. The request sections, and the
     * fee or upgrade fetch, run only when a request came in.
     */
    public void setupViews() {
        setupToolbar(getString(R.string.request_details), R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back);
        setConsumerProduct();
        setupProfile();
        setupTextWatchers();
        if (serviceRequest != null) {
            setServiceDate();
            setServiceAddress();
            setDeliveryAddress();
            setServiceMode();
            setIssues();
            // An advance fee and an upgrade can each start a fetch, and each result lands in
            // onPaymentDetailsReceived.
            if (isAdvanceFeeApplicable()) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).setActivityCallback(this);
                }
                presenter.fetchAdminFee(serviceRequest, invoiceArguments, claimApprovedArguments);
            }
            if (ServiceTypeUtils.isUpgradeRequest(serviceRequest)) {
                showUpgradeData();
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).setActivityCallback(this);
                }
                SoldPlan soldPlan = (SoldPlan) upgradeData.get("SoldPlan");
                presenter.fetchUpgradePayableAmount((Variant) upgradeData.get("Variant"), soldPlan, serviceRequest, FeatureListWrapper.of((boolean) upgradeData.get("isClaimRequest"), soldPlan != null).get());
            }
        }
    }


    /**
     * True when either argument object reports an advance admin fee; false when neither is
     * present.
     */
    private boolean isAdvanceFeeApplicable() {
        if (invoiceArguments != null && invoiceArguments.isAdvanceAdminFeeApplicable()) {
            return true;
        } else if (claimApprovedArguments != null && claimApprovedArguments.isAdvanceAdminFeeApplicable()) {
            return true;
        }
        return false;
    }

    /**
     * The outer section is always shown. Each inner row appears only when its key holds a non-null
     * value.
     */
    private void showUpgradeData() {
        llUpgradeData.setVisibility(View.VISIBLE);
        if (upgradeData.containsKey("DeviceCondition") && upgradeData.get("DeviceCondition") != null) {
            llDeviceCondition.setVisibility(View.VISIBLE);
            DeviceCondition conditionItem = (DeviceCondition) upgradeData.get("DeviceCondition");
            tvDeviceCondition.setText(conditionItem.getTitle());
            tvDeviceConditionDescription.setText(conditionItem.getDescription());
        }
        if (upgradeData.containsKey("Variant") && upgradeData.get("Variant") != null) {
            llUpgradeDevice.setVisibility(View.VISIBLE);
            Variant variantItem = (Variant) upgradeData.get("Variant");
            tvUpgradedDeviceName.setText(variantItem.getVariantName());
        }
    }

    /**
     * Reads name, email and alternate number from preferences, sizes the alternate field, shows
     * either the edit fields or the text views according to isEditMode, and fills both sets. An
     * empty value shows a tappable add label that enters edit mode. This runs again on every
     * toggle, so wherever a stored value exists, unsaved edits are replaced by it.
     */
    private void setupProfile() {
        String profileName = consumerPreferences.getString("ConsumerName");
        String profileEmail = consumerPreferences.getString("ConsumerEmail");
        String profileAltNo = consumerPreferences.getString("ConsumerAltMobile");
        // Fallback limit is the digits plus the country code plus one for the space between them.
        // With a limit of 10 and a three-character code, that gives 14.
        int maxLength = AppStrings.getMaxNumberLength() + AppStrings.getCountryCode().length() + 1;
        // An example mobile number for the region, formatted internationally, serves as the hint
        // and replaces the fallback limit with its own length. A typed number can then be exactly
        // as long as that example.
        Phonenumber.PhoneNumber numberProto = phoneUtil.getExampleNumberForType(AppStrings.getRegionCode(), PhoneNumberUtil.PhoneNumberType.MOBILE);

        if (numberProto != null) {
            String mobileNumber = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            etAltNo.setHint(mobileNumber);
            maxLength = mobileNumber.length();
        }
        // Setting the filters replaces any earlier ones, so a repeated call from toggleEditMode
        // does not stack length limits.
        etAltNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        if (isEditMode) {
            etName.setVisibility(View.VISIBLE);
            etEmail.setVisibility(View.VISIBLE);
            etAltNo.setVisibility(View.VISIBLE);
            tvProfileName.setVisibility(View.GONE);
            tvProfileEmail.setVisibility(View.GONE);
            tvProfileAltNo.setVisibility(View.GONE);
        } else {
            etName.setVisibility(View.GONE);
            etEmail.setVisibility(View.GONE);
            etAltNo.setVisibility(View.GONE);
            tvProfileName.setVisibility(View.VISIBLE);
            tvProfileEmail.setVisibility(View.VISIBLE);
            tvProfileAltNo.setVisibility(View.VISIBLE);
        }


        if (!TextUtils.isEmpty(profileName)) {
            tvProfileName.setText(profileName);
            etName.setText(profileName);
            tvProfileName.setClickable(false);
        } else {
            tvProfileName.setText(R.string.plus_add);
            tvProfileName.setClickable(true);
            tvProfileName.setOnClickListener(c->onNameAddClick(c));
        }

        if (!TextUtils.isEmpty(profileEmail)) {
            tvProfileEmail.setText(profileEmail);
            etEmail.setText(profileEmail);
            tvProfileEmail.setClickable(false);
        } else {
            tvProfileEmail.setText(R.string.plus_add);
            tvProfileEmail.setClickable(true);
            tvProfileEmail.setOnClickListener(c->onEmailAddClick(c));
        }

        // The stored number gets the country code in front and is reformatted internationally. If
        // parsing fails, the plain prefixed string is shown instead and the error is logged.
        if (!TextUtils.isEmpty(profileAltNo)) {
            String altNo = String.format("%s %s", countryCode, profileAltNo);
            try {
                altNo = phoneUtil.format(phoneUtil.parse(altNo, AppStrings.getRegionCode()), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            } catch (NumberParseException e) {
                AlrelioApp.logError(e);
            }
            tvProfileAltNo.setText(altNo);
            etAltNo.setText(altNo);
            tvProfileAltNo.setClickable(false);
        } else {
            tvProfileAltNo.setText(R.string.plus_add);
            tvProfileAltNo.setClickable(true);
            // With the code prefilled, the user types only the local part; isProfileDataValid
            // strips the code again before checking.
            etAltNo.setText(countryCode);
            tvProfileAltNo.setOnClickListener(c->onAltNoAddClick(c));
        }
    }

    /**
     * All three add labels do the same thing: they switch into edit mode, and setupProfile then
     * shows the editable fields.
     */
    private void onNameAddClick(View view) {
        toggleEditMode();
    }

    private void onEmailAddClick(View view) {
        toggleEditMode();
    }

    private void onAltNoAddClick(View view) {
        toggleEditMode();
    }

    /**
     * Name and email share one watcher, while the alternate number uses a PhoneNumberWatcher whose
     * callback runs the same check. Every change re-runs isProfileDataValid with messages off and
     * then enables or disables the confirm button.
     */
    private void setupTextWatchers() {
        TextWatcher onTextChange = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String updatedName = etName.getText().toString().trim();
                String updatedEmail = etEmail.getText().toString().trim();
                String updatedAltNo = etAltNo.getText().toString().trim();

                // showError is false so that typing shows no messages, except for the same-number
                // case, which shows one from inside isProfileDataValid.
                if (isProfileDataValid(updatedName, updatedEmail, updatedAltNo, consumerPreferences.getMobileNumber(), false)) {
                    enableButton(btnConfirmRequest);
                } else {
                    disableButton(btnConfirmRequest);
                }
            }

            public void afterTextChanged(Editable editable) {
            }
        };
        etName.addTextChangedListener(onTextChange);
        etEmail.addTextChangedListener(onTextChange);

        phoneFormatWatcher = new PhoneNumberWatcher(AppStrings.getRegionCode(), phoneUtil, editable -> onAltNoChanged(editable), true);
        etAltNo.addTextChangedListener(phoneFormatWatcher);
    }

    /**
     * Fired by the PhoneNumberWatcher callback; it applies the same validity rule as the name and
     * email watcher.
     */
    private void onAltNoChanged(Editable editable) {
        if (isProfileDataValid(etName.getText().toString().trim(), etEmail.getText().toString().trim(), etAltNo.getText().toString().trim(), consumerPreferences.getMobileNumber(), false)) {
            enableButton(btnConfirmRequest);
        } else {
            disableButton(btnConfirmRequest);
        }
    }

    /**
     * Flips edit mode, marks the edit button as selected while editing, and labels it Cancel or
     * Edit; the label is blank when a custom theme is on. setupProfile then swaps which fields are
     * visible and refills them.
     */
    @OnClick(R.id.btn_profile_edit)
    public void toggleEditMode() {
        isEditMode = !isEditMode;
        btnEditProfile.setSelected(isEditMode);

        String editMode = AppConfig.customTheme ? "" : (isEditMode ? this.context.getString(R.string.cancel) : this.context.getString(R.string.edit));

        btnEditProfile.setText(editMode);
        setupProfile();
    }


    /**
     * Checks name, email and alternate number in turn and returns whether all of them pass. Email
     * is required and must match the platform email pattern unless either optional flag is set. In
     * that case, only a non-empty email is checked against the pattern.
     */
    private boolean isProfileDataValid(String profileName, String profileEmail, String profileAltNo, String mobileNumber, final boolean showError) {
        boolean isValid = true;
        String error = "";

        // Removes the code wherever it appears. With a code of +44, a field holding just +44
        // becomes empty, and the number checks below are skipped.
        profileAltNo = profileAltNo.replace(countryCode, "");

        if (profileName.isEmpty()) {
            error = getString(R.string.name_notValid);
            isValid = false;
        }
        // The last failing check decides which error is shown
        if (!AppConfig.emailOptional && !AppConfig.emailOptionalForRegion) {
            if (profileEmail.isEmpty()) {
                error = getString(R.string.email_empty_disclaimer);
                isValid = false;
            } else if (!Patterns.EMAIL_ADDRESS.matcher(profileEmail).matches()) {
                error = getString(R.string.email_notValid);
                isValid = false;
            }
        } else if (!profileEmail.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(profileEmail).matches()) {
            error = getString(R.string.email_notValid);
            isValid = false;
        }

        // Only a non-empty number is checked, which keeps the alternate number optional.
        if (!profileAltNo.isEmpty()) {
            profileAltNo = profileAltNo.replace(String.format("%s", AppStrings.getCountryCode()), "");
            // stripSeparators drops spaces and dashes and keeps dialable characters. With code
            // +44, the input +44 7700 900123 becomes " 7700 900123" and then 7700900123 before the
            // length check.
            profileAltNo = PhoneNumberUtils.stripSeparators(profileAltNo);
            boolean isPhoneNumberLengthValid = AppStrings.isValidLength(profileAltNo.length());
            if (!isPhoneNumberLengthValid) {
                error = getString(R.string.alternate_no_not_valid);
                isValid = false;
            }
            // An alternate number equal to the registered mobile number is rejected at once, and
            // the message appears even when showError is false.
            if (profileAltNo.equalsIgnoreCase(mobileNumber)) {
                showMessage(getString(R.string.alternate_no_mobile_no_same_error), true);
                return false;
            }
        }

        if (!isValid && showError) {
            showMessage(error, true);
        }

        Logger.d("isProfileDataValid : " + isValid);
        return isValid;
    }

    /**
     * Builds a map of only the fields that differ, ignoring case, from the stored profile, under
     * the keys Name, EmailID and AlternateMobileNo. Input that fails validation shows its error
     * and returns an empty map, and so does input equal to the stored values.
     */
    private HashMap<String, Object> collectProfileChanges() {
        HashMap<String, Object> body = new HashMap<>();

        String profileName = consumerPreferences.getString("ConsumerName");
        String profileEmail = consumerPreferences.getString("ConsumerEmail");
        String profileAltNo = consumerPreferences.getString("ConsumerAltMobile");

        String updatedName = etName.getText().toString().trim();
        String updatedEmail = etEmail.getText().toString().trim();
        // The country code is removed here to match the stored alternate number, which
        // setupProfile shows with the code added in front.
        String updatedAltNo = etAltNo.getText().toString().trim().replace(countryCode, "");

        if (isProfileDataValid(updatedName, updatedEmail, updatedAltNo, consumerPreferences.getMobileNumber(), true)) {
            if (!updatedName.equalsIgnoreCase(profileName)) {
                body.put("Name", updatedName);
            }
            if (!updatedEmail.equalsIgnoreCase(profileEmail)) {
                body.put("EmailID", updatedEmail);
            }

            updatedAltNo = updatedAltNo.replace(String.format("%s", AppStrings.getCountryCode()), "");
            updatedAltNo = PhoneNumberUtils.stripSeparators(updatedAltNo);
            if (!updatedAltNo.equalsIgnoreCase(profileAltNo)) {
                body.put("AlternateMobileNo", updatedAltNo);
            }
        }
        return body;
    }

    /**
     * Shows the product name, its subcategory (hidden when absent) and its image. The image loads
     * with CENTER_INSIDE behind the loading placeholder and switches to FIT_CENTER on success. A
     * failed load leaves CENTER_INSIDE in place and does nothing else.
     */
    private void setConsumerProduct() {
        Logger.d("setConsumerProduct called");
        if (consumerProduct != null) {
            tvDeviceName.setText(consumerProduct.getConsumerProductName());

            if (consumerProduct.getProductSubCategory() != null) {
                tvDeviceDescription.setText(consumerProduct.getProductSubCategory().getProductSubCategory());
            } else {
                tvDeviceDescription.setVisibility(View.GONE);
            }
            final String imageUrl = consumerProduct.getConsumerProductImageUrl();

            if (!TextUtils.isEmpty(imageUrl)) {
                ivDeviceImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                picasso.load(imageUrl)
                        .placeholder(R.drawable.loading_animation)
                        .fit()
                        .into(ivDeviceImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                ivDeviceImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }

                            @Override
                            public void onError(Exception exception) {

                            }
                        });
            }
        } else {
            Logger.d("ConsumerProduct not received");
        }
    }

    /**
     * Builds the scheduled date line from the request's from time, to time and date; if any part
     * comes out empty, the whole date row is hidden. Times are formatted only when a from time
     * exists, so a request without one always hides the row.
     */
    private void setServiceDate() {
        Logger.d("setServiceDate called");

        String date = "", time = "", toTime = "";

        if (serviceRequest.getScheduledFromTime() != null) {
            time = DateFormatter.formatFromTime(serviceRequest.getScheduledFromTime(), context);
            toTime = DateFormatter.formatToTime(serviceRequest.getScheduledToTime(), context);

            // Trims one leading zero from each time, so 09:30 becomes 9:30.
            if (time.startsWith("0")) {
                time = time.substring(1, time.length());
            }
            if (toTime.startsWith("0")) {
                toTime = toTime.substring(1, toTime.length());
            }
            // Converts from the server's ISO-style timestamp pattern to a short weekday, day,
            // month and two-digit-year form.
            date = DateFormatter.convertFormat(serviceRequest.getScheduledDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "E, dd MMM yy", context);
        }

        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time) || TextUtils.isEmpty(toTime)) {
            llRequestDate.setVisibility(View.GONE);
        } else {
            String text = date;
            // Service type 25 shows only the date; every other type appends the from and to times
            // after a bar.
            if (serviceRequest.getServiceTypeID() != 25) {
                text += " | " + time + " - " + toTime;
            }
            tvServiceTime.setText(text);
        }

        // Types 11 and 1 title the row as a pickup date; all others use the schedule date title.
        if (serviceRequest.getServiceTypeID() == 11 || serviceRequest.getServiceTypeID() == 1) {
            tvServiceTimeTitle.setText(R.string.pickup_date);
        } else {
            tvServiceTimeTitle.setText(R.string.schedule_date);
        }
    }

    /**
     * Fills the address card from the request's own address fields, then lets the service type
     * decide whether a service or drop-off center replaces that text.
     */
    private void setServiceAddress() {
        ConsumerAddress serviceAddress = new ConsumerAddress(
                serviceRequest.getAddress(),
                serviceRequest.getLandmark(),
                serviceRequest.getPinCode(),
                serviceRequest.getCity(),
                serviceRequest.getState());

        String address = NetworkUtils.formatAddress(serviceAddress);
        tvServiceAddressType.setText(serviceRequest.getAddressType());
        tvServiceAddress.setText(address);

        // Pickup types 11, 1, 44 and 49 keep the request's address. Types 12 and 2 switch to the
        // service center and types 23 and 17 to the drop-off center, and the whole section is
        // hidden when the needed center is missing.
        if (serviceRequest.getServiceTypeID() == 11 || serviceRequest.getServiceTypeID() == 1 ||
                serviceRequest.getServiceTypeID() == 44 || serviceRequest.getServiceTypeID() == 49) {
            tvAddressTitle.setText(R.string.pickup_address);
        } else if (serviceRequest.getServiceTypeID() == 12 ||
                serviceRequest.getServiceTypeID() == 2) {
            if (serviceCenter != null) {
                tvAddressTitle.setText(R.string.service_center_address);
                tvServiceAddressType.setText(serviceCenter.getServiceLocationName());
                tvServiceAddress.setText(serviceCenter.getAddress());
                tvServiceLocationPartner.setText(serviceCenter.getNameOfFirm());
                tvServiceLocationPartner.setVisibility(View.VISIBLE);
            } else {
                llRequestAddress.setVisibility(View.GONE);
            }
        } else if (serviceRequest.getServiceTypeID() == 23 ||
                serviceRequest.getServiceTypeID() == 17) {
            if (dropOffCenter != null) {
                tvAddressTitle.setText(R.string.drop_off__center_address);
                tvServiceAddressType.setText(dropOffCenter.getServiceLocationName());
                tvServiceAddress.setText(dropOffCenter.getAddress());
                tvServiceLocationPartner.setText(dropOffCenter.getNameOfFirm());
                // Unlike the service center branch, this one hides the partner line when the firm
                // name is empty.
                tvServiceLocationPartner.setVisibility(TextUtils.isEmpty(dropOffCenter.getNameOfFirm()) ? View.GONE : View.VISIBLE);
            } else {
                llRequestAddress.setVisibility(View.GONE);
            }
        } else {
            tvAddressTitle.setText(getString(R.string.address));
        }
    }

    /**
     * The delivery row is shown only when the request has a delivery address; otherwise its
     * visibility is left untouched.
     */
    private void setDeliveryAddress() {
        if (serviceRequest.getDeliveryAddress() != null) {
            ConsumerAddress deliveryAddress = serviceRequest.getDeliveryAddress();
            tvDeliveryAddressType.setText(deliveryAddress.getAddressType());
            tvDeliveryAddress.setText(NetworkUtils.formatAddress(deliveryAddress));
            llDeliveryAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires serviceModeType from the arguments, since a null value fails at the replace call.
     * Newlines become spaces so that a multi-line label fits on one line.
     */
    private void setServiceMode() {
        Logger.d("setServiceMode called");

        serviceModeType = serviceModeType.replace("\n", " ");
        tvServiceMode.setText(serviceModeType);

        // For pickup types 1 and 11 with a logistics prompt and a vendor, the mode line is
        // rewritten to name the vendor, preferring its display name over its vendor name. The
        // vendor remark goes in brackets on the remark line below.
        if ((serviceRequest.getServiceTypeID() == 1 ||
                serviceRequest.getServiceTypeID() == 11) && isLogisticsPrompt && vendor != null) {

            String vendorName, vendorRemark;

            if (!TextUtils.isEmpty(vendor.getDisplayName()))
                vendorName = vendor.getDisplayName();
            else
                vendorName = vendor.getVendorName();

            vendorRemark = "(" + vendor.getVendorRemark() + ")";

            // This also overwrites the field, so the response screen opened after raising receives
            // the vendor text.
            serviceModeType = String.format(getString(R.string.alrelio_assisted_pickup_by), AppStrings.getAppName(context), vendorName);
            tvServiceMode.setText(serviceModeType);
            tvServiceModeRemark.setVisibility(View.VISIBLE);
            tvServiceModeRemark.setText(vendorRemark);
        }
    }

    /**
     * Order matters: the text must be built and the attachment flags set before the visibility
     * steps read them.
     */
    private void setIssues() {
        issuesText = new StringBuilder();
        appendIssues();
        appendDescription();
        scanAttachments();
        setCustomIssuesVisibility();
        setRequestIssuesText();
    }

    private void appendIssues() {
        ArrayList<Issue> issues = serviceRequest.getIssues();
        if (issues != null && issues.size() > 0) {
            for (Issue issue : issues) {
                if (!TextUtils.isEmpty(issue.getDisplayText())) {
                    // Each issue with display text becomes a bullet line ending in a newline;
                    // issues with empty text are skipped.
                    issuesText.append("• ").append(issue.getDisplayText()).append("\n");
                }
            }
        }
    }

    private void appendDescription() {
        if (!TextUtils.isEmpty(serviceRequest.getDescription())) {
            issuesText.append("• ").append(serviceRequest.getDescription()).append("\n");
        }
    }

    /**
     * Sets the image and voice flags from each attachment's type, compared without case; other
     * types are ignored. A voice description in the invoice arguments also counts as a voice
     * issue, even when there is no audio file.
     */
    private void scanAttachments() {
        if (issueFiles != null && issueFiles.size() > 0) {
            for (AttachFile file : issueFiles) {
                if (file.getType().equalsIgnoreCase("image")) {
                    hasImageIssue = true;
                    imageCount++;
                } else if (file.getType().equalsIgnoreCase("audio")) {
                    hasVoiceIssue = true;
                }
            }
        }

        if (invoiceArguments != null && invoiceArguments.getDescriptionVoice() != null) {
            hasVoiceIssue = true;
        }
    }

    /**
     * Shows the attachment tiles only when there is an image or a voice attachment; otherwise both
     * the title and the tile row are hidden.
     */
    private void setCustomIssuesVisibility() {
        if (hasImageIssue || hasVoiceIssue) {
            tvCustomIssueTitle.setVisibility(View.VISIBLE);
            llCustomIssues.setVisibility(View.VISIBLE);
            setIssueTileLayout();
        } else {
            tvCustomIssueTitle.setVisibility(View.GONE);
            llCustomIssues.setVisibility(View.GONE);
        }
    }

    private void setIssueTileLayout() {
        // Splits the width left after a fixed margin across three tiles. On a 1080 px screen with
        // that margin at 165 px, each tile is 305 px wide. One LayoutParams object is shared by
        // all three tiles.
        int tileWidth = (NetworkUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen._55dp)) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tileWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(2, 2, 2, 2);
        rlWriteIssue.setLayoutParams(layoutParams);
        rlIssueImage.setLayoutParams(layoutParams);
        rlIssueVoice.setLayoutParams(layoutParams);
        // The write tile is hidden here; the description already appears as a bullet in the issues
        // text.
        rlWriteIssue.setVisibility(View.GONE);
        rlIssueImage.setVisibility(hasImageIssue ? View.VISIBLE : View.GONE);
        rlIssueVoice.setVisibility(hasVoiceIssue ? View.VISIBLE : View.GONE);
    }

    private void setRequestIssuesText() {
        // The section shows when there is issue text or any attachment. The text view itself hides
        // when only attachments exist, so an empty line is not shown.
        if (!TextUtils.isEmpty(issuesText.toString()) || hasImageIssue || hasVoiceIssue) {
            tvRequestIssues.setText(issuesText.toString());
            tvRequestIssues.setVisibility(!TextUtils.isEmpty(issuesText.toString()) ? View.VISIBLE : View.GONE);
            llRequestIssues.setVisibility(View.VISIBLE);
        } else {
            llRequestIssues.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_write_issue)
    public void gotoWriteIssues() {
        // Opens WriteIssueActivity with the request's description; with no description, it shows
        // the not provided message instead.
        if (!TextUtils.isEmpty(serviceRequest.getDescription())) {
            context.startActivity(WriteIssueActivity.createIntent(context, serviceRequest.getDescription(), true, false));
            setTransition(R.anim.slide_up_bottom, R.anim.stay);
        } else {
            showMessage(getString(R.string.not_provided), true);
        }
    }

    @OnClick(R.id.rl_issue_image)
    public void gotoIssueImages() {
        // Filters the attachments down to images and opens them with the request id and the
        // product's brand id. With no files, or no image among them, it shows the not provided
        // message.
        if (issueFiles != null && issueFiles.size() > 0) {
            ArrayList<AttachFile> images = new ArrayList<>();
            for (AttachFile file : issueFiles) {
                if (file.getType().equalsIgnoreCase("image")) {
                    images.add(file);
                }
            }
            if (images.size() > 0) {
                context.startActivity(IssueImagesActivity.createIntent(context, serviceRequest.getConsumerServiceRequestID(), images, true, false, consumerProduct.getBrandID()));
                setTransition(R.anim.slide_up_bottom, R.anim.stay);
            } else {
                showMessage(getString(R.string.not_provided), true);
            }
        } else {
            showMessage(getString(R.string.not_provided), true);
        }
    }

    @OnClick(R.id.rl_issue_voice)
    public void gotoIssueVoice() {


        // When several audio files exist, the last one is used because the loop does not stop at
        // the first match. The invoice voice description is used only when no audio attachment was
        // found.
        AttachFile voiceFile = null;
        if (issueFiles != null && issueFiles.size() > 0) {
            for (AttachFile file : issueFiles) {
                if (file.getType().equalsIgnoreCase("audio")) {
                    voiceFile = file;
                }
            }
        }

        if (voiceFile == null && invoiceArguments != null && invoiceArguments.getDescriptionVoice() != null) {
            voiceFile = invoiceArguments.getDescriptionVoice();
        }

        if (voiceFile != null) {
            context.startActivity(SpeakIssueActivity.createIntent(context, serviceRequest.getConsumerServiceRequestID(), voiceFile, true, false, false, consumerProduct.getBrandID()));
            setTransition(R.anim.slide_up_bottom, R.anim.stay);
        } else {
            showMessage(getString(R.string.not_provided), true);
        }
    }

    @OnClick(R.id.btn_confirm_request)
    public void submit() {
        // In edit mode, changed profile fields are sent first and the request is not submitted
        // here. An empty map goes straight on to submitRequest.
        if (isEditMode) {
            HashMap<String, Object> body = collectProfileChanges();
            if (!body.isEmpty()) {
                presenter.updateProfile(consumerPreferences.getConsumerId(), body);
            } else {
                submitRequest();
            }
        } else {
            submitRequest();
        }
    }

    @OnClick(R.id.btn_edit_delivery_address)
    public void changeDeliveryAddress() {
        // Passes the original argument bundle to AddressFragment and adds the change to the back
        // stack under the given name.
        FragmentNavigator.navigateTo(this, AddressFragment.newInstance(fragmentArguments, true, true), true, "Change Delivery Address");
    }

    @Override
    public void showProcessing() {
        showProgress(getString(R.string.processing), false);
    }

    @Override
    public void showLoading(String message) {
        showProgress(message, false);
    }

    @Override
    public void hideProgress() {
        hideLoader();
    }

    @Override
    public void showMessage(String message, boolean isError) {
        showMessage(message, 0, isError);
    }

    private void submitRequest() {
        // Payment is needed when an advance admin fee applies or for an upgrade request, and its
        // fetched amount was non-zero. An advance fee paid already (the email asked for after it)
        // goes on with that payment's ids. Otherwise the request is submitted with no payment ids.
        if (isAdvanceFeeApplicable() && !TextUtils.isEmpty(serviceRequest.getPaymentID())) {
            onPaymentComplete(serviceRequest.getPaymentID(), serviceRequest.getPaymentProcessID());
        } else if ((isAdvanceFeeApplicable() || ServiceTypeUtils.isUpgradeRequest(serviceRequest)) && payableAmount != null) {
            // Worked trace: the first confirm pays with the stored amount. If the user then
            // cancels, the result sets the awaiting flag, and the next confirm fetches the upgrade
            // amount or the admin fee, depending on the request type, instead.
            if (!isAwaitingPayment) {
                startPayment(payableAmount);
            } else {
                if (ServiceTypeUtils.isUpgradeRequest(serviceRequest)) {
                    SoldPlan soldPlan = (SoldPlan) upgradeData.get("SoldPlan");
                    presenter.fetchUpgradePayableAmount((Variant) upgradeData.get("Variant"), soldPlan, serviceRequest, FeatureListWrapper.of((boolean) upgradeData.get("isClaimRequest"), soldPlan != null).get());
                } else {
                    presenter.fetchAdminFee(serviceRequest, invoiceArguments, claimApprovedArguments);
                }
            }
        } else {
            onPaymentComplete(null, null);
        }
    }

    /**
     * Common parameters for every event here, where a later put replaces an earlier one. With
     * invoice arguments, Claim Raised for becomes the damage instead of the issues JSON. When both
     * argument objects exist, the claim-approved values override the invoice's plan and
     * advance-fee entries.
     */
    private HashMap<String, Object> buildAnalyticsParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (consumerProduct != null) {
            params.put("Brand", consumerProduct.getBrandName());
            params.put("IMEI", consumerProduct.getProductUniqueID());
            params.put("Category", consumerProduct.getProductSubcategoryName());
            params.put("Product", consumerProduct.getConsumerProductName());
        }
        params.put("Service Type ID", serviceRequest.getServiceTypeID());
        params.put("consumer Service request ID", serviceRequest.getConsumerServiceRequestID());
        if (serviceRequest.getIssues() != null) {
            params.put("Claim Raised for", new Gson().toJson(serviceRequest.getIssues()));
        }
        params.put("partner service location ID", serviceRequest.getPartnerServiceLocationID());
        if (invoiceArguments != null) {
            params.put("Claim Raised for", invoiceArguments.getDamage());
            params.put("Sold Plan ID", invoiceArguments.getSoldPlanID());
            params.put("Sold Plan coverage ID", invoiceArguments.getSoldPlanCoverageID());
            params.put("advance fee applicable", invoiceArguments.isAdvanceAdminFeeApplicable());
        }
        if (claimApprovedArguments != null) {
            params.put("Sold Plan ID", claimApprovedArguments.getSoldPlanID());
            params.put("Sold Plan coverage ID", claimApprovedArguments.getSoldPlanCoverageID());
            params.put("advance fee applicable", claimApprovedArguments.isAdvanceAdminFeeApplicable());
        }
        return params;
    }

    /**
     * Adds gateway, order id, process id and amount to the common parameters; with no amount
     * object, only the common ones are sent.
     */
    private void trackPaymentInitiated(ConsumerPayableAmount payableAmount) {
        HashMap<String, Object> params = buildAnalyticsParams();
        if (payableAmount != null) {
            params.put("payment_gateway", payableAmount.getGateway());
            params.put("Order ID", payableAmount.getOrderID());
            params.put("payment process id", payableAmount.getId());
            params.put("amount", payableAmount.getAmount());
        }
        analytics.logEvent(params, "Fulfilment - payment initiated", null);
    }

    private void trackPaymentSuccess(String paymentId, String paymentProcessId) {
        HashMap<String, Object> params = buildAnalyticsParams();
        params.put("payment id", paymentId);
        params.put("payment process id", paymentProcessId);
        analytics.logEvent(params, "Fulfilment - payment Success", null);
    }

    /**
     * Logs Request Raised only for a new request (id 0) whose type is not 11, 23 or 17 and that
     * has no invoice arguments. Every other case is logged as Claim Raised.
     */
    private void trackRequestRaised(String paymentId, String paymentProcessId) {
        HashMap<String, Object> params = buildAnalyticsParams();
        params.put("payment id", paymentId);
        params.put("payment process id", paymentProcessId);
        if (serviceRequest.getConsumerServiceRequestID() == 0 &&
                serviceRequest.getServiceTypeID() != 11 &&
                serviceRequest.getServiceTypeID() != 23 &&
                serviceRequest.getServiceTypeID() != 17 &&
                invoiceArguments == null) {
            analytics.logEvent(params, "Fulfilment - Request Raised", null);
        } else {
            analytics.logEvent(params, "Fulfilment - Claim Raised", null);
        }
    }

    /**
     * Entry point for submission, with or without payment ids. The event is logged first,
     * whichever branch follows, then the request is marked not urgent and given the payment ids
     * only when an advance fee applies. Service types not listed in the switch make no presenter
     * call.
     */
    public void onPaymentComplete(String paymentId, String paymentProcessId) {
        trackRequestRaised(paymentId, paymentProcessId);
        serviceRequest.setIsUrgent(false);
        if (isAdvanceFeeApplicable()) {
            serviceRequest.setPaymentID(paymentId);
            serviceRequest.setPaymentProcessID(paymentProcessId);
        }
        // Route the request to the presenter call matching its service type
        switch (serviceRequest.getServiceTypeID()) {
            case 1:
            case 11:
                raiseClaim(paymentId, paymentProcessId);
                break;
            case 12:
            case 23:
                // With invoice arguments, a claim is raised only when no approval is needed.
                // Without them, only an existing request (non-zero id) is updated, and a new one
                // gets no call.
                if (invoiceArguments != null) {
                    if (!invoiceArguments.isClaimApprovalRequired()) {
                        presenter.raiseClaim(serviceRequest, invoiceArguments, paymentId, paymentProcessId);
                    }
                } else {
                    if (serviceRequest.getConsumerServiceRequestID() != 0) {
                        presenter.updateClaimRequest(serviceRequest);
                    }
                }
                break;
            case 17:
                presenter.raiseClaim(serviceRequest, invoiceArguments, paymentId, paymentProcessId);
                break;
            case 2:
                // An id of 0 marks a request that does not exist on the server yet, so it is
                // raised rather than updated.
                if (serviceRequest.getConsumerServiceRequestID() == 0) {
                    presenter.raiseServiceRequest(serviceRequest);
                } else {
                    presenter.updateServiceRequest(serviceRequest);
                }
                break;
            case 3:
            case 5:
            case 6:
            case 7:
                presenter.raiseDirectRequest(serviceRequest);
                break;
            case 25:
                presenter.raisePaidRequest(serviceRequest, paymentId, paymentProcessId);
                break;
            case 44:
            case 49:
                presenter.raiseUpgradeRequest(serviceRequest, upgradeData, paymentId, payableAmount, vendor, paymentProcessId);
                break;
        }
    }

    /**
     * Handles pickup types 1 and 11. When the vendor needs documents and no email is stored, it
     * opens the email dialog and sends nothing from this path. Otherwise type 1 creates or updates
     * the logistics request, and type 11 goes through the claim routing.
     */
    private void raiseClaim(String paymentId, String paymentProcessId) {
        if (vendor != null && vendor.getIsDocRequired() == 1 && TextUtils.isEmpty(consumerPreferences.getString("ConsumerEmail"))) {
            showEmailDialog();
        } else {
            if (serviceRequest.getServiceTypeID() == 1) {
                createServiceRequest();
            } else if (serviceRequest.getServiceTypeID() == 11) {
                routeAfterPaymentClaim(paymentId, paymentProcessId);
            }
        }
    }

    /**
     * A zero id raises a new logistics request; any other id updates the existing request.
     */
    private void createServiceRequest() {
        if (serviceRequest.getConsumerServiceRequestID() == 0) {
            presenter.raiseLogisticsRequest(serviceRequest);
        } else {
            presenter.updateServiceRequest(serviceRequest);
        }
    }

    /**
     * Same rule as the type 12 and 23 branch: raise a claim when invoice arguments need no
     * approval, otherwise update only an existing request.
     */
    private void routeAfterPaymentClaim(String paymentId, String paymentProcessId) {
        if (invoiceArguments != null && !invoiceArguments.isClaimApprovalRequired()) {
            presenter.raiseClaim(serviceRequest, invoiceArguments, paymentId, paymentProcessId);
        } else {
            if (serviceRequest.getConsumerServiceRequestID() != 0) {
                presenter.updateClaimRequest(serviceRequest);
            }
        }
    }

    /**
     * Builds a dialog asking for an email with a single Go button; the No button is hidden.
     * Closing the dialog in any way hides the progress indicator.
     */
    private void showEmailDialog() {
        dialog = NetworkUtils.createDialog(context, R.style.NonFloatingDialogSlideAnim, R.layout.dailog_with_input_action, true, true, AppConfig.customTheme);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvDescription = dialog.findViewById(R.id.tvDescription);
        EditText etInput = dialog.findViewById(R.id.etInput);
        Button btnNo = dialog.findViewById(R.id.btnNo);
        Button btnConfirm = dialog.findViewById(R.id.btnYes);

        // Starts disabled because the watcher below fires only on changes, and the input starts
        // empty.
        disableButton(btnConfirm);
        bindButtonToText(etInput, btnConfirm);

        etInput.setHint(R.string.hint_type_here);
        etInput.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen._5dp));

        tvDescription.setVisibility(View.VISIBLE);
        btnNo.setVisibility(View.GONE);

        btnConfirm.setText(R.string.go);
        tvTitle.setText(getString(R.string.email_id));
        tvDescription.setText(R.string.email_required_to_send_courier_slip);

        btnConfirm.setOnClickListener(c->onEmailDialogConfirm(etInput, c));

        dialog.setOnDismissListener(dialog->onEmailDialogDismissed(dialog));

        dialog.show();
        etInput.requestFocus();
    }

    private void onEmailDialogConfirm(EditText etInput, View view) {
        submitEmail(etInput.getText().toString().trim());
    }

    private void onEmailDialogDismissed(DialogInterface dialog) {
        hideProgress();
    }

    /**
     * Changes the styling and the enabled state together; enableButton reverses all three.
     */
    private void disableButton(Button button) {
        button.setBackground(ContextCompat.getDrawable(context, R.drawable.border_rectangle_fill_disabled));
        button.setTextColor(ContextCompat.getColor(context, R.color.white));
        button.setEnabled(false);
    }


    private void enableButton(Button button) {
        button.setEnabled(true);
        button.setBackground(ContextCompat.getDrawable(context, R.drawable.accent_button_ripple));
        button.setTextColor(ContextCompat.getColor(context, R.color.colorAccentText));
    }

    /**
     * A non-empty, valid email is sent as a profile update with only the EmailID key, and the
     * dialog closes. Invalid input keeps the dialog open and shows an error.
     */
    private void submitEmail(String email) {
        if (!TextUtils.isEmpty(email) && HtmlUtils.isValidEmail(email)) {
            hideKeyboard();
            HashMap<String, Object> body = new HashMap<>();
            body.put("EmailID", email);
            presenter.updateProfile(consumerPreferences.getConsumerId(), body);
            dialog.dismiss();
        } else {
            showMessage(getString(R.string.email_notValid), true);
        }
    }

    /**
     * Keeps the button enabled only while the text view holds at least one character.
     */
    private void bindButtonToText(TextView textView, Button button) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    disableButton(button);
                } else {
                    enableButton(button);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Resumes submission whenever the presenter delivers a consumer. submit and submitEmail send
     * profile updates without submitting, leaving that step to this callback.
     */
    @Override
    public void onConsumerLoaded(Consumer consumer) {
        submitRequest();
    }


    @Override
    public void scheduleNotification(ConsumerServiceRequest request) {
        // Runs the reminder off the main thread on AsyncTask's default executor; a null request
        // schedules nothing.
        AsyncTask.execute(() -> scheduleReminder(request));
    }

    private void scheduleReminder(ConsumerServiceRequest request) {
        if (request != null) {
            LocalNotificationHelper.scheduleReminder(appContext, request);
        }
    }

    /**
     * Handles every fetched amount. While awaiting payment after an earlier result, the amount is
     * stored and paid at once, with no display update and no zero check, and the flag is cleared.
     */
    @Override
    public void onPaymentDetailsReceived(ConsumerPayableAmount consumerPayableAmount) {
        if (isAwaitingPayment) {
            this.payableAmount = consumerPayableAmount;
            isAwaitingPayment = false;
            startPayment(consumerPayableAmount);
            return;
        }

        String amount = consumerPayableAmount.getAmount();
        double finalAmount = 0.0;
        try {
            // A parse failure is logged and leaves 0.0, which hides the fee rows and keeps the
            // Confirm Request label.
            finalAmount = Double.parseDouble((String) FeatureListWrapper.of(amount, "0").get());
        } catch (NumberFormatException nfe) {
            Logger.e(nfe, nfe.getMessage());
        }

        // Example: an amount of 0 or 0.00 parses to 0.0, leaves payableAmount as it was and labels
        // the button Confirm Request. An amount of 499 is stored, fills the admin fee row (or the
        // payable row for an upgrade) and switches the label to Confirm and Pay.
        if (finalAmount != 0.0) {
            this.payableAmount = consumerPayableAmount;
            if (isAdvanceFeeApplicable()) {
                llAdminFee.setVisibility(View.VISIBLE);
                tvAdminFee.setText(CurrencyFormatter.formatAmount(finalAmount, consumerPayableAmount.getGateway(), AppStrings.getCountryId()));
            } else if (upgradeData != null) {
                llAmountPayable.setVisibility(View.VISIBLE);
                tvAmount.setText(CurrencyFormatter.formatAmount(finalAmount, consumerPayableAmount.getGateway(), AppStrings.getCountryId()));
            }
        }

        btnConfirmRequest.setText(finalAmount == 0.0 ? R.string.confirm_request : R.string.confirm_n_pay);
    }

    @Override
    public void onRequestRaised(ConsumerServiceRequest request) {
        // A null request is ignored. Otherwise, the product is given the new id before the
        // attachments are stamped and the response screen opens.
        if (request != null) {
            consumerProduct.setConsumerServiceRequestID(request.getConsumerServiceRequestID());

            attachRequestId(request.getConsumerServiceRequestID());

            gotoRaiseRequestResponse(request);
        }
    }

    private void gotoRaiseRequestResponse(ConsumerServiceRequest request) {
        Logger.d("gotoRaiseRequestResponse called");
        // NEW_TASK together with CLEAR_TASK starts the response screen in a fresh task and clears
        // the current back stack, so back does not return to this confirmation.
        startActivity(RaiseRequestResponseActivity.createIntent(context, consumerProduct, request, serviceModeType, 5, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, flow));
        setTransition(R.anim.slide_up_bottom, R.anim.stay);
    }

    /**
     * Stamps the new request id on every attachment and uploads them all in one call. The invoice
     * voice description, held outside issueFiles, is stamped and uploaded separately as a one-item
     * list.
     */
    private void attachRequestId(int id) {
        if (issueFiles != null) {
            for (AttachFile attachFile : issueFiles) {
                attachFile.setConsumerServiceRequestId(id);
            }
            presenter.uploadFiles(issueFiles);
        }

        if (invoiceArguments != null && invoiceArguments.getDescriptionVoice() != null) {
            ArrayList<AttachFile> invoiceList = new ArrayList<>();
            AttachFile invoiceAttachment = invoiceArguments.getDescriptionVoice();
            invoiceAttachment.setConsumerServiceRequestId(id);
            invoiceList.add(invoiceAttachment);
            presenter.uploadFiles(invoiceList);
        }
    }

    /**
     * An amount with a payment URL opens the payment link screen. Any other amount is tracked as
     * initiated and sent to MakePaymentActivity with full payment parameters under
     * REQUEST_PAYMENT.
     */
    public void startPayment(ConsumerPayableAmount payableAmount) {
        if (!TextUtils.isEmpty(payableAmount.getPaymentUrl())) {
            startActivityForResult(PaymentLinkActivity.createIntent(context, payableAmount, consumerProduct, 0), 1);
        } else {
            trackPaymentInitiated(payableAmount);

            PaymentParams params = new PaymentParams();
            params.setAmount(payableAmount.getAmount());
            params.setConsumerID(serviceRequest.getConsumerID());
            params.setConsumerProductID(consumerProduct.getConsumerProductID());
            // New requests carry id 0, so the id is set only for a request that already exists.
            if (serviceRequest.getConsumerServiceRequestID() > 0) {
                params.setConsumerServiceRequestID(serviceRequest.getConsumerServiceRequestID());
            }
            params.setConsumerProduct(consumerProduct);
            params.setApiKey(payableAmount.getApiKey());
            params.setPaymentProcessID(payableAmount.getId());
            params.setGateway(payableAmount.getGateway());
            params.setServiceTypeID(serviceRequest.getServiceTypeID());
            params.setPaymentDescription("Service Request - " + consumerProduct.getConsumerProductName());
            params.setCountryID(AppStrings.getCountryId());
            params.setCurrency(payableAmount.getCurrency());
            // The order id is set only when the amount carries a non-empty one.
            if (!TextUtils.isEmpty(payableAmount.getOrderID())) {
                params.setOrderID(payableAmount.getOrderID());
            }
            startActivityForResult(MakePaymentActivity.newIntent(params, "ConfirmRequestFragment", context), REQUEST_PAYMENT);
        }
    }

    @Override
    protected String getScreenName() {
        return "Request Detail Confirmation";
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter, when one was injected, before the fragment's own teardown.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A payment counts only when the result is RESULT_OK, the data is not null and the
        // paymentSuccessful extra is true. The payment id comes from the result, and the process
        // id from the stored amount, or an empty string when none is stored.
        if (requestCode == REQUEST_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    boolean success = data.getBooleanExtra("paymentSuccessful", false);
                    if (success) {
                        trackPaymentSuccess(data.getStringExtra("PaymentID"),
                                payableAmount == null ? "" : payableAmount.getId());
                        onPaymentComplete(
                                data.getStringExtra("PaymentID"),
                                payableAmount == null ? "" : payableAmount.getId());
                    }
                }
            }
            // Set after every result for this request code, paid or not. Unless an advance fee was
            // paid, the next confirm then fetches a fresh payable amount instead of reusing the
            // previous one, and onPaymentDetailsReceived starts the payment as soon as it arrives.
            isAwaitingPayment = true;
        }
    }
}
