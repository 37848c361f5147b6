/*
 * Stand-in for Places compat (com.google.android.libraries.places.compat), which is not served and whose
 * place service can't be had: answered from the platform's Geocoder. Suggests the addresses that the Geocoder finds for a query, and finds a suggested place again
 * by its id.
 */
package com.google.android.libraries.places.compat;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeoDataClient {

    private final Context context;
    private final Map<String, Place> found = new ConcurrentHashMap<>();

    GeoDataClient(Context context) {
        this.context = context;
    }

    /**
     * The Geocoder runs on the calling thread and the returned task is already complete; the
     * filter's type is ignored.
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(query, 5);
            for (Address address : addresses == null ? Collections.<Address>emptyList() : addresses) {
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                boolean inCountry = filter == null || filter.country == null || filter.country.equalsIgnoreCase(address.getCountryCode());
                if (inCountry && (bounds == null || bounds.contains(latLng)) && address.getMaxAddressLineIndex() >= 0) {
                    StringBuilder full = new StringBuilder(address.getAddressLine(0));
                    for (int i = 1; i <= address.getMaxAddressLineIndex(); i++) {
                        full.append(", ").append(address.getAddressLine(i));
                    }
                    Place place = new Place(latLng.latitude + "," + latLng.longitude, full, latLng);
                    found.put(place.getId(), place);
                    predictions.add(new AutocompletePrediction(place, address.getAddressLine(0)));
                }
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new AutocompletePredictionBufferResponse(predictions));
    }

    /**
     * Only ids made by this client's own earlier suggestions, as latitude and longitude text, are
     * found; any other id is skipped.
     */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        List<Place> places = new ArrayList<>();
        for (String id : placeIds) {
            if (found.containsKey(id)) {
                places.add(found.get(id));
            }
        }
        return Tasks.forResult(new PlaceBufferResponse(places));
    }
}
