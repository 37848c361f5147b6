/*
 * Builds one ViewPager page per scheduled work order, fills a row layout with that order's fields
 * and runs a live countdown in its stopwatch text. instantiateItem inflates and binds the page,
 * wires the map icon to a dialog offering in-app or browser directions, and starts a
 * CountDownTimer. That timer is stored on the work order and as a tag on the page view, and
 * destroyItem reads the tag back to cancel it before removing the page, so both methods must use
 * the same tag key. The device location is read once in the constructor and becomes the route
 * origin for browser directions.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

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

public class MySchedulePagerAdapter extends PagerAdapter
{

    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Backing list whose size is the page count; positions index straight into it, and each
     * element also receives the timer created for its page.
     */
    ArrayList<MyScheduleWorkOrder> arrayWorkOrder;

    /**
     * These are static, so every instantiateItem call overwrites them with the views of the page
     * just built; a callback that must keep updating one particular page captures a local copy
     * instead.
     */
    public static TextView txtWorkOrder, txtWorkOrderNo, txtOrderId, txtCaseId, txtAccountName, txtAccountName2, txtPriority1,
            txtContactPerson1, txtContactPerson2, txtInstalledProduct, txtOrderId2, txtOrderType1, txtOrderType2,
            txtServiceTeam1, txtServiceTeam2, txtTechnician1, txtTechnician2, txtCreatedDate1, txtCreatedDate2,
            txtTimeRemaining, txtStopWatch, txtBillingCity, txtBillingCityName, txtPriority2;

    public ImageView imgMap;
    /**
     * Overwritten on every instantiateItem call with the date parsed for the page being built.
     */
    Date woAcceptDate;
    CountDownTimer countDown;
    /**
     * Route origin for browser directions; set only by the constructor and left at these initial
     * values when location cannot be obtained.
     */
    String lat = "", lng = "";


    public MySchedulePagerAdapter(Context context, ArrayList<MyScheduleWorkOrder> arrayWorkOrder)
    {
        mContext = context;
        this.arrayWorkOrder = arrayWorkOrder;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Location is sampled only here, so pages built later still use the position from when the
        // adapter was created.
        GPSTracker tracker = new GPSTracker(mContext);
        if (tracker.canGetLocation())
        {
            lat = String.valueOf(tracker.getLatitude());
            lng = String.valueOf(tracker.getLongitude());
        }
    }

    @Override
    public int getCount()
    {
        return arrayWorkOrder.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the inflated page view itself as the page key, so an identity
        // check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        // Not attached here because the view is added to the container explicitly after it has
        // been bound.
        View itemView = mLayoutInflater.inflate(R.layout.row_myschedule_workorder, container, false);
        try
        {
            txtWorkOrder = (TextView) itemView.findViewById(R.id.txtWorkOrder);
            App.fonts.textFontRegular(txtWorkOrder);
            txtWorkOrderNo = (TextView) itemView.findViewById(R.id.txtWorkOrderNo);
            App.fonts.textFontRegular(txtWorkOrderNo);
            txtOrderId = (TextView) itemView.findViewById(R.id.txtOrderId);
            App.fonts.textFontRegular(txtOrderId);
            txtCaseId = (TextView) itemView.findViewById(R.id.txtCaseId);
            App.fonts.textFontRegular(txtCaseId);
            txtAccountName = (TextView) itemView.findViewById(R.id.txtAccountName);
            App.fonts.textFontRegular(txtAccountName);
            txtAccountName2 = (TextView) itemView.findViewById(R.id.txtAccountName2);
            App.fonts.textFontRegular(txtAccountName2);
            txtPriority1 = (TextView) itemView.findViewById(R.id.txtPriority1);
            App.fonts.textFontRegular(txtPriority1);
            txtContactPerson1 = (TextView) itemView.findViewById(R.id.txtContactPerson1);
            App.fonts.textFontRegular(txtContactPerson1);
            txtContactPerson2 = (TextView) itemView.findViewById(R.id.txtContactPerson2);
            App.fonts.textFontRegular(txtContactPerson2);
            txtInstalledProduct = (TextView) itemView.findViewById(R.id.txtInstalledProduct);
            App.fonts.textFontRegular(txtInstalledProduct);
            txtOrderId2 = (TextView) itemView.findViewById(R.id.txtOrderId2);
            App.fonts.textFontRegular(txtOrderId2);
            txtOrderType1 = (TextView) itemView.findViewById(R.id.txtOrderType1);
            App.fonts.textFontRegular(txtOrderType1);
            txtOrderType2 = (TextView) itemView.findViewById(R.id.txtOrderType2);
            App.fonts.textFontRegular(txtOrderType2);
            txtServiceTeam1 = (TextView) itemView.findViewById(R.id.txtServiceTeam1);
            App.fonts.textFontRegular(txtServiceTeam1);
            txtServiceTeam2 = (TextView) itemView.findViewById(R.id.txtServiceTeam2);
            App.fonts.textFontRegular(txtServiceTeam2);
            txtTechnician1 = (TextView) itemView.findViewById(R.id.txtTechnician1);
            App.fonts.textFontRegular(txtTechnician1);
            txtTechnician2 = (TextView) itemView.findViewById(R.id.txtTechnician2);
            App.fonts.textFontRegular(txtTechnician2);
            txtCreatedDate1 = (TextView) itemView.findViewById(R.id.txtCreatedDate1);
            App.fonts.textFontRegular(txtCreatedDate1);
            txtCreatedDate2 = (TextView) itemView.findViewById(R.id.txtCreatedDate2);
            App.fonts.textFontRegular(txtCreatedDate2);
            txtTimeRemaining = (TextView) itemView.findViewById(R.id.txtTimeRemaining);
            App.fonts.textFontRegular(txtTimeRemaining);
            txtStopWatch = (TextView) itemView.findViewById(R.id.txtStopWatch);
            App.fonts.textFontRegular(txtStopWatch);
            txtBillingCity = (TextView) itemView.findViewById(R.id.txtBillingCity);
            App.fonts.textFontRegular(txtBillingCity);
            txtBillingCityName = (TextView) itemView.findViewById(R.id.txtBillingCityName);
            App.fonts.textFontRegular(txtBillingCityName);
            txtPriority2 = (TextView) itemView.findViewById(R.id.txtPriority2);
            App.fonts.textFontRegular(txtPriority2);
            imgMap = (ImageView) itemView.findViewById(R.id.imgMap);

            // A fixed prefix is prepended to the raw id, e.g. a work_order_id of 42 shows as
            // WO-00042; case ids are formatted the same way with a CA prefix.
            txtWorkOrderNo.setText("WO-000" + arrayWorkOrder.get(position).work_order_id);
            txtOrderId.setText("WO-000" + arrayWorkOrder.get(position).work_order_id);
            txtOrderId2.setText("000001");
            txtCaseId.setText("CA-000" + arrayWorkOrder.get(position).case_id);
            txtOrderType2.setText(arrayWorkOrder.get(position).work_order_type);
            txtAccountName2.setText(arrayWorkOrder.get(position).customer_name);
            txtServiceTeam2.setText(arrayWorkOrder.get(position).service_team);
            txtPriority2.setText(arrayWorkOrder.get(position).case_priority);
            txtTechnician2.setText(arrayWorkOrder.get(position).technician_name);
            txtContactPerson2.setText(arrayWorkOrder.get(position).contact_name);
            txtCreatedDate2.setText(arrayWorkOrder.get(position).created_datetime);
            txtBillingCityName.setText(arrayWorkOrder.get(position).customer_location);
            txtStopWatch.setText("00:00:00:00");
            // The local copy is needed because txtStopWatch is static and is replaced when the
            // next page is built, while this page's timer callbacks must keep writing to this
            // page's view.
            final TextView stopWatch = txtStopWatch;

            // The dialog offers two routes to the customer's location: the positive button opens
            // the in-app directions screen and the negative button opens a maps URL with an
            // ACTION_VIEW intent.
            imgMap.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert).setTitle("Select")
                            .setMessage("Select map to get driving directions")
                            .setCancelable(true)
                            .setPositiveButton("Open in Maps", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    Intent i = new Intent(mContext, ActDrivingDirection.class);
                                    // The in-app screen receives only the destination coordinates;
                                    // it is not passed the origin captured by the constructor.
                                    i.putExtra("lat",arrayWorkOrder.get(position).customer_loc_lat);
                                    i.putExtra("lng",arrayWorkOrder.get(position).customer_loc_lng);
                                    mContext.startActivity(i);
                                }
                            })
                            .setNegativeButton("Open Using Google Maps Direction", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    String url;
                                    // The origin is the device position from construction time,
                                    // and the destination is this order's customer coordinates,
                                    // each formatted as "lat,lng".
                                    String src = lat + "," + lng;
                                    String dest = arrayWorkOrder.get(position).customer_loc_lat + "," + arrayWorkOrder.get(position).customer_loc_lng;

                                    url = "http://maps.google.com/maps?saddr=" + src + "&daddr=" + dest + "&lang=en&hl=en";

                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    mContext.startActivity(intent);
                                }
                            })
                            .show();
                }
            });


            try
            {
                // When isScheduled is "0", the countdown runs to three days after
                // created_datetime; for any other value it runs to the start of scheduled_date.
                if(arrayWorkOrder.get(position).isScheduled.equals("0"))
                {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    woAcceptDate = dateFormat.parse(arrayWorkOrder.get(position).created_datetime);

                    Calendar futureDate = Calendar.getInstance();
                    futureDate.setTime(woAcceptDate);
                    // The deadline is the creation moment plus three calendar days, in the
                    // device's default time zone.
                    futureDate.add(Calendar.DAY_OF_MONTH, 3);


                    // Formatting and reparsing with the same seconds-precision pattern keeps the
                    // deadline at whole-second precision.
                    Date finalDate = dateFormat.parse(dateFormat.format(futureDate.getTime()));
                    long milliesFinal = finalDate.getTime();


                    java.util.Date currentDate = new java.util.Date();
                    long millisCurrent = currentDate.getTime();

                    // This is the remaining time in milliseconds, and it is negative once the
                    // deadline has passed.
                    final long diff = milliesFinal - millisCurrent;
                    long difference = TimeUnit.MILLISECONDS.toSeconds(diff);
                    long days = TimeUnit.SECONDS.toDays(difference);

                    // toDays truncates, so days reaches 3 only when a full three days or more
                    // remain, which requires created_datetime to be no earlier than now. In that
                    // case no timer starts and the stopwatch stays at zeros. For example, an order
                    // created 30 hours ago leaves 42 hours, so days is 1 and the timer starts.
                    if ((int) days >= 3)
                    {
                        txtStopWatch.setText("00:00:00:00");
                    }
                    else
                    {
                        // The timer ticks every 100 ms although the shown value only changes once
                        // a second. A CountDownTimer started with a non-positive duration goes
                        // straight to onFinish, so an overdue order just shows zeros.
                        arrayWorkOrder.get(position).timer = new CountDownTimer(diff, 100)
                        {
                            @Override
                            public void onTick(long millis)
                            {
                                // The remaining milliseconds are split into days, hours, minutes
                                // and seconds. For example, 93,784,000 ms is 93784 s, giving 4 s,
                                // 3 min, 2 h and 1 day.
                                long secondsD = TimeUnit.MILLISECONDS.toSeconds(millis);
                                long seconds = secondsD % 60;
                                long minutes = (secondsD / 60) % 60;
                                long hours = (secondsD / (60 * 60)) % 24;
                                long days = secondsD / (60 * 60 * 24);

                                // With the "en" language preference each part is padded to two
                                // digits, e.g. 01:02:03:04. Otherwise the parts are unpadded, e.g.
                                // 1:2:3:4. Padding is a minimum width, so 120 days still prints as
                                // 120.
                                if (App.sharePreference.getPref("language").equalsIgnoreCase("en"))
                                    stopWatch.setText(String.format("%02d", days) + ":" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                                else
                                    stopWatch.setText(days + ":" + hours + ":" + minutes + ":" + seconds);
                            }

                            @Override
                            public void onFinish()
                            {
                                // Resets to the same zero text the page starts with.
                                stopWatch.setText("00:00:00:00");
                            }
                        }.start();
                    }
                }
                else
                {
                    // A date-only pattern parses to midnight at the start of that day in the
                    // default time zone, so the countdown ends when the scheduled day begins.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    woAcceptDate = dateFormat.parse(arrayWorkOrder.get(position).scheduled_date);



                    java.util.Date currentDate = new java.util.Date();
                    long millisCurrent = currentDate.getTime();

                    long milliesFinal = woAcceptDate.getTime();

                    // Unlike the unscheduled branch, there is no three-day check here, so a date
                    // far ahead starts a long-running timer.
                    final long diff = milliesFinal - millisCurrent;


                     // The tick and finish logic are the same as in the unscheduled branch,
                     // including the language-dependent padding.
                     arrayWorkOrder.get(position).timer = new CountDownTimer(diff, 100)
                    {
                        @Override
                        public void onTick(long millis)
                        {
                            long secondsD = TimeUnit.MILLISECONDS.toSeconds(millis);
                            long seconds = secondsD % 60;
                            long minutes = (secondsD / 60) % 60;
                            long hours = (secondsD / (60 * 60)) % 24;
                            long days = secondsD / (60 * 60 * 24);

                            if (App.sharePreference.getPref("language").equalsIgnoreCase("en"))
                                stopWatch.setText(String.format("%02d", days) + ":" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                            else
                                stopWatch.setText(days + ":" + hours + ":" + minutes + ":" + seconds);
                        }

                        @Override
                        public void onFinish()
                        {
                            stopWatch.setText("00:00:00:00");
                        }
                    }.start();
                }
            }
            catch (ParseException e)
            {
                // If parsing fails, no new timer is created for this page and the stopwatch keeps
                // the zero text set earlier.
                e.printStackTrace();
            }


            // The timer is tagged under the stopwatch id so that destroyItem can find and cancel
            // it when the page leaves the pager.
            itemView.setTag(R.id.txtStopWatch, arrayWorkOrder.get(position).timer);
            // The same view is added here and returned below as the page key checked by
            // isViewFromObject.
            container.addView(itemView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The instanceof check also skips the case where the tag was never set or holds null.
        Object timer = ((View) object).getTag(R.id.txtStopWatch);
        if (timer instanceof CountDownTimer)
            ((CountDownTimer) timer).cancel();
        // The cast requires the root of the row_myschedule_workorder layout to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
