/*
 * Shows a bar chart of pending work order counts for today, tomorrow and the day after, with a
 * list of work orders under it. Creating the view builds a spinner dialog and the list, then
 * requests the TODAY list. Tapping a bar requests the list for that bar's day instead. On a
 * successful response the callback parses the decrypted JSON into arrayWorkOrder, sets a new
 * DashboardAdapter on the RecyclerView and redraws the chart through showBarChart, which takes its
 * three counts from that same list. The progress dialog is shown when a request starts and is
 * dismissed in both callbacks.
 */
package com.ellalia.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.DashboardAdapter;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.WorkOrder;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself with the chart in initialization, so bar taps arrive in onValueSelected.
 */
public class BarChartFragment extends Fragment implements OnChartValueSelectedListener{

    View view;
    private RecyclerView recyclerView;
    private ArrayList<WorkOrder> arrayWorkOrder;
    /**
     * Created once in initialization; each request shows it and both Retrofit callbacks dismiss
     * it.
     */
    ProgressDialog dialog;
    DashboardAdapter dashboardAdapter;
    /**
     * These three counts are overwritten for each parsed work order, so after showBarChart's loop
     * they hold the values of the last item in arrayWorkOrder.
     */
    int strChartCountToday;
    int strChartCountTomorrow;
    int strChartCountDayaftertomorrow;
    BarChart barChart;
    BarDataSet bardataset;
    BarData data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment marks itself as not visible to the user at creation; the override below
        // only forwards to the superclass.
        setUserVisibleHint(false);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_bar_chart, container, false);
        // view must be assigned first, because initialization looks up every child through it.
        initialization();
        return view;
    }

    private void initialization(){
        //-- Custom Progress Dialog ---//
        dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the spinner stays until a callback dismisses it.
        dialog.setCancelable(false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleViewOfDashboard);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Work Order Dashboard List
        barChart = (BarChart)view.findViewById(R.id.barchart);
        // barChart must be set before the request below, since the response callback calls
        // showBarChart, which uses it.
        barChart.setOnChartValueSelectedListener(this);
        // The first load always asks for TODAY; other days load only when their bar is tapped.
        asyncWorkOrderListDashboard("TODAY");
    }

    /**
     * Builds three bars at x indexes 0, 1 and 2, one per day, and a matching label list, then
     * replaces the chart data. It is called only from the response callback, after arrayWorkOrder
     * has been filled.
     */
    public void showBarChart() {
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        ArrayList<String> labels = new ArrayList<String>();

        if(arrayWorkOrder != null) {
            // Every work order carries the same three chart counts, so the loop only logs them.
            // For three orders, the values read at index 2 are the ones plotted.
            for (int i = 0; i<arrayWorkOrder.size(); i++) {
                strChartCountToday = arrayWorkOrder.get(i).Chart_count_today;
                strChartCountTomorrow = arrayWorkOrder.get(i).Chart_count_tomorrow;
                strChartCountDayaftertomorrow = arrayWorkOrder.get(i).Chart_count_dayaftertomorrow;

                Log.d("TodayCount: ", String.valueOf(strChartCountToday));
                Log.d("TomorrowCount: ", String.valueOf(strChartCountTomorrow));
                Log.d("DayaftertomorrowCount: ", String.valueOf(strChartCountDayaftertomorrow));
            }
            // The second BarEntry argument is the x index that pairs each value with the label at
            // that position. onValueSelected maps the same index back to a request key.
            entries.add(new BarEntry(Math.round(strChartCountToday), 0));
            entries.add(new BarEntry(Math.round(strChartCountTomorrow), 1));
            entries.add(new BarEntry(Math.round(strChartCountDayaftertomorrow), 2));
        }
        labels.add(0,"As of Today's");
        labels.add(1,"Tomorrow");
        labels.add(2,"Day After Tomorrow");

        bardataset = new BarDataSet(entries, "NO OF PENDING WORK ORDERS");
        // Animates both axes over 8000 ms each, and this runs again on every redraw.
        barChart.animateXY(8000, 8000);
        // Combines the label list and the single data set; a label's list position is the x index
        // used above.
        data = new BarData(labels, bardataset);

        bardataset.setColors(ColorTemplate.COLORFUL_COLORS);
        barChart.setDescription("");
        barChart.setData(data);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (e == null) return;
        if (e.getXIndex() == 0){
            asyncWorkOrderListDashboard("TODAY");
        }else if (e.getXIndex() == 1){
            asyncWorkOrderListDashboard("TOMORROW");
        }else if (e.getXIndex() == 2){
            asyncWorkOrderListDashboard("DAYAFTERTOMORROW");
        }else {
            // Any other index falls back to TODAY.
            asyncWorkOrderListDashboard("TODAY");
        }
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    //------- AsyncWorkOrderListDashboard -------//
    private void asyncWorkOrderListDashboard(String bundle) {
        // Shown before the call is built, so each return path below must end in a callback that
        // dismisses it.
        dialog.show();
        Call<CommonResponse> call;
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Every branch sends the same three values through ActBase.encrypt: the stored techId
        // preference, "DASHBOARD" and the day key. Only the day key differs between branches.
        if (bundle.equals("TODAY")){
            call = apiService.asyncGetWorkOrderListForDashboard(ActBase.encrypt(App.sharePreference.getPref("techId")),
                    ActBase.encrypt("DASHBOARD"),
                    ActBase.encrypt("TODAY"));
        }else if (bundle.equals("TOMORROW")){
            call = apiService.asyncGetWorkOrderListForDashboard(ActBase.encrypt(App.sharePreference.getPref("techId")),
                    ActBase.encrypt("DASHBOARD"),
                    ActBase.encrypt("TOMORROW"));
        } else if (bundle.equals("DAYAFTERTOMORROW")){
            call = apiService.asyncGetWorkOrderListForDashboard(ActBase.encrypt(App.sharePreference.getPref("techId")),
                    ActBase.encrypt("DASHBOARD"),
                    ActBase.encrypt("DAYAFTERTOMORROW"));
        }else {
            // Any key other than the three known ones requests TODAY, matching the fallback in
            // onValueSelected.
            call = apiService.asyncGetWorkOrderListForDashboard(ActBase.encrypt(App.sharePreference.getPref("techId")),
                    ActBase.encrypt("DASHBOARD"),
                    ActBase.encrypt("TODAY"));
        }
        // The request runs asynchronously; arrayWorkOrder, the adapter and the chart are changed
        // only inside these callbacks.
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                WorkOrder work;
                try {
                    if(response.body() != null) {
                        // Only the first ZEDResponse element is read. Its response text goes
                        // through ActBase.decrypt and is then parsed as a JSON object holding
                        // "scheduleWorkOrderList".
                        String token = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject  objJson = new JSONObject(token);
                        JSONArray arrJson = objJson.getJSONArray("scheduleWorkOrderList");
                        Log.d("DashboardWorkOrderListResponse: ", arrJson.toString());
                        // The success flag is read from the first array element only. An empty
                        // array takes the else branch, where getJSONObject(0) throws and the catch
                        // below swallows the exception.
                        if(arrJson != null && arrJson.length() >0 && arrJson.getJSONObject(0).getString("success").equals("1")) {
                            // A fresh list replaces the old one before parsing. If any element
                            // lacks a key that is read with getString or getInt, the loop throws
                            // into the catch, which leaves this partial list in place and does not
                            // update the adapter or the chart.
                            arrayWorkOrder = new ArrayList<>();
                            for(int i = 0; i < arrJson.length(); i++) {
                                JSONObject obj = arrJson.getJSONObject(i);
                                work = new WorkOrder();
                                work.case_id = obj.getString("case_id");
                                work.case_number = obj.getString("case_number");
                                work.case_description = obj.getString("case_description");
                                work.user_secondary_mobile= obj.getString("user_secondary_mobile");
                                work.customer_id= obj.getString("customer_id");
                                work.created_date= obj.getString("created_date");
                                work.created_datetime= obj.getString("created_datetime");
                                work.case_status= obj.getString("case_status");
                                work.case_priority= obj.getString("case_priority");
                                work.case_type= obj.getString("case_type");
                                work.casemode= obj.getString("casemode");
                                work.case_reason= obj.getString("case_reason");
                                work.additional_comments= obj.getString("additional_comments");
                                work.work_order_id= obj.getString("work_order_id");
                                work.work_order_no= obj.getString("work_order_no");
                                work.work_order_status_id= obj.getString("work_order_status_id");
                                work.work_order_status= obj.getString("work_order_status");
                                work.work_order_priority= obj.getString("work_order_priority");
                                work.contact_phone= obj.getString("contact_phone");
                                work.contact_name= obj.getString("contact_name");
                                work.contact_email= obj.getString("contact_email");
                                work.accept_date= obj.getString("accept_date");
                                work.accept_time= obj.getString("accept_time");
                                work.user_fname= obj.getString("user_fname");
                                work.service_team= obj.getString("service_team");
                                work.technician_name= obj.getString("technician_name");
                                work.work_order_desc= obj.getString("work_order_desc");
                                work.scheduled_date= obj.getString("scheduled_date");
                                work.scheduled_time= obj.getString("scheduled_time");
                                work.user_landmark= obj.getString("customer_landmark");
                                work.work_order_type= obj.getString("work_order_type");
                                work.customer_location= obj.getString("customer_location");

                                work.customer_loc_lat= obj.getString("customer_loc_lat");
                                work.customer_loc_lng= obj.getString("customer_loc_lng");
                                work.customer_loc_id= obj.getString("customer_loc_id");
                                work.customer_loc_title= obj.getString("customer_loc_title");
                                work.customer_name= obj.getString("contact_name");
                                work.customer_email= obj.getString("customer_email");
                                work.customer_mobile= obj.getString("customer_mobile");

                                work.wo_travel_type= obj.getString("wo_travel_type");
                                work.wo_travel_end= obj.getString("wo_travel_end");
                                work.service_area= obj.getString("service_area");

                                // Read with getInt, so a value that is not numeric throws a
                                // JSONException and ends the whole parse.
                                work.Chart_count_today = obj.getInt("Chart_count_today");
                                work.Chart_count_tomorrow = obj.getInt("Chart_count_tomorrow");
                                work.Chart_count_dayaftertomorrow = obj.getInt("Chart_count_dayaftertomorrow");
                                work.status = obj.getString("status");
                                work.success = obj.getString("success");
                                work.isScheduled = obj.getString("isScheduled");
                                work.travelFlag = obj.getString("travelFlag");
                                work.serviceFlag = obj.getString("serviceFlag");

                                WorkOrder.TravelTime travelTime = new WorkOrder.TravelTime();
                                // cal_total_travel_time must be a nested object; each of its four
                                // parts is read as a string.
                                travelTime.no_days = obj.getJSONObject("cal_total_travel_time").getString("no_days");
                                travelTime.no_hrs = obj.getJSONObject("cal_total_travel_time").getString("no_hrs");
                                travelTime.no_min = obj.getJSONObject("cal_total_travel_time").getString("no_min");
                                travelTime.no_sec = obj.getJSONObject("cal_total_travel_time").getString("no_sec");
                                work.travelTime = travelTime;

                                arrayWorkOrder.add(work);
                            }

                            // The list is non-empty whenever the loop finishes, because the
                            // success check above needs at least one element.
                            if (arrayWorkOrder != null && arrayWorkOrder.size() > 0){
                                dashboardAdapter = new DashboardAdapter(getActivity(), arrayWorkOrder);
                                recyclerView.setAdapter(dashboardAdapter);
                                // The chart is redrawn from the newly parsed list, so a day change
                                // redraws the counts along with the list.
                                showBarChart();
                                recyclerView.setVisibility(View.VISIBLE);
                                dashboardAdapter.notifyDataSetChanged();
                            }
                            Log.d("TAG==", "ArrayListDashboardWO: "+(arrayWorkOrder != null ? arrayWorkOrder.toString() : null));
                        }else {
                            // On a failure flag the server message from the first element is shown
                            // and the list is hidden. The chart keeps its earlier data.
                            Toast.makeText(getActivity(), arrJson.getJSONObject(0).getString("message"),Toast.LENGTH_LONG).show();
                            recyclerView.setVisibility(View.GONE);
                        }
                    }else{
                        // A null body only shows a message; the list and chart stay unchanged.
                        Toast.makeText(getActivity(),getResources().getString(R.string.msgData),Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the dialog is closed even when parsing throws.
                dismissWithTryCatch(dialog);
            }
            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // On network failure the previous list and chart stay as they were. A screen
                // already left shows no message.
                if (getActivity() != null)
                    Toast.makeText(getActivity(),getResources().getString(R.string.msgSomething),Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }
    /**
     * Any exception from dismiss is ignored, so closing a dialog whose window may already be gone
     * cannot crash a late callback.
     */
    public void dismissWithTryCatch(Dialog dialog){
        try {
            dialog.dismiss();
        } catch (final Exception e) {
            // Do nothing.
        }
    }
}
