package alrelio.android.consumer.service.schedule.confirm;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.data.models.Consumer;
import alrelio.android.consumer.payment.models.ConsumerPayableAmount;
import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;

public interface ConfirmRequestContract {
    interface ConfirmRequestView extends BaseCallback {
        void showProcessing();

        void showLoading(String message);

        /**
         * The consumer's profile was saved (and stored).
         */
        void onConsumerLoaded(Consumer consumer);

        /**
         * The amount to pay before the request is raised.
         */
        void onPaymentDetailsReceived(ConsumerPayableAmount consumerPayableAmount);

        void onRequestRaised(ConsumerServiceRequest request);

        /**
         * Reminds the consumer of the raised request when its time comes.
         */
        void scheduleNotification(ConsumerServiceRequest request);
    }
}
