/*
 * Lets the user pick a location on a map, either the device's current position or a point they
 * search for or pan to, and hands it back to the calling screen. onCreate wires up the views and
 * listeners, then asks for the map and for location updates. onMapReady centres the camera, and
 * each time the camera stops moving it reverse-geocodes the centre on a worker thread. The
 * resulting address, latitude and longitude go into one of two field sets, chosen by which radio
 * button is checked. The "set location" tap returns that set as a result intent with code 100 and
 * closes the screen.
 */
package com.ellalia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.entire.sammalik.samlocationandgeocoding.SamLocationRequestService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;
import com.google.android.material.snackbar.Snackbar;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.PlaceAutocompleteAdapter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own map-ready callback and map-click listener, so mMap stays null until onMapReady
 * has run and any handler that touches mMap relies on that call having happened.
 */
public class ActMap extends ActBase2 implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    /**
     * Becomes the live map once onMapReady runs; the camera-idle handlers check it for null before
     * use.
     */
    GoogleMap mMap;
    SupportMapFragment mapFragment;
    TextView txtCurrent, txtSetLocation, txtMapNote1, txtMapNote2;
    ImageView imgMarker;
    RadioButton radioCurrent, radioSelect;
    AutoCompleteTextView etSearch;
    private PlaceAutocompleteAdapter mAdapter;
    /**
     * address1, latitude1 and longitude1 hold the "current location" choice, with coordinates
     * stored as text; address2, lat and lng hold the searched or panned choice. The checked radio
     * button decides which set the camera-idle handler fills and which set is returned.
     */
    String address1, address2, latitude1, longitude1;
    /**
     * Zero in either value means "no selection yet"; the select-mode checks reject it.
     */
    double lat, lng;
    boolean markerClicked = false;
    /**
     * Request code passed to the Play services error dialog in onResume.
     */
    final int RQS_GooglePlayServices = 1;
    ArrayList<LatLng> arrayPoints = null;
    /**
     * Set to true once a chosen search result has moved the camera.
     */
    boolean flagMove = false;

    protected GeoDataClient mGeoDataClient;
    ProgressDialog dialog;
    ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before Initialization, because the autocomplete adapter built there is given
        // this client.
        mGeoDataClient = Places.getGeoDataClient(this);

        // Inflates the screen into the content container from the base activity; this has to come
        // first, since every findViewById in Initialization looks up views from this layout.
        ViewGroup.inflate(ActMap.this, R.layout.act_map, relContent2);

        // Permits every operation StrictMode would otherwise flag on this thread, which is the
        // main thread in onCreate.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Any exception from Initialization is only printed, and onCreate goes on to attach the
        // listeners below.
        try {
            Initialization();
        } catch (Exception e) {
            e.printStackTrace();
        }

        radioCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioCurrent.setChecked(true);
                radioSelect.setChecked(false);
                // Re-centres only when a current fix exists; latitude1 and longitude1 are text, so
                // they are parsed back to doubles here.
                if (latitude1 != null && longitude1 != null && latitude1.length() > 0 && longitude1.length() > 0) {
                    mMap.clear();
                    // Zoom 20 is used for both current and selected positions, while a picked
                    // search result uses 17.
                    CameraPosition googlePlex = CameraPosition.builder()
                            .target(new LatLng(Double.valueOf(latitude1), Double.valueOf(longitude1)))
                            .zoom(20)
                            .build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));

                }
            }
        });

        radioSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioCurrent.setChecked(false);
                radioSelect.setChecked(true);
                // String.valueOf of a double always gives a non-empty string, so this test comes
                // down to lat and lng both being non-zero.
                if (String.valueOf(lat) != null && String.valueOf(lng) != null && lat != 0 && lng != 0 && String.valueOf(lat).length() > 0 && String.valueOf(lng).length() > 0) {
                    mMap.clear();
                    CameraPosition googlePlex = CameraPosition.builder()
                            .target(new LatLng(lat, lng))
                            .zoom(20)
                            .build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                }
            }
        });

        txtSetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked radio button decides which field set is returned.
                if (radioSelect.isChecked()) {
                    // Select mode needs a non-empty address2 and non-zero lat and lng. The
                    // coordinates are sent as text, for example 24.5 becomes "24.5".
                    if (address2 != null && address2.length() > 0 && lat != 0 && lng != 0) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("address", address2);
                        returnIntent.putExtra("latitude", lat + "");
                        returnIntent.putExtra("longitude", lng + "");
                        // Result code 100 carries "address", "latitude" and "longitude" as string
                        // extras.
                        setResult(100, returnIntent);
                        finish();
                    } else {
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgLocation), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    // latitude1 is text made from a double, so a zero coordinate appears as "0.0"
                    // and is rejected by string comparison.
                    if (address1 != null && address1.length() > 0 && latitude1 != null && longitude1 != null && !latitude1.equals("0.0") && !longitude1.equals("0.0")) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("address", address1);
                        returnIntent.putExtra("latitude", latitude1);
                        returnIntent.putExtra("longitude", longitude1);
                        setResult(100, returnIntent);
                        finish();
                    } else {
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgLocation), Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing any non-blank text switches to select mode. Clearing the box puts back
                // the suggestion adapter that a picked suggestion removed.
                if (etSearch.getText().toString().trim().length() > 0 ) {
                    radioSelect.setChecked(true);
                    radioCurrent.setChecked(false);
                } else {
                    etSearch.setAdapter(mAdapter);
                }
            }
        });
    }

    public void Initialization() {
        // The spinner dialog is non-cancelable and tinted with the app's dialog colour through a
        // mutated copy of the progress bar drawable. The mutate call keeps the tint off the shared
        // drawable.
        dialog = new ProgressDialog(ActMap.this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        Drawable draw = new ProgressBar(ActMap.this).getIndeterminateDrawable().mutate();
        draw.setColorFilter(ContextCompat.getColor(ActMap.this, R.color.dialog), PorterDuff.Mode.SRC_IN);
        dialog.setIndeterminateDrawable(draw);
        dialog.setCancelable(false);

        constraintLayout = (ConstraintLayout) findViewById(R.id.mainConstraint);

        etSearch = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        // The click listener is a field initialised when the activity object is built, so it
        // already exists here.
        etSearch.setOnItemClickListener(mAutocompleteClickListener);

        // Builds the suggestion filter with a place-type code and limits predictions to the given
        // country code.
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder().setTypeFilter(0).setCountry("SA").build();

        mAdapter = new PlaceAutocompleteAdapter(this, mGeoDataClient, null, typeFilter);
        etSearch.setAdapter(mAdapter);

        // The launching intent must carry an "address" string extra; calling toString on a missing
        // extra throws.
        address1 = getIntent().getStringExtra("address").toString();

        radioCurrent = (RadioButton) findViewById(R.id.radioCurrent);
        // Listeners are cleared before setChecked, so the initial state (current checked, select
        // unchecked) fires no callbacks.
        radioCurrent.setOnCheckedChangeListener(null);
        radioCurrent.setChecked(true);
        radioSelect = (RadioButton) findViewById(R.id.radioSelect);
        radioSelect.setOnCheckedChangeListener(null);
        // The select button can't be tapped directly; select mode is entered by typing into the
        // search box.
        radioSelect.setClickable(false);
        radioSelect.setChecked(false);

        txtCurrent = (TextView) findViewById(R.id.txtCurrentLocation);
        App.fonts.textFontRegular(txtCurrent);
        txtMapNote1 = (TextView) findViewById(R.id.txtMapNote1);
        App.fonts.textFontRegular(txtMapNote1);
        txtMapNote2 = (TextView) findViewById(R.id.txtMapNote2);
        App.fonts.textFontRegular(txtMapNote2);
        txtSetLocation = (TextView) findViewById(R.id.txtSetLocation);
        App.fonts.textFontSemiBold(txtSetLocation);
        imgMarker = (ImageView) findViewById(R.id.imgMarker);

        try {
            // Asks for the map only once; onMapReady arrives later on the main thread and sets
            // mMap.
            if (mMap == null) {
                mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_location);
                mapFragment.getMapAsync(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each update may bring a Location, an Address, or both. They are handled separately, so
        // an update with only an address still refreshes the label.
        new SamLocationRequestService(this)
                .executeService(new SamLocationRequestService.SamLocationListener() {
                    @Override
                    public void onLocationUpdate(Location newLocation, Address address) {

                        // Coordinates are stored as text made from doubles, for example 24.7
                        // becomes "24.7".
                        if (newLocation != null) {
                            latitude1 = newLocation.getLatitude() + "";
                            longitude1 = newLocation.getLongitude() + "";
                            Log.d("TAG:", "LatLong: Latitude: " + latitude1 + "Longitude: " + longitude1);

                            // Each location fix in current mode requests the map again. onMapReady
                            // then re-centres on the new fix and re-registers the click and idle
                            // listeners.
                            if (!radioSelect.isChecked()) {
                                mapFragment.getMapAsync(ActMap.this);
                            }
                        }

                        if (address != null) {
                            // Joins up to four address lines, skipping null, empty or literal
                            // "null" lines, each followed by ", ". Lines "A" and "B" give "A, B,
                            // ", trailing separator included.
                            String step5 = "";
                            if (address.getAddressLine(0) != null && address.getAddressLine(0).length() > 0 && !address.getAddressLine(0).equalsIgnoreCase("null")) {
                                step5 = step5 + address.getAddressLine(0) + ", ";
                            }
                            if (address.getAddressLine(1) != null && address.getAddressLine(1).length() > 0 && !address.getAddressLine(1).equalsIgnoreCase("null")) {
                                step5 = step5 + address.getAddressLine(1) + ", ";
                            }
                            if (address.getAddressLine(2) != null && address.getAddressLine(2).length() > 0 && !address.getAddressLine(2).equalsIgnoreCase("null")) {
                                step5 = step5 + address.getAddressLine(2) + ", ";
                            }
                            if (address.getAddressLine(3) != null && address.getAddressLine(3).length() > 0 && !address.getAddressLine(3).equalsIgnoreCase("null")) {
                                step5 = step5 + address.getAddressLine(3) + ", ";
                            }
                            txtCurrent.setText(step5);
                        }
                    }
                });

        // Builds a closed ring of 55 points, since the first and last coordinates are the same.
        arrayPoints = new ArrayList<LatLng>();
        arrayPoints.add(new LatLng(25.032399, 55.175775));
        arrayPoints.add(new LatLng(25.033255, 55.176547));
        arrayPoints.add(new LatLng(25.033955, 55.177320));
        arrayPoints.add(new LatLng(25.035277, 55.179208));
        arrayPoints.add(new LatLng(25.035743, 55.179723));
        arrayPoints.add(new LatLng(25.036210, 55.180667));
        arrayPoints.add(new LatLng(25.036599, 55.181268));
        arrayPoints.add(new LatLng(25.037299, 55.182641));
        arrayPoints.add(new LatLng(25.037921, 55.183070));
        arrayPoints.add(new LatLng(25.038543, 55.184272));
        arrayPoints.add(new LatLng(25.038621, 55.184701));
        arrayPoints.add(new LatLng(25.039165, 55.185130));
        arrayPoints.add(new LatLng(25.039943, 55.186504));
        arrayPoints.add(new LatLng(25.040098, 55.187705));
        arrayPoints.add(new LatLng(25.041109, 55.189336));
        arrayPoints.add(new LatLng(25.041109, 55.190452));
        arrayPoints.add(new LatLng(25.041498, 55.192254));
        arrayPoints.add(new LatLng(25.041654, 55.194228));
        arrayPoints.add(new LatLng(25.041965, 55.196203));
        arrayPoints.add(new LatLng(25.041731, 55.197147));
        arrayPoints.add(new LatLng(25.041265, 55.198777));
        arrayPoints.add(new LatLng(25.040798, 55.199979));
        arrayPoints.add(new LatLng(25.040254, 55.201267));
        arrayPoints.add(new LatLng(25.037999, 55.202468));
        arrayPoints.add(new LatLng(25.037143, 55.203412));
        arrayPoints.add(new LatLng(25.035199, 55.204786));
        arrayPoints.add(new LatLng(25.034266, 55.205215));
        arrayPoints.add(new LatLng(25.032866, 55.204271));
        arrayPoints.add(new LatLng(25.032555, 55.203498));
        arrayPoints.add(new LatLng(25.031544, 55.202726));
        arrayPoints.add(new LatLng(25.030766, 55.202468));
        arrayPoints.add(new LatLng(25.030300, 55.202039));
        arrayPoints.add(new LatLng(25.029600, 55.201267));
        arrayPoints.add(new LatLng(25.029133, 55.200322));
        arrayPoints.add(new LatLng(25.028822, 55.199207));
        arrayPoints.add(new LatLng(25.028589, 55.198606));
        arrayPoints.add(new LatLng(25.028044, 55.197404));
        arrayPoints.add(new LatLng(25.027967, 55.196031));
        arrayPoints.add(new LatLng(25.027733, 55.193628));
        arrayPoints.add(new LatLng(25.027267, 55.191568));
        arrayPoints.add(new LatLng(25.026489, 55.190023));
        arrayPoints.add(new LatLng(25.025556, 55.188564));
        arrayPoints.add(new LatLng(25.025011, 55.187190));
        arrayPoints.add(new LatLng(25.024622, 55.186332));
        arrayPoints.add(new LatLng(25.024233, 55.185216));
        arrayPoints.add(new LatLng(25.025011, 55.184015));
        arrayPoints.add(new LatLng(25.026411, 55.182641));
        arrayPoints.add(new LatLng(25.027344, 55.181440));
        arrayPoints.add(new LatLng(25.028433, 55.180152));
        arrayPoints.add(new LatLng(25.029211, 55.178951));
        arrayPoints.add(new LatLng(25.029522, 55.178006));
        arrayPoints.add(new LatLng(25.030533, 55.177148));
        arrayPoints.add(new LatLng(25.031777, 55.175775));
        arrayPoints.add(new LatLng(25.032322, 55.175689));
        arrayPoints.add(new LatLng(25.032399, 55.175775));

    }

    /**
     * Handles the place-details reply for a picked suggestion. It takes the first place, reads its
     * attributions, hides the keyboard and releases the buffer. A failed task throws on getResult,
     * and that is logged under LOG_TAG.
     */
    private OnCompleteListener<PlaceBufferResponse> mUpdatePlaceDetailsCallback = new OnCompleteListener<PlaceBufferResponse>() {
        @Override
        public void onComplete(Task<PlaceBufferResponse> task) {
            try {
                PlaceBufferResponse places = task.getResult();
                // Get the Place object from the buffer.
                final Place place = places.get(0);

                CharSequence attributions = places.getAttributions();
                App.hideSoftKeyboard(ActMap.this);
                // The buffer is released once the place and its attributions have been read.
                places.release();
            } catch (RuntimeRemoteException | RuntimeExecutionException e) {
                // Request did not complete successfully
                Log.e(LOG_TAG, "Place query did not complete.", e);
            }
        }
    };

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Runs on the first map request and again on every later getMapAsync from the location
        // listener, so the click and idle listeners are re-registered each time.
        mMap = googleMap;
        mMap.setOnMapClickListener(this);

        // Centres on the current fix only if one has arrived; otherwise the map keeps its default
        // camera.
        if (latitude1 != null && longitude1 != null && latitude1.length() > 0 && longitude1.length() > 0) {
            CameraPosition googlePlex = CameraPosition.builder()
                    .target(new LatLng(Double.valueOf(latitude1), Double.valueOf(longitude1)))
                    .zoom(20)
                    .build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
        }

        // Fires after every camera movement ends, whether from panning, a map click or a
        // programmatic animation. Because of that, a picked search result is later overwritten by
        // the reverse-geocoded address of the point the camera lands on.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Cleaning all the markers.
                if (mMap != null) {
                    mMap.clear();
                }
                if (mMap != null) {
                    // The target is read on the main thread and captured as final, so the worker
                    // thread and the staleness check both compare against this exact position.
                    final LatLng target = mMap.getCameraPosition().target;
                    // The Geocoder lookup runs off the UI thread; its result is applied on the UI
                    // thread only if the camera is still at the same target.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Returns "" when no geocoder is present, no address is found or the
                            // lookup throws.
                            final String addressMap = getCompleteAddressString(target.latitude, target.longitude);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMap == null || !target.equals(mMap.getCameraPosition().target)) {
                                        return;
                                    }
                                    // An empty result leaves both field sets unchanged.
                                    if (addressMap != null && addressMap.length() > 0) {
                                        // In select mode the address is written into the search
                                        // box. That fires afterTextChanged, which keeps select
                                        // mode checked because the text is non-empty.
                                        if (radioSelect.isChecked()) {
                                            etSearch.setText(addressMap);
                                            address2 = addressMap;
                                            lat = target.latitude;
                                            lng = target.longitude;
                                        } else {
                                            txtCurrent.setText(addressMap);
                                            latitude1 = target.latitude + "";
                                            longitude1 = target.longitude + "";
                                            address1 = addressMap;
                                        }
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Shows the raw coordinates at once. When the pan ends, the idle handler replaces them
        // with the address in current mode; in select mode the address goes to the search box and
        // the raw coordinates stay.
        txtCurrent.setText(latLng.toString());
        // Keeps the zoom level and only moves the camera centre to the tapped point.
        mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        markerClicked = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks on every resume that Play services are usable. If not, it asks for the matching
        // error dialog with request code 1.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ActMap.this);
        if (resultCode != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(ActMap.this, resultCode, RQS_GooglePlayServices);
        }
    }

    private static final String LOG_TAG = "Google Places";
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    private static final String API_KEY = "YOUR_API_KEY";
    /**
     * LatLngBounds takes the south-west corner first and the north-east corner second.
     */
    private static final LatLngBounds BOUNDS_GREATER_SYDNEY = new LatLngBounds(
            new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));

    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            // A picked suggestion starts a details request, hides the keyboard, stores the full
            // text in address2, and removes the adapter so setting text no longer brings up
            // suggestions.
            final AutocompletePrediction item = mAdapter.getItem(position);
            final String placeId = item.getPlaceId();
            final CharSequence primaryText = item.getPrimaryText(null);

            mGeoDataClient.getPlaceById(placeId).addOnCompleteListener(mUpdatePlaceDetailsCallback);
            App.hideSoftKeyboard(ActMap.this);

            address2 = item.getFullText(null) + "";
            etSearch.setAdapter(null);

            // The worker thread hands all its work straight back to the main thread, so the
            // address lookup and the camera move both run there.
            Thread thread = new Thread(new Runnable(){
                public void run(){
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            LatLng googleLocation = getLocationFromAddress(ActMap.this, address2);
                            // A failed lookup or a zero coordinate leaves lat, lng and the camera
                            // unchanged.
                            if(googleLocation != null && googleLocation.latitude != 0 && googleLocation.longitude != 0) {
                                lat = googleLocation.latitude;
                                lng = googleLocation.longitude;

                                if(String.valueOf(lat) != null && String.valueOf(lng) != null && lat != 0 && lng != 0 && String.valueOf(lat).length() > 0 && String.valueOf(lng).length() > 0){
                                    mMap.clear();
                                    CameraPosition googlePlex = CameraPosition.builder()
                                            .target(new LatLng(lat, lng))
                                            .zoom(17)
                                            .build();
                                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                                    flagMove = true;
                                }
                            }
                        }
                    });
                }
            });
            thread.start();
        }
    };

    boolean onlyLetters(String str) {
        // True only for one or more ASCII letters: "abc" gives true, while "ab c", "é" and "" give
        // false.
        return str.matches("^[a-zA-Z]+$");
    }

    /**
     * Reverse-geocodes one point into a newline-separated address with accents removed. It returns
     * "" when there is no geocoder, no match, or an exception before the first line.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";

        // Asks for English names in Latin script, with the given region code.
        Locale locale = new Locale.Builder().setLanguage("en").setScript("Latn").setRegion("SA").build();

        Geocoder geocoder = new Geocoder(ActMap.this, locale);
        if (Geocoder.isPresent()) {
            try {
                // Requests at most one match; the first entry is used.
                List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
                Log.d("TAG: ", "Address: " + addresses.toString());
                if (addresses.size() > 0) {
                    Address returnedAddress = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder("");

                    // The upper bound is inclusive, and getMaxAddressLineIndex is -1 for an
                    // address with no lines, so such an address yields "". Each line, including
                    // the last, ends with "\n".
                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                        // NFD splits accented letters into a base letter plus a combining mark,
                        // and the next line drops the mark, so "é" becomes "e". Digits, commas,
                        // newlines and other scripts are kept. The result is rebuilt on every
                        // pass, so after the loop it covers all lines.
                        strAdd = Normalizer.normalize(strReturnedAddress, Normalizer.Form.NFD);
                        strAdd = strAdd.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strAdd;
    }
}
