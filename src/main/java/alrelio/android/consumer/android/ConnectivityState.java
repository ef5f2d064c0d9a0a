/*
 * Holds the process-wide connectivity status in static fields: a boolean that AlrelioApp's network
 * callback updates on the main thread, and an integer state that drives the status text and icon.
 * setOnline and resetState derive the state from the boolean (1 online, 3 offline). setState can
 * set 2 for refreshing data, which stays until a later setOnline or resetState replaces it.
 */
package alrelio.android.consumer.android;

import android.content.Context;

import com.orhanobut.logger.Logger;

import alrelio.android.consumer.R;
import alrelio.android.consumer.common.config.AppConfig;

public class ConnectivityState {

    /**
     * Assumed online until the first network callback says otherwise.
     */
    private static boolean online = true;
    private static int state = 1;

    public static boolean isOnline() {
        return online;
    }

    public static void setOnline(boolean online) {
        ConnectivityState.online = online;
        state = online ? 1 : 3;
    }

    public static int getState() {
        return state;
    }

    public static void setState(int s) {
        state = s;
    }

    public static void resetState() {
        state = online ? 1 : 3;
    }

    /**
     * True only when the build is one of the listed flavors and onlineCheck holds.
     */
    public static boolean isOnlineWith(boolean onlineCheck) {
        return hasConnectivityFlags() && onlineCheck;
    }

    public static boolean hasConnectivityFlags() {
        return AppConfig.flavorAlpha || AppConfig.flavorBeta || AppConfig.flavorGamma || AppConfig.flavorDelta || AppConfig.flavorEpsilon || AppConfig.flavorZeta ||
                AppConfig.flavorEta || AppConfig.flavorTheta || AppConfig.flavorIota || AppConfig.flavorKappa;
    }

    public static String getStatusMessage(Context context) {
        // States 0 and 1, and any unknown value, show no text.
        switch (state) {
            case 0:
            case 1:
                return "";
            case 2:
                return context.getString(R.string.refreshing_data);
            case 3:
                return context.getString(R.string.you_seem_to_be_offline);
            default:
                return "";
        }
    }

    public static int getStatusIcon() {
        switch (state) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return 0;
            case 3:
                // Only the offline state has an icon; 0 means none.
                return R.drawable.warning;
            default:
                return 0;
        }
    }

    public static boolean shouldRefresh(int prevState) {
        Logger.i("Previous State: " + prevState);
        // Any previous state other than 1, such as refreshing (2) or offline (3), asks for a
        // refresh.
        return prevState != 1;
    }
}
