/*
 * Shows the technician's job pool of work orders in a vertical list, and also sends this device's
 * token and the current location to the server. onCreateView inflates the layout, runs
 * Initialization and then asks for any missing permissions. When the device is online,
 * Initialization starts three asynchronous Retrofit calls, and in every case it stops timers and
 * handlers kept in static fields of WorkOrderFragment and WorkOrderProductsAdapter. Each call
 * wraps its parameters with ActBase.encrypt, then decrypts the first ZEDResponse entry with
 * ActBase.decrypt and parses it as JSON. The list and device-token calls share one progress
 * dialog, and the location call stores the returned notification count in shared preferences.
 */
package com.ellalia.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.entire.sammalik.samlocationandgeocoding.SamLocationRequestService;
import com.google.android.material.snackbar.Snackbar;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.JobPoolAdapter;
import com.ellalia.adapter.WorkOrderProductsAdapter;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.JobPoolWorkOrder;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import com.ellalia.utils.GPSTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobPoolFragment extends Fragment {

    RecyclerView recyclerView;
    ProgressDialog dialog;
    View view;
    /**
     * Replaced with a fresh list on each successful load and handed to a new JobPoolAdapter, so
     * the adapter never sees a list that is still being filled.
     */
    ArrayList<JobPoolWorkOrder> arrayJobPool;
    ConstraintLayout constraintLayout;


    /**
     * Each of these five permissions is checked in checkPermissions, and only the ones not yet
     * granted are requested, all in one batch.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA};

    /**
     * Request code sent with the permission batch and matched again in onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;

    TextView txtJobPool;
    private String strNotificationCount;

    protected static final int REQUEST_CHECK_SETTINGS = 0x1;
    private static final int CONTENT_VIEW_ID = 10101010;

    String from;

    /**
     * These start empty and are filled by the GPSTracker or the location listener.
     * asyncUpdateLocations reads lat and lng when it builds its request, and techId gates whether
     * it is called at all.
     */
    String lat = "", lng = "", techId = "";

    GPSTracker tracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the fragment as not visible to the user from the start.
        setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jobpool, container, false);
        // Initialization must run before checkPermissions, because it looks views up in the layout
        // that was just inflated. The network calls it starts do not wait for the permission
        // answer.
        Initialization();
        checkPermissions();
        return view;
    }

    /**
     * Returns true only when all five permissions are already granted. Otherwise it starts one
     * request for just the missing ones and returns false at once, without waiting for the user's
     * answer.
     */
    public boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(getActivity(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request goes through the hosting activity with MULTIPLE_PERMISSIONS as its code.
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the MULTIPLE_PERMISSIONS code enters the case. Any other code leaves the switch
        // without doing anything.
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before element 0 is read.
                if (grantResults.length > 0) {
                    int accessCoarseLocation = grantResults[0];
                }
            }
            break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void Initialization() {
        // The dialog is not cancelable, so the spinner blocks the user until dismissWithTryCatch
        // runs in a callback.
        dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        constraintLayout = (ConstraintLayout) view.findViewById(R.id.mainConstraint);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleJobPool);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        txtJobPool = (TextView) view.findViewById(R.id.txtJobPool1);
        App.fonts.textFontRegular(txtJobPool);
        // The tracker is created here, before updateLocation reads it, so this line must stay
        // ahead of the network block.
        tracker = new GPSTracker(getActivity());

        // One connectivity check gates all three calls. When the device is offline, a toast
        // appears and nothing is loaded, but the timer cleanup below still runs.
        if (App.isInternetAvilable(getActivity())) {
            asyncGetJobPoolWorkOrderList();
            asyncUpdateDeviceToken();
            updateLocation();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
        }

        // Stop any work order timers still running from the work order screen
        WorkOrderFragment.flagTimer = false;
        WorkOrderFragment.flagIsRestrictedArea = false;

        // Each static holder is null-checked first, because it may never have been set if the work
        // order screen was not opened.
        if (WorkOrderFragment.handler != null) {
            WorkOrderFragment.handler.removeCallbacks(WorkOrderFragment.runnable);
        }
        if (WorkOrderFragment.myTimer != null) {
            WorkOrderFragment.myTimer.cancel();
            WorkOrderFragment.myTimer = null;
        }

        // The product runnable is removed, and timeProduct cleared, only when both the runnable
        // and handler2 exist.
        if (WorkOrderProductsAdapter.runnable2 != null & WorkOrderFragment.handler2 != null) {
            WorkOrderFragment.handler2.removeCallbacks(WorkOrderProductsAdapter.runnable2);
            WorkOrderFragment.timeProduct = "";
        }
    }

    /**
     * Gets a location from two sources. First comes an immediate reading from GPSTracker, then an
     * asynchronous fix from SamLocationRequestService.
     */
    public void updateLocation() {
        // When the tracker cannot supply a location, lat and lng keep whatever they held before,
        // which may be still empty.
        if (tracker.canGetLocation()) {
            lat = String.valueOf(tracker.getLatitude());
            lng = String.valueOf(tracker.getLongitude());
        }
        SamLocationRequestService locationRequestService = new SamLocationRequestService(getActivity());
        // The asyncUpdateLocations call below sends whatever values lat and lng hold right now.
        // A fix that arrives later updates them and is sent too.
        locationRequestService.executeService(new SamLocationRequestService.SamLocationListener() {
            @Override
            public void onLocationUpdate(Location location, Address address) {
                if (location != null) {
                    lat = String.valueOf(location.getLatitude());
                    lng = String.valueOf(location.getLongitude());
                    // Re-checks the activity and the network inside the callback, because the fix
                    // can arrive after the fragment has been detached.
                    if (techId != null && techId.length() > 0 && getActivity() != null && App.isInternetAvilable(getActivity()))
                        asyncUpdateLocations();
                }
            }
        });

        // techId is read from preferences only after the listener has been registered. Until then
        // it holds its initial value, which fails the length check, so an early fix is not sent
        // from the listener.
        techId = App.sharePreference.getPref("techId");
        // With no stored techId, the location is never sent, neither here nor from the listener.
        if (techId != null && techId.length() > 0) {
            if (App.isInternetAvilable(getActivity())) {
                asyncUpdateLocations();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the shared spinner and asks for the job pool of the stored technician. The spinner is
     * dismissed on both the success path and the failure path.
     */
    public void asyncGetJobPoolWorkOrderList() {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiService.asyncGetJobPoolWorkOrderList(ActBase.encrypt(App.sharePreference.getPref("techId")));
        // This log line prints the plain techId, not the value passed to the call.
        Log.d("TechIDJobPool:-", App.sharePreference.getPref("techId"));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // Only the first ZEDResponse entry is read. An empty list throws inside
                        // the try block, so it ends up at the catch like any parse error.
                        String response1 = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(response1);


                        // getJSONArray throws if the key is absent, and the code then goes
                        // straight to the catch block without touching the list.
                        JSONArray jsonArray = jsonObject.getJSONArray("Work Order In Job Pool");
                        Log.d("TAG: ", "Response: " + jsonArray.toString());
                        // The index jsonArray.length() - jsonArray.length() is always 0. For
                        // example, with 3 elements it is 3 - 3 = 0, so the success flag is taken
                        // from the first element only.
                        if (jsonArray != null && jsonArray.length() > 0 && jsonArray.getJSONObject(jsonArray.length() - jsonArray.length()).getString("success").equals("1")) {
                            arrayJobPool = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Every field uses getString, which throws when a key is missing.
                                // One incomplete entry therefore stops the whole load, and the
                                // adapter set earlier stays on screen.
                                JobPoolWorkOrder workOrder = new JobPoolWorkOrder();
                                workOrder.work_order_id = jsonArray.getJSONObject(i).getString("work_order_id");
                                workOrder.work_order_no = jsonArray.getJSONObject(i).getString("work_order_no");
                                workOrder.priority = jsonArray.getJSONObject(i).getString("priority");
                                workOrder.product_type = jsonArray.getJSONObject(i).getString("product_type");
                                workOrder.status = jsonArray.getJSONObject(i).getString("status");
                                workOrder.created_at = jsonArray.getJSONObject(i).getString("created_at");
                                workOrder.work_order_desc = jsonArray.getJSONObject(i).getString("work_order_desc");

                                workOrder.scheduled_date = jsonArray.getJSONObject(i).getString("scheduled_date");
                                workOrder.scheduled_time = jsonArray.getJSONObject(i).getString("scheduled_time");
                                workOrder.work_order_type = jsonArray.getJSONObject(i).getString("work_order_type");

                                workOrder.customer_location = jsonArray.getJSONObject(i).getString("customer_location");
                                workOrder.customer_loc_lat = jsonArray.getJSONObject(i).getString("customer_loc_lat");
                                workOrder.customer_loc_lng = jsonArray.getJSONObject(i).getString("customer_loc_lng");
                                workOrder.customer_name = jsonArray.getJSONObject(i).getString("customer_name");
                                workOrder.customer_email = jsonArray.getJSONObject(i).getString("customer_email");
                                workOrder.customer_mobile = jsonArray.getJSONObject(i).getString("customer_mobile");

                                workOrder.contact_phone = jsonArray.getJSONObject(i).getString("contact_phone");
                                workOrder.contact_name = jsonArray.getJSONObject(i).getString("contact_name");
                                workOrder.contact_email = jsonArray.getJSONObject(i).getString("contact_email");

                                // The server key customer_landmark is stored in the user_landmark
                                // field.
                                workOrder.user_landmark = jsonArray.getJSONObject(i).getString("customer_landmark");
                                workOrder.interest_status = jsonArray.getJSONObject(i).getString("interest_status");
                                workOrder.service_team_name = jsonArray.getJSONObject(i).getString("service_team_name");
                                workOrder.tech_name = jsonArray.getJSONObject(i).getString("tech_name");
                                workOrder.case_reason = jsonArray.getJSONObject(i).getString("case_reason");
                                workOrder.casemode = jsonArray.getJSONObject(i).getString("casemode");
                                workOrder.currency = jsonArray.getJSONObject(i).getString("currency");

                                workOrder.customer_location_km = jsonArray.getJSONObject(i).getString("customer_location_km");
                                workOrder.customer_location_travel_time = jsonArray.getJSONObject(i).getString("customer_location_travel_time");
                                workOrder.success = jsonArray.getJSONObject(i).getString("success");

                                arrayJobPool.add(workOrder);
                            }
                            JobPoolAdapter adapter = new JobPoolAdapter(getActivity(), arrayJobPool);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // When the array is empty, getJSONObject(0) throws instead of showing
                            // a message, and the catch block still lets the spinner be dismissed.
                            Snackbar.make(constraintLayout, jsonArray.getJSONObject(jsonArray.length() - jsonArray.length()).getString("message"), Snackbar.LENGTH_LONG).show();

                        }
                    } else {
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try block, so the spinner closes whether parsing succeeded
                // or failed.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Registers the stored regId, device type, deviceId and region against the technician. Each
     * value is passed through ActBase.encrypt.
     */
    public void asyncUpdateDeviceToken() {
        // This uses the same dialog as the list call, so whichever of the two responses arrives
        // first dismisses the spinner while the other may still be pending.
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiService.asyncUpdateDeviceToken(ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(App.sharePreference.getPref("regId")), ActBase.encrypt(App.DEVICE_TYPE), ActBase.encrypt(App.sharePreference.getPref("deviceId")), ActBase.encrypt(App.sharePreference.getPref("region")));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String response1 = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());

                        JSONObject jsonObject = new JSONObject(response1);
                        jsonObject = jsonObject.getJSONObject("technicianDeviceToken");
                        String status = jsonObject.getString("status");
                        // Only status "0" produces a visible message. Any other status finishes
                        // silently.
                        if (status != null && status.length() > 0 && status.equals("0")) {
                            Snackbar.make(constraintLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                        }

                    } else {
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Sends the current lat and lng strings with the stored techId. It shows no spinner, and its
     * failure callback does nothing, so it can run from the location listener without affecting
     * the UI.
     */
    public void asyncUpdateLocations() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiService.asyncUpdateLocation(ActBase.encrypt(lat), ActBase.encrypt(lng), ActBase.encrypt(App.sharePreference.getPref("techId")));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String response1 = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        // An empty decrypted string skips parsing and shows the generic data
                        // message instead.
                        if (response1 != null && response1.length() > 0) {
                            JSONObject jsonObject = new JSONObject(response1);
                            jsonObject = jsonObject.getJSONObject("Update Technician");
                            Log.d("TECHIDResFromLogin: ", jsonObject.toString());

                            if (jsonObject != null && jsonObject.length() > 0) {

                                // Both branches store notification_count, so "0" and "1" alike
                                // update the NotificationCount preference. A missing success or
                                // notification_count key throws and lands in the catch block.
                                if (jsonObject.getString("success") != null && jsonObject.getString("success").equals("0")) {
                                    strNotificationCount = jsonObject.getString("notification_count");
                                    App.sharePreference.setPref("NotificationCount", strNotificationCount);
                                    Log.d("NotificationCount", strNotificationCount);
                                } else {
                                    strNotificationCount = jsonObject.getString("notification_count");
                                    App.sharePreference.setPref("NotificationCount", strNotificationCount);
                                    Log.d("NotificationCount", strNotificationCount);

                                }
                            } else {
                                // getResources needs an attached fragment. If the callback arrives
                                // after the fragment has been detached, the exception goes to the
                                // catch block below.
                                Toast.makeText(getActivity(), getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Wraps dismiss so that a callback arriving after the hosting window has gone does not crash
     * the app. All exceptions, including IllegalArgumentException, are swallowed.
     */
    public void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {

            // Do nothing.
        } catch (Exception e) {

            // Do nothing.
        }
    }
}
