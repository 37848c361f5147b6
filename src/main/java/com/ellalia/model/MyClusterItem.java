/*
 * Wraps a latitude, longitude and title as an item for the Android maps utility clustering
 * library, which reads position, title, snippet and z-index through the four overrides. The
 * position is built once in the constructor and cannot be replaced.
 */
package com.ellalia.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MyClusterItem implements ClusterItem {
    private final LatLng mPosition;
    private final String title;


    @Override
    public String getTitle() {
        return title;
    }

    public MyClusterItem(double lat, double lng, String title) {
        this.title=title;
        mPosition = new LatLng(lat, lng);
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public Float getZIndex() {
        return null;
    }
}
