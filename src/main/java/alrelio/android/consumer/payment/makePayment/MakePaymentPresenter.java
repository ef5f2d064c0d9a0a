/*
 * Runs the card payment flow and the payment-status checks behind a payment screen, reporting each
 * outcome to the view and sending analytics events built from the product and plan. A card payment
 * first creates a Stripe card source off the UI thread. It then either asks the backend to charge
 * that source, or creates a 3D Secure source, registers it with the backend and hands its redirect
 * URL to the view. Every backend call goes through ApiClient.request under a method-name string,
 * and onSuccess, onFailure and onError switch on that string, with callProps carrying ids and
 * params from the request to its handler. Two polling loops, one for the backend payment status
 * and one for the RazorPay status, re-issue requests from java.util.Timer tasks and stop at fixed
 * counts.
 */
package alrelio.android.consumer.payment.makePayment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.stripe.android.model.SourceTypeModel;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import alrelio.android.consumer.R;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.planCustomisation.PlanCustomisation;
import alrelio.android.consumer.payment.models.PaymentDetailsData;
import alrelio.android.consumer.payment.models.PaymentParams;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.util.FeatureListWrapper;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.util.PaymentResultHandler;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * The context, apiService, disposables and analyticsTracker used below are not declared in this
 * class and come from the base presenter.
 */
public class MakePaymentPresenter extends MakePaymentContract.BasePaymentPresenter {
    private final MakePaymentContract.PaymentView paymentView;
    private final DataStore sessionManager;

    /**
     * Counts backend payment polls plus their scheduled retries for the current payment;
     * startPaymentPolling puts it back to zero.
     */
    private int pollRetryCount = 0;
    /**
     * Counts scheduled RazorPay re-polls; it starts at zero with the presenter and nothing in this
     * class resets it, so its limit of six applies across every RazorPay check this instance
     * makes.
     */
    private int razorPayPollCount = 0;

    MakePaymentPresenter(ApiDataSource apiClient, BaseRepository baseRepository, BaseCallback callback, Context context, AnalyticsTracker analyticsTracker, DataStore sessionManager) {
        super(apiClient, baseRepository, callback, context, analyticsTracker);
        // The callback must also implement PaymentView, otherwise this cast throws
        // ClassCastException and construction fails; the same object then receives every view call
        // in this class.
        paymentView = (MakePaymentContract.PaymentView) callback;
        this.sessionManager = sessionManager;
    }

    /**
     * Either argument may be null, and its keys are then left out; for example a null plan yields
     * only Brand and IMEI, which is what the fallback failure event sends. A new map is returned
     * on each call, so callers can add event-specific keys without touching other events.
     */
    private HashMap<String, Object> buildAnalyticsParams(ConsumerProduct consumerProduct, PlanDetail planDetail) {
        HashMap<String, Object> params = new HashMap<>();
        if (planDetail != null) {
            params.put("Plan Name", planDetail.getPlanDisplayName());
            params.put("Plan Type", planDetail.getPlanType());
            params.put("Plan Price", planDetail.getPlanPrice());
        }
        if (consumerProduct != null) {
            params.put("Brand", consumerProduct.getBrandName());
            params.put("IMEI", consumerProduct.getProductUniqueID());
        }

        return params;
    }

    /**
     * Sends one event per plan, each tagged with that plan's sold plan id; a null product or plan
     * list tracks nothing, and an empty list sends no events.
     */
    public void trackPlanPurchased(ConsumerProduct consumerProduct, ArrayList<PlanDetail> planDetails, HashMap<String, String> defaultProperties) {
        if (planDetails == null || consumerProduct == null) {
            return;
        }

        for (PlanDetail planDetail : planDetails) {
            HashMap<String, Object> params = buildAnalyticsParams(consumerProduct, planDetail);
            params.put("Sold Plan ID", planDetail.getSoldPlanID());
            analyticsTracker.track(params, "Plan Sales - Plan Purchased", defaultProperties);
        }
    }

    /**
     * With fallBackPath set, a single event with only the product fields and the reason is sent,
     * whatever planDetails holds; otherwise one event goes out per plan, and a null plan list
     * sends nothing.
     */
    public void trackPlanPurchaseFailed(ConsumerProduct consumerProduct, ArrayList<PlanDetail> planDetails, String err, HashMap<String, String> defaultProperties, boolean fallBackPath) {
        if (consumerProduct == null) {
            return;
        }
        if (fallBackPath) {
            HashMap<String, Object> params = buildAnalyticsParams(consumerProduct, null);
            params.put("Reason", err);
            analyticsTracker.track(params, "Fulfilment - payment Fail", defaultProperties);
        } else if (planDetails != null) {
            for (PlanDetail planDetail : planDetails) {
                HashMap<String, Object> params = buildAnalyticsParams(consumerProduct, planDetail);
                params.put("Reason", err);
                analyticsTracker.track(params, "Plan Sales - Plan Purchased Failed", defaultProperties);
            }
        }
    }

    /**
     * Unlike the other trackers, a null product is accepted here, and the events then carry only
     * plan fields; this uses the track overload without default properties.
     */
    public void trackPaymentInitiated(ConsumerProduct consumerProduct, ArrayList<PlanDetail> planDetails) {
        if (planDetails == null || planDetails.isEmpty()) return;
        for (PlanDetail planDetail : planDetails) {
            HashMap<String, Object> params = buildAnalyticsParams(consumerProduct, planDetail);
            analyticsTracker.track(params, "Plan Sales - Payment Initiated");
        }
    }

    /**
     * The params are built without the stripeToken key, but the token still goes in as paymentID.
     * Both the token and the PaymentParams travel in callProps, so the success handler can pass
     * the params and the response list to PaymentResultHandler and report the token to
     * completePayment.
     */
    public void fetchPaymentStatus(PaymentParams paymentParams, String stripeToken) {
        paymentView.showProcessing();
        HashMap<String, Object> params = buildPaymentParams(paymentParams, stripeToken, false);

        HashMap<String, Object> callProps = new HashMap<>();
        callProps.put("PaymentID", stripeToken);
        callProps.put("PaymentParams", paymentParams);

        // This request name is the key that onSuccess, onFailure and onError switch on; changing
        // it without the matching case labels leaves its responses unhandled.
        disposables.add(
                ApiClient.request("getPaymentStatus",
                        apiService.paymentStatusParams(params),
                        disposables,
                        this,
                        callProps)
        );
    }

    /**
     * The reply arrives through the getConsumerProfile cases: success identifies the consumer to
     * analytics and gives it to the view, a failure response gives the view null, and a thrown
     * error shows a generic message.
     */
    public void fetchConsumerProfile(int consumerID) {
        paymentView.showProcessing();
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", consumerID);
        disposables.add(
                ApiClient.request("getConsumerProfile",
                        apiService.getConsumerProfile(params),
                        disposables,
                        this
                )
        );
    }

    /**
     * The Stripe client uses the API key carried in PaymentParams. The one-element array lets the
     * background callable pass the new source id to the result handler, because lambdas can only
     * capture effectively final locals.
     */
    @Override
    void createCardSource(Card card, PaymentParams paymentParams) {
        Stripe stripe = new Stripe(context, paymentParams.getApiKey());
        String[] sourceIdHolder = new String[]{null};
        paymentView.showProcessing();

        // Creation runs on the io scheduler and the result is handled on the ui scheduler, so
        // toast and view calls happen there. In RxJava 2 a null from fromCallable becomes an
        // error, and an exception thrown inside handleSourceResult is passed to the error
        // consumer, so both end in handleStripeError.
        Observable.fromCallable((Callable<Source>) () -> createCardSourceSync(card, stripe, sourceIdHolder))
                .subscribeOn(disposables.io())
                .observeOn(disposables.ui())
                .subscribe(source -> handleSourceResult(stripe, paymentParams, sourceIdHolder, card, source), this::handleStripeError);
    }

    /**
     * Blocks on Stripe's network call. The holder gets the id only for a non-null source, so after
     * a null result it stays null and the log shows null.
     */
    private static Source createCardSourceSync(Card card, Stripe stripe, String[] sourceIdHolder) throws Exception {
        Source source = stripe.createSourceSynchronous(SourceParams.createCardParams(card));
        if (source != null) {
            sourceIdHolder[0] = source.getId();
        }
        Logger.d("Generated source ID" + sourceIdHolder[0]);
        return source;
    }

    /**
     * Logs the throwable, clears the processing state set in createCardSource and shows a short
     * retry toast; no payment result is passed to the view.
     */
    private void handleStripeError(Throwable throwable) throws Exception {
        AlrelioApp.logError(throwable);
        paymentView.hideProgress();
        Toast.makeText(context, context.getString(R.string.payment_failed_try_again), Toast.LENGTH_SHORT).show();
    }

    /**
     * Chooses the next step from the card source's three_d_secure entry: when it equals the
     * Required status ignoring case, payment goes through a 3D Secure source and a redirect; any
     * other value charges the card source directly. A source with no type data returns here
     * without any view call.
     */
    private void handleSourceResult(Stripe stripe, PaymentParams paymentParams, String[] sourceIdHolder, Card card, Source source) throws Exception {
        if (source == null || source.getSourceTypeData() == null) {
            return;
        }
        boolean is3DSecureRequired = SourceTypeModel.Card.ThreeDSecureStatus.Required.toString().
                equalsIgnoreCase(FeatureListWrapper.of(source.getSourceTypeData().get("three_d_secure"), "").get().toString());
        if (is3DSecureRequired) {
            // The amount string is parsed as a whole number, for example "1999" becomes 1999L; a
            // non-numeric amount throws NumberFormatException, which reaches handleStripeError as
            // described above.
            create3DSecureSource(stripe, Long.parseLong(paymentParams.getAmount()), sourceIdHolder[0], paymentParams.getPaymentProcessID(), paymentParams.getCurrencyID(), paymentParams.getCurrencyCode());
        } else {
            createStripeCharge(card, paymentParams, stripe, sourceIdHolder[0]);
        }
    }


    /**
     * Builds 3D Secure params from the amount, the currency text from NetworkUtils.formatCurrency,
     * the app's callback return URL and the card source id, then creates the source on the io
     * scheduler. Success goes to onSourceReady; an exception or a null result goes to
     * handle3DSecureError.
     */
    private void create3DSecureSource(Stripe stripe,
                                      long amount,
                                      String id,
                                      String paymentProcessID,
                                      int currencyId,
                                      String currencyCode) {

        Logger.d("Creating source with currency" + NetworkUtils.formatCurrency(currencyId, currencyCode));
        SourceParams sourceParams = SourceParams.createThreeDSecureParams(amount,
                NetworkUtils.formatCurrency(currencyId, currencyCode),
                "exampleapp://stripecallback", id);

        Observable.fromCallable((Callable<Source>) () -> createSourceSync(stripe, sourceParams))
                .subscribeOn(disposables.io())
                .observeOn(disposables.ui())
                .subscribe(source -> onSourceReady(paymentProcessID, source), this::handle3DSecureError);
    }

    private static Source createSourceSync(Stripe stripe, SourceParams sourceParams) throws Exception {
        return stripe.createSourceSynchronous(sourceParams);
    }

    /**
     * This creation failure is reported as non-retryable payment error, unlike the card-source
     * failure, which only hides the progress and shows a toast.
     */
    private void handle3DSecureError(Throwable throwable) throws Exception {
        Logger.d(throwable.getMessage());
        paymentView.hideProgress();
        paymentView.handlePaymentResult(false, "Stripe Create 3D Card Failure", true);
    }

    /**
     * Passes the Source object along with its id, because the backend request needs the id while
     * the success handler later needs the Source's redirect URL.
     */
    private void onSourceReady(String paymentProcessID, Source source) throws Exception {
        if (source == null) return;
        addStripeSourceToServer(paymentProcessID, source.getId(), source);
    }

    /**
     * Both callProps entries hold the Source object, not a string. onSuccess reads SourceID to
     * give loadPaymentPage the redirect URL and source id; none of the addStripeSource cases calls
     * getPaymentId, whose String cast does not accept a Source.
     */
    private void addStripeSourceToServer(String paymentProcessID, String stripeSource, Source finalSource) {
        HashMap<String, Object> apiParam = new HashMap<>();
        apiParam.put("SourceID", stripeSource);
        apiParam.put("PaymentProcessID", paymentProcessID);

        HashMap<String, Object> callProps = new HashMap<>();
        Logger.d("Source before api call : " + stripeSource);
        callProps.put("PaymentID", finalSource);
        callProps.put("SourceID", finalSource);

        disposables.add(
                ApiClient.request("addStripeSource",
                        apiService.addSourceParams(apiParam),
                        disposables,
                        this,
                        callProps)
        );
    }

    /**
     * The card source id goes to the backend as both stripeToken and paymentID. On success the
     * view receives that id from the PaymentID entry; a failure response or thrown error goes to
     * handlePaymentResult.
     */
    private void createStripeCharge(Card card, PaymentParams paymentParams, Stripe stripe, String stripeSource) {
        HashMap<String, Object> params = buildPaymentParams(paymentParams, stripeSource, true);
        HashMap<String, Object> callProps = new HashMap<>();
        Logger.d("stripe Source before api call : " + stripeSource);
        callProps.put("PaymentID", stripeSource);
        disposables.add(
                ApiClient.request("createStripeCharge",
                        apiService.chargeParams(params),
                        disposables,
                        this,
                        callProps)
        );
    }


    /**
     * The map built here is also passed as callProps, so every retry re-sends the identical
     * request, and getPaymentId finds the source under paymentID. Resetting the counter before the
     * first poll keeps polls from an earlier payment from using up this payment's retries.
     */
    @Override
    void startPaymentPolling(PaymentParams paymentParams, String stripeSource) {
        HashMap<String, Object> params = buildPaymentParams(paymentParams, stripeSource, true);
        pollRetryCount = 0;
        pollPaymentStatus(params);
    }

    @Override
    void pollRazorPayStatus(HashMap<String, Object> params) {
        Logger.d("shortPolling :" + razorPayPollCount);
        PaymentParams paymentParams = (PaymentParams) params.get("paymentParams");
        if (paymentParams != null) {
            HashMap<String, Object> apiParam = new HashMap<>();
            apiParam.put("paymentID", paymentParams.getPaymentProcessID());
            disposables.add(
                    ApiClient.request("getRazorPayPaymentStatus",
                            apiService.razorPayStatusParams(apiParam),
                            disposables,
                            this,
                            params)
            );
        }
    }

    /**
     * The counter rises before each request is sent. Retries call this from a Timer's background
     * thread, so in that case the request starts off the main thread.
     */
    private void pollPaymentStatus(HashMap<String, Object> params) {
        pollRetryCount++;
        disposables.add(
                ApiClient.request("pollPaymentStatus",
                        apiService.pollPaymentParams(params),
                        disposables,
                        this,
                        params)
        );
    }

    /**
     * The source id always goes in as paymentID, and also as stripeToken only when
     * includeStripeToken is true. A non-zero ConsumerServiceRequestID selects the service-request
     * form; zero selects the plan-purchase form with purchase date, plan array and status. The
     * payment process id is sent twice, under PaymentProcessID and id.
     */
    private HashMap<String, Object> buildPaymentParams(PaymentParams paymentParams, String stripeSource, boolean includeStripeToken) {
        HashMap<String, Object> params = new HashMap<>();
        if (includeStripeToken) {
            params.put("stripeToken", stripeSource);
        }
        params.put("description", paymentParams.getPaymentDescription());
        if (paymentParams.getConsumerServiceRequestID() != 0) {
            params.put("ConsumerServiceRequestID", paymentParams.getConsumerServiceRequestID());
        } else {
            params.put("DeviceDateOfPurchase", paymentParams.getDateOfPurchase());
            params.put("PlanArray", paymentParams.getPlanArray());
            params.put("Status", paymentParams.getStatus());
        }
        params.put("ConsumerID", sessionManager.getConsumerId());
        params.put("amount", paymentParams.getAmount());
        params.put("ProductPurchaseCost", paymentParams.getProductPurchaseCost());
        params.put("ConsumerProductID", paymentParams.getConsumerProduct().getConsumerProductID());
        params.put("PaymentProcessID", paymentParams.getPaymentProcessID());
        params.put("id", paymentParams.getPaymentProcessID());
        params.put("paymentID", stripeSource);

        params.put("CountryID", paymentParams.getCountryID());
        params.put("CurrencyID", paymentParams.getCurrencyID());

        // Optional fields are added only when present: empty or null strings are skipped, and -1
        // marks a missing state code or state id.
        if (!TextUtils.isEmpty(paymentParams.getZipCode())) {
            params.put("Zipcode", paymentParams.getZipCode());
        }

        if (paymentParams.getStateCode() != -1) {
            params.put("StateCode", paymentParams.getStateCode());
        }

        if (!TextUtils.isEmpty(paymentParams.getMirrorTestReferenceID())) {
            params.put("MirrorTestReferenceID", paymentParams.getMirrorTestReferenceID());
            // The diagnosis id is the current time in milliseconds, so each build of the params
            // sends a new value.
            params.put("DiagnosisUniqueID", System.currentTimeMillis());
        }

        if (!TextUtils.isEmpty(paymentParams.getDiagnosisUUID())) {
            params.put("DiagnosisUUID", paymentParams.getDiagnosisUUID());
        }

        if (!TextUtils.isEmpty(paymentParams.getOrderID())) {
            params.put("OrderID", paymentParams.getOrderID());
        }

        if (paymentParams.getStateId() != -1) {
            params.put("StateID", paymentParams.getStateId());
        }

        if (!TextUtils.isEmpty(paymentParams.getState())) {
            params.put("State", paymentParams.getState());
        }

        if (!TextUtils.isEmpty(paymentParams.getCity())) {
            params.put("City", paymentParams.getCity());
        }
        params.put("ConsumerFavouriteLocationID", paymentParams.getConsumerFavoriteLocID());


        // Changes the PlanDetail objects from getPlanArray in place before the request goes out.
        // fromIterable and forEach run synchronously on the calling thread, so every plan has its
        // answers by the time this method returns.
        if (paymentParams.getPlanArray() != null && paymentParams.getCustomPlanAnswers() != null) {
            Observable.fromIterable(paymentParams.getPlanArray())
                    .forEach(planDetail -> applyCustomPlanAnswers(paymentParams, planDetail));
        }


        // The currency is lowercased for the request, for example USD becomes usd.
        params.put("currency", paymentParams.getCurrency().toLowerCase());

        if (paymentParams.getServiceTypeID() != 0) {
            params.put("ServiceTypeID", paymentParams.getServiceTypeID());
        }

        // ChangeStatus is sent, with the value 2, only together with a non-empty activation code
        // list.
        if (paymentParams.getActivationCodes() != null && !paymentParams.getActivationCodes().isEmpty()) {
            params.put("ChangeStatus", 2);
            params.put("ActivationCodes", paymentParams.getActivationCodes());
        }

        return params;
    }

    /**
     * Collects, for one plan, the answer list of every customisation with the same plan id, which
     * gives a list of lists. With customisations for plans 7, 7 and 9, plan 7 gets two answer
     * lists and plan 9 gets one; a plan with no match gets an empty list, which replaces any
     * answers it held.
     */
    private static void applyCustomPlanAnswers(PaymentParams paymentParams, PlanDetail planDetail) throws Exception {
        planDetail.setCustomPlanAnswers((List)
                Observable.fromIterable(paymentParams.getCustomPlanAnswers())
                        .filter((Predicate<PlanCustomisation>) planCustomisation -> matchesPlan(planDetail, planCustomisation))
                        .map((Function<PlanCustomisation, List>) PlanCustomisation::getAnswers)
                        .toList()
                        .blockingGet());
    }

    private static boolean matchesPlan(PlanDetail planDetail, PlanCustomisation planCustomisation) throws Exception {
        return planCustomisation.getPlanID() == planDetail.getPlanID();
    }

    /**
     * An offline response is ignored; the caller has already hidden progress. The consumer is
     * identified to analytics before the view receives it.
     */
    private void handleConsumerProfile(AlrelioResponse alrelioResponse) {
        if (!alrelioResponse.isOffline()) {
            if (alrelioResponse.getData() != null) {
                Consumer consumer = (Consumer) alrelioResponse.getData();
                analyticsTracker.identify(consumer);
                paymentView.onConsumerLoaded(consumer);
            } else {
                Logger.e("Consumer found null");
                paymentView.showMessage(context.getString(R.string.something_went_wrong), true);
            }
        }
    }

    /**
     * Returns "" when props are null or lack both the exact, case-sensitive key PaymentID and the
     * key paymentID, under which the poll's props (its request params, built by
     * buildPaymentParams) carry the id.
     */
    private String getPaymentId(HashMap<String, Object> callProps) {
        if (callProps != null && callProps.containsKey("PaymentID")) {
            return (String) callProps.get("PaymentID");
        }
        if (callProps != null && callProps.containsKey("paymentID")) {
            return (String) callProps.get("paymentID");
        }
        return "";
    }

    @Override
    public void onSuccess(String methodName, AlrelioResponse alrelioResponse, HashMap<String, Object> callProps) {
        switch (methodName) {
            case "getConsumerProfile":
                paymentView.hideProgress();
                handleConsumerProfile(alrelioResponse);
                break;

            case "createStripeCharge":
                paymentView.hideProgress();
                paymentView.onPaymentSuccess(getPaymentId(callProps));
                break;

            // A false status is reported at once with the server message; only failure responses
            // and thrown errors lead to retries.
            case "pollPaymentStatus":
                paymentView.hideProgress();
                boolean hasPaid = (Boolean) alrelioResponse.getData();
                if (hasPaid) {
                    paymentView.onPaymentSuccess(getPaymentId(callProps));
                } else {
                    paymentView.handlePaymentResult(true, alrelioResponse.getMsg(), true);
                }
                break;

            case "addStripeSource":
                paymentView.hideProgress();
                Source finalSource = (Source) callProps.get("SourceID");
                Logger.d("Source : " + (finalSource != null ? finalSource.getId() : null));
                paymentView.loadPaymentPage(finalSource.getRedirect().getUrl(), finalSource.getId());
                break;

            // completePayment runs even when the response has no data, and PaymentResultHandler is
            // then skipped.
            case "getPaymentStatus":
                paymentView.hideProgress();
                if (callProps.containsKey("PaymentParams") && alrelioResponse != null && alrelioResponse.getData() != null
                ) {
                    PaymentResultHandler.handleResult((PaymentParams) callProps.get("PaymentParams"),
                            (ArrayList) alrelioResponse.getData());
                }
                paymentView.completePayment(getPaymentId(callProps));
                break;
            case "getRazorPayPaymentStatus":
                handleRazorPayStatus(alrelioResponse, callProps);
                break;
        }

    }

    /**
     * The status is matched ignoring case, with null treated as empty; for example PENDING or
     * Processing schedules another poll. An empty or unlisted status, or a response with no data,
     * schedules no poll and makes no view call. A success without a RazorPay id shows the fallback
     * message instead of the success path.
     */
    private void handleRazorPayStatus(AlrelioResponse<PaymentDetailsData> alrelioResponse, HashMap<String, Object> callProps) {
        if (alrelioResponse != null && alrelioResponse.getData() != null) {
            String paymentStatus = alrelioResponse.getData().getStatus() != null ? alrelioResponse.getData().getStatus() : "";
            switch (paymentStatus.toLowerCase()) {
                case "pending":
                case "processing":
                    scheduleRazorPayPoll(callProps);
                    break;

                case "success":
                    paymentView.hideProgress();
                    if (!TextUtils.isEmpty(alrelioResponse.getData().getRazorpayId())) {
                        paymentView.handleSuccess(alrelioResponse.getData().getRazorpayId());
                    } else {
                        paymentView.handlePaymentResult(true, context.getString(R.string.payment_fallBack_msg), false);
                    }
                    break;

                case "failed":
                    paymentView.hideProgress();
                    paymentView.handleFailure(callProps);
                    break;
            }
        }
    }

    @Override
    public void onFailure(String methodName, AlrelioResponse alrelioResponse, HashMap<String, Object> callProps) {
        switch (methodName) {
            case "getConsumerProfile":
                paymentView.hideProgress();
                paymentView.onConsumerLoaded(null);
                break;

            case "createStripeCharge":
                paymentView.hideProgress();
                paymentView.handlePaymentResult(true, alrelioResponse.getMsg(), true);
                break;

            case "pollPaymentStatus":
                paymentView.hideProgress();
                // The server message is carried along so it can be shown once the retries run out.
                retryPollPayment(callProps, alrelioResponse.getMsg());
                break;

            case "getPaymentStatus":
                paymentView.hideProgress();
                paymentView.handlePaymentResult(true, alrelioResponse.getMsg(), true);
                break;

            case "addStripeSource":
                paymentView.hideProgress();
                paymentView.handlePaymentResult(false, alrelioResponse.getMsg(), true);
                break;

            // Progress stays shown while RazorPay polling continues.
            case "getRazorPayPaymentStatus":
                scheduleRazorPayPoll(callProps);
                break;

        }
    }

    @Override
    public void onError(String methodName, Throwable error, HashMap<String, Object> callProps) {
        // The base class handles the error first; each case then maps the throwable to a view
        // outcome, using fixed text such as Server Issue because no server message exists.
        super.onError(methodName, error, callProps);
        switch (methodName) {
            case "getConsumerProfile":
                paymentView.hideProgress();
                paymentView.showMessage(context.getString(R.string.something_went_wrong), true);
                break;

            case "createStripeCharge":
                paymentView.hideProgress();
                paymentView.handlePaymentResult(true, "Server Issue", true);
                break;

            // Unlike the failure-response path, progress is not hidden before this retry.
            case "pollPaymentStatus":
                retryPollPayment(callProps, "Server Issue");
                break;

            case "getPaymentStatus":
                paymentView.hideProgress();
                paymentView.showMessage(context.getString(R.string.unable_to_verify_payment_status), true);
                break;

            case "addStripeSource":
                paymentView.hideProgress();
                paymentView.handlePaymentResult(false, "Server Issue", true);
                break;

            case "getRazorPayPaymentStatus":
                scheduleRazorPayPoll(callProps);
                break;
        }
    }

    /**
     * Both this method and pollPaymentStatus increment pollRetryCount, so each scheduled retry
     * advances it by two. Starting from 1 after the first poll, retries are scheduled at counts 1,
     * 3, 5, 7 and 9, which gives six polls in total before the error is shown. startPaymentPolling
     * resets the counter, so each payment gets the same budget.
     */
    private void retryPollPayment(HashMap<String, Object> callProps, String message) {
        if (pollRetryCount < 10) {
            // Each retry uses a new Timer that fires once after 5000 ms and re-sends the same
            // callProps map, which is the request params.
            new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            pollPaymentStatus(callProps);
                        }
                    },
                    5000
            );
            pollRetryCount++;
        } else {
            paymentView.handlePaymentResult(true, message, true);
        }
    }

    /**
     * Re-polls after 10000 ms on a new Timer thread. The counter rises when a poll is scheduled,
     * not when it runs. On a new presenter, seven pending answers in a row (the first poll and six
     * re-polls) reach the else branch, which hides progress and shows the fallback message.
     */
    private void scheduleRazorPayPoll(HashMap<String, Object> callProps) {
        if (razorPayPollCount < 6) {
            new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            pollRazorPayStatus(callProps);
                        }
                    },
                    10000
            );
            Logger.d("polling perform : " + razorPayPollCount);
            razorPayPollCount++;
        } else {
            paymentView.hideProgress();
            paymentView.handlePaymentResult(true, context.getString(R.string.payment_fallBack_msg), false);
        }
    }
}
