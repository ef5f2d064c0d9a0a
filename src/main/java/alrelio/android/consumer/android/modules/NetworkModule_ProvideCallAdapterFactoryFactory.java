/*
 * Wraps provideCallAdapterFactory, which is called again on every get; CoreComponentImpl caches
 * the result with DoubleCheck.
 */
package alrelio.android.consumer.android.modules;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import javax.inject.Provider;

public final class NetworkModule_ProvideCallAdapterFactoryFactory {
    public static Provider<RxJava2CallAdapterFactory> create(NetworkModule module) {
        return () -> module.provideCallAdapterFactory();
    }
}
