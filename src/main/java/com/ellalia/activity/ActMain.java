package com.ellalia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.fragment.MyProfileFragment;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.warrantyCode.ListWarrantyCodeModel;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import com.ellalia.utils.GPSTracker;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Title: Main screen
 * Description: Hosts the fragments in its container and has the side menu that changes them.
 */

public class ActMain extends AppCompatActivity implements View.OnClickListener
{
    DrawerLayout drawerLayout;
    ImageView imgLogo, imgProfileMain, imgNotification;
    TextView txtUserName, txtVersion, txt_notification_count, txtMyProfile, txtLogout;
    ProgressDialog dialog;

    // Menu entries, each with the screen it opens and its icon when chosen or not
    TextView[] menuItems;
    int[] menuIcons, menuIconsActive;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        Initialization();

        // FragmentPos is the position of the menu entry to open; none opens the first
        String fragmentPos = getIntent().getStringExtra("FragmentPos");
        int pos = fragmentPos != null && fragmentPos.matches("\\d+") ? Integer.parseInt(fragmentPos) : 0;
        selectMenu(pos < menuItems.length ? pos : 0);

        if (App.isInternetAvilable(ActMain.this))
        {
            asyncGetAllWarrantyCode();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        String count = App.sharePreference.getPref("NotificationCount");
        txt_notification_count.setText(count);
        txt_notification_count.setVisibility(count.length() > 0 && !count.equals("0") ? View.VISIBLE : View.GONE);
    }

    /*
     * Used to call view Initializations here
     */
    public void Initialization()
    {
        dialog = new ProgressDialog(ActMain.this, R.style.MyTheme);
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        dialog.setCancelable(false);

        drawerLayout = (DrawerLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        imgLogo.setOnClickListener(this);
        imgNotification = (ImageView) findViewById(R.id.imgNotification);
        txt_notification_count = (TextView) findViewById(R.id.txt_notification_count);
        App.fonts.textFontSemiBold(txt_notification_count);

        imgProfileMain = (ImageView) findViewById(R.id.imgProfileMain);
        String techImage = App.sharePreference.getPref("techPhoto");
        if (techImage.length() > 0 && !techImage.equalsIgnoreCase("No image"))
        {
            Glide.with(ActMain.this).load(techImage).into(imgProfileMain);
        }

        txtUserName = (TextView) findViewById(R.id.txtUserName);
        App.fonts.textFontSemiBold(txtUserName);
        txtUserName.setText(App.sharePreference.getPref("technicianName"));

        txtVersion = (TextView) findViewById(R.id.txtVersion);
        App.fonts.textFontLight(txtVersion);
        try
        {
            txtVersion.setText(getString(R.string.strVersion) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        txtMyProfile = (TextView) findViewById(R.id.txtMyProfile);
        txtLogout = (TextView) findViewById(R.id.txtLogout);
        App.fonts.textFontRegular(txtLogout);
        txtLogout.setOnClickListener(this);

        menuItems = new TextView[]{txtMyProfile};
        menuIcons = new int[]{R.drawable.my_profile};
        menuIconsActive = new int[]{R.drawable.my_profile_active};
        for (TextView item : menuItems)
        {
            App.fonts.textFontRegular(item);
            item.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == imgLogo)
        {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        else if (v == txtLogout)
        {
            asyncLogout();
        }
        else
        {
            for (int i = 0; i < menuItems.length; i++)
            {
                if (v == menuItems[i])
                {
                    selectMenu(i);
                }
            }
        }
    }

    /*
     * Used to mark the chosen menu entry and show its screen
     */
    public void selectMenu(int pos)
    {
        for (int i = 0; i < menuItems.length; i++)
        {
            menuItems[i].setCompoundDrawablesWithIntrinsicBounds(i == pos ? menuIconsActive[i] : menuIcons[i], 0, 0, 0);
            menuItems[i].setTextColor(ContextCompat.getColor(ActMain.this, i == pos ? R.color.colorPrimary : R.color.black));
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment(pos)).commit();
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    Fragment newFragment(int pos)
    {
        return new MyProfileFragment();
    }

    /*
     * Used to load the warranty codes that the invoice and product screens offer
     */
    public void asyncGetAllWarrantyCode()
    {
        Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).asyncGetAllWarrantyCode();
        call.enqueue(new Callback<CommonResponse>()
        {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response)
            {
                if (response.body() != null)
                {
                    String strData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                    ListWarrantyCodeModel model = new Gson().fromJson(strData, ListWarrantyCodeModel.class);
                    if (model != null && model.getListWarrantyCode() != null)
                    {
                        App.sharePreference.saveArrayListWarrantyCode(model.getListWarrantyCode(), "ArraylistWarrantyCode");
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t)
            {
            }
        });
    }

    /*
     * Used to end the session on the server, then on the phone
     */
    public void asyncLogout()
    {
        dialog.show();
        GPSTracker tracker = new GPSTracker(ActMain.this);
        Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).asyncLogout(ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(String.valueOf(tracker.getLatitude())), ActBase.encrypt(String.valueOf(tracker.getLongitude())));
        call.enqueue(new Callback<CommonResponse>()
        {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response)
            {
                dialog.dismiss();
                try
                {
                    if (response.body() != null)
                    {
                        String strData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                        JSONObject jsonObject = new JSONObject(strData).getJSONObject("Technician Logout");
                        if (jsonObject.getString("status").equals("0"))
                        {
                            Toast.makeText(ActMain.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            App.sharePreference.clearPref();
                            ActLogin.clearBiometricData();
                            Intent intent = new Intent(ActMain.this, ActLogin.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else
                    {
                        Toast.makeText(ActMain.this, getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t)
            {
                dialog.dismiss();
                Toast.makeText(ActMain.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
