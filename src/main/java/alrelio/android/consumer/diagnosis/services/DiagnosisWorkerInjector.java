/*
 * Each static method writes one dependency into a DiagnosisWorker by direct field assignment,
 * which needs those fields to be visible from this package.
 */
package alrelio.android.consumer.diagnosis.services;

import android.content.Context;

import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.diagnosis.DiagnosisPresenter;

/**
 * Sets the diagnosis worker's members straight into its fields.
 */
public final class DiagnosisWorkerInjector {
    public static void injectContext(DiagnosisWorker instance, Context context) {
        instance.context = context;
    }

    public static void injectDataStore(DiagnosisWorker instance, DataStore dataStore) {
        instance.dataStore = dataStore;
    }

    /**
     * The presenter lands in the field named resultPoster.
     */
    public static void injectDiagnosisPresenter(DiagnosisWorker instance, DiagnosisPresenter resultPoster) {
        instance.resultPoster = resultPoster;
    }
}
