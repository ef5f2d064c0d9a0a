/*
 * Shows the signed-in consumer's name, mobile number, alternate number and email as read-only text
 * taken from consumerPreferences. It switches in place to an edit mode whose input fields are
 * validated and sent to the presenter. isEditMode is the shared state: the edit button, back
 * handling and placeholder taps move it through enterEditMode and exitEditMode, and entering edit
 * mode or saving first passes through runAfterAuth. Each resume reloads the profile and subscribes
 * to "appOnline" events for further reloads, and onPause drops that subscription. The text is
 * always redrawn from preferences, not from the Consumer objects the presenter returns.
 */
package alrelio.android.consumer.user.profile.general;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Flowable;

import java.util.List;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.android.ConnectivityState;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.fragment.BaseFragment;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.common.customViews.PhoneNumberWatcher;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.util.AppStrings;
import alrelio.android.consumer.util.EventBus;
import alrelio.android.consumer.util.NetworkUtils;

public class ProfileFragmentGeneral extends BaseFragment implements PhoneNumberWatcher.Listener, ProfileGeneralContract.ProfileView {

    @BindView(R.id.etNameProfile)
    EditText etConsumerName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvMobileNumber)
    TextView tvMobileNumber;
    @BindView(R.id.etAlternateNumberProfile)
    EditText etAlternateNumber;
    @BindView(R.id.tv_alternate_number)
    TextView tvAlternateNumber;
    @BindView(R.id.et_email)
    AutoCompleteTextView etEmail;
    @BindView(R.id.tv_email)
    TextView tvEmailID;
    @BindView(R.id.final_update)
    Button btnUpdate;
    @BindView(R.id.btn_profile_edit)
    Button btnEdit;
    @BindView(R.id.profile_details_container)
    LinearLayout llprofileDetailsContainer;
    @BindView(R.id.flLoader)
    FrameLayout flLoader;
    /**
     * These are hidden while editing and shown in view mode, but they are only changed when
     * editing is enabled.
     */
    @BindViews({R.id.v_div_1, R.id.v_div_2, R.id.v_div_3})
    List<View> dividers;
    ProfileGeneralPresenter presenter;
    private Consumer consumer;
    /**
     * Whether this fragment is in edit mode; a recreated fragment starts in view mode.
     */
    private boolean isEditMode;
    private PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    private PhoneNumberWatcher phoneNumberWatcher;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_general, container, false);
        return view;

    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached here, before onResume calls it. setupPhoneInput runs once per
        // created view, so each view gets one watcher.
        attachPresenter(presenter);
        isViewReady = true;
        setupPhoneInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscription is made on each resume and released in onPause, so events trigger
        // reloads only while the fragment is resumed. A reload happens only when
        // ConnectivityState.isOnlineWith accepts the current connection state.
        EventBus.subscribe("appOnline", this, o -> {
            if (ConnectivityState.isOnlineWith(isConnected())) {
                com.orhanobut.logger.Logger.i("App online. Refreshing consumer profile");
                presenter.loadProfile(consumerPreferences.getConsumerId(), false);
            }
        });

        // The second loadProfile argument is true only when the cached name is null or empty.
        String name = consumerPreferences.getString("ConsumerName");
        com.orhanobut.logger.Logger.i(name);
	    if (name != null && !name.isEmpty())
        presenter.loadProfile(consumerPreferences.getConsumerId(), false);
	    else
	    	presenter.loadProfile(consumerPreferences.getConsumerId(), true);

        // Cached values are shown at once, without waiting for the presenter's load to return.
        showProfileDetails();
    }

    @OnClick
    public void openEditActivity(View view) {
        analytics.trackClick(view, getScreenName(), attributes);
        // This acts as a toggle: in edit mode it cancels without saving, and otherwise edit mode
        // opens through runAfterAuth.
        if (isEditMode) exitEditMode();
        else
            runAfterAuth(this::enterEditMode, null);
    }

    public void setupPhoneInput() {
        phoneNumberWatcher = new PhoneNumberWatcher(AppStrings.getRegionCode(), phoneUtil, this, true);
        etAlternateNumber.addTextChangedListener(phoneNumberWatcher);
        // The cap is the maximum national length plus the code length plus one. When the library
        // has an example mobile number for the region, the length of its international form
        // replaces it.
        int maxLength = (AppStrings.getMaxNumberLength() + AppStrings.getCountryCode().length()) + 1;
        Phonenumber.PhoneNumber exampleNo = phoneUtil.getExampleNumberForType(AppStrings.getRegionCode(), PhoneNumberUtil.PhoneNumberType.MOBILE);
        if (exampleNo != null) {
            String phoneFormat = phoneUtil.format(exampleNo, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            etAlternateNumber.setHint(phoneFormat);
            maxLength = phoneFormat.length();
        }
        etAlternateNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // With editing disabled, the edit button gets no text.
        btnEdit.setText(!AppConfig.editDisabled ? context.getText(R.string.edit) : "");
    }

    @Override
    public void showProgress() {
        flLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        flLoader.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message, boolean isError) {
        showMessage(message, 0, isError);
    }

    @Override
    public void onConsumerUpdated(Consumer consumer) {
        // The argument is ignored and the view is redrawn from preferences, so the preferences
        // must already hold the saved values when this is called.
        showProfileDetails();
    }

    @Override
    public void onConsumerLoaded(Consumer consumer) {
        this.consumer = consumer;
    }

    private void showProfileDetails() {
        String name = consumerPreferences.getString("ConsumerName");
        String emailId = consumerPreferences.getString("ConsumerEmail");
        String mobileNo = consumerPreferences.getMobileNumber();
        String alternateNumber = consumerPreferences.getString("ConsumerAltMobile");

        // An empty value shows the add placeholder and becomes clickable, so a tap opens edit
        // mode. A stored value turns clicking off again.
        if (name == null || name.isEmpty()) {
            tvName.setText(R.string.plus_add);
            tvName.setClickable(true);
            tvName.setOnClickListener(this::onEditClicked);
        } else {
            tvName.setText(name);
            tvName.setClickable(false);
        }
        try {
            // The number is formatted internationally, the code is removed and then re-added in
            // front, so the code appears once. On a parse failure the stored text is prefixed as
            // is. Unlike the other fields, the mobile number never shows the add placeholder.
            mobileNo=phoneUtil.format(phoneUtil.parse(mobileNo, AppStrings.getRegionCode()), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace(AppStrings.getCountryCode(), "");
        } catch (NumberParseException e) {
            AlrelioApp.logError(e);
        }
        tvMobileNumber.setText(String.format("%s%s", AppStrings.getCountryCode(), mobileNo));
        if (emailId == null || emailId.isEmpty()) {
            tvEmailID.setText(R.string.plus_add);
            tvEmailID.setClickable(true);
            tvEmailID.setOnClickListener(this::onEditClicked);
        } else {
            tvEmailID.setText(emailId);
            tvEmailID.setClickable(false);
        }

        if ((alternateNumber == null || alternateNumber.isEmpty())) {
            tvAlternateNumber.setText(R.string.plus_add);
            tvAlternateNumber.setClickable(true);
            tvAlternateNumber.setOnClickListener(this::onEditClicked);
        } else {
            try {
                // Same formatting as the mobile number: format, remove the code, prefix it again,
                // and fall back to the stored text if parsing fails.
                alternateNumber=phoneUtil.format(phoneUtil.parse(alternateNumber, AppStrings.getRegionCode()), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace(AppStrings.getCountryCode(), "");
            } catch (NumberParseException e) {
                AlrelioApp.logError(e);
            }
            tvAlternateNumber.setText(String.format("%s%s", AppStrings.getCountryCode(), alternateNumber));
            tvAlternateNumber.setClickable(false);
        }
    }

    private void onEditClicked(View view) {
        openEditActivity(view);
    }

    @OnClick
    void updateProfile(View view) {
        analytics.trackClick(view, getScreenName(), attributes);
        // Saving also goes through runAfterAuth, and both validation and the save happen inside
        // submitProfile.
        runAfterAuth(this::submitProfile, null);
    }

    private void submitProfile() {
        // The mobile number comes from preferences, not from a field, and is used only to reject
        // an alternate number equal to it.
        String mobileNo = consumerPreferences.getMobileNumber();
        String fullName = etConsumerName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // Removes every occurrence of the country code and then separators, leaving only the
        // digits typed after the prefix.
        String alternateNumber = PhoneNumberUtils.stripSeparators(etAlternateNumber.getText().toString().trim().replace(String.format("%s", AppStrings.getCountryCode()), ""));
        String alternateNoTxt = etAlternateNumber.getText().toString();
        if (validateProfile(fullName, email, alternateNumber, alternateNoTxt, mobileNo))
            presenter.saveProfile(consumerPreferences.getConsumerId(), fullName, email, alternateNumber);
    }

    private boolean validateProfile(String fullName, String email, String alternateNumber, String alternateNoTxt, String mobileNo) {

        // Checks stop at the first failure and show one error message each. The order is name,
        // then email under the same required or optional rule as EditProfileActivity, then the
        // alternate number.
        if (fullName.isEmpty()) {
            showMessage(getString(R.string.name_notValid), true);
            return false;
        } else if (!AppConfig.emailHidden && !AppConfig.emailOptional) {
            if (email.isEmpty()) {
                showMessage(getString(R.string.email_empty_disclaimer), true);
                return false;
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                showMessage(getString(R.string.email_notValid), true);
                return false;
            }
        } else if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showMessage(getString(R.string.email_notValid), true);
            return false;
        }

        // The alternate number is checked when digits remain after stripping or the raw field is
        // longer than the country code. An empty field (length 0) or one holding only the code
        // counts as no alternate number.
        if (!alternateNumber.isEmpty() || alternateNoTxt.length() > AppStrings.getCountryCode().length()) {
            if (!AppStrings.isValidLength(alternateNumber.length()) || !NetworkUtils.isValidPhone(alternateNoTxt, phoneUtil)) {
                showMessage(getString(R.string.alternate_no_not_valid), true);
                return false;
            } else if (alternateNumber.equalsIgnoreCase(mobileNo)) {
                showMessage(getString(R.string.alternate_no_mobile_no_same_error), true);
                return false;
            }
        }
        return true;
    }

    private void fillEditFields() {
        String name = consumerPreferences.getString("ConsumerName");
        String alternateNumber = consumerPreferences.getString("ConsumerAltMobile");
        String email = consumerPreferences.getString("ConsumerEmail");
        String phoneNumber = "";
        // Missing values become empty strings. A stored alternate number is formatted by
        // NetworkUtils.formatPhone and prefixed with the code, while no stored number leaves the
        // field fully empty, which validation accepts.
        if (TextUtils.isEmpty(email)) email = "";
        if (TextUtils.isEmpty(name)) name = "";
        if (!TextUtils.isEmpty(alternateNumber)) {
            phoneNumber = NetworkUtils.formatPhone(alternateNumber, phoneUtil);
            phoneNumber = String.format("%s%s", AppStrings.getCountryCode(), phoneNumber);
        }
        etAlternateNumber.setText(phoneNumber);
        etConsumerName.setText(name);
        etEmail.setText(email);
    }

    private void enterEditMode() {
        tvName.setVisibility(View.GONE);
        tvEmailID.setVisibility(View.GONE);
        tvAlternateNumber.setVisibility(View.GONE);
        etConsumerName.setVisibility(View.VISIBLE);
        etConsumerName.requestFocus();

        // Name and email fade in from fully transparent over 400 ms; the alternate field appears
        // without a fade.
        etConsumerName.setAlpha(0.0f);
        etConsumerName.animate().alpha(1.0f).setDuration(400).start();

        etEmail.setVisibility(View.VISIBLE);
        etEmail.setAlpha(0.0f);
        etEmail.animate().alpha(1.0f).setDuration(400).start();

        etAlternateNumber.setVisibility(View.VISIBLE);
        setEditButtonState(true);
        // Passing true hides the dividers while the fields are being edited.
        setDividersVisible(true);
        btnUpdate.setVisibility(View.VISIBLE);


        // The fields are refilled from preferences on every entry, so edits abandoned by
        // cancelling are discarded.
        fillEditFields();
        isEditMode = true;
        // SHOW_FORCED opens the keyboard for the focused name field, and exitEditMode hides it
        // again.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInputFromWindow(etConsumerName.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);    }

    @Override
    public void exitEditMode() {
        tvName.setVisibility(View.VISIBLE);
        tvName.setAlpha(0.0f);
        tvName.animate().alpha(1.0f).setDuration(400).start();

        tvEmailID.setVisibility(View.VISIBLE);
        tvEmailID.setAlpha(0.0f);
        tvEmailID.animate().alpha(1.0f).setDuration(400).start();

        tvAlternateNumber.setVisibility(View.VISIBLE);
        tvAlternateNumber.setAlpha(0.0f);
        tvAlternateNumber.animate().alpha(1.0f).setDuration(400).start();

        // Refreshes the text from preferences, then hides the base loader and the keyboard;
        // flLoader itself is controlled only by showProgress and hideProgress.
        showProfileDetails();
        isEditMode = false;
        etConsumerName.setVisibility(View.GONE);
        etEmail.setVisibility(View.GONE);
        etAlternateNumber.setVisibility(View.GONE);
        setEditButtonState(false);
        setDividersVisible(false);
        btnUpdate.setVisibility(View.GONE);
        hideLoader();
        hideKeyboard();
    }

    private void setDividersVisible(boolean visible) {
        if (!AppConfig.editDisabled)
            Flowable.fromIterable(dividers).subscribe(view -> view.setVisibility(visible ? View.GONE : View.VISIBLE));
    }

    private void setEditButtonState(boolean isEditEnabled) {
        // While editing, the button is selected and labelled Cancel, and otherwise it reads Edit;
        // it is blank when editing is disabled. It fades in on every change.
        btnEdit.setSelected(isEditEnabled);
        btnEdit.setText(!AppConfig.editDisabled ? context.getText(isEditEnabled ? R.string.cancel : R.string.edit) : "");
        btnEdit.setAlpha(0.0f);
        btnEdit.animate().alpha(1.0f).setDuration(400).start();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean handleBack() {
        // In edit mode, back cancels editing and returns true to consume the event; otherwise the
        // base class decides.
        if (isEditMode) {
            exitEditMode();
            return true;
        }
        return super.handleBack();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy, and the null check skips detaching
        // when no presenter was set.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every EventBus subscription held for this fragment, pairing with the subscribe in
        // onResume.
        EventBus.unsubscribe(this);
    }

    @Override
    protected String getScreenName() {
        return "User Details";
    }

    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }
}
