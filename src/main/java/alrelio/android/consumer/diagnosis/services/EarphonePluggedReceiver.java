package alrelio.android.consumer.diagnosis.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for HEADSET_PLUG while the speaker test waits for earphones to be removed; tells the
 * listener when they are unplugged (state 0).
 */
public class EarphonePluggedReceiver extends BroadcastReceiver {

    public interface Listener {
        void onEarphoneUnplugged();
    }

    private final Listener listener;

    public EarphonePluggedReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("state", -1) == 0) {
            listener.onEarphoneUnplugged();
        }
    }
}
