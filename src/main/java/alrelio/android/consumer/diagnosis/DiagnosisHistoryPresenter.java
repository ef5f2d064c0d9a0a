/*
 * Loads a consumer's diagnosis history and hands the view a list, an availability flag and a
 * message. loadDiagnosisData sends a request tagged "getDiagnosisData". On success the response
 * overwrites the Hawk key "diagnosisLocal" and is shown. On failure an empty list is shown. On
 * error the list cached under that key is shown instead. loadLocalHistory reads the same key on
 * the io scheduler and shows it on the ui scheduler. Each of these paths hides the progress
 * indicator before showing anything.
 */
package alrelio.android.consumer.diagnosis;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import alrelio.android.consumer.R;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisData;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.util.DeviceInfo;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

public class DiagnosisHistoryPresenter extends DiagnosisContracts.DiagnosisHistoryBase {

    private final DiagnosisContracts.DiagnosisHistoryView view;

    DiagnosisHistoryPresenter(ApiDataSource apiDataSource, BaseRepository baseRepository, BaseCallback view, Context context) {
        super(apiDataSource, baseRepository, view, context);

        // The cast requires the passed callback to implement DiagnosisHistoryView, otherwise
        // construction throws ClassCastException.
        this.view = (DiagnosisContracts.DiagnosisHistoryView) view;
    }

    public void loadDiagnosisData(int consumerId, DeviceInfo deviceProfile) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConsumerID", consumerId);

        // ProductUniqueID is sent only when it is non-empty. DownloadedDeviceUniqueKey is always
        // sent, even if it is null.
        if (!TextUtils.isEmpty(deviceProfile.getProductUniqueId())) {
            params.put("ProductUniqueID", deviceProfile.getProductUniqueId());
        }

        params.put("DownloadedDeviceUniqueKey", deviceProfile.getDeviceUniqueKey());
        // The tag given here must match the case labels in onSuccess, onFailure and onError, or
        // the response is only used to hide progress.
        disposables.add(ApiClient.request("getDiagnosisData", apiService.getDiagnosisData(params), super.disposables, this));
    }

    @Override
    void loadLocalHistory() {
        this.view.showProgress();
        // The cache read runs off the main thread. Progress is shown before the read starts and
        // hidden in showLocalHistory.
        disposables.add(Flowable.fromCallable((Callable<ArrayList<DiagnosisData>>) DiagnosisHistoryPresenter::readLocalDiagnosis)
                .subscribeOn(disposables.io())
                .observeOn(disposables.ui())
                .subscribe(this::showLocalHistory));
    }

    private static ArrayList<DiagnosisData> readLocalDiagnosis() throws Exception {
        // A missing key becomes an empty list, which shows the no-past-records message.
        ArrayList<DiagnosisData> dDataList = (ArrayList<DiagnosisData>) Hawk.get("diagnosisLocal");
        return dDataList == null ? new ArrayList<>() : dDataList;
    }

    private void showLocalHistory(ArrayList<DiagnosisData> list) throws Exception {
        Logger.i("Loading local");

        this.view.hideProgress();
        if (list != null) {
            if (list.size() == 0) {
                showHistory(list, false, "Don't have past records for diagnosis.");
            } else {
                showHistory(list, true, "");
            }
        } else {
            showHistory(null, false, "Failed to get diagnosis history.");
        }
    }

    private void handleHistoryResponse(AlrelioResponse<ArrayList<DiagnosisData>> response) {
        // The cache is overwritten with whatever data arrives, before the emptiness check below.
        Hawk.put("diagnosisLocal", response.getData());

        // Null data and an empty list both count as unavailable and get the no-past-records
        // message.
        boolean isDataAvailable = response.getData() != null && response.getData().size() > 0;
        showHistory(response.getData(), isDataAvailable, isDataAvailable ? "" : "Don't have past records for diagnosis.");
    }

    private void showHistory(ArrayList<DiagnosisData> data, boolean isDataAvailable, String message) {
        this.view.showHistoryData(data, isDataAvailable, message);
    }

    @Override
    public void onSuccess(String apiTag, AlrelioResponse response, HashMap<String, Object> params) {
        hideLoadingAndShowError(false);
        switch (apiTag) {
            case "getDiagnosisData":
                handleHistoryResponse(response);
                break;
        }
    }

    @Override
    public void onFailure(String apiTag, AlrelioResponse response, HashMap<String, Object> params) {
        hideLoadingAndShowError(false);
        switch (apiTag) {
            case "getDiagnosisData":
                // Unlike onError, a failure response shows an empty list rather than the cached
                // history.
                this.showHistory(new ArrayList<>(), false, "Failed to get diagnosis history.");
                break;
        }
    }

    @Override
    public void onError(String apiTag, Throwable error, HashMap<String, Object> params) {
        // The base class handles the error first, then the cached list is shown.
        super.onError(apiTag, error, params);
        hideLoadingAndShowError(false);
        switch (apiTag) {
            case "getDiagnosisData":
                // Fall back to the locally cached history
                ArrayList<DiagnosisData> dDataList = (ArrayList<DiagnosisData>) Hawk.get("diagnosisLocal");
                if (dDataList != null) {
                    if (dDataList.size() == 0) {
                        showHistory(dDataList, false, "Don't have past records for diagnosis.");
                    } else {
                        showHistory(dDataList, true, "");
                    }
                } else {
                    showHistory(null, false, "Failed to get diagnosis history.");
                }
                break;
        }
    }

    /**
     * Every call in this class passes false, so it only hides progress.
     */
    private void hideLoadingAndShowError(boolean showError) {
        this.view.hideProgress();
        if (showError) {
            this.view.showMessage(context.getString(R.string.something_went_wrong), true);
        }
    }
}
