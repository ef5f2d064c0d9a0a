package alrelio.android.consumer.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The identifiers of the device the app runs on.
 */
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

    /**
     * The device's Android id: from Android 10 on, apps can read neither the IMEI nor the serial
     * (see DiagnosisUtils), so the device is known to the server by this id.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getProductUniqueId() {
        return getDeviceId(context);
    }

    public String getDeviceUniqueKey() {
        return getDeviceId(context);
    }
}
