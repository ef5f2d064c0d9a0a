/*
 * Builds the network stack in steps that CoreComponentImpl chains: a logging interceptor at the
 * chosen level, then an OkHttp client carrying it and the request interceptor. Gson and RxJava2
 * adapters and the base URL go into ApiClient, which yields the ApiService that the repositories
 * sit over.
 */
package alrelio.android.consumer.android.modules;

import android.content.Context;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.source.DataRepository;
import alrelio.android.consumer.data.source.local.LocalRepository;
import alrelio.android.consumer.webservice.api.ApiClient;
import alrelio.android.consumer.webservice.api.ApiService;
import alrelio.android.consumer.webservice.api.RequestInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    /**
     * BASIC logs only the request and response lines, not headers or bodies.
     */
    HttpLoggingInterceptor.Level provideLoggingLevel() {
        return HttpLoggingInterceptor.Level.BASIC;
    }

    HttpLoggingInterceptor provideLoggingInterceptor(HttpLoggingInterceptor.Level level) {
        return new HttpLoggingInterceptor().setLevel(level);
    }

    /**
     * Interceptors run in the order they are added, so the logging interceptor records each
     * request after the request interceptor has changed it; connects and reads time out after 60
     * seconds.
     */
    OkHttpClient provideOkHttpClient(Context context, RequestInterceptor requestInterceptor, HttpLoggingInterceptor loggingInterceptor) {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(requestInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    GsonConverterFactory provideConverterFactory() {
        // A default Gson, so no custom type adapters or naming policy apply.
        return GsonConverterFactory.create(new Gson());
    }

    RxJava2CallAdapterFactory provideCallAdapterFactory() {
        return RxJava2CallAdapterFactory.create();
    }

    /**
     * The server's address is a setting: the stored "BaseUrl", else the string resource.
     */
    public String provideBaseUrl(DataStore dataStore) {
        // CoreComponentImpl caches both this value and the ApiClient, so the URL is read once per
        // graph and a later change to the stored value does not reach the client already built.
        return dataStore.getBaseUrl();
    }

    ApiService provideApiService(ApiClient apiClient) {
        return apiClient.create(ApiService.class);
    }

    LocalRepository provideLocalRepository(Context context, BaseRepository baseRepository) {
        return new LocalRepository(context, baseRepository);
    }

    DataRepository provideDataRepository(ApiService apiService, LocalRepository localRepository) {
        return new DataRepository(apiService, localRepository);
    }
}
