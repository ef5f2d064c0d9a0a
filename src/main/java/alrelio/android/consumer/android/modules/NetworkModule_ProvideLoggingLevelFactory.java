/*
 * Supplies the HTTP logging level, asking the module's provideLoggingLevel afresh at each get.
 */
package alrelio.android.consumer.android.modules;

import okhttp3.logging.HttpLoggingInterceptor;
import javax.inject.Provider;

public final class NetworkModule_ProvideLoggingLevelFactory {
    public static Provider<HttpLoggingInterceptor.Level> create(NetworkModule module) {
        return () -> module.provideLoggingLevel();
    }
}
