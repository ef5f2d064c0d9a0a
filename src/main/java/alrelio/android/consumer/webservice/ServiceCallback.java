package alrelio.android.consumer.webservice;

import java.util.HashMap;

import alrelio.android.consumer.webservice.model.AlrelioResponse;
import io.reactivex.disposables.Disposable;

/**
 * Receives the outcome of a request made through util.ApiClient, under the request's tag.
 */
public interface ServiceCallback {
    void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras);

    void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras);

    void onError(String tag, Throwable error, HashMap<String, Object> extras);

    default void onSessionExpired() {
    }

    default void deleteSubscriberOnComplete(String tag, Disposable disposable) {
    }
}
