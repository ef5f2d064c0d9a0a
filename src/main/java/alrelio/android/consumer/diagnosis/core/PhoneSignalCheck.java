/*
 * Reads the telephony service once when start runs and fills the PhoneEvent returned by
 * event(PhoneEvent.class). It then writes a single status to that event, to the feature and to the
 * view. Nothing listens or waits, so the result is whatever the system reports at that moment.
 */
package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.PhoneEvent;

/**
 * Phone signal (feature 2): the radio's type, operator and signal level from TelephonyManager.
 * Completed with a signal, faulty without one, not available on a device without telephony; the
 * signal level is readable from Android 9 (P), before that it could not be tested.
 */
public class PhoneSignalCheck extends DiagnosisCheck implements DiagnosisContracts.PhoneSignalPresenter {
    private final Context context;

    public PhoneSignalCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.context = context;
    }

    @Override
    public void start() {
        PhoneEvent event = event(PhoneEvent.class);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int status;
        // The service check short-circuits, so the feature lookup runs only when a service exists;
        // either a null service or a missing telephony feature ends in -1.
        if (telephony == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            status = -1;
        } else {
            event.setPhoneType(phoneType(telephony.getPhoneType()));
            event.setNetworkOperator(telephony.getNetworkOperatorName());
            // Below Android 9 the signal is never queried. A null result on Android 9 or later
            // takes the same path, giving status 3.
            SignalStrength signal = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? telephony.getSignalStrength() : null;
            if (signal == null) {
                status = 3;
            } else {
                event.setSignalLevel(signal.getLevel());
                // getLevel runs from 0 (none or unknown) to 4. A reading of 3 gives 1, while 0
                // counts as faulty (2) even though a signal object exists.
                status = signal.getLevel() > 0 ? 1 : 2;
            }
        }
        event.setStatus(status);
        feature.setStatus(status);
        // Only status 1 reports success; -1, 2 and 3 all pass false.
        view.onPhoneSignalCheckCompleted(status == 1);
    }

    /**
     * PHONE_TYPE_NONE and any other unlisted value both map to "None".
     */
    private static String phoneType(int type) {
        switch (type) {
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM";
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.PHONE_TYPE_SIP:
                return "SIP";
            default:
                return "None";
        }
    }
}
