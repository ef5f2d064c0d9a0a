/*
 * Builds one Retrofit instance from the given HTTP client, Gson converter, RxJava2 call adapter
 * and base URL, and creates service interfaces from it.
 */
package alrelio.android.consumer.webservice.api;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the server at the base URL.
 */
public class ApiClient {
    private final Retrofit retrofit;

    public ApiClient(OkHttpClient client, GsonConverterFactory converterFactory, RxJava2CallAdapterFactory callAdapterFactory, String baseUrl) {
        // Retrofit rejects a base URL that does not end in "/". Relative endpoint paths such as
        // "ConsumerProfile/getConsumerProfile" are resolved against it.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .build();
    }

    /**
     * Every call returns a new proxy, and all of them share this client, converter and adapter.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
