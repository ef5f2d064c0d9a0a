package retrofit2.adapter.rxjava2;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Observable;
import io.reactivex.Observer;

import retrofit2.Response;

final class CallEnqueueObservable<T> extends Observable<Response<T>> {
    private final retrofit2.Call<T> originalCall;

    CallEnqueueObservable(retrofit2.Call<T> originalCall) {
        this.originalCall = originalCall;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<T>> observer) {
        retrofit2.Call<T> call = originalCall.clone();
        CallCallback<T> callback = new CallCallback<>(call, observer);
        // The disposable is handed over before the call starts; if the observer disposes during
        // that handoff, call.enqueue is never reached.
        observer.onSubscribe(callback);
        if (callback.isDisposed()) {
            return;
        }

        call.enqueue(callback);
    }

    private static final class CallCallback<T> implements io.reactivex.disposables.Disposable, retrofit2.Callback<T> {
        private final retrofit2.Call<?> call;
        private final Observer<? super Response<T>> observer;
        private volatile boolean disposed;
        boolean terminated = false;

        CallCallback(retrofit2.Call<?> call, Observer<? super Response<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void onResponse(retrofit2.Call<T> call, Response<T> response) {
            if (disposed) return;

            try {
                observer.onNext(response);

                if (!disposed) {
                    // Set before onComplete, so a throw from onComplete is not reported a second time
                    // through observer.onError after completion.
                    terminated = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(t);
                if (terminated) {
                    io.reactivex.plugins.RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        observer.onError(t);
                    } catch (Throwable inner) {
                        io.reactivex.exceptions.Exceptions.throwIfFatal(inner);
                        io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override
        public void onFailure(retrofit2.Call<T> call, Throwable t) {
            // Errors are not delivered when call.isCanceled() is true.
            if (call.isCanceled()) return;

            try {
                observer.onError(t);
            } catch (Throwable inner) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(inner);
                io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }

        @Override
        public void dispose() {
            // The flag is set before call.cancel() so callbacks that run during disposal already see
            // it; volatile because it is read from the callback thread.
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
