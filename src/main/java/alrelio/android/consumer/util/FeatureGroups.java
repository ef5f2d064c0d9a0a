/*
 * Holds the diagnosis tests as fixed tables: eight category lists of test names, the enabled list,
 * and DEFINITIONS with one four-field row per test. The get*Index methods give the position of
 * each field in a row. Each of the 28 names in DEFINITIONS belongs to exactly one category list.
 * getEnabledFeatures names exactly the tests with ids 2 to 12, in id order. The category lists and
 * DEFINITIONS are built once with Arrays.asList and shared. A set on one changes it for every
 * caller, while add or remove throws UnsupportedOperationException.
 */
package alrelio.android.consumer.util;

import java.util.Arrays;
import java.util.List;

import alrelio.android.consumer.R;

/**
 * The diagnosis tests: each one's definition [id, name, event model, card layout], the categories
 * they are chosen by, and the ones that run without the user (ids 2-12, for remote and monitoring
 * runs).
 */
public class FeatureGroups {
    private static final List<String> BUTTONS = Arrays.asList("Fingerprint", "VolumeButtons");
    private static final List<String> HARDWARE = Arrays.asList("PhoneInfo", "Battery", "RAM", "InternalStorage", "ExternalStorage", "CPU", "Vibration", "Flashlight");
    private static final List<String> SENSORS = Arrays.asList("GPS", "Sensors", "Proximity");
    private static final List<String> CAMERA = Arrays.asList("BackCamera", "FrontCamera");
    private static final List<String> CONNECTIVITY = Arrays.asList("Bluetooth", "WiFi", "NetworkInfo");
    private static final List<String> PORTS = Arrays.asList("Earphone", "USB");
    private static final List<String> SCREEN = Arrays.asList("MirrorTest", "TouchScreen", "MultiTouch", "BlankScreen", "Brightness");
    private static final List<String> SOUND = Arrays.asList("EarpieceSpeaker", "Speaker", "Microphone");

    /**
     * Returns a new list on each call. It holds the category names in the order of the fields
     * above, and these strings are the field names, not entries of the test lists.
     */
    public static List<String> getAllCategories() {
        return Arrays.asList("BUTTONS", "HARDWARE", "SENSORS", "CAMERA", "CONNECTIVITY", "PORTS", "SCREEN", "SOUND");
    }

    public static List<String> getButtonFeatures() {
        return BUTTONS;
    }

    public static List<String> getHardwareFeatures() {
        return HARDWARE;
    }

    public static List<String> getSensorFeatures() {
        return SENSORS;
    }

    public static List<String> getCameraFeatures() {
        return CAMERA;
    }

    public static List<String> getConnectivityFeatures() {
        return CONNECTIVITY;
    }

    public static List<String> getPortFeatures() {
        return PORTS;
    }

    public static List<String> getScreenFeatures() {
        return SCREEN;
    }

    public static List<String> getSoundFeatures() {
        return SOUND;
    }

    public static List<String> getEnabledFeatures() {
        return Arrays.asList("PhoneInfo", "Battery", "Bluetooth", "GPS", "WiFi", "RAM", "InternalStorage", "ExternalStorage", "CPU", "NetworkInfo", "Sensors");
    }

    /**
     * A row is read by these positions. For example, on the row with id 3, get(getNameIndex())
     * gives "Battery" and get(getLayoutIndex()) gives its battery layout. Elements are Object, so
     * the id and layout come back as Integer.
     */
    public static int getIdIndex() {
        return 0;
    }

    public static int getNameIndex() {
        return 1;
    }

    public static int getClassNameIndex() {
        return 2;
    }

    public static int getLayoutIndex() {
        return 3;
    }

    public static List<List<Object>> getFeatureDefinitions() {
        return DEFINITIONS;
    }

    private static final int CARD = R.layout.partial_diagnosis_feature;
    private static final int AUTO = R.layout.partial_diagnosis_automate;
    /**
     * Ids are not row positions. Id 21 is unused, so from id 22 on a row sits two below its id
     * (VolumeButtons, id 22, is at index 20). Several tests share an event model: RAM,
     * InternalStorage and ExternalStorage all use StorageEvent, and most manual tests use
     * StatusEvent.
     */
    private static final List<List<Object>> DEFINITIONS = Arrays.asList(
            Arrays.asList(1, "MirrorTest", "StatusEvent", CARD),
            Arrays.asList(2, "PhoneInfo", "PhoneEvent", AUTO),
            Arrays.asList(3, "Battery", "BatteryEvent", R.layout.partial_diagnosis_battery_automate),
            Arrays.asList(4, "Bluetooth", "StatusEvent", AUTO),
            Arrays.asList(5, "GPS", "GPSEvent", R.layout.partial_diagnosis_gps),
            Arrays.asList(6, "WiFi", "WifiEvent", R.layout.partial_diagnosis_wifi_automate),
            Arrays.asList(7, "RAM", "StorageEvent", AUTO),
            Arrays.asList(8, "InternalStorage", "StorageEvent", AUTO),
            Arrays.asList(9, "ExternalStorage", "StorageEvent", AUTO),
            Arrays.asList(10, "CPU", "CPUEvent", AUTO),
            Arrays.asList(11, "NetworkInfo", "NetworkEvent", R.layout.partial_diagnosis_network_info_automate),
            Arrays.asList(12, "Sensors", "StatusEvent", AUTO),
            Arrays.asList(13, "Fingerprint", "StatusEvent", CARD),
            Arrays.asList(14, "Proximity", "StatusEvent", CARD),
            Arrays.asList(15, "Vibration", "StatusEvent", R.layout.partial_diagnosis_vibration),
            Arrays.asList(16, "EarpieceSpeaker", "StatusEvent", R.layout.partial_diagnosis_speaker),
            Arrays.asList(17, "Speaker", "StatusEvent", R.layout.partial_diagnosis_speaker),
            Arrays.asList(18, "Microphone", "StatusEvent", R.layout.partial_diagnosis_microphone),
            Arrays.asList(19, "Earphone", "StatusEvent", CARD),
            Arrays.asList(20, "USB", "StatusEvent", CARD),
            Arrays.asList(22, "VolumeButtons", "StatusEvent", R.layout.partial_diagnosis_volume),
            Arrays.asList(23, "TouchScreen", "StatusEvent", CARD),
            Arrays.asList(24, "MultiTouch", "StatusEvent", CARD),
            Arrays.asList(25, "BlankScreen", "StatusEvent", CARD),
            Arrays.asList(26, "Brightness", "StatusEvent", CARD),
            Arrays.asList(27, "BackCamera", "StatusEvent", CARD),
            Arrays.asList(28, "FrontCamera", "StatusEvent", CARD),
            Arrays.asList(29, "Flashlight", "StatusEvent", CARD));
}
