// Placeholder, not a stand-in: the first commit's DiagnosisWorker (src/main/java, same package) is
// still left out of the build (its issue brings it in later). DiagnosisPresenter wakes the worker
// through its lock, so until then this holds only that member. Delete this file when the real
// worker joins the build (the compiler reports the duplicate class otherwise).
package alrelio.android.consumer.diagnosis.services;

public class DiagnosisWorker {
    public static final Object lock = new Object();
}
