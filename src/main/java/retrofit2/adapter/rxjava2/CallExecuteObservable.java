/*
 * Turns one Retrofit call into an Observable that, for each subscriber, runs a clone of the call
 * synchronously and emits its Response and then completes, or emits the failure. CallDisposable
 * ties the subscriber's disposal to cancelling that clone, and each emission checks first that the
 * disposable is not disposed. Errors raised after completion was signalled, or thrown by the
 * subscriber's own onError, go to RxJavaPlugins.onError instead of the observer.
 */
package retrofit2.adapter.rxjava2;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Observable;
import io.reactivex.Observer;

import retrofit2.Response;

final class CallExecuteObservable<T> extends Observable<Response<T>> {
    private final retrofit2.Call<T> originalCall;

    CallExecuteObservable(retrofit2.Call<T> originalCall) {
        this.originalCall = originalCall;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<T>> observer) {
        // Cloning gives every subscription its own request, so subscribing twice runs two requests
        // and the stored call itself is never executed.
        retrofit2.Call<T> call = originalCall.clone();
        CallDisposable disposable = new CallDisposable(call);
        // Disposal may already have happened inside observer.onSubscribe, so the call is skipped in
        // that case.
        observer.onSubscribe(disposable);
        if (disposable.isDisposed()) {
            return;
        }

        boolean terminated = false;
        try {
            // Blocks the subscribing thread until the request ends; if dispose comes meanwhile, a
            // resulting throw is dropped by the isDisposed check in the catch.
            Response<T> response = call.execute();
            if (!disposable.isDisposed()) {
                observer.onNext(response);
            }
            if (!disposable.isDisposed()) {
                // Marked before onComplete so a throw from onComplete goes to RxJavaPlugins.onError
                // instead of a second terminal event through observer.onError.
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            // Fatal throwables such as VirtualMachineError are rethrown here instead of being
            // delivered.
            io.reactivex.exceptions.Exceptions.throwIfFatal(t);
            if (terminated) {
                io.reactivex.plugins.RxJavaPlugins.onError(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    io.reactivex.exceptions.Exceptions.throwIfFatal(inner);
                    // The stream has already failed, so the call's error and the observer's own
                    // throw are kept together instead of one being lost.
                    io.reactivex.plugins.RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    private static final class CallDisposable implements io.reactivex.disposables.Disposable {
        private final retrofit2.Call<?> call;
        /**
         * Volatile because dispose can come from another thread while this one is blocked in
         * execute.
         */
        private volatile boolean disposed;

        CallDisposable(retrofit2.Call<?> call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
