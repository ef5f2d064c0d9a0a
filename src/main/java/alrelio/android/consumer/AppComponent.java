/*
 * Declares one inject overload for each of five background entry points, four workers and one
 * messaging service; each passes itself and its compile-time type picks the overload, so a new
 * worker class needs a method here.
 */
package alrelio.android.consumer;

import alrelio.android.consumer.android.fcm.MyFirebaseMessagingService;
import alrelio.android.consumer.diagnosis.services.DiagnosisWorker;
import alrelio.android.consumer.diagnosis.services.SyncLocalDataWorker;
import alrelio.android.consumer.localNotification.LocalNotificationWorker;
import alrelio.android.consumer.warrantyregistration.boot.FirstBootWorker;

/**
 * Injects the background work: the workers that WorkManager runs and the messaging service.
 */
public interface AppComponent {
    void inject(FirstBootWorker firstBootWorker);

    void inject(DiagnosisWorker diagnosisWorker);

    void inject(SyncLocalDataWorker syncLocalDataWorker);

    void inject(MyFirebaseMessagingService myFirebaseMessagingService);

    void inject(LocalNotificationWorker localNotificationWorker);
}
