/*
 * Takes a user through one payment, either in Razorpay checkout or in a Stripe card form that
 * hands off to a web payment page. The caller passes the payment parameters and a screen tag
 * through newIntent. readExtras then picks the gateway, and that choice sets the window mode,
 * which panel is visible and how back navigation behaves. A success is sent on to a follow-up
 * screen chosen by screenTag, or returned to the caller, while failures and cancels return
 * RESULT_OK with paymentSuccessful=false. The gateway flag, paymentParams and pageUrl are shared
 * by the presenter callbacks, the card form and the WebView.
 */
package alrelio.android.consumer.payment.makePayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardInputListener;
import com.stripe.android.view.CardInputWidget;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.common.customViews.PaymentWebViewClient;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.insurance.planActivation.PlanActivatedActivity;
import alrelio.android.consumer.insurance.planPurchase.PlanPurchaseHelper;
import alrelio.android.consumer.insurance.planPurchase.PurchaseSuccessfulActivity;
import alrelio.android.consumer.payment.models.PaymentParams;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;
import alrelio.android.consumer.service.track.trackRequest.TrackRequestActivity;
import alrelio.android.consumer.util.DialogUtils;
import alrelio.android.consumer.util.NetworkUtils;

public class MakePaymentActivity extends BaseActivity implements MakePaymentContract.PaymentView, PaymentResultListener {

    @BindView(R.id.wvPaynow)
    WebView wvPaynow;
    @BindView(R.id.rlPaymentStatus)
    RelativeLayout rlPaymentStatus;
    @BindView(R.id.tvPaymentStatusMessage)
    TextView tvPaymentStatusMessage;
    @BindView(R.id.flLoader)
    FrameLayout flLoader;
    @BindView(R.id.cwCardDetails)
    CardInputWidget cwCardDetails;
    @BindView(R.id.btnMakeStripePayment)
    Button btnMakeStripePayment;
    @BindView(R.id.rlCardDetails)
    RelativeLayout rlCardDetails;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    /**
     * Used without a null check in setupView, onConsumerLoaded and the payment callbacks, so it
     * must be set before setupView runs. Only onDestroy checks it for null.
     */
    MakePaymentPresenter presenter;
    private PaymentParams paymentParams;
    /**
     * Names the screen that started the payment and selects the completion route in
     * completePayment. When a bundle is present it is reset to "" if the extra is empty, so the
     * equals calls on it never meet null.
     */
    private String screenTag = "";
    /**
     * True only when the gateway string equals "stripe" exactly, with case mattering. It decides
     * fullscreen mode, which panel is shown, the toolbar, back-press behaviour and whether the
     * card form is reset after a retryable failure.
     */
    private boolean stripePayment = false;
    /**
     * Set by loadPaymentPage and passed to startPaymentPolling by retryPayment. It is cleared when
     * a Stripe payment must be retried from the card form.
     */
    private String pageUrl;

    /**
     * The extra keys "PaymentParams" and "screenTag" must match the keys that readExtras reads
     * back.
     */
    public static Intent newIntent(PaymentParams paymentParams, String screenTag, Context context) {

        Intent intent = new Intent(context, MakePaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PaymentParams", paymentParams);
        bundle.putString("screenTag", screenTag);
        intent.putExtras(bundle);
        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before requestWindowFeature, because stripePayment decides whether the window
        // is made fullscreen and untitled. Android only accepts requestWindowFeature before
        // setContentView, so this order is fixed.
        readExtras();
        if (!stripePayment) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_make_payment);
        setupView();
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            paymentParams = bundle.getParcelable("PaymentParams");
            screenTag = bundle.getString("screenTag");
            if (TextUtils.isEmpty(screenTag)) {
                screenTag = "";
            }
            if (paymentParams == null) {
                finish();
            }
        } else {
            finish();
        }

        Logger.d("Payment Params: " + new Gson().toJson(paymentParams));
        // A gateway in gatewayDetails takes precedence over the top-level one. For example,
        // gatewayDetails gateway "razorpay" with top-level gateway "stripe" gives false, because
        // the first branch wins and the second is never checked.
        if (paymentParams.getGatewayDetails() != null && paymentParams.getGatewayDetails().getGateway() != null)
            stripePayment = paymentParams.getGatewayDetails().getGateway().equals("stripe");
        else if (paymentParams.getGateway() != null)
            stripePayment = paymentParams.getGateway().equals("stripe");
    }

    @Override
    public void onBackPressed() {
        // A Stripe payment asks for confirmation first, and "yes" runs cancelPayment. Razorpay
        // exits at once through the same steps.
        if (stripePayment) {
            String title = getString(R.string.are_you_sure_exit_payment);
            String positiveBtn = getString(R.string.yes);
            String negativeBtn = getString(R.string.no);
            DialogUtils.showDialog(this, "", "", title, positiveBtn, negativeBtn, true,
                    this::cancelPayment, null, null, false, AppConfig.isTablet ? 18.0f : 24.0f);
        } else {
            hideProgress();
            Intent intent = new Intent();
            intent.putExtra("paymentSuccessful", false);
            // RESULT_OK is returned even on cancel, so callers must read the paymentSuccessful
            // extra instead of relying on the result code.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Hides the loader and reports an unsuccessful payment to the caller, the same way the
     * Razorpay back path does.
     */
    private void cancelPayment() {
        hideProgress();
        Intent intent = new Intent();
        intent.putExtra("paymentSuccessful", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Razorpay checkout callback; the name of the function has to be
     * onPaymentSuccess.
     *
     * @param razorpayPaymentID generated payment id
     */
    @SuppressWarnings("unused")
    public void onPaymentSuccess(String razorpayPaymentID) {
        handleSuccess(razorpayPaymentID);
    }

    /**
     * Razorpay checkout callback; the name of the function has to be
     * onPaymentError.
     *
     * @param code     error code which razorpay returns
     * @param response response of failed payment which razorpay returns
     */
    @SuppressWarnings("unused")
    public void onPaymentError(int code, String response) {
        // Holds the raw code and response so that both handleFailure and the presenter's polling
        // can read them.
        HashMap<String, Object> responseMap = new HashMap<>();
        responseMap.put("code", code);
        responseMap.put("response", response);
        // Code 0 is treated as a final failure. Any other code shows the processing loader and has
        // the presenter poll the payment status with the full parameters.
        if (code == 0) {
            handleFailure(responseMap);
        } else {
            responseMap.put("paymentParams", paymentParams);
            showProcessing();
            presenter.pollRazorPayStatus(responseMap);
        }
    }

    @Override
    public void handleSuccess(String razorpayPaymentID) {
        // Exceptions are only logged, so a throw here leaves the activity open with no result set.
        try {
            Logger.d("Payment Successful : " + razorpayPaymentID);
            Logger.e("Making payment state code: " + paymentParams.getStateCode());
            // ConfirmRequestFragment completes at once. Every other screen first has the presenter
            // fetch the payment status for this id.
            if (screenTag.equals("ConfirmRequestFragment")) {
                completePayment(razorpayPaymentID);
            } else {
                presenter.fetchPaymentStatus(paymentParams, razorpayPaymentID);
                // Stores the purchase date in Hawk under the "DateOfPurchase" key.
                Hawk.put("DateOfPurchase", paymentParams.getDateOfPurchase());
            }
        } catch (Exception e) {
            Logger.e(e, "com.merchant" + e.getMessage());
        }

    }

    @Override
    public void handleFailure(HashMap<String, Object> responseMap) {
        // The cast relies on onPaymentError having stored the code as an Integer.
        int code = (int) responseMap.get("code");
        String response = (String) responseMap.get("response");
        try {
            // The last argument is true only for the two service-request screens,
            // ConfirmRequestFragment and InvoiceActivity.
            presenter.trackPlanPurchaseFailed(paymentParams.getConsumerProduct(), paymentParams.getPlanArray(),
                    response, paymentParams.getDeeplinkDetails(), screenTag.equals("ConfirmRequestFragment")
                            || screenTag.equals("InvoiceActivity"));
            Logger.d("Payment failed : " + code);
            showMessage(getString(R.string.payment_failed_try_again), false);
            // Finishes without setResult, so the caller receives Android's default RESULT_CANCELED
            // with no data.
            finish();
        } catch (Exception e) {
            Logger.e(e, "com.merchant " + e.getMessage());
        }

    }

    @Override
    public void completePayment(String razorpayPaymentID) {

        presenter.trackPlanPurchased(paymentParams.getConsumerProduct(), paymentParams.getPlanArray(), paymentParams.getDeeplinkDetails());
        showMessage(getString(R.string.payment_successful), false);
        // Uses the product object's ID when present, otherwise the top-level ID. Purchase date and
        // cost are stored only for a valid ID.
        if (NetworkUtils.isValidProductId(paymentParams.getConsumerProduct() != null ?
                paymentParams.getConsumerProduct().getConsumerProductID() : paymentParams.getConsumerProductID())) {
            PlanPurchaseHelper.setPurchaseDate(paymentParams.getDateOfPurchase());
            PlanPurchaseHelper.setProductPurchaseCost(paymentParams.getProductPurchaseCost());
        }

        // PlanActivation and PlanCustomisation are matched ignoring case, while the other two tags
        // must match exactly. If the plan array is null, nothing here finishes the activity.
        if (screenTag.equals("PlanEligibility")
                || screenTag.equalsIgnoreCase("PlanActivation")
                || screenTag.equalsIgnoreCase("PlanCustomisation")
                || screenTag.equals("AddFullAddressDetailsActivity")) {
            if (paymentParams.getPlanArray() != null) {
                // When a sold plan is present, PlanActivatedActivity opens on a cleared task.
                // Otherwise PurchaseSuccessfulActivity gets the first plan, so the array must not
                // be empty.
                if (paymentParams.getSoldPlan() != null) {
                    Intent intent = new Intent(context, PlanActivatedActivity.class);
                    intent.putParcelableArrayListExtra("PlanDetails", paymentParams.getPlanArray());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
                    finish();
                } else {
                    startActivity(PurchaseSuccessfulActivity.newIntent(context, paymentParams.getPlanGroup(),
                            paymentParams.getPlanArray().get(0), paymentParams.getConsumerProduct(), paymentParams.getDateOfPurchase(), paymentParams.getCountryID()));
                    finish();
                }
            }
        } else if (screenTag.equals("InvoiceActivity")) {
            // Track analytics with consumerServiceRequestID.
            ConsumerServiceRequest request = new ConsumerServiceRequest();
            // Only the ID is set on this new request, so the other request fields that
            // trackFulfilment reads come from a freshly built object.
            request.setConsumerServiceRequestID(paymentParams.getConsumerServiceRequestID());
            trackFulfilment(request, paymentParams.getConsumerServiceRequestID(), paymentParams.getConsumerProduct());
            startActivity(TrackRequestActivity.newIntent(context, paymentParams.getConsumerProduct(),
                    request, "Make Payment", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                    "Track a Request"));
            finish();
        } else if (screenTag.equals("ConfirmRequestFragment")) {
            // Reuses the launching intent as result data and adds the success flag and payment ID.
            // A screenTag that matches no branch leaves the activity open.
            Intent intent = getIntent();
            intent.putExtra("paymentSuccessful", true);
            intent.putExtra("PaymentID", razorpayPaymentID);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Tracks the fulfilment analytics event after a successful payment.
     *
     * @param request                  Request is used to get service type id, partner service location ID as well as the
     *                                 issues passed to the track analytics.
     * @param consumerServiceRequestId ConsumerServiceRequestID of the particular claim.
     * @param consumerProduct          ConsumerProduct is used to pass product details to the track analytics.
     */
    private void trackFulfilment(ConsumerServiceRequest request, int consumerServiceRequestId, ConsumerProduct consumerProduct) {

        HashMap<String, Object> hashMap = new HashMap<>();
        // Each group of properties is added only when its source object is non-null. An empty map
        // is still tracked.
        if (consumerProduct != null) {
            hashMap.put("Brand", consumerProduct.getBrandName());
            hashMap.put("IMEI", consumerProduct.getProductUniqueID());
            hashMap.put("Category", consumerProduct.getProductSubcategoryName());
            hashMap.put("Product", consumerProduct.getConsumerProductName());
        }

        if (request != null) {
            hashMap.put("Service Type ID", request.getServiceTypeID());
            hashMap.put("consumer Service request ID", consumerServiceRequestId);
            if (request.getIssues() != null) {
                // Issues are sent as a JSON string rather than as a nested object.
                hashMap.put("Claim Raised for", new Gson().toJson(request.getIssues()));
            }

            hashMap.put("partner service location ID", request.getPartnerServiceLocationID());
        }
        analytics.track(hashMap, "Fulfilment - payment Success", null);

    }

    @Override
    public void handlePaymentResult(boolean isFailure, String message, boolean finalFailure) {
        // Runs for every outcome, so a failure event is tracked even when the payment is only
        // retryable.
        presenter.trackPlanPurchaseFailed(paymentParams.getConsumerProduct(), paymentParams.getPlanArray(),
                message, paymentParams.getDeeplinkDetails(), screenTag.equals("ConfirmRequestFragment")
                        || screenTag.equals("InvoiceActivity"));
        // A final failure reports false and finishes. A non-final failure shows a bottom sheet
        // whose button does the same. A result that is not a failure keeps the screen open for
        // another attempt.
        if (isFailure) {
            if (finalFailure) {
                showMessage(getString(R.string.payment_failed), true);
                Intent intent = new Intent();
                intent.putExtra("paymentSuccessful", false);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showBottomSheet(getString(R.string.payment_failed), message);
            }
        } else {
            showMessage(getString(R.string.payment_failed_try_again), true);
            if (stripePayment) {
                // Clearing pageUrl and loading a blank page drops the old payment page before the
                // card form is shown again for a new attempt.
                pageUrl = null;
                wvPaynow.loadUrl("about:blank");
                wvPaynow.setVisibility(View.GONE);
                rlCardDetails.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showBottomSheet(String title, String description) {
        // The dialog is shared through BaseActivity, so any open sheet is dismissed before its
        // content is replaced.
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
        View bottomSheetView = LayoutInflater.from(context).
                inflate(R.layout.bottomsheet_single_action, null, false);
        ((TextView) bottomSheetView.findViewById(R.id.tvBottomSheetTitle)).setText(title);
        ((TextView) bottomSheetView.findViewById(R.id.tvBottomSheetDescription)).setText(description);
        Button btnDone = bottomSheetView.findViewById(R.id.btnDone);
        btnDone.setText(getString(R.string.okay));

        btnDone.setOnClickListener(this::onBottomSheetDone);

        bottomSheetDialog.setContentView(bottomSheetView);
        // Cancelling is disabled, so the Okay button is the only way out, and it always reports an
        // unsuccessful payment.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        if (AppConfig.isTablet) {
            Window bottomSheetDialogWindow = bottomSheetDialog.getWindow();
            // On tablets the sheet width is fixed at 300dp, converted to pixels.
            if (bottomSheetDialogWindow != null)
                bottomSheetDialogWindow.setLayout(NetworkUtils.dpToPx(300.0f, context),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bottomSheetDialog.show();
    }

    private void onBottomSheetDone(View view) {
        bottomSheetDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("paymentSuccessful", false);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onConsumerLoaded(Consumer consumer) {
        // The initiation event is tracked for both gateways, but only Razorpay opens a checkout
        // here. A Stripe payment waits for card entry.
        presenter.trackPaymentInitiated(paymentParams.getConsumerProduct(), paymentParams.getPlanArray());
        Logger.d("onNext called");
        if (!stripePayment) {
            Logger.d("Amount - " + paymentParams.getAmount());
            String mobileNo = "", emailAddress = "", name = "";
            // A null consumer leaves name, phone and email as empty strings.
            if (consumer != null) {
                name = consumer.getName();
                mobileNo = consumer.getMobileNo();
                emailAddress = consumer.getEmailID();
            }


            /**
             * Instantiate Checkout
             */
            Checkout checkout = new Checkout();
            checkout.setKeyID(paymentParams.getApiKey());

            /**
             * Set the checkout logo
             */
            checkout.setImage(R.mipmap.ic_launcher);

            /**
             * Reference to current activity
             */
            final MakePaymentActivity activity = this;

            /**
             * Pass the payment options to the Razorpay Checkout as a JSONObject
             */
            try {
                JSONObject options = new JSONObject();

                options.put("description", paymentParams.getPaymentDescription());

                options.put("currency", "INR");

                // The amount is passed unchanged in the smallest currency unit, the same value
                // that setupView divides by 100 for display.
                options.put("amount", paymentParams.getAmount());


                options.put("name", getString(R.string.app_name));

                // order_id is sent only when non-empty, so the checkout runs without an order
                // otherwise.
                if (!TextUtils.isEmpty(paymentParams.getOrderID())) {
                    options.put("order_id", paymentParams.getOrderID());
                }
                // These IDs go to the gateway as notes attached to the payment.
                JSONObject notes = new JSONObject();
                notes.put("ConsumerID", paymentParams.getConsumerID());
                notes.put("ConsumerServiceRequestID", paymentParams.getConsumerServiceRequestID());
                notes.put("id", paymentParams.getPaymentProcessID());
                notes.put("app", getString(R.string.rest_client_app_name));

                options.put("notes", notes);
                /**
                 * Pass user details to add more prefilled details on payment page
                 */
                JSONObject preFill = new JSONObject();
                // Email is prefilled only when present, while contact and name are always sent,
                // possibly as empty strings.
                if (!TextUtils.isEmpty(emailAddress))
                    preFill.put("email", emailAddress);
                preFill.put("contact", mobileNo);
                preFill.put("name",name);
                options.put("prefill", preFill);

                /**
                 * themeColor as a hex string
                 */
                String hex = Integer.toHexString(ContextCompat.getColor(context, R.color.colorPrimary)).substring(2);
                // The hex above is the ARGB colour with its first two characters, the alpha byte,
                // removed. For example, 0xFF112233 becomes "ff112233", then "112233", and finally
                // "#112233".
                JSONObject theme = new JSONObject();
                theme.put("color", "#" + hex);
                options.put("theme", theme);

                /**
                 * Razorpay checkout Opening on call to open function
                 */
                checkout.open(activity, options);
            } catch (Exception e) {
                // Any failure while building options or opening checkout is only logged, and the
                // activity stays open with no result.
                Logger.w(e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void loadPaymentPage(String url, String pageUrl) {
        Logger.d("URL" + url);
        hideProgress();
        // Saved so that retryPayment can resume polling for this page.
        this.pageUrl = pageUrl;
        wvPaynow.setVisibility(View.VISIBLE);
        rlCardDetails.setVisibility(View.GONE);

        // JavaScript is enabled and the client receives this activity as its context and callback.
        // The three false flags are passed as given.
        wvPaynow.setWebViewClient(new PaymentWebViewClient(this, this, false, false, false));
        wvPaynow.getSettings().setJavaScriptEnabled(true);
        wvPaynow.loadUrl(url);
    }

    @OnClick(R.id.btnMakeStripePayment)
    public void saveCard() {

        // getCard returns null when the widget cannot build a card from what was entered, so the
        // presenter never receives an incomplete card.
        Card card = cwCardDetails.getCard();
        if (card == null) {
            showMessage(getString(R.string.card_seems_invalid), true);
            return;
        }
        presenter.createCardSource(card, paymentParams);
    }


    public void setupView() {
        if (stripePayment) {
            String currency = NetworkUtils.formatCurrency(paymentParams.getCurrencyID(), paymentParams.getCurrencyCode());
            Locale locale = NetworkUtils.getLocale(context, currency);
            // The stored amount is in the smallest currency unit. For example, 49900 becomes 499.0
            // before it is formatted for the country, currency and locale.
            tvAmount.setText(NetworkUtils.formatAmount(context, paymentParams.getCountryID(),
                    currency, locale,
                    Double.valueOf(Double.valueOf(paymentParams.getAmount()) / 100)));
            rlCardDetails.setVisibility(View.VISIBLE);
            wvPaynow.setVisibility(View.GONE);
            cwCardDetails.setCardInputListener(new CardInputListener() {
                @Override
                public void onFocusChange(FocusField focusField) {

                }

                @Override
                public void onCardComplete() {

                }

                @Override
                public void onExpirationComplete() {

                }

                // Entering the CVC is the only event that reveals the pay button. The other
                // callbacks are left empty.
                @Override
                public void onCvcComplete() {
                    btnMakeStripePayment.setVisibility(View.VISIBLE);
                }
            });
        } else {
            rlCardDetails.setVisibility(View.GONE);
            wvPaynow.setVisibility(View.VISIBLE);
        }
        if (baseToolbar != null) {
            Logger.d("Initialising toolbar");
            // The toolbar is hidden by default and shown again with its divider only for Stripe,
            // where the screen is not fullscreen.
            baseToolbar.setVisibility(View.GONE);
            if (stripePayment) {
                baseToolbar.setVisibility(View.VISIBLE);
                vDivider.setVisibility(View.VISIBLE);
                setupToolbar(getString(R.string.payment_details), R.color.toolbar_text,
                        R.color.toolbar, R.drawable.ic_back);
            }
        }
        // The presenter is attached with the stored consumer ID after the panels are configured.
        presenter.attachView(consumerPreferences.getConsumerId());
    }

    @Override
    public void showProcessing() {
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

    /**
     * Swaps back to the card form and restarts polling with the saved page URL, showing the loader
     * while it runs.
     */
    public void retryPayment() {
        wvPaynow.setVisibility(View.GONE);
        rlCardDetails.setVisibility(View.VISIBLE);
        presenter.startPaymentPolling(paymentParams, pageUrl);
        showProcessing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The null check covers the case where the presenter was never set.
            presenter.detach();
        }
    }

    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }
}
