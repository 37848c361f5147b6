/*
 * Lists the products of one work order, each row showing name, serial number, image and total
 * service time, with a timer icon that starts or ends server-side tracking for that product. Only
 * one product can run at a time: flagStarted, lastPos and the static holderSel record which row is
 * running, and runnable2 writes that row's elapsed time into it using counters held in
 * WorkOrderFragment. Starting a product first pauses the running work-order timer or leaves the
 * restricted-area state, both held in WorkOrderFragment statics, and then sends the product start
 * 3 seconds later. Tapping "add spare parts" first asks the server whether an additional invoice
 * is needed, and may set one, before opening the spare parts screen.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.activity.ActAddSpareParts;
import com.ellalia.activity.ActInstalledProduct;
import com.ellalia.activity.ActWorkOrderUpdateTest;
import com.ellalia.fragment.WorkOrderFragment;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.WorkOrderProduct;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkOrderProductsAdapter extends RecyclerView.Adapter<WorkOrderProductsAdapter.MyViewHolder> 
{
    /**
     * Stored as given, not copied: the end response writes serviceFlag and productTime into the
     * entry at lastPos, so the caller's list sees those changes.
     */
    private ArrayList<WorkOrderProduct> arrayProducts;
    Context context;
    /**
     * True while a product timer is running. Bind sets it for a row whose serviceFlag is "1". A
     * start response sets it, an end response clears it, and the catch clears it.
     */
    private boolean flagStarted = false;
    /**
     * woId is encrypted into every request and passed to each opened screen; curLat and curLng are
     * fixed when the adapter is built and are sent as given by the pause and restricted-area
     * calls.
     */
    String woId, userId, caseId, curLat, curLng;
    /**
     * The row whose timer is running or was last tapped. It is static because the static runnable2
     * writes the elapsed time into it, so all adapter instances share one selected row.
     */
    private static MyViewHolder holderSel;
    /**
     * Compared with the tapped position to tell "end my own product" from "another product is
     * already running", and used by the end response to update the right entry in arrayProducts.
     */
    private int lastPos;
    WorkOrderProduct product;
    private String strProductId;

    public WorkOrderProductsAdapter(Context context, ArrayList<WorkOrderProduct> arrayProducts, String woId, String userId, String caseId, String curLat, String curLng) {
        this.context = context;
        this.arrayProducts = arrayProducts;
        this.woId = woId;
        this.userId = userId;
        this.caseId = caseId;
        this.curLat = curLat;
        this.curLng = curLng;
        // A new adapter starts with no product time; a bind that finds a running product sets it
        // to "00".
        WorkOrderFragment.timeProduct ="";
    }

    @Override
    public WorkOrderProductsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false inflates with the parent's layout params but leaves attaching to
        // RecyclerView.
        View rowView = inflater.inflate(R.layout.row_work_order_products, parent, false);
        return new MyViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) 
    {
        // A serviceFlag of "1" means the server already has this product running, so bind restores
        // the local running state: blue icon, flagStarted, and this row as holderSel and lastPos,
        // so that the next tap on this row sends "end". Only the state is restored here; runnable2
        // is not posted by bind.
        if (arrayProducts.get(position).serviceFlag.equals("1")) 
        {
            ((MyViewHolder) holder).imgTimer.setBackgroundColor(context.getResources().getColor(R.color.blueDark));
            flagStarted = true;
            WorkOrderFragment.timeProduct = "00";
            holderSel = holder;
            lastPos = position;
        }

         strProductId = arrayProducts.get(position).product_id;
        // ndays is a String while the other parts are ints; the English branch parses it with
        // Long.valueOf, so a non-numeric value throws NumberFormatException there.
        String ndays = arrayProducts.get(position).productTime.ndays;
        int nHours = arrayProducts.get(position).productTime.nHours;
        int nMinutes = arrayProducts.get(position).productTime.nMinutes;
        int seconds = arrayProducts.get(position).productTime.seconds;

        // English pads every part to two digits; other languages print the raw numbers. With ndays
        // "2", 3 hours, 5 minutes and 9 seconds, English shows "... - 02:03:05:09" and other
        // languages show "... - 2:3:5:9".
        if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) 
        {
            holder.txtProductTime.setText(context.getResources().getString(R.string.strTotalSerTime) + " - " + String.format("%02d", Long.valueOf(ndays)) + ":" + String.format("%02d", nHours) + ":" + String.format("%02d", nMinutes) +
                    ":" + String.format("%02d", seconds));
        } else {
            holder.txtProductTime.setText(context.getResources().getString(R.string.strTotalSerTime) + " - " + ndays + ":" + nHours + ":" + nMinutes + ":" + seconds);
        }

        holder.txtProductName.setText(arrayProducts.get(position).productName);
        holder.txtSerialNumber.setText(arrayProducts.get(position).serial_number);
        // The placeholder drawable shows until the image loads; dontAnimate drops Glide's fade so
        // the image appears at once.
        Glide.with(context).load(arrayProducts.get(position).product_image).placeholder(R.drawable.zamil_split).dontAnimate().into(holder.imgProducts);
        holder.txtWorkOrderUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product is passed as an extra, which the putExtra overloads only accept for
                // Serializable or Parcelable objects.
                Intent intentProduct = new Intent(context, ActWorkOrderUpdateTest.class);
                intentProduct.putExtra("woId", woId);
                // position is the bind-time position captured by the listener, so the click uses
                // whatever product was at that index when the row was bound.
                intentProduct.putExtra("product", arrayProducts.get(position));
                context.startActivity(intentProduct);
            }
        });

        holder.txtAddSpareParts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spare parts screen is not opened here; the additional-invoice check decides
                // whether to open it, show a dialog, or show the server's message.
                asyncCheckingAddtionalInvoice(position);
            }
        });

        holder.linearProduct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row opens the installed-product screen with the product
                // and the work order, user and case ids.
                Intent intentProduct = new Intent(context, ActInstalledProduct.class);
                intentProduct.putExtra("product", arrayProducts.get(position));
                intentProduct.putExtra("woId", woId);
                intentProduct.putExtra("userId", userId);
                intentProduct.putExtra("caseId", caseId);
                context.startActivity(intentProduct);
            }
        });

        holder.imgTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                // Check network connection. Only call if network is available.
                if(App.isInternetAvilable(context))
                {
                    // A single Calendar instant is formatted twice, as a full timestamp and as
                    // time of day, so both strings describe the same moment; the English locale
                    // keeps the digits Western whatever the device language.
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en"));
                    String dateTime = sdf.format(c.getTime());

                    SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", new Locale("en"));
                    String time = sdf2.format(c.getTime());

                    // While a product runs, only the row that started it may end it; any other row
                    // gets the toast below.
                    if (flagStarted) 
                    {

                        if (lastPos == position) 
                        {
                            // The timer stops and the icon turns red before the server answers;
                            // onFailure posts runnable2 again and turns the icon blue if the end
                            // request fails.
                            WorkOrderFragment.handler2.removeCallbacks(runnable2);
                            holderSel.imgTimer.setBackgroundColor(context.getResources().getColor(R.color.red));
                            WorkOrderFragment.timeProduct = "";
                            // The end response, not this click, clears flagStarted, resets
                            // serviceFlag and loads the new total service time.
                            asyncProductWorkOrderTrack(woId, arrayProducts.get(position).product_id, dateTime, time, "end", position);

                        } 
                        else 
                        {
                            Toast.makeText(context, "Please complete your work on already started product to start work on another product.", Toast.LENGTH_LONG).show();
                        }
                    } 
                    else 
                    {
                        // Recorded before any request so the start response colours this row and
                        // runnable2 writes its time here.
                        holderSel = holder;
                        lastPos = position;

                        // Pause the running work order timer before the product timer starts.
                        if(WorkOrderFragment.flagTimer == true)
                        {
                            WorkOrderFragment.flagTimer = false;
                            // Adding the elapsed MillisecondTime into TimeBuff keeps the
                            // work-order total, so a later resume continues from it instead of
                            // from zero.
                            WorkOrderFragment.TimeBuff += WorkOrderFragment.MillisecondTime;
                            WorkOrderFragment.handler.removeCallbacks(WorkOrderFragment.runnable);
                            WorkOrderFragment.relStartWorkOrder.setBackgroundColor(context.getResources().getColor(R.color.red));
                            WorkOrderFragment.txtStartWorkOrder.setText(R.string.strStartTravel);

                            // Re-enable emergency button
                            WorkOrderPagerAdapter.txtEmergency.setEnabled(true);
                            WorkOrderPagerAdapter.txtEmergency.setClickable(true);

                            // Re-enable location button
                            WorkOrderPagerAdapter.imgLocation.setEnabled(true);
                            WorkOrderPagerAdapter.imgLocation.setClickable(true);

                            if (WorkOrderFragment.myTimer != null) {
                                WorkOrderFragment.myTimer.cancel();
                            }
                            // The pause response shows the server's total travel time in
                            // WorkOrderFragment.txtTotalTravel2.
                            asyncStartPauseWorkOrder("pause");
                            // The no-argument Handler uses the looper of the clicking thread, the
                            // main thread, so the delayed start runs there. dateTime and time were
                            // taken at the click, so the start sent 3000 ms later still carries
                            // the click time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    asyncProductWorkOrderTrack(woId, arrayProducts.get(position).product_id, dateTime, time, "start", position);
                                }
                            }, 3000);

                        }else if(WorkOrderFragment.flagIsRestrictedArea == true)
                        {
                            WorkOrderFragment.flagIsRestrictedArea = false;
                            WorkOrderFragment.TimeBuff += WorkOrderFragment.MillisecondTime;
                            WorkOrderFragment.handler.removeCallbacks(WorkOrderFragment.runnable);

                            WorkOrderFragment.btnRestrictedArea.setBackgroundColor(context.getResources().getColor(R.color.red));

                            // Re-enable emergency button
                            WorkOrderPagerAdapter.txtEmergency.setEnabled(true);
                            WorkOrderPagerAdapter.txtEmergency.setClickable(true);

                            // Re-enable location button
                            WorkOrderPagerAdapter.imgLocation.setEnabled(true);
                            WorkOrderPagerAdapter.imgLocation.setClickable(true);

                            if (WorkOrderFragment.myTimer != null) {
                                WorkOrderFragment.myTimer.cancel();
                            }
                            asyncInRestrictedArea("OFF");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    asyncProductWorkOrderTrack(woId, arrayProducts.get(position).product_id, dateTime, time, "start", position);
                                }
                            }, 3000);
                        }else
                            {
                            // Nothing else is running, so the product start is sent at once.
                            asyncProductWorkOrderTrack(woId, arrayProducts.get(position).product_id, dateTime, time, "start", position);
                        }
                    }
                }
                else{
                    Toast.makeText(context, context.getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Giving each position its own view type means a holder is only reused for the same position,
     * so onCreateViewHolder runs once per row position and holders never move between products.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayProducts.size();
    }

    /**
     * Builds the product's elapsed time from uptime since StartTime2 plus the earlier total in
     * TimeBuff2. For UpdateTime2 = 3,725,400 ms: Seconds2 = 3725, Minutes2 = 62, Seconds2 becomes
     * 5, Hours2 = 1, Minutes2 becomes 2 and MilliSeconds2 = 400, giving "01:02:05". Hours never
     * wrap, so 25 hours shows as "25:…". uptimeMillis does not count time the device spends in
     * deep sleep.
     */
    public static Runnable runnable2 = new Runnable() {
        public void run() {

            WorkOrderFragment.MillisecondTime2 = SystemClock.uptimeMillis() - WorkOrderFragment.StartTime2;

            WorkOrderFragment.UpdateTime2 = WorkOrderFragment.TimeBuff2 + WorkOrderFragment.MillisecondTime2;

            WorkOrderFragment.Seconds2 = (int) (WorkOrderFragment.UpdateTime2 / 1000);

            WorkOrderFragment.Minutes2 = WorkOrderFragment.Seconds2 / 60;

            WorkOrderFragment.Seconds2 = WorkOrderFragment.Seconds2 % 60;

            WorkOrderFragment.Hours2 = WorkOrderFragment.Minutes2 / 60;

            WorkOrderFragment.Minutes2 = WorkOrderFragment.Minutes2 % 60;

            WorkOrderFragment.MilliSeconds2 = (int) (WorkOrderFragment.UpdateTime2 % 1000);

            if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) {
                WorkOrderFragment.timeProduct = "" + String.format("%02d", WorkOrderFragment.Hours2) + ":"
                        + String.format("%02d", WorkOrderFragment.Minutes2) + ":"
                        + String.format("%02d", WorkOrderFragment.Seconds2);
            } else {
                WorkOrderFragment.timeProduct = "" + WorkOrderFragment.Hours2 + ":"
                        + WorkOrderFragment.Minutes2 + ":"
                        + WorkOrderFragment.Seconds2;
            }

            // After the row is cleared, the time is still computed into timeProduct but nothing is
            // drawn.
            if (holderSel != null)
                holderSel.txtTimer.setText(WorkOrderFragment.timeProduct);
            // Reposting with zero delay runs this again on the handler's next loop pass, so the
            // clock keeps updating until handler2.removeCallbacks(runnable2) is called.
            WorkOrderFragment.handler2.postDelayed(this, 0);
        }
    };

    /**
     * Sends "start" or "end" for one product. The action that was sent decides whether this
     * response ends the timer or starts it.
     */
    public void asyncProductWorkOrderTrack(String woId, String strProductId, String dateTime, String time, final String action, final int position)
    {
        // Every field is encrypted with ActBase.encrypt before sending; the technician id is read
        // from shared preferences at call time.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiInterface.asyncProductWorkOrderTrack(ActBase.encrypt(woId), ActBase.encrypt(strProductId),
                ActBase.encrypt(dateTime),ActBase.encrypt(time), ActBase.encrypt(action),
                ActBase.encrypt(App.sharePreference.getPref("techId")));

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    // With a null body nothing below runs, so no state changes and no message is
                    // shown.
                    if (response.body() != null) 
                    {
                        // The payload is the first ZEDResponse entry, decrypted into JSON text.
                        String decryptedCoded = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject obj = new JSONObject(decryptedCoded);
                        JSONArray jsonArray = null;
                        // workorderTracking may come as an array or an object. Only the array form
                        // gives the message toast and the service_time used below; in the object
                        // form jsonArray stays null, so an end still clears the running state but
                        // the stored time is left as it was.
                        if (obj.get("workorderTracking") instanceof JSONArray) 
                        {
                            jsonArray = obj.getJSONArray("workorderTracking");
                            String strFlag = jsonArray.getJSONObject(0).getString("success");
                            String strMessage = jsonArray.getJSONObject(0).getString("message");
                            Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();

                        } else if (obj.get("workorderTracking") instanceof JSONObject) 
                        {
                            JSONObject jsonObject = obj.getJSONObject("workorderTracking");
                        }

                        if (action.equals("end")) {
                            flagStarted = false;
                            WorkOrderFragment.handler2.removeCallbacks(runnable2);
                            holderSel.imgTimer.setBackgroundColor(context.getResources().getColor(R.color.red));
                            WorkOrderFragment.timeProduct = "";
                            // Clearing serviceFlag stops the coming rebind from restoring this
                            // product as running.
                            arrayProducts.get(lastPos).serviceFlag = "0";
                            if (holderSel != null && jsonArray != null) {

                               // no_days is read as a string, the other parts as ints; a missing
                               // key or a non-numeric value throws, and the catch then clears
                               // flagStarted.
                               String total_days = jsonArray.getJSONObject(0).getJSONObject("service_time").getString("no_days");
                                int nHours = jsonArray.getJSONObject(0).getJSONObject("service_time").getInt("no_hrs");
                                int nMinutes = jsonArray.getJSONObject(0).getJSONObject("service_time").getInt("no_min");
                                int seconds = jsonArray.getJSONObject(0).getJSONObject("service_time").getInt("no_sec");

                                arrayProducts.get(lastPos).productTime.ndays = total_days;
                                arrayProducts.get(lastPos).productTime.nHours = nHours;
                                arrayProducts.get(lastPos).productTime.nMinutes = nMinutes;
                                arrayProducts.get(lastPos).productTime.seconds = seconds;

                                if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) {
                                    // This text has no "total service time" label, but
                                    // notifyDataSetChanged below rebinds every row from
                                    // arrayProducts, and bind writes the same time with the label.
                                    holderSel.txtProductTime.setText(String.format("%02d", Long.valueOf(total_days)) + ":" + String.format("%02d", nHours) + ":" + String.format("%02d", nMinutes) +
                                            ":" + String.format("%02d", seconds));
                                } else {
                                    holderSel.txtProductTime.setText(total_days+ ":" + nHours + ":" + nMinutes + ":" + seconds);
                                }


                                notifyDataSetChanged();
                            }

                        } else {
                            // The response to a start switches the product on locally: runnable2
                            // is posted, StartTime2 is set to now so elapsed time counts from this
                            // response, and the icon turns blue.
                            flagStarted = true;
                            WorkOrderFragment.handler2.postDelayed(runnable2, 0);
                            WorkOrderFragment.StartTime2 = SystemClock.uptimeMillis();
                            holderSel.imgTimer.setBackgroundColor(context.getResources().getColor(R.color.blueDark));
                        }

                    }

                } catch (Exception e) {
                    // Any parse or lookup failure leaves no product running locally, so the next
                    // timer tap on any row is handled as a start.
                    flagStarted = false;
                    e.printStackTrace();
                }
            }

            // For an end click, the timer and colour stopped by the click handler are started
            // again, since the product is still running.
            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                if (action.equals("end") && flagStarted && holderSel != null) {
                    WorkOrderFragment.handler2.postDelayed(runnable2, 0);
                    holderSel.imgTimer.setBackgroundColor(context.getResources().getColor(R.color.blueDark));
                }
                Toast.makeText(context, context.getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    } 

    /**
     * An inner class rather than a static nested one because the constructor reads the adapter's
     * context. Every new row starts with a red icon; bind turns it blue only for a product that is
     * already running.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder 
    {
        TextView txtProductName, txtSerialNumber, txtTimer, txtAddSpareParts, txtWorkOrderUpdate,txtProductTime;
        ImageView imgProducts, imgTimer;
        LinearLayout linearProduct;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            // Fonts are applied once per holder; since each position has its own view type, this
            // is once per row.
            App.fonts.textFontRegular(txtProductName);

            txtSerialNumber = itemView.findViewById(R.id.txtSerialNumber);
            App.fonts.textFontRegular(txtSerialNumber);

            txtTimer = itemView.findViewById(R.id.txtTimer);
            App.fonts.textFontSemiBold(txtTimer);

            txtAddSpareParts = itemView.findViewById(R.id.txtAddSpareParts);
            App.fonts.textFontRegular(txtAddSpareParts);

            txtWorkOrderUpdate = itemView.findViewById(R.id.txtWorkOrderUpdate);
            App.fonts.textFontRegular(txtWorkOrderUpdate);

            txtProductTime= itemView.findViewById(R.id.txtProductTime);
            App.fonts.textFontRegular(txtProductTime);

            imgProducts = itemView.findViewById(R.id.imgProduct);
            imgTimer = itemView.findViewById(R.id.imgTimer);
            imgTimer.setBackgroundColor(context.getResources().getColor(R.color.red));
            linearProduct = itemView.findViewById(R.id.linearProduct);
        }
    }

    /**
     * Sends a work-order state change (the adapter itself only sends "pause") with the work order,
     * the current timestamp, the technician, the time of day and the fixed coordinates. When a
     * pause succeeds, the server's total travel time is shown in
     * WorkOrderFragment.txtTotalTravel2.
     */
    public void asyncStartPauseWorkOrder(final String value) 
    {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en"));
        // The hour of day with an AM/PM marker is sent alongside the full 24-hour timestamp, as the
        // work order screen sends it to the same call.
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm a", new Locale("en"));

        String dateTime = simpleDateFormat.format(calendar.getTime());
        String currentTime = simpleDateFormat2.format(calendar.getTime());

        Call<CommonResponse> call = apiInterface.asyncStartPauseWorkOrder(ActBase.encrypt(woId), ActBase.encrypt(dateTime),
                ActBase.encrypt(value), ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(currentTime),
                ActBase.encrypt(curLat), ActBase.encrypt(curLng),ActBase.encrypt(""));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptedCoded = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject obj = new JSONObject(decryptedCoded);
                        JSONArray jsonArray = obj.getJSONArray("workorderTravelTracking");

                        String strFlag = jsonArray.getJSONObject(0).getString("success");
                        // success must be exactly "1"; any other value shows the server's message
                        // and nothing else changes.
                        if (strFlag != null && strFlag.length() > 0 && strFlag.equals("1")) { // success
                                Toast.makeText(context, jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                                if(value.equals("pause"))
                                {

                                    // Days, hours and minutes come as strings and are parsed with
                                    // Long.valueOf for padding; seconds come as an int. With "1",
                                    // "4", "30" and 7, English shows "01:04:30:07" and other
                                    // languages "1:4:30:7".
                                    String total_days = jsonArray.getJSONObject(0).getJSONObject("total_time").getString("no_days");
                                    String nHours = jsonArray.getJSONObject(0).getJSONObject("total_time").getString("no_hrs");
                                    String nMinutes = jsonArray.getJSONObject(0).getJSONObject("total_time").getString("no_min");
                                    int seconds = jsonArray.getJSONObject(0).getJSONObject("total_time").getInt("no_sec");
                                    if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) {
                                        WorkOrderFragment.txtTotalTravel2.setText(String.format("%02d", Long.valueOf(total_days)) + ":" + String.format("%02d", Long.valueOf(nHours)) + ":" + String.format("%02d", Long.valueOf(nMinutes)) +
                                                ":" + String.format("%02d", seconds));
                                    } else {
                                        WorkOrderFragment.txtTotalTravel2.setText(total_days+ ":" + nHours + ":" + nMinutes + ":" + seconds);
                                    }
                                }

                        }else
                        {
                            Toast.makeText(context, jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // A null body shows the generic no-data message.
                        Toast.makeText(context, context.getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs when "add spare parts" is tapped. It asks the server about the work order's additional
     * invoice and then opens the spare parts screen directly, shows a dialog offering to add the
     * invoice first, or shows the server's message. clickPos is the tapped row's bind-time
     * position.
     */
    public void asyncCheckingAddtionalInvoice(final int clickPos)
    {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiInterface.asyncCheckAdditionalInvoice(ActBase.encrypt(woId));

        call.enqueue(new Callback<CommonResponse>() 
        {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) 
            {
                try 
                {
                    String decryptedCoded = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                    JSONObject obj = new JSONObject(decryptedCoded);
                    Log.d("TAGCheckAdditionalInv", obj.toString());

                    // getJSONObject throws if the key is missing or not an object; the catch then
                    // only logs the error.
                    JSONObject jsonObj01 = obj.getJSONObject("Check Additional Invoice");


                    if (jsonObj01 != null && jsonObj01.length() > 0) {

                        String strFlag = jsonObj01.getString("success");
                        // Android's getString turns a numeric value into text, so a numeric 1
                        // still matches "1". The invoice state is saved to preferences before any
                        // branch, whatever the success value.
                        String strFlag1 = jsonObj01.getString("additional_invoice");
                        App.sharePreference.setPref("sp_additional_invoice",strFlag1);

                        // additional_invoice "1" asks the user first; "0" and "2" open the spare
                        // parts screen straight away; any other value, or success other than "1",
                        // shows the server's message.
                        if (strFlag != null && strFlag.length() > 0 && strFlag.equals("1") && strFlag1.equals("1")) 
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Alert!");
                            builder.setMessage(jsonObj01.getString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        // this code is for what will happen if the OK button is pressed
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.dismiss();
                                        }
                                    })
                                    .setNeutralButton("Add Additional Invoice", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            try {
                                                dialog.dismiss();
                                                // The neutral button sets the additional invoice on
                                                // the server, and that call opens the spare parts
                                                // screen if it succeeds.
                                                asyncSettingAddtionalInvoice(clickPos);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                            // Button colours are set after show() because AlertDialog.getButton
                            // returns null before the dialog is shown.
                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.red));
                            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.red));
                            alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(context, R.color.red));

                        } else if (strFlag != null && strFlag.length() > 0 && strFlag.equals("1") && strFlag1.equals("0"))
                        {
                            Intent intentProduct = new Intent(context, ActAddSpareParts.class);
                            intentProduct.putExtra("woId", woId);
                            // The spare parts screen gets the work order and the tapped product's
                            // id, model number and serial number.
                            intentProduct.putExtra("productId", arrayProducts.get(clickPos).product_id);
                            intentProduct.putExtra("modelnumber",arrayProducts.get(clickPos).model_number);
                            intentProduct.putExtra("serialnumber",arrayProducts.get(clickPos).serial_number);
                            context.startActivity(intentProduct);

                        } else if (strFlag != null && strFlag.length() > 0 && strFlag.equals("1") && strFlag1.equals("2"))
                        {
                            Intent intentProduct = new Intent(context, ActAddSpareParts.class);
                            intentProduct.putExtra("woId", woId);
                            intentProduct.putExtra("productId", arrayProducts.get(clickPos).product_id);
                            intentProduct.putExtra("modelnumber",arrayProducts.get(clickPos).model_number);
                            intentProduct.putExtra("serialnumber",arrayProducts.get(clickPos).serial_number);
                            context.startActivity(intentProduct);

                        }
                        else
                            {
                            Toast.makeText(context, jsonObj01.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the additional invoice for the work order on the server and, if success is "1", opens
     * the spare parts screen for the row at clickPos with the same extras as the check path;
     * otherwise it shows the server's message.
     */
    public void asyncSettingAddtionalInvoice(final int clickPos)
    {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiInterface.asyncSetAdditionalInvoice(ActBase.encrypt(woId));

        call.enqueue(new Callback<CommonResponse>()
        {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response)
            {
                try
                {
                    String decryptedCoded = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                    JSONObject obj = new JSONObject(decryptedCoded);
                    Log.d("TAGSetAdditionalInv", obj.toString());

                    JSONObject jsonObj01 = obj.getJSONObject("Set Additional Invoice");
                    Log.d("TAGSetAdditionalInvOj", obj.toString());

                    if (jsonObj01 != null && jsonObj01.length() > 0) {

                        String strFlag = jsonObj01.getString("success");
                        if (strFlag != null && strFlag.length() > 0 && strFlag.equals("1"))
                        {

                            Intent intentProduct = new Intent(context, ActAddSpareParts.class);
                            intentProduct.putExtra("woId", woId);
                            intentProduct.putExtra("productId", arrayProducts.get(clickPos).product_id);
                            intentProduct.putExtra("modelnumber",arrayProducts.get(clickPos).model_number);
                            intentProduct.putExtra("serialnumber",arrayProducts.get(clickPos).serial_number);
                            context.startActivity(intentProduct);
                        }
                        else
                        {
                            Toast.makeText(context, jsonObj01.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

   /**
    * Tells the server whether the technician is in a restricted area, sending the technician, the
    * work order, the fixed coordinates and the flag. The adapter sends only "OFF", when a product
    * starts while the restricted-area state is on, and the local state has already been cleared
    * before this call.
    */
   private void asyncInRestrictedArea(final String flag)
   {
       Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).asyncRestrictedArea(ActBase.encrypt(App.sharePreference.getPref("techId")),
               ActBase.encrypt(woId), ActBase.encrypt(curLat), ActBase.encrypt(curLng), ActBase.encrypt(flag));
       Log.d("RestrictedArea:","WoID:"+woId +" ,"+"Latitude:"+curLat+", "+"Longitude: "+curLng+", "+ "TechID: "+App.sharePreference.getPref("techId")+", "+"Flag: "+flag);
       call.enqueue(new Callback<CommonResponse>() {
           @Override
           public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
               try {
                   if (response.body() != null) {
                       String decryptedCoded = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                       JSONObject obj = new JSONObject(decryptedCoded);
                       Log.d("ResponseRestrictedArea", obj.toString());
                       // The response holds a single object under Moving_Into_Restricted_Area; its
                       // message is shown as a long toast when the object has any fields.
                       JSONObject jsonArray = obj.getJSONObject("Moving_Into_Restricted_Area");

                       if (jsonArray != null && jsonArray.length() > 0 ) {
                           Toast.makeText(context, jsonArray.getString("message"), Toast.LENGTH_LONG).show();

                       }
                   } else {
                       Toast.makeText(context, context.getString(R.string.msgData), Toast.LENGTH_LONG).show();
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }

           // A failed call is silent here: no toast, and the local restricted-area state stays
           // cleared.
           @Override
           public void onFailure(Call<CommonResponse> call, Throwable t) {
           }
       });
    }
}
