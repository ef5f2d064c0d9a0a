package alrelio.android.consumer.util;

import java.util.HashMap;

import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.webservice.ServiceCallback;
import alrelio.android.consumer.webservice.model.AlrelioResponse;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Runs a request on the repository's schedulers and hands its outcome to the callback under the
 * request's tag: onSuccess when the server says success, onFailure when it says no, onError on a
 * transport error, onSessionExpired when the server refuses the token.
 */
public class ApiClient {

    public static Disposable request(String tag, Observable<? extends AlrelioResponse> request, BaseRepository repository, ServiceCallback callback) {
        return request(tag, request, repository, callback, null);
    }

    public static Disposable request(String tag, Observable<? extends AlrelioResponse> request, BaseRepository repository,
                                     ServiceCallback callback, HashMap<String, Object> extras) {
        if (request == null || repository == null) return null;
        Disposable[] subscription = new Disposable[1];
        subscription[0] = request.subscribeOn(repository.io())
                .observeOn(repository.ui())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) callback.onSuccess(tag, response, extras);
                    else callback.onFailure(tag, response, extras);
                }, error -> {
                    if (error instanceof HttpException && ((HttpException) error).code() == 401) callback.onSessionExpired();
                    else callback.onError(tag, error, extras);
                }, () -> callback.deleteSubscriberOnComplete(tag, subscription[0]));
        repository.add(subscription[0]);
        return subscription[0];
    }
}
