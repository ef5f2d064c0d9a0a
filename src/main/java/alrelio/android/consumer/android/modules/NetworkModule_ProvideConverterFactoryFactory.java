package alrelio.android.consumer.android.modules;

import javax.inject.Provider;

public final class NetworkModule_ProvideConverterFactoryFactory {
    public static Provider<retrofit2.a.a.a_2> create(NetworkModule module) {
        return () -> module.provideConverterFactory();
    }
}
