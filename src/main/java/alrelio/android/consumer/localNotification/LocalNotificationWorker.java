/*
 * Posts the reminder for a raised request when WorkManager runs it. doWork first has the app's
 * component inject the worker. It then reads the request's reference, scheduled day and time slot
 * from the work's input data, formats them into the reminder text and posts one auto-cancelling
 * notification keyed by the request ID.
 */
package alrelio.android.consumer.localNotification;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import alrelio.android.consumer.AppComponentImpl;
import alrelio.android.consumer.R;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.activity.ActivityModule;
import alrelio.android.consumer.util.DateFormatter;

/**
 * Shows the reminder of a raised request (scheduled by LocalNotificationHelper) on the app's general
 * notification channel: its reference, day and time slot.
 */
public class LocalNotificationWorker extends Worker {
    /**
     * Not set by the constructor; LocalNotificationWorkerInjector writes it, and doWork reads it
     * only after the component's inject call.
     */
    Context context;

    public LocalNotificationWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public Result doWork() {
        // No presenter reports to this worker.
        AppComponentImpl.builder()
                .appComponent(((AlrelioApp) getApplicationContext()).getComponent())
                .activityModule(new ActivityModule(null))
                .build()
                .inject(this);
        Data input = getInputData();
        // The date pattern must match the one LocalNotificationHelper parsed the scheduled time
        // with; only the day, as dd MMM yyyy, is shown.
        String text = context.getString(R.string.reminder_text, input.getString("ReferenceID"),
                DateFormatter.convertFormat(input.getString("ScheduledDateTime"), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd MMM yyyy", context),
                DateFormatter.formatFromTime(input.getString("ScheduledFromTime"), context),
                DateFormatter.formatToTime(input.getString("ScheduledToTime"), context));
        // With the request ID as notification ID, a later reminder for the same request replaces
        // the earlier one; a missing ID falls back to 0.
        NotificationManagerCompat.from(context).notify(input.getInt("ConsumerServiceRequestID", 0),
                new NotificationCompat.Builder(context, "alrelio_general")
                        .setSmallIcon(R.drawable.ic_reminder)
                        .setContentTitle(context.getString(R.string.reminder_title))
                        .setContentText(text)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setAutoCancel(true)
                        .build());
        return Result.success();
    }
}
