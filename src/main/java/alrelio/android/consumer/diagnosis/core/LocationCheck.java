/*
 * Gets a location fix and reports it through finish, which sets the same status on the feature and
 * its GPSEvent and hands an address and a success flag to the view. fetchLocation first rules out
 * missing providers, location switched off or no permission. It then takes the newest last-known
 * fix, or listens on every enabled provider until onFix or the 15 s timeout onNoFix runs; both
 * stop the updates first. When an address is wanted, the geocoder runs on an IO thread and the
 * result is finished back on the main thread.
 */
package alrelio.android.consumer.diagnosis.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import alrelio.android.consumer.common.location.PermissionPresenter;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.GPSEvent;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Location (feature 5): a fix from the enabled providers (the last known one, else the first within
 * 15 s), and, when asked, its address in the consumer's language. Completed with a fix, faulty
 * without one; could not be tested with location off or the permission refused; not available on
 * a device without location providers; skipped when there is no network.
 */
public class LocationCheck extends DiagnosisCheck implements DiagnosisContracts.LocationPresenter {
    private final Context context;
    private final DataStore dataStore;
    private final LocationManager locationManager;
    private final Runnable timeout = this::onNoFix;
    private LocationListener listener;

    public LocationCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view, Context context, DataStore dataStore) {
        super(feature, view);
        this.context = context;
        this.dataStore = dataStore;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void handleNoNetwork() {
        GPSEvent event = event(GPSEvent.class);
        // Nothing is fetched here: the status is set to skipped (0) and the view is told that
        // location failed.
        event.setStatus(0);
        feature.setStatus(0);
        view.onLocationFailed();
    }

    /**
     * Opens the location settings; the screen gets the result under REQUEST_ENABLE_LOCATION. Without a
     * screen the location is fetched as things are.
     */
    @Override
    public void requestGpsEnable() {
        Activity activity = view.getActivityContext();
        if (activity != null) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PermissionPresenter.REQUEST_ENABLE_LOCATION);
        } else {
            fetchLocation(false);
        }
    }

    @Override
    public void fetchLocation(boolean withAddress) {
        // getAllProviders lists providers whether they are enabled or not, so an empty list means
        // the device has none at all (-1).
        if (locationManager == null || locationManager.getAllProviders().isEmpty()) {
            finish(-1, "", false);
        } else if (!view.isLocationEnabled() || !permitted()) {
            finish(3, "", false);
        } else {
            Location last = null;
            // Of the enabled providers' cached fixes, the newest by time wins: a fix with time
            // 2000 beats one with time 1500.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                onFix(last, withAddress);
                return;
            }
            // One listener is shared by all providers, so the first fix from any of them ends the
            // wait; the other callbacks have nothing to do.
            listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onFix(location, withAddress);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : locationManager.getProviders(true)) {
                // A minimum time and distance of 0 asks for updates as often as possible. They
                // arrive on the main looper, the same thread as the timeout.
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
            handler.postDelayed(timeout, 15000);
        }
    }

    private boolean permitted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void stopUpdates() {
        handler.removeCallbacks(timeout);
        if (listener != null) {
            // removeUpdates with the shared listener stops every provider at once, and clearing
            // the field makes a second call do nothing.
            locationManager.removeUpdates(listener);
            listener = null;
        }
    }

    private void onNoFix() {
        stopUpdates();
        finish(2, "", false);
    }

    private void onFix(Location location, boolean withAddress) {
        stopUpdates();
        GPSEvent event = event(GPSEvent.class);
        event.setLatitude(location.getLatitude());
        event.setLongitude(location.getLongitude());
        // When no address is wanted, or the device has no geocoder, the test completes at once
        // with an empty address.
        if (!withAddress || !Geocoder.isPresent()) {
            finish(1, "", true);
            return;
        }
        // The address lookup goes over the network, off the main thread.
        String language = dataStore.getString("SelectedLanguage");
        // An empty stored language falls back to the device's locale; any other value is used as
        // the language code.
        Geocoder geocoder = new Geocoder(context, language.isEmpty() ? Locale.getDefault() : new Locale(language));
        Observable.fromCallable(() -> addressLine(geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> finish(1, address, true), error -> finish(1, "", true));
    }

    private static String addressLine(List<Address> addresses) {
        // A missing list, an empty list or a missing first line each give an empty string rather
        // than null.
        return addresses == null || addresses.isEmpty() || addresses.get(0).getAddressLine(0) == null
                ? "" : addresses.get(0).getAddressLine(0);
    }

    private void finish(int status, String address, boolean success) {
        GPSEvent event = event(GPSEvent.class);
        event.setStatus(status);
        feature.setStatus(status);
        view.onLocationFetched(address, success);
    }
}
