package alrelio.android.consumer.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 * The identifiers of this device that the app sends with what it records.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceInfo {
    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) instance = new DeviceInfo(context);
        return instance;
    }

    public String getProductUniqueId() {
        return getProductUniqueId(context);
    }

    public String getDeviceId() {
        return getDeviceId(context);
    }

    public String getAlternateUniqueKey() {
        return getAlternateUniqueKey(context);
    }

    public String getDeviceUniqueKey() {
        return getDeviceId(context);
    }

    /**
     * The device's Android id.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The hardware serial. From Android 10 (Q) ordinary apps can't read it, and the device id
     * stands in for it (as in DiagnosisUtils).
     */
    public static String getSerial(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getDeviceId(context) : Build.SERIAL;
    }

    /**
     * The IMEI of the first SIM slot; empty where it can't be read.
     */
    public static String getProductUniqueId(Context context) {
        return getImei(context, 0);
    }

    /**
     * The IMEI of the second SIM slot; empty where there is none or it can't be read.
     */
    public static String getAlternateUniqueKey(Context context) {
        return getImei(context, 1);
    }

    private static String getImei(Context context, int slot) {
        // Readable from Android 8 (O) with the phone-state permission; from Android 10 (Q) only by
        // privileged apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return "";
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei(slot);
        return imei == null ? "" : imei;
    }
}
