/*
 * Adapts AppModule.provideContext into a Provider; CoreComponentImpl wraps it in DoubleCheck.
 */
package alrelio.android.consumer.android.modules;

import android.content.Context;
import javax.inject.Provider;

public final class AppModule_ProvideContextFactory {
    public static Provider<Context> create(AppModule module) {
        return () -> module.provideContext();
    }
}
