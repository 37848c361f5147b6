package com.ellalia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ellalia.model.CommonResponse;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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

    public static void dismissWithTryCatch(Dialog dialog) {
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

    public static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /** What a screen does with a call's decrypted reply. */
    public interface ReplyHandler {
        void handle(String reply) throws Exception;
    }

    /** Runs a call behind the progress dialog and hands its decrypted reply on, or shows why there is none. */
    public void request(Dialog dialog, Call<CommonResponse> call, ReplyHandler handler) {
        request(this, dialog, call, handler);
    }

    /** The same for a screen that is not built on this one. */
    public static void request(final Activity screen, final Dialog dialog, Call<CommonResponse> call, final ReplyHandler handler) {
        dialog.show();
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        handler.handle(ActBase.decrypt(response.body().ZEDResponse.get(0).response));
                    } else {
                        Toast.makeText(screen, screen.getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(screen, screen.getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(screen, screen.getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }
}
