/*
 * Hosts one fragment at a time in its container and switches it from the nine entries of the side
 * drawer, whose icons and colours mark the current one. The chosen position is kept across
 * recreation through the saved state. From Initialization until onDestroy it listens to the shared
 * preferences to keep the notification badge current. It also shows the notification list in a
 * dialog, loads the warranty codes into preferences in the background, and logs out through the
 * API before clearing local data and returning to the login screen.
 */
package com.ellalia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.NotificationAdapter;
import com.ellalia.fragment.BarChartFragment;
import com.ellalia.fragment.CasesFragment;
import com.ellalia.fragment.HistoryFragment;
import com.ellalia.fragment.JobPoolFragment;
import com.ellalia.fragment.LeadsFragment;
import com.ellalia.fragment.MyProfileFragment;
import com.ellalia.fragment.MyScheduleFragment;
import com.ellalia.fragment.SparePartsFragment;
import com.ellalia.fragment.WorkOrderFragment;
import com.ellalia.interfaces.onNotificationClickListener;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.NotificationDetails;
import com.ellalia.model.warrantyCode.ListWarrantyCodeModel;
import com.ellalia.utils.GPSTracker;
import com.ellalia.utils.SharePreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Title: Main screen
 * Description: Hosts the fragments in its container and has the side menu that changes them.
 */

public class ActMain extends AppCompatActivity implements View.OnClickListener, onNotificationClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Taken in Initialization as the root view of act_main, so that root must be a DrawerLayout.
     */
    DrawerLayout drawerLayout;
    ImageView imgLogo, imgProfileMain, imgNotification;
    TextView txtUserName, txtVersion, txt_notification_count, txtWorkOrders, txtJobPool, txtDashboard, txtMySchedule, txtSpareParts, txtLeads, txtCases, txtMyProfile,
            txtGenerate, txtNotifications, txtLogout;
    ProgressDialog dialog;
    Dialog dialogNotifications;

    // Menu entries, each with the screen it opens and its icon when chosen or not
    TextView[] menuItems;
    /**
     * menuItems, menuIcons and menuIconsActive share one index order, which is also the position
     * that newFragment and the FragmentPos extra use.
     */
    int[] menuIcons, menuIconsActive;
    /**
     * The marked entry, saved in onSaveInstanceState and restored in onCreate.
     */
    int menuPos;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        Initialization();

        // FragmentPos is the position of the menu entry to open; none opens the first
        String fragmentPos = getIntent().getStringExtra("FragmentPos");
        // Only plain digits are read: "3" gives 3, while "-1" or "abc" give 0. A number of 9 or
        // more, such as "12", is turned into 0 below.
        int pos = fragmentPos != null && fragmentPos.matches("\\d+") ? Integer.parseInt(fragmentPos) : 0;
        // On first creation the fragment is added. After recreation the fragment manager has
        // already restored it, and adding another would stack two.
        if (savedInstanceState == null)
        {
            selectMenu(pos < menuItems.length ? pos : 0);
        }
        else
        {
            // The screen shown before is restored by the fragment manager; only its menu entry is marked again
            markMenu(savedInstanceState.getInt("MenuPos", pos < menuItems.length ? pos : 0));
        }

        if (App.isInternetAvilable(ActMain.this))
        {
            // The warranty codes load only when a network is available at start.
            asyncGetAllWarrantyCode();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reads the count again each time the screen comes to the front.
        showNotificationCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the marked entry so onCreate can mark it again after recreation.
        outState.putInt("MenuPos", menuPos);
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in Initialization, so the preferences stop calling this
        // screen once it is destroyed.
        getSharedPreferences(SharePreference.PREFS_NAME, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /*
     * The count comes after the screen opens (from the login and the work orders), so it is shown as it changes
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Only changes to the count key refresh the badge.
        if ("NotificationCount".equals(key))
        {
            showNotificationCount();
        }
    }

    void showNotificationCount()
    {
        String count = App.sharePreference.getPref("NotificationCount");
        txt_notification_count.setText(count);
        // The badge is hidden when the count is empty or "0"; "5" shows it with 5.
        txt_notification_count.setVisibility(count.length() > 0 && !count.equals("0") ? View.VISIBLE : View.GONE);
    }

    /*
     * Used to call view Initializations here
     */
    public void Initialization()
    {
        dialog = new ProgressDialog(ActMain.this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        drawerLayout = (DrawerLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        imgLogo.setOnClickListener(this);
        imgNotification = (ImageView) findViewById(R.id.imgNotification);
        imgNotification.setOnClickListener(this);
        txt_notification_count = (TextView) findViewById(R.id.txt_notification_count);
        App.fonts.textFontSemiBold(txt_notification_count);
        // Registered here and removed in onDestroy.
        getSharedPreferences(SharePreference.PREFS_NAME, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);

        imgProfileMain = (ImageView) findViewById(R.id.imgProfileMain);
        String techImage = App.sharePreference.getPref("techPhoto");
        // Empty and "No image" values leave the default picture in place.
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
            // The label reads the version string followed by the installed package's versionName;
            // if the lookup fails, the label stays as laid out.
            txtVersion.setText(getString(R.string.strVersion) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        txtWorkOrders = (TextView) findViewById(R.id.txtWorkOrders);
        txtJobPool = (TextView) findViewById(R.id.txtJobPool);
        txtDashboard = (TextView) findViewById(R.id.txtDashboard);
        txtMySchedule = (TextView) findViewById(R.id.txtMySchedule);
        txtSpareParts = (TextView) findViewById(R.id.txtSpareParts);
        txtLeads = (TextView) findViewById(R.id.txtLeads);
        txtCases = (TextView) findViewById(R.id.txtCases);
        txtMyProfile = (TextView) findViewById(R.id.txtMyProfile);
        txtGenerate = (TextView) findViewById(R.id.txtGenerate);
        txtNotifications = (TextView) findViewById(R.id.txtNotifications);
        App.fonts.textFontRegular(txtNotifications);
        txtNotifications.setOnClickListener(this);
        txtLogout = (TextView) findViewById(R.id.txtLogout);
        App.fonts.textFontRegular(txtLogout);
        txtLogout.setOnClickListener(this);

        // The array order sets the positions: 0 dashboard, 1 work orders, 2 job pool, 3 schedule,
        // 4 spare parts, 5 leads, 6 cases, 7 profile, 8 generate.
        menuItems = new TextView[]{txtDashboard, txtWorkOrders, txtJobPool, txtMySchedule, txtSpareParts, txtLeads, txtCases, txtMyProfile, txtGenerate};
        menuIcons = new int[]{R.drawable.ic_dashboard_black_24dp, R.drawable.work_order_side, R.drawable.job_pool, R.drawable.my_schedule, R.drawable.spare_parts, R.drawable.leads,
                R.drawable.cases_side, R.drawable.my_profile, R.drawable.generate};
        menuIconsActive = new int[]{R.drawable.ic_dashboard_black_24dp, R.drawable.work_order_side_active, R.drawable.job_pool_active, R.drawable.my_schedule_active, R.drawable.spare_parts_active,
                R.drawable.leads_active, R.drawable.cases_side_active, R.drawable.my_profile_active, R.drawable.generate_active};
        // Every menu entry gets the regular font and this screen as its click listener.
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
        else if (v == imgNotification || v == txtNotifications)
        {
            drawerLayout.closeDrawer(GravityCompat.START);
            asyncGetNotificationList();
        }
        else
        {
            // Finds the index of the tapped entry and opens that screen.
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
        markMenu(pos);
        // replace removes the current fragment before showing the new one, so only one screen is
        // ever in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment(pos)).commit();
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void markMenu(int pos)
    {
        menuPos = pos;
        for (int i = 0; i < menuItems.length; i++)
        {
            // The icon is set as the left drawable: the active icon for the chosen entry and the
            // plain one for all others.
            menuItems[i].setCompoundDrawablesWithIntrinsicBounds(i == pos ? menuIconsActive[i] : menuIcons[i], 0, 0, 0);
            menuItems[i].setTextColor(ContextCompat.getColor(ActMain.this, i == pos ? R.color.colorPrimary : R.color.black));
        }
    }

    Fragment newFragment(int pos)
    {
        // Position 8 opens HistoryFragment. Position 7, like any value not listed, falls to the
        // default MyProfileFragment.
        switch (pos)
        {
            case 0:
                return new BarChartFragment();
            case 1:
                return new WorkOrderFragment();
            case 2:
                return new JobPoolFragment();
            case 3:
                return new MyScheduleFragment();
            case 4:
                return new SparePartsFragment();
            case 5:
                return new LeadsFragment();
            case 6:
                return new CasesFragment();
            case 8:
                return new HistoryFragment();
            default:
                return new MyProfileFragment();
        }
    }

    /*
     * The camera and gallery are started for this activity (as Croperino does), so their results go on to the screen that asked
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment now in the container gets the result, and nothing is forwarded when it
        // is empty.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * Used to show the technician's notifications in a list over the screen
     */
    public void asyncGetNotificationList()
    {
        // The technician id is sent encrypted, and the reply must hold the list under
        // "Get_Tech_App_Push_Notifications".
        ActBase2.request(this, dialog, ActBase2.api().asyncGetNotifiactionList(ActBase.encrypt(App.sharePreference.getPref("techId"))), reply ->
        {
            ArrayList<NotificationDetails> list = new Gson().fromJson(new JSONObject(reply).getJSONArray("Get_Tech_App_Push_Notifications").toString(),
                    new TypeToken<ArrayList<NotificationDetails>>() {}.getType());
            // A new dialog on each opening, kept in a field so onItemListClick can close it.
            dialogNotifications = new Dialog(ActMain.this);
            dialogNotifications.setContentView(R.layout.act_notification_list);
            RecyclerView recyclerView = (RecyclerView) dialogNotifications.findViewById(R.id.recyclerNotificationlist);
            recyclerView.setLayoutManager(new LinearLayoutManager(ActMain.this));
            recyclerView.setAdapter(new NotificationAdapter(ActMain.this, list, ActMain.this));
            dialogNotifications.show();
        });
    }

    @Override
    public void onItemListClick()
    {
        // Closes the notification list when an item in it is tapped.
        dialogNotifications.dismiss();
    }

    /*
     * Used to load the warranty codes that the invoice and product screens offer
     */
    public void asyncGetAllWarrantyCode()
    {
        // Runs without the progress dialog and without messages, in the background of the main
        // screen.
        Call<CommonResponse> call = ActBase2.api().asyncGetAllWarrantyCode();
        call.enqueue(new Callback<CommonResponse>()
        {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response)
            {
                if (response.body() != null)
                {
                    // The reply's first entry is decrypted like every other reply.
                    String strData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                    ListWarrantyCodeModel model = new Gson().fromJson(strData, ListWarrantyCodeModel.class);
                    // The list is saved only when the reply has one, so an earlier saved list
                    // stays otherwise.
                    if (model != null && model.getListWarrantyCode() != null)
                    {
                        App.sharePreference.saveArrayListWarrantyCode(model.getListWarrantyCode(), "ArraylistWarrantyCode");
                    }
                }
            }

            // A failure is ignored, and any earlier saved codes stay.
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
        // The position is read when logout starts and is sent with the request.
        GPSTracker tracker = new GPSTracker(ActMain.this);
        ActBase2.request(this, dialog, ActBase2.api().asyncLogout(ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(String.valueOf(tracker.getLatitude())), ActBase.encrypt(String.valueOf(tracker.getLongitude()))), reply ->
        {
            JSONObject jsonObject = new JSONObject(reply).getJSONObject("Technician Logout");
            // Status "0" means the server refused: its message is shown and the local session is
            // kept.
            if (jsonObject.getString("status").equals("0"))
            {
                Toast.makeText(ActMain.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            }
            else
            {
                // The local preferences and the saved biometric login data are cleared only after
                // the server has accepted the logout.
                App.sharePreference.clearPref();
                ActLogin.clearBiometricData();
                Intent intent = new Intent(ActMain.this, ActLogin.class);
                // Clearing the task means back cannot return to the signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
