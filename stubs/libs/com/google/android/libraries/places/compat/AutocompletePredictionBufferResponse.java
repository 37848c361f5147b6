/*
 * Stand-in for Places compat (com.google.android.libraries.places.compat), which is not served and whose
 * place service can't be had: answered from the platform's Geocoder. The suggestions of a query.
 */
package com.google.android.libraries.places.compat;

import java.util.Iterator;
import java.util.List;

public class AutocompletePredictionBufferResponse implements Iterable<AutocompletePrediction> {

    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }

    public void release() {
    }
}
