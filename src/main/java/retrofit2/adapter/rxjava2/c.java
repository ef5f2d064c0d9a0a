package retrofit2.adapter.rxjava2;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Observable;
import io.reactivex.Observer;

import retrofit2.Response;

final class c<T> extends Observable<Response<T>> {
    private final retrofit2.Call<T> a;

    c(retrofit2.Call<T> call) {
        this.a = call;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<T>> observer) {
        retrofit2.Call<T> call = a.clone();
        a_2 disposable = new a_2(call);
        // Disposal may already have happened inside observer.a, so the call is skipped in that
        // case.
        observer.onSubscribe(disposable);
        if (disposable.isDisposed()) {
            return;
        }

        boolean terminated = false;
        try {
            Response<T> response = call.execute();
            if (!disposable.isDisposed()) {
                observer.onNext(response);
            }
            if (!disposable.isDisposed()) {
                // Marked before t_ so a throw from t_ goes to io.reactivex.g.a_2.a instead of a
                // second terminal event through observer.a.
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(t);
            if (terminated) {
                io.reactivex.plugins.RxJavaPlugins.onError(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    io.reactivex.exceptions.Exceptions.throwIfFatal(inner);
                    io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    private static final class a_2 implements io.reactivex.disposables.Disposable {
        private final retrofit2.Call<?> a;
        private volatile boolean b;

        a_2(retrofit2.Call<?> call) {
            this.a = call;
        }

        @Override
        public void dispose() {
            b = true;
            a.cancel();
        }

        @Override
        public boolean isDisposed() {
            return b;
        }
    }
}
