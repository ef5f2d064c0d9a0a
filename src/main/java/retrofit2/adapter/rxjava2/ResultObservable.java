/*
 * Turns a stream of Response values into a stream of Result values that never ends with an
 * upstream error. Each response is wrapped as a successful Result, and an upstream error becomes a
 * Result.error item followed by completion. ResultObserver passes the upstream disposable straight
 * to the downstream, so disposing the downstream acts on the upstream directly.
 */
package retrofit2.adapter.rxjava2;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Observable;
import io.reactivex.Observer;

import retrofit2.Response;

final class ResultObservable<T> extends Observable<Result<T>> {
  private final Observable<Response<T>> upstream;

  ResultObservable(Observable<Response<T>> upstream) {
    this.upstream = upstream;
  }

  @Override protected void subscribeActual(final Observer<? super Result<T>> observer) {
    upstream.subscribe(new ResultObserver<T>(observer));
  }

  private static class ResultObserver<R> implements Observer<Response<R>> {
    private final Observer<? super Result<R>> observer;

    ResultObserver(Observer<? super Result<R>> downstream) {
      this.observer = downstream;
    }

    @Override public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
      observer.onSubscribe(disposable);
    }

    @Override public void onNext(Response<R> response) {
      observer.onNext(Result.response(response));
    }

    /**
     * Errors become items: the throwable is wrapped by Result.error and emitted, then onComplete follows.
     */
    @Override public void onError(Throwable throwable) {
      try {
        observer.onNext(Result.error(throwable));
      } catch (Throwable t) {
        // If the downstream throws while taking the error item, that throw becomes its onError,
        // and the return below skips onComplete so only one terminal event is sent.
        try {
          observer.onError(t);
        } catch (Throwable inner) {
          io.reactivex.exceptions.Exceptions.throwIfFatal(inner);
          io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(t, inner));
        }
        return;
      }
      observer.onComplete();
    }

    @Override public void onComplete() {
      observer.onComplete();
    }
  }
}
