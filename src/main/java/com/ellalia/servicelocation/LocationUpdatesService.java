/*
 * A started service that listens on every enabled location provider and forwards each fix to a
 * Messenger taken from the starting intent. This lets the position reach a Handler in the caller.
 * Locations that arrive before any Messenger is known are dropped. Updates stop only when the
 * service is destroyed.
 */
package com.ellalia.servicelocation;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;

import com.ellalia.fragment.WorkOrderFragment;

/**
 * Follows the platform's location updates and sends each position (what 9999, obj the Location)
 * to the Messenger that the work orders screen starts it with.
 */
public class LocationUpdatesService extends Service implements LocationListener {

    /**
     * The what-code the receiving Handler checks for; the Location travels as obj.
     */
    public static final int LOCATION = 9999;

    LocationManager locationManager;
    Messenger messenger;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after START_STICKY delivers a null intent. A start without the extra keeps the
        // Messenger from the earlier start.
        if (intent != null && intent.hasExtra(WorkOrderFragment.MESSENGER_INTENT_KEY)) {
            messenger = intent.getParcelableExtra(WorkOrderFragment.MESSENGER_INTENT_KEY);
        }
        // Without fine-location permission, no updates are requested and the service stays idle.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            for (String provider : locationManager.getProviders(true)) {
                // Asks for updates at most every 5000 ms, with no minimum distance, and uses this
                // service as the listener.
                locationManager.requestLocationUpdates(provider, 5000, 0, this);
                // The cached fix is sent at once, so the receiver need not wait for the provider's
                // first update.
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            if (messenger != null) {
                messenger.send(Message.obtain(null, LOCATION, location));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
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

    @Override
    public void onDestroy() {
        // This is null when permission was never granted, so there is nothing to remove.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
