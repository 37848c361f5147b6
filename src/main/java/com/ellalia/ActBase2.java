package com.ellalia;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Base of the inner screens: its layout holds relContent2, into which each screen inflates its own.
 */
public class ActBase2 extends AppCompatActivity {

    public RelativeLayout relContent2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base2);
        relContent2 = (RelativeLayout) findViewById(R.id.relContent2);
    }

    public void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (final Exception e) {
            // Do nothing.
        }
    }

    /*
     * Used to find the position of an address; null when it is not found
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {
        try {
            List<Address> address = new Geocoder(context).getFromLocationName(strAddress, 5);
            if (address == null || address.isEmpty()) {
                return null;
            }
            return new LatLng(address.get(0).getLatitude(), address.get(0).getLongitude());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
