package alrelio.android.consumer.diagnosis;

import alrelio.android.consumer.util.DeviceInfo;

/**
 * Writes the given device profile straight into the activity's deviceProfile field.
 */
public final class DiagnosisResultInjector {
    public static void setDeviceProfile(DiagnosisResultActivity diagnosisResultActivity, DeviceInfo deviceProfile) {
        diagnosisResultActivity.deviceProfile = deviceProfile;
    }
}
