package alrelio.android.consumer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * This device as the server knows it: its Android id (DeviceID), its downloaded-device key (the
 * Android id from Android 10, the serial before), and its IMEIs (ProductUniqueID and
 * AlternateUniqueKey) where the app may read them, else empty.
 */
public class DeviceInfo {
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context.getApplicationContext());
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getProductUniqueId(Context context) {
        return getImei(context, 0);
    }

    public static String getAlternateUniqueKey(Context context) {
        return getImei(context, 1);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getImei(Context context, int slot) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei(slot);
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getDeviceId() {
        return getDeviceId(context);
    }

    @SuppressLint("HardwareIds")
    public String getDeviceUniqueKey() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getDeviceId(context) : Build.SERIAL;
    }

    public String getProductUniqueId() {
        return getProductUniqueId(context);
    }
}
