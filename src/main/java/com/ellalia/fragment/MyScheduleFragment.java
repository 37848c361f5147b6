/*
 * Shows a technician's schedule for one day: work orders from one endpoint and tasks from another,
 * with a way to add a task at a chosen time. Initialization binds the views and loads today's
 * data. After that, each calendar date selection reloads both lists for the picked day.
 * onActivityCreated wires the click and calendar listeners, so it depends on Initialization having
 * already filled the view fields. The fields arrayWorkOrder, arrayTask, formattedDate2 and time
 * are shared between the listeners and the Retrofit callbacks, and one ProgressDialog is shared by
 * every network call.
 */
package com.ellalia.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.viewpagerindicator.CirclePageIndicator;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.MyScheduleDataAdapter;
import com.ellalia.adapter.MyScheduleListAdapter;
import com.ellalia.adapter.MySchedulePagerAdapter;
import com.ellalia.adapter.MyScheduleTasksAdapter;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.MyScheduleWorkOrder;
import com.ellalia.model.Task;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import com.ellalia.utils.RecyclerItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.recruit_mp.android.lightcalendarview.LightCalendarView;
import jp.co.recruit_mp.android.lightcalendarview.MonthView;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyScheduleFragment extends Fragment {

    View view;
    ConstraintLayout constraintLayout;
    ProgressDialog dialog;
    CirclePageIndicator indicator;
    ViewPager mViewPager;
    MySchedulePagerAdapter adapter;
    /**
     * txtListview, txtGridview and txtWorkOrders act as toggles between the vertical list, the
     * horizontal cards and the empty-state text txtNoWorkOrder.
     */
    TextView txtTasks, txtDate, txtListview, txtGridview, txtWorkOrders, txtNoWorkOrder, txtMonthName, txtWorkOrderNo;
    /**
     * Holds the work orders of the last loaded day. It stays null until a work-order reply is
     * parsed, and the toggles treat null the same as an empty list.
     */
    ArrayList<MyScheduleWorkOrder> arrayWorkOrder;
    /**
     * Tasks of the last day whose task list came back non-empty. Taps on recycleTasks index into
     * this list by adapter position.
     */
    ArrayList<Task> arrayTask;
    RecyclerView recycleList, recycleWorkOrders, recycleTasks;
    LightCalendarView calendar;
    Date woAcceptDate;
    /**
     * time holds the last picked hour and minute, and formattedDate2 holds the selected day as
     * dd-MM-yyyy. asyncStoreTask receives both joined into one string, and asyncStoreTask's
     * success path reads formattedDate2 again to refresh the list.
     */
    String time = "",formattedDate2;
    CountDownTimer countDown;
    /**
     * Twenty-three hourly labels, from 1:00 AM through 11:00 PM, handed to MyScheduleListAdapter
     * when the vertical list is built.
     */
    String[] times = {"1:00 AM", "2:00 AM", "3:00 AM", "4:00 AM", "5:00 AM", "6:00 AM", "7:00 AM",
            "8:00 AM", "9:00 AM", "10:00 AM", "11:00 AM", "12:00 PM", "1:00 PM", "2:00 PM",
            "3:00 PM", "4:00 PM", "5:00 PM", "6:00 PM", "7:00 PM", "8:00 PM", "9:00 PM",
            "10:00 PM", "11:00 PM"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the fragment with its visibility hint off. The override below only passes the
        // value on to the superclass.
        setUserVisibleHint(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Initialization looks up every child through this inflated view, so it must run after the
        // inflate. It also starts the first loads for today.
        view = inflater.inflate(R.layout.fragment_my_schedule, container, false);
        Initialization();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Each view used by the listeners below was bound in Initialization during onCreateView,
        // which runs before this callback.
        super.onActivityCreated(savedInstanceState);

        txtListview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The list toggle shows the vertical list only when there is at least one work
                // order. Otherwise both lists are hidden and the empty text is shown.
                if (arrayWorkOrder != null && arrayWorkOrder.size() > 0) {

                    recycleWorkOrders.setVisibility(View.GONE);
                    recycleList.setVisibility(View.VISIBLE);
                    txtNoWorkOrder.setVisibility(View.GONE);
                } else {

                    recycleWorkOrders.setVisibility(View.GONE);
                    recycleList.setVisibility(View.GONE);
                    txtNoWorkOrder.setVisibility(View.VISIBLE);
                }
            }
        });

        txtGridview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The grid toggle shows the horizontal card list under the same non-empty rule.
                // The txtWorkOrders toggle below behaves identically.
                if (arrayWorkOrder != null && arrayWorkOrder.size() > 0) {

                    recycleWorkOrders.setVisibility(View.VISIBLE);
                    recycleList.setVisibility(View.GONE);
                    txtNoWorkOrder.setVisibility(View.GONE);
                } else {

                    recycleWorkOrders.setVisibility(View.GONE);
                    recycleList.setVisibility(View.GONE);
                    txtNoWorkOrder.setVisibility(View.VISIBLE);
                }
            }
        });

        txtWorkOrders.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (arrayWorkOrder != null && arrayWorkOrder.size() > 0) {

                    recycleWorkOrders.setVisibility(View.VISIBLE);
                    recycleList.setVisibility(View.GONE);
                    txtNoWorkOrder.setVisibility(View.GONE);
                } else {

                    recycleWorkOrders.setVisibility(View.GONE);
                    recycleList.setVisibility(View.GONE);
                    txtNoWorkOrder.setVisibility(View.VISIBLE);
                }
            }
        });

        calendar.setOnStateUpdatedListener(new LightCalendarView.OnStateUpdatedListener() {

            @Override
            public void onMonthSelected(Date date, MonthView monthView) {

                // Formats the shown month as the full English month name followed by the
                // four-digit year for the header text.
                SimpleDateFormat df = new SimpleDateFormat("MMMM yyyy", new Locale("en"));
                String monthname = df.format(date);
                txtMonthName.setText(monthname);
            }

            @Override
            public void onDateSelected(Date date) {

                // Hides both lists and the empty text before reloading, so results from the
                // previous day never stay on screen. When offline, all three stay hidden.
                recycleWorkOrders.setVisibility(View.GONE);
                recycleList.setVisibility(View.GONE);
                txtNoWorkOrder.setVisibility(View.GONE);

                // The same day is formatted twice. The work-order call takes it year-first, while
                // the task calls and task storage take it day-first through formattedDate2.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
                String formattedDate = df.format(date);

                SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy", new Locale("en"));
                formattedDate2 = df2.format(date);

                txtDate.setText(formattedDate);

                if (App.isInternetAvilable(getActivity())) {
                    asyncGetWorkOrderList(formattedDate);
                    asyncListTask(formattedDate2);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                }
            }
        });

        txtTasks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens at the current hour and minute in 24-hour mode, because the
                // last constructor argument is true.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // Minutes are not zero-padded. For example, 14 and 5 produce "14:5".
                        time = selectedHour + ":" + selectedMinute;
                        // An empty description with isEdit true opens a blank dialog whose Done
                        // button stores a new task.
                        dialogCreateTask("", true);
                    }
                }, hour, minute, true);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        recycleTasks.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycleTasks, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Tapping an existing task reopens the dialog prefilled with its description.
                // Because isEdit is false, Done only validates the text and closes the dialog.
                dialogCreateTask(arrayTask.get(position).description, false);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Builds and shows the task dialog. When isEdit is true, a non-blank description is sent to
     * asyncStoreTask together with the current formattedDate2 and time. When isEdit is false, Done
     * stores nothing.
     */
    public void dialogCreateTask(String strDesc, final boolean isEdit) {
        // Uses a translucent, title-less theme so the layout's own background frames the dialog.
        final Dialog dialogExpand = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialogExpand.setContentView(R.layout.dialog_emergency);

        TextView txtDescNote = dialogExpand.findViewById(R.id.txtDescNote);
        App.fonts.textFontRegular(txtDescNote);

        final TextView txtCancel = dialogExpand.findViewById(R.id.txtCancel);
        App.fonts.textFontRegular(txtCancel);

        final TextView txtDone = dialogExpand.findViewById(R.id.txtDone);
        App.fonts.textFontRegular(txtDone);

        final EditText etDesc = dialogExpand.findViewById(R.id.etDescription);
        App.fonts.editFontRegular(etDesc);
        // Replaces any existing filters on the field with the single filter from
        // App.commonFilterText.
        etDesc.setFilters(new InputFilter[]{App.commonFilterText()});

        txtDescNote.setText(R.string.strTask);
        etDesc.setText(strDesc);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogExpand.dismiss();
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows the toast while leaving the dialog open.
                String strDesc = etDesc.getText().toString().trim();
                if (strDesc != null && strDesc.length() != 0) {
                    dialogExpand.dismiss();
                    // The dialog is already dismissed before this branch, so in both the stored
                    // and the not-stored case it closes.
                    if (isEdit) {
                        if (App.isInternetAvilable(getActivity())) {
                            // The date and time are joined with no separator. For example,
                            // formattedDate2 in dd-MM-yyyy form followed directly by "14:5".
                            asyncStoreTask(formattedDate2 + time, strDesc);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Please enter descrption.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogExpand.show();
    }

    /**
     * Binds every view field, applies the fonts, sets up the three RecyclerView layouts and the
     * calendar locale, and then starts both loads for today. It must finish before
     * onActivityCreated attaches the listeners.
     */
    public void Initialization() {

        // This single non-cancelable spinner is shown by all three network calls and dismissed by
        // whichever callback finishes first.
        dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        indicator = view.findViewById(R.id.indicator);

        constraintLayout = view.findViewById(R.id.mainConstraint);

        txtTasks = view.findViewById(R.id.txtTasks);
        App.fonts.textFontRegular(txtTasks);

        txtDate = view.findViewById(R.id.txtDate);
        App.fonts.textFontRegular(txtDate);

        txtListview = view.findViewById(R.id.txtListview);
        App.fonts.textFontRegular(txtListview);

        txtGridview = view.findViewById(R.id.txtGridview);
        App.fonts.textFontRegular(txtGridview);

        txtWorkOrders = view.findViewById(R.id.txtWorkOrders);
        App.fonts.textFontRegular(txtWorkOrders);

        txtNoWorkOrder = view.findViewById(R.id.txtNoWorkOrder);
        App.fonts.textFontSemiBold(txtNoWorkOrder);

        txtMonthName = view.findViewById(R.id.txtMonthName);
        App.fonts.textFontSemiBold(txtMonthName);

        recycleList = view.findViewById(R.id.recyclerListview);
        recycleWorkOrders = view.findViewById(R.id.recyclerWorkOrders);
        recycleTasks = view.findViewById(R.id.recyclerTasks);

        mViewPager = view.findViewById(R.id.pager);

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleList.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycleWorkOrders.setLayoutManager(linearLayoutManager2);

        // PagerSnapHelper makes the horizontal work-order list settle on one card at a time after
        // a fling.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recycleWorkOrders);

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleTasks.setLayoutManager(linearLayoutManager3);

        calendar = view.findViewById(R.id.calendarView);
        Locale locale = new Locale("en");
        calendar.setLocale(locale);

        // Today's date is formatted the same two ways as in onDateSelected, and formattedDate2 is
        // set so tasks created before any date tap use today.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy", new Locale("en"));
        String formattedDate = df.format(c.getTime());
        formattedDate2 = df2.format(c.getTime());
        txtDate.setText(formattedDate);

        if (App.isInternetAvilable(getActivity())) {
            asyncGetWorkOrderList(formattedDate);
            asyncListTask(formattedDate2);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Loads the work orders for strDate (yyyy-MM-dd), rebuilds arrayWorkOrder and the pager, list
     * and card adapters, and switches the visible views according to the outcome.
     */
    public void asyncGetWorkOrderList(String strDate) {

        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The technician id from preferences and the date both pass through ActBase.encrypt before
        // being sent.
        Call<CommonResponse> call = apiService.asyncGetWorkOrderList1(ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(strDate));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {

                        // Only the first ZEDResponse entry is decrypted and parsed. An empty list
                        // or a missing key throws, and the catch below handles it.
                        String JsonResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());

                        JSONObject jsonObject = new JSONObject(JsonResponse);
                        JSONArray jsonArray = jsonObject.getJSONArray("scheduleWorkOrderList");

                        Log.d("scheduleWorkOrderListResponseMyScheduleFragment: ", jsonArray.toString());

                        // Success is judged only by the first array element's "success" value
                        // being "1". Any other value takes the else branch and shows that
                        // element's "message".
                        if (jsonArray != null && jsonArray.length() > 0 && jsonArray.getJSONObject(0).getString("success").equals("1")) {

                            // arrayWorkOrder is rebuilt here on a successful load and emptied
                            // otherwise. The three view toggles choose between the lists and the
                            // empty text by its size.
                            arrayWorkOrder = new ArrayList<>();
                            // getString throws when any key is absent, which ends the loop with
                            // only the entries read so far and jumps to the catch.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                MyScheduleWorkOrder schedule = new MyScheduleWorkOrder();
                                schedule.case_id = jsonObject1.getString("case_id");
                                schedule.case_number = jsonObject1.getString("case_number");
                                schedule.customer_id = jsonObject1.getString("customer_id");
                                schedule.created_date = jsonObject1.getString("created_date");
                                schedule.created_datetime = jsonObject1.getString("created_datetime");
                                schedule.case_status = jsonObject1.getString("case_status");
                                schedule.case_priority = jsonObject1.getString("case_priority");
                                schedule.case_type = jsonObject1.getString("case_type");
                                schedule.case_reason = jsonObject1.getString("case_reason");
                                schedule.additional_comments = jsonObject1.getString("additional_comments");
                                schedule.work_order_id = jsonObject1.getString("work_order_id");
                                schedule.work_order_no = jsonObject1.getString("work_order_no");
                                schedule.user_landmark = jsonObject1.getString("customer_landmark");
                                schedule.work_order_status = jsonObject1.getString("work_order_status");
                                schedule.work_order_priority = jsonObject1.getString("work_order_priority");
                                schedule.contact_phone = jsonObject1.getString("contact_phone");
                                schedule.contact_name = jsonObject1.getString("contact_name");
                                schedule.contact_email = jsonObject1.getString("contact_email");
                                schedule.accept_date = jsonObject1.getString("accept_date");
                                schedule.accept_time = jsonObject1.getString("accept_time");
                                schedule.user_fname = jsonObject1.getString("user_fname");
                                schedule.service_team = jsonObject1.getString("service_team");
                                schedule.technician_name = jsonObject1.getString("technician_name");
                                schedule.work_order_desc = jsonObject1.getString("work_order_desc");
                                schedule.scheduled_date = jsonObject1.getString("scheduled_date");
                                schedule.work_order_type = jsonObject1.getString("work_order_type");
                                schedule.customer_location = jsonObject1.getString("customer_location");
                                schedule.customer_loc_lat = jsonObject1.getString("customer_loc_lat");
                                schedule.customer_loc_lng = jsonObject1.getString("customer_loc_lng");
                                // customer_name is read from the contact_name key, the same key
                                // used for contact_name above.
                                schedule.customer_name = jsonObject1.getString("contact_name");
                                schedule.customer_email = jsonObject1.getString("customer_email");
                                schedule.customer_mobile = jsonObject1.getString("customer_mobile");
                                schedule.customer_location_km = jsonObject1.getString("customer_location_km");
                                schedule.customer_location_travel_time = jsonObject1.getString("customer_location_travel_time");

                                schedule.status = jsonObject1.getString("status");
                                schedule.success = jsonObject1.getString("success");
                                schedule.isScheduled = jsonObject1.getString("isScheduled");

                                arrayWorkOrder.add(schedule);
                            }

                            txtNoWorkOrder.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.VISIBLE);
                            // The pager gets a fresh adapter on every successful load, so swiping
                            // always reflects the current arrayWorkOrder.
                            adapter = new MySchedulePagerAdapter(getActivity(), arrayWorkOrder);
                            mViewPager.setAdapter(adapter);

                            // The vertical list receives the hourly labels alongside the work
                            // orders.
                            MyScheduleListAdapter listAdapter = new MyScheduleListAdapter(getActivity(), arrayWorkOrder, times);
                            recycleList.setAdapter(listAdapter);

                            indicator.setFillColor(getResources().getColor(R.color.red));
                            indicator.setStrokeColor(getResources().getColor(R.color.red));

                            // The indicator radius is given in pixels, so 3 dp is scaled by the
                            // screen density. For example, a density of 2.0 gives 6 pixels.
                            final float density = getResources().getDisplayMetrics().density;
                            indicator.setRadius(3 * density);
                            indicator.setViewPager(mViewPager);

                            // The pager and its indicator are filled but then hidden, so the
                            // horizontal cards are the default view after a successful load.
                            mViewPager.setVisibility(View.GONE);
                            recycleWorkOrders.setVisibility(View.VISIBLE);

                            MyScheduleDataAdapter dataAdapter = new MyScheduleDataAdapter(getActivity(), arrayWorkOrder);
                            recycleWorkOrders.setAdapter(dataAdapter);

                        } else {
                            // An unsuccessful reply empties arrayWorkOrder and detaches both list
                            // adapters, so the toggles show the empty text afterwards.
                            arrayWorkOrder = new ArrayList<>();
                            recycleList.setAdapter(null);
                            recycleWorkOrders.setAdapter(null);
                            mViewPager.setVisibility(View.GONE);
                            txtNoWorkOrder.setVisibility(View.VISIBLE);
                            Snackbar.make(constraintLayout, jsonArray.getJSONObject(0).getString("message"), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        // A null body only hides the pager and shows the empty text.
                        // arrayWorkOrder and the list adapters keep the previous day's data.
                        mViewPager.setVisibility(View.GONE);
                        txtNoWorkOrder.setVisibility(View.VISIBLE);
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    // On a parse error the views switch to the empty state, but arrayWorkOrder
                    // keeps whatever was assigned before the exception.
                    ex.printStackTrace();
                    mViewPager.setVisibility(View.GONE);
                    txtNoWorkOrder.setVisibility(View.VISIBLE);
                }
                // The spinner is dismissed after every path through onResponse, including the
                // catch.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A transport failure only closes the spinner and leaves every view as it was.
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Loads the tasks for strDate (dd-MM-yyyy) for this technician and team into arrayTask and
     * recycleTasks.
     */
    public void asyncListTask(String strDate) {

        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The technician id, the team id and the date are each encrypted separately.
        Call<CommonResponse> call = apiService.asyncListTask(ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(App.sharePreference.getPref("teamId")), ActBase.encrypt(strDate));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {

                        String JsonResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());

                        JSONObject jsonObject = new JSONObject(JsonResponse);
                        JSONArray jsonArray = jsonObject.getJSONArray("Task Creation List");

                        // A non-empty array replaces arrayTask and the adapter. An empty one only
                        // detaches the adapter, so arrayTask keeps the older entries, which are no
                        // longer reachable by tap.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            arrayTask = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                Task task = new Task();
                                task.date_time = jsonArray.getJSONObject(i).getString("date_time");
                                task.description = jsonArray.getJSONObject(i).getString("description");
                                task.status = jsonArray.getJSONObject(i).getString("status");
                                task.message = jsonArray.getJSONObject(i).getString("message");
                                task.success = jsonArray.getJSONObject(i).getString("success");

                                arrayTask.add(task);
                            }
                            MyScheduleTasksAdapter taskAdpater = new MyScheduleTasksAdapter(getActivity(), arrayTask);
                            recycleTasks.setAdapter(taskAdpater);

                        } else {
                            recycleTasks.setAdapter(null);
                        }
                    } else {
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    // Parse errors are only printed, and the task list keeps its last adapter.
                    ex.printStackTrace();
                }
                // This call shares the spinner with the work-order load, so whichever finishes
                // first closes it even while the other is still pending.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Sends a new task with the joined date-time string and description. On a reply whose
     * "success" is "1", it shows the message and reloads the task list.
     */
    public void asyncStoreTask(String datetimeStr, String description) {

        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // All four parameters are encrypted one by one before the request is queued.
        Call<CommonResponse> call = apiService.asyncStoreTask(ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(App.sharePreference.getPref("teamId")), ActBase.encrypt(datetimeStr), ActBase.encrypt(description));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {

                        String JsonResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());

                        JSONObject jsonObject = new JSONObject(JsonResponse);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Task Creation");

                        // A reply without "success" equal to "1" shows nothing, and the dialog is
                        // still dismissed below.
                        if (jsonObject1 != null && jsonObject1.length() > 0 && jsonObject1.getString("success").equals("1")) {

                            Snackbar.make(constraintLayout, jsonObject1.getString("message"), Snackbar.LENGTH_LONG).show();

                            if (App.isInternetAvilable(getActivity())) {
                                // The reload uses formattedDate2 as it stands when the reply
                                // arrives, which is the day currently selected.
                                asyncListTask(formattedDate2);
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                            }
                        }

                    } else {
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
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
     * Any exception thrown by dismiss is discarded, so a callback that arrives after the dialog's
     * window is gone does not crash the app.
     */
    public void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
