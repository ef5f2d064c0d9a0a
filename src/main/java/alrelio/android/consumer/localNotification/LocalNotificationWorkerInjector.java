package alrelio.android.consumer.localNotification;

import android.content.Context;

/**
 * Sets the reminder worker's context straight into its field.
 */
public final class LocalNotificationWorkerInjector {
    public static void injectContext(LocalNotificationWorker instance, Context context) {
        instance.context = context;
    }
}
