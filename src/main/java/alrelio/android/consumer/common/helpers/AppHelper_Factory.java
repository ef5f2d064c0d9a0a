/*
 * Each get on the returned Provider builds a fresh AppHelper from the context provider's value.
 */
package alrelio.android.consumer.common.helpers;

import android.content.Context;

import javax.inject.Provider;

public final class AppHelper_Factory {
    public static Provider<AppHelper> create(Provider<Context> context) {
        return () -> new AppHelper(context.get());
    }
}
