/*
 * Supplies the Gson converter factory: every get on the returned provider calls the module's
 * provideConverterFactory again.
 */
package alrelio.android.consumer.android.modules;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideConverterFactoryFactory {
    public static Provider<GsonConverterFactory> create(NetworkModule module) {
        return () -> module.provideConverterFactory();
    }
}
