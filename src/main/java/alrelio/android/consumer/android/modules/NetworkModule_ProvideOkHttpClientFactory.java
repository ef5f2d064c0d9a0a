/*
 * Supplies the OkHttp client: each get fetches the context, the request interceptor and the
 * logging interceptor from their providers and hands them to the module's provideOkHttpClient,
 * whose result is returned.
 */
package alrelio.android.consumer.android.modules;

import android.content.Context;
import alrelio.android.consumer.webservice.api.RequestInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import javax.inject.Provider;

public final class NetworkModule_ProvideOkHttpClientFactory {
    public static Provider<OkHttpClient> create(NetworkModule module, Provider<Context> context, Provider<RequestInterceptor> requestInterceptor, Provider<HttpLoggingInterceptor> loggingInterceptor) {
        return () -> module.provideOkHttpClient(context.get(), requestInterceptor.get(), loggingInterceptor.get());
    }
}
