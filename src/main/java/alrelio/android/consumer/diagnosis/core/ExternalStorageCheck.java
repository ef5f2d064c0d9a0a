package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.StorageEvent;

/**
 * External storage (feature 9): its state, and when mounted its total and free space in GB.
 * Faulty when it is mounted read-only, can't be mounted or was removed unsafely, or is nearly full;
 * not available when there is none.
 */
public class ExternalStorageCheck extends DiagnosisCheck implements DiagnosisContracts.ExternalStoragePresenter {
    private final Context context;

    public ExternalStorageCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.context = context;
    }

    @Override
    public void start() {
        StorageEvent event = event(StorageEvent.class);
        String state = Environment.getExternalStorageState();
        File directory = context.getExternalFilesDir(null);
        int status;
        if (Environment.MEDIA_MOUNTED.equals(state) && directory != null) {
            status = InternalStorageCheck.measure(new StatFs(directory.getPath()), event);
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) || Environment.MEDIA_UNMOUNTABLE.equals(state)
                || Environment.MEDIA_NOFS.equals(state) || Environment.MEDIA_BAD_REMOVAL.equals(state)) {
            status = 2;
        } else {
            status = -1;
        }
        event.setStatus(status);
        feature.setStatus(status);
        view.onExternalStorageCheckCompleted(status == 1);
    }
}
