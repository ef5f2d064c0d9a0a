package alrelio.android.consumer.diagnosis.services;

/**
 * Sets the resend worker's syncer straight into its field.
 */
public final class SyncLocalDataWorkerInjector {
    public static void injectDiagnosisResultSyncer(SyncLocalDataWorker instance, DiagnosisResultSyncer syncer) {
        instance.syncer = syncer;
    }
}
