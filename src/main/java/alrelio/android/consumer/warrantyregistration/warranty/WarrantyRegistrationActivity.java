/*
 * Checks the entered name, mobile number and, when its row is shown, email, in that order. The
 * first failure is shown as an error message. When all pass, it shows progress and has the
 * presenter build and submit the activation data. The presenter answers through the view contract,
 * and onActivationSubmitted hides progress and finishes the screen. The other clicks open the
 * terms or privacy page in a web view, or just finish.
 */
package alrelio.android.consumer.warrantyregistration.warranty;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.common.webView.WebViewActivity;
import alrelio.android.consumer.util.NetworkUtils;

/**
 * Registers the device's warranty: collects the consumer's name, mobile number and (where the build
 * sends it) email, submits them with the device's activation data and closes when the server
 * answers. "Ask me later" closes it without registering.
 */
public class WarrantyRegistrationActivity extends BaseActivity implements WarrantyRegistrationContract.WarrantyRegistrationView {
    /**
     * WarrantyRegistrationInjector.setPresenter sets this, with this activity as the presenter's
     * view.
     */
    WarrantyRegistrationPresenter presenter;
    EditText etFancyName;
    EditText etMobileNumber;
    EditText etFancyEmail;
    RelativeLayout rlFancyEmail;
    TextView btnNext;
    TextView tvTermsTitle;
    TextView tvAskMeLater;
    LinearLayout llTermsAndPrivacyPolicy;
    LinearLayout llButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty_registration);
        // The email is asked for only where the presenter sends it.
        rlFancyEmail.setVisibility(AppConfig.emailEnabled || AppConfig.emailSupported ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * The checks stop at the first failure, so one message shows at a time. Inputs are trimmed
     * first, so "  Ann " is sent as "Ann" and a name of only spaces fails. The email is checked
     * only when its row is visible; when hidden, its trimmed text is passed on unchecked.
     */
    void clickedNext(View view) {
        String name = etFancyName.getText().toString().trim();
        String mobileNumber = etMobileNumber.getText().toString().trim();
        String email = etFancyEmail.getText().toString().trim();
        if (name.isEmpty()) showMessage(getString(R.string.name_notValid), true);
        else if (!NetworkUtils.isValidPhone(mobileNumber, PhoneNumberUtil.getInstance()))
            showMessage(getString(R.string.warranty_mobile_not_valid), true);
        else if (rlFancyEmail.getVisibility() == View.VISIBLE && !Patterns.EMAIL_ADDRESS.matcher(email).matches())
            showMessage(getString(R.string.email_notValid), true);
        else {
            // The loader goes up before the request starts, and onActivationSubmitted takes it
            // down.
            presenter.showProgress();
            presenter.submitActivationData(presenter.buildActivationData(this, name, mobileNumber, email));
        }
    }

    /**
     * "Ask me later" finishes the screen without submitting anything.
     */
    void closeApplication(View view) {
        finish();
    }

    /**
     * Both the URL and the page title come from string resources.
     */
    void clickedTermsAndConditions(View view) {
        startActivity(WebViewActivity.createIntent(this, getString(R.string.warranty_terms_url), getString(R.string.warranty_terms_and_conditions)));
    }

    void clickedPrivacyPolicy(View view) {
        startActivity(WebViewActivity.createIntent(this, getString(R.string.warranty_privacy_url), getString(R.string.warranty_privacy_policy)));
    }

    /**
     * The registered flag is not read, so the screen closes after a failed registration as well as
     * a successful one.
     */
    @Override
    public void onActivationSubmitted(boolean registered) {
        hideProgress();
        finish();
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
}
