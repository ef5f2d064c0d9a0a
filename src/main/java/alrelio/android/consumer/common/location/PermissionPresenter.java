package alrelio.android.consumer.common.location;

import android.content.Intent;
import android.location.Address;
import android.provider.Settings;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

import alrelio.android.consumer.data.DataStore;
import okhttp3.OkHttpClient;

/**
 * The consumer's location for a screen; here, getting location services switched on.
 */
public class PermissionPresenter {
    /**
     * The request code under which the screen hears back from the location settings.
     */
    public static final int REQUEST_ENABLE_LOCATION = 5;
    private final OkHttpClient client;
    private final PermissionCallback callback;

    private PermissionPresenter(OkHttpClient client, PermissionCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    /**
     * Opens the location settings; the screen's onActivityResult hears back under request code 5.
     */
    public void enableLocation() {
        callback.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_ENABLE_LOCATION);
    }

    /**
     * What the presenter asks of its screen.
     */
    public interface PermissionCallback {
        LocationRequest getLocationRequest();

        void onLoadStarted();

        DataStore getUserData();

        void onLoadFinished();

        void onStopped();

        void onAddressResolved(double latitude, double longitude, List<? extends Address> addressLines, String errorMessage);

        void onAddressFound(Address address);

        void showMessage(String message);

        void showMessageWithFlag(String message, boolean logout);

        void onItemsLoaded(List<LocationItem> items);

        void onRefresh();

        void onRetry();

        void onReset();

        /**
         * A fragment screen has this already.
         */
        void startActivityForResult(Intent intent, int requestCode);
    }

    public static class Factory {
        public static PermissionPresenter create(OkHttpClient client, PermissionCallback callback) {
            return new PermissionPresenter(client, callback);
        }
    }
}
