package retrofit2.adapter.rxjava2;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Observable;
import io.reactivex.Observer;

import retrofit2.Response;

final class e<T> extends Observable<Result<T>> {
  private final Observable<Response<T>> a;

  e(Observable<Response<T>> upstream) {
    this.a = upstream;
  }

  @Override protected void subscribeActual(final Observer<? super Result<T>> observer) {
    a.subscribe(new a_2<T>(observer));
  }

  private static class a_2<R> implements Observer<Response<R>> {
    private final Observer<? super Result<R>> a;

    a_2(Observer<? super Result<R>> downstream) {
      this.a = downstream;
    }

    @Override public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
      a.onSubscribe(disposable);
    }

    @Override public void onNext(Response<R> response) {
      a.onNext(Result.response(response));
    }

    /**
     * Errors become items: the throwable is wrapped by d.a and emitted, then t_ follows.
     */
    @Override public void onError(Throwable throwable) {
      try {
        a.onNext(Result.error(throwable));
      } catch (Throwable t) {
        try {
          a.onError(t);
        } catch (Throwable inner) {
          io.reactivex.exceptions.Exceptions.throwIfFatal(inner);
          io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(t, inner));
        }
        return;
      }
      a.onComplete();
    }

    @Override public void onComplete() {
      a.onComplete();
    }
  }
}
