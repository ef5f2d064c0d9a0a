package alrelio.android.consumer.webservice.api;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies ApiClient instances from providers of its four constructor arguments.
 */
public final class ApiClient_Factory {
    public static Provider<ApiClient> create(Provider<OkHttpClient> client, Provider<GsonConverterFactory> converterFactory,
                                             Provider<RxJava2CallAdapterFactory> callAdapterFactory, Provider<String> baseUrl) {
        // Each get() reads all four providers and builds a new ApiClient; nothing is cached here.
        return () -> new ApiClient(client.get(), converterFactory.get(), callAdapterFactory.get(), baseUrl.get());
    }
}
