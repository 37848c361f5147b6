/*
 * Draws map cluster items that are shown as single markers with one shared drawable icon and the
 * item's title. Grouped clusters keep the look of the default renderer it extends.
 */
package com.ellalia.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.ellalia.R;
import com.ellalia.model.MyClusterItem;

public class CustomClusterRenderer extends DefaultClusterRenderer<MyClusterItem> {

    private final Context mContext;

    public CustomClusterRenderer(Context context, GoogleMap map,
                                 ClusterManager<MyClusterItem> clusterManager) {
        super(context, map, clusterManager);

        mContext = context;
    }

    /**
     * The clustering library calls this before each single item's marker is added to the map.
     * Changing markerOptions here sets the icon and title before the marker is created.
     */
    @Override
    protected void onBeforeClusterItemRendered(MyClusterItem person,
                                               MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)).title(person.getTitle());
    }
}
