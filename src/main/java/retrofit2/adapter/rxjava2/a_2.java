package retrofit2.adapter.rxjava2;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Observable;
import io.reactivex.Observer;

import retrofit2.Response;

/**
 * Passes on q.d() when q.c() is true; otherwise emits an HttpException and ignores upstream's
 * later terminal calls.
 */
final class a_2<T> extends Observable<T> {
    private final Observable<Response<T>> a;

    a_2(Observable<Response<T>> upstream) {
        this.a = upstream;
    }

    @Override
    protected void subscribeActual(final Observer<? super T> observer) {
        a.subscribe(new a_3<T>(observer));
    }

    private static class a_3<R> implements Observer<Response<R>> {
        private final Observer<? super R> a;
        private boolean b;

        a_3(Observer<? super R> downstream) {
            this.a = downstream;
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            a.onSubscribe(disposable);
        }

        @Override
        public void onNext(Response<R> response) {
            if (response.isSuccessful()) {
                a.onNext(response.body());
            } else {
                // Set before forwarding, so upstream's following t_ or a(Throwable) is dropped and
                // the downstream sees one terminal event.
                b = true;
                Throwable t = new HttpException(response);
                try {
                    a.onError(t);
                } catch (Throwable inner) {
                    // A throw from the downstream's error handler is combined with t and handed to
                    // io.reactivex.g.a_2.a, not rethrown.
                    io.reactivex.exceptions.Exceptions.throwIfFatal(inner);
                    io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }

        @Override
        public void onComplete() {
            if (!b) {
                a.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (!b) {
                a.onError(throwable);
            } else {
                // This should never happen! a_ handles and forwards errors automatically.
                Throwable broken = new AssertionError(
                        "This should never happen! Report as a bug with the full stacktrace.");
                broken.initCause(throwable);
                io.reactivex.plugins.RxJavaPlugins.onError(broken);
            }
        }
    }
}
