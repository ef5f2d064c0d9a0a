/*
 * Exposes one getter per diagnosis check, in feature-id order, so a run fetches each check by
 * calling its getter rather than constructing it. No getter takes arguments, so a check's
 * dependencies are settled by whatever implements this interface. Ids missing from the list, such
 * as 1 and 21, have no check here.
 */
package alrelio.android.consumer;

import alrelio.android.consumer.diagnosis.core.BatteryCheck;
import alrelio.android.consumer.diagnosis.core.BluetoothCheck;
import alrelio.android.consumer.diagnosis.core.BrightnessCheck;
import alrelio.android.consumer.diagnosis.core.CpuCheck;
import alrelio.android.consumer.diagnosis.core.EarphoneCheck;
import alrelio.android.consumer.diagnosis.core.ExternalStorageCheck;
import alrelio.android.consumer.diagnosis.core.FingerprintCheck;
import alrelio.android.consumer.diagnosis.core.FlashlightCheck;
import alrelio.android.consumer.diagnosis.core.InternalStorageCheck;
import alrelio.android.consumer.diagnosis.core.LocationCheck;
import alrelio.android.consumer.diagnosis.core.MicrophoneCheck;
import alrelio.android.consumer.diagnosis.core.PhoneSignalCheck;
import alrelio.android.consumer.diagnosis.core.ProximityCheck;
import alrelio.android.consumer.diagnosis.core.RamCheck;
import alrelio.android.consumer.diagnosis.core.SensorCheck;
import alrelio.android.consumer.diagnosis.core.SimCheck;
import alrelio.android.consumer.diagnosis.core.SpeakerCheck;
import alrelio.android.consumer.diagnosis.core.UsbCheck;
import alrelio.android.consumer.diagnosis.core.VibrationCheck;
import alrelio.android.consumer.diagnosis.core.VolumeButtonCheck;
import alrelio.android.consumer.diagnosis.core.WifiCheck;

/**
 * The checks of one diagnosis run, each for its feature id: 2 phone signal, 3 battery, 4 Bluetooth,
 * 5 location, 6 Wi-Fi, 7 RAM, 8 internal and 9 external storage, 10 CPU, 11 SIM, 12 sensors, 13
 * fingerprint, 14 proximity, 15 vibration, 16 earpiece and 17 loudspeaker, 18 microphone, 19
 * earphone, 20 USB, 22 volume buttons, 26 brightness, 29 flashlight.
 */
public interface DiagnosisComponent {
    /**
     * Feature id 2; the getters that follow keep the id order of the list above.
     */
    PhoneSignalCheck getPhoneSignalCheck();

    BatteryCheck getBatteryCheck();

    BluetoothCheck getBluetoothCheck();

    LocationCheck getLocationCheck();

    WifiCheck getWifiCheck();

    RamCheck getRamCheck();

    InternalStorageCheck getInternalStorageCheck();

    ExternalStorageCheck getExternalStorageCheck();

    CpuCheck getCpuCheck();

    SimCheck getSimCheck();

    SensorCheck getSensorCheck();

    FingerprintCheck getFingerprintCheck();

    ProximityCheck getProximityCheck();

    VibrationCheck getVibrationCheck();

    /**
     * The earpiece and loudspeaker getters both return SpeakerCheck; only the method name tells
     * them apart, so code must call the right getter rather than pick a check by its type.
     */
    SpeakerCheck getEarpieceCheck();

    /**
     * Id 17; swapping this with getEarpieceCheck would still compile, since the types match.
     */
    SpeakerCheck getLoudspeakerCheck();

    MicrophoneCheck getMicrophoneCheck();

    EarphoneCheck getEarphoneCheck();

    UsbCheck getUsbCheck();

    VolumeButtonCheck getVolumeButtonCheck();

    BrightnessCheck getBrightnessCheck();

    FlashlightCheck getFlashlightCheck();
}
