/*
 * Feeds a filterable text field's drop-down with place predictions for the typed text. The filter
 * from getFilter runs on the Filter's worker thread. It blocks on the GeoDataClient request, which
 * always carries the same bounds and filter, and copies the predictions into a list.
 * publishResults then replaces the adapter's items on the UI thread. Choosing a row puts the
 * prediction's full text into the field.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.ellalia.R;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.GeoDataClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Suggests places for the text typed in the map's search field, from the place service.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    private final GeoDataClient mGeoDataClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;

    /**
     * Rows inflate row_places, and ArrayAdapter writes each item into that row's txtPlaceName
     * view; the bounds and filter given here are sent unchanged with every request.
     */
    public PlaceAutocompleteAdapter(Context context, GeoDataClient geoDataClient, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, R.layout.row_places, R.id.txtPlaceName);
        mGeoDataClient = geoDataClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
                // A null constraint, such as cleared text, skips the request and publishes an
                // empty list with count 0.
                if (constraint != null) {
                    try {
                        // Blocking is possible here because performFiltering runs off the UI
                        // thread; the wait is capped at 60 seconds, after which await throws and
                        // the catch below handles it.
                        AutocompletePredictionBufferResponse response = Tasks.await(mGeoDataClient.getAutocompletePredictions(
                                constraint.toString(), mBounds, mPlaceFilter), 60, TimeUnit.SECONDS);
                        for (AutocompletePrediction prediction : response) {
                            predictions.add(prediction);
                        }
                        // The buffer is released only after the loop has copied every prediction
                        // out of it.
                        response.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                FilterResults results = new FilterResults();
                results.values = predictions;
                results.count = predictions.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The previous suggestions are dropped before the new ones are added, so the list
                // shows only the latest query's results.
                clear();
                addAll((ArrayList<AutocompletePrediction>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // A null style leaves matched characters unmarked, giving plain text for the
                // field.
                return ((AutocompletePrediction) resultValue).getFullText(null);
            }
        };
    }
}
