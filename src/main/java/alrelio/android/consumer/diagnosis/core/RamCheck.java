package alrelio.android.consumer.diagnosis.core;

import android.app.ActivityManager;
import android.content.Context;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.StorageEvent;

/**
 * RAM (feature 7): total and available memory in GB from ActivityManager. Faulty when the system
 * reports that memory is low; could not be tested when no total is reported.
 */
public class RamCheck extends DiagnosisCheck implements DiagnosisContracts.RamPresenter {
    private final Context context;

    public RamCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.context = context;
    }

    @Override
    public void start() {
        StorageEvent event = event(StorageEvent.class);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        int status;
        if (memory.totalMem <= 0) {
            status = 3;
        } else {
            event.setTotal(InternalStorageCheck.gigabytes(memory.totalMem));
            event.setAvailable(InternalStorageCheck.gigabytes(memory.availMem));
            status = memory.lowMemory ? 2 : 1;
        }
        event.setStatus(status);
        feature.setStatus(status);
        view.onRamCheckCompleted(status == 1);
    }
}
