/*
 * Static setters that write a data store, a DiagnosisHistoryPresenter and a device profile
 * directly into the matching fields of a DiagnosisSelectionFragment. Each call overwrites the
 * field with the given value, null included, without any check.
 */
package alrelio.android.consumer.diagnosis;

import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.util.DeviceInfo;

public final class DiagnosisSelectionInjector {
    public static void setDataSource(DiagnosisSelectionFragment diagnosisSelectionFragment, DataStore dataSource) {
        diagnosisSelectionFragment.dataStore = dataSource;
    }

    public static void setPresenter(DiagnosisSelectionFragment diagnosisSelectionFragment, DiagnosisHistoryPresenter diagnosisHistoryPresenter) {
        diagnosisSelectionFragment.presenter = diagnosisHistoryPresenter;
    }

    public static void setDeviceProfile(DiagnosisSelectionFragment diagnosisSelectionFragment, DeviceInfo deviceProfile) {
        diagnosisSelectionFragment.deviceProfile = deviceProfile;
    }
}
