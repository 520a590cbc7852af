/*
 * Stand-in for the EasyLocationUtility library (com.dmgdesignuk.locationutils, not served here),
 * working through android.location.LocationManager.
 *
 * getCurrentLocationUpdates reports the freshest last known location of the enabled providers (if
 * any), then every update of those providers, until stopLocationUpdates. It reports
 * onFailedRequest with a message when the location permission is missing or no provider is
 * enabled. checkDeviceSettings opens the system location settings (for a result with the given
 * request code) when no provider is enabled.
 */
package com.dmgdesignuk.locationutils.easylocationutility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class EasyLocationUtility {

    private static final long MIN_TIME_MS = 1000L;

    private final Activity activity;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationListener activeListener;

    public EasyLocationUtility(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /** True when fine or coarse location is granted to the app. */
    public boolean permissionIsGranted() {
        return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the system location settings when no location provider is enabled. */
    public void checkDeviceSettings(int requestCode) {
        if (!enabledProviders().isEmpty()) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Starts location updates; results and failures come back on the main thread. */
    public void getCurrentLocationUpdates(final LocationRequestCallback callback) {
        stopLocationUpdates();
        if (!permissionIsGranted()) {
            mainHandler.post(() -> callback.onFailedRequest("Location permission is not granted"));
            return;
        }
        List<String> providers = enabledProviders();
        if (locationManager == null || providers.isEmpty()) {
            mainHandler.post(() -> callback.onFailedRequest("No location provider is enabled"));
            return;
        }
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (activeListener == this && location != null) {
                    callback.onLocationResult(location);
                }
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
        activeListener = listener;
        try {
            Location best = null;
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            for (String provider : providers) {
                // Updates come here from each enabled LocationManager provider, with a one-second
                // minimum interval and no distance filter, while the library takes them from the
                // Play Services fused location provider.
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0f, listener, Looper.getMainLooper());
            }
            if (best != null) {
                final Location first = best;
                mainHandler.post(() -> {
                    if (activeListener == listener) {
                        callback.onLocationResult(first);
                    }
                });
            }
        } catch (SecurityException e) {
            stopLocationUpdates();
            mainHandler.post(() -> callback.onFailedRequest("Location permission is not granted: " + e.getMessage()));
        } catch (IllegalArgumentException e) {
            stopLocationUpdates();
            mainHandler.post(() -> callback.onFailedRequest("Location request failed: " + e.getMessage()));
        }
    }

    /** Stops the updates started by getCurrentLocationUpdates. */
    public void stopLocationUpdates() {
        LocationListener listener = activeListener;
        activeListener = null;
        if (listener != null && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private List<String> enabledProviders() {
        List<String> result = new ArrayList<>();
        if (locationManager == null) {
            return result;
        }
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                result.add(provider);
            }
        }
        return result;
    }
}
