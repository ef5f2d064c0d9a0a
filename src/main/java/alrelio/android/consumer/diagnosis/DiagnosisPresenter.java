/*
 * Builds diagnosis payloads, posts them through ApiClient, and reacts to each outcome by its
 * request tag. submitDiagnosis and submitWithDates both go through sendDiagnosisResults. That
 * method stamps a timestamp, labels the type and source, and picks the QR, special-mode or
 * standard results endpoint; sendUserEvents posts to a fourth endpoint. Every request except the
 * QR post carries CreatedDate and Params as extras, so the failure and error handlers can save the
 * payload as pending through DiagnosisUtils. Every response, failure or error first wakes any
 * thread waiting on DiagnosisWorker.lock and then dispatches on the tag.
 */
package alrelio.android.consumer.diagnosis;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import alrelio.android.consumer.R;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.DiagnosisResultData;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.DiagnosisResultResponse;
import alrelio.android.consumer.diagnosis.services.DiagnosisWorker;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.util.DateFormatter;
import alrelio.android.consumer.util.DiagnosisUtils;
import alrelio.android.consumer.util.EventBus;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * Diagnosis Presenter
 */
public class DiagnosisPresenter extends DiagnosisContracts.DiagnosisTrackingBase {

    /**
     * Holds the same object as the BaseCallback handed to the superclass, kept under its narrower
     * type so the diagnosis-specific callbacks can be called on it.
     */
    private final DiagnosisContracts.DiagnosisView view;

    public DiagnosisPresenter(ApiDataSource dataSource, BaseRepository repository,
                       BaseCallback callback, Context context) {
        super(dataSource, repository, callback, context);
        // Throws ClassCastException if the callback does not implement DiagnosisView.
        view = (DiagnosisContracts.DiagnosisView) callback;
    }

    /**
     * Sends a "Diagnostics Initiated" event that describes the default device product; it does
     * nothing when tracking is disabled, when there is no default product, or when origin is null
     * or empty.
     */
    @Override
    void trackInitiated(AnalyticsTracker tracker, String type, String origin) {
        if (AppConfig.trackingDisabled) {
            return;
        }
        ConsumerProduct product = AlrelioApp.getDefaultDeviceProduct();
        if (product == null) {
            return;
        }
        if (TextUtils.isEmpty(origin)) {
            return;
        }
        HashMap<String, Object> props = new HashMap<>();
        props.put("Category", product.getProductSubcategoryName());
        props.put("Brand", product.getBrandName());
        props.put("Product", product.getConsumerProductName());
        props.put("Type", type);
        props.put("Origin", origin);
        tracker.track(props, "Diagnostics Initiated");
    }

    /**
     * Sends a "Diagnostics" event with product details plus stage and status; unlike
     * trackInitiated, it does not require either string to be non-empty.
     */
    @Override
    void trackStatus(AnalyticsTracker tracker, String stage, String status) {
        if (AppConfig.trackingDisabled) {
            return;
        }
        ConsumerProduct product = AlrelioApp.getDefaultDeviceProduct();
        if (product == null) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("Category", product.getProductSubcategoryName());
        data.put("Brand", product.getBrandName());
        data.put("Product", product.getConsumerProductName());
        data.put("Status", status);
        data.put("Stage", stage);
        tracker.track(data, "Diagnostics");
    }

    /**
     * Submits with an empty extra-data map. A diagnosisId other than -1 combined with a
     * tradeInRequestID of -1 sends the upload to the QR endpoint.
     */
    public void submitDiagnosis(int consumerId, ArrayList<DiagnosisFeature> data,
                                int diagnosisMode, int diagnosisOrigin, boolean userPrompt,
                                int diagnosisId, int tradeInRequestID, String jobsheetNumber, String mirrorTestReferenceID, boolean hasSpecialModes) {
        sendDiagnosisResults(consumerId, data, diagnosisMode, diagnosisOrigin, userPrompt,
                new HashMap<>(), diagnosisId, tradeInRequestID, jobsheetNumber, mirrorTestReferenceID, hasSpecialModes);
    }

    /**
     * Returns true when any of the six AppConfig special-mode flags is set, which sends
     * submitWithDates uploads to postDiagnosisData instead of postDiagnosisResults.
     */
    public boolean hasSpecialMode() {
        return AppConfig.firstSpecialMode || AppConfig.secondSpecialMode || AppConfig.thirdSpecialMode
                || AppConfig.fourthSpecialMode || AppConfig.fifthSpecialMode || AppConfig.sixthSpecialMode;
    }

    /**
     * Null dates are left out of the extra data rather than sent as nulls. diagnosisId and
     * tradeInRequestID are fixed at -1, so this path never reaches the QR endpoint.
     */
    public void submitWithDates(int consumerId, ArrayList<DiagnosisFeature> data, int type, int source, boolean isUserPrompt, String firstBootDate, String simActivationDate) {
        HashMap<String, Object> parameters = new HashMap<>();
        if (firstBootDate != null)
            parameters.put("FirstBootDate", firstBootDate);
        if (simActivationDate != null)
            parameters.put("SimActivationDate", simActivationDate);

        sendDiagnosisResults(consumerId, data, type, source, isUserPrompt, parameters, -1, -1, null,
                null, hasSpecialMode());
    }

    private void sendDiagnosisResults(int consumerId, ArrayList<DiagnosisFeature> data,
                                      int diagnosisMode, int diagnosisOrigin, boolean userPrompt, HashMap<String, Object> dataPoints, int diagnosisId, int tradeInRequestID, String jobsheetNumber, String mirrorTestReferenceID, boolean hasSpecialModes) {

        Logger.i("diagnosis", "results called");
        // One timestamp, with milliseconds and a numeric zone offset such as +0530, is used for
        // both the payload and the extras, so results saved as pending keep the time of
        // submission.
        String date = DateFormatter.format(Calendar.getInstance(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", context);

        HashMap<String, Object> deviceData = DiagnosisUtils.buildDeviceData(data, dataPoints);

        deviceData.put("CreatedDate", date);
        String type;
        String source;
        // Mode 1 gives "Full Diagnosis"; mode 2 and any other value fall through default into
        // "Custom Diagnosis".
        switch (diagnosisMode) {
            case 1:
                type = "Full Diagnosis";
                break;
            default:
            case 2:
                type = "Custom Diagnosis";
                break;
        }
        // Origins 2 and 3 also prefix the type. For example, mode 1 with origin 2 yields type
        // "Remotely Initiated Full Diagnosis" and source "Remotely Initiated". An unknown origin
        // leaves the type unchanged and sends an empty source.
        switch (diagnosisOrigin) {
            case 1:
                source = "User Initiated";
                break;
            case 2:
                source = "Remotely Initiated";
                type = "Remotely Initiated " + type;
                break;
            case 3:
                source = "Boot Initiated";
                type = "Boot Initiated " + type;
                break;
            default:
                source = "";
        }

        deviceData.put("type", type);
        deviceData.put("diagnosisSource", source);
        deviceData.put("userPrompted", userPrompt);

        // The reference and jobsheet keys are added only when the value is non-null and non-empty;
        // otherwise they are left out of the payload.
        if (!TextUtils.isEmpty(mirrorTestReferenceID)) {
            deviceData.put("MirrorTestReferenceID", mirrorTestReferenceID);
        }
        if (!TextUtils.isEmpty(jobsheetNumber)) {
            deviceData.put("JobsheetNumber", jobsheetNumber);
        }

        // formedData becomes the request body, while deviceData itself goes into the extras as
        // Params so the failure handlers can store it as pending.
        HashMap<String, Object> formedData = DiagnosisUtils.buildRequestParams(deviceData, context, consumerId);

        HashMap<String, Object> methodParam = new HashMap<>();
        methodParam.put("CreatedDate", date);
        methodParam.put("Params", deviceData);
        methodParam.put("TradeInRequestID", tradeInRequestID);

        // A QR code diagnosis without a trade-in request goes to the QR endpoint
        if (diagnosisId != -1 && tradeInRequestID == -1) {
            // The QR post attaches no extras, which is why the QR branches in the failure and
            // error handlers never read them.
            postQrResults(formedData, diagnosisId);
        } else if (hasSpecialModes) {
            // A special-mode upload answers with a DiagnosisResultData whose UUID reaches
            // onDiagnosisCompleted; a standard upload reports through onDiagnosisSaved instead.
            ApiClient.request("postDiagnosisData", apiService.postDiagnosisData(formedData), disposables, this, methodParam);
        } else {
            ApiClient.request("postDiagnosisResults", apiService.postDiagnosisResults(formedData), disposables, this, methodParam);
        }
    }

    /**
     * Passes an empty extra-data map and adds the optional dates straight into the built device
     * data. On success it triggers retrySync; on failure or error it saves the payload as pending
     * user events.
     */
    public void sendUserEvents(int consumerId, ArrayList<DiagnosisFeature> data, String firstBootDate, String simActivationDate) {

        HashMap<String, Object> dataPoints = new HashMap<>();

        String date = DateFormatter.format(Calendar.getInstance(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", context);

        HashMap<String, Object> deviceData = DiagnosisUtils.buildDeviceData(data, dataPoints);
        deviceData.put("CreatedDate", date);
        if (firstBootDate != null)
            deviceData.put("FirstBootDate", firstBootDate);
        if (simActivationDate != null)
            deviceData.put("SimActivationDate", simActivationDate);

        HashMap<String, Object> formedData = DiagnosisUtils.buildRequestParams(deviceData, context, consumerId);

        HashMap<String, Object> methodParams = new HashMap<>();
        methodParams.put("CreatedDate", date);
        methodParams.put("Params", deviceData);
        ApiClient.request("sendUserEvents", apiService.sendUserEvents(formedData), disposables, this, methodParams);
    }

    /**
     * Adds QrCodeID to the caller's map before posting. No extras are attached, so nothing is
     * saved as pending if this post fails.
     */
    public void postQrResults(HashMap<String, Object> data, int diagnosisId) {
        data.put("QrCodeID", diagnosisId);
        ApiClient.request("postQrDiagnosisResults", apiService.postQrDiagnosisResults(data), disposables, this);
    }

    /**
     * Both branches post the same completion event with true; connectivity only changes the log
     * line.
     */
    private void startSyncIfOnline() {
        if (NetworkUtils.isConnected(context)) {
            Logger.i("startSync worker");
            EventBus.post("doiagnosisServiceCompleted", true);
        } else {
            Logger.i("stop monitoring: NETWORK OFF");
            EventBus.post("doiagnosisServiceCompleted", true);
        }

    }

    /**
     * Only clears the shared disposables collection that every ApiClient.request in this class
     * registers with.
     */
    @Override
    public void detach() {
        disposables.clear();
    }

    /**
     * Reads the CreatedDate and Params extras placed there by sendDiagnosisResults and stores them
     * as pending results; both casts assume exactly those types.
     */
    private void onResultsNotPosted(HashMap<String, Object> extras) {
        Logger.d("diagnosis", "results not posted");
        String createdDate = (String) extras.get("CreatedDate");
        HashMap<String, Object> data = (HashMap<String, Object>) extras.get("Params");
        DiagnosisUtils.savePendingResults(data, createdDate);
    }

    /**
     * Called after user events post successfully; it only re-posts the completion event through
     * startSyncIfOnline.
     */
    private void retrySync() {
        startSyncIfOnline();
    }

    /**
     * When a user-event post fails, stores the payload as pending user events and then posts the
     * completion event anyway.
     */
    private void onSyncFailed(HashMap<String, Object> data) {
        Logger.i("sync failed");
        String createdDate = (String) data.get("CreatedDate");
        HashMap<String, Object> params = (HashMap<String, Object>) data.get("Params");
        DiagnosisUtils.savePendingUserEvents(params, createdDate);
        startSyncIfOnline();
    }

    /**
     * Does the same storage as onResultsNotPosted, but is reached from onError instead of
     * onFailure and does not log.
     */
    private void onResultsFailed(HashMap<String, Object> data) {
        String createdDate = (String) data.get("CreatedDate");
        HashMap<String, Object> params = (HashMap<String, Object>) data.get("Params");
        DiagnosisUtils.savePendingResults(params, createdDate);
    }

    private void onSyncError(HashMap<String, Object> data) {
        Logger.i("sync error");
        String createdDate = (String) data.get("CreatedDate");
        HashMap<String, Object> params = (HashMap<String, Object>) data.get("Params");
        DiagnosisUtils.savePendingUserEvents(params, createdDate);
        startSyncIfOnline();
    }

    @Override
    public void onSuccess(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        // Wake the worker waiting for this response
        if (DiagnosisWorker.lock != null) {
            // notifyAll must be called while holding the lock's monitor, or Java throws
            // IllegalMonitorStateException; the null check skips the wake-up when no lock exists.
            synchronized (DiagnosisWorker.lock) {
                DiagnosisWorker.lock.notifyAll();
            }
        }
        // The tags match the names passed to ApiClient.request, so a renamed tag silently falls
        // through every case.
        switch (tag) {
            case "sendUserEvents":
                retrySync();
                break;
            case "postDiagnosisResults":
                if (response != null && response.getData() != null) {
                    if (response.getData() instanceof DiagnosisResultResponse) {
                        view.onDiagnosisSaved(((DiagnosisResultResponse)response.getData()).getDiagnosisId());
                    }
                }
                break;
            case "postDiagnosisData":
                DiagnosisResultData ts = (DiagnosisResultData) response.getData();
                onDataPosted(ts);
                break;
            case "postQrDiagnosisResults":
                Logger.d("diagnosis", "qr results posted");
                // On success the QR response is only logged as JSON; the view is not told.
                String json = new Gson().toJson(response.getData());
                Logger.d(json);
                break;
        }
    }

    /**
     * A null payload ends quietly, with no view callback.
     */
    private void onDataPosted(DiagnosisResultData ts) {
        if (ts != null) {
            view.onDiagnosisCompleted(ts.getDiagnosisUUID());
        }
    }

    @Override
    public void onFailure(String tag, AlrelioResponse response, HashMap<String, Object> extras) {
        if (DiagnosisWorker.lock != null) {
            synchronized (DiagnosisWorker.lock) {
                DiagnosisWorker.lock.notifyAll();
            }
        }
        // These branches mirror onError: user events are saved and the completion event re-posted,
        // results are saved as pending, and QR failures are only logged.
        switch (tag) {
            case "sendUserEvents":
                onSyncFailed(extras);
                break;
            case "postDiagnosisResults":
            case "postDiagnosisData":
                onResultsNotPosted(extras);
                break;
            case "postQrDiagnosisResults":
                Logger.d("qr results not posted");
                break;
        }
    }

    @Override
    public void onError(String tag, Throwable error, HashMap<String, Object> extras) {
        if (DiagnosisWorker.lock != null) {
            synchronized (DiagnosisWorker.lock) {
                DiagnosisWorker.lock.notifyAll();
            }
        }
        switch (tag) {
            case "sendUserEvents":
                onSyncError(extras);
                break;
            case "postDiagnosisResults":
            case "postDiagnosisData":
                onResultsFailed(extras);
                break;
            case "postQrDiagnosisResults":
                // Of these branches, only the QR error shows a message directly.
                view.showMessage(context.getString(R.string.something_went_wrong), true);
                Logger.d("qr results error");
                break;
        }
        // The superclass error handling runs for every tag, after the diagnosis-specific branch.
        super.onError(tag, error, extras);
    }
}
