package alrelio.android.consumer.localNotification;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;

/**
 * Reminders of raised requests, shown by LocalNotificationWorker when WorkManager runs it.
 */
public class LocalNotificationHelper {

    /**
     * Schedules the reminder of the request for its scheduled day (replacing an earlier one of the
     * request); a request without a schedule has nothing to be reminded of.
     */
    public static void scheduleReminder(Context context, ConsumerServiceRequest request) {
        if (TextUtils.isEmpty(request.getScheduledDateTime())) return;
        long delay;
        try {
            delay = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(request.getScheduledDateTime()).getTime()
                    - System.currentTimeMillis();
        } catch (ParseException e) {
            return;
        }
        Data data = new Data.Builder().putInt("ConsumerServiceRequestID", request.getConsumerServiceRequestID())
                .putString("ReferenceID", request.getReferenceID())
                .putString("ScheduledDateTime", request.getScheduledDateTime())
                .putString("ScheduledFromTime", request.getScheduledFromTime())
                .putString("ScheduledToTime", request.getScheduledToTime()).build();
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(LocalNotificationWorker.class)
                .setInitialDelay(Math.max(0, delay), TimeUnit.MILLISECONDS).setInputData(data).build();
        WorkManager.getInstance(context).enqueueUniqueWork("reminder-" + request.getConsumerServiceRequestID(), ExistingWorkPolicy.REPLACE, work);
    }
}
