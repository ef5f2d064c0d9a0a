/*
 * Runs a chosen sequence of device hardware tests one at a time in a scrolling list, then submits
 * the results and either opens a result screen or returns a result to the caller. onCreate
 * inflates a row per feature into featureMap and builds featureFactory, which supplies one
 * presenter per test; startNextFeature walks featureIds and dispatches on the feature id. Each
 * test ends through showFeatureResult, completeCurrentFeature or skipCurrentFeature, and all three
 * call startNextFeature again, so the run is a chain of callbacks rather than a loop. A non-null
 * presenter field marks the running test for lifecycle handling, and diagnosisStopped halts every
 * delayed step.
 */
package alrelio.android.consumer.diagnosis;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.DiagnosisComponent;
import alrelio.android.consumer.DiagnosisComponentImpl;
import alrelio.android.consumer.R;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.android.module.AndroidModules;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.bottomSheet.model.BottomSheetModel;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.common.config.DiagnosisPermissions;
import alrelio.android.consumer.common.location.PermissionPresenter;
import alrelio.android.consumer.crackdetection.CrackScreenIntroActivity;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.NetworkEvent;
import alrelio.android.consumer.diagnosis.models.events.StatusEvent;
import alrelio.android.consumer.diagnosis.models.events.WifiEvent;
import alrelio.android.consumer.diagnosis.services.EarphonePluggedReceiver;
import alrelio.android.consumer.diagnosis.tradeIn.models.TradeInRequest;
import alrelio.android.consumer.upgrade.deviceCondition.DeviceConditionActivity;
import alrelio.android.consumer.util.EventBus;
import alrelio.android.consumer.util.BottomSheetUtils;
import alrelio.android.consumer.util.DiagnosisUtils;
import alrelio.android.consumer.util.DialogUtils;
import alrelio.android.consumer.util.FeatureListWrapper;
import alrelio.android.consumer.util.PermissionUtil;
import alrelio.android.consumer.util.dialog.DialogActions;

/**
 * Serves as the view for DiagnosisPresenter and for every per-test presenter, receives the
 * text-to-speech engine's init callback, and is told by EarphonePluggedReceiver when an earphone
 * is unplugged. Tests report back in three ways: presenter callbacks on this class, bottom sheet
 * buttons routed through dialogListener by sheet id, and child activity results routed through
 * onActivityResult by request code.
 */
public class DiagnosisActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        DiagnosisContracts.DiagnosisView, EarphonePluggedReceiver.Listener {

    /**
     * Public and static, so one value is shared by every instance. resetState sets it to false at
     * creation. In this class it is only read when sheet 421 gets its primary button: true gives
     * status 2 and false gives status -1.
     */
    public static boolean isUserInsertAnySim;
    /**
     * Instruction text of the volume button test. It is found in startVolumeButtonFeature and
     * rewritten by updateVolumeIcon as the expected key switches between up and down.
     */
    private TextView tvVolumeInstructions;
    /**
     * The single text watcher on the vibration count field. onVibrationFinished and startVibration
     * remove it before a new one is added, so only the latest expected count is ever checked.
     */
    private VibrationInputWatcher vibrationWatcher;
    /**
     * Watchers for the two speaker digit fields. onNumberSpoken creates them with the number just
     * spoken. playSpeakerNumber and verifySpeakerNumber remove them before the fields are cleared
     * or checked.
     */
    private DigitInputWatcher leftDigitWatcher;
    private DigitInputWatcher rightDigitWatcher;
    /**
     * Press counters for the volume button test. dispatchKeyEvent keeps each one between 0 and 2.
     */
    private int volumeUpCount;
    private int volumeDownCount;
    /**
     * Set when the matching counter reaches 2. Down presses are counted only after
     * volumeUpPressedTwice is set, and up presses stop counting once volumeDownPressedTwice is
     * set.
     */
    private boolean volumeUpPressedTwice;
    private boolean volumeDownPressedTwice;
    /**
     * True from a press of the vibration start button until onVibrationFinished.
     * onWindowFocusChanged uses it to restart a vibration run that onPause stopped.
     */
    private boolean vibrationStarted;
    private AppCompatSeekBar speakerSeekBar;
    /**
     * Features to run. resetState creates an empty list, and readIntentExtras replaces it with the
     * list from the launch intent.
     */
    private ArrayList<DiagnosisFeature> selectedFeatures;
    /**
     * Features keyed by id, kept in insertion order, which is also the run order. A second feature
     * with an id already present replaces the stored value but keeps the first one's position; its
     * view has already been added to the layout.
     */
    private LinkedHashMap<Integer, DiagnosisFeature> featureMap;
    /**
     * Snapshot of featureMap's keys, taken after inflation and indexed by featureIndex. For
     * example, keys put as 3, 15, 7 give featureIds {3, 15, 7}.
     */
    private Integer[] featureIds;
    /**
     * Features sent with submitDiagnosis. The list holds, in order, anything added by
     * addResultFeatures while tests run, then every featureMap value once the last test is done,
     * then usbEventFeature if the USB test started.
     */
    private ArrayList<DiagnosisFeature> resultFeatures;
    /**
     * Built once featureMap is complete. Each get...Check call returns the presenter for one test.
     */
    private DiagnosisComponent featureFactory;
    private int diagnosisSourceKey;
    private int diagnosisType;
    /**
     * Position in featureIds of the running test. It starts at -1, and startNextFeature increments
     * it before use, so the first call runs index 0.
     */
    private int featureIndex;
    private boolean isUserPrompted;
    /**
     * Set by quitDiagnosis and onDestroy. Every delayed runnable and most late callbacks check it,
     * so nothing advances or opens a sheet once the screen is leaving.
     */
    private boolean diagnosisStopped;
    /**
     * Lets the first onResume after onCreate pass without restarting tests, because
     * startNextFeature has just started the first one.
     */
    private boolean skipFirstResume;
    /**
     * True between onResume and onPause. The Wi-Fi, fingerprint and proximity tests start only
     * while it is true; onResume starts the latter two again later.
     */
    private boolean isActive;
    /**
     * Set when the touch screen test is skipped or returns a result. onResume then stops
     * re-checking the overlay permission for that test.
     */
    private boolean touchScreenHandled;
    /**
     * Reference returned by the crack screen activity. It is passed to submitDiagnosis and put on
     * the result intent in finishWithResult.
     */
    private String mirrorTestReferenceId;
    private DiagnosisContracts.PhoneSignalPresenter featureTwoPresenter;
    private DiagnosisContracts.BatteryPresenter featureThreePresenter;
    /**
     * Headset plug receiver. In this class only showEarphonePluggedDialog registers it, and only
     * while an earphone is connected. It is unregistered and cleared on unplug, on the skip button
     * of sheet 420, on quit and on destroy.
     */
    private EarphonePluggedReceiver earphoneReceiver;
    /**
     * True once playback of the microphone recording has begun. onPause and onWindowFocusChanged
     * use it to hide the recording indicator or restart playback.
     */
    private boolean isPlayingRecording;
    private LocationManager locationManager;
    /**
     * Extra result entry, created each time the USB test starts. It takes the USB presenter's
     * event on skip, on detection or on the answer to sheet 20, and is appended after the
     * featureMap values.
     */
    private DiagnosisFeature usbEventFeature;
    private String jobsheetNumber;
    private String source;
    private String screenTag;
    /**
     * Extras of an upgrade launch. They are passed on to the result screen only when screenTag
     * matches DeviceConditionActivity.SCREEN_TAG.
     */
    private HashMap<String, Object> upgradeData;
    /**
     * How many selected features are hidden. It shapes the progress bar maximum and the toolbar
     * total.
     */
    private int hiddenFeatureCount;
    /**
     * Count of hidden features already started. startNextFeature subtracts it from featureIndex so
     * the toolbar numbers only visible tests.
     */
    private int hiddenFeaturesStarted;
    private DiagnosisContracts.BluetoothPresenter featureFourPresenter;
    private DiagnosisContracts.LocationPresenter locationPresenter;
    private DiagnosisContracts.WifiPresenter wifiPresenter;
    private DiagnosisContracts.RamPresenter featureSevenPresenter;
    private DiagnosisContracts.InternalStoragePresenter featureEightPresenter;
    private DiagnosisContracts.ExternalStoragePresenter featureNinePresenter;
    private DiagnosisContracts.CpuPresenter featureTenPresenter;
    private DiagnosisContracts.SimPresenter simPresenter;
    private DiagnosisContracts.FlashlightPresenter flashlightPresenter;
    private DiagnosisContracts.SpeakerPresenter speakerPresenter;
    private DiagnosisContracts.EarphonePresenter earphonePresenter;
    private DiagnosisContracts.SensorPresenter featureTwelvePresenter;
    private DiagnosisContracts.FingerprintPresenter fingerprintPresenter;
    private DiagnosisContracts.VibrationPresenter vibrationPresenter;
    private DiagnosisContracts.ProximityPresenter proximityPresenter;
    private DiagnosisContracts.MicrophonePresenter microphonePresenter;
    private DiagnosisContracts.VolumeButtonPresenter volumeButtonPresenter;
    private DiagnosisContracts.UsbPresenter usbPresenter;
    private DiagnosisContracts.BrightnessPresenter brightnessPresenter;
    /**
     * Feature whose test is running. Every callback and sheet handler acts on it, and onDestroy
     * clears it.
     */
    private DiagnosisFeature currentFeature;
    /**
     * Volume hint text. initSpeaker chooses the earpiece or loudspeaker variant, and
     * startSpeakerFeature shows it.
     */
    private String speakerVolumeMessage;
    private TextView speakerVolumeMsg;
    private TextView consumerAddressText;
    private TextView gpsErrorText;
    private TextToSpeech textToSpeech;
    private ViewGroup currentFeatureView;
    /**
     * Tracks analytics events and submits the final results. onDestroy clears it.
     */
    DiagnosisPresenter presenter;
    Picasso picasso;
    @BindView(R.id.llDiagnosis)
    LinearLayout llDiagnosis;
    TradeInRequest tradeInRequest;
    AudioManager audioManager;
    @BindView(R.id.pbDiagnosis)
    ProgressBar pbDiagnosis;
    /**
     * Sentences for the microphone test, loaded once in resetState. One is picked at random each
     * time the test starts.
     */
    private String[] microphoneTexts;
    /**
     * The one bottom sheet on screen. showBottomSheet dismisses any sheet still showing before
     * building a new one. onResume and onWindowFocusChanged skip restarts while a sheet is
     * showing, so a test does not run behind a question.
     */
    private Dialog bottomSheetDialog;
    /**
     * Shared button handler for every bottom sheet built in this class. It switches on the tag,
     * and its cases match the ids set on the models here.
     */
    private DialogActions.DialogListener dialogListener;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    private LinearLayout speakerLayout;
    private LinearLayout vibrationLayout;
    private EditText firstDigitInput;
    private EditText secondDigitInput;
    private EditText vibrationInput;
    /**
     * Set when a microphone recording finishes, which turns the next press of Done into playback.
     * onVoiceNotRecorded resets it.
     */
    private boolean recordingDone;
    private ImageView volumeImage;
    /**
     * Stays -1 when the launch gives no QR code id.
     */
    private int qrCodeIdValue = -1;
    /**
     * Stays -1 when there is no trade-in request. Any other value makes shouldShowResultScreen
     * return true.
     */
    private int tradeInIdValue = -1;

    /**
     * Builds the launch intent for a trade-in run, using the keys that readIntentExtras reads. No
     * UpgradeData or screenTag extra is added, so upgradeData and screenTag stay null and
     * shouldShowResultScreen returns true through the empty tag.
     */
    public static Intent createTradeInIntent(Context context, ArrayList<DiagnosisFeature> features,
            boolean isUserPrompted, int diagnosisSourceKey, int diagnosisType, int qrCodeId,
            TradeInRequest tradeInRequest, String jobsheetNumber, String source) {
        Intent intent = new Intent(context, DiagnosisActivity.class);
        intent.putExtra("selected_diagnosis_array", features);
        intent.putExtra("isDiagnosisUserPrompted", isUserPrompted);
        intent.putExtra("diagnosisSourceKey", diagnosisSourceKey);
        intent.putExtra("diagnosisType", diagnosisType);
        intent.putExtra("QrCodeID", qrCodeId);
        intent.putExtra("TradeInRequest", tradeInRequest);
        intent.putExtra("jobsheetNumber", jobsheetNumber);
        intent.putExtra("Source", source);
        return intent;
    }

    /**
     * Builds the launch intent for an upgrade run. No TradeInRequest is added, so tradeInIdValue
     * stays -1, and screenTag alone decides whether the result screen opens or a result goes back
     * to the caller.
     */
    public static Intent createUpgradeIntent(Context context, ArrayList<DiagnosisFeature> features,
            boolean isUserPrompted, int diagnosisSourceKey, int diagnosisType, int qrCodeId, String jobsheetNumber,
            String source, HashMap<String, Object> upgradeData, String screenTag) {
        Intent intent = new Intent(context, DiagnosisActivity.class);
        intent.putExtra("selected_diagnosis_array", features);
        intent.putExtra("isDiagnosisUserPrompted", isUserPrompted);
        intent.putExtra("diagnosisSourceKey", diagnosisSourceKey);
        intent.putExtra("diagnosisType", diagnosisType);
        intent.putExtra("jobsheetNumber", jobsheetNumber);
        intent.putExtra("Source", source);
        intent.putExtra("QrCodeID", qrCodeId);
        intent.putExtra("UpgradeData", upgradeData);
        intent.putExtra("screenTag", screenTag);
        return intent;
    }

    /**
     * The steps run in a fixed order. resetState creates the list that readIntentExtras clears.
     * readIntentExtras fills selectedFeatures before the toolbar counter and inflation use it.
     * Inflation builds featureIds and featureFactory before startNextFeature reads them. The
     * dialog listener exists before any test can show a sheet. diagnosisType 1 is tracked as
     * "Full" and any other value as "Custom".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_diagnosis);
        // Set before any test runs, so the earphone check has a manager to query even before a
        // speaker test refreshes it.
        audioManager = (AudioManager) context.getSystemService("audio");
        Logger.d("DiagnosisActivity onCreate");
        // resetState runs first because readIntentExtras calls clear() on selectedFeatures, which
        // needs the list resetState creates.
        resetState();
        readIntentExtras();
        updateToolbar();
        initTextToSpeech();
        inflateFeatureViews();
        initDialogListener();
        // featureIndex is still -1 here, so this call tracks nothing and starts the first feature.
        startNextFeature();
        presenter.trackInitiated(analytics, diagnosisType == 1 ? "Full" : "Custom", source);
    }

    /**
     * When the window regains focus, for example after a sheet, the settings screen or the
     * notification shade closes, the running audio test re-checks Do Not Disturb. The else-if
     * chain handles only one test: vibration first, then speaker, then microphone. Each DND check
     * is skipped while a sheet is showing, so the DND sheet is not stacked on itself or on another
     * sheet.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.d("DiagnosisActivity onWindowFocusChanged " + hasFocus);
        if (hasFocus) {
            if (vibrationPresenter != null) {
                // Vibration stops before the DND sheet appears, and the early return keeps the
                // restart below from running.
                if (isDndModeOn() && (bottomSheetDialog == null || !bottomSheetDialog.isShowing())) {
                    vibrationPresenter.stopVibration();
                    showDndDialog();
                    return;
                }
                // onPause stops vibration but leaves vibrationStarted set, so a run interrupted
                // that way starts again here.
                if (vibrationStarted && !vibrationPresenter.isVibrating()) {
                    startVibration();
                }
            } else if (speakerPresenter != null) {
                if (isDndModeOn() && (bottomSheetDialog == null || !bottomSheetDialog.isShowing())) {
                    showDndDialog();
                    return;
                }
                updateVolumeWarning();
            } else if (microphonePresenter != null) {
                if (isDndModeOn() && (bottomSheetDialog == null || !bottomSheetDialog.isShowing())) {
                    // Under DND only playback is stopped. A recording in progress, or a finished
                    // recording that is not playing, is left alone.
                    if (recordingDone && isPlayingRecording) {
                        currentFeature.setUpViewVisibility(currentFeature.getRlRecordingRed(), 8);
                        microphonePresenter.stopPlaying();
                        showDndDialog();
                    }
                } else if (recordingDone && isPlayingRecording && !microphonePresenter.isPlaying()) {
                    currentFeature.setUpViewVisibility(currentFeature.getRlRecordingRed(), 0);
                    microphonePresenter.playRecording();
                }
                updateVolumeWarning();
            }
        }
    }

    /**
     * Copies the launch extras into fields. When an extra is absent the defaults are: prompted
     * true, source key 1, type 1, QR code id -1. The progress bar maximum counts only visible
     * tests; when the list returned by FeatureListWrapper is empty it is hiddenFeatureCount + 1.
     * For example, 10 selected features with 3 hidden give a maximum of 7, and startNextFeature
     * adds 1 for each visible test.
     */
    @SuppressWarnings("unchecked")
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedFeatures.clear();
            // getParcelableArrayListExtra returns null when the extra is absent.
            // inflateFeatureViews checks for a null list.
            selectedFeatures = intent.getParcelableArrayListExtra("selected_diagnosis_array");
            isUserPrompted = intent.getBooleanExtra("isDiagnosisUserPrompted", true);
            diagnosisSourceKey = intent.getIntExtra("diagnosisSourceKey", 1);
            diagnosisType = intent.getIntExtra("diagnosisType", 1);
            tradeInRequest = (TradeInRequest) intent.getParcelableExtra("TradeInRequest");
            qrCodeIdValue = intent.getIntExtra("QrCodeID", -1);
            jobsheetNumber = intent.getStringExtra("jobsheetNumber");
            source = intent.getStringExtra("Source");
            hiddenFeatureCount = DiagnosisUtils.getHiddenFeatureCount(selectedFeatures);
            pbDiagnosis.setMax(((ArrayList) FeatureListWrapper.of(selectedFeatures, new ArrayList()).get()).isEmpty()
                    ? hiddenFeatureCount + 1 : selectedFeatures.size() - hiddenFeatureCount);
            // The trade-in id feeds tradeInIdValue, which goes to submitDiagnosis and decides
            // shouldShowResultScreen.
            if (tradeInRequest != null) {
                tradeInIdValue = tradeInRequest.getTradeInId();
            } else {
                tradeInIdValue = -1;
            }
            // upgradeData is only assigned when the extra exists. It therefore stays null for
            // trade-in launches, and onCrackScreenStartClicked relies on that to choose between
            // "Upgrade" and source.
            if (intent.getSerializableExtra("UpgradeData") != null) {
                upgradeData = (HashMap<String, Object>) intent.getSerializableExtra("UpgradeData");
            }
            // Null for trade-in launches, which makes shouldShowResultScreen return true.
            screenTag = intent.getStringExtra("screenTag");
        }
    }

    @Override
    protected void inject(ActivityComponent component) {
        component.inject(this);
    }

    /**
     * Puts every flag, counter and collection back to its starting value before the launch extras
     * are read. isUserInsertAnySim is static, so clearing it here stops a value from an earlier
     * instance from carrying into this run.
     */
    private void resetState() {
        isActive = true;
        touchScreenHandled = false;
        diagnosisStopped = false;
        featureIndex = -1;
        selectedFeatures = new ArrayList<>();
        resultFeatures = new ArrayList<>();
        featureMap = new LinkedHashMap<>();
        recordingDone = false;
        volumeUpCount = 0;
        volumeDownCount = 0;
        hiddenFeatureCount = 0;
        hiddenFeaturesStarted = 0;
        isPlayingRecording = false;
        volumeUpPressedTwice = false;
        volumeDownPressedTwice = false;
        isUserPrompted = true;
        diagnosisSourceKey = 1;
        diagnosisType = 1;
        skipFirstResume = true;
        vibrationStarted = false;
        featureThreePresenter = null;
        featureFourPresenter = null;
        locationPresenter = null;
        wifiPresenter = null;
        featureSevenPresenter = null;
        featureEightPresenter = null;
        featureNinePresenter = null;
        featureTenPresenter = null;
        simPresenter = null;
        flashlightPresenter = null;
        speakerPresenter = null;
        earphonePresenter = null;
        featureTwelvePresenter = null;
        fingerprintPresenter = null;
        vibrationPresenter = null;
        proximityPresenter = null;
        microphonePresenter = null;
        volumeButtonPresenter = null;
        usbPresenter = null;
        bottomSheetDialog = null;
        dialogListener = null;
        brightnessPresenter = null;
        earphoneReceiver = null;
        usbEventFeature = null;
        isUserInsertAnySim = false;
        // Read from resources once per run, so each microphone test only draws an index.
        microphoneTexts = getResources().getStringArray(R.array.strArrMicrophoneTest);
    }

    /**
     * Called from onCreate while featureIndex is still -1, so the counter reads (0/total) until
     * the first visible test calls setToolbarTitle with its own index.
     */
    private void updateToolbar() {
        setToolbarTitle(featureIndex);
    }

    /**
     * Builds "Full diagnosis" or "Custom diagnosis" with an "(n/total)" counter. n is index + 1,
     * and total is worked out as in readIntentExtras. For example, featureIndex 4 after one hidden
     * test has started gives index 3; with 10 features of which 3 are hidden, the title ends in
     * "(4/7)". In minimal UI only the title is shown.
     */
    private void setToolbarTitle(int index) {
        String title = getString(diagnosisType == 1 ? R.string.full_diagnosis : R.string.custom_diagnosis);
        String counter = new StringBuilder().append("(").append(index + 1).append("/")
                .append(((ArrayList) FeatureListWrapper.of(selectedFeatures, new ArrayList()).get()).isEmpty()
                        ? hiddenFeatureCount + 1 : selectedFeatures.size() - hiddenFeatureCount)
                .append(")").toString();
        if (!TextUtils.isEmpty(counter) && !AppConfig.isMinimalUi) {
            setupToolbar(title + " " + counter, R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back);
        } else {
            setupToolbar(title, R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back);
        }
    }

    /**
     * Inflates every selected feature's layout, binds its views to the feature and applies its
     * configured name. Hidden features are bound and put in featureMap but not added to
     * llDiagnosis, so they run without a row on screen. featureFactory receives the finished map
     * and this activity, which is how presenters reach the features and report back.
     */
    private void inflateFeatureViews() {
        llDiagnosis.removeAllViews();
        ArrayList<DiagnosisFeature> features = selectedFeatures;
        if (features != null) {
            for (DiagnosisFeature feature : features) {
                View view = getLayoutInflater().inflate(feature.getLayourRes(), null);
                feature.setViewGroupAndBind((ViewGroup) view);
                feature.updateFeatureNameFromConfig();
                // Only visible features get a row; hidden ones still take part in the run through
                // featureMap.
                if (!feature.getDiagnosisConfigEvent().isHidden()) {
                    llDiagnosis.addView(view);
                }
                // The map key is the feature id, so run order follows the first occurrence of each
                // id.
                featureMap.put(feature.getId(), feature);
            }
            featureIds = featureMap.keySet().toArray(new Integer[0]);
        }
        featureFactory = DiagnosisComponentImpl.builder()
                .appComponent(((AlrelioApp) getApplicationContext()).getComponent())
                .androidModules(new AndroidModules(featureMap, this)).build();
    }

    /**
     * Advances the run by one step. It first tracks the status of the feature just finished, then
     * moves featureIndex forward and starts the next test by id. Past the end it collects the
     * results and submits them. Every test path ends by calling this again, either directly or
     * after a delay.
     */
    private void startNextFeature() {
        int index = featureIndex;
        // Skipped on the first call, when featureIndex is -1. After the last test it still tracks
        // that test, before the increment moves the index out of range.
        if (index >= 0 && index < featureMap.size()) {
            DiagnosisFeature feature = featureMap.get(featureIds[featureIndex]);
            presenter.trackStatus(analytics, feature.getName(),
                    getString(DiagnosisUtils.getStatusText(feature.getStatus())));
        }
        if (++featureIndex < featureMap.size()) {
            int featureId = featureIds[featureIndex];
            currentFeature = featureMap.get(featureId);
            // Visible tests advance the progress bar and the toolbar counter. Hidden ones only
            // raise hiddenFeaturesStarted, so the counter numbers visible tests from 1. For
            // example, visible, hidden, visible gives counters 1, unchanged, 2.
            if (!currentFeature.getDiagnosisConfigEvent().isHidden()) {
                pbDiagnosis.incrementProgressBy(1);
                setToolbarTitle(featureIndex - hiddenFeaturesStarted);
            } else {
                hiddenFeaturesStarted++;
            }
            // Saved for highlighting, scrolling and loader lookup by the start methods.
            currentFeatureView = currentFeature.getBaseViewGroup();
            Logger.d("Starting Feature " + currentFeature.getName());
            // Each case starts one test. Ids 16 and 17 both go to initSpeaker, which picks
            // earpiece or loudspeaker from the feature itself.
            switch (currentFeature.getId()) {
                case 1:
                    startCrackScreenFeature();
                    break;
                case 2:
                    initFeatureTwo();
                    break;
                case 3:
                    initFeatureThree();
                    break;
                case 4:
                    initFeatureFour();
                    break;
                case 5:
                    initLocation();
                    break;
                case 6:
                    initWifi();
                    break;
                case 7:
                    initFeatureSeven();
                    break;
                case 8:
                    initFeatureEight();
                    break;
                case 9:
                    initFeatureNine();
                    break;
                case 10:
                    initFeatureTen();
                    break;
                case 11:
                    initSim();
                    break;
                case 12:
                    initFeatureTwelve();
                    break;
                case 13:
                    initFingerprint();
                    break;
                case 14:
                    initProximity();
                    break;
                case 15:
                    initVibration();
                    break;
                case 16:
                    initSpeaker();
                    break;
                case 17:
                    initSpeaker();
                    break;
                case 18:
                    initMicrophone();
                    break;
                case 19:
                    initEarphone();
                    break;
                case 20:
                    initUsb();
                    break;
                case 22:
                    initVolumeButtons();
                    break;
                case 23:
                    startTouchScreenFeature();
                    break;
                case 24:
                    startMultiTouchFeature();
                    break;
                case 25:
                    initBlankScreen();
                    break;
                case 26:
                    initBrightness();
                    break;
                case 27:
                    initBackCamera();
                    break;
                case 28:
                    initFrontCamera();
                    break;
                case 29:
                    initFlashlight();
                    break;
                default:
                    break;
            }
        } else {
            // Reached when featureIndex passes the last id. Results are appended in map order,
            // after anything addResultFeatures added earlier.
            for (Integer id : featureMap.keySet()) {
                DiagnosisFeature feature = featureMap.get(id);
                resultFeatures.add(feature);
            }
            if (usbEventFeature != null) {
                resultFeatures.add(usbEventFeature);
            }
            // A run that was quit or destroyed before this point submits nothing.
            if (!diagnosisStopped) {
                // Sends the consumer id, all results and the launch context.
                // presenter.hasSpecialMode() is read at the moment of submission.
                presenter.submitDiagnosis(consumerPreferences.getConsumerId(), resultFeatures, diagnosisType, diagnosisSourceKey,
                        isUserPrompted, qrCodeIdValue, tradeInIdValue, jobsheetNumber, mirrorTestReferenceId,
                        presenter.hasSpecialMode());
            }
        }
    }

    /**
     * Returns false only when there is no trade-in id and screenTag is non-empty and equals
     * StartDiagnosisActivity.SCREEN_TAG, ignoring case. For example, a trade-in launch has a null
     * screenTag and returns true. An upgrade launch with that tag returns false, and
     * finishWithResult then hands the result back to the caller instead.
     */
    private boolean shouldShowResultScreen() {
        return tradeInIdValue != -1 || TextUtils.isEmpty(screenTag)
                || !StartDiagnosisActivity.SCREEN_TAG.equalsIgnoreCase(screenTag);
    }

    /**
     * Puts the saved diagnosis id on the trade-in request before openResultScreen passes that
     * request on. When no result screen is due, nothing else happens here.
     */
    @Override
    public void onDiagnosisSaved(String diagnosisId) {
        if (tradeInRequest != null) {
            tradeInRequest.setReferenceId(diagnosisId);
        }
        if (shouldShowResultScreen()) {
            openResultScreen();
        }
    }

    /**
     * Opens the result screen with the collected features and flow 111, then finishes so that back
     * does not return to the finished run. Upgrade extras go along only when screenTag is the
     * DeviceConditionActivity tag. The trade-in request is passed even when it is null.
     */
    private void openResultScreen() {
        Intent intent = new Intent(context, DiagnosisResultActivity.class);
        intent.putExtra("selected_diagnosis_array", resultFeatures);
        intent.putExtra("FLOW", 111);
        if (!TextUtils.isEmpty(screenTag) && screenTag.equalsIgnoreCase(DeviceConditionActivity.SCREEN_TAG)) {
            intent.putExtra("UpgradeData", upgradeData);
            intent.putExtra("screenTag", screenTag);
        }
        intent.putExtra("TradeInRequest", tradeInRequest);
        startActivity(intent);
        // Posted before this activity finishes.
        EventBus.post("diagnosisCompleted", "DiagnosisCompleted");
        overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
        finish();
    }

    /**
     * Sets the unique id and reference "0" on the trade-in request, then either opens the result
     * screen or returns a result. The returned data is the launch intent itself, with status 2 if
     * any result failed and 1 otherwise, plus the mirror test reference and the unique id, so the
     * caller also gets its own extras back.
     */
    private void finishWithResult(String uniqueId) {
        if (tradeInRequest != null) {
            tradeInRequest.setDiagnosisUniqueId(uniqueId);
            tradeInRequest.setReferenceId("0");
        }
        if (shouldShowResultScreen()) {
            openResultScreen();
            return;
        }
        Intent intent = getIntent();
        if (DiagnosisUtils.hasFailedFeature(resultFeatures)) {
            intent.putExtra("status", 2);
        } else {
            showMessage(getString(R.string.test_successful), false);
            intent.putExtra("status", 1);
        }
        intent.putExtra("MirrorTestReferenceID", mirrorTestReferenceId);
        intent.putExtra("DiagnosisUniqueID", uniqueId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The crack screen test has no presenter. Skip is hidden here; whether the test may be skipped
     * is passed to CrackScreenIntroActivity instead. Done opens that activity with request code 1,
     * and its result lands in onCrackScreenResult.
     */
    private void startCrackScreenFeature() {
        if (currentFeature != null) {
            highlightCurrentFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setOnClickListener(view -> onCrackScreenStartClicked(view));
            }
        }
    }

    private void onCrackScreenStartClicked(View view) {
        startActivityForResult(CrackScreenIntroActivity.createIntent(context,
                upgradeData != null ? "Upgrade" : source, currentFeature.isSkippable()), 1);
    }

    /**
     * Gets the phone signal presenter from featureFactory and starts the check at once.
     */
    private void initFeatureTwo() {
        if (currentFeature != null) {
            featureTwoPresenter = featureFactory.getPhoneSignalCheck();
            startFeatureTwo();
        }
    }

    /**
     * The pattern of the automatic checks: highlight the row, bind the loader, show details and
     * loader, start the presenter, then wait for the completion callback. The loader stays up
     * until showFeatureResult hides it.
     */
    public void startFeatureTwo() {
        if (currentFeature != null && featureTwoPresenter != null) {
            highlightCurrentFeature();
            bindFeatureLoader();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureLoader(), 0);
            featureTwoPresenter.start();
        }
    }

    /**
     * The flag is not read. showFeatureResult takes the status to show from currentFeature, and
     * true asks for the longer 3 second display.
     */
    @Override
    public void onPhoneSignalCheckCompleted(boolean result) {
        showFeatureResult(true);
    }

    /**
     * There is no null check on currentFeature here, but startFeatureThree checks it before using
     * the presenter.
     */
    private void initFeatureThree() {
        featureThreePresenter = featureFactory.getBatteryCheck();
        startFeatureThree();
    }

    public void startFeatureThree() {
        if (currentFeature != null && featureThreePresenter != null) {
            highlightCurrentFeature();
            bindFeatureLoader();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureLoader(), 0);
            featureThreePresenter.start();
        }
    }

    /**
     * Ignored when the feature or the presenter has been cleared, for example by onDestroy.
     */
    @Override
    public void onBatteryCheckCompleted(boolean result) {
        if (currentFeature != null && featureThreePresenter != null) {
            showFeatureResult(true);
        }
    }

    private void initFeatureFour() {
        featureFourPresenter = featureFactory.getBluetoothCheck();
        startFeatureFour();
    }

    /**
     * Passes diagnosisSourceKey to the Bluetooth presenter and shows details. The loader is bound
     * but not made visible here.
     */
    public void startFeatureFour() {
        if (currentFeature != null && featureFourPresenter != null) {
            highlightCurrentFeature();
            bindFeatureLoader();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            featureFourPresenter.start(diagnosisSourceKey);
        }
    }

    /**
     * false gives the 2 second result display.
     */
    @Override
    public void onBluetoothCheckCompleted(boolean result) {
        showFeatureResult(false);
    }

    private void initLocation() {
        locationPresenter = featureFactory.getLocationCheck();
        startLocationFeature();
    }

    /**
     * Without network, the presenter's no-network path runs. With network, locationManager is
     * fetched before isLocationEnabled, which returns false while the manager is null. An enabled
     * provider leads to the permission request; otherwise the presenter asks for GPS to be
     * enabled, and the answer comes back in onGpsSettingsResult.
     */
    public void startLocationFeature() {
        if (currentFeature != null && locationPresenter != null) {
            highlightCurrentFeature();
            bindFeatureLoader();
            consumerAddressText = (TextView) currentFeature.getBaseViewGroup().findViewById(R.id.tvConsumerAddress);
            gpsErrorText = (TextView) currentFeature.getBaseViewGroup().findViewById(R.id.tvGpsErrorMsg);
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            if (!isConnected()) {
                locationPresenter.handleNoNetwork();
            } else {
                locationManager = (LocationManager) getSystemService("location");
                if (isLocationEnabled()) {
                    askLocationPermission();
                } else {
                    locationPresenter.requestGpsEnable();
                }
            }
        }
    }

    /**
     * All three outcomes call fetchLocation(true), so the test continues whether permission is
     * granted, denied or permanently denied.
     */
    private void askLocationPermission() {
        Logger.d("askLocationPermissionForGps");
        PermissionUtil.requestPermission(this, "android.permission.ACCESS_FINE_LOCATION", new PermissionUtil.Callback() {
            @Override
            public void onGranted() {
                locationPresenter.fetchLocation(true);
            }

            @Override
            public void onDenied() {
                locationPresenter.fetchLocation(true);
            }

            @Override
            public void onNeverAskAgain() {
                locationPresenter.fetchLocation(true);
            }
        });
    }

    /**
     * Clearing locationPresenter first stops onGpsSettingsResult from fetching again for a
     * finished test. The address is shown unless it is empty or the UI is minimal. A failed fetch
     * shows the GPS error text while the result is displayed.
     */
    @Override
    public void onLocationFetched(String address, boolean success) {
        locationPresenter = null;
        if (!TextUtils.isEmpty(address) && !AppConfig.isMinimalUi) {
            String addressText = context.getString(R.string.current_location) + ": " + address;
            consumerAddressText.setText(addressText);
        }
        if (!success) {
            gpsErrorText.setVisibility(0);
        }
        showFeatureResult(false);
    }

    /**
     * Marks the location test as skipped and clears its presenter.
     */
    @Override
    public void onLocationFailed() {
        skipCurrentFeature();
        locationPresenter = null;
    }

    /**
     * True when either the GPS or the network provider is enabled. False before
     * startLocationFeature has fetched the manager.
     */
    @Override
    public boolean isLocationEnabled() {
        LocationManager manager = this.locationManager;
        return manager != null && (manager.isProviderEnabled("gps") || this.locationManager.isProviderEnabled("network"));
    }

    /**
     * Gets the Wi-Fi presenter and starts the feature.
     */
    private void initWifi() {
        wifiPresenter = featureFactory.getWifiCheck();
        startWifiFeature();
    }

    /**
     * The actual check waits for checkWifiEnabled. When the activity is not active nothing starts
     * here; onNetworkStateChanged or a return from Wi-Fi settings calls checkWifiEnabled later.
     */
    public void startWifiFeature() {
        if (currentFeature != null && wifiPresenter != null) {
            highlightCurrentFeature();
            bindFeatureLoader();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            if (isActive) {
                checkWifiEnabled();
            }
        }
    }

    /**
     * Uses the feature id, 6 for Wi-Fi, as the sheet id. The primary button opens system settings.
     * The secondary button, offered only for skippable features, skips the test.
     */
    @Override
    public void onHotspotEnabled() {
        if (currentFeature != null && wifiPresenter != null) {
            BottomSheetModel model = new BottomSheetModel();
            model.setId(currentFeature.getId());
            model.setTitle(getString(R.string.turn_off_hotspot));
            model.setMessage(getString(R.string.turn_off_hotspot_for_wifi_diagnosis));
            if (currentFeature.isSkippable()) {
                model.setSecondaryButtonText(getString(R.string.skip));
            }
            model.setPrimaryButtonText(getString(R.string.go_to_settings));
            showBottomSheet(model);
        }
    }

    /**
     * Clearing the presenter means later network changes and settings returns leave
     * checkWifiEnabled with nothing to restart.
     */
    @Override
    public void onWifiCheckCompleted(boolean result) {
        wifiPresenter = null;
        showFeatureResult(false);
    }

    /**
     * The RAM, internal storage, external storage and CPU checks follow the same pattern as
     * startFeatureTwo, and each ends with the longer 3 second display.
     */
    private void initFeatureSeven() {
        featureSevenPresenter = featureFactory.getRamCheck();
        startFeatureSeven();
    }

    public void startFeatureSeven() {
        if (currentFeature != null && featureSevenPresenter != null) {
            highlightCurrentFeature();
            bindFeatureLoader();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            featureSevenPresenter.start();
        }
    }

    /**
     * The flag is not read; the status comes from currentFeature.
     */
    @Override
    public void onRamCheckCompleted(boolean result) {
        showFeatureResult(true);
    }

    /**
     * Internal storage check, same flow as the RAM check.
     */
    private void initFeatureEight() {
        featureEightPresenter = featureFactory.getInternalStorageCheck();
        startFeatureEight();
    }

    public void startFeatureEight() {
        if (currentFeature != null && featureEightPresenter != null) {
            highlightCurrentFeature();
            bindFeatureLoader();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            featureEightPresenter.start();
        }
    }

    @Override
    public void onInternalStorageCheckCompleted(boolean result) {
        showFeatureResult(true);
    }

    /**
     * External storage check, same flow as the RAM check.
     */
    private void initFeatureNine() {
        featureNinePresenter = featureFactory.getExternalStorageCheck();
        startFeatureNine();
    }

    public void startFeatureNine() {
        if (currentFeature != null && featureNinePresenter != null) {
            highlightCurrentFeature();
            bindFeatureLoader();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            featureNinePresenter.start();
        }
    }

    @Override
    public void onExternalStorageCheckCompleted(boolean result) {
        showFeatureResult(true);
    }

    /**
     * CPU check, same flow as the RAM check.
     */
    private void initFeatureTen() {
        featureTenPresenter = featureFactory.getCpuCheck();
        startFeatureTen();
    }

    public void startFeatureTen() {
        if (currentFeature != null && featureTenPresenter != null) {
            highlightCurrentFeature();
            bindFeatureLoader();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            featureTenPresenter.start();
        }
    }

    @Override
    public void onCpuCheckCompleted(boolean result) {
        showFeatureResult(true);
    }

    /**
     * Gets the SIM presenter. startSimFeature starts it with true, after which it either completes
     * or reports missing cards.
     */
    private void initSim() {
        simPresenter = featureFactory.getSimCheck();
        startSimFeature();
    }

    public void startSimFeature() {
        if (currentFeature != null && simPresenter != null) {
            highlightCurrentFeature();
            bindFeatureLoader();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            simPresenter.start(true);
        }
    }

    @Override
    public void onSimCheckCompleted() {
        showFeatureResult(true);
    }

    /**
     * missingType 1 or 2 builds sheet 11; any other value builds sheet 421. On sheet 11, the
     * secondary Yes sets status 2 and the primary No sets status 1. On sheet 421, Skip sets 0, and
     * Go ahead sets 2 when isUserInsertAnySim is true and -1 otherwise. Each answer writes the
     * status into a NetworkEvent and ends with showFeatureResult(true).
     */
    @Override
    public void onSimCardsMissing(int missingType) {
        BottomSheetModel model = new BottomSheetModel();
        model.setMessage(context.getString(DiagnosisUtils.getSimMissingMessage(missingType)));
        if (missingType != 1 && missingType != 2) {
            model.setId(421);
            model.setTitle(getString(R.string.sim_cards_missing));
            model.setSecondaryButtonText(getString(R.string.skip));
            model.setPrimaryButtonText(getString(R.string.go_ahead));
        } else {
            model.setId(11);
            model.setTitle(getString(R.string.sim_card_missing));
            model.setSecondaryButtonText(getString(R.string.yes));
            model.setPrimaryButtonText(getString(R.string.no));
        }
        showBottomSheet(model);
    }

    private void initFeatureTwelve() {
        featureTwelvePresenter = featureFactory.getSensorCheck();
        startFeatureTwelve();
    }

    /**
     * Started with true. While this field is non-null, onResume stops and restarts the presenter
     * and onPause stops it.
     */
    public void startFeatureTwelve() {
        if (currentFeature != null && featureTwelvePresenter != null) {
            highlightCurrentFeature();
            bindFeatureLoader();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            featureTwelvePresenter.start(true);
        }
    }

    /**
     * Clearing the presenter ends the onResume and onPause handling of this test.
     */
    @Override
    public void onSensorCheckCompleted(boolean result) {
        featureTwelvePresenter = null;
        showFeatureResult(false);
    }

    /**
     * Features added here come before the featureMap values in the submitted list, because those
     * are appended only after the last test.
     */
    @Override
    public void addResultFeatures(ArrayList<DiagnosisFeature> features) {
        resultFeatures.addAll(features);
    }

    private void initFingerprint() {
        fingerprintPresenter = featureFactory.getFingerprintCheck();
        startFingerprintFeature();
    }

    /**
     * Skip is shown from the start. The presenter starts only while the activity is active, and
     * onResume starts it again once no sheet is showing.
     */
    public void startFingerprintFeature() {
        if (currentFeature != null && fingerprintPresenter != null) {
            highlightCurrentFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onFingerprintSkipClicked(view));
            }
            if (isActive) {
                fingerprintPresenter.start();
            }
        }
    }

    /**
     * Stops and clears the presenter so onPause and onResume leave it alone, then skips the test.
     */
    private void onFingerprintSkipClicked(View view) {
        DiagnosisContracts.FingerprintPresenter fingerprint = this.fingerprintPresenter;
        if (fingerprint != null) {
            fingerprint.stop();
            this.fingerprintPresenter = null;
        }
        skipCurrentFeature();
    }

    /**
     * completeCurrentFeature reads the status already set on the feature.
     */
    @Override
    public void onFingerprintCompleted() {
        if (currentFeature != null) {
            fingerprintPresenter = null;
            completeCurrentFeature();
        }
    }

    /**
     * Sheet 10011. The primary button opens system settings. The secondary button, present only
     * for skippable features, skips the test.
     */
    @Override
    public void showFingerprintSettingsPrompt(String title, String message) {
        BottomSheetModel model = new BottomSheetModel();
        model.setId(10011);
        model.setTitle(title);
        model.setMessage(message);
        if (currentFeature.isSkippable()) {
            model.setSecondaryButtonText(getString(R.string.skip));
        }
        model.setPrimaryButtonText(getString(R.string.go_to_settings));
        showBottomSheet(model);
    }

    /**
     * Sheet 10010. Yes, on the secondary button, ends the test with status 2. No restarts
     * detection and shows skip again.
     */
    @Override
    public void onFingerprintNotDetected() {
        BottomSheetModel model = new BottomSheetModel();
        model.setId(10010);
        model.setTitle(getString(R.string.fingerprint_not_detected));
        model.setSecondaryButtonText(getString(R.string.yes));
        model.setPrimaryButtonText(getString(R.string.no));
        showBottomSheet(model);
    }

    private void initProximity() {
        proximityPresenter = featureFactory.getProximityCheck();
        startProximityFeature();
    }

    /**
     * Same flow as the fingerprint test: skip is shown at once, and detection starts only while
     * the activity is active.
     */
    public void startProximityFeature() {
        if (currentFeature != null && proximityPresenter != null) {
            highlightCurrentFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onProximitySkipClicked(view));
            }
            if (isActive) {
                proximityPresenter.start();
            }
        }
    }

    /**
     * Stops and clears the presenter before skipping, so onResume does not start it again.
     */
    private void onProximitySkipClicked(View view) {
        proximityPresenter.stop();
        proximityPresenter = null;
        skipCurrentFeature();
    }

    /**
     * The sheet id is the feature id, 14. Yes ends the test with status 2. No shows skip and
     * starts detection again.
     */
    @Override
    public void onProximityNotDetected() {
        if (currentFeature != null) {
            BottomSheetModel model = new BottomSheetModel();
            model.setId(currentFeature.getId());
            model.setTitle(getString(R.string.proximity_not_detected));
            model.setSecondaryButtonText(getString(R.string.yes));
            model.setPrimaryButtonText(getString(R.string.no));
            showBottomSheet(model);
        }
    }

    /**
     * The status is taken from the feature as the presenter left it.
     */
    @Override
    public void onProximityCompleted() {
        proximityPresenter = null;
        completeCurrentFeature();
    }

    /**
     * Only prepares the presenter. The view is set up in onVibrationReady, or the test ends in
     * onVibratorUnavailable.
     */
    private void initVibration() {
        vibrationPresenter = featureFactory.getVibrationCheck();
        vibrationPresenter.prepare();
    }

    /**
     * Binds the count input views and wires skip and Done. Done starts vibration.
     */
    @Override
    public void onVibrationReady() {
        if (currentFeature != null && vibrationPresenter != null) {
            highlightCurrentFeature();
            vibrationLayout = (LinearLayout) currentFeature.getBaseViewGroup().findViewById(R.id.llEtVibrator);
            vibrationInput = (EditText) currentFeature.getBaseViewGroup().findViewById(R.id.etRandomNumberVibrator);
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onVibrationSkipClicked(view));
            }
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setOnClickListener(view -> onVibrationStartClicked(view));
            }
        }
    }

    /**
     * Acts only while the presenter is set, so a second tap after skipping does nothing.
     */
    private void onVibrationSkipClicked(View view) {
        DiagnosisContracts.VibrationPresenter vibration = this.vibrationPresenter;
        if (vibration != null) {
            vibration.stopVibration();
            this.vibrationPresenter = null;
            hideKeyboard();
            skipCurrentFeature();
        }
    }

    /**
     * Marking the start lets onWindowFocusChanged restart a run that onPause stopped.
     */
    private void onVibrationStartClicked(View view) {
        vibrationStarted = true;
        startVibration();
    }

    /**
     * A device without a vibrator ends the test with status -1.
     */
    @Override
    public void onVibratorUnavailable() {
        if (currentFeature != null && vibrationPresenter != null) {
            vibrationPresenter = null;
            highlightCurrentFeature();
            currentFeature.setStatus(-1);
            completeCurrentFeature();
        }
    }

    /**
     * Removes the old watcher, hides the keyboard and the count input, clears the input, and hides
     * skip and Done while the device vibrates. onVibrationFinished shows them again with a new
     * watcher.
     */
    private void startVibration() {
        Logger.i("startVibration");
        VibrationInputWatcher watcher = vibrationWatcher;
        if (watcher != null) {
            EditText input = this.vibrationInput;
            if (input != null) {
                input.removeTextChangedListener(watcher);
            }
        }
        hideKeyboard();
        vibrationLayout.setVisibility(8);
        this.vibrationInput.getText().clear();
        DiagnosisFeature feature = this.currentFeature;
        if (feature != null) {
            feature.setUpViewVisibility(feature.getTvFeatureSkip(), 8);
            feature.setUpViewVisibility(feature.getBtnDone(), 8);
        }
        DiagnosisContracts.VibrationPresenter vibration = this.vibrationPresenter;
        if (vibration != null) {
            vibration.startVibration();
        }
    }

    /**
     * Ignored once the run has stopped. Re-enables the input and Done, relabels Done as "start
     * again", and attaches a fresh watcher for expectedCount, so the next entry is checked against
     * this run's count.
     */
    @Override
    public void onVibrationFinished(int expectedCount) {
        if (!diagnosisStopped && currentFeature != null) {
            vibrationStarted = false;
            vibrationInput.setEnabled(true);
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setEnabled(true);
            }
            currentFeature.setBtnDoneText(getString(R.string.start_again));
            currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            vibrationLayout.setVisibility(0);
            if (vibrationWatcher != null) {
                vibrationInput.removeTextChangedListener(vibrationWatcher);
            }
            // A new watcher per run, so each run's entry is checked against that run's
            // expectedCount.
            vibrationWatcher = new VibrationInputWatcher(expectedCount);
            vibrationInput.addTextChangedListener(vibrationWatcher);
            vibrationInput.requestFocus();
            showKeyboard(vibrationInput);
        }
    }

    /**
     * Called from the watcher once the field is non-empty. A match sets status 1, clears the
     * presenter and completes after 1 second. A mismatch shows sheet 422 after 1 second. For
     * example, expected 3 with "3" typed completes, while "4" asks whether the number was entered
     * correctly.
     */
    private void verifyVibrationCount(int expectedCount) {
        if (currentFeature != null && vibrationPresenter != null) {
            int enteredCount = Integer.parseInt(vibrationInput.getText().toString());
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
            hideKeyboard();
            if (enteredCount == expectedCount) {
                vibrationPresenter = null;
                currentFeature.setStatus(1);
                new Handler().postDelayed(() -> onVibrationVerified(), 1000L);
            } else {
                new Handler().postDelayed(() -> onVibrationMismatch(), 1000L);
            }
        }
    }

    /**
     * A delayed step, so it checks diagnosisStopped first.
     */
    private void onVibrationVerified() {
        if (!diagnosisStopped) {
            completeCurrentFeature();
        }
    }

    /**
     * A delayed step; no sheet opens once the screen is quitting.
     */
    private void onVibrationMismatch() {
        if (!diagnosisStopped) {
            showNumberMismatchDialog();
        }
    }

    /**
     * Feature ids 16 and 17 both arrive here. The feature's earpiece flag picks the presenter and
     * the hint text.
     */
    private void initSpeaker() {
        DiagnosisFeature feature = this.currentFeature;
        if (feature != null) {
            if (feature.isEarpieceSpeaker()) {
                speakerPresenter = featureFactory.getEarpieceCheck();
                speakerVolumeMessage = getString(R.string.please_keep_voice_call_volume_above_30);
            } else {
                speakerPresenter = featureFactory.getLoudspeakerCheck();
                speakerVolumeMessage = getString(R.string.please_keep_media_volume_above_30);
            }
            startSpeakerFeature();
        }
    }

    /**
     * This activity is the init listener, so onInit configures the engine once it is ready.
     */
    private void initTextToSpeech() {
        textToSpeech = new TextToSpeech(this, this);
    }

    /**
     * Sets the app locale, normal pitch and a slow rate of 0.3. A failed init is only logged.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Logger.d("onInit: 2");
            textToSpeech.setLanguage(BottomSheetUtils.getAppLocale(context));
            textToSpeech.setPitch(1.0F);
            textToSpeech.setSpeechRate(0.3F);
        } else {
            Logger.d("onInit: NOT SUCESS");
        }
    }

    /**
     * audioManager is reassigned here from context. The earphone check in playSpeakerNumber
     * uses this instance.
     */
    public void startSpeakerFeature() {
        if (currentFeature != null && speakerPresenter != null) {
            highlightCurrentFeature();
            audioManager = (AudioManager) context.getSystemService("audio");
            speakerLayout = (LinearLayout) currentFeature.getBaseViewGroup().findViewById(R.id.llEtSpeaker);
            firstDigitInput = (EditText) currentFeature.getBaseViewGroup().findViewById(R.id.etRandomNumber1);
            secondDigitInput = (EditText) currentFeature.getBaseViewGroup().findViewById(R.id.etRandomNumber2);
            speakerSeekBar = (AppCompatSeekBar) currentFeature.getBaseViewGroup().findViewById(R.id.sbSpeaker);
            speakerVolumeMsg = (TextView) currentFeature.getBaseViewGroup().findViewById(R.id.tvSpeakerVolumeMsg);
            speakerVolumeMsg.setText(speakerVolumeMessage);
            // The voice call stream is the default; the check below switches to music for the
            // loudspeaker.
            int streamType = AudioManager.STREAM_VOICE_CALL;
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            scrollToCurrentFeature();
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onSpeakerSkipClicked(view));
            }
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setOnClickListener(view -> onSpeakerDoneClicked(view));
            }
            // voice call stream for the earpiece, music stream for the loudspeaker
            if (!currentFeature.isEarpieceSpeaker()) {
                streamType = AudioManager.STREAM_MUSIC;
            }
            // The seek bar mirrors the chosen stream. Dragging it sets the stream volume and shows
            // the hint at or below 30 percent, using integer division. For example, with a maximum
            // of 15, position 4 gives 26 and shows the hint, while position 5 gives 33 and hides
            // it.
            int maxVolume = audioManager.getStreamMaxVolume(streamType);
            int streamVolume = audioManager.getStreamVolume(streamType);
            speakerSeekBar.setMax(maxVolume);
            speakerSeekBar.setProgress(streamVolume);
            // Effectively final copy of streamType for use inside the listener.
            int selectedStream = streamType;
            speakerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    Logger.d("onProgressChanged " + progress);
                    audioManager.setStreamVolume(selectedStream, progress, AudioManager.FLAG_PLAY_SOUND);
                    int volumePercentage = progress * 100 / maxVolume;
                    Logger.d("maxVolume " + maxVolume + " currentVolume " + progress
                            + " currentVolumePercentage" + volumePercentage);
                    if (volumePercentage <= 30) {
                        speakerVolumeMsg.setVisibility(0);
                    } else {
                        speakerVolumeMsg.setVisibility(8);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {}

                @Override
                public void onStopTrackingTouch(SeekBar bar) {}
            });
            // Syncs the hint with the current volume before the user touches the bar.
            updateVolumeWarning();
            if (isDndModeOn()) {
                showDndDialog();
            }
        }
    }

    /**
     * Stops speech, hides the keyboard and clears the presenter before skipping.
     */
    private void onSpeakerSkipClicked(View view) {
        DiagnosisContracts.SpeakerPresenter speaker = this.speakerPresenter;
        if (speaker != null) {
            speaker.stop();
        }
        hideKeyboard();
        this.speakerPresenter = null;
        skipCurrentFeature();
    }

    private void onSpeakerDoneClicked(View view) {
        playSpeakerNumber();
    }

    /**
     * With an earphone connected, the number is not spoken and sheet 420 asks the user to remove
     * it. Otherwise the old watchers and key listeners are removed before the fields are cleared,
     * so the clearing is not handled for the previous number. Skip, Done and the input row are
     * then hidden while the presenter speaks, and onNumberSpoken shows them again.
     */
    public void playSpeakerNumber() {
        if (audioManager != null && isEarphoneConnected()) {
            Logger.i("audioManager.isWiredHeadsetOn() " + isEarphoneConnected());
            showEarphonePluggedDialog();
        } else if (speakerPresenter != null) {
            if (leftDigitWatcher != null && rightDigitWatcher != null) {
                firstDigitInput.removeTextChangedListener(leftDigitWatcher);
                secondDigitInput.removeTextChangedListener(rightDigitWatcher);
                firstDigitInput.setOnKeyListener(null);
                secondDigitInput.setOnKeyListener(null);
                firstDigitInput.getText().clear();
                secondDigitInput.getText().clear();
                hideKeyboard();
            }
            firstDigitInput.getText().clear();
            secondDigitInput.getText().clear();
            firstDigitInput.setEnabled(true);
            secondDigitInput.setEnabled(true);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
            currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 8);
            speakerLayout.setVisibility(8);
            updateVolumeWarning();
            speakerPresenter.speakNumber(textToSpeech);
        }
    }

    /**
     * Ignored once the run has stopped. Attaches watchers that hold the spoken number, key
     * listeners for delete and back, and touch listeners that clear a field when tapped. It then
     * shows the inputs and relabels Done as "listen again", which calls playSpeakerNumber.
     */
    @Override
    public void onNumberSpoken(int number) {
        if (!diagnosisStopped && currentFeature != null) {
            firstDigitInput.requestFocus();
            showKeyboard(firstDigitInput);
            leftDigitWatcher = new DigitInputWatcher(firstDigitInput, number);
            rightDigitWatcher = new DigitInputWatcher(secondDigitInput, number);
            firstDigitInput.addTextChangedListener(leftDigitWatcher);
            secondDigitInput.addTextChangedListener(rightDigitWatcher);
            // The key listeners are separate watcher instances from the text watchers, so removing
            // one role leaves the other untouched.
            firstDigitInput.setOnKeyListener(new DigitInputWatcher(firstDigitInput, number));
            secondDigitInput.setOnKeyListener(new DigitInputWatcher(secondDigitInput, number));
            firstDigitInput.setOnTouchListener((view, event) -> onFirstDigitTouched(view, event));
            secondDigitInput.setOnTouchListener((view, event) -> onSecondDigitTouched(view, event));
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 0);
            speakerLayout.setVisibility(0);
            currentFeature.setBtnDoneText(getString(R.string.listen_again));
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setEnabled(true);
            }
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so normal focus and keyboard handling still
     * happen.
     */
    private boolean onFirstDigitTouched(View view, MotionEvent event) {
        firstDigitInput.getText().clear();
        firstDigitInput.requestFocus();
        return false;
    }

    private boolean onSecondDigitTouched(View view, MotionEvent event) {
        secondDigitInput.getText().clear();
        secondDigitInput.requestFocus();
        return false;
    }

    /**
     * Reads the live system volume, so a change made with the hardware keys shows up when this is
     * called from onWindowFocusChanged. It updates the seek bar and hint only while a speaker or
     * microphone test runs, and relies on startSpeakerFeature or startMicrophoneFeature having
     * bound those views. Features that are not earpiece speakers use the music stream.
     */
    public void updateVolumeWarning() {
        AudioManager manager = (AudioManager) getApplicationContext().getSystemService("audio");
        int streamType;
        if (currentFeature != null && currentFeature.isEarpieceSpeaker()) {
            streamType = AudioManager.STREAM_VOICE_CALL;
        } else {
            streamType = AudioManager.STREAM_MUSIC;
        }
        int streamMaxVolume = manager.getStreamMaxVolume(streamType);
        int streamVolume = manager.getStreamVolume(streamType);
        if (speakerPresenter != null || microphonePresenter != null) {
            speakerSeekBar.setProgress(streamVolume);
            int volumePercentage = streamVolume * 100 / streamMaxVolume;
            Logger.d("maxVolume " + streamMaxVolume + " currentVolume " + streamVolume
                    + " currentVolumePercentage" + volumePercentage);
            if (volumePercentage <= 30) {
                speakerVolumeMsg.setVisibility(0);
            } else {
                speakerVolumeMsg.setVisibility(8);
            }
        }
    }

    /**
     * The two fields form a two-digit number: first * 10 + second. For example, spoken 47 with 4
     * and 7 entered gives 40 + 7 = 47, which sets status 1, clears the presenter and completes
     * after 1 second. Any other pair shows sheet 422 after 1 second.
     */
    public void verifySpeakerNumber(int number) {
        if (currentFeature != null && speakerPresenter != null) {
            if (leftDigitWatcher != null && rightDigitWatcher != null) {
                firstDigitInput.removeTextChangedListener(leftDigitWatcher);
                secondDigitInput.removeTextChangedListener(rightDigitWatcher);
                firstDigitInput.setOnKeyListener(null);
                secondDigitInput.setOnKeyListener(null);
            }
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
            hideKeyboard();
            if (Integer.parseInt(firstDigitInput.getText().toString()) * 10
                    + Integer.parseInt(secondDigitInput.getText().toString()) == number) {
                currentFeature.setStatus(1);
                speakerPresenter = null;
                new Handler().postDelayed(() -> completeCurrentFeature(), 1000L);
            } else {
                new Handler().postDelayed(() -> showNumberMismatchDialog(), 1000L);
            }
        }
    }

    /**
     * Sheet 420 has only a skip button. While an earphone is connected, a headset plug receiver is
     * registered so that onEarphoneUnplugged can close the sheet and let the user press Done
     * again.
     */
    public void showEarphonePluggedDialog() {
        BottomSheetModel model = new BottomSheetModel();
        model.setId(420);
        model.setTitle(getString(R.string.earphone_plugged_in));
        model.setMessage(getString(R.string.please_remove_earphone_continue_or_skip));
        model.setPrimaryButtonText(getString(R.string.skip));
        showBottomSheet(model);
        earphoneReceiver = null;
        if (isEarphoneConnected()) {
            earphoneReceiver = new EarphonePluggedReceiver(this);
            IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            registerReceiver(earphoneReceiver, filter);
        }
    }

    /**
     * Gets the microphone presenter and starts the feature.
     */
    private void initMicrophone() {
        microphonePresenter = featureFactory.getMicrophoneCheck();
        startMicrophoneFeature();
    }

    /**
     * Picks a random sentence to read aloud, hands the recording indicator views to the feature,
     * and wires skip and Done. It also binds the shared seek bar to the music stream, with the
     * same 30 percent hint as the speaker test.
     */
    public void startMicrophoneFeature() {
        if (currentFeature != null && microphonePresenter != null) {
            highlightCurrentFeature();
            AudioManager manager = (AudioManager) getApplicationContext().getSystemService("audio");
            RelativeLayout recordingLayout = (RelativeLayout) currentFeature.getBaseViewGroup()
                    .findViewById(R.id.rlRecordingRed);
            TextView recordingText = (TextView) currentFeature.getBaseViewGroup().findViewById(R.id.tvRecordingRed);
            TextView randomTextView = (TextView) currentFeature.getBaseViewGroup()
                    .findViewById(R.id.tvMicrophoneRandomText);
            speakerSeekBar = (AppCompatSeekBar) currentFeature.getBaseViewGroup().findViewById(R.id.sbSpeaker);
            speakerVolumeMsg = (TextView) currentFeature.getBaseViewGroup().findViewById(R.id.tvSpeakerVolumeMsg);
            speakerVolumeMsg.setText(getString(R.string.please_keep_the_volume_of_your_device_above_30));
            String[] texts = microphoneTexts;
            String randomText;
            // A single sentence is used directly, without drawing a random index.
            if (texts.length == 1) {
                randomText = texts[0];
            } else {
                int nextInt = new SecureRandom().nextInt(microphoneTexts.length);
                randomText = microphoneTexts[nextInt];
            }
            randomTextView.setText(randomText);
            currentFeature.setRlRecordingRed(recordingLayout);
            currentFeature.setTvRecordingRed(recordingText);
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onMicrophoneSkipClicked(view));
            }
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setOnClickListener(view -> onMicrophoneDoneClicked(view));
            }
            int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
            speakerSeekBar.setMax(maxVolume);
            speakerSeekBar.setProgress(streamVolume);
            speakerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    Logger.d("onProgressChanged " + progress);
                    manager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
                    int volumePercentage = progress * 100 / maxVolume;
                    Logger.d("maxVolume " + maxVolume + " currentVolume " + progress
                            + " currentVolumePercentage" + volumePercentage);
                    if (volumePercentage <= 30) {
                        speakerVolumeMsg.setVisibility(0);
                    } else {
                        speakerVolumeMsg.setVisibility(8);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {}

                @Override
                public void onStopTrackingTouch(SeekBar bar) {}
            });
            updateVolumeWarning();
        }
    }

    /**
     * Releases the presenter before clearing it and skipping.
     */
    private void onMicrophoneSkipClicked(View view) {
        microphonePresenter.release();
        microphonePresenter = null;
        skipCurrentFeature();
    }

    /**
     * Microphone permission is requested on every press; the work runs only when it is granted.
     */
    private void onMicrophoneDoneClicked(View view) {
        PermissionUtil.requestPermissions(this, DiagnosisPermissions.MICROPHONE,
                () -> onMicrophonePermissionGranted());
    }

    /**
     * The first press records. Once onRecordingFinished has set recordingDone, the next press
     * plays the recording back, unless Do Not Disturb is on, in which case the DND sheet appears
     * instead. isPlayingRecording lets the focus and pause handling hide or restart playback.
     */
    private void onMicrophonePermissionGranted() {
        if (microphonePresenter != null) {
            if (!recordingDone) {
                currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 8);
                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
                currentFeature.setUpViewVisibility(currentFeature.getRlRecordingRed(), 0);
                currentFeature.setTextViewString(currentFeature.getTvRecordingRed(), getString(R.string.recording));
                currentFeature.setTextViewColor(currentFeature.getTvRecordingRed(),
                        ContextCompat.getColor(context, R.color.red));
                microphonePresenter.startRecording();
            } else if (isDndModeOn()) {
                showDndDialog();
            } else {
                isPlayingRecording = true;
                currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 8);
                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
                currentFeature.setUpViewVisibility(currentFeature.getRlRecordingRed(), 0);
                currentFeature.setTextViewString(currentFeature.getTvRecordingRed(), getString(R.string.playing));
                currentFeature.setTextViewColor(currentFeature.getTvRecordingRed(),
                        ContextCompat.getColor(context, R.color.general_text));
                microphonePresenter.playRecording();
            }
        }
    }

    /**
     * Done now reads "play voice", and the next press plays back the recording.
     */
    @Override
    public void onRecordingFinished() {
        DiagnosisFeature feature = this.currentFeature;
        if (feature != null) {
            recordingDone = true;
            feature.setUpViewVisibility(feature.getRlRecordingRed(), 8);
            currentFeature.setBtnDoneText(getString(R.string.play_voice));
            currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
        }
    }

    /**
     * Resets both flags so the next press records again. The sheet uses the feature id, 18: Yes on
     * the primary button sets status 1, and No sets status 2.
     */
    @Override
    public void onVoiceNotRecorded() {
        if (!diagnosisStopped) {
            DiagnosisFeature feature = this.currentFeature;
            if (feature != null) {
                isPlayingRecording = false;
                recordingDone = false;
                feature.setUpViewVisibility(feature.getRlRecordingRed(), 8);
                BottomSheetModel model = new BottomSheetModel();
                model.setId(currentFeature.getId());
                model.setTitle(getString(R.string.voice_not_recorded));
                model.setSecondaryButtonText(getString(R.string.no));
                model.setPrimaryButtonText(getString(R.string.yes));
                showBottomSheet(model);
            }
        }
    }

    private void initEarphone() {
        earphonePresenter = featureFactory.getEarphoneCheck();
        startEarphoneFeature();
    }

    /**
     * Detection starts at once; the presenter reports through onEarphoneDetected or
     * onEarphoneNotDetected.
     */
    public void startEarphoneFeature() {
        if (currentFeature != null && earphonePresenter != null) {
            highlightCurrentFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onEarphoneSkipClicked(view));
            }
            earphonePresenter.start();
        }
    }

    /**
     * Stops and clears the presenter, then skips.
     */
    private void onEarphoneSkipClicked(View view) {
        earphonePresenter.stop();
        earphonePresenter = null;
        skipCurrentFeature();
    }

    /**
     * A detected earphone passes the test with status 1.
     */
    @Override
    public void onEarphoneDetected() {
        DiagnosisFeature feature = this.currentFeature;
        if (feature != null) {
            feature.setStatus(1);
            earphonePresenter = null;
            completeCurrentFeature();
        }
    }

    /**
     * The sheet id is the feature id, 19. Yes re-checks the outputs and sets 1 when an earphone is
     * now connected, otherwise 2. No shows skip and restarts detection.
     */
    @Override
    public void onEarphoneNotDetected() {
        if (!diagnosisStopped) {
            DiagnosisFeature feature = this.currentFeature;
            if (feature != null) {
                feature.setUpViewVisibility(feature.getTvFeatureSkip(), 8);
                BottomSheetModel model = new BottomSheetModel();
                model.setId(currentFeature.getId());
                model.setTitle(getString(R.string.earphones_not_detected));
                model.setSecondaryButtonText(getString(R.string.yes));
                model.setPrimaryButtonText(getString(R.string.no));
                showBottomSheet(model);
            }
        }
    }

    private void initUsb() {
        usbPresenter = featureFactory.getUsbCheck();
        startUsbFeature();
    }

    /**
     * A new USB event feature is made on each start and receives the presenter's event when the
     * test ends.
     */
    public void startUsbFeature() {
        if (currentFeature != null && usbPresenter != null) {
            highlightCurrentFeature();
            usbEventFeature = DiagnosisUtils.createUsbEventFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onUsbSkipClicked(view));
            }
            usbPresenter.start();
        }
    }

    /**
     * Sets the event status to 0 and copies the event before the presenter is cleared.
     */
    private void onUsbSkipClicked(View view) {
        usbPresenter.stop();
        usbPresenter.getEvent().setStatus(0);
        usbEventFeature.setEvent(usbPresenter.getEvent());
        usbPresenter = null;
        skipCurrentFeature();
    }

    /**
     * Detection sets status 1 on both the feature and the event.
     */
    @Override
    public void onUsbDetected() {
        DiagnosisFeature feature = this.currentFeature;
        if (feature != null) {
            feature.setStatus(1);
            usbPresenter.getEvent().setStatus(1);
            usbEventFeature.setEvent(usbPresenter.getEvent());
            usbPresenter = null;
            completeCurrentFeature();
        }
    }

    /**
     * Sheet 20. Yes sets status 1 and event 1 if a connection is now seen, otherwise status 2 and
     * event 3. No restarts detection.
     */
    @Override
    public void onUsbNotDetected() {
        if (!diagnosisStopped) {
            DiagnosisFeature feature = this.currentFeature;
            if (feature != null) {
                feature.setUpViewVisibility(feature.getTvFeatureSkip(), 8);
                BottomSheetModel model = new BottomSheetModel();
                model.setId(currentFeature.getId());
                model.setTitle(getString(R.string.usb_not_detected));
                model.setSecondaryButtonText(getString(R.string.yes));
                model.setPrimaryButtonText(getString(R.string.no));
                showBottomSheet(model);
            }
        }
    }

    private void initVolumeButtons() {
        volumeButtonPresenter = featureFactory.getVolumeButtonCheck();
        startVolumeButtonFeature();
    }

    /**
     * The icon is tinted for white-label builds, then the timer starts. dispatchKeyEvent restarts
     * the timer on each counted press.
     */
    public void startVolumeButtonFeature() {
        if (currentFeature != null && volumeButtonPresenter != null) {
            highlightCurrentFeature();
            volumeImage = (ImageView) currentFeature.getBaseViewGroup().findViewById(R.id.ivFeatureVolumeImage);
            if (AppConfig.isWhiteLabel) {
                volumeImage.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
            }
            tvVolumeInstructions = (TextView) currentFeature.getBaseViewGroup().findViewById(R.id.tvVolumeInstructions);
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onVolumeButtonSkipClicked(view));
            }
            volumeButtonPresenter.startTimer();
        }
    }

    private void onVolumeButtonSkipClicked(View view) {
        volumeButtonPresenter.stop();
        volumeButtonPresenter = null;
        skipCurrentFeature();
    }

    /**
     * While the volume test runs, volume keys are consumed and never reach the system. The
     * expected sequence is up twice, then down twice. Up presses stop counting after the second
     * down, down presses count only after the second up, and presses beyond two are ignored. For
     * example, up, up, down, down sets both flags, and the fourth press calls finishTest.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (volumeButtonPresenter != null) {
            int action = event.getAction();
            int keyCode = event.getKeyCode();
            // volume up
            if (keyCode == 24) {
                // Action 0 is ACTION_DOWN; key releases are consumed without being counted.
                if (action == 0 && !volumeDownPressedTwice) {
                    int count = volumeUpCount;
                    if (count <= 1) {
                        volumeUpCount = count + 1;
                        volumeButtonPresenter.startTimer();
                        if (volumeUpCount == 2) {
                            volumeUpPressedTwice = true;
                        }
                        updateVolumeIcon();
                    }
                }
                // Returned even for ignored presses, so volume up never changes the system volume
                // while the test runs.
                return true;
            }
            // volume down
            if (keyCode == 25) {
                if (action == 0 && volumeUpPressedTwice) {
                    int count = volumeDownCount;
                    if (count <= 1) {
                        volumeDownCount = count + 1;
                        volumeButtonPresenter.startTimer();
                        if (volumeDownCount == 2) {
                            volumeDownPressedTwice = true;
                            volumeButtonPresenter.finishTest();
                        }
                        updateVolumeIcon();
                    }
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Chooses the icon from the two counters. (0,0) gives low with the up instruction, (1,0)
     * medium, (2,0) high with the down instruction, (2,1) medium, and (2,2) low again with the up
     * instruction text.
     */
    private void updateVolumeIcon() {
        int upCount = volumeUpCount;
        int downCount = volumeDownCount;
        if (upCount == 0 || downCount == 2) {
            volumeImage.setImageResource(R.drawable.volume_low);
            tvVolumeInstructions.setText(getString(R.string.volume_up_test));
        } else if (upCount == 1 || downCount == 1) {
            volumeImage.setImageResource(R.drawable.volume_medium);
        } else if (upCount == 2 || downCount == 0) {
            volumeImage.setImageResource(R.drawable.volume_high);
            tvVolumeInstructions.setText(getString(R.string.volume_down_test));
        }
        if (AppConfig.isWhiteLabel) {
            volumeImage.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }

    /**
     * The sheet id is the feature id, 22. Yes ends the test with status 2. The primary button, No,
     * or Try again in white-label builds, restarts the timer.
     */
    @Override
    public void onVolumeButtonsNotDetected() {
        if (!diagnosisStopped && currentFeature != null) {
            BottomSheetModel model = new BottomSheetModel();
            model.setId(currentFeature.getId());
            model.setTitle(getString(R.string.volume_buttons_not_detected));
            model.setSecondaryButtonText(getString(R.string.yes));
            model.setPrimaryButtonText(getString(AppConfig.isWhiteLabel ? R.string.try_again : R.string.no));
            showBottomSheet(model);
        }
    }

    /**
     * Stops the timer and passes the test with status 1.
     */
    @Override
    public void onVolumeButtonsDetected() {
        if (currentFeature != null) {
            DiagnosisContracts.VolumeButtonPresenter volumeButtons = this.volumeButtonPresenter;
            if (volumeButtons != null) {
                volumeButtons.stop();
                this.volumeButtonPresenter = null;
                currentFeature.setStatus(1);
                completeCurrentFeature();
            }
        }
    }

    /**
     * No presenter is used. The test runs in TouchScreenCheckActivity with request code 23 and
     * returns through onTouchScreenResult. updateTouchScreenButtons decides whether Done is
     * offered.
     */
    private void startTouchScreenFeature() {
        if (currentFeature != null) {
            highlightCurrentFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onTouchScreenSkipClicked(view));
            }
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setOnClickListener(view -> onTouchScreenStartClicked(view));
            }
            updateTouchScreenButtons();
        }
    }

    private void onTouchScreenSkipClicked(View view) {
        touchScreenHandled = true;
        skipCurrentFeature();
    }

    /**
     * From API 23 the overlay permission is needed before the test activity opens; without it the
     * permission sheet appears.
     */
    private void onTouchScreenStartClicked(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.d("setTouchscreen: M");
            if (Settings.canDrawOverlays(context)) {
                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
                currentFeature.setUpViewVisibility(currentFeature.getLlInfoDetails(), 8);
                startActivityForResult(TouchScreenCheckActivity.createIntent(context), 23);
            } else {
                showOverlayPermissionDialog();
            }
        } else {
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
            currentFeature.setUpViewVisibility(currentFeature.getLlInfoDetails(), 8);
            startActivityForResult(TouchScreenCheckActivity.createIntent(context), 23);
        }
    }

    /**
     * On API 23 or later without overlay permission, Done is hidden and sheet 23 offers Allow,
     * which opens this package's overlay settings, or Skip. onResume calls this again until the
     * test is handled, so returning from settings brings Done back.
     */
    public void updateTouchScreenButtons() {
        if (currentFeature != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                    currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 0);
                } else {
                    currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                    currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 8);
                    showOverlayPermissionDialog();
                }
            } else {
                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 0);
            }
        }
    }

    public void showOverlayPermissionDialog() {
        if (!diagnosisStopped && currentFeature != null) {
            BottomSheetModel model = new BottomSheetModel();
            model.setId(currentFeature.getId());
            model.setTitle(getString(R.string.permission_required));
            model.setMessage(getString(R.string.touchscreen_permission_needed));
            model.setPrimaryButtonText(getString(R.string.allow));
            model.setSecondaryButtonText(getString(R.string.skip));
            showBottomSheet(model);
        }
    }

    /**
     * Done launches MultiTouchCheckActivity with request code 24 and passes whether the feature
     * may be skipped.
     */
    private void startMultiTouchFeature() {
        if (currentFeature != null) {
            highlightCurrentFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onMultiTouchSkipClicked(view));
            }
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setOnClickListener(view -> onMultiTouchStartClicked(view));
            }
        }
    }

    private void onMultiTouchSkipClicked(View view) {
        skipCurrentFeature();
    }

    private void onMultiTouchStartClicked(View view) {
        currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
        currentFeature.setUpViewVisibility(currentFeature.getLlInfoDetails(), 8);
        Intent intent = new Intent(this, MultiTouchCheckActivity.class);
        intent.putExtra("skippable", currentFeature.isSkippable());
        startActivityForResult(intent, 24);
    }

    private void initBlankScreen() {
        startBlankScreenFeature();
    }

    /**
     * Done opens DiagnoseBlankScreen with request code 25. A RESULT_OK return asks about dead
     * spots.
     */
    public void startBlankScreenFeature() {
        if (currentFeature != null) {
            highlightCurrentFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onBlankScreenSkipClicked(view));
            }
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setOnClickListener(view -> onBlankScreenStartClicked(view));
            }
        }
    }

    private void onBlankScreenSkipClicked(View view) {
        skipCurrentFeature();
    }

    private void onBlankScreenStartClicked(View view) {
        currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
        currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 8);
        startActivityForResult(DiagnoseBlankScreen.createIntent(context), 25);
    }

    /**
     * The sheet id is the feature id, 25. Yes ends the test with status 2, No with status 1.
     */
    public void showDeadSpotDialog() {
        if (!diagnosisStopped && currentFeature != null) {
            BottomSheetModel model = new BottomSheetModel();
            model.setId(currentFeature.getId());
            model.setTitle(getString(R.string.dead_spot_detected));
            model.setSecondaryButtonText(getString(R.string.yes));
            model.setPrimaryButtonText(getString(R.string.no));
            showBottomSheet(model);
        }
    }

    private void initBrightness() {
        brightnessPresenter = featureFactory.getBrightnessCheck();
        startBrightnessFeature();
    }

    /**
     * Done starts hidden; updateBrightnessButtons shows it only when system settings can be
     * written.
     */
    public void startBrightnessFeature() {
        if (currentFeature != null && brightnessPresenter != null) {
            highlightCurrentFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 8);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onBrightnessSkipClicked(view));
            }
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setOnClickListener(view -> onBrightnessStartClicked(view));
            }
            updateBrightnessButtons();
        }
    }

    /**
     * Skips first, then clears the presenter.
     */
    private void onBrightnessSkipClicked(View view) {
        skipCurrentFeature();
        brightnessPresenter = null;
    }

    /**
     * From API 23 the brightness test needs permission to write system settings; without it sheet
     * 10013 appears instead of the test. onBrightnessChanged then asks whether the change was
     * seen.
     */
    private void onBrightnessStartClicked(View view) {
        DiagnosisContracts.BrightnessPresenter brightness = this.brightnessPresenter;
        if (brightness != null) {
            DiagnosisFeature feature = this.currentFeature;
            if (feature != null && brightness != null) {
                feature.setUpViewVisibility(feature.getTvFeatureSkip(), 8);
                currentFeature.getBtnDone().setVisibility(8);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Logger.d("setBrightness: M");
                    if (Settings.System.canWrite(context)) {
                        Logger.d("setBrightness: CAN WRITE");
                        this.brightnessPresenter.start();
                    } else {
                        showWriteSettingsDialog();
                    }
                } else {
                    this.brightnessPresenter.start();
                }
            }
        }
    }

    /**
     * Without write permission, both buttons are hidden and sheet 10013 offers Allow, which opens
     * this package's write settings, or Skip. onResume calls this while the brightness presenter
     * is set and no sheet is showing, so returning from settings re-evaluates.
     */
    public void updateBrightnessButtons() {
        if (currentFeature != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.d("setBrightness: M");
                if (Settings.System.canWrite(context)) {
                    currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                    currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 0);
                } else {
                    currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
                    currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 8);
                    showWriteSettingsDialog();
                }
            } else {
                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 0);
            }
        }
    }

    public void showWriteSettingsDialog() {
        if (!diagnosisStopped && currentFeature != null) {
            BottomSheetModel model = new BottomSheetModel();
            model.setId(10013);
            model.setTitle(getString(R.string.permission_required));
            model.setMessage(getString(R.string.brightness_permission_needed));
            model.setPrimaryButtonText(getString(R.string.allow));
            model.setSecondaryButtonText(getString(R.string.skip));
            showBottomSheet(model);
        }
    }

    /**
     * Sheet 10012. Yes passes with status 1, No fails with status 2.
     */
    @Override
    public void onBrightnessChanged() {
        if (!diagnosisStopped && currentFeature != null) {
            BottomSheetModel model = new BottomSheetModel();
            model.setId(10012);
            model.setTitle(getString(R.string.did_you_see_change_in_brightness));
            model.setPrimaryButtonText(getString(R.string.yes));
            model.setSecondaryButtonText(getString(R.string.no));
            showBottomSheet(model);
        }
    }

    private void initBackCamera() {
        startBackCameraFeature();
    }

    /**
     * Done asks for camera permission, then opens the test activity with request code 27.
     */
    public void startBackCameraFeature() {
        if (currentFeature != null) {
            highlightCurrentFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onBackCameraSkipClicked(view));
            }
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setOnClickListener(view -> onBackCameraStartClicked(view));
            }
        }
    }

    private void onBackCameraSkipClicked(View view) {
        skipCurrentFeature();
    }

    private void onBackCameraStartClicked(View view) {
        requestBackCameraPermission();
    }

    private void requestBackCameraPermission() {
        if (currentFeature != null) {
            PermissionUtil.requestPermissions(this, DiagnosisPermissions.CAMERA, () -> openBackCameraTest());
        }
    }

    /**
     * Camera2TestActivity is used from API 21 and CameraTestActivity below it; true is passed on
     * this back camera path. A device without a camera feature ends the test with status -1.
     */
    private void openBackCameraTest() {
        currentFeature.setUpViewVisibility(currentFeature.getLlInfoDetails(), 8);
        currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
        if (context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(Camera2TestActivity.createIntent(context, true), 27);
            } else {
                startActivityForResult(CameraTestActivity.createIntent(context, true), 27);
            }
        } else {
            currentFeature.setStatus(-1);
            completeCurrentFeature();
        }
    }

    private void initFrontCamera() {
        startFrontCameraFeature();
    }

    /**
     * Same flow as the back camera, with request code 28.
     */
    public void startFrontCameraFeature() {
        if (currentFeature != null) {
            highlightCurrentFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onFrontCameraSkipClicked(view));
            }
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setOnClickListener(view -> onFrontCameraStartClicked(view));
            }
        }
    }

    private void onFrontCameraSkipClicked(View view) {
        skipCurrentFeature();
    }

    private void onFrontCameraStartClicked(View view) {
        requestFrontCameraPermission();
    }

    private void requestFrontCameraPermission() {
        if (currentFeature != null) {
            PermissionUtil.requestPermissions(this, DiagnosisPermissions.CAMERA, () -> openFrontCameraTest());
        }
    }

    /**
     * Checks for a front camera and passes false on this path; a device without one ends the test
     * with status -1.
     */
    private void openFrontCameraTest() {
        currentFeature.setUpViewVisibility(currentFeature.getLlInfoDetails(), 8);
        currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
        if (context.getPackageManager().hasSystemFeature("android.hardware.camera.front")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(Camera2TestActivity.createIntent(context, false), 28);
            } else {
                startActivityForResult(CameraTestActivity.createIntent(context, false), 28);
            }
        } else {
            currentFeature.setStatus(-1);
            completeCurrentFeature();
        }
    }

    private void initFlashlight() {
        flashlightPresenter = featureFactory.getFlashlightCheck();
        startFlashlightFeature();
    }

    /**
     * A device without a flash ends the test at once with status -1; otherwise the user presses
     * Done.
     */
    public void startFlashlightFeature() {
        if (currentFeature != null && flashlightPresenter != null) {
            highlightCurrentFeature();
            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
            currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 0);
            if (context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 0);
            } else {
                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
                currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 8);
                currentFeature.setStatus(-1);
                completeCurrentFeature();
            }
            if (currentFeature.getTvFeatureSkip() != null) {
                currentFeature.getTvFeatureSkip().setOnClickListener(view -> onFlashlightSkipClicked(view));
            }
            if (currentFeature.getBtnDone() != null) {
                currentFeature.getBtnDone().setOnClickListener(view -> onFlashlightStartClicked(view));
            }
        }
    }

    private void onFlashlightSkipClicked(View view) {
        skipCurrentFeature();
    }

    /**
     * Requests camera permission; the torch starts only when it is granted.
     */
    private void onFlashlightStartClicked(View view) {
        PermissionUtil.requestPermissions(this, new String[]{"android.permission.CAMERA"}, () -> startFlashlight());
    }

    private void startFlashlight() {
        currentFeature.setUpViewVisibility(currentFeature.getLlInfoDetails(), 8);
        currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
        flashlightPresenter.start();
    }

    /**
     * The sheet id is the feature id, 29. Yes passes with status 1, No fails with status 2.
     */
    @Override
    public void onFlashlightToggled() {
        if (!diagnosisStopped && currentFeature != null) {
            BottomSheetModel model = new BottomSheetModel();
            model.setId(currentFeature.getId());
            model.setTitle(getString(R.string.flash_light_work));
            model.setSecondaryButtonText(getString(R.string.no));
            model.setPrimaryButtonText(getString(R.string.yes));
            showBottomSheet(model);
        }
    }

    /**
     * Routes returns from child activities and settings screens by request code. Codes 6 and 423
     * both re-check Wi-Fi.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                onCrackScreenResult(resultCode, intent);
                break;
            case PermissionPresenter.REQUEST_ENABLE_LOCATION:
                onGpsSettingsResult();
                break;
            case 6:
            case 423:
                checkWifiEnabled();
                break;
            case 23:
                onTouchScreenResult(resultCode, intent);
                break;
            case 24:
                onMultiTouchResult(resultCode, intent);
                break;
            case 25:
                onBlankScreenResult(resultCode);
                break;
            case 27:
            case 28:
                onCameraResult(requestCode, resultCode, intent);
                break;
            default:
                break;
        }
    }

    /**
     * Closes any sheet, then does nothing unless the Wi-Fi test is running. If Wi-Fi is off, up to
     * API 28 it first tries setWifiEnabled(true) and starts the test when that returns true. Above
     * API 28 the short-circuit skips that call and the turn-on sheet appears. With Wi-Fi on, the
     * presenter starts.
     */
    private void checkWifiEnabled() {
        dismissDialog();
        if (wifiPresenter != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            if (!wifiManager.isWifiEnabled() && (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || !wifiManager.setWifiEnabled(true))) {
                showTurnOnWifiDialog();
            } else {
                wifiPresenter.start(true, diagnosisSourceKey);
            }
        }
    }

    /**
     * Sheet 423. Go to settings opens Wi-Fi settings with request code 423, whose return calls
     * checkWifiEnabled again. Skip appears only for skippable features.
     */
    private void showTurnOnWifiDialog() {
        if (currentFeature != null && wifiPresenter != null) {
            BottomSheetModel model = new BottomSheetModel();
            model.setId(423);
            model.setTitle(getString(R.string.serv_turn_on_wifi));
            model.setMessage(getString(R.string.serv_turn_wifi_diagnosis));
            if (currentFeature.isSkippable()) {
                model.setSecondaryButtonText(getString(R.string.skip));
            }
            model.setPrimaryButtonText(getString(R.string.go_to_settings));
            showBottomSheet(model);
        }
    }

    /**
     * On return from the GPS prompt, an enabled provider leads to the permission request.
     * Otherwise location is fetched anyway while the test is still running.
     */
    private void onGpsSettingsResult() {
        Logger.d("onActivityResultGPS");
        if (isLocationEnabled()) {
            askLocationPermission();
        } else {
            DiagnosisContracts.LocationPresenter location = locationPresenter;
            if (location != null) {
                location.fetchLocation(true);
            }
        }
    }

    /**
     * Any other result code leaves the test waiting on its Done button.
     */
    private void onBlankScreenResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            showDeadSpotDialog();
        }
    }

    /**
     * A "result" extra of 0, or no extra, skips the test; any other value becomes the status.
     * touchScreenHandled is set first so onResume stops re-checking the overlay permission.
     */
    private void onTouchScreenResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            touchScreenHandled = true;
            int status = intent.getIntExtra("result", 0);
            Logger.d("STATUS " + status);
            if (status == 0) {
                skipCurrentFeature();
            } else {
                currentFeature.setStatus(status);
                completeCurrentFeature();
            }
        }
    }

    /**
     * Same as the touch screen result, but reads the "status" extra.
     */
    private void onMultiTouchResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            int status = intent.getIntExtra("status", 0);
            if (status == 0) {
                skipCurrentFeature();
            } else {
                currentFeature.setStatus(status);
                completeCurrentFeature();
            }
        }
    }

    /**
     * A missing "status" extra counts as 2. The mirror reference is kept for submission.
     */
    private void onCrackScreenResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            int status = intent.getIntExtra("status", 2);
            mirrorTestReferenceId = intent.getStringExtra("MirrorTestReferenceID");
            currentFeature.setStatus(status);
            completeCurrentFeature();
        }
    }

    /**
     * RESULT_OK with extras shows the captured image from "Obj" and asks whether the camera
     * worked, using the feature id, 27 or 28, as the sheet id: Yes passes, No fails. Result code 2
     * fails the test at once with status 2. Any other result restores the info, skip and Done
     * views so the user can try again or skip.
     */
    private void onCameraResult(int requestCode, int resultCode, Intent intent) {
        String cameraName = requestCode == 27 ? getString(R.string.back_camera_text)
                : getString(R.string.front_camera_text);
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = intent.getExtras();
            if (extras != null && currentFeature != null) {
                Logger.d("ImageFile in back--->>>>" + extras.getSerializable("Obj"));
                try {
                    BottomSheetModel model = new BottomSheetModel();
                    model.setId(currentFeature.getId());
                    model.setTitle(String.format(getString(R.string.camera_work), cameraName));
                    model.setSecondaryButtonText(getString(R.string.no));
                    model.setPrimaryButtonText(getString(R.string.yes));
                    model.setImagePath((String) intent.getExtras().get("Obj"));
                    showBottomSheet(model);
                } catch (Exception e) {
                    Logger.d(e.getLocalizedMessage());
                }
            }
        } else {
            if (resultCode == 2) {
                DiagnosisFeature feature = this.currentFeature;
                if (feature != null) {
                    feature.setStatus(2);
                    completeCurrentFeature();
                    return;
                }
            }
            DiagnosisFeature feature = this.currentFeature;
            if (feature != null) {
                feature.setUpViewVisibility(feature.getLlInfoDetails(), 0);
                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                currentFeature.setUpViewVisibility(currentFeature.getBtnDone(), 0);
                Logger.d("RESULT CANCELLED");
            }
        }
    }

    /**
     * Requires currentFeatureView from startNextFeature. Scrolls to the row, gives it a white
     * background, and sets full opacity on its icon and name row.
     */
    private void highlightCurrentFeature() {
        if (currentFeature != null && currentFeatureView != null) {
            scrollToCurrentFeature();
            currentFeatureView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            resetFeatureAlpha();
        } else {
            Logger.d("Layout Not Found");
        }
    }

    private void resetFeatureAlpha() {
        DiagnosisFeature feature = this.currentFeature;
        if (feature != null) {
            if (feature.getIvIconImage() != null) {
                currentFeature.getIvIconImage().setAlpha(1.0F);
            }
            if (currentFeature.getRlFeatureNameStatus() != null) {
                currentFeature.getRlFeatureNameStatus().setAlpha(1.0F);
            }
        }
    }

    /**
     * Stores the row's loader on the feature so that setUpViewVisibility can show and hide it.
     */
    private void bindFeatureLoader() {
        if (currentFeature != null) {
            ViewGroup featureView = this.currentFeatureView;
            if (featureView != null) {
                LinearLayout loader = (LinearLayout) featureView.findViewById(R.id.llFeatureLoader);
                currentFeature.setLlFeatureLoader(loader);
            }
        }
    }

    /**
     * Posted rather than run at once, so positions are read after the current message, following
     * the visibility changes made just before.
     */
    private void scrollToCurrentFeature() {
        if (scrollview != null && currentFeatureView != null) {
            new Handler().post(() -> scrollToFeatureCenter());
        }
    }

    /**
     * Centres the feature in the scroll view using (top + bottom - height) / 2. For example, top
     * 1200, bottom 1600 and view height 1000 give 900, which puts the row's middle, 1400, in the
     * middle of the screen.
     */
    private void scrollToFeatureCenter() {
        ViewGroup featureView = this.currentFeatureView;
        if (featureView != null) {
            int top = featureView.getTop();
            int bottom = this.currentFeatureView.getBottom();
            int height = scrollview.getHeight();
            scrollview.smoothScrollTo(0, (top + bottom - height) / 2);
        }
    }

    /**
     * Marks status 0, writes 0 into a StatusEvent or WifiEvent if the feature has one, shows the
     * skipped status text, and starts the next test at once, without the delays of the other two
     * ending paths.
     */
    private void skipCurrentFeature() {
        DiagnosisFeature feature = this.currentFeature;
        if (feature != null) {
            feature.setUpViewVisibility(feature.getLlFeatureDetails(), 8);
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
            currentFeature.setStatus(0);
            if (currentFeature.getEvent() != null && currentFeature.getEvent() instanceof StatusEvent) {
                StatusEvent event = (StatusEvent) currentFeature.getEvent();
                event.setStatus(0);
                currentFeature.setEvent(event);
            } else if (currentFeature.getEvent() != null && currentFeature.getEvent() instanceof WifiEvent) {
                WifiEvent event = (WifiEvent) currentFeature.getEvent();
                event.setStatus(0);
                currentFeature.setEvent(event);
            }
            currentFeature.setTextViewString(currentFeature.getTvFeatureStatus(),
                    context.getString(DiagnosisUtils.getStatusText(0)));
            int colorRes = DiagnosisUtils.getStatusColor(0);
            currentFeature.setTextViewColor(currentFeature.getTvFeatureStatus(), ContextCompat.getColor(context, colorRes));
            currentFeature.setUpViewVisibility(currentFeature.getTvFeatureStatus(), 0);
            startNextFeature();
        }
    }

    /**
     * Ends an automatic check. For a visible feature it writes the status text now. After 1 second
     * it hides the loader and shows details; after 2 more seconds, or 3 when showLonger, it
     * collapses the row and starts the next test, so showLonger outside minimal UI takes 4 seconds
     * in all. Minimal UI drops the second delay. Hidden features show a progress overlay and move
     * on with no delay.
     */
    private void showFeatureResult(boolean showLonger) {
        if (currentFeature != null && currentFeatureView != null) {
            int firstDelay = 1000;
            int resultDelay = 2000;
            if (showLonger) {
                resultDelay = 3000;
            }
            if (AppConfig.isMinimalUi) {
                resultDelay = 0;
            }
            int nextDelay = 0;
            // Hidden features have no row, so the overlay message takes the place of the status
            // text.
            if (currentFeature.getDiagnosisConfigEvent().isHidden()) {
                showLoader(context.getString(R.string.hidden_diagnosis_loading_message), true);
                firstDelay = 0;
            } else {
                int textRes = DiagnosisUtils.getStatusText(currentFeature.getStatus());
                int colorRes = DiagnosisUtils.getStatusColor(currentFeature.getStatus());
                RecyclerView rvFeatureInfo = currentFeature.getRvFeatureInfo();
                if (rvFeatureInfo != null) {
                    rvFeatureInfo.setLayoutManager(new LinearLayoutManager(context));
                    rvFeatureInfo.setAdapter(new EventInfoAdapter(DiagnosisUtils.getEventInfoList(currentFeature)));
                }
                currentFeature.setTextViewString(currentFeature.getTvCompletionHeaderBottom(), context.getString(textRes));
                currentFeature.setTextViewColor(currentFeature.getTvCompletionHeaderBottom(),
                        ContextCompat.getColor(context, colorRes));
                currentFeature.setTextViewString(currentFeature.getTvFeatureStatus(), context.getString(textRes));
                currentFeature.setTextViewColor(currentFeature.getTvFeatureStatus(),
                        ContextCompat.getColor(context, colorRes));
                nextDelay = resultDelay;
            }
            // Copy for use inside the runnables.
            int delayBeforeNext = nextDelay;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A delayed step; it does nothing if the screen is quitting.
                    if (!diagnosisStopped) {
                        if (!currentFeature.getDiagnosisConfigEvent().isHidden()) {
                            currentFeature.setUpViewVisibility(currentFeature.getLlFeatureLoader(), 8);
                            currentFeature.setUpViewVisibility(currentFeature.getLlInfoDetails(), 0);
                            if (!AppConfig.isMinimalUi) {
                                currentFeature.setUpViewVisibility(currentFeature.getRvFeatureInfo(), 0);
                            }
                            currentFeature.setUpViewVisibility(currentFeature.getTvCompletionHeaderBottom(),
                                    !AppConfig.isMinimalUi ? 0 : 8);
                        }
                        // Runs again here because the details just shown change the row's height.
                        scrollToCurrentFeature();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!diagnosisStopped) {
                                    // The progress overlay stays up across consecutive hidden
                                    // features. It is removed after a hidden feature that is
                                    // the last one or is followed by a visible one.
                                    if (currentFeature.getDiagnosisConfigEvent().isHidden() && (featureIndex + 1 >= featureIds.length
                                            || !featureMap.get(featureIds[featureIndex + 1]).getDiagnosisConfigEvent().isHidden())) {
                                        hideProgress();
                                    } else {
                                        currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 8);
                                        currentFeature.setUpViewVisibility(currentFeature.getTvFeatureStatus(), 0);
                                        currentFeature.setUpViewVisibility(currentFeature.getRvFeatureInfo(), 8);
                                        currentFeature.setUpViewVisibility(currentFeature.getTvCompletionHeaderBottom(), 8);
                                    }
                                    // Reached for both hidden and visible features once the second
                                    // delay ends.
                                    startNextFeature();
                                    handler.removeCallbacks(this);
                                }
                            }
                        }, delayBeforeNext);
                    }
                }
            }, firstDelay);
        }
    }

    /**
     * Ends an interactive test. The status already set on the feature is written into a
     * StatusEvent, and the row shows its text and colour. After 2 seconds the row collapses and
     * the next test starts. runOnUiThread puts both steps on the main thread, running them
     * directly when already there.
     */
    private void completeCurrentFeature() {
        if (currentFeature != null) {
            updateStatusEvent();
            int textRes = DiagnosisUtils.getStatusText(currentFeature.getStatus());
            int colorRes = DiagnosisUtils.getStatusColor(currentFeature.getStatus());
            runOnUiThread(() -> showCompletionStatus(textRes, colorRes));
            runOnUiThread(() -> moveToNextFeatureDelayed(2000));
        }
    }

    private void showCompletionStatus(int textRes, int colorRes) {
        currentFeature.setTextViewString(currentFeature.getTvCompletionHeaderBottom(), context.getString(textRes));
        currentFeature.setTextViewColor(currentFeature.getTvCompletionHeaderBottom(),
                ContextCompat.getColor(context, colorRes));
        currentFeature.setTextViewString(currentFeature.getTvFeatureStatus(), context.getString(textRes));
        currentFeature.setTextViewColor(currentFeature.getTvFeatureStatus(), ContextCompat.getColor(context, colorRes));
        currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 8);
        currentFeature.setUpViewVisibility(currentFeature.getLlInfoDetails(), 8);
        currentFeature.setUpViewVisibility(currentFeature.getTvCompletionHeaderBottom(), !AppConfig.isMinimalUi ? 0 : 8);
    }

    /**
     * After delay milliseconds, unless the run has stopped, collapses the current row, leaves its
     * status visible and starts the next test.
     */
    private void moveToNextFeatureDelayed(int delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!diagnosisStopped) {
                    currentFeature.setUpViewVisibility(currentFeature.getLlFeatureDetails(), 8);
                    currentFeature.setUpViewVisibility(currentFeature.getTvFeatureStatus(), 0);
                    startNextFeature();
                    handler.removeCallbacks(this);
                }
            }
        }, delay);
    }

    /**
     * An existing StatusEvent is reused. Any other event, or no event, is replaced by a new
     * StatusEvent carrying the feature's status.
     */
    private void updateStatusEvent() {
        StatusEvent event;
        if (currentFeature.getEvent() != null && currentFeature.getEvent() instanceof StatusEvent) {
            event = (StatusEvent) currentFeature.getEvent();
        } else {
            event = new StatusEvent();
        }
        event.setStatus(currentFeature.getStatus());
        currentFeature.setEvent(event);
    }

    /**
     * The first resume after onCreate only sets flags. Later resumes restart at most one sensing
     * test. If the sensor presenter is set, it is stopped and restarted. Otherwise the first of
     * proximity, fingerprint or brightness handling with a set presenter runs, but only when no
     * sheet is showing, and the touch screen check re-runs until the test is handled. The early
     * returns add the keep-screen-on flag themselves because they skip the final line.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("DiagnosisActivity OnResume ");
        isActive = true;
        if (skipFirstResume) {
            skipFirstResume = false;
        } else {
            DiagnosisContracts.SensorPresenter featureTwelve = this.featureTwelvePresenter;
            if (featureTwelve != null) {
                featureTwelve.stop();
                this.featureTwelvePresenter.start(true);
            } else {
                if (proximityPresenter != null && (bottomSheetDialog == null || !bottomSheetDialog.isShowing())) {
                    proximityPresenter.start();
                    getWindow().addFlags(128);
                    return;
                }
                if (fingerprintPresenter != null && (bottomSheetDialog == null || !bottomSheetDialog.isShowing())) {
                    fingerprintPresenter.start();
                    getWindow().addFlags(128);
                    return;
                }
                if (brightnessPresenter != null && (bottomSheetDialog == null || !bottomSheetDialog.isShowing())) {
                    updateBrightnessButtons();
                    getWindow().addFlags(128);
                    return;
                }
                DiagnosisFeature feature = this.currentFeature;
                // Id 23 is the touch screen test; returning from overlay settings lands here.
                if (feature != null && feature.getId() == 23 && !touchScreenHandled
                        && (bottomSheetDialog == null || !bottomSheetDialog.isShowing())) {
                    updateTouchScreenButtons();
                }
            }
        }
        // keep the screen on while a test is running
        getWindow().addFlags(128);
    }

    /**
     * Stops sensing tests, vibration and playback while the screen is hidden, but keeps their
     * presenters so onResume and onWindowFocusChanged can restart them; vibrationStarted stays set
     * for the same reason. The keep-screen-on flag is cleared.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        hideKeyboard();
        Logger.d("DiagnosisActivity onPause");
        DiagnosisContracts.SensorPresenter featureTwelve = this.featureTwelvePresenter;
        if (featureTwelve != null) {
            featureTwelve.stop();
        }
        DiagnosisContracts.FingerprintPresenter fingerprint = this.fingerprintPresenter;
        if (fingerprint != null) {
            fingerprint.stop();
        }
        DiagnosisContracts.VibrationPresenter vibration = this.vibrationPresenter;
        if (vibration != null) {
            vibration.stopVibration();
        }
        DiagnosisContracts.ProximityPresenter proximity = this.proximityPresenter;
        if (proximity != null) {
            proximity.stop();
        }
        DiagnosisContracts.MicrophonePresenter microphone = this.microphonePresenter;
        if (microphone != null && recordingDone) {
            microphone.stopPlaying();
            if (isPlayingRecording) {
                currentFeature.setUpViewVisibility(currentFeature.getRlRecordingRed(), 8);
            }
        }
        getWindow().clearFlags(128);
    }

    /**
     * Asks for confirmation. Only Yes runs quitDiagnosis; No leaves the test running.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
        DialogUtils.showDialog((BaseActivity) getActivityContext(), getString(R.string.quit_diagnosis), "", "",
                getString(R.string.yes), getString(R.string.no), true, () -> quitDiagnosis(), null, null, false);
    }

    /**
     * diagnosisStopped is set first so delayed steps and late callbacks stop advancing. Speech is
     * stopped, the engine is shut down and its field cleared, and the receiver is unregistered and
     * cleared, so onDestroy's null checks do not repeat either step.
     */
    private void quitDiagnosis() {
        diagnosisStopped = true;
        DiagnosisContracts.SpeakerPresenter speaker = this.speakerPresenter;
        if (speaker != null) {
            speaker.stop();
        }
        DiagnosisContracts.MicrophonePresenter microphone = this.microphonePresenter;
        if (microphone != null) {
            microphone.stopPlaying();
        }
        DiagnosisContracts.SensorPresenter featureTwelve = this.featureTwelvePresenter;
        if (featureTwelve != null) {
            featureTwelve.stop();
        }
        DiagnosisContracts.FingerprintPresenter fingerprint = this.fingerprintPresenter;
        if (fingerprint != null) {
            fingerprint.stop();
        }
        DiagnosisContracts.VibrationPresenter vibration = this.vibrationPresenter;
        if (vibration != null) {
            vibration.stopVibration();
        }
        DiagnosisContracts.ProximityPresenter proximity = this.proximityPresenter;
        if (proximity != null) {
            proximity.stop();
        }
        TextToSpeech tts = this.textToSpeech;
        if (tts != null) {
            tts.stop();
            this.textToSpeech.shutdown();
            this.textToSpeech = null;
        }
        EarphonePluggedReceiver receiver = this.earphoneReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            this.earphoneReceiver = null;
        }
        finish();
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, AppConfig.isMinimalUi ? R.anim.stay : R.anim.exit_to_right);
    }

    /**
     * Stops the sensing tests and vibration, releases speech and the receiver, and clears every
     * presenter and currentFeature. diagnosisStopped is set so delayed runnables posted earlier do
     * not touch the cleared fields.
     */
    @Override
    protected void onDestroy() {
        Logger.d("DiagnosisActivity onDestroy");
        super.onDestroy();
        diagnosisStopped = true;
        isActive = false;
        currentFeature = null;
        DiagnosisContracts.SensorPresenter featureTwelve = this.featureTwelvePresenter;
        if (featureTwelve != null) {
            featureTwelve.stop();
        }
        DiagnosisContracts.FingerprintPresenter fingerprint = this.fingerprintPresenter;
        if (fingerprint != null) {
            fingerprint.stop();
        }
        DiagnosisContracts.VibrationPresenter vibration = this.vibrationPresenter;
        if (vibration != null) {
            vibration.stopVibration();
        }
        DiagnosisContracts.ProximityPresenter proximity = this.proximityPresenter;
        if (proximity != null) {
            proximity.stop();
        }
        TextToSpeech tts = this.textToSpeech;
        if (tts != null) {
            tts.stop();
            this.textToSpeech.shutdown();
            this.textToSpeech = null;
        }
        EarphonePluggedReceiver receiver = this.earphoneReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            this.earphoneReceiver = null;
        }
        presenter = null;
        featureThreePresenter = null;
        featureFourPresenter = null;
        locationPresenter = null;
        wifiPresenter = null;
        featureSevenPresenter = null;
        featureEightPresenter = null;
        featureNinePresenter = null;
        featureTenPresenter = null;
        simPresenter = null;
        flashlightPresenter = null;
        speakerPresenter = null;
        earphonePresenter = null;
        this.featureTwelvePresenter = null;
        this.fingerprintPresenter = null;
        this.vibrationPresenter = null;
        this.proximityPresenter = null;
        microphonePresenter = null;
        volumeButtonPresenter = null;
        usbPresenter = null;
        featureTwoPresenter = null;
        bottomSheetDialog = null;
        dialogListener = null;
    }

    /**
     * One listener serves every sheet. The tag is the sheet id, and the switch cases match the
     * model ids used in this class. A null tag is ignored.
     */
    private void initDialogListener() {
        dialogListener = new DialogActions.DialogListener() {
            @Override
            public void onSecondaryButtonClick(Object tag) {
                if (tag != null) {
                    int dialogId = (Integer) tag;
                    switch (dialogId) {
                        // Secondary buttons of the settings and permission sheets: hotspot (6),
                        // overlay (23), Wi-Fi (423), DND (429), fingerprint settings (10011) and
                        // write settings (10013). All of them mean skip. Several presenter fields
                        // are cleared whichever test is running, the microphone is released, and
                        // the test is skipped.
                        case 6:
                        case 23:
                        case 423:
                        case 429:
                        case 10011:
                        case 10013:
                            fingerprintPresenter = null;
                            brightnessPresenter = null;
                            speakerPresenter = null;
                            vibrationPresenter = null;
                            wifiPresenter = null;
                            if (microphonePresenter != null) {
                                microphonePresenter.release();
                            }
                            microphonePresenter = null;
                            skipCurrentFeature();
                            break;
                        // SIM sheets. On 421, Skip sets status 0; on 11, Yes sets status 2. The
                        // status goes into a NetworkEvent, and the longer result display runs.
                        case 11:
                        case 421:
                            if (currentFeature != null) {
                                NetworkEvent event;
                                if (currentFeature.getEvent() != null) {
                                    event = (NetworkEvent) currentFeature.getEvent();
                                } else {
                                    event = new NetworkEvent();
                                }
                                if (dialogId == 421) {
                                    currentFeature.setStatus(0);
                                } else {
                                    currentFeature.setStatus(2);
                                }
                                event.setStatus(currentFeature.getStatus());
                                currentFeature.setEvent(event);
                                showFeatureResult(true);
                            }
                            break;
                        // Earphone Yes re-checks the outputs: connected gives status 1, otherwise
                        // 2.
                        case 19:
                            if ((AudioManager) context.getSystemService("audio") != null && isEarphoneConnected()) {
                                currentFeature.setStatus(1);
                            } else {
                                currentFeature.setStatus(2);
                            }
                            earphonePresenter = null;
                            completeCurrentFeature();
                            break;
                        // USB Yes. A connection gives status 1 and event 1, otherwise status 2 and
                        // event 3. The event is copied to the USB result feature.
                        case 20:
                            if (usbPresenter != null && usbPresenter.isConnected()) {
                                currentFeature.setStatus(1);
                                usbPresenter.getEvent().setStatus(1);
                            } else if (usbPresenter != null) {
                                currentFeature.setStatus(2);
                                usbPresenter.getEvent().setStatus(3);
                            }
                            if (usbEventFeature != null && usbPresenter != null) {
                                usbEventFeature.setEvent(usbPresenter.getEvent());
                            }
                            usbPresenter = null;
                            completeCurrentFeature();
                            break;
                        // Mismatch Yes fails the speaker or vibration test with status 2.
                        case 422:
                            currentFeature.setStatus(2);
                            speakerPresenter = null;
                            vibrationPresenter = null;
                            completeCurrentFeature();
                            break;
                        // Secondary buttons of yes/no questions. Every one ends the test with
                        // status 2, whatever its label: proximity, microphone, volume buttons,
                        // dead spot, both cameras, flashlight, fingerprint and brightness. Several
                        // presenters are cleared whichever test is running.
                        case 14:
                        case 18:
                        case 22:
                        case 25:
                        case 27:
                        case 28:
                        case 29:
                        case 10010:
                        case 10012:
                            microphonePresenter = null;
                            flashlightPresenter = null;
                            proximityPresenter = null;
                            volumeButtonPresenter = null;
                            fingerprintPresenter = null;
                            simPresenter = null;
                            brightnessPresenter = null;
                            if (currentFeature != null) {
                                currentFeature.setStatus(2);
                            }
                            completeCurrentFeature();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onPrimaryButtonClick(Object tag) {
                if (tag != null) {
                    int dialogId = (Integer) tag;
                    switch (dialogId) {
                        // The hotspot, DND and fingerprint settings sheets open the system
                        // settings screen.
                        case 6:
                        case 429:
                        case 10011:
                            startActivity(new Intent("android.settings.SETTINGS"));
                            break;
                        // SIM primary buttons. On 421, Go ahead gives status 2 when
                        // isUserInsertAnySim is true and -1 otherwise. On 11, No gives status 1.
                        case 11:
                        case 421:
                            if (currentFeature != null) {
                                NetworkEvent event;
                                if (currentFeature.getEvent() != null && currentFeature.getEvent() instanceof NetworkEvent) {
                                    event = (NetworkEvent) currentFeature.getEvent();
                                } else {
                                    event = new NetworkEvent();
                                }
                                if (dialogId == 421) {
                                    if (isUserInsertAnySim) {
                                        Logger.d("isUserInsertAnySIM true");
                                        currentFeature.setStatus(2);
                                    } else {
                                        Logger.d("isUserInsertAnySIM false");
                                        currentFeature.setStatus(-1);
                                    }
                                } else {
                                    currentFeature.setStatus(1);
                                }
                                event.setStatus(currentFeature.getStatus());
                                currentFeature.setEvent(event);
                                showFeatureResult(true);
                            }
                            break;
                        // Proximity No: skip is shown again and detection restarts.
                        case 14:
                            if (currentFeature != null) {
                                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                            }
                            if (proximityPresenter != null) {
                                proximityPresenter.start();
                            }
                            break;
                        // The primary button of these sheets ends the test with status 1.
                        case 18:
                        case 25:
                        case 27:
                        case 28:
                        case 29:
                        case 10012:
                            brightnessPresenter = null;
                            microphonePresenter = null;
                            flashlightPresenter = null;
                            if (currentFeature != null) {
                                currentFeature.setStatus(1);
                            }
                            completeCurrentFeature();
                            break;
                        // Earphone No: skip is shown again and detection restarts.
                        case 19:
                            if (currentFeature != null) {
                                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                            }
                            if (earphonePresenter != null) {
                                earphonePresenter.start();
                            }
                            break;
                        // USB No: skip is shown again and detection restarts.
                        case 20:
                            if (currentFeature != null) {
                                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                            }
                            if (usbPresenter != null) {
                                usbPresenter.start();
                            }
                            break;
                        // Volume button No or Try again: skip is shown again and the timer
                        // restarts.
                        case 22:
                            if (currentFeature != null) {
                                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                            }
                            if (volumeButtonPresenter != null) {
                                volumeButtonPresenter.startTimer();
                            }
                            break;
                        // Opens this package's overlay permission screen in a new task.
                        // ActivityNotFoundException is caught and logged when no activity handles
                        // that action.
                        case 23: {
                            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                    Uri.parse("package:" + getApplicationContext().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Logger.d("Activity Not Found");
                            }
                            break;
                        }
                        // Earphone sheet Skip skips the speaker test and drops the headset
                        // receiver.
                        case 420:
                            speakerPresenter = null;
                            skipCurrentFeature();
                            if (earphoneReceiver != null) {
                                unregisterReceiver(earphoneReceiver);
                                earphoneReceiver = null;
                            }
                            break;
                        // Try again repeats the test by feature id: 15 restarts vibration, and 16
                        // or 17 calls playSpeakerNumber. Other ids do nothing.
                        case 422:
                            if (currentFeature.getId() == 15) {
                                vibrationStarted = true;
                                startVibration();
                                break;
                            }
                            if (currentFeature.getId() != 16 && currentFeature.getId() != 17) {
                                break;
                            }
                            playSpeakerNumber();
                            break;
                        // The return with code 423 calls checkWifiEnabled again.
                        case 423:
                            startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 423);
                            break;
                        // Fingerprint No: skip is shown again and detection restarts.
                        case 10010:
                            if (currentFeature != null) {
                                currentFeature.setUpViewVisibility(currentFeature.getTvFeatureSkip(), 0);
                            }
                            if (fingerprintPresenter != null) {
                                fingerprintPresenter.start();
                            }
                            break;
                        // Opens this package's write settings screen, on API 23 and later only.
                        case 10013:
                            Logger.d("setBrightness: ACTION_MANAGE_WRITE_SETTINGS");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Dismisses any sheet still showing, logging and ignoring errors from dismiss, then builds the
     * new sheet on the main thread. bottomSheetDialog always refers to the last sheet built.
     */
    private void showBottomSheet(BottomSheetModel model) {
        if (model != null) {
            try {
                Dialog dialog = bottomSheetDialog;
                if (dialog != null && dialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            } catch (Exception e) {
                Logger.d(e.getLocalizedMessage());
            }
            runOnUiThread(() -> displayBottomSheet(model));
        }
    }

    /**
     * Not cancelable, so neither back nor an outside tap closes it, and every sheet ends through a
     * button and dialogListener.
     */
    private void displayBottomSheet(BottomSheetModel model) {
        bottomSheetDialog = BottomSheetUtils.createBottomSheetDialog(context, picasso, model, false, dialogListener);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    /**
     * Always false below API 23.
     */
    public boolean isDndModeOn() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // 3: interruption filter "none"
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager != null
                && notificationManager.getCurrentInterruptionFilter() == 3;
    }

    /**
     * Hands the unique id to finishWithResult.
     */
    @Override
    public void onDiagnosisCompleted(String uniqueId) {
        finishWithResult(uniqueId);
    }

    /**
     * Sheet 429. On API 23 exactly it carries only the message and no settings button; later
     * versions add Go to settings. Skip is always offered and skips the test.
     */
    private void showDndDialog() {
        if (!diagnosisStopped) {
            BottomSheetModel model = new BottomSheetModel();
            model.setId(429);
            model.setTitle(getString(R.string.dnd_mode_in_on));
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                model.setMessage(getString(R.string.remove_the_phone_from_DND_v6));
            } else {
                model.setMessage(getString(R.string.remove_the_phone_from_DND));
                model.setPrimaryButtonText(getString(R.string.go_to_settings));
            }
            model.setSecondaryButtonText(getString(R.string.skip));
            model.setHelpInfo(DiagnosisUtils.getInfoForKey("dnd", currentFeature));
            showBottomSheet(model);
        }
    }

    /**
     * Sheet 422, used by both the speaker and vibration tests. Yes fails the test; Try again
     * repeats it according to the feature id.
     */
    private void showNumberMismatchDialog() {
        if (!diagnosisStopped) {
            BottomSheetModel model = new BottomSheetModel();
            model.setId(422);
            model.setTitle(getString(R.string.number_does_not_match));
            model.setMessage(getString(R.string.have_you_entered_the_number_prompted_by_the_speaker_correctly));
            model.setSecondaryButtonText(getString(R.string.yes));
            model.setPrimaryButtonText(getString(R.string.try_again));
            showBottomSheet(model);
        }
    }

    /**
     * Closes whatever sheet is showing, normally sheet 420, and unregisters the receiver. The
     * speaker test then waits for Done.
     */
    @Override
    public void onEarphoneUnplugged() {
        try {
            Dialog dialog = bottomSheetDialog;
            if (dialog != null && dialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.d(e.getLocalizedMessage());
        }
        EarphonePluggedReceiver receiver = this.earphoneReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            this.earphoneReceiver = null;
        }
    }

    /**
     * Before API 23 only a wired headset counts. From API 23 the output devices are scanned, and a
     * wired headset (3), wired headphones (4) or USB device (11) counts. The result is false when
     * audioManager is null.
     */
    private boolean isEarphoneConnected() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn();
        }
        AudioManager manager = audioManager;
        if (manager != null) {
            // output devices
            AudioDeviceInfo[] devices = manager.getDevices(2);
            for (AudioDeviceInfo info : devices) {
                int type = info.getType();
                // wired headset or headphones
                if (type == 3 || type == 4) {
                    return true;
                }
                // USB device
                if (type == 11) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Re-checks Wi-Fi on network changes while the Wi-Fi test, id 6, is current. checkWifiEnabled
     * does nothing once its presenter is cleared.
     */
    @Override
    public void onNetworkStateChanged() {
        super.onNetworkStateChanged();
        if (currentFeature != null && currentFeature.getId() == 6) {
            checkWifiEnabled();
        }
    }

    private void dismissDialog() {
        Dialog dialog = bottomSheetDialog;
        if (dialog != null && dialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    protected String getScreenName() {
        return "Diagnostics";
    }

    @Override
    public void showLoadingView() {}

    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }

    @Override
    public void showMessage(String message, boolean isError) {}

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public void hideLoadingView() {}

    /**
     * Acts as either the text watcher or the key listener for one digit field and holds the spoken
     * number. onNumberSpoken creates separate instances for each role.
     */
    private class DigitInputWatcher implements TextWatcher, View.OnKeyListener {
        private String text;
        private final View inputView;
        final int expectedNumber;

        DigitInputWatcher(View inputView, int expectedNumber) {
            this.inputView = inputView;
            this.expectedNumber = expectedNumber;
        }

        /**
         * Moves focus to the other field while that field is empty. Once both fields hold a digit,
         * it locks both fields and Done and verifies. For example, 4 typed into the first field
         * while the second is empty moves focus to the second; typing 7 there then checks 47.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            text = editable.toString();
            switch (inputView.getId()) {
                case R.id.etRandomNumber1:
                    if (text.length() >= 1 && secondDigitInput.getText().length() == 0) {
                        secondDigitInput.requestFocus();
                        break;
                    }
                    firstDigitInput.requestFocus();
                    break;
                case R.id.etRandomNumber2:
                    if (text.length() >= 1 && firstDigitInput.getText().length() == 0) {
                        firstDigitInput.requestFocus();
                        break;
                    }
                    secondDigitInput.requestFocus();
                    break;
                default:
                    break;
            }
            // Locking both fields and Done before verifying means one entry leads to one check.
            if (firstDigitInput.getText().length() != 0 && secondDigitInput.getText().length() != 0) {
                firstDigitInput.setEnabled(false);
                secondDigitInput.setEnabled(false);
                if (currentFeature.getBtnDone() != null) {
                    currentFeature.getBtnDone().setEnabled(false);
                }
                verifySpeakerNumber(expectedNumber);
            }
        }

        /**
         * Key releases return true and are consumed. In the first field, delete or back on an
         * empty field opens the quit confirmation, and on a filled field clears it. Returning
         * false otherwise lets the key's normal handling run.
         */
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() != 0) {
                return true;
            }
            switch (view.getId()) {
                case R.id.etRandomNumber1:
                    // delete or back key
                    if (keyCode != 67 && keyCode != 4) {
                        break;
                    }
                    if (firstDigitInput.getText().length() == 0) {
                        onBackPressed();
                        break;
                    }
                    firstDigitInput.getText().clear();
                    break;
                case R.id.etRandomNumber2:
                    if (keyCode != 67 && keyCode != 4) {
                        break;
                    }
                    firstDigitInput.getText().clear();
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    }

    /**
     * Verifies as soon as the count field holds any text. The field and Done are disabled first,
     * so the check runs once per entry.
     */
    public class VibrationInputWatcher implements TextWatcher {
        final int expectedCount;

        VibrationInputWatcher(int expectedCount) {
            this.expectedCount = expectedCount;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!vibrationInput.getText().toString().isEmpty()) {
                if (currentFeature.getBtnDone() != null) {
                    currentFeature.getBtnDone().setEnabled(false);
                }
                vibrationInput.setEnabled(false);
                verifyVibrationCount(expectedCount);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    }
}
