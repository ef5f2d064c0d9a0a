package alrelio.android.consumer.diagnosis.services;

import android.content.Context;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.ApiDataSource;

/**
 * The resend of stored diagnosis results and monitoring records.
 */
public interface SyncLocalDataContract {
    interface SyncView extends BaseCallback {
        void showStatus(String msg, boolean isFailure);

        /**
         * The pass has ended: nothing is left to send, the device is offline, or a send failed.
         */
        void onCompleted();
    }

    abstract class SyncPresenter extends BasePresenter {
        SyncPresenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context) {
            super(apiService, disposables, callback, context);
        }

        abstract void syncNext();
    }
}
