/*
 * Base of presenters: it holds the api data source, the repository of running requests, a context
 * for strings and the callback. Failures and errors both end in hideProgress and then an error
 * message on the callback.
 */
package alrelio.android.consumer.base.mvp;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import alrelio.android.consumer.R;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.webservice.ServiceCallback;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * A presenter's requests go to apiService through util.ApiClient on disposables; their outcome
 * comes back to this as the ServiceCallback and is reported to the callback.
 */
public abstract class BasePresenter implements ServiceCallback {
    protected final ApiDataSource apiService;
    protected final BaseRepository disposables;
    protected final Context context;
    protected BaseCallback callback;

    public BasePresenter(ApiDataSource apiService, BaseRepository disposables, BaseCallback callback, Context context) {
        this.apiService = apiService;
        this.disposables = disposables;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Replaces the constructor's callback; later results go only to the new one.
     */
    public void attach(BaseCallback callback) {
        this.callback = callback;
    }

    public void detach() {
        // Disposes the requests under way; the callback is kept as it is.
        disposables.clear();
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        callback.hideProgress();
        // A null response or an empty msg falls back to the generic something_went_wrong text.
        String message = response != null ? response.getMsg() : null;
        callback.showMessage(TextUtils.isEmpty(message) ? context.getString(R.string.something_went_wrong) : message, true);
    }

    @Override
    public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
        callback.hideProgress();
        // The throwable's own message is never shown.
        callback.showMessage(context.getString(R.string.something_went_wrong), true);
    }
}
