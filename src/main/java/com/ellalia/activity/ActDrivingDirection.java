/*
 * Shows the destination from the "lat" and "lng" extras as a marker once the map fragment is
 * ready. On a tap, it builds a Google Maps directions URL from the device's current position to
 * that point and hands it to whatever app handles a view intent.
 */
package com.ellalia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.utils.GPSTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows a work order's place (String extras "lat" and "lng") on the map, and opens the driving
 * route to it from the technician's position in Google Maps.
 */
public class ActDrivingDirection extends ActBase2 implements OnMapReadyCallback {

    String lat, lng;
    TextView txtGetDrivingDirection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map fragment is part of this inflated layout, so findFragmentById below can find it.
        getLayoutInflater().inflate(R.layout.act_driving_direction, relContent2);

        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");

        txtGetDrivingDirection = findViewById(R.id.txtGetDrivingDirection);
        App.fonts.textFontRegular(txtGetDrivingDirection);
        txtGetDrivingDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new tracker is made on each tap, so the start point is read when the user asks
                // for the route.
                GPSTracker tracker = new GPSTracker(ActDrivingDirection.this);
                String saddr = tracker.getLatitude() + "," + tracker.getLongitude();
                // The values are inserted as given. From 24.7,46.6 to "21.5","39.2" the URL holds
                // saddr=24.7,46.6&daddr=21.5,39.2; a missing extra appears as "null".
                String url = "http://maps.google.com/maps?saddr=" + saddr + "&daddr=" + lat + "," + lng + "&lang=en&hl=en";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapDirection);
        // The map loads asynchronously and calls onMapReady later.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // A missing or non-numeric extra fails here and leaves the map without a marker.
            LatLng destination = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            googleMap.addMarker(new MarkerOptions().position(destination));
            // Centres the map on the destination at zoom level 14.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 14));
        } catch (NumberFormatException | NullPointerException e) {
            // No place to show: the map stays where it is
            e.printStackTrace();
        }
    }
}
