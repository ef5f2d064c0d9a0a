package alrelio.android.consumer.diagnosis;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.mvp.BasePresenter;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.data.source.ApiDataSource;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.QrData;
import alrelio.android.consumer.diagnosis.models.events.ChargingEvent;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisData;
import alrelio.android.consumer.diagnosis.tradeIn.models.TradeInRequest;

/**
 * Contracts shared by the diagnosis screens and their presenters. The abstract bases have
 * package-private constructors, so subclasses must live in this package.
 */
public interface DiagnosisContracts {

    interface DiagnosisView extends BaseCallback {

        void showLoading();

        void hideLoading();

        void showResults();

        void showEmptyState();

        void showRetryButton();

        void hideRetryButton();

        void showMessage();

        void startDiagnosis();

        void stopDiagnosis();

        void showPermissionDialog();

        void requestPermissions();

        void showSyncStatus();

        void hideSyncStatus();

        void showPercentProgress(int progress);

        void showTitle(String title);

        void showDetail(String summaryText, String imageUrl);

        void showFeatures(ArrayList<DiagnosisFeature> diagnosisFeatures);

        void setBusy(boolean busy);

        void showCompleteScreen();

        void showSummary();

        void dismissDialog();

        void showRating();

        /**
         * Lets a presenter reach the hosting Activity, for example to request permissions or show
         * dialogs.
         */
        Activity getHostActivity();

        void setStepCount(int size);

        /**
         * DiagnosisPresenter passes the UUID returned after diagnosis data is posted, not an error
         * text.
         */
        void showError(String diagnosisUUID);

        void setRefreshing(boolean refreshing);

        void showCountdown(int duration);

        void showStatus(String message, boolean isError);

        void setButtonsEnabled(boolean enabled);

        void setScanEnabled(boolean enabled);

        void setTestEnabled(boolean enabled);

        void setChargingEnabled(boolean enabled);

        void setSoundEnabled(boolean enabled);

        void setVibrateEnabled(boolean enabled);

        void setNetworkEnabled(boolean enabled);

        void clearResults();

        /**
         * Allows callers to skip UI updates while the screen is paused.
         */
        boolean isPaused();

        void refreshView();
    }

    interface DiagnosisBaseView extends BaseCallback {}

    interface QrDiagnosisView extends BaseCallback {

        void showQrResult(TradeInRequest request, QrData response);

        void showQrError(String message);

        void showQrStatus(String message, boolean isError);
    }

    abstract class QrDataBase extends BasePresenter {

        QrDataBase(ApiDataSource apiDataSource, BaseRepository baseRepository, BaseCallback baseCallback, Context context) {
            super(apiDataSource, baseRepository, baseCallback, context);
        }

        /**
         * The extras are the map that was passed along with the request that produced this QR
         * data.
         */
        abstract void processQrData(QrData data, TradeInRequest tradeInRequest, HashMap<String, Object> extras);
    }

    interface DiagnosisHistoryView extends BaseCallback {

        void showHistoryData(List<DiagnosisData> diagnosisFeatures, boolean isDeviceOn, String text);
    }

    abstract class DiagnosisStepBase extends BasePresenter {

        DiagnosisStepBase(ApiDataSource apiDataSource, BaseRepository baseRepository, BaseCallback baseCallback, Context context) {
            super(apiDataSource, baseRepository, baseCallback, context);
        }

        abstract void runStep();
    }

    interface ReadyListener {

        void onReady();
    }

    interface ConfirmListener {

        void onConfirm();

        void onDismiss();
    }

    interface DismissListener {

        void onDismissed();
    }

    interface ScanStateCallbacks {

        void onScanStarted();

        void onScanFinished();

        void onScanCancelled();

        boolean isScanning();
    }

    interface TestRunnerCallbacks {

        void onTestStarted();

        void onTestFinished();

        void onTestSkipped();

        void onTestRetry();

        boolean isTestRunning();
    }

    interface StepCallbacks {

        void onStart();

        void onStop();

        void onCancel();
    }

    interface ChargingStateListener {

        void onChargingStarted();

        boolean isCharging();

        void onChargingStopped();

        ChargingEvent getChargingEvent();
    }

    interface BooleanResultListener {

        void onResult(boolean success);
    }

    interface IndexListener {

        void onIndexSelected(int index);
    }

    interface ProgressListener {

        /**
         * Reports whether the step succeeded along with its progress value.
         */
        void onProgress(boolean success, int progress);
    }

    interface SimpleActionListener {

        void onAction();
    }

    interface ItemActionListener {

        void onRefresh();

        void onSelectionChanged(boolean selected);

        void onReset();
    }

    interface StartStopListener {

        void onBegin();

        void onEnd();
    }

    interface ToggleCallbacks {

        void onActivate();

        void onToggle(boolean on);
    }

    interface PlayPauseListener {

        void onPlay();

        void onPause();
    }

    interface FinishListener {

        void onFinished();
    }

    interface TtsCallbacks {

        void onTtsReady();

        /**
         * Hands over the TextToSpeech instance once it is created, before onTtsReady.
         */
        void onTtsInit(TextToSpeech textToSpeech);
    }

    interface OnRetryListener {

        void onRetry();
    }

    abstract class DiagnosisTrackingBase extends BasePresenter {

        DiagnosisTrackingBase(ApiDataSource apiDataSource, BaseRepository baseRepository, BaseCallback baseCallback, Context context) {
            super(apiDataSource, baseRepository, baseCallback, context);
        }

        /**
         * type and origin are passed straight through as event properties. An empty origin
         * suppresses the event in DiagnosisPresenter.
         */
        abstract void trackInitiated(AnalyticsTracker tracker, String type, String origin);

        /**
         * The parameter names here differ from the implementation. DiagnosisPresenter treats the
         * second argument as the stage and the third as the status.
         */
        abstract void trackStatus(AnalyticsTracker tracker, String type, String origin);
    }

    interface OnCompleteListener {

        void onComplete();
    }

    interface CancelListener {

        void onCancel();
    }

    interface SkipListener {

        void onSkipped();
    }
}
