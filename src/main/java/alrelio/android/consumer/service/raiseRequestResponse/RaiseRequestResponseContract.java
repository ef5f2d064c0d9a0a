package alrelio.android.consumer.service.raiseRequestResponse;

import alrelio.android.consumer.base.mvp.BaseCallback;

public interface RaiseRequestResponseContract {
    interface RaiseRequestResponseView extends BaseCallback {
        /**
         * The work of the confirmation is done.
         */
        void onFlowComplete();
    }
}
