// Compile-only reference to issue 7's reminder worker (localNotification/LocalNotificationWorker,
// not written yet): only the type that LocalNotificationHelper enqueues. Delete this folder when
// issue 7 is merged.
package alrelio.android.consumer.localNotification;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class LocalNotificationWorker extends Worker {
    public LocalNotificationWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public Result doWork() {
        return Result.success();
    }
}
