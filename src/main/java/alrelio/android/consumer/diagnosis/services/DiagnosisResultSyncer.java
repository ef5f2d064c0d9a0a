/*
 * Uploads locally saved diagnosis results and then monitoring records to the server, one record
 * per request. syncNext takes the next pending record from DiagnosisUtils and sends it through
 * ApiClient under a tag. onSuccess and onFailure use that tag to delete the matching record and
 * call syncNext again, so the chain repeats until both stores report synced. A missing network or
 * onError ends the pass through notifyCompleted, which tells the attached view or, when there is
 * none, posts an EventBus event.
 */
package alrelio.android.consumer.diagnosis.services;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.util.HashMap;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.util.DiagnosisUtils;
import alrelio.android.consumer.util.EventBus;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

public class DiagnosisResultSyncer extends SyncLocalDataContract.SyncPresenter {
    private final SyncLocalDataContract.SyncView listener;

    DiagnosisResultSyncer(ApiDataSource dataSource, BaseRepository repository, BaseCallback listener, Context context) {
        super(dataSource, repository, listener, context);
        // A non-null listener that is not a SyncView makes this cast throw ClassCastException; a
        // null listener passes through and makes notifyCompleted fall back to EventBus.
        this.listener = (SyncLocalDataContract.SyncView) listener;
    }

    // Sends one pending diagnosis result, or else one pending monitoring record, per call
    @Override
    void syncNext() {
        Logger.d("Syncing next result");
        Logger.d("THREAD ID" + " : " + Thread.currentThread().getId());
        // Every pending diagnosis result is sent before any monitoring record is looked at.
        if (!DiagnosisUtils.isDiagnosisDataSynced()) {
            HashMap<String, Object> rstObj = DiagnosisUtils.getLastSavedDiagnosisResult();
            if (rstObj != null) {
                // Without a network the pass ends here and the record stays stored for a later
                // pass.
                if (NetworkUtils.isNetworkAvailable(context))
                    postResults(rstObj);
                else
                    notifyCompleted();
            } else {
                // A null record still counts as pending, so it is deleted and the next one is
                // checked by recursing.
                DiagnosisUtils.deleteLastDiagnosisResult();
                syncNext();
            }
        } else if (DiagnosisUtils.isMonitoringDataSynced()) {
            notifyCompleted();
        } else {
            HashMap<String, Object> monitoringData = DiagnosisUtils.getLastSavedMonitoringResult();
            if (monitoringData != null) {
                if (NetworkUtils.isNetworkAvailable(context))
                    sendEvents(monitoringData);
                else
                    notifyCompleted();
            } else {
                DiagnosisUtils.deleteLastMonitoringResult();
                syncNext();
            }
        }
        Logger.i("syncing data done");
    }

    private void notifyCompleted() {
        if (listener != null)
            listener.onCompleted();
        else {
            EventBus.post("doiagnosisServiceCompleted", true);
        }
    }

    private void postResults(HashMap<String, Object> rstLst) {
        // The tag string must match the case labels in onSuccess, onFailure and onError, or the
        // response is ignored.
        ApiClient.request("postDiagnosisResults", apiService.postDiagnosisResults(rstLst), disposables, this);
    }

    private void sendEvents(HashMap<String, Object> rstLst) {
        ApiClient.request("sendUserEvents", apiService.sendUserEvents(rstLst), disposables, this);
    }

    @Override
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> result) {
        switch (tag) {
            case "sendUserEvents":
                DiagnosisUtils.deleteLastMonitoringResult();
                syncNext();
                break;
            case "postDiagnosisResults":
                DiagnosisUtils.deleteLastDiagnosisResult();
                syncNext();
                break;
        }
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> result) {
        // A failed response is handled like a success: the record is deleted and the next one is
        // sent, so it is not retried.
        switch (tag) {
            case "sendUserEvents":
                DiagnosisUtils.deleteLastMonitoringResult();
                syncNext();
                break;
            case "postDiagnosisResults":
                DiagnosisUtils.deleteLastDiagnosisResult();
                syncNext();
                break;
        }
    }

    @Override
    public void onError(String tag, Throwable throwable, HashMap<String, Object> params) {
        // super.onError only runs when a view is attached.
        if (listener != null) super.onError(tag, throwable, params);
        // Neither case deletes the record, so it is still pending on the next pass.
        switch (tag) {
            case "sendUserEvents":
                Logger.i("sync error");
                notifyCompleted();
                break;
            case "postDiagnosisResults":
                Logger.i("post diagnosis data error");
                notifyCompleted();
                break;
        }

    }
}
