package alrelio.android.consumer.webservice.api;

import android.content.Context;

import javax.inject.Provider;

import alrelio.android.consumer.data.DataStore;

/**
 * Returns a provider that builds a new RequestInterceptor on each get(), taking its context and
 * data store from the given providers.
 */
public final class RequestInterceptor_Factory {
    public static Provider<RequestInterceptor> create(Provider<Context> context, Provider<DataStore> dataStore) {
        return () -> new RequestInterceptor(context.get(), dataStore.get());
    }
}
