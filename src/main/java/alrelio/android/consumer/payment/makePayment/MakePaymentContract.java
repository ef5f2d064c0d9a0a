package alrelio.android.consumer.payment.makePayment;

import android.content.Context;

import com.stripe.android.model.Card;

import java.util.HashMap;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.payment.models.PaymentParams;

/**
 * The payment screen and its presenter.
 */
public interface MakePaymentContract {

    interface PaymentView extends BaseCallback {
        /** A payment the gateway reports paid; the id is the gateway's payment id. */
        void onPaymentSuccess(String paymentId);

        void handleSuccess(String paymentId);

        /** A failed payment; the map holds the gateway's "code" and "response". */
        void handleFailure(HashMap<String, Object> responseMap);

        /** A payment the server has verified. */
        void completePayment(String paymentId);

        void handlePaymentResult(boolean isFailure, String message, boolean finalFailure);

        /** The consumer the payment is from; null when the profile could not be had. */
        void onConsumerLoaded(Consumer consumer);

        /** The 3-D Secure page (url) of the 3-D Secure source (pageUrl). */
        void loadPaymentPage(String url, String pageUrl);

        void showProcessing();
    }

    abstract class BasePaymentPresenter extends BasePresenter {
        protected final AnalyticsTracker analyticsTracker;

        BasePaymentPresenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context,
                             AnalyticsTracker analyticsTracker) {
            super(apiService, disposables, callback, context);
            this.analyticsTracker = analyticsTracker;
        }

        /**
         * Starts the payment: loads the consumer, who the checkout is then opened for.
         */
        public void attachView(int consumerId) {
            fetchConsumerProfile(consumerId);
        }

        public abstract void fetchConsumerProfile(int consumerID);

        abstract void createCardSource(Card card, PaymentParams paymentParams);

        abstract void startPaymentPolling(PaymentParams paymentParams, String stripeSource);

        abstract void pollRazorPayStatus(HashMap<String, Object> params);
    }
}
