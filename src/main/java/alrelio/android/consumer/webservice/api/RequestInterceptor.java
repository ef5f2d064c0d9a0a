/*
 * An OkHttp interceptor that copies each outgoing request and sets its Authorization header to the
 * data store's access token, read again for every request.
 */
package alrelio.android.consumer.webservice.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import alrelio.android.consumer.data.DataStore;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the stored access token to each request.
 */
public class RequestInterceptor implements Interceptor {
    private final Context context;
    private final DataStore dataStore;

    public RequestInterceptor(Context context, DataStore dataStore) {
        this.context = context;
        this.dataStore = dataStore;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        String token = dataStore.getAccessToken();
        // With no stored token, null or empty, the request goes out without the header.
        // Request.Builder.header replaces any existing Authorization value rather than adding a
        // second one.
        if (!TextUtils.isEmpty(token)) request.header("Authorization", token);
        return chain.proceed(request.build());
    }
}
