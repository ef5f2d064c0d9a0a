/*
 * A WorkManager worker that injects a DiagnosisResultSyncer and starts one sync pass. It
 * implements SyncView so it can act as the syncer's view, and its onCompleted posts the same
 * EventBus event the syncer uses when no view is attached.
 */
package alrelio.android.consumer.diagnosis.services;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.orhanobut.logger.Logger;

import alrelio.android.consumer.AppComponentImpl;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.activity.ActivityModule;
import alrelio.android.consumer.util.EventBus;

/**
 * Runs one sync pass through DiagnosisResultSyncer and returns Result.success() regardless of what the
 * pass does.
 */
public class SyncLocalDataWorker extends Worker implements SyncLocalDataContract.SyncView {
    /**
     * Filled by injectDependencies and null before it runs.
     */
    DiagnosisResultSyncer syncer;

    public SyncLocalDataWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    private void injectDependencies() {
        AppComponentImpl.builder()
                .appComponent(((AlrelioApp) getApplicationContext()).getComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public Result doWork() {
        Logger.d("SyncLocalDataWorker doWork");
        // Must run before syncNext, which would otherwise be called on a null syncer.
        injectDependencies();
        // Further records are sent from the syncer's response callbacks.
        syncer.syncNext();
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void hideDialog() {
    }

    @Override
    public void showStatus(String msg, boolean isFailure) {
    }

    @Override
    public void onCompleted() {
        // The event name matches the one DiagnosisResultSyncer posts when it has no view, so
        // listeners see one signal either way.
        EventBus.post("doiagnosisServiceCompleted", true);
    }
}
