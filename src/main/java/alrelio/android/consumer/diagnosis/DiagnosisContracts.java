/*
 * Declares the contracts of the diagnosis feature: DiagnosisView and the other BaseCallback-based
 * views receive results, while abstract BasePresenter subclasses and small per-check presenter
 * interfaces do the work. DiagnosisPresenter links the two sides. It extends DiagnosisTrackingBase
 * and casts the callback it is built with to DiagnosisView. It then reports saved or completed
 * diagnoses back through that view. Most per-check interfaces offer a start, and several pair it
 * with a stop; speakNumber, per its comment, reports back through onNumberSpoken.
 */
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

public interface DiagnosisContracts {

    /**
     * Whatever BaseCallback is given to DiagnosisPresenter's constructor must also implement this
     * interface, because the constructor casts it and throws ClassCastException otherwise.
     */
    interface DiagnosisView extends BaseCallback {

        void onSimCheckCompleted();

        void onHotspotEnabled();

        void onFingerprintCompleted();

        void onFingerprintNotDetected();

        void onProximityNotDetected();

        void onProximityCompleted();

        void onVibrationReady();

        void onVibratorUnavailable();

        void onRecordingFinished();

        void onVoiceNotRecorded();

        void onEarphoneDetected();

        void onEarphoneNotDetected();

        void onUsbDetected();

        void onSimCardsMissing(int missingType);

        /**
         * DiagnosisPresenter calls this after postDiagnosisResults succeeds, but only when the
         * response data is a DiagnosisResultResponse; any other payload produces no callback.
         */
        void onDiagnosisSaved(String diagnosisId);

        void showFingerprintSettingsPrompt(String title, String message);

        void addResultFeatures(ArrayList<DiagnosisFeature> features);

        void onPhoneSignalCheckCompleted(boolean result);

        void onUsbNotDetected();

        void onVolumeButtonsNotDetected();

        void onVolumeButtonsDetected();

        void onBrightnessChanged();

        /**
         * Typed as Activity rather than Context, so callers can use Activity-only APIs on the
         * result.
         */
        Activity getActivityContext();

        void onVibrationFinished(int expectedCount);

        /**
         * DiagnosisPresenter passes the UUID returned after diagnosis data is posted.
         */
        void onDiagnosisCompleted(String uniqueId);

        void onBatteryCheckCompleted(boolean result);

        void onNumberSpoken(int number);

        void onLocationFetched(String address, boolean success);

        void onBluetoothCheckCompleted(boolean result);

        void onWifiCheckCompleted(boolean result);

        void onRamCheckCompleted(boolean result);

        void onInternalStorageCheckCompleted(boolean result);

        void onExternalStorageCheckCompleted(boolean result);

        void onCpuCheckCompleted(boolean result);

        void onSensorCheckCompleted(boolean result);

        void onLocationFailed();

        /**
         * Whether the GPS or the network location provider is enabled.
         */
        boolean isLocationEnabled();

        void onFlashlightToggled();
    }

    /**
     * Adds no methods to BaseCallback, so a view typed as this needs only the base callbacks.
     */
    interface DiagnosisBaseView extends BaseCallback {}

    interface QrDiagnosisView extends BaseCallback {

        void showQrResult(TradeInRequest request, QrData response);

        void showQrError(String message);

        void showQrStatus(String message, boolean isError);
    }

    /**
     * The constructor and processQrData are package-private, so only classes in this package can
     * subclass it and implement the abstract method.
     */
    abstract class QrDiagnosisBase extends BasePresenter {

        QrDiagnosisBase(ApiDataSource apiDataSource, BaseRepository baseRepository, BaseCallback baseCallback, Context context) {
            super(apiDataSource, baseRepository, baseCallback, context);
        }

        /**
         * extras is an open key-value map passed along with the scanned data and the trade-in
         * request.
         */
        abstract void processQrData(QrData data, TradeInRequest tradeInRequest, HashMap<String, Object> extras);
    }

    interface DiagnosisHistoryView extends BaseCallback {

        void showHistoryData(List<DiagnosisData> history, boolean isDataAvailable, String text);
    }

    /**
     * Uses the same package-private pattern as QrDiagnosisBase, so subclasses must live in this
     * package to implement loadLocalHistory.
     */
    abstract class DiagnosisHistoryBase extends BasePresenter {

        DiagnosisHistoryBase(ApiDataSource apiDataSource, BaseRepository baseRepository, BaseCallback baseCallback, Context context) {
            super(apiDataSource, baseRepository, baseCallback, context);
        }

        abstract void loadLocalHistory();
    }

    /**
     * From here on the per-check presenters are plain interfaces with no BasePresenter base, so
     * each implementation chooses its own wiring to the view.
     */
    interface PhoneSignalPresenter {

        void start();
    }

    interface EarphonePresenter {

        void start();

        void stop();
    }

    interface BatteryPresenter {

        void start();
    }

    interface VibrationPresenter {

        void prepare();

        void startVibration();

        void stopVibration();

        boolean isVibrating();
    }

    interface MicrophonePresenter {

        void startRecording();

        void stopPlaying();

        void release();

        void playRecording();

        boolean isPlaying();
    }

    interface VolumeButtonPresenter {

        void startTimer();

        void stop();

        void finishTest();
    }

    /**
     * Besides start and stop, callers can read a boolean connection flag through isConnected and a
     * ChargingEvent through getEvent.
     */
    interface UsbPresenter {

        void start();

        boolean isConnected();

        void stop();

        ChargingEvent getEvent();
    }

    interface SimPresenter {

        void start(boolean interactive);
    }

    interface BluetoothPresenter {

        void start(int sourceKey);
    }

    interface WifiPresenter {

        /**
         * interactive: a person is there to be asked; sourceKey: the origin of the run (1 user).
         */
        void start(boolean interactive, int sourceKey);
    }

    interface RamPresenter {

        void start();
    }

    interface LocationPresenter {

        void handleNoNetwork();

        void fetchLocation(boolean withAddress);

        void requestGpsEnable();
    }

    interface FingerprintPresenter {

        void start();

        void stop();
    }

    interface SensorPresenter {

        void stop();

        void start(boolean waitForReadings);
    }

    interface ProximityPresenter {

        void start();

        void stop();
    }

    interface InternalStoragePresenter {

        void start();
    }

    interface SpeakerPresenter {

        void stop();

        /**
         * Speaks a two-digit number with the screen's TextToSpeech; onNumberSpoken reports it.
         */
        void speakNumber(TextToSpeech textToSpeech);
    }

    interface ExternalStoragePresenter {

        void start();
    }

    /**
     * Base class of DiagnosisPresenter; both tracking hooks are package-private and abstract, so
     * they can only be implemented and called from within this package.
     */
    abstract class DiagnosisTrackingBase extends BasePresenter {

        DiagnosisTrackingBase(ApiDataSource apiDataSource, BaseRepository baseRepository, BaseCallback baseCallback, Context context) {
            super(apiDataSource, baseRepository, baseCallback, context);
        }

        /**
         * In DiagnosisPresenter, nothing is tracked unless origin is non-empty, while trackStatus
         * has no such check.
         */
        abstract void trackInitiated(AnalyticsTracker tracker, String type, String origin);

        /**
         * stage and status are passed straight through as event properties.
         */
        abstract void trackStatus(AnalyticsTracker tracker, String stage, String status);
    }

    interface CpuPresenter {

        void start();
    }

    interface FlashlightPresenter {

        void start();
    }

    interface BrightnessPresenter {

        void start();
    }
}
