package alrelio.android.consumer.diagnosis.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import alrelio.android.consumer.diagnosis.DiagnosisActivity;
import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.NetworkEvent;

/**
 * SIM (feature 11): which SIM slots hold a ready SIM. Completed when every slot has one. Otherwise
 * a person present (interactive) is asked about the missing one (1 first, 2 second, 0 both or the
 * only one) and the screen records the answer; without one, a run with any SIM is completed and a
 * run without a SIM is not available. Not available on a device without telephony.
 */
public class SimCheck extends DiagnosisCheck implements DiagnosisContracts.SimPresenter {
    private final Context context;

    public SimCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.context = context;
    }

    @Override
    public void start(boolean interactive) {
        NetworkEvent event = event(NetworkEvent.class);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            finish(event, -1);
            return;
        }
        boolean dualSim = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && telephony.getPhoneCount() > 1;
        boolean first = isReady(telephony, 0);
        boolean second = dualSim && isReady(telephony, 1);
        event.set_11Sim(first);
        if (dualSim) {
            event.set_22Sim(second);
        }
        int missing = !first && (!dualSim || !second) ? 0 : !first ? 1 : dualSim && !second ? 2 : -1;
        if (missing == -1) {
            finish(event, 1);
        } else if (interactive) {
            // A SIM in a slot that is not ready (locked, faulty) counts as inserted: the screen
            // then records "go ahead" on the missing-SIM question as faulty rather than absent.
            DiagnosisActivity.isUserInsertAnySim = isInserted(telephony, 0) || dualSim && isInserted(telephony, 1);
            view.onSimCardsMissing(missing);
        } else {
            finish(event, first || second ? 1 : -1);
        }
    }

    private static boolean isReady(TelephonyManager telephony, int slot) {
        int state = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony.getSimState(slot) : telephony.getSimState();
        return state == TelephonyManager.SIM_STATE_READY;
    }

    private static boolean isInserted(TelephonyManager telephony, int slot) {
        int state = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony.getSimState(slot) : telephony.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    private void finish(NetworkEvent event, int status) {
        event.setStatus(status);
        feature.setStatus(status);
        view.onSimCheckCompleted();
    }
}
