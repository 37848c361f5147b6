/*
 * Binds a list of work orders to rows that show their fields, offer driving directions and run a
 * live countdown per row. The device location is read once, when the adapter is built, and is
 * later used as the start point for browser directions. On each bind, the row's city label is
 * filled from the first entry of the "areas" preference. Any timer left on the holder is then
 * cancelled before a new one starts. Unscheduled orders count down to their creation time plus
 * three days, and scheduled ones count down to the start of their scheduled date.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.activity.ActDrivingDirection;
import com.ellalia.model.MyScheduleWorkOrder;
import com.ellalia.utils.GPSTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyScheduleDataAdapter extends RecyclerView.Adapter<MyScheduleDataAdapter.MyViewHolder> {
    Context context;
    public ArrayList<MyScheduleWorkOrder> arrayWorkOrder;

    /**
     * These stay empty unless GPSTracker could report a location when the adapter was built;
     * nothing refreshes them afterwards.
     */
    String lat = "", lng = "";
    public static ArrayList<Integer> arrayPartsCount;

    public MyScheduleDataAdapter(Context context, ArrayList<MyScheduleWorkOrder> arrayWorkOrder) {
        this.context = context;
        this.arrayWorkOrder = arrayWorkOrder;

        // The location is taken only here, so directions always start from where the device was
        // when the list was built.
        GPSTracker gpsTracker = new GPSTracker(context);
        if (gpsTracker.canGetLocation()) {
            lat = String.valueOf(gpsTracker.getLatitude());
            lng = String.valueOf(gpsTracker.getLongitude());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is not read, so every per-position type inflates the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_myschedule_workorder, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The id is appended after a fixed prefix: work_order_id 15 gives "WO-00015".
        holder.txtWorkOrderNo.setText("WO-000" + arrayWorkOrder.get(position).work_order_id);
        holder.txtOrderId.setText("WO-000" + arrayWorkOrder.get(position).work_order_id);
        holder.txtOrderId2.setText("000001");
        holder.txtCaseId.setText("CA-000" + arrayWorkOrder.get(position).case_id);
        holder.txtOrderType2.setText(arrayWorkOrder.get(position).work_order_type);
        holder.txtAccountName2.setText(arrayWorkOrder.get(position).customer_name);
        holder.txtServiceTeam2.setText(arrayWorkOrder.get(position).service_team);
        holder.txtPriority2.setText(arrayWorkOrder.get(position).case_priority);
        holder.txtTechnician2.setText(arrayWorkOrder.get(position).technician_name);
        holder.txtContactPerson2.setText(arrayWorkOrder.get(position).contact_name);
        // The display uses created_datetime, while the countdown below parses created_date.
        holder.txtCreatedDate2.setText(arrayWorkOrder.get(position).created_datetime);

        holder.imgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The positive button opens the in-app directions screen with the customer's
                // coordinates. The negative button hands a Google Maps directions URL from the
                // device position to the customer to whatever app handles ACTION_VIEW.
                new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                        .setTitle("Select").setMessage("Select map to get driving directions")
                        .setCancelable(true)
                        .setPositiveButton("Open in Maps", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                Intent intent = new Intent(context, ActDrivingDirection.class);
                                // The position is read when the button is clicked rather than
                                // captured at bind time, so the order matches the row's current
                                // place in the list.
                                intent.putExtra("lat", arrayWorkOrder.get(holder.getAdapterPosition()).customer_loc_lat);
                                intent.putExtra("lng", arrayWorkOrder.get(holder.getAdapterPosition()).customer_loc_lng);
                                context.startActivity(intent);
                            }
                        })
                        .setNegativeButton("Open Using Google Maps Direction", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // This uses the coordinates captured in the constructor, not a
                                // fresh reading.
                                String saddr = lat + "," + lng;
                                String daddr = arrayWorkOrder.get(holder.getAdapterPosition()).customer_loc_lat + "," + arrayWorkOrder.get(holder.getAdapterPosition()).customer_loc_lng;
                                String url = "http://maps.google.com/maps?saddr=" + saddr + "&daddr=" + daddr + "&lang=en&hl=en";
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                context.startActivity(intent1);

                            }
                        })
                        .show();
            }
        });

        JSONArray jsonArray = null;
        try {
            // The preference is parsed again on every bind. Only the first area's area_name is
            // shown. An empty array leaves the label unchanged, and malformed JSON is logged
            // without stopping the rest of the bind.
            jsonArray = new JSONArray(App.sharePreference.getPref("areas"));
            if (jsonArray.length() > 0) {
                JSONObject object = jsonArray.getJSONObject(0);
                holder.txtBillingCityName.setText(object.getString("area_name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A recycled holder may still own a running timer from an earlier bind. Without this
        // cancel, both timers would write into the same txtStopWatch.
        if (holder.countDown != null) {
            holder.countDown.cancel();
        }
        try {
            // When the work order has not been scheduled, the deadline is three calendar days
            // after creation. For example, an order created at 10:00:00 gets a deadline of
            // 10:00:00 three days later.
            if (arrayWorkOrder.get(position).isScheduled.equals("0")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date d = sdf.parse(arrayWorkOrder.get(position).created_date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);

                cal.add(Calendar.DATE, 3);
                String newTime = sdf.format(cal.getTime());
                Date d2 = sdf.parse(newTime);
                long endTime = d2.getTime();
                long startTime = new Date().getTime();
                long diffTime = endTime - startTime;
                // TimeUnit truncates toward zero, so a diff of 3 days 1 hour gives days = 3, and
                // -1.5 days gives -1.
                long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(diffTime);
                int days = (int) TimeUnit.SECONDS.toDays(elapsedSeconds);
                // This branch is reached only when the deadline is at least three days ahead,
                // which means created_date lies in the future. The row then shows zeros and no
                // timer is started.
                if (days >= 3) {
                    holder.txtStopWatch.setText("00:00:00:00");
                } else {
                    // A deadline already passed gives a negative diffTime, and CountDownTimer then
                    // calls onFinish straight away, showing zeros. The timer is kept on the work
                    // order and on the holder. It ticks every 100 ms, but the display changes
                    // once per second.
                    arrayWorkOrder.get(position).timer = holder.countDown = new CountDownTimer(diffTime, 100) {
                        @Override
                        public void onTick(long l) {
                            // The remaining milliseconds are split into days, hours, minutes and
                            // seconds. For example, l = 90,061,000 gives 1 day, 1 hour, 1 minute
                            // and 1 second.
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(l) % 60;
                            long minutes = TimeUnit.MILLISECONDS.toMinutes(l) % 60;
                            long hours = TimeUnit.MILLISECONDS.toHours(l) % 24;
                            long days = TimeUnit.MILLISECONDS.toDays(l);
                            // The language preference is read on every tick. English pads each
                            // part to two digits, giving "01:01:01:01", while other languages show
                            // "1:1:1:1". Days above 99 still print in full.
                            if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) {
                                holder.txtStopWatch.setText(String.format("%02d", days) + ":" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                            } else {
                                holder.txtStopWatch.setText(days + ":" + hours + ":" + minutes + ":" + seconds);
                            }
                        }

                        @Override
                        public void onFinish() {
                            holder.txtStopWatch.setText("00:00:00:00");
                        }
                    }.start();
                }
            } else {
                // Only the date part is parsed, so the deadline is midnight at the start of
                // scheduled_date in the device's default time zone. Unlike the other branch, there
                // is no day check, so a deadline any distance ahead counts down.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date d2 = sdf.parse(arrayWorkOrder.get(position).scheduled_date);
                long endTime = d2.getTime();
                long startTime = new Date().getTime();
                long diffTime = endTime - startTime;
                arrayWorkOrder.get(position).timer = holder.countDown = new CountDownTimer(diffTime, 100) {
                    @Override
                    public void onTick(long l) {
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(l) % 60;
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(l) % 60;
                        long hours = TimeUnit.MILLISECONDS.toHours(l) % 24;
                        long days = TimeUnit.MILLISECONDS.toDays(l);

                        if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) {
                            holder.txtStopWatch.setText(String.format("%02d", days) + ":" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                        } else {
                            holder.txtStopWatch.setText(days + ":" + hours + ":" + minutes + ":" + seconds);
                        }
                    }

                    @Override
                    public void onFinish() {
                        holder.txtStopWatch.setText("00:00:00:00");
                    }
                }.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayWorkOrder.size();
    }

    // Every position gets its own view type, so rows are not shared between positions.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Each holder owns its views and the one timer last started for it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtWorkOrder, txtOrderId, txtWorkOrderNo, txtCaseId, txtAccountName, txtAccountName2, txtOrderType1,
                txtPriority1, txtContactPerson1, txtOrderType2, txtOrderId2,
                txtServiceTeam1, txtServiceTeam2, txtCreatedDate1, txtTimeRemaining, txtInstalledProduct,
                txtTechnician1, txtTechnician2, txtPriority2, txtCreatedDate2, txtContactPerson2, txtStopWatch,
                txtBillingCity, txtBillingCityName;
        public ImageView imgMap;
        /**
         * This is replaced on each bind and cancelled at the start of the next bind.
         */
        CountDownTimer countDown;
        Date woAcceptDate;

        /**
         * Each text view gets the regular font, and the map icon is left as it is. The stopwatch
         * starts at zeros so a row shows a value before any timer ticks.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            txtWorkOrder = itemView.findViewById(R.id.txtWorkOrder);
            App.fonts.textFontRegular(txtWorkOrder);
            txtWorkOrderNo = itemView.findViewById(R.id.txtWorkOrderNo);
            App.fonts.textFontRegular(txtWorkOrderNo);
            txtOrderId = itemView.findViewById(R.id.txtOrderId);
            App.fonts.textFontRegular(txtOrderId);
            txtCaseId = itemView.findViewById(R.id.txtCaseId);
            App.fonts.textFontRegular(txtCaseId);
            txtAccountName = itemView.findViewById(R.id.txtAccountName);
            App.fonts.textFontRegular(txtAccountName);
            txtAccountName2 = itemView.findViewById(R.id.txtAccountName2);
            App.fonts.textFontRegular(txtAccountName2);
            txtPriority1 = itemView.findViewById(R.id.txtPriority1);
            App.fonts.textFontRegular(txtPriority1);
            txtContactPerson1 = itemView.findViewById(R.id.txtContactPerson1);
            App.fonts.textFontRegular(txtContactPerson1);
            txtContactPerson2 = itemView.findViewById(R.id.txtContactPerson2);
            App.fonts.textFontRegular(txtContactPerson2);
            txtInstalledProduct = itemView.findViewById(R.id.txtInstalledProduct);
            App.fonts.textFontRegular(txtInstalledProduct);
            txtOrderId2 = itemView.findViewById(R.id.txtOrderId2);
            App.fonts.textFontRegular(txtOrderId2);
            txtOrderType1 = itemView.findViewById(R.id.txtOrderType1);
            App.fonts.textFontRegular(txtOrderType1);
            txtOrderType2 = itemView.findViewById(R.id.txtOrderType2);
            App.fonts.textFontRegular(txtOrderType2);
            txtServiceTeam1 = itemView.findViewById(R.id.txtServiceTeam1);
            App.fonts.textFontRegular(txtServiceTeam1);
            txtServiceTeam2 = itemView.findViewById(R.id.txtServiceTeam2);
            App.fonts.textFontRegular(txtServiceTeam2);
            txtTechnician1 = itemView.findViewById(R.id.txtTechnician1);
            App.fonts.textFontRegular(txtTechnician1);
            txtTechnician2 = itemView.findViewById(R.id.txtTechnician2);
            App.fonts.textFontRegular(txtTechnician2);
            txtCreatedDate1 = itemView.findViewById(R.id.txtCreatedDate1);
            App.fonts.textFontRegular(txtCreatedDate1);
            txtCreatedDate2 = itemView.findViewById(R.id.txtCreatedDate2);
            App.fonts.textFontRegular(txtCreatedDate2);
            txtTimeRemaining = itemView.findViewById(R.id.txtTimeRemaining);
            App.fonts.textFontRegular(txtTimeRemaining);
            txtStopWatch = itemView.findViewById(R.id.txtStopWatch);
            App.fonts.textFontRegular(txtStopWatch);
            txtBillingCity = itemView.findViewById(R.id.txtBillingCity);
            App.fonts.textFontRegular(txtBillingCity);
            txtBillingCityName = itemView.findViewById(R.id.txtBillingCityName);
            App.fonts.textFontRegular(txtBillingCityName);
            txtPriority2 = itemView.findViewById(R.id.txtPriority2);
            App.fonts.textFontRegular(txtPriority2);
            imgMap = itemView.findViewById(R.id.imgMap);
            txtStopWatch.setText("00:00:00:00");
        }
    }
}
