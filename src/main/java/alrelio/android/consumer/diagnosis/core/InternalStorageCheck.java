package alrelio.android.consumer.diagnosis.core;

import android.os.Environment;
import android.os.StatFs;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.StorageEvent;

/**
 * Internal storage (feature 8): total and free space in GB of the data partition. Faulty when less
 * than a tenth is free; could not be tested when the size can't be read.
 */
public class InternalStorageCheck extends DiagnosisCheck implements DiagnosisContracts.InternalStoragePresenter {

    public InternalStorageCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view) {
        super(feature, view);
    }

    @Override
    public void start() {
        StorageEvent event = event(StorageEvent.class);
        int status = measure(new StatFs(Environment.getDataDirectory().getPath()), event);
        event.setStatus(status);
        feature.setStatus(status);
        view.onInternalStorageCheckCompleted(status == 1);
    }

    /**
     * Fills total and available space; 1 with at least a tenth free, 2 with less, 3 with no size.
     */
    static int measure(StatFs stats, StorageEvent event) {
        long total = stats.getBlockCountLong() * stats.getBlockSizeLong();
        long available = stats.getAvailableBlocksLong() * stats.getBlockSizeLong();
        if (total <= 0) {
            return 3;
        }
        event.setTotal(gigabytes(total));
        event.setAvailable(gigabytes(available));
        return available * 10 < total ? 2 : 1;
    }

    /**
     * Bytes as GB with two decimals.
     */
    static double gigabytes(long bytes) {
        return Math.round(bytes / 1073741824.0 * 100) / 100.0;
    }
}
