/*
 * Shows a profile form for one consumer, fills it from the Consumer parcel in the launch intent
 * and from a cached first-boot map, validates the input and hands it to the presenter to save.
 * onCreate must read the extras before fillProfile runs, because fillProfile formats the parcel's
 * numbers. The cached map is applied afterwards, so its values override the parcel's. The FROM
 * extra, read once into fromScreen, decides whether back is blocked and where the screen goes when
 * it closes. When onProductsLoaded is called, the flow moves on either to the rating screen for a
 * rateable product or to the devices list.
 */
package alrelio.android.consumer.user.profile.general;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.common.customViews.PhoneNumberWatcher;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.android.consumer.service.rateService.RateUsActivity;
import alrelio.android.consumer.util.AppStrings;
import alrelio.android.consumer.util.NetworkUtils;

public class EditProfileActivity extends BaseActivity implements PhoneNumberWatcher.Listener, EditProfileContract.EditProfileView {

    
    EditProfilePresenter presenter;
    @BindView(R.id.etMobileNumberProfile)
    EditText etMobileNumber;
    @BindView(R.id.etAlternateNumberProfile)
    EditText etAlternateNumber;
    @BindView(R.id.etNameProfile)
    EditText etConsumerName;
    private PhoneNumberWatcher phoneNumberWatcher;
    private AutoCompleteTextView etEmail;
    private final String registerSource = "Register";
    //Used to handle back while enter details pages
    private int fromScreen;
    private Consumer consumer;
    /**
     * Set true in onCreate before fillProfile and passed unchanged to the presenter on every save.
     */
    private boolean isReady = false;
    private boolean isEditing = false;

    /**
     * One shared instance serves all parsing, formatting and example-number lookups here, and it
     * is also handed to the watcher and to NetworkUtils.isValidPhone.
     */
    private PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setupToolbar(getString(R.string.complete_profile), R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back_cross);
        etEmail = findViewById(R.id.etEmailProfile);
        readIntentExtras();
        isReady = true;
        fillProfile(consumer);
        loadCachedUser();
    }

    /**
     * Reads the map stored under "FirstBoot". The name is copied only when the cached email is
     * non-empty, so a map with a name but no email changes nothing.
     */
    private void loadCachedUser() {
        HashMap cachedUser = com.orhanobut.hawk.Hawk.get("FirstBoot");
        if (cachedUser != null && cachedUser.get("Email") != null) {
            String email = cachedUser.get("Email").toString();
            if (!TextUtils.isEmpty(email)) {
                etEmail.setText(email);
                etConsumerName.setText(cachedUser.get("Name").toString());
            }
        }
    }

    private void readIntentExtras() {
        // With no "Consumer" extra this is null, and fillProfile then leaves the fields empty but
        // still sets up the alternate-number field.
        consumer = getIntent().getParcelableExtra("Consumer");
        // With the default 2, onBackPressed calls onBackFlow, which closes this screen.
        fromScreen = getIntent().getIntExtra("FROM", 2);

    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void onBackFlow() {
        // 1 closes with a slide-down animation and 3 restarts into home. Any other value closes.
        if (fromScreen == 1) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_down_bottom);
        } else if (fromScreen == 3)
            openHome();
        else finish();

    }

    @Override
    public void onProductsLoaded(ArrayList<ConsumerProduct> products) {
        // A null or empty list falls straight through to the devices list. Otherwise the first
        // product that NetworkUtils.isRateable accepts opens the rating screen, and the return
        // makes sure at most one screen starts.
        if (products != null && products.size() > 0) {
            for (ConsumerProduct product : products) {
                if (NetworkUtils.isRateable(product)) {
                    openRateUs(product);
                    return;
                }
            }
        }
        openMyDevicesOrFinish();
    }

    private void openMyDevicesOrFinish() {
        openMyDevices();
    }

    private void openRateUs(ConsumerProduct product) {
        context.startActivity(RateUsActivity.createIntent(context, product.getConsumerServiceRequestID(), product.getBrandID(), product.getProductSubcategoryName(), product.getBrandName(),
                product.getProduct().getProductName(), product.getConsumerServiceRequest().getCreatedDate(), product.getConsumerServiceRequest().getServiceTypeID(),
                product.getConsumerServiceRequest().IsWarrantyApplicable(), false));
        // Finishing after the start removes this form from the back stack, so back from the rating
        // screen does not return here.
        finish();
    }

    private void openMyDevices() {
        startActivity(MyDevicesActivity.createIntent(context, "repair", 2, "Store app", "Add a Device"));
        overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
        finish();
    }

    private void openHome() {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the current task so home becomes the
        // root, and the launch intent's data URI is forwarded as "deeplinkData".
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("deeplinkData", getIntent().getData());
        startActivity(intent);
        overridePendingTransition(R.anim.stay, R.anim.exit_to_right);
        finish();
    }

    @OnClick
    void updateProfile(View view) {
        analytics.trackClick(view, getScreenName(), attributes);
        // Offline, only a message is shown and no field is validated.
        if (isConnected()) {
            String name = etConsumerName.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            // Every occurrence of the country code text is removed, then stripSeparators drops
            // spaces, dashes and other non-dialable characters. For example, with code "+1" and
            // field text "+1 23-45", the result is "2345".
            String phoneNo = PhoneNumberUtils.stripSeparators(etMobileNumber.getText().toString().trim().replace(String.format("%s", AppStrings.getCountryCode()), ""));
            String alternateNumber = PhoneNumberUtils.stripSeparators(etAlternateNumber.getText().toString().trim().replace(String.format("%s", AppStrings.getCountryCode()), ""));
            if (name.isEmpty()) showMessage(getString(R.string.name_notValid), true);
            else {
                // Email is required only when it is neither hidden nor optional. In the other
                // modes an empty email passes and only a non-empty one is pattern-checked.
                if (!AppConfig.emailHidden && !AppConfig.emailOptional) {
                    if (email.isEmpty()) showMessage(getString(R.string.email_empty_disclaimer), true);
                    else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
                        showMessage(getString(R.string.email_notValid), true);
                    else validatePhone(phoneNo, alternateNumber, name, email, view);
                } else if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches())
                    showMessage(getString(R.string.email_notValid), true);
                else validatePhone(phoneNo, alternateNumber, name, email, view);
            }
        } else showMessage(getString(R.string.enable_internet_and_update), true);
    }

    private void validatePhone(String phoneNo, String alternateNumber, String name, String email, View view) {

        // The alternate number is skipped only when the stripped value is empty and the raw field
        // holds no more characters than the country code, which is the prefix fillProfile puts
        // there. With code "+1", a field reading "+1" has length 2, which is not above 2, so the
        // save goes ahead without it.
        if (alternateNumber.isEmpty() && etAlternateNumber.getText().toString().length() <= AppStrings.getCountryCode().length()) {
            //Alternate number is optional
            updateProfile(name, email, alternateNumber);
        } else {
            // Length is checked on the stripped digits, but isValidPhone gets the raw text
            // including the code. The mobile number is used only to reject an identical alternate
            // number and is never sent on save.
            if ((!AppStrings.isValidLength(alternateNumber.length())) || !NetworkUtils.isValidPhone(etAlternateNumber.getText().toString(), phoneUtil)) {
                showMessage(getString(R.string.alternate_no_not_valid), true);
            } else if (alternateNumber.equalsIgnoreCase(phoneNo))
                showMessage(getString(R.string.alternate_no_mobile_no_same_error), true);
            else updateProfile(name, email, alternateNumber);
        }
    }


    private void updateProfile(String name, String email, String alternateNumber) {
        // The source label comes from a string resource. isReady is already true here because
        // onCreate sets it before any click can arrive.
        String source = getString(R.string.rest_client_app_name);
        presenter.saveProfile(consumer, name, email, alternateNumber, source, isReady);
    }


    @Override
    public void showProgress() {
        showLoader(getString(R.string.processing), false);
    }

    @Override
    public void hideProgress() {
        hideLoader();
    }

    @Override
    public void showMessage(String message, boolean isError) {
        showMessage(message, 0, isError);
    }

    public void fillProfile(Consumer consumer) {
        String alternateMobileNo = "";
        String alternateNumber = "";
        if (consumer != null) {
            // The country code and stored mobile number are joined with a space and reformatted in
            // international style. If parsing fails, the joined string is shown as is, and a
            // missing number leaves just the code and a space.
            String mobileNo = String.format("%s %s", AppStrings.getCountryCode(), TextUtils.isEmpty(consumer.getMobileNo()) ? "" : consumer.getMobileNo());

            try {
                Phonenumber.PhoneNumber number = phoneUtil.parse(mobileNo, AppStrings.getRegionCode());
                mobileNo = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            } catch (NumberParseException e) {
                AlrelioApp.logError(e);
            }


            etMobileNumber.setText(mobileNo);
            etConsumerName.setText(consumer.getName());

            alternateMobileNo = consumer.getAlternateMobileNo();
            if (!TextUtils.isEmpty(alternateMobileNo)) {
                try {
                    Phonenumber.PhoneNumber number = phoneUtil.parse(alternateMobileNo, AppStrings.getRegionCode());
                    // The code is removed after formatting and put back when the field is set
                    // below, so the field starts with the code exactly once. On a parse failure
                    // the stored text is used unformatted.
                    alternateNumber = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace(AppStrings.getCountryCode(), "");
                } catch (NumberParseException e) {
                    AlrelioApp.logError(e);
                    alternateNumber = alternateMobileNo;
                }
            }

            etAlternateNumber.setText(String.format("%s%s", AppStrings.getCountryCode(), alternateNumber));
            etEmail.setText(consumer.getEmailID());
        }


        // The fallback cap is the maximum national length plus the code length plus one. When the
        // library has an example mobile number for the region, the length of its international
        // form replaces that cap; a 15-character formatted example caps input at 15.
        int maxLength = (AppStrings.getMaxNumberLength() + AppStrings.getCountryCode().length()) + 1;
        Phonenumber.PhoneNumber exampleNo = phoneUtil.getExampleNumberForType(AppStrings.getRegionCode(), PhoneNumberUtil.PhoneNumberType.MOBILE);
        if (exampleNo != null) {
            String phoneFormat = phoneUtil.format(exampleNo, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            etAlternateNumber.setHint(phoneFormat);
            maxLength = phoneFormat.length();
        }

        // The watcher is attached only to the alternate field, with this activity as its listener.
        phoneNumberWatcher = new PhoneNumberWatcher(AppStrings.getRegionCode(), phoneUtil, this, true);
        etAlternateNumber.addTextChangedListener(phoneNumberWatcher);
        etAlternateNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void onBackPressed() {
        // Screens 1 and 3 require the profile to be completed, so back only shows a message. Every
        // other value goes to onBackFlow, which then simply finishes.
        if (fromScreen == 1 || fromScreen == 3)
            showMessage(getString(R.string.complete_your_info), true);
        else onBackFlow();

    }

    @Override
    protected String getScreenName() {
        return "Edit Profile";
    }

    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }


    /**
     * PhoneNumberWatcher listener callback; nothing on this screen reacts to individual edits.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }



}
