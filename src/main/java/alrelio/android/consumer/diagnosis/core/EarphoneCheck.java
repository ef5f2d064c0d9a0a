/*
 * Detects wired earphones either at once, from the audio manager, or by waiting for a headset-plug
 * broadcast while a 15 s timeout runs alongside. The receiver and the timeout are shared state.
 * Whichever fires first calls stop, which cancels the other, and the view learns only detected or
 * not detected.
 */
package alrelio.android.consumer.diagnosis.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;

/**
 * Earphone (feature 19): detected when wired earphones are connected, or are plugged in within
 * 15 s; otherwise the view asks whether they were plugged in. The screen records the status.
 */
public class EarphoneCheck extends DiagnosisCheck implements DiagnosisContracts.EarphonePresenter {
    private final Context context;
    private final AudioManager audioManager;
    private final Runnable timeout = this::onNotDetected;
    private BroadcastReceiver receiver;

    public EarphoneCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context) {
        super(feature, view);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void start() {
        // Clearing any earlier receiver and timeout first keeps a repeated start from registering
        // twice or firing a stale timeout.
        stop();
        if (isConnected()) {
            view.onEarphoneDetected();
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a plug-in (state 1) ends the wait. An unplug broadcast is ignored and the
                // timeout keeps running.
                if (intent.getIntExtra("state", 0) == 1) {
                    stop();
                    view.onEarphoneDetected();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
        handler.postDelayed(timeout, 15000);
    }

    @Override
    public void stop() {
        handler.removeCallbacks(timeout);
        // The null check lets stop be called any number of times, since unregistering the same
        // receiver twice throws.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private boolean isConnected() {
        // Below Android 6 only the wired-headset flag is available. From 6 on, output devices are
        // scanned for wired headsets, wired headphones or USB headsets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn();
        }
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int type = device.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return true;
            }
        }
        return false;
    }

    private void onNotDetected() {
        stop();
        view.onEarphoneNotDetected();
    }
}
