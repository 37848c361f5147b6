/*
 * Stand-in for Places compat (com.google.android.libraries.places.compat), which is not served and whose
 * place service can't be had: answered from the platform's Geocoder. A found place.
 */
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    private final String id;
    private final CharSequence address;
    private final LatLng latLng;

    Place(String id, CharSequence address, LatLng latLng) {
        this.id = id;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
