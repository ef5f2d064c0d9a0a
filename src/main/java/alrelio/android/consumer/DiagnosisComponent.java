package alrelio.android.consumer;

import alrelio.android.consumer.diagnosis.core.DiagnosisAnalytics;
import alrelio.android.consumer.diagnosis.core.DiagnosisCache;
import alrelio.android.consumer.diagnosis.core.DiagnosisClient;
import alrelio.android.consumer.diagnosis.core.DiagnosisFormatter;
import alrelio.android.consumer.diagnosis.core.DiagnosisHelper;
import alrelio.android.consumer.diagnosis.core.DiagnosisLocalSource;
import alrelio.android.consumer.diagnosis.core.DiagnosisMapper;
import alrelio.android.consumer.diagnosis.core.DiagnosisModuleProvider;
import alrelio.android.consumer.diagnosis.core.DiagnosisNotifier;
import alrelio.android.consumer.diagnosis.core.DiagnosisParser;
import alrelio.android.consumer.diagnosis.core.DiagnosisPreferences;
import alrelio.android.consumer.diagnosis.core.DiagnosisRemoteSource;
import alrelio.android.consumer.diagnosis.core.DiagnosisReporter;
import alrelio.android.consumer.diagnosis.core.DiagnosisRepository;
import alrelio.android.consumer.diagnosis.core.DiagnosisSession;
import alrelio.android.consumer.diagnosis.core.DiagnosisSettings;
import alrelio.android.consumer.diagnosis.core.DiagnosisStore;
import alrelio.android.consumer.diagnosis.core.DiagnosisSync;
import alrelio.android.consumer.diagnosis.core.DiagnosisTracker;
import alrelio.android.consumer.diagnosis.core.DiagnosisUploader;
import alrelio.android.consumer.diagnosis.core.DiagnosisValidator;

/**
 * The checks of one diagnosis run, each for its feature id: 2 phone signal, 3 battery, 4 Bluetooth,
 * 5 location, 6 Wi-Fi, 7 RAM, 8 internal and 9 external storage, 10 CPU, 11 SIM, 12 sensors, 13
 * fingerprint, 14 proximity, 15 vibration, 16 earpiece and 17 loudspeaker, 18 microphone, 19
 * earphone, 20 USB, 22 volume buttons, 26 brightness, 29 flashlight.
 */
public interface DiagnosisComponent {
    DiagnosisModuleProvider getDiagnosisModule();

    DiagnosisRemoteSource getDiagnosisRemoteSource();

    DiagnosisLocalSource getDiagnosisLocalSource();

    DiagnosisRepository getDiagnosisRepository();

    DiagnosisStore getDiagnosisStore();

    DiagnosisSession getDiagnosisSession();

    DiagnosisSettings getDiagnosisSettings();

    DiagnosisMapper getDiagnosisMapper();

    DiagnosisValidator getDiagnosisValidator();

    DiagnosisTracker getDiagnosisTracker();

    DiagnosisNotifier getDiagnosisNotifier();

    DiagnosisCache getDiagnosisCache();

    DiagnosisSync getDiagnosisSync();

    DiagnosisAnalytics getDiagnosisAnalytics();

    DiagnosisUploader getDiagnosisUploader();

    DiagnosisUploader getDiagnosisDownloader();

    DiagnosisParser getDiagnosisParser();

    DiagnosisFormatter getDiagnosisFormatter();

    DiagnosisHelper getDiagnosisHelper();

    DiagnosisPreferences getDiagnosisPreferences();

    DiagnosisClient getDiagnosisClient();

    DiagnosisReporter getDiagnosisReporter();
}
