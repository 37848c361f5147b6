/*
 * Stand-in for the library samlocationandgeocoding (SamLocationRequestService), which no registry
 * serves: only the members the app calls, on the platform's LocationManager and Geocoder.
 */
package com.entire.sammalik.samlocationandgeocoding;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class SamLocationRequestService {

    public interface SamLocationListener {
        void onLocationUpdate(Location location, Address address);
    }

    private final Context context;

    public SamLocationRequestService(Context context) {
        this.context = context;
    }

    /** Asks for one fresh position from the first enabled provider and hands it on with its address. */
    public void executeService(SamLocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestSingleUpdate(provider, location -> listener.onLocationUpdate(location, addressOf(location)), Looper.getMainLooper());
                return;
            }
        }
    }

    private Address addressOf(Location location) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
