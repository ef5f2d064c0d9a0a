/*
 * Supplies the HTTP logging interceptor, made by the module at each get with the level its level
 * provider gives at that moment.
 */
package alrelio.android.consumer.android.modules;

import okhttp3.logging.HttpLoggingInterceptor;
import javax.inject.Provider;

public final class NetworkModule_ProvideLoggingInterceptorFactory {
    public static Provider<HttpLoggingInterceptor> create(NetworkModule module, Provider<HttpLoggingInterceptor.Level> level) {
        return () -> module.provideLoggingInterceptor(level.get());
    }
}
