/*
 * Reads the device's last known position once, in the constructor, and keeps it. If a location
 * service exists and fine-location permission is granted, it tries the GPS provider first and then
 * the network provider, and stores the coordinates of the first enabled provider that has a cached
 * fix. The getters only return what the constructor stored; nothing is refreshed later.
 */
package com.ellalia.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The phone's last known position, read once when made.
 */
public class GPSTracker {

    /**
     * Set true as soon as any checked provider is enabled, even if that provider has no cached
     * fix, so true with both coordinates at 0.0 is possible.
     */
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no service or no permission the constructor stops here, so canGetLocation stays
        // false and both coordinates stay 0.0.
        if (manager == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                canGetLocation = true;
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Returning at the first fix means the network provider is consulted only when
                    // GPS is disabled or has no cached location.
                    return;
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
