package alrelio.android.consumer.android.fcm;

import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import alrelio.android.consumer.AppComponentImpl;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.activity.ActivityModule;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.diagnosis.services.DiagnosisWorker;

/**
 * Push messages: a message asks for a diagnosis of the device without the user (a remote run unless
 * its data names another source), which DiagnosisWorker runs in the background. The data carries
 * the worker's input keys; customDiagnosisTests holds category names separated by commas.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    DataStore dataStore;

    @Override
    public void onCreate() {
        super.onCreate();
        // No presenter reports to this service.
        AppComponentImpl.builder()
                .appComponent(((AlrelioApp) getApplicationContext()).getComponent())
                .activityModule(new ActivityModule(null))
                .build()
                .inject(this);
    }

    @Override
    public void onNewToken(String token) {
        dataStore.putString("pushToken", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String tests = data.get("customDiagnosisTests");
        Data input = new Data.Builder()
                .putStringArray("customDiagnosisTests", TextUtils.isEmpty(tests) ? new String[0] : tests.split(","))
                .putBoolean("isDiagnosisUserPrompted", Boolean.parseBoolean(data.get("isDiagnosisUserPrompted")))
                .putInt("diagnosisSourceKey", number(data.get("diagnosisSourceKey"), 2))
                .putInt("diagnosisType", number(data.get("diagnosisType"), 1))
                .build();
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(DiagnosisWorker.class).setInputData(input).build());
    }

    private static int number(String value, int fallback) {
        return TextUtils.isEmpty(value) ? fallback : Integer.parseInt(value);
    }
}
