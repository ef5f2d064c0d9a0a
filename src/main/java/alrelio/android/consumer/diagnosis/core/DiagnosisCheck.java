package alrelio.android.consumer.diagnosis.core;

import android.os.Handler;
import android.os.Looper;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;

/**
 * What every check of a diagnosis run shares: its feature, whose status and event it fills (status
 * 1 completed, 2 faulty, 0 skipped, 3 could not test, -1 not available), the view it reports to
 * (the diagnosis screen, or the worker that runs checks without one), and the main thread's
 * handler for what it waits on.
 */
abstract class DiagnosisCheck {
    final DiagnosisFeature feature;
    final DiagnosisContracts.DiagnosisView view;
    final Handler handler = new Handler(Looper.getMainLooper());

    DiagnosisCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view) {
        this.feature = feature;
        this.view = view;
    }

    /**
     * The feature's event as the given model; a new one is set on the feature when it holds none
     * of that model.
     */
    <T> T event(Class<T> model) {
        if (!model.isInstance(feature.getEvent())) {
            try {
                feature.setEvent(model.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return model.cast(feature.getEvent());
    }
}
