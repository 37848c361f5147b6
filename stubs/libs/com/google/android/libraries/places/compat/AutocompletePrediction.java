/*
 * Stand-in for Places compat (com.google.android.libraries.places.compat), which is not served and whose
 * place service can't be had: answered from the platform's Geocoder. A suggested place: its id, its first address line and its whole address.
 */
package com.google.android.libraries.places.compat;

import android.text.style.CharacterStyle;

public class AutocompletePrediction {

    final Place place;
    private final CharSequence primaryText;

    AutocompletePrediction(Place place, CharSequence primaryText) {
        this.place = place;
        this.primaryText = primaryText;
    }

    public String getPlaceId() {
        return place.getId();
    }

    /** The style that the real service applies to matches is not used. */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return primaryText;
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return place.getAddress();
    }

    @Override
    public String toString() {
        return place.getAddress().toString();
    }
}
