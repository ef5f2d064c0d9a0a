/*
 * Logs the SIM state each time a broadcast arrives and records the moment the SIM first reports
 * ready as the SIM activation date. The date is stored through DiagnosisWorker's Hawk accessors,
 * and DiagnosisWorker sends it with every later result it posts. Every other listed state is only
 * logged.
 */
package alrelio.android.consumer.diagnosis.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.orhanobut.logger.Logger;

import java.util.Calendar;

import alrelio.android.consumer.util.DateFormatter;

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(intent.getAction());

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service there is no SIM state to read, so the broadcast is ignored.
        if(telephonyManager==null){
            return;
        }

        int simState = telephonyManager.getSimState();
        // A state with no case here falls through without logging.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                System.out.println("*******************************************Sim State absent******************************");
                Logger.i("Sim State absent");
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                System.out.println("*******************************************SIM_STATE_NETWORK_LOCKED******************************"+simState);
                Logger.i("Sim State network locked");
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                System.out.println("*******************************************SIM_STATE_PIN_REQUIRED******************************"+simState);
                Logger.i("Sim State pin required");
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                System.out.println("*******************************************SIM_STATE_PUK_REQUIRED******************************"+simState);
                Logger.i("Sim State puk required");
                break;
            case TelephonyManager.SIM_STATE_READY: {
                Logger.i("Sim State ready");

                // Uses the same pattern as the first boot date in DiagnosisWorker, so both dates
                // are sent in one format.
                String sStartDate = DateFormatter.format(Calendar.getInstance(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", context);

                // Only the first time the SIM becomes ready is recorded
                if(null==DiagnosisWorker.getSimActivationDate())
                {
                    DiagnosisWorker.setSimActivationDate(sStartDate);
                }
                break;
            }
            case TelephonyManager.SIM_STATE_UNKNOWN:
                System.out.println("*******************************************SIM_STATE_UNKNOWN******************************"+simState);
                Logger.i("Sim State unknown");
                break;
        }

    }
}
