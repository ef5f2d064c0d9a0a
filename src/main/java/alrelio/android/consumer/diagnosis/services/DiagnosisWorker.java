/*
 * Runs a batch of device checks in the background under WorkManager, then posts the results.
 * doWork resets state, reads the input data, builds the feature list, indexes it by id and injects
 * its dependencies. It then starts the first check and blocks on lock. Each check reports through
 * a DiagnosisView callback, which records the current feature in completedFeatures and calls
 * runNextFeature, so the checks run one after another in featureMap order. After the last one,
 * resultPoster receives the completed features together with the first boot and SIM activation
 * dates.
 */
package alrelio.android.consumer.diagnosis.services;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import alrelio.android.consumer.AppComponentImpl;
import alrelio.android.consumer.DiagnosisComponent;
import alrelio.android.consumer.DiagnosisComponentImpl;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.android.module.AndroidModules;
import alrelio.android.consumer.base.activity.ActivityModule;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.diagnosis.core.BatteryCheck;
import alrelio.android.consumer.diagnosis.core.BluetoothCheck;
import alrelio.android.consumer.diagnosis.core.CpuCheck;
import alrelio.android.consumer.diagnosis.core.ExternalStorageCheck;
import alrelio.android.consumer.diagnosis.core.InternalStorageCheck;
import alrelio.android.consumer.diagnosis.core.LocationCheck;
import alrelio.android.consumer.diagnosis.core.PhoneSignalCheck;
import alrelio.android.consumer.diagnosis.core.RamCheck;
import alrelio.android.consumer.diagnosis.core.SensorCheck;
import alrelio.android.consumer.diagnosis.core.SimCheck;
import alrelio.android.consumer.diagnosis.core.WifiCheck;
import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.DiagnosisPresenter;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.util.DateFormatter;
import alrelio.android.consumer.util.DiagnosisUtils;
import alrelio.android.consumer.util.NetworkUtils;

public class DiagnosisWorker extends Worker implements DiagnosisContracts.DiagnosisView {
    /**
     * Set by the injection in setupComponents; supplies the consumer id sent with the results.
     */
    DataStore dataStore;
    Context context;
    /**
     * Set by the injection in setupComponents; receives the completed features once every check
     * has run.
     */
    DiagnosisPresenter resultPoster;
    // Monitor on which doWork waits after the first test has been started
    public static final Object lock = new Object();
    /**
     * Checked by most callbacks before advancing; doWork resets it to false at the start of each
     * run.
     */
    private boolean cancelled;
    private DiagnosisFeature currentFeature;
    private ArrayList<DiagnosisFeature> features;
    private ArrayList<DiagnosisFeature> completedFeatures;
    private String userTag;
    private int diagnosisType;
    /**
     * Keys of featureMap in insertion order; featureIndex selects the current one.
     */
    private Integer[] featureIds;
    /**
     * Starts at -1 because runNextFeature increments it before use, so the first call reads index
     * 0.
     */
    private int featureIndex;
    private boolean isUserPrompted;
    private List<String> customTests;
    private int diagnosisSource;
    private DiagnosisComponent component;
    private BatteryCheck batteryTest;
    private BluetoothCheck bluetoothTest;
    private LocationCheck gpsTest;
    private WifiCheck wifiTest;
    private SensorCheck sensorTest;
    private RamCheck ramTest;
    private InternalStorageCheck storageTest;
    private ExternalStorageCheck externalStorageTest;
    private CpuCheck cpuTest;
    private PhoneSignalCheck signalTest;
    private LocationManager locationManager;
    private SimCheck simTest;
    /**
     * A LinkedHashMap keeps features in the order they were added; a repeated id keeps its first
     * position but holds the later feature.
     */
    private LinkedHashMap<Integer, DiagnosisFeature> featureMap;

    public DiagnosisWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }
    /**
     * Returns null until a date has been stored in Hawk.
     */
    public static String getFirstBootDate() {
        return Hawk.get("firstBootDate", null);
    }
    public static void setFirstBootDate(String firstBootDate) {
        Hawk.put("firstBootDate", firstBootDate);
    }
    /**
     * PhoneStateReceiver stores this the first time the SIM reports ready.
     */
    public static String getSimActivationDate() {
        return Hawk.get("simActivationDate", null);
    }
    public static void setSimActivationDate(String simActivationDate) {
        Hawk.put("simActivationDate",simActivationDate);
    }



    @Override
    public Result doWork() {
        Logger.d("DiagnosisWorker doWork");
        // All run state is reset before reading input; the defaults for source (2) and type (1)
        // match the fallbacks in loadSettings.
        features = new ArrayList<>();
        completedFeatures = new ArrayList<>();
        featureIndex = -1;
        currentFeature = null;
        cancelled = false;
        customTests = new ArrayList<>();
        userTag = "";
        isUserPrompted = false;
        diagnosisSource = 2;
        diagnosisType = 1;
        featureMap = new LinkedHashMap<>();
        // loadSettings must come before loadFeatures, which branches on diagnosisSource and
        // customTests. indexFeatures must run before setupComponents, which hands featureMap to
        // AndroidModules.
        loadSettings();
        loadFeatures();
        indexFeatures();
        setupComponents();
        // With a null or empty list no check starts and nothing is posted, but the worker still
        // returns success without waiting.
        if (features != null && features.size() > 0) {
            runNextFeature();
            // Blocks until another thread calls notify on lock. An interrupt is only logged, and
            // the worker still returns Result.success().
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException interruptedException) {
                    Logger.d(interruptedException.getLocalizedMessage());
                }
            }
        }
        Logger.i("DiagnosisWorker finished");
        return Result.success();
    }

    private void loadSettings() {
        // Without the array, customTests stays the empty list set in doWork; Arrays.asList returns
        // a fixed-size list backed by the array.
        String[] tests = getInputData().getStringArray("customDiagnosisTests");
        if(tests != null)
            customTests = Arrays.asList(tests);
        isUserPrompted = getInputData().getBoolean("isDiagnosisUserPrompted", false);
        diagnosisSource = getInputData().getInt("diagnosisSourceKey", 2);
        diagnosisType = getInputData().getInt("diagnosisType", 1);
    }

    private void loadFeatures() {
        // Source 4 uses the default features; any other source uses the features for the requested
        // categories.
        if(diagnosisSource == 4) {
            Logger.i("Diagnosis Worker started for Monitoring");
            features = DiagnosisUtils.getDefaultFeatures();
        } else {
            Logger.i("Diagnosis Worker started for RemoteDiagnosis");
            if(customTests == null) {
                customTests = new ArrayList<>();
            }
            final String[] customTestArr = new String[customTests.size()];
            for(int i=0; i<customTests.size();i++) {
                customTestArr[i] = customTests.get(i);
            }
            // The category names come from customTests; an empty list yields whatever
            // getFeatureNamesForCategories returns for no categories.
            features =  DiagnosisUtils.getFeatures(context, DiagnosisUtils.getFeatureNamesForCategories(customTests), true, false);
        }
    }

    private void setupComponents() {
        // dataStore and resultPoster are not assigned anywhere else in this class, so they depend
        // on this inject call.
        AppComponentImpl.builder()
                .appComponent(((AlrelioApp) getApplicationContext()).getComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
        // component is where every start method gets its check object, so it must be built before
        // runNextFeature is first called.
        component = DiagnosisComponentImpl.builder()
                .androidModules(new AndroidModules(featureMap, this))
                .appComponent(((AlrelioApp) getApplicationContext()).getComponent())
                .build();
    }

    private void indexFeatures() {
        // fromIterable without a scheduler emits on the calling thread, so featureMap is filled
        // before the next line reads its keys.
        Observable.fromIterable(features).subscribe((io.reactivex.functions.Consumer<DiagnosisFeature>) this::storeFeature);
        featureIds = featureMap.keySet().toArray(new Integer[0]);
    }

    /**
     * Declared to throw Exception so the method reference fits RxJava's Consumer.accept.
     */
    private void storeFeature(DiagnosisFeature f) throws Exception {
        // A repeated id replaces the earlier feature, so featureMap, and with it the number of
        // checks, can be smaller than features.
        DiagnosisFeature previous = featureMap.put(f.getId(), f) ;
    }

    private void runNextFeature() {
        Logger.i("Start next diagnosis called");
        ++featureIndex;
        // With three features, calls one to three use indexes 0, 1 and 2 to start checks; the
        // fourth call sees 3 >= 3 and posts the results.
        if(featureIndex >= featureMap.size()) {
            if(!cancelled) {
                Logger.i("results posting");
                String firstBootDate =null,simActDate=null;

                // A local date is made only when none is stored yet. The run that first stores the
                // date sends it, and later runs pass null.
                if (null==getFirstBootDate())
                {
                    firstBootDate = DateFormatter.format(Calendar.getInstance(),"yyyy-MM-dd'T'HH:mm:ss.SSSZ",this.context);
                    setFirstBootDate(firstBootDate);
                }

                // The SIM activation date is sent on every run once it has been stored.
                if(getSimActivationDate()!=null){
                    simActDate = getSimActivationDate();
                }

                // Monitoring runs send events without diagnosisType or the prompt flag; all other
                // sources submit a full diagnosis.
                if (diagnosisSource == 4)
                    resultPoster.sendUserEvents(dataStore.getConsumerId(), completedFeatures,firstBootDate,simActDate );
                else
                    resultPoster.submitWithDates(dataStore.getConsumerId(), completedFeatures, diagnosisType, diagnosisSource, isUserPrompted,firstBootDate,simActDate);
            }
        } else {
            // featureIds has the same order as featureMap, so the checks run in insertion order.
            final int currentFeatureId = featureIds[featureIndex];
            currentFeature = featureMap.get(currentFeatureId);
            Logger.d("Starting Feature " + currentFeature.getName());
            switch (currentFeature.getId()) {
                case 2:
                    startSignalTest();
                    break;
                case 3:
                    startBatteryTest();
                    break;
                case 4:
                    startBluetoothTest();
                    break;
                case 5:
                    startGpsTest();
                    break;
                case 6:
                    startWifiTest();
                    break;
                case 7:
                    startRamTest();
                    break;
                case 8:
                    startStorageTest();
                    break;
                case 9:
                    startExternalStorageTest();
                    break;
                case 10:
                    startCpuTest();
                    break;
                case 11:
                    startSimTest();
                    break;
                case 12:
                    startSensorTest();
                    break;
                // An id with no case starts no check, so no callback follows and runNextFeature is
                // not called again by this worker.
                default:
                    break;
            }
        }
    }

    private void startSignalTest() {
        signalTest = component.getPhoneSignalCheck();
        runSignalTest();
    }

    public void runSignalTest() {
        signalTest.start();
    }

    @Override
    public void onPhoneSignalCheckCompleted(boolean hasSignal) {
        // The feature is recorded whether or not a signal was found; hasSignal only flows into
        // advanceIfRunning.
        completedFeatures.add(currentFeature);
        advanceIfRunning(hasSignal);
    }

    private void startBatteryTest() {
        batteryTest = component.getBatteryCheck();
        runBatteryTest();
    }

    public void runBatteryTest() {
        batteryTest.start();
    }

    @Override
    public void onBatteryCheckCompleted(boolean ok) {
        if(ok) {
            Logger.i("Battery => OK");
        }
        completedFeatures.add(currentFeature);
        advanceIfRunning(ok);
    }

    /**
     * Messages from the checks are dropped.
     */
    @Override
    public void showMessage(String message, boolean isError) {

    }

    private void startBluetoothTest() {
        bluetoothTest = component.getBluetoothCheck();
        runBluetoothTest();
    }

    public void runBluetoothTest() {
        // The Bluetooth check receives diagnosisSource, so it can act on how the run was started.
        bluetoothTest.start(diagnosisSource);
    }

    @Override
    public void onBluetoothCheckCompleted(boolean ok) {
        if(ok) {
            Logger.i("Bluetooth => OK");
        }
        completedFeatures.add(currentFeature);
        advanceIfRunning(ok);
    }

    private void startGpsTest() {
        gpsTest = component.getLocationCheck();
        runGpsTest();
    }

    public void runGpsTest() {
        // isLocationEnabled reads locationManager, so it reports false until this line has run.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no network, handleNoNetwork() is called; otherwise fetchLocation(false) is used.
        if (!NetworkUtils.isNetworkAvailable(context))
            gpsTest.handleNoNetwork();
        else
            gpsTest.fetchLocation(false);
    }

    @Override
    public boolean isLocationEnabled() {
        // Either the GPS or the network provider being enabled counts as location enabled.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @Override
    public void onLocationFetched(String address, boolean success) {
        // Unlike onLocationFailed, this callback neither records nor advances when cancelled is
        // true.
        if(!cancelled) {
            if(success) {
                Logger.i("GPS => OK");
            }
            completedFeatures.add(currentFeature);
            advanceIfRunning(success);
            // This runs only after runNextFeature has already started the next check.
            gpsTest = null;
        }
    }

    @Override
    public void onLocationFailed() {
        Logger.i("GPS skipped");
        completedFeatures.add(currentFeature);
        // This skips the cancelled check that advanceIfRunning makes, and advances
        // unconditionally.
        advanceFeature();
        gpsTest = null;
    }

    private void startWifiTest() {
        wifiTest = component.getWifiCheck();
        runWifiTest();
    }

    public void runWifiTest() {
        // On releases before Lollipop no WiFi test is started.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
            // false and diagnosisSource are passed to the WiFi check, as in runBluetoothTest and
            // runSensorTest.
            wifiTest.start(false, diagnosisSource);
        }
    }

    @Override
    public void onWifiCheckCompleted(boolean ok) {
        if(!cancelled) {
            if (ok) {
                Logger.i("WiFi => OK");
            }
            completedFeatures.add(currentFeature);
            advanceIfRunning(ok);
        }
    }

    private void startRamTest() {
        ramTest = component.getRamCheck();
        runRamTest();
    }

    public void runRamTest() {
        ramTest.start();
    }

    /**
     * The RAM, internal storage, external storage, CPU and SIM callbacks call runNextFeature
     * directly, without checking cancelled.
     */
    @Override
    public void onRamCheckCompleted(boolean ok) {
        if(ok) {
            Logger.i("RAM => OK");
        }
        completedFeatures.add(currentFeature);
        runNextFeature();
    }

    private void startStorageTest() {
        storageTest = component.getInternalStorageCheck();
        runStorageTest();
    }

    public void runStorageTest() {
        storageTest.start();
    }

    @Override
    public void onInternalStorageCheckCompleted(boolean ok) {
        if(ok) {
            Logger.i("Internal Storage => OK");
        }
        completedFeatures.add(currentFeature);
        runNextFeature();
    }

    private void startExternalStorageTest() {
        externalStorageTest = component.getExternalStorageCheck();
        runExternalStorageTest();
    }

    public void runExternalStorageTest() {
        externalStorageTest.start();
    }

    @Override
    public void onExternalStorageCheckCompleted(boolean ok) {
        if(ok) {
            Logger.i("External Storage => OK");
        }
        completedFeatures.add(currentFeature);
        runNextFeature();
    }

    private void startCpuTest() {
        cpuTest = component.getCpuCheck();
        runCpuTest();
    }

    public void runCpuTest() {
        cpuTest.start();
    }

    @Override
    public void onCpuCheckCompleted(boolean ok) {
        if(ok) {
            Logger.i("CPU => OK");
        }
        completedFeatures.add(currentFeature);
        runNextFeature();
    }

    private void startSimTest() {
        Logger.i("diagnosing network");
        simTest = component.getSimCheck();
        runSimTest();
    }

    public void runSimTest() {
        // The SIM check reports no status, so onSimCheckCompleted only records the feature and
        // advances.
        simTest.start(false);
    }

    @Override
    public void onSimCheckCompleted() {
        completedFeatures.add(currentFeature);
        runNextFeature();
    }

    private void startSensorTest() {
        Logger.i("diagnose sensors called");
        sensorTest = component.getSensorCheck();
        runSensorTest();
    }

    public void runSensorTest() {
        Logger.i("init sensorview");
        if(!cancelled) {
            // When cancelled, no sensor check starts and no callback follows.
            sensorTest.start(false);
        }
    }

    /**
     * Unlike the other callbacks, this adds nothing to completedFeatures itself, because sensor
     * results arrive through addResultFeatures.
     */
    @Override
    public void onSensorCheckCompleted(boolean anySensorEnabled) {
        Logger.i("show sensor status");
        if(!cancelled) {
            if(anySensorEnabled) {
                Logger.i("All Sensors => OK");
            }
            // The status argument is only passed along; the decision to advance rests on cancelled
            // alone.
            advanceIfRunning(anySensorEnabled);
            sensorTest = null;
        }
    }

    @Override
    public void addResultFeatures(ArrayList<DiagnosisFeature> resultFeatures) {
        Logger.i("sensor data set");
        // Every feature in the list is appended, so one sensor check can add several entries to
        // completedFeatures.
        completedFeatures.addAll(resultFeatures);
    }

    /**
     * lastStatus does not affect the outcome; the next check starts only when cancelled is false.
     */
    private void advanceIfRunning(boolean lastStatus) {

        if(!cancelled) {
            advanceFeature();
        }
    }

    private void advanceFeature() {
        runNextFeature();
    }

    /**
     * These remaining view callbacks do nothing in this worker.
     */
    @Override
    public void onHotspotEnabled() {

    }

    @Override
    public void onFingerprintCompleted() {

    }

    @Override
    public void onFingerprintNotDetected() {

    }

    @Override
    public void onProximityNotDetected() {

    }

    @Override
    public void onProximityCompleted() {

    }

    @Override
    public void onVibrationReady() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onVibratorUnavailable() {

    }

    @Override
    public void onRecordingFinished() {

    }

    @Override
    public void onVoiceNotRecorded() {

    }

    @Override
    public void onEarphoneDetected() {

    }

    @Override
    public void onEarphoneNotDetected() {

    }

    @Override
    public void onUsbDetected() {

    }

    @Override
    public void onSimCardsMissing(int missingType) {

    }

    @Override
    public void onDiagnosisSaved(String diagnosisId) {

    }

    @Override
    public void showFingerprintSettingsPrompt(String title, String message) {

    }

    @Override
    public void onUsbNotDetected() {

    }

    @Override
    public void onVolumeButtonsNotDetected() {

    }

    @Override
    public void onVolumeButtonsDetected() {

    }

    @Override
    public void onBrightnessChanged() {

    }

    @Override
    public Activity getActivityContext() {
        // With no Activity, any check that asks for one receives null.
        return null;
    }

    @Override
    public void onVibrationFinished(int expectedCount) {

    }

    @Override
    public void onDiagnosisCompleted(String uniqueId) {

    }

    @Override
    public void onNumberSpoken(int number) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void onFlashlightToggled() {

    }
}
