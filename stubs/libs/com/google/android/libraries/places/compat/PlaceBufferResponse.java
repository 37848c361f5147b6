/*
 * Stand-in for Places compat (com.google.android.libraries.places.compat), which is not served and whose
 * place service can't be had: answered from the platform's Geocoder. The places of a look-up by id.
 */
package com.google.android.libraries.places.compat;

import java.util.List;

public class PlaceBufferResponse {

    private final List<Place> places;

    PlaceBufferResponse(List<Place> places) {
        this.places = places;
    }

    public Place get(int index) {
        return places.get(index);
    }

    public int getCount() {
        return places.size();
    }

    public CharSequence getAttributions() {
        return null;
    }

    public void release() {
    }
}
