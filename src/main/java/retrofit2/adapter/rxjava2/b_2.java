package retrofit2.adapter.rxjava2;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Observable;
import io.reactivex.Observer;

import retrofit2.Response;

final class b_2<T> extends Observable<Response<T>> {
    private final retrofit2.Call<T> a;

    b_2(retrofit2.Call<T> call) {
        this.a = call;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<T>> observer) {
        retrofit2.Call<T> call = a.clone();
        a_2<T> callback = new a_2<>(call, observer);
        // The disposable is handed over before the call starts; if the observer disposes during
        // that handoff, call.a is never reached.
        observer.onSubscribe(callback);
        if (callback.isDisposed()) {
            return;
        }

        call.enqueue(callback);
    }

    private static final class a_2<T> implements io.reactivex.disposables.Disposable, retrofit2.Callback<T> {
        private final retrofit2.Call<?> b;
        private final Observer<? super Response<T>> c;
        private volatile boolean d;
        boolean a = false;

        a_2(retrofit2.Call<?> call, Observer<? super Response<T>> observer) {
            this.b = call;
            this.c = observer;
        }

        @Override
        public void onResponse(retrofit2.Call<T> call, Response<T> response) {
            if (d) return;

            try {
                c.onNext(response);

                if (!d) {
                    // Set before t_, so a throw from t_ is not reported a second time through c.a
                    // after completion.
                    a = true;
                    c.onComplete();
                }
            } catch (Throwable t) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(t);
                if (a) {
                    io.reactivex.plugins.RxJavaPlugins.onError(t);
                } else if (!d) {
                    try {
                        c.onError(t);
                    } catch (Throwable inner) {
                        io.reactivex.exceptions.Exceptions.throwIfFatal(inner);
                        io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override
        public void onFailure(retrofit2.Call<T> call, Throwable t) {
            // Errors are not delivered when call.c() is true.
            if (call.isCanceled()) return;

            try {
                c.onError(t);
            } catch (Throwable inner) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(inner);
                io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }

        @Override
        public void dispose() {
            // The flag is set before b.b() so callbacks that run during disposal already see it;
            // volatile because it is read from the callback thread.
            d = true;
            b.cancel();
        }

        @Override
        public boolean isDisposed() {
            return d;
        }
    }
}
