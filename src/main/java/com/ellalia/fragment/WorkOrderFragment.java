/*
 * Drives the technician's work-order screen. It loads the assigned work orders into a swipeable
 * pager, and for the selected page it fetches products, invoices, estimates and emergency-exit
 * flags, runs a stopwatch shared by travel and restricted-area time, and counts down an SLA clock.
 * Page state lives in static fields and in lastPos, which onPageSelected sets and most click
 * handlers read, so a page must be reported as selected before those handlers act. While travel or
 * a restricted-area stint runs, a one-second task on myTimer publishes the current position to a
 * realtime channel and records it, and pausing travel sums that track into a distance sent to the
 * server. Every request passes its arguments through ActBase.encrypt, and every reply is read from
 * the first ZEDResponse entry after ActBase.decrypt.
 */
package com.ellalia.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.entire.sammalik.samlocationandgeocoding.SamLocationRequestService;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.viewpagerindicator.CirclePageIndicator;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.activity.ActAddProducts;
import com.ellalia.activity.ActAddReturnParts;
import com.ellalia.activity.ActDrivingDirection;
import com.ellalia.activity.ActMap;
import com.ellalia.activity.ActViewFullDetail;
import com.ellalia.adapter.GenerateEstimateAdapter;
import com.ellalia.adapter.GenerateInvoiceAdapter;
import com.ellalia.adapter.WorkOrderCommentsAdapter;
import com.ellalia.adapter.WorkOrderPagerAdapter;
import com.ellalia.adapter.WorkOrderProductsAdapter;
import com.ellalia.interfaces.onEmergencyButtonClickListener;
import com.ellalia.interfaces.onMapImageButtonClickListener;
import com.ellalia.interfaces.onUpdateButtonClickListener;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.WorkOrder;
import com.ellalia.model.WorkOrderInvoice;
import com.ellalia.model.WorkOrderProduct;
import com.ellalia.model.WorkOrderStatus;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import com.ellalia.servicelocation.LocationUpdatesService;
import com.ellalia.utils.GPSTracker;
import com.ellalia.utils.RecyclerItemClickListener;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.Channel;
import io.ably.lib.types.AblyException;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as a LocationListener for the best provider and implements the pager adapter's emergency,
 * map and update callbacks, each of which receives a page position. OnMapReadyCallback places a
 * marker at the current position. Several sources write curLat and curLng: LocationManager, the
 * LocationUpdatesService messenger, GPSTracker, SamLocationRequestService and the point returned
 * by ActMap.
 */
public class WorkOrderFragment extends Fragment implements LocationListener, onEmergencyButtonClickListener, onMapImageButtonClickListener, OnMapReadyCallback, onUpdateButtonClickListener {

    /**
     * Request code used by requestPermissions for the fine-location prompt and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Extra key under which Initialization and onRequestPermissionsResult give
     * LocationUpdatesService a Messenger that wraps mHandler.
     */
    public static final String MESSENGER_INTENT_KEY = "msg-intent-key";
    /**
     * Shared by travel and restricted-area tracking: both schedule their per-second publish task
     * on this Timer, and pausing either one cancels it. A cancelled java.util.Timer rejects new
     * tasks, so the start paths assign a new Timer before anything is scheduled.
     */
    public static Timer myTimer;
    protected LocationManager locationManager;
    protected boolean gps_enabled, network_enabled;
    protected LocationListener locationListener;
    /**
     * Parallel lists rebuilt from the product reply: index i holds product i's id, name, serial
     * number and model number. The Return Parts tab passes them to ActAddReturnParts.
     */
    ArrayList<String> arraySerialNumber = new ArrayList<>(), arrayProductId = new ArrayList<>(), arrayProductName = new ArrayList<>(),
            arrayModelNumber = new ArrayList<>();
    /**
     * Filled alongside the lists but never cleared in this class, so each set gathers every
     * distinct value seen across product loads.
     */
    HashSet<String> hashSetProductId = new HashSet<>(), hashSetProductName = new HashSet<>(), hashSetSerialNumber =
            new HashSet<>(), hashSetModelNumber = new HashSet<>();
    /**
     * The open emergency dialog; asyncUnAssignWorkOrder dismisses it when the server replies.
     */
    Dialog dialogEmergency;
    GPSTracker tracker;
    ConstraintLayout constraintLayout;
    LinearLayout linearProducts, linearWorkSideMenu, linearGenerate;
    RelativeLayout relProducts, relGenerate;
    /**
     * Static and rebound on every Initialization, so they refer to the views of the most recently
     * created instance.
     */
    public static RelativeLayout relStartWorkOrder, relRestrictedArea;
    /**
     * The loaded work orders, one per pager page. asyncWorkOrderListing replaces the list as a
     * whole, and a Resolved status removes the entry at lastPos.
     */
    public static ArrayList<WorkOrder> arrayWorkOrder;
    /**
     * A non-empty value means a product service timer is running. The pager touch guard and the
     * status button refuse to go on until it is empty again, and Initialization resets it to an
     * empty string.
     */
    public static String timeProduct = "";
    /**
     * flagTimer is true while travel time runs and flagIsRestrictedArea is true while a
     * restricted-area stint runs. Either one blocks paging and status changes.
     */
    public static boolean flagTimer, flagIsRestrictedArea;
    RelativeLayout relAddProducts, relReturnParts;
    RecyclerView recycleInvoice, recycleEstimate;
    /**
     * Receives location messages from LocationUpdatesService through the Messenger built in
     * Initialization.
     */
    private IncomingMessageHandler mHandler;
    /* WO TIME CALCULATIONS*/
    public static TextView txtStartTime;
    public static TextView txtStartWorkOrder;
    public static TextView txtTotalTravel2;
    /**
     * Stopwatch state read by runnable. StartTime is the uptime at the last start, TimeBuff holds
     * the time banked by earlier pauses, MillisecondTime is the time since StartTime, and
     * UpdateTime is their sum.
     */
    public static long MillisecondTime, MillisecondTime2, StartTime, TimeBuff, TimeBuff2, UpdateTime, UpdateTime2;
    /**
     * Hours, minutes, seconds and milliseconds split out of UpdateTime on each pass of runnable.
     */
    public static int Seconds, Minutes, MilliSeconds, Hours;
    public static int Seconds2, Minutes2, MilliSeconds2, Hours2;
    /**
     * Handler that runnable posts itself to. Initialization creates it on the thread that builds
     * the view, which is the main thread.
     */
    public static Handler handler;
    public static Handler handler2;
    /*ProgressDialog*/
    ProgressDialog dialog;
    /**
     * Status names in the same order as arrayStatus; they serve as the spinner's items.
     */
    String[] status;
    TextView txtNoWorkOrder, txtTotalTravel1;
    /**
     * Earlier comments on the current work order, fetched by asyncStatusComments and listed in the
     * comment dialog.
     */
    ArrayList<String> arrayComments;
    TextView txtProducts, txtGenerate, txtAddProducts, txtEstimate, txtInvoice, txtSetWorkOrderStatus, txtSlaClock;
    /**
     * Spinner bound to the status names. Its selection listener acts only while flagStatus is
     * true.
     */
    Spinner spinWorkOrderStatus;
    /**
     * Set when the status chooser opens and cleared when the comment dialog is done or cancelled.
     * Spinner selections reported at other times, such as the one Android reports after an adapter
     * is set, therefore open no dialog.
     */
    public static boolean flagStatus;
    WorkOrderPagerAdapter woAdapter;
    ViewPager mViewPager;
    CirclePageIndicator indicator;
    /**
     * Id of the work order on the selected page. The start/pause, status, transfer, comment and
     * emergency-exit requests all read it.
     */
    String woId;
    View view;
    /**
     * Id and name pairs from asyncWorkOrderStatus. The status button does nothing until this list
     * is loaded.
     */
    ArrayList<WorkOrderStatus> arrayStatus;
    /**
     * Id of the most recently picked status; asyncUpdateWorkOrderStatus sends it.
     */
    String statusId;
    private String strNotificationCount;
    RecyclerView recycleProducts;
    String desc, mprovider;
    ArrayList<WorkOrderProduct> arrayProducts;
    ArrayList<WorkOrderInvoice> arrayInvoices;
    ArrayList<WorkOrderInvoice> arrayEstimates;
    String curDate, curTime;
    /**
     * Index of the selected pager page. It is mirrored in the lastPos preference so that onResume
     * can reload the same order.
     */
    int lastPos = 0;
    Location mLocation;
    /**
     * Current position as strings. They stay empty until the first fix, and every publish checks
     * for that before sending.
     */
    String curLat = "", curLng = "";
    public static Button btnRestrictedArea;
    private LocationRequest mLocationRequest;
    /**
     * Travel and restricted-area flags of the page acted on last, copied from the model, where "1"
     * means on and "0" means off.
     */
    public static String travelFlag = "0", restrictedFlag = "0";
    GoogleMap mMap;
    Context context;
    /**
     * Emergency-exit check results for the current order. A draft or posted-invoice value of "1"
     * stops dialogEmergency from unassigning the order.
     */
    String strEmergencyExitStatus, strDraftInvoiceStatus, strPostToOracleInvoiceStatus;
    /*SLA Clock*/
    public static Date woAcceptDate;
    String publishKey = "YOUR_PUBNUB_PUBLISH_KEY";
    String subscribeKey = "YOUR_PUBNUB_SUBSCRIBE_KEY";
    /**
     * Realtime client used to publish positions. It is created from the AblyAPIKey preference here
     * and created again in Initialization.
     */
    AblyRealtime ably;
    {
        // Instance initializer that runs with each construction, before the constructor body. If
        // creating the client throws, the stack trace is printed and ably stays null.
        try {
            this.ably = new AblyRealtime(App.sharePreference.getPref("AblyAPIKey"));
        } catch (AblyException e3) {
            e3.printStackTrace();
        }
    }
    /**
     * Channel named by the channel preference. Every position publish goes to it, using that same
     * name as the message name.
     */
    Channel channel;
    /**
     * The running SLA countdown. startSlaClock cancels it before starting a new one, so only one
     * ticks at a time.
     */
    public static CountDownTimer countDown;
    /**
     * Static text showing the SLA countdown as days:hours:minutes:seconds.
     */
    public static TextView txtSlaClockTime;
    /**
     * Page chosen after a list load: the last order that has any flag set.
     */
    int tempPos = 0;
    /**
     * Distance in kilometres sent with each start or pause. It is "0.0" on start and the summed
     * track on pause.
     */
    private String distanceCal = "0.0";
    /**
     * Parallel track of latitudes and longitudes that the publish tasks append to once per second.
     * asyncStartPauseWorkOrder clears them on start and sums them on pause.
     */
    ArrayList<Double> latPubNubArrayList, longPubNubArrayList;
    private double latFromPubNub = 0.0, longFromPubNub = 0.0;
    /**
     * Status name picked from the popup menu. It is shown on the status button after the server
     * accepts the change.
     */
    private String strWorkOrderStatus = "";

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public WorkOrderFragment() {


    }

    /*Pubnub variable*/
    {
        // Instance initializer, so the track lists exist before any publish task appends to them.
        latPubNubArrayList = new ArrayList<>();
        longPubNubArrayList = new ArrayList<>();
    }

    public static long StartTime2;

    /**
     * Stopwatch tick shared by travel and restricted-area timing. Elapsed time is TimeBuff plus
     * the uptime since StartTime, split into hours, minutes and seconds. Example: an UpdateTime of
     * 3,723,456 ms gives Seconds 3723 and Minutes 62, then Seconds 3, Hours 1 and Minutes 2, which
     * English shows as 01:02:03.
     */
    public static Runnable runnable = new Runnable() {

        public void run() {

            // SystemClock.uptimeMillis does not advance while the device is in deep sleep, so time
            // spent asleep is not counted.
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;

            UpdateTime = TimeBuff + MillisecondTime;

            Seconds = (int) (UpdateTime / 1000);

            Minutes = Seconds / 60;

            Seconds = Seconds - (Minutes * 60);

            Hours = Minutes / 60;
            Minutes = Minutes - (Hours * 60);

            // MilliSeconds is computed but left out of the displayed text.
            MilliSeconds = (int) (UpdateTime % 1000);

            // Only English pads each part to two digits; other languages show bare numbers such as
            // 1:2:3.
            if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) {
                txtStartTime.setText("" + String.format("%02d", Hours) + ":"
                        + String.format("%02d", Minutes) + ":"
                        + String.format("%02d", Seconds));
            } else {
                txtStartTime.setText("" + Hours + ":" + Minutes + ":" + Seconds);
            }

            // Reposting with zero delay queues the next tick at once, so the text refreshes on
            // every pass of the main looper until handler.removeCallbacks removes the runnable.
            handler.postDelayed(this, 0);

        }

    };

    /**
     * Marks the fragment as not visible to the user before its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before Initialization, which finds every widget through it.
        view = inflater.inflate(R.layout.fragment_work_order, container, false);
        Initialization();
        return view;
    }

    /**
     * Only forwards to Fragment; a change in visibility triggers nothing else here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Listeners are attached here because Initialization, run from onCreateView, has already bound
     * every view field they use.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Products tab: highlights its own circle, turns the other three grey and shows the
        // products list in place of the invoice area.
        relProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exceptions are swallowed, so a click while the fragment has no activity does
                // nothing.
                try {
                    relProducts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_red));
                    relGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    relAddProducts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    relReturnParts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    linearProducts.setVisibility(View.VISIBLE);
                    linearGenerate.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });

        // Generate tab: shows the invoice and estimate area in place of the products list.
        relGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    relProducts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    relGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_red));
                    relAddProducts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    relReturnParts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    linearProducts.setVisibility(View.GONE);
                    linearGenerate.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });

        // Add Products tab: opens ActAddProducts with the customer, case, product, location and
        // coordinates of the order at lastPos, plus woId and a from value of workorder.
        relAddProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    relProducts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    relGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    relAddProducts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_red));
                    relReturnParts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    // Reads the entry at lastPos, so the intent describes whichever order
                    // onPageSelected recorded last.
                    String customerID = arrayWorkOrder.get(lastPos).customer_id;
                    String caseId = arrayWorkOrder.get(lastPos).case_id;
                    String productID = arrayWorkOrder.get(lastPos).product_id;
                    String locationId = arrayWorkOrder.get(lastPos).customer_loc_id;
                    String locationName = arrayWorkOrder.get(lastPos).customer_loc_title;
                    Intent i = new Intent(getActivity(), ActAddProducts.class);
                    i.putExtra("userId", customerID);
                    i.putExtra("caseId", caseId);
                    i.putExtra("woId", woId);
                    i.putExtra("from", "workorder");
                    i.putExtra("proId", productID);
                    i.putExtra("locId", locationId);
                    i.putExtra("locName", locationName);
                    i.putExtra("curLat", arrayWorkOrder.get(lastPos).customer_loc_lat);
                    i.putExtra("curLng", arrayWorkOrder.get(lastPos).customer_loc_lng);
                    i.putExtra("add_area", arrayWorkOrder.get(lastPos).customer_location);
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });

        // Return Parts tab: passes the parallel product lists and arrayProducts, all built by
        // asyncGetWorkOrderProductList for the current order.
        relReturnParts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    relProducts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    relGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    relAddProducts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_gray));
                    relReturnParts.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_red));
                    Intent i = new Intent(getActivity(), ActAddReturnParts.class);
                    i.putExtra("arraylistSerialNumber", arraySerialNumber);
                    i.putExtra("arraylistModelNumber", arrayModelNumber);
                    i.putExtra("arraylistProducts", arrayProducts);
                    i.putExtra("arraylistProductID", arrayProductId);
                    i.putExtra("arraylistProductName", arrayProductName);
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });

        // Block paging while any timer is running
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the pager cannot swipe. The checks run in
                // this order, so only the first reason that applies is shown.
                if (flagTimer) {
                    Snackbar.make(constraintLayout, "Pause Work Order before navigation!", Snackbar.LENGTH_LONG).show();
                    return true;
                } else if (timeProduct.length() > 0) {
                    Snackbar.make(constraintLayout, "Pause the Product service timer before navigation!", Snackbar.LENGTH_LONG).show();
                    return true;
                } else if (flagIsRestrictedArea) {
                    Snackbar.make(constraintLayout, "Pause Restricted Area before navigation!", Snackbar.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }
        });

        // The listener is set on the indicator, which passes the pager's page changes on once
        // setViewPager has run in asyncWorkOrderListing.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page makes that order current. lastPos and woId are saved to
                // preferences, the order's travel total, status and a zeroed stopwatch are shown,
                // its lists are fetched and its SLA clock is restarted.
                if (arrayWorkOrder != null && arrayWorkOrder.size() > 0 && arrayWorkOrder.size() >= position) {
                    lastPos = position;
                    App.sharePreference.setPref("lastPos", lastPos + "");
                    String days = arrayWorkOrder.get(position).travelTime.no_days;
                    String hrs = arrayWorkOrder.get(position).travelTime.no_hrs;
                    String min = arrayWorkOrder.get(position).travelTime.no_min;
                    String sec = arrayWorkOrder.get(position).travelTime.no_sec;
                    // A fresh Timer is needed because a pause may have cancelled the old one, and
                    // startTravelling or setRestrictedAreaFlag may schedule on it next.
                    myTimer = new Timer();
                    // Each call acts only when the order's flag is "1", resuming tracking that was
                    // running on the server.
                    startTravelling(arrayWorkOrder.get(position).travelFlag);
                    setRestrictedAreaFlag(arrayWorkOrder.get(position).restrictedFlag);
                    if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) {
                        // The travel total is built from the order's strings. Example: days "0",
                        // hrs "5", min "7" and sec "9" show as 00:05:07:09 in English and 0:5:7:9
                        // otherwise. Long.valueOf throws on text that is not a number.
                        txtTotalTravel2.setText("" + String.format("%02d", Long.valueOf(days)) + ":"
                                + String.format("%02d", Long.valueOf(hrs)) + ":"
                                + String.format("%02d", Long.valueOf(min)) + ":"
                                + String.format("%02d", Long.valueOf(sec)));
                    } else {
                        txtTotalTravel2.setText("" + days + ":" + hrs + ":" + min + ":" + sec);
                    }

                    // Zeroes the stopwatch fields and its text, so the new page starts from
                    // 00:00:00.
                    MillisecondTime = 0L;
                    StartTime = 0L;
                    TimeBuff = 0L;
                    UpdateTime = 0L;
                    Seconds = 0;
                    Minutes = 0;
                    MilliSeconds = 0;
                    txtStartTime.setText("00:00:00");

                    txtSetWorkOrderStatus.setText(arrayWorkOrder.get(position).work_order_status);
                    woId = arrayWorkOrder.get(position).work_order_id;
                    // Stores the selected order's id in the sp_workorderId preference.
                    App.sharePreference.setPref("sp_workorderId", woId);
                    String customerId = arrayWorkOrder.get(position).customer_id;
                    String caseId = arrayWorkOrder.get(position).case_id;

                    // The four fetches run in parallel, and each one fills its own view when its
                    // reply arrives. Without a network only a toast is shown and the previous
                    // lists stay.
                    if (App.isInternetAvilable(getActivity())) {
                        asyncGetWorkOrderProductList(woId, customerId, caseId);
                        asyncWorkOrderInvoiceEmergencyExit(woId);
                        asyncWorkOrderInvoice(woId);
                        asyncWorkOrderEstimate(woId);

                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                    // startSlaClock cancels the previous order's countdown before starting this
                    // one.
                    startSlaClock(position);

                    // Clicking the Products tab resets the side menu, so each newly selected order
                    // opens on its product list.
                    relProducts.performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Status button: blocked while any timer runs. Otherwise it opens the status menu and
        // fetches earlier comments in parallel, so the comment dialog opened from the menu shows
        // them only if they arrived first.
        txtSetWorkOrderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagTimer) {
                    Toast.makeText(getActivity(), "Pause Work Order before navigation!", Toast.LENGTH_SHORT).show();
                } else if (timeProduct != null && timeProduct.length() > 0) {
                    Toast.makeText(getActivity(), "Pause the Product service timer before navigation!", Toast.LENGTH_SHORT).show();
                } else if (flagIsRestrictedArea) {
                    Toast.makeText(getActivity(), "Pause Restricted Area before navigation!", Toast.LENGTH_SHORT).show();
                } else {
                    // Does nothing until asyncWorkOrderStatus has filled arrayStatus.
                    if (arrayStatus != null && arrayStatus.size() > 0) {
                        flagStatus = true;
                        showPopupMenuStatus(v);
                        if (App.isInternetAvilable(getActivity())) {
                            asyncStatusComments();
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Spinner path for picking a status. It mirrors the popup path but sets the status text at
        // once instead of after the server replies.
        spinWorkOrderStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (flagStatus) {
                    if (arrayWorkOrder != null && arrayWorkOrder.size() > 0) {
                        // position indexes arrayStatus, which lines up with the spinner's items
                        // because both were filled in the same loop.
                        txtSetWorkOrderStatus.setText(arrayStatus.get(position).status);
                        statusId = arrayStatus.get(position).id;
                        // The model takes the new status before the server replies.
                        arrayWorkOrder.get(lastPos).work_order_status = arrayStatus.get(position).status;
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        String curDate = sdf.format(calendar.getTime());
                        dialogComment(arrayStatus.get(position).status, curDate);
                    }
                }
            }

            // Clearing flagStatus here means no later selection opens a dialog until the status
            // button sets the flag again.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                flagStatus = false;
            }
        });

        // Start/pause travel. The model's travelFlag covers travel already running when the list
        // loaded, and flagTimer covers travel started in this session, because a successful start
        // sets flagTimer but leaves the model flag unchanged. Either one sends a pause, and an
        // active restricted-area stint blocks a start.
        txtStartWorkOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                travelFlag = arrayWorkOrder.get(lastPos).travelFlag;
                if (travelFlag != null && travelFlag.length() > 0 && travelFlag.equals("1")) {
                    if (App.isInternetAvilable(getActivity())) {
                        asyncStartPauseWorkOrder("pause");
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                    }
                } else if (flagIsRestrictedArea) {
                    Toast.makeText(getActivity(), "Pause Restricted Area before navigation!", Toast.LENGTH_SHORT).show();

                } else if (flagTimer) {
                    if (App.isInternetAvilable(getActivity())) {
                        asyncStartPauseWorkOrder("pause");
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A start zeroes the stopwatch and makes a new Timer before the request,
                    // because the start reply posts runnable and schedules the publish task on
                    // myTimer.
                    MillisecondTime = 0L;
                    StartTime = 0L;
                    TimeBuff = 0L;
                    UpdateTime = 0L;
                    Seconds = 0;
                    Minutes = 0;
                    MilliSeconds = 0;
                    myTimer = new Timer();

                    if (App.isInternetAvilable(getActivity())) {
                        asyncStartPauseWorkOrder("start");
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        relStartWorkOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row forwards to the label, so both share one handler.
                txtStartWorkOrder.performClick();
            }
        });

        // Restricted-area toggle, built like the travel button. The model flag or
        // flagIsRestrictedArea sends OFF, running travel blocks turning it on, and otherwise the
        // stopwatch is zeroed, a new Timer is made and ON is sent.
        btnRestrictedArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the model flag of the current order, which is "1" when the list loaded
                // with the stint already running.
                restrictedFlag = arrayWorkOrder.get(lastPos).restrictedFlag;
                if (restrictedFlag != null && restrictedFlag.length() > 0 && restrictedFlag.equals("1")) {
                    if (App.isInternetAvilable(getActivity())) {
                        asyncInRestrictedArea("OFF");
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                    }
                } else if (flagTimer) {
                    Toast.makeText(getActivity(), "Pause Work Order before navigation!", Toast.LENGTH_SHORT).show();
                } else if (flagIsRestrictedArea) {
                    if (App.isInternetAvilable(getActivity())) {
                        asyncInRestrictedArea("OFF");
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                    }
                } else {
                    MillisecondTime = 0L;
                    StartTime = 0L;
                    TimeBuff = 0L;
                    UpdateTime = 0L;
                    Seconds = 0;
                    Minutes = 0;
                    MilliSeconds = 0;
                    myTimer = new Timer();

                    if (App.isInternetAvilable(getActivity())) {
                        asyncInRestrictedArea("ON");
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Estimate button: shows the estimate list and hides the invoice list. The chosen button
        // turns blueDark and the other turns red.
        txtEstimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtInvoice.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                txtEstimate.setBackgroundColor(getActivity().getResources().getColor(R.color.blueDark));
                recycleEstimate.setVisibility(View.VISIBLE);
                recycleInvoice.setVisibility(View.GONE);
            }
        });

        // Invoice button: the mirror of the estimate button.
        txtInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtInvoice.setBackgroundColor(getActivity().getResources().getColor(R.color.blueDark));
                txtEstimate.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                recycleEstimate.setVisibility(View.GONE);
                recycleInvoice.setVisibility(View.VISIBLE);
            }
        });

        // Tapping an estimate opens ActViewFullDetail with the estimate, its id, the customer and
        // the current order; an isEstimate value of "1" marks it as an estimate.
        recycleEstimate.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycleEstimate, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ActViewFullDetail.class);
                intent.putExtra("invoiceId", arrayEstimates.get(position).invoice_id);
                intent.putExtra("invoice", arrayEstimates.get(position));
                intent.putExtra("userId", arrayWorkOrder.get(lastPos).customer_id);
                intent.putExtra("isEstimate", "1");
                intent.putExtra("from", "generate");
                intent.putExtra("workOrder", arrayWorkOrder.get(lastPos));
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // Same as the estimate list but with isEstimate "0". Positions index arrayInvoices, the
        // list the invoice adapter was built from.
        recycleInvoice.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recycleInvoice, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ActViewFullDetail.class);
                intent.putExtra("invoiceId", arrayInvoices.get(position).invoice_id);
                intent.putExtra("invoice", arrayInvoices.get(position));
                intent.putExtra("isEstimate", "0");
                intent.putExtra("from", "generate");
                intent.putExtra("userId", arrayWorkOrder.get(lastPos).customer_id);
                intent.putExtra("workOrder", arrayWorkOrder.get(lastPos));
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Static and reads only static fields: arrayWorkOrder, countDown, woAcceptDate and
     * txtSlaClockTime. Unscheduled orders (isScheduled "0") count down to three days after
     * created_date, and scheduled orders count down to the start of scheduled_date. Only
     * ParseException is caught, so a date that does not parse leaves the old countdown cancelled
     * and the clock text unchanged.
     */
    public static void startSlaClock(final int position) {
        try {
            if (countDown != null) {
                countDown.cancel();
                countDown = null;
            }

            // Any value other than "0" takes the scheduled branch.
            if (arrayWorkOrder.get(position).isScheduled.equals("0")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                // SimpleDateFormat.parse reads from the start of the text and does not require all
                // of it to be used, so trailing characters after the seconds are ignored.
                woAcceptDate = sdf.parse(arrayWorkOrder.get(position).created_date);

                Calendar c = Calendar.getInstance();
                c.setTime(woAcceptDate);
                // Calendar.add carries over month and year ends in local time; for example, 30
                // January plus three days gives 2 February.
                c.add(Calendar.DATE, 3); // Adding days.
                String output = sdf.format(c.getTime());
                Date endDate = sdf.parse(output);

                // diff is the time left in milliseconds. It becomes negative once the deadline has
                // passed.
                long diff = endDate.getTime() - new Date().getTime();
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                long days = TimeUnit.SECONDS.toDays(seconds);
                // days reaches 3 only when created_date lies at or after the present moment, and
                // the clock then shows zeros instead of counting.
                if ((int) days >= 3) {
                    txtSlaClockTime.setText("00:00:00:00");
                } else {
                    // Ticks every 100 ms, so the seconds digit lags by at most a tenth of a
                    // second. Android's CountDownTimer calls onFinish at once when the span is
                    // zero or negative, which also shows zeros.
                    countDown = new CountDownTimer(diff, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long secs = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                            // Example: 200,000 ms left gives secs 200000, sec 20, min 33, hrs 7
                            // and days 2, shown in English as 02:07:33:20.
                            long sec = secs % 60;
                            long min = (secs / 60) % 60;
                            long hrs = (secs / 3600) % 24;
                            long days = (secs / 86400);
                            if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) {
                                txtSlaClockTime.setText("" + String.format("%02d", Long.valueOf(days)) + ":"
                                        + String.format("%02d", Long.valueOf(hrs)) + ":"
                                        + String.format("%02d", Long.valueOf(min)) + ":"
                                        + String.format("%02d", Long.valueOf(sec)));
                            } else {
                                txtSlaClockTime.setText(days + ":" + hrs + ":" + min + ":" + sec);
                            }
                        }

                        @Override
                        public void onFinish() {
                            txtSlaClockTime.setText("00:00:00:00");
                        }
                    }.start();
                }
            } else {
                // Only the date is parsed, so the deadline is local midnight at the start of
                // scheduled_date. There is no three-day window, and a date in the past finishes at
                // once.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                woAcceptDate = sdf.parse(arrayWorkOrder.get(position).scheduled_date);
                long diff = woAcceptDate.getTime() - new Date().getTime();
                countDown = new CountDownTimer(diff, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        long secs = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                        long sec = secs % 60;
                        long min = (secs / 60) % 60;
                        long hrs = (secs / 3600) % 24;
                        long days = (secs / 86400);
                        if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) {
                            txtSlaClockTime.setText("" + String.format("%02d", Long.valueOf(days)) + ":"
                                    + String.format("%02d", Long.valueOf(hrs)) + ":"
                                    + String.format("%02d", Long.valueOf(min)) + ":"
                                    + String.format("%02d", Long.valueOf(sec)));
                        } else {
                            txtSlaClockTime.setText(days + ":" + hrs + ":" + min + ":" + sec);
                        }
                    }

                    @Override
                    public void onFinish() {
                        txtSlaClockTime.setText("00:00:00:00");
                    }
                }.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the selected order's invoices, estimates, emergency-exit flags and products each
     * time the fragment resumes, including on return from the activities it opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (App.isInternetAvilable(getActivity())) {
                // lastPos is restored from the preference, and an index past the end, such as
                // after a Resolved order was removed, falls back to the first page. A stored value
                // that is not a number throws and is caught below.
                lastPos = Integer.parseInt(App.sharePreference.getPref("lastPos"));
                if (arrayWorkOrder != null && arrayWorkOrder.size() > 0) {
                    if (lastPos >= arrayWorkOrder.size()) {
                        lastPos = 0;
                    }
                    // woId is refreshed from lastPos, so these requests and later clicks target
                    // the same order.
                    woId = arrayWorkOrder.get(lastPos).work_order_id;
                    String customerId = arrayWorkOrder.get(lastPos).customer_id;
                    String caseId = arrayWorkOrder.get(lastPos).case_id;
                    asyncWorkOrderInvoice(woId);
                    asyncWorkOrderEstimate(woId);
                    asyncWorkOrderInvoiceEmergencyExit(woId);
                    asyncGetWorkOrderProductList(woId, customerId, caseId);
                }
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adds one menu entry per status name, in arrayStatus order. Choosing an entry records its
     * name and id, writes the name into the current order and opens the comment dialog dated today
     * as yyyy-MM-dd.
     */
    private void showPopupMenuStatus(View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        for (int i = 0; i < arrayStatus.size(); i++)
            popup.getMenu().add(arrayStatus.get(i).status);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                strWorkOrderStatus = String.valueOf(item.getTitle());
                // Matches by name, so when two statuses share a name the later one's id wins.
                for (int i = 0; i < arrayStatus.size(); i++) {
                    if (arrayStatus.get(i).status.equals(item.getTitle())) {
                        statusId = arrayStatus.get(i).id;
                    }
                }
                // The model takes the new status before the server replies.
                arrayWorkOrder.get(lastPos).work_order_status = item.getTitle().toString();
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String curDate = sdf.format(calendar.getTime());
                dialogComment(item.getTitle().toString(), curDate);
                return true;
            }
        });

        popup.show();
    }

    /**
     * Called by LocationManager for each fix, and once directly from Initialization with the last
     * known fix. Stores the fix and its coordinates as strings.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            mLocation = location;
        }
        curLat = String.valueOf(location.getLatitude());
        curLng = String.valueOf(location.getLongitude());
    }

    /**
     * Binds every view, starts the location sources and sends the first requests. Views must be
     * bound before asyncWorkOrderListing's reply uses them, and the lastPos preference is reset to
     * "0" so a new list starts on its first page.
     */
    public void Initialization() {
        // The handler is created here, on the main thread, so messages from the service are
        // handled on that thread.
        mHandler = new IncomingMessageHandler();
        Intent intent = new Intent(getActivity(), LocationUpdatesService.class);
        // The Messenger wraps mHandler, giving the service a way to post location messages back to
        // this fragment.
        intent.putExtra(MESSENGER_INTENT_KEY, new Messenger(mHandler));
        getActivity().startService(intent);

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria crit = new Criteria();
        // With enabledOnly set to false, the best provider may be one that is currently switched
        // off.
        mprovider = locationManager.getBestProvider(crit, false);
        if (mprovider != null && !mprovider.equals("")) {
            // Without fine or coarse location permission the method returns here, before any view
            // is bound or any request is sent.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The last known fix, when the provider has one, is applied at once so curLat and
            // curLng are set before the first update arrives.
            Location location = locationManager.getLastKnownLocation(mprovider);
            // A minimum time and distance of zero ask for every fix the provider produces.
            locationManager.requestLocationUpdates(mprovider, 0, 0, this);
            if (location != null) {
                onLocationChanged(location);
            }
        }

        // Resets the shared static state, because statics outlive the instance that last set them.
        myTimer = new Timer();
        flagStatus = false;
        handler = new Handler();
        handler2 = new Handler();
        flagTimer = false;
        flagIsRestrictedArea = false;
        timeProduct = "";
        // The progress dialog cannot be cancelled by the user, so only dismissWithTryCatch closes
        // it.
        dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        constraintLayout = (ConstraintLayout) view.findViewById(R.id.mainConstraint);
        linearWorkSideMenu = (LinearLayout) view.findViewById(R.id.linearWorkSideMenu);
        // bringToFront raises the side menu to the top of its parent's drawing order, above the
        // pager.
        linearWorkSideMenu.bringToFront();
        linearProducts = (LinearLayout) view.findViewById(R.id.linearProducts);
        linearProducts.setVisibility(View.VISIBLE);
        linearGenerate = (LinearLayout) view.findViewById(R.id.linearGenerate);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // The pager and indicator stay hidden until asyncWorkOrderListing has pages to show.
        indicator.setVisibility(View.INVISIBLE);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mViewPager.setVisibility(View.INVISIBLE);
        txtNoWorkOrder = (TextView) view.findViewById(R.id.txtNoWorkOrder);
        App.fonts.textFontSemiBold(txtNoWorkOrder);
        txtStartWorkOrder = (TextView) view.findViewById(R.id.txtStartWorkOrder);
        App.fonts.textFontRegular(txtStartWorkOrder);
        btnRestrictedArea = (Button) view.findViewById(R.id.btnRestrictedArea);
        App.fonts.textFontRegular(btnRestrictedArea);
        txtStartTime = (TextView) view.findViewById(R.id.txtStartTime);
        App.fonts.textFontSemiBold(txtStartTime);
        txtSetWorkOrderStatus = (TextView) view.findViewById(R.id.txtSetWorkOrderStatus);
        App.fonts.textFontRegular(txtSetWorkOrderStatus);

        txtSlaClock = (TextView) view.findViewById(R.id.txtSlaClock);
        App.fonts.textFontRegular(txtSlaClock);
        txtSlaClockTime = (TextView) view.findViewById(R.id.txtSlaClockTime);
        App.fonts.textFontBold(txtSlaClockTime);

        txtProducts = (TextView) view.findViewById(R.id.txtProducts);
        App.fonts.textFontRegular(txtProducts);
        txtGenerate = (TextView) view.findViewById(R.id.txtGenerate);
        App.fonts.textFontRegular(txtGenerate);
        txtAddProducts = (TextView) view.findViewById(R.id.txtAddProducts);
        App.fonts.textFontRegular(txtAddProducts);

        txtEstimate = (TextView) view.findViewById(R.id.txtEstimate);
        App.fonts.textFontRegular(txtEstimate);
        txtInvoice = (TextView) view.findViewById(R.id.txtInvoice);
        App.fonts.textFontRegular(txtInvoice);
        txtTotalTravel1 = (TextView) view.findViewById(R.id.txtTotalTravelTime1);
        App.fonts.textFontRegular(txtTotalTravel1);
        txtTotalTravel2 = (TextView) view.findViewById(R.id.txtTotalTravelTime2);
        App.fonts.textFontBold(txtTotalTravel2);

        relProducts = (RelativeLayout) view.findViewById(R.id.relProducts);
        relGenerate = (RelativeLayout) view.findViewById(R.id.relGenerate);
        relAddProducts = (RelativeLayout) view.findViewById(R.id.relAddProducts);
        relReturnParts = (RelativeLayout) view.findViewById(R.id.relReturnParts);

        spinWorkOrderStatus = (Spinner) view.findViewById(R.id.spinWorkOrderStatus);
        relStartWorkOrder = (RelativeLayout) view.findViewById(R.id.relStartWorkOrder);
        relRestrictedArea = (RelativeLayout) view.findViewById(R.id.relRestrictedArea);

        // Limit the spinner dropdown height through its private popup field
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            // setHeight takes pixels, so the cap is 300 px whatever the screen density. A missing
            // or inaccessible field, or a popup that is not a ListPopupWindow, is ignored and the
            // default height stays.
            popup.setAccessible(true);

            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinWorkOrderStatus);
            popupWindow.setHeight(300);
        } catch (NoClassDefFoundError | ClassCastException e) {
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }

        recycleProducts = (RecyclerView) view.findViewById(R.id.recycleWorkProducts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleProducts.setLayoutManager(layoutManager);

        recycleEstimate = (RecyclerView) view.findViewById(R.id.recycleWorkEstimate);
        LinearLayoutManager layoutManagerEstimate = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleEstimate.setLayoutManager(layoutManagerEstimate);

        recycleInvoice = (RecyclerView) view.findViewById(R.id.recycleWorkGenerate);
        LinearLayoutManager layoutManagerInvoice = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleInvoice.setLayoutManager(layoutManagerInvoice);

        // Invoice is the default view of the generate area, with the same button colours the
        // Invoice click handler sets.
        txtInvoice.setBackgroundColor(getActivity().getResources().getColor(R.color.blueDark));
        txtEstimate.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
        recycleInvoice.setVisibility(View.VISIBLE);
        // Resets the saved page, so onResume targets the first order until another page is
        // selected.
        App.sharePreference.setPref("lastPos", "0");

        // The notification count, the order list and the status names load in parallel; only the
        // list request shows the progress dialog.
        if (App.isInternetAvilable(getActivity())) {
            asyncNotificationCount();
            asyncWorkOrderListing();
            asyncWorkOrderStatus();
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = sdf.format(calendar.getTime());

        // GPSTracker gives an immediate fix when it can, before LocationManager or the service
        // report one.
        tracker = new GPSTracker(getActivity());
        if (tracker.canGetLocation()) {
            curLat = String.valueOf(tracker.getLatitude());
            curLng = String.valueOf(tracker.getLongitude());
        }

        SamLocationRequestService samService = new SamLocationRequestService(getActivity());
        // SamLocationRequestService also writes curLat and curLng whenever its callback receives a
        // location result.
        samService.executeService(new SamLocationRequestService.SamLocationListener() {
            @Override
            public void onLocationUpdate(Location locationResult, Address location) {
                if (locationResult != null) {
                    curLat = String.valueOf(locationResult.getLatitude());
                    curLng = String.valueOf(locationResult.getLongitude());
                }
                if (location != null) {
                    String locationAddress = location.getAddressLine(0) + ", " + location.getAddressLine(1) +
                            ", " + location.getAddressLine(2) + ", " + location.getAddressLine(3);
                }
            }
        });

        try {
            // Creates a second client, replacing the one from the instance initializer. If this
            // creation throws, ably keeps the initializer's client, and the channel is then looked
            // up on whichever client ably holds.
            ably = new AblyRealtime(App.sharePreference.getPref("AblyAPIKey"));
        } catch (AblyException e3) {
            e3.printStackTrace();
        }
        channel = ably.channels.get(App.sharePreference.getPref("channel"));
        // Reports the position known so far to the server; curLat and curLng may still be empty at
        // this point.
        if (App.isInternetAvilable(getActivity())) {
            asyncUpdateLocations();
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reports a SIM as present for every state except SIM_STATE_ABSENT, so locked, unknown or
     * not-ready SIMs count as present.
     */
    public static boolean isSimSupport(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return !(tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT);
    }

    /**
     * Fetches the notification count for the techId preference and stores it in the
     * NotificationCount preference.
     */
    public void asyncNotificationCount() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.getNotificationCount(ActBase.encrypt(App.sharePreference.getPref("techId")));
        Log.d("TECHIDFromWOFragment: ", App.sharePreference.getPref("techId"));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // The reply's first ZEDResponse entry is decrypted before it is parsed as
                        // JSON. A missing key or malformed text throws inside the try and is only
                        // printed.
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        if (decryptResponse != null && decryptResponse.length() > 0) {
                            JSONObject jsonObject = new JSONObject(decryptResponse).getJSONObject("Get_Tech_App_Push_Notifications_Count");
                            Log.d("TECHIDResFromMain: ", jsonObject.toString());
                            if (jsonObject != null && jsonObject.length() > 0) {
                                // Both branches store notification_count, so the count is saved
                                // whatever the success value is.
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
                                // Toasts need an attached activity. Without one, getActivity
                                // returns null and the catch block takes the exception.
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the technician's work orders and rebuilds the pager. Success requires the first
     * element's success to be "1"; any other value hides the pager, shows the empty-state text and
     * toasts that element's message. Every field is read with getString, so a missing key throws,
     * is caught, and also leaves the pager hidden.
     */
    private void asyncWorkOrderListing() {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncGetWorkOrderList(ActBase.encrypt(App.sharePreference.getPref("techId")));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONArray jsonArray = new JSONObject(decryptResponse).getJSONArray("scheduleWorkOrderList");
                        Log.d("scheduleWorkOrderListResponse: ", jsonArray.toString());
                        if (jsonArray != null && jsonArray.length() > 0) {
                            if (jsonArray.getJSONObject(0).getString("success").equals("1")) {
                                // A new list replaces the static one, and the adapter created
                                // below is built on it.
                                arrayWorkOrder = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    WorkOrder woObject = new WorkOrder();
                                    woObject.case_id = jsonObject.getString("case_id");
                                    woObject.case_number = jsonObject.getString("case_number");
                                    woObject.case_description = jsonObject.getString("case_description");
                                    woObject.user_secondary_mobile = jsonObject.getString("user_secondary_mobile");
                                    woObject.customer_id = jsonObject.getString("customer_id");
                                    woObject.created_date = jsonObject.getString("created_date");
                                    woObject.created_datetime = jsonObject.getString("created_datetime");
                                    woObject.case_status = jsonObject.getString("case_status");
                                    woObject.case_priority = jsonObject.getString("case_priority");
                                    woObject.case_type = jsonObject.getString("case_type");
                                    woObject.casemode = jsonObject.getString("casemode");
                                    woObject.case_reason = jsonObject.getString("case_reason");
                                    woObject.additional_comments = jsonObject.getString("additional_comments");
                                    woObject.work_order_id = jsonObject.getString("work_order_id");
                                    woObject.work_order_no = jsonObject.getString("work_order_no");

                                    woObject.work_order_status_id = jsonObject.getString("work_order_status_id");
                                    woObject.work_order_status = jsonObject.getString("work_order_status");
                                    woObject.work_order_priority = jsonObject.getString("work_order_priority");
                                    woObject.contact_phone = jsonObject.getString("contact_phone");
                                    woObject.contact_name = jsonObject.getString("contact_name");
                                    woObject.contact_email = jsonObject.getString("contact_email");

                                    woObject.accept_date = jsonObject.getString("accept_date");
                                    woObject.accept_time = jsonObject.getString("accept_time");
                                    woObject.user_fname = jsonObject.getString("user_fname");
                                    woObject.service_team = jsonObject.getString("service_team");
                                    woObject.technician_name = jsonObject.getString("technician_name");
                                    woObject.work_order_desc = jsonObject.getString("work_order_desc");
                                    woObject.scheduled_date = jsonObject.getString("scheduled_date");
                                    woObject.scheduled_time = jsonObject.getString("scheduled_time");
                                    woObject.user_landmark = jsonObject.getString("customer_landmark");
                                    woObject.work_order_type = jsonObject.getString("work_order_type");

                                    woObject.customer_location = jsonObject.getString("customer_location");
                                    woObject.customer_loc_lat = jsonObject.getString("customer_loc_lat");
                                    woObject.customer_loc_lng = jsonObject.getString("customer_loc_lng");
                                    woObject.customer_loc_id = jsonObject.getString("customer_loc_id");
                                    woObject.customer_loc_title = jsonObject.getString("customer_loc_title");
                                    // customer_name is filled from contact_name, the same key as
                                    // contact_name above.
                                    woObject.customer_name = jsonObject.getString("contact_name");
                                    woObject.customer_email = jsonObject.getString("customer_email");
                                    woObject.customer_mobile = jsonObject.getString("customer_mobile");
                                    woObject.wo_travel_type = jsonObject.getString("wo_travel_type");
                                    woObject.wo_travel_end = jsonObject.getString("wo_travel_end");
                                    woObject.service_area = jsonObject.getString("service_area");
                                    woObject.status = jsonObject.getString("status");
                                    woObject.success = jsonObject.getString("success");
                                    woObject.isScheduled = jsonObject.getString("isScheduled");
                                    woObject.travelFlag = jsonObject.getString("travelFlag");
                                    woObject.serviceFlag = jsonObject.getString("serviceFlag");
                                    woObject.restrictedFlag = jsonObject.getString("restrictedFlag");
                                    woObject.sub_operating_unit = jsonObject.getString("sub_operating_unit");
                                    woObject.service_type = jsonObject.getString("service_type");
                                    woObject.product_type = jsonObject.getString("product_type");
                                    woObject.project_name = jsonObject.getString("project_name");
                                    woObject.customer_location_km = jsonObject.getString("customer_location_km");
                                    woObject.customer_location_travel_time = jsonObject.getString("customer_location_travel_time");
                                    // cal_total_travel_time holds the accumulated travel as
                                    // separate day, hour, minute and second strings, which
                                    // onPageSelected displays.
                                    WorkOrder.TravelTime travelTime = new WorkOrder.TravelTime();
                                    travelTime.no_days = jsonObject.getJSONObject("cal_total_travel_time").getString("no_days");
                                    travelTime.no_hrs = jsonObject.getJSONObject("cal_total_travel_time").getString("no_hrs");
                                    travelTime.no_min = jsonObject.getJSONObject("cal_total_travel_time").getString("no_min");
                                    travelTime.no_sec = jsonObject.getJSONObject("cal_total_travel_time").getString("no_sec");
                                    woObject.travelTime = travelTime;
                                    arrayWorkOrder.add(woObject);
                                }
                                // The fragment is passed three times, once for each of the
                                // emergency, map and update button callbacks.
                                woAdapter = new WorkOrderPagerAdapter(getActivity(), arrayWorkOrder, WorkOrderFragment.this, WorkOrderFragment.this, WorkOrderFragment.this);
                                mViewPager.setAdapter(woAdapter);
                                woAdapter.notifyDataSetChanged();
                                // The list is also saved in preferences under
                                // ArraylistWorkOrderDetails.
                                App.sharePreference.saveArrayListWorkOrderDetails(arrayWorkOrder, "ArraylistWorkOrderDetails");
                                indicator.setFillColor(getActivity().getResources().getColor(R.color.red));
                                indicator.setStrokeColor(getActivity().getResources().getColor(R.color.red));
                                float density = getActivity().getResources().getDisplayMetrics().density;
                                // 3 * density gives a dot radius of 3 dp; on a screen with density
                                // 2 that is 6 pixels.
                                indicator.setRadius(3 * density);
                                indicator.setViewPager(mViewPager);
                                // With two or more orders, selection goes through the pager so
                                // that onPageSelected does the per-order setup. A single order is
                                // set up inline in the else branch.
                                if (arrayWorkOrder != null && arrayWorkOrder.size() > 1) {
                                    // Jump to the last work order that has a running timer
                                    for (int i = 0; i < arrayWorkOrder.size(); i++) {
                                        if (arrayWorkOrder.get(i).travelFlag.equals("1") || arrayWorkOrder.get(i).serviceFlag.equals("1") || arrayWorkOrder.get(i).restrictedFlag.equals("1")) {
                                            // The loop keeps the last match; for example, flags
                                            // set on orders 1 and 3 of five give tempPos 3. When
                                            // no flag is set, tempPos keeps its value from the
                                            // previous load, which is 0 on the first load.
                                            tempPos = i;
                                        }
                                    }

                                    // Moving to page 1 first makes the later move to tempPos a
                                    // real change even when tempPos is 0, because ViewPager
                                    // reports no selection for the page already shown. Page 1 is
                                    // itself reported and set up meanwhile.
                                    mViewPager.setCurrentItem(1);
                                    final Handler handler = new Handler();
                                    // After 500 ms the chosen page is selected and made visible,
                                    // lastPos is saved, and its travel and restricted-area
                                    // tracking are resumed.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mViewPager.setCurrentItem(tempPos);
                                            woId = arrayWorkOrder.get(tempPos).work_order_id;

                                            mViewPager.setVisibility(View.VISIBLE);
                                            indicator.setVisibility(View.VISIBLE);
                                            linearProducts.setVisibility(View.VISIBLE);
                                            travelFlag = arrayWorkOrder.get(tempPos).travelFlag;
                                            restrictedFlag = arrayWorkOrder.get(tempPos).restrictedFlag;
                                            lastPos = tempPos;
                                            App.sharePreference.setPref("lastPos", lastPos + "");
                                            startTravelling(travelFlag);
                                            setRestrictedAreaFlag(restrictedFlag);
                                        }
                                    }, 500);
                                } else {

                                    // A single order is set up inline because selecting page 0,
                                    // which is already current, reports no page change. These
                                    // steps repeat what onPageSelected does for index 0.
                                    mViewPager.setCurrentItem(0);
                                    mViewPager.setVisibility(View.VISIBLE);
                                    indicator.setVisibility(View.VISIBLE);
                                    linearProducts.setVisibility(View.VISIBLE);
                                    if (arrayWorkOrder != null && arrayWorkOrder.size() > 0 && arrayWorkOrder.size() >= 0) {
                                        lastPos = 0;
                                        App.sharePreference.setPref("lastPos", lastPos + "");
                                        String days = arrayWorkOrder.get(0).travelTime.no_days;
                                        String hrs = arrayWorkOrder.get(0).travelTime.no_hrs;
                                        String min = arrayWorkOrder.get(0).travelTime.no_min;
                                        String sec = arrayWorkOrder.get(0).travelTime.no_sec;
                                        myTimer = new Timer();
                                        startTravelling(arrayWorkOrder.get(0).travelFlag);
                                        setRestrictedAreaFlag(arrayWorkOrder.get(0).restrictedFlag);
                                        if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) {
                                            txtTotalTravel2.setText("" + String.format("%02d", Long.valueOf(days)) + ":"
                                                    + String.format("%02d", Long.valueOf(hrs)) + ":"
                                                    + String.format("%02d", Long.valueOf(min)) + ":"
                                                    + String.format("%02d", Long.valueOf(sec)));
                                        } else {
                                            txtTotalTravel2.setText("" + days + ":" + hrs + ":" + min + ":" + sec);
                                        }


                                        MillisecondTime = 0L;
                                        StartTime = 0L;
                                        TimeBuff = 0L;
                                        UpdateTime = 0L;
                                        Seconds = 0;
                                        Minutes = 0;
                                        MilliSeconds = 0;
                                        txtStartTime.setText("00:00:00");

                                        txtSetWorkOrderStatus.setText(arrayWorkOrder.get(0).work_order_status);

                                        woId = arrayWorkOrder.get(0).work_order_id;
                                        App.sharePreference.setPref("sp_workorderId", woId);
                                        String customerId = arrayWorkOrder.get(0).customer_id;
                                        String caseId = arrayWorkOrder.get(0).case_id;

                                        if (App.isInternetAvilable(getActivity())) {
                                            asyncGetWorkOrderProductList(woId, customerId, caseId);
                                            asyncWorkOrderInvoice(woId);
                                            asyncWorkOrderInvoiceEmergencyExit(woId);
                                            asyncWorkOrderEstimate(woId);
                                        } else {
                                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                                        }

                                        // startSlaClock reads the static arrayWorkOrder filled
                                        // above.
                                        startSlaClock(lastPos);
                                        relProducts.performClick();
                                    }

                                }


                            } else {
                                // A first element without success "1" hides the pager and shows
                                // the empty-state text with the server's message.
                                mViewPager.setVisibility(View.GONE);
                                txtNoWorkOrder.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mViewPager.setVisibility(View.GONE);
                            txtNoWorkOrder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mViewPager.setVisibility(View.GONE);
                        txtNoWorkOrder.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mViewPager.setVisibility(View.GONE);
                    txtNoWorkOrder.setVisibility(View.VISIBLE);
                }
                // Reached after every response, whether it succeeded or not, because the catch
                // block does not return.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Loads the status names into arrayStatus, status and the spinner. An empty reply toasts and
     * leaves arrayStatus as it was, so the status button stays inactive if the list was never
     * filled.
     */
    public void asyncWorkOrderStatus() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncGetWorkOrderStatus();
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONArray jsonArray = new JSONObject(decryptResponse).getJSONArray("workorder status");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            arrayStatus = new ArrayList<>();
                            status = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WorkOrderStatus woStatus = new WorkOrderStatus();
                                woStatus.id = jsonArray.getJSONObject(i).getString("id");
                                woStatus.status = jsonArray.getJSONObject(i).getString("status");
                                status[i] = woStatus.status;
                                arrayStatus.add(woStatus);
                            }
                            // Uses the platform's simple spinner layouts for the closed view and
                            // the dropdown rows.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                    android.R.layout.simple_spinner_item,
                                    status);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinWorkOrderStatus.setAdapter(adapter);
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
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
     * Sends the new status, date and comment for woIds. On success the status text shows
     * strWorkOrderStatus, a Resolved order is removed from the pager and the first page is shown,
     * and a flag value of "1" also reloads the list and the notification count.
     */
    public void asyncUpdateWorkOrderStatus(final String woIds, final String statusId, final String curDate, final String statusName, final String comments) {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncUpdateWorkOrderStatus(ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(woIds), ActBase.encrypt(statusId), ActBase.encrypt(curDate), ActBase.encrypt(comments));

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        Log.d("Decrypted123", decryptResponse);
                        // The reply array is named Update Workorder Product; only its first
                        // element is read.
                        JSONArray jsonArray = new JSONObject(decryptResponse).getJSONArray("Update Workorder Product");
                        String status = jsonArray.getJSONObject(0).getString("success");
                        if (status != null && status.length() > 0 && status.equals("1")) {
                            txtSetWorkOrderStatus.setText(strWorkOrderStatus);
                            Toast.makeText(getActivity(), jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_LONG).show();
                            if (statusName.equalsIgnoreCase("Resolved")) {
                                // Removes the page at lastPos, the order the status was set on,
                                // and then returns the pager to page 0.
                                arrayWorkOrder.remove(lastPos);
                                woAdapter.notifyDataSetChanged();
                                mViewPager.setCurrentItem(0);
                            }
                            // flag is read with getString, so a reply without it throws after the
                            // toast and the removal have already happened.
                            String successStatus = jsonArray.getJSONObject(0).getString("flag");
                            if (successStatus != null && successStatus.equals("1")) {
                                asyncWorkOrderListing();
                                asyncNotificationCount();
                            }
                        } else {
                            Toast.makeText(getActivity(), jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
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
     * Fetches the order's products and always installs a new adapter, which is empty when the
     * reply has no products or reports failure. The adapter also receives userid, caseid and the
     * current position.
     */
    public void asyncGetWorkOrderProductList(final String woId, final String userid, final String caseid) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncGetWorkOrderProductList(ActBase.encrypt(woId));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONArray jsonArray = new JSONObject(decryptResponse).getJSONArray("serviceRequestProduct");
                        // arrayProducts is replaced on every reply, so the adapter never receives
                        // the previous order's products.
                        arrayProducts = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // A first element with success "0" means no products: its message is
                            // toasted and the parallel lists keep their previous contents.
                            if (!jsonArray.getJSONObject(0).getString("success").equals("0")) {
                                arrayProductId.clear();
                                arrayProductName.clear();
                                arraySerialNumber.clear();
                                arrayModelNumber.clear();
                                arrayProducts.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    WorkOrderProduct woProduct = new WorkOrderProduct();
                                    woProduct.product_id = jsonObject.getString("product_id");
                                    woProduct.productName = jsonObject.getString("productName");
                                    woProduct.serial_number = jsonObject.getString("serial_number");
                                    woProduct.model_number = jsonObject.getString("model_number");
                                    woProduct.product_type = jsonObject.getString("product_type");
                                    woProduct.type = jsonObject.getString("type");
                                    woProduct.brand = jsonObject.getString("brand");
                                    woProduct.product_desc = jsonObject.getString("product_desc");
                                    woProduct.warranty_exipre = jsonObject.getString("warranty_exipre");
                                    woProduct.loc_address = jsonObject.getString("loc_address");
                                    woProduct.loc_lat = jsonObject.getString("loc_lat");
                                    woProduct.location_lng = jsonObject.getString("location_lng");
                                    woProduct.service_terms = jsonObject.getString("service_terms");
                                    woProduct.work_order_desc = jsonObject.getString("work_order_desc");
                                    woProduct.created_at = jsonObject.getString("created_at");
                                    // actual_image, when present, takes precedence over
                                    // product_image.
                                    if (jsonObject.has("actual_image")) {
                                        woProduct.product_image = jsonObject.getString("actual_image");
                                    } else {
                                        woProduct.product_image = jsonObject.getString("product_image");
                                    }
                                    woProduct.location_id = jsonObject.getString("location_id");
                                    woProduct.status = jsonObject.getString("status");
                                    woProduct.success = jsonObject.getString("success");
                                    woProduct.serviceFlag = jsonObject.getString("serviceFlag");
                                    WorkOrderProduct.ProductTime productTime = new WorkOrderProduct.ProductTime();
                                    // Repair time: days stay a string, while hours, minutes and
                                    // seconds are read with getInt, which also accepts numbers
                                    // sent as text.
                                    productTime.ndays = jsonObject.getJSONObject("cal_total_repair_time").getString("no_days");
                                    productTime.nHours = jsonObject.getJSONObject("cal_total_repair_time").getInt("no_hrs");
                                    productTime.nMinutes = jsonObject.getJSONObject("cal_total_repair_time").getInt("no_min");
                                    productTime.seconds = jsonObject.getJSONObject("cal_total_repair_time").getInt("no_sec");
                                    woProduct.productTime = productTime;
                                    arrayProducts.add(woProduct);

                                    // The lists were cleared above, so inserting at i appends in
                                    // order.
                                    arrayProductId.add(i, woProduct.product_id);
                                    // Each pass adds the whole list so far to the set; duplicates
                                    // are absorbed by the set.
                                    hashSetProductId.addAll(arrayProductId);

                                    arrayProductName.add(i, woProduct.productName);
                                    hashSetProductName.addAll(arrayProductName);

                                    arraySerialNumber.add(i, woProduct.serial_number);
                                    hashSetSerialNumber.addAll(arraySerialNumber);

                                    arrayModelNumber.add(i, woProduct.model_number);
                                    hashSetModelNumber.addAll(arrayModelNumber);
                                }
                            } else {
                                Toast.makeText(getActivity(), jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // curLat and curLng are read when the reply arrives, so the adapter gets
                        // the last known position.
                        WorkOrderProductsAdapter woProductsAdapter = new WorkOrderProductsAdapter(getActivity(), arrayProducts, woId, userid, caseid, curLat, curLng);
                        recycleProducts.setAdapter(woProductsAdapter);
                        woProductsAdapter.notifyDataSetChanged();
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
     * Sends a start or pause for woId with the time, position and distance travelled, then applies
     * the reply. A pause banks the stopwatch, stops the publish timer, shows the server's travel
     * total and publishes a final position. A start runs the stopwatch, saves a fresh fix as the
     * origin that distance measures from, and begins the per-second publishes.
     */
    public void asyncStartPauseWorkOrder(String flag) {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Calendar calendar = Calendar.getInstance();
        // Both formatters use the device's default locale and time zone, unlike the ENGLISH
        // formatters used elsewhere in this class.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdftime = new SimpleDateFormat("HH:mm a");
        curDate = sdf.format(calendar.getTime());

        curTime = sdftime.format(calendar.getTime());
        try {
            // A pause sums the track recorded since the last start; a start clears the track so
            // the next pause measures only the new trip. If distance throws, distanceCal keeps its
            // previous value.
            if (flag.equals("pause")) {
                distanceCal = distance(latPubNubArrayList, longPubNubArrayList);
            } else {
                latPubNubArrayList.clear();
                longPubNubArrayList.clear();
                distanceCal = "0.0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every argument is encrypted separately, including the distance as text.
        final Call<CommonResponse> call = apiInterface.asyncStartPauseWorkOrder(ActBase.encrypt(woId), ActBase.encrypt(curDate), ActBase.encrypt(flag),
                ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(curTime), ActBase.encrypt(curLat), ActBase.encrypt(curLng)
                , ActBase.encrypt(distanceCal + ""));

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(decryptResponse);
                        Log.d("TAGworkorderTravelTracking: ", jsonObject.toString());

                        // workorderTravelTracking may be an array or an object. Only the array
                        // form is used; with the object form jsonArray stays null.
                        Object obj = jsonObject.get("workorderTravelTracking");
                        JSONArray jsonArray = null;
                        if (obj instanceof JSONArray) {
                            jsonArray = (JSONArray) obj;
                        } else if (obj instanceof JSONObject) {
                            JSONObject j2 = (JSONObject) obj;   // obj holds the json object
                        }

                        if (flag.equals("pause")) {
                            travelFlag = "0";
                            flagTimer = false;
                            // Banks the elapsed run into TimeBuff before the runnable is removed.
                            TimeBuff += MillisecondTime;
                            handler.removeCallbacks(runnable);
                            relStartWorkOrder.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                            txtStartWorkOrder.setText(R.string.strStartTravel);
                            // The pager adapter's emergency and location controls are static
                            // views; both the start and the pause path re-enable them.
                            WorkOrderPagerAdapter.txtEmergency.setEnabled(true);
                            WorkOrderPagerAdapter.txtEmergency.setClickable(true);
                            WorkOrderPagerAdapter.imgLocation.setEnabled(true);
                            WorkOrderPagerAdapter.imgLocation.setClickable(true);
                            // Clearing the model flag keeps the travel button's check and the
                            // restart on page change in step with the pause.
                            arrayWorkOrder.get(lastPos).travelFlag = "0";
                            // Cancelling stops the per-second publishes, and the cancelled Timer
                            // cannot take new tasks afterwards.
                            if (WorkOrderFragment.myTimer != null) {
                                WorkOrderFragment.myTimer.cancel();
                            }
                            if (jsonArray != null) {
                                Toast.makeText(getActivity(), jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                                String days = jsonArray.getJSONObject(0).getJSONObject("total_time").getString("no_days");
                                String hrs = jsonArray.getJSONObject(0).getJSONObject("total_time").getString("no_hrs");
                                String min = jsonArray.getJSONObject(0).getJSONObject("total_time").getString("no_min");
                                // no_sec is read as an int and the other parts as strings; English
                                // formatting pads each part to two digits.
                                int sec = jsonArray.getJSONObject(0).getJSONObject("total_time").getInt("no_sec");
                                if (App.sharePreference.getPref("language").equalsIgnoreCase("en")) {
                                    txtTotalTravel2.setText("" + String.format("%02d", Long.valueOf(days)) + ":"
                                            + String.format("%02d", Long.valueOf(hrs)) + ":"
                                            + String.format("%02d", Long.valueOf(min)) + ":"
                                            + String.format("%02d", Long.valueOf(sec)));
                                } else {
                                    txtTotalTravel2.setText("" + days + ":" + hrs + ":" + min + ":" + sec);
                                }
                            }
                            // This single publish carries flag "false", after the per-second ones
                            // that carried "true". With no client or no fix, a new client is
                            // created instead and nothing is published.
                            if (ably != null && curLat != null && curLat.length() > 0) {
                                JsonObject jsonObject1 = new JsonObject();
                                jsonObject1.addProperty("WOID", woId);
                                jsonObject1.addProperty("alt", "0.0");
                                jsonObject1.addProperty("TechnicianId", App.sharePreference.getPref("techId"));
                                jsonObject1.addProperty("Channel", App.sharePreference.getPref("channel"));
                                jsonObject1.addProperty("lat", curLat);
                                jsonObject1.addProperty("lng", curLng);
                                jsonObject1.addProperty("speed", "0.0");
                                jsonObject1.addProperty("flag", "false");
                                // The channel preference also serves as the message name.
                                channel.publish(App.sharePreference.getPref("channel"), jsonObject1);
                            } else {
                                try {
                                    ably = new AblyRealtime(App.sharePreference.getPref("AblyAPIKey"));
                                } catch (AblyException e3) {
                                    e3.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                            flagTimer = true;
                            relStartWorkOrder.setBackgroundColor(getActivity().getResources().getColor(R.color.blueDark));
                            // TimeBuff is not touched here; the click handler zeroed it before the
                            // request, so the stopwatch counts this trip from zero.
                            StartTime = SystemClock.uptimeMillis();
                            handler.postDelayed(runnable, 0);
                            txtStartWorkOrder.setText(R.string.strPauseTravel);
                            WorkOrderPagerAdapter.txtEmergency.setEnabled(true);
                            WorkOrderPagerAdapter.txtEmergency.setClickable(true);
                            WorkOrderPagerAdapter.imgLocation.setEnabled(true);
                            WorkOrderPagerAdapter.imgLocation.setClickable(true);
                            // The fix taken now is stored as originLatSharedPref and
                            // originLongSharedPref, the starting point distance measures from on
                            // pause. Without a GPSTracker fix, the previous origin stays.
                            tracker = new GPSTracker(getActivity());
                            if (tracker.canGetLocation()) {
                                curLat = String.valueOf(tracker.getLatitude());
                                curLng = String.valueOf(tracker.getLongitude());

                                App.sharePreference.setPref("originLatSharedPref", curLat);
                                App.sharePreference.setPref("originLongSharedPref", curLng);
                            }
                            // startTravelling sets flagTimer again and schedules the publish task
                            // on the Timer the click handler created.
                            startTravelling("1");
                        }
                        // Runs after both start and pause and reports the position to the server.
                        if (App.isInternetAvilable(getActivity())) {
                            asyncUpdateLocations();
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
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
     * Fetches invoices for the order from the shared endpoint with type "0"; estimates use "1". An
     * empty list, a missing body or any parse error clears the list by setting a null adapter.
     * Optional keys such as Technician_Mobile and Paid_Amount default to empty strings, and
     * customer_invoice_url is left unset when it is absent.
     */
    public void asyncWorkOrderInvoice(String string) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncWorkOrderInvoiceEstimate(ActBase.encrypt(string), ActBase.encrypt("0"));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONArray jsonArray = new JSONObject(decryptResponse).getJSONArray("Invoice List");
                        Log.d("InvoiceListArray: ", jsonArray.toString());
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // arrayInvoices is replaced only when the reply has entries; otherwise
                            // the previous list remains while the view is cleared.
                            arrayInvoices = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WorkOrderInvoice workOrderInvoice = new WorkOrderInvoice();
                                if (jsonArray.getJSONObject(i).has("invoice_id")) {
                                    workOrderInvoice.invoice_id = jsonArray.getJSONObject(i).getString("invoice_id");
                                } else {
                                    workOrderInvoice.invoice_id = "";
                                }
                                workOrderInvoice.invoice_no = jsonArray.getJSONObject(i).getString("invoice_no");
                                workOrderInvoice.work_order_id = jsonArray.getJSONObject(i).getString("work_order_id");
                                workOrderInvoice.case_no = jsonArray.getJSONObject(i).getString("case_no");
                                workOrderInvoice.owner = jsonArray.getJSONObject(i).getString("owner");
                                workOrderInvoice.mobile = jsonArray.getJSONObject(i).getString("mobile");
                                workOrderInvoice.location = jsonArray.getJSONObject(i).getString("location");
                                workOrderInvoice.invoice_date = jsonArray.getJSONObject(i).getString("invoice_date");
                                workOrderInvoice.description = jsonArray.getJSONObject(i).getString("description");
                                workOrderInvoice.Cash_Or_Credits = jsonArray.getJSONObject(i).getString("Cash_Or_Credits");
                                workOrderInvoice.Case_No = jsonArray.getJSONObject(i).getString("Case_No");
                                workOrderInvoice.Work_Order_No = jsonArray.getJSONObject(i).getString("Work_Order_No");
                                if (jsonArray.getJSONObject(i).has("customer_invoice_url")) {
                                    workOrderInvoice.customer_invoice_url = jsonArray.getJSONObject(i).getString("customer_invoice_url");
                                }
                                workOrderInvoice.Area = jsonArray.getJSONObject(i).getString("Area");
                                workOrderInvoice.Customer_Name = jsonArray.getJSONObject(i).getString("Customer_Name");
                                workOrderInvoice.Customer_Mobile = jsonArray.getJSONObject(i).getString("Customer_Mobile");
                                workOrderInvoice.Cost_Center = jsonArray.getJSONObject(i).getString("Cost_Center");
                                workOrderInvoice.Technician_Name = jsonArray.getJSONObject(i).getString("Technician_Name");
                                if (jsonArray.getJSONObject(i).has("Technician_Mobile")) {
                                    workOrderInvoice.Technician_Mobile = jsonArray.getJSONObject(i).getString("Technician_Mobile");
                                } else {
                                    workOrderInvoice.Technician_Mobile = "";
                                }
                                if (jsonArray.getJSONObject(i).has("Paid_Amount_Online")) {
                                    workOrderInvoice.Paid_Amount_Online = jsonArray.getJSONObject(i).getString("Paid_Amount_Online");
                                } else {
                                    workOrderInvoice.Paid_Amount_Online = "";
                                }
                                if (jsonArray.getJSONObject(i).has("Paid_Amount")) {
                                    workOrderInvoice.Paid_Amount = jsonArray.getJSONObject(i).getString("Paid_Amount");
                                } else {
                                    workOrderInvoice.Paid_Amount = "";
                                }
                                if (jsonArray.getJSONObject(i).has("Service_Location")) {
                                    workOrderInvoice.Service_Location = jsonArray.getJSONObject(i).getString("Service_Location");
                                } else {
                                    workOrderInvoice.Service_Location = "";
                                }
                                workOrderInvoice.Customer_Address = jsonArray.getJSONObject(i).getString("Customer_Address");
                                workOrderInvoice.Compliant = jsonArray.getJSONObject(i).getString("Compliant");
                                workOrderInvoice.Service_Department = jsonArray.getJSONObject(i).getString("Service_Department");
                                workOrderInvoice.Cheque_Cash_Recieved = jsonArray.getJSONObject(i).getString("Cheque_Cash_Recieved");
                                workOrderInvoice.post_to_oracle = jsonArray.getJSONObject(i).getString("post_to_oracle");
                                workOrderInvoice.X_Currency = jsonArray.getJSONObject(i).getString("X_Currency");
                                workOrderInvoice.Cheque_No = jsonArray.getJSONObject(i).getString("Cheque_No");
                                workOrderInvoice.Po_No = jsonArray.getJSONObject(i).getString("Po_No");
                                workOrderInvoice.invoicestatus = jsonArray.getJSONObject(i).getString("invoicestatus");
                                workOrderInvoice.status = jsonArray.getJSONObject(i).getString("status");
                                workOrderInvoice.message = jsonArray.getJSONObject(i).getString("message");
                                workOrderInvoice.success = jsonArray.getJSONObject(i).getString("success");
                                arrayInvoices.add(workOrderInvoice);
                                Log.d("ArrayInvoice:", arrayInvoices.toString());
                            }
                            GenerateInvoiceAdapter giAdapter = new GenerateInvoiceAdapter(getActivity(), arrayInvoices);
                            recycleInvoice.setAdapter(giAdapter);
                        } else {
                            recycleInvoice.setAdapter(null);
                        }
                    } else {
                        recycleInvoice.setAdapter(null);
                    }
                } catch (Exception e) {
                    // A parse error also clears the view instead of leaving the previous order's
                    // invoices on screen.
                    recycleInvoice.setAdapter(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Parses the same way as asyncWorkOrderInvoice but with type "1", filling arrayEstimates. It
     * reads neither X_Currency nor Paid_Amount_Online.
     */
    public void asyncWorkOrderEstimate(String string) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncWorkOrderInvoiceEstimate(ActBase.encrypt(string), ActBase.encrypt("1"));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONArray jsonArray = new JSONObject(decryptResponse).getJSONArray("Invoice List");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // arrayEstimates is replaced only when the reply has entries, and the
                            // tap handler indexes it.
                            arrayEstimates = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WorkOrderInvoice workOrderInvoice = new WorkOrderInvoice();
                                if (jsonArray.getJSONObject(i).has("invoice_id")) {
                                    workOrderInvoice.invoice_id = jsonArray.getJSONObject(i).getString("invoice_id");
                                } else {
                                    workOrderInvoice.invoice_id = "";
                                }
                                workOrderInvoice.invoice_no = jsonArray.getJSONObject(i).getString("invoice_no");
                                workOrderInvoice.work_order_id = jsonArray.getJSONObject(i).getString("work_order_id");
                                workOrderInvoice.case_no = jsonArray.getJSONObject(i).getString("case_no");
                                workOrderInvoice.owner = jsonArray.getJSONObject(i).getString("owner");
                                workOrderInvoice.mobile = jsonArray.getJSONObject(i).getString("mobile");
                                workOrderInvoice.location = jsonArray.getJSONObject(i).getString("location");
                                workOrderInvoice.invoice_date = jsonArray.getJSONObject(i).getString("invoice_date");
                                workOrderInvoice.description = jsonArray.getJSONObject(i).getString("description");
                                workOrderInvoice.Cash_Or_Credits = jsonArray.getJSONObject(i).getString("Cash_Or_Credits");
                                workOrderInvoice.Case_No = jsonArray.getJSONObject(i).getString("Case_No");
                                workOrderInvoice.Work_Order_No = jsonArray.getJSONObject(i).getString("Work_Order_No");
                                workOrderInvoice.Area = jsonArray.getJSONObject(i).getString("Area");
                                workOrderInvoice.Customer_Name = jsonArray.getJSONObject(i).getString("Customer_Name");
                                workOrderInvoice.Customer_Mobile = jsonArray.getJSONObject(i).getString("Customer_Mobile");
                                workOrderInvoice.Cost_Center = jsonArray.getJSONObject(i).getString("Cost_Center");
                                workOrderInvoice.Technician_Name = jsonArray.getJSONObject(i).getString("Technician_Name");
                                if (jsonArray.getJSONObject(i).has("customer_invoice_url")) {
                                    workOrderInvoice.customer_invoice_url = jsonArray.getJSONObject(i).getString("customer_invoice_url");
                                }
                                if (jsonArray.getJSONObject(i).has("Technician_Mobile")) {
                                    workOrderInvoice.Technician_Mobile = jsonArray.getJSONObject(i).getString("Technician_Mobile");
                                } else {
                                    workOrderInvoice.Technician_Mobile = "";
                                }
                                if (jsonArray.getJSONObject(i).has("Paid_Amount")) {
                                    workOrderInvoice.Paid_Amount = jsonArray.getJSONObject(i).getString("Paid_Amount");
                                } else {
                                    workOrderInvoice.Paid_Amount = "";
                                }
                                if (jsonArray.getJSONObject(i).has("Service_Location")) {
                                    workOrderInvoice.Service_Location = jsonArray.getJSONObject(i).getString("Service_Location");
                                } else {
                                    workOrderInvoice.Service_Location = "";
                                }
                                workOrderInvoice.Customer_Address = jsonArray.getJSONObject(i).getString("Customer_Address");
                                workOrderInvoice.Compliant = jsonArray.getJSONObject(i).getString("Compliant");
                                workOrderInvoice.Service_Department = jsonArray.getJSONObject(i).getString("Service_Department");
                                workOrderInvoice.Cheque_Cash_Recieved = jsonArray.getJSONObject(i).getString("Cheque_Cash_Recieved");
                                workOrderInvoice.post_to_oracle = jsonArray.getJSONObject(i).getString("post_to_oracle");
                                workOrderInvoice.Cheque_No = jsonArray.getJSONObject(i).getString("Cheque_No");
                                workOrderInvoice.Po_No = jsonArray.getJSONObject(i).getString("Po_No");
                                workOrderInvoice.invoicestatus = jsonArray.getJSONObject(i).getString("invoicestatus");
                                workOrderInvoice.status = jsonArray.getJSONObject(i).getString("status");
                                workOrderInvoice.message = jsonArray.getJSONObject(i).getString("message");
                                workOrderInvoice.success = jsonArray.getJSONObject(i).getString("success");
                                arrayEstimates.add(workOrderInvoice);
                                Log.d("ArrayEstimates:", arrayEstimates.toString());
                            }

                            GenerateEstimateAdapter giEstimatEtimateAdapter = new GenerateEstimateAdapter(getActivity(), arrayEstimates);
                            recycleEstimate.setAdapter(giEstimatEtimateAdapter);
                        } else {
                            recycleEstimate.setAdapter(null);
                        }
                    } else {
                        recycleEstimate.setAdapter(null);
                    }
                } catch (Exception e) {
                    recycleEstimate.setAdapter(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches technicians for the order's service_area, the techId and teamId preferences and
     * woId, then shows them in a menu anchored on the status button.
     */
    public void asyncGetTechnician() {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncGetTechnician(ActBase.encrypt(arrayWorkOrder.get(lastPos).service_area), ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(woId), ActBase.encrypt(App.sharePreference.getPref("teamId")));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(decryptResponse).getJSONObject("Technician List");
                        String status = jsonObject.getString("success");
                        if (status != null && status.length() > 0 && status.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("list_technician");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Names and service_team_id values share an index, which
                                // showPopupMenu uses as each item's id.
                                String[] techName = new String[jsonArray.length()];
                                final String[] techId = new String[jsonArray.length()];
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    techName[i] = jsonArray.getJSONObject(i).getString("emply_name");
                                    techId[i] = jsonArray.getJSONObject(i).getString("service_team_id");
                                }
                                showPopupMenu(txtSetWorkOrderStatus, techName, techId);
                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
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
     * Fetches the draft-invoice, posted-invoice and exit-status flags that dialogEmergency reads.
     * The request and the log use the woId field, and callers pass that same value as wId.
     */
    public void asyncWorkOrderInvoiceEmergencyExit(String wId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Log.d("EmergencyExitWO:", woId);
        final Call<CommonResponse> call = apiInterface.asyncWorkOrderInvoiceEmergencyExit(ActBase.encrypt(woId));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONArray jsonArray = new JSONObject(decryptResponse).getJSONArray("check_Work_Order_Invoice_On_Emergency_Exit");
                        Log.d("check_Work_Order_Invoice_On_Emergency_Exit: ", jsonArray.toString());
                        if (jsonArray != null && jsonArray.length() > 0) {
                            if (jsonArray.getJSONObject(0).getString("success").equals("1")) {
                                // With several entries, the last one's values are kept.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    strDraftInvoiceStatus = jsonArray.getJSONObject(i).getString("draftInvoice");
                                    strPostToOracleInvoiceStatus = jsonArray.getJSONObject(i).getString("postOracleInvoice");
                                    strEmergencyExitStatus = jsonArray.getJSONObject(i).getString("status");
                                }
                            } else {
                                // A reply without success "1" leaves the three flags as the
                                // previous fetch set them.
                                Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    recycleInvoice.setAdapter(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Inner, non-static handler, so it can write the fragment's curLat and curLng. Only LOCATION
     * messages are acted on, and their obj must be a Location; other what values are ignored.
     */
    class IncomingMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.i("TAG", "handleMessage..." + msg.toString());

            super.handleMessage(msg);

            switch (msg.what) {
                case LocationUpdatesService.LOCATION:
                    Location loc = (Location) msg.obj;
                    String result = DateFormat.getDateTimeInstance().format(new Date());
                    curLat = String.valueOf(loc.getLatitude());
                    curLng = String.valueOf(loc.getLongitude());
                    break;
            }
        }
    }

    /**
     * Item ids and order equal the array index, so item.getItemId() selects the matching entry of
     * techId. Choosing a technician sends the transfer when online.
     */
    private void showPopupMenu(View view, String[] techName, final String[] techId) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        for (int i = 0; i < techName.length; i++)
            popup.getMenu().add(Menu.NONE, i, i, techName[i]);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (App.isInternetAvilable(getActivity())) {
                    asyncTransferTechnician(techId[item.getItemId()]);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Reassigns woId to the chosen service team id. On success the order list and the notification
     * count reload.
     */
    public void asyncTransferTechnician(String techId) {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncTransferTechnician(ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(woId), ActBase.encrypt(techId));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(decryptResponse).getJSONObject("Assign Workorder");
                        String status = jsonObject.getString("success");
                        if (status != null && status.length() > 0 && status.equals("1")) {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            asyncWorkOrderListing();
                            asyncNotificationCount();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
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
     * Reports curLat and curLng for the techId preference. The reply's Update Technician object
     * also carries notification_count, which is stored in the NotificationCount preference
     * whatever success says.
     */
    public void asyncUpdateLocations() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncUpdateLocation(ActBase.encrypt(curLat), ActBase.encrypt(curLng), ActBase.encrypt(App.sharePreference.getPref("techId")));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        if (decryptResponse != null && decryptResponse.length() > 0) {
                            JSONObject jsonObject = new JSONObject(decryptResponse).getJSONObject("Update Technician");
                            Log.d("TECHIDResFromLogin: ", jsonObject.toString());
                            if (jsonObject != null && jsonObject.length() > 0) {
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
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Comment dialog for a status change. Done clears flagStatus and, when online, sends the
     * change: Transfer To goes straight through and also fetches technicians for the transfer
     * menu, while Resolved and every other status first ask for confirmation. Cancel closes the
     * dialog, hides the keyboard and clears flagStatus.
     */
    public void dialogComment(final String status, final String curDate) {

        // Uses a translucent theme without a title bar, with the black_trans2 colour as the window
        // background.
        final Dialog dialogComment = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialogComment.setContentView(R.layout.dialog_comment);
        dialogComment.getWindow().setBackgroundDrawableResource(R.color.black_trans2);
        dialogComment.getWindow().getDecorView().bringToFront();
        dialogComment.getWindow().getDecorView().invalidate();

        TextView txtCommentTitle = (TextView) dialogComment.findViewById(R.id.txtCommentTitle);
        App.fonts.textFontRegular(txtCommentTitle);
        txtCommentTitle.setText(getActivity().getResources().getString(R.string.strComment) + " (WO-" + woId + ") - ");

        TextView txtStatusName = (TextView) dialogComment.findViewById(R.id.txtStatusName);
        App.fonts.textFontRegular(txtStatusName);
        txtStatusName.setText(status);

        // Resolved is the only status given its own colour.
        if (status.equalsIgnoreCase("Resolved")) {
            txtStatusName.setTextColor(getActivity().getResources().getColor(R.color.blueDark));
        }

        TextView txtCancel = (TextView) dialogComment.findViewById(R.id.txtCancel);
        App.fonts.textFontRegular(txtCancel);

        TextView txtDone = (TextView) dialogComment.findViewById(R.id.txtDone);
        App.fonts.textFontRegular(txtDone);

        final EditText etComment = (EditText) dialogComment.findViewById(R.id.etComment);
        App.fonts.editFontRegular(etComment);
        // Typed text passes through the filter from App.commonFilterText.
        etComment.setFilters(new InputFilter[]{App.commonFilterText()});

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogComment.dismiss();
                App.hideSoftKeyboard(getActivity());
                flagStatus = false;
            }
        });
        RecyclerView recycleComments = (RecyclerView) dialogComment.findViewById(R.id.recycleComments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleComments.setLayoutManager(layoutManager);

        // Earlier comments are shown only if asyncStatusComments has already filled arrayComments;
        // the list is not refreshed if they arrive after the dialog opens.
        if (arrayComments != null && arrayComments.size() > 0) {
            WorkOrderCommentsAdapter woCommentsAdapter = new WorkOrderCommentsAdapter(getActivity(), arrayComments);
            recycleComments.setAdapter(woCommentsAdapter);
        }

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is trimmed, and an empty comment is still sent.
                final String comments = etComment.getText().toString().trim();
                flagStatus = false;
                if (App.isInternetAvilable(getActivity())) {
                    App.hideSoftKeyboard(getActivity());
                    // Transfer To sends the status update and the technician request together.
                    // Both use the shared progress dialog, and the transfer menu appears when the
                    // technician list arrives.
                    if (status.equalsIgnoreCase("Transfer To")) {
                        dialogComment.dismiss();
                        App.hideSoftKeyboard(getActivity());
                        asyncUpdateWorkOrderStatus(woId, statusId, curDate, status, comments);
                        asyncGetTechnician();
                    } else {
                        if (status.equalsIgnoreCase("Resolved")) {
                            // Resolved has its own confirmation text; on yes, the update removes
                            // the order from the pager if the server accepts it.
                            new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert)
                                    .setTitle("Confirm")
                                    .setMessage("Are you sure you want to make the work order status as Resolved?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            dialogComment.dismiss();
                                            App.hideSoftKeyboard(getActivity());
                                            asyncUpdateWorkOrderStatus(woId, statusId, curDate, status, comments);
                                        }
                                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            // Any other status names itself in the confirmation text.
                            new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert)
                                    .setTitle("Confirm")
                                    .setMessage("Are you sure you want to make the work order status as (" + status + ") ?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            dialogComment.dismiss();
                                            App.hideSoftKeyboard(getActivity());
                                            asyncUpdateWorkOrderStatus(woId, statusId, curDate, status, comments);
                                        }
                                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    flagStatus = false;
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                }
            }
        });


        dialogComment.show();
    }

    /**
     * Fetches earlier comments on woId into arrayComments. The list is replaced only when the
     * reply holds at least one comment; otherwise the list from the last fetch stays.
     */
    public void asyncStatusComments() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncStatusComments(ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(woId));

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        if (decryptResponse != null && decryptResponse.length() > 0) {
                            JSONArray jsonArray = new JSONObject(decryptResponse).getJSONArray("WO Status Comments");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                arrayComments = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    arrayComments.add(jsonArray.getJSONObject(i).getString("comment"));
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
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
     * Only "1" has an effect: the button turns blueDark, flagIsRestrictedArea is set, and a task
     * that publishes the position every second is scheduled on myTimer. Any other value changes
     * nothing; turning the stint off is handled by asyncInRestrictedArea.
     */
    public void setRestrictedAreaFlag(String flag) {
        if (flag != null && flag.length() > 0 && flag.equals("1")) {
            btnRestrictedArea.setBackgroundColor(getActivity().getResources().getColor(R.color.blueDark));
            flagIsRestrictedArea = true;
            // Publish the current position every second while in the restricted area
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A delay of zero and a 1000 ms period make the first publish happen at once.
                    // The extra thread only calls schedule, which returns immediately; the task
                    // itself runs on the Timer's own thread.
                    myTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The fragment may be detached between ticks. This check avoids
                            // calling runOnUiThread on null, and the second check repeats it on
                            // the main thread, where the work happens.
                            if (getActivity() == null) {
                                return;
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Publishes only once a fix exists. A tick without a fix, or
                                    // without a client, records nothing, and its else branch
                                    // creates a new client.
                                    if (ably != null && curLat != null && curLat.length() > 0) {
                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("WOID", woId);
                                        jsonObject.addProperty("alt", "0.0");
                                        jsonObject.addProperty("TechnicianId", App.sharePreference.getPref("techId"));
                                        jsonObject.addProperty("Channel", App.sharePreference.getPref("channel"));
                                        jsonObject.addProperty("lat", curLat);
                                        jsonObject.addProperty("lng", curLng);
                                        jsonObject.addProperty("speed", "0.0");
                                        jsonObject.addProperty("flag", "true");
                                        try {
                                            // A publish error is printed and the point is still
                                            // recorded.
                                            channel.publish(App.sharePreference.getPref("channel"), jsonObject);
                                        } catch (AblyException e) {
                                            e.printStackTrace();
                                        }
                                        // Both coordinates are appended together, keeping the two
                                        // lists the same length, which distance relies on.
                                        latPubNubArrayList.add(Double.valueOf(curLat));
                                        longPubNubArrayList.add(Double.valueOf(curLng));
                                    } else {
                                        try {
                                            ably = new AblyRealtime(App.sharePreference.getPref("AblyAPIKey"));
                                        } catch (AblyException e3) {
                                            e3.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                }
            }).start();
        }
    }

    /**
     * The travel counterpart of setRestrictedAreaFlag. For "1" it turns the travel button blueDark
     * with the pause label, sets flagTimer and schedules the same per-second publish on myTimer.
     * Other values do nothing; pausing is handled by asyncStartPauseWorkOrder.
     */
    public void startTravelling(String flag) {
        if (flag != null && flag.length() > 0 && flag.equals("1")) {
            relStartWorkOrder.setBackgroundColor(getActivity().getResources().getColor(R.color.blueDark));
            txtStartWorkOrder.setText(R.string.strPauseTravel);
            flagTimer = true;
            // Publish the current position every second while travelling
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // The running updates carry flag "true"; the pause path sends
                                    // "false" once.
                                    if (ably != null && curLat != null && curLat.length() > 0) {
                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("WOID", woId);
                                        jsonObject.addProperty("alt", "0.0");
                                        jsonObject.addProperty("TechnicianId", App.sharePreference.getPref("techId"));
                                        jsonObject.addProperty("Channel", App.sharePreference.getPref("channel"));
                                        jsonObject.addProperty("lat", curLat);
                                        jsonObject.addProperty("lng", curLng);
                                        jsonObject.addProperty("speed", "0.0");
                                        jsonObject.addProperty("flag", "true");
                                        try {
                                            channel.publish(App.sharePreference.getPref("channel"), jsonObject);
                                        } catch (AblyException e) {
                                            e.printStackTrace();
                                        }
                                        // Points recorded here are summed by distance when travel
                                        // is paused.
                                        latPubNubArrayList.add(Double.valueOf(curLat));
                                        longPubNubArrayList.add(Double.valueOf(curLng));
                                    } else {
                                        try {
                                            ably = new AblyRealtime(App.sharePreference.getPref("AblyAPIKey"));
                                        } catch (AblyException e3) {
                                            e3.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                }
            }).start();
        }
    }

    /**
     * Dismisses without letting any exception escape, for example when the dialog's window is no
     * longer attached because the activity finished before a reply arrived.
     */
    public void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (final Exception e) {
            // Do nothing.
        }
    }

    /**
     * When the fragment detaches, asks the realtime client to connect, provided the client was
     * created.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (ably != null) {
            ably.connection.connect();
        }
    }

    // Sums the great-circle distance in km over the recorded track, starting at the saved origin
    private String distance(ArrayList<Double> latPubNubArrayList, ArrayList<Double> longPubNubArrayList) {
        // Returns an empty string when the track is empty or every point equals the origin,
        // because distanceText is set only when a step is measured.
        String distanceText = "";
        ArrayList<String> distanceArrayList, durationArrayList;
        distanceArrayList = new ArrayList<>();
        durationArrayList = new ArrayList<>();
        String orginLatStr = App.sharePreference.getPref("originLatSharedPref");
        String orginLongStr = App.sharePreference.getPref("originLongSharedPref");
        // The origin comes from the preferences written when travel started. A value that is not a
        // number makes parseDouble throw, and the caller catches it.
        double lat1 = Double.parseDouble(orginLatStr);
        double lon1 = Double.parseDouble(orginLongStr);
        double tempDist = 0;

        // Walks the track in recording order; both lists must have the same length.
        for (int k = 0; k < latPubNubArrayList.size(); k++) {
            double lat2 = latPubNubArrayList.get(k);
            double lon2 = longPubNubArrayList.get(k);
            // A point equal to the current one adds nothing and leaves the current point
            // unchanged.
            if ((lat1 == lat2) && (lon1 == lon2)) {

            } else {
                // Spherical law of cosines: the central angle between the two points is the acos
                // of this sum. Example: from (0, 0) to (0, 1) the sum is cos 1°, the angle is 1°,
                // 60 * 1.1515 gives 69.09 statute miles, and multiplying by 1.609344 gives about
                // 111.19 km.
                double theta = lon1 - lon2;
                double dist = Math.sin(deg2rad(lat1))
                        * Math.sin(deg2rad(lat2))
                        + Math.cos(deg2rad(lat1))
                        * Math.cos(deg2rad(lat2))
                        * Math.cos(deg2rad(theta));
                // Math.acos returns NaN when rounding pushes the sum just past 1, which can happen
                // for nearly identical points; such a result is reported as 0.0 below.
                dist = Math.acos(dist);
                dist = rad2deg(dist);
                dist = dist * 60 * 1.1515;
                dist = dist * 1.609344;

                tempDist = tempDist + (dist);
                distanceText = Double.toString(tempDist);
                // Each step measures from the previously recorded point, so the result is the
                // length of the path rather than the straight line from the origin.
                lat1 = lat2;
                lon1 = lon2;
                if (distanceText.equals("NaN")) {
                    distanceText = String.valueOf(0.0);
                }
            }
        }

        return distanceText;
    }

    /**
     * Degrees to radians: 180 becomes π.
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Radians to degrees: π becomes 180.
     */
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Provider changes are ignored; only onLocationChanged updates the position.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Pager adapter callback carrying the page's position; opens the emergency-exit dialog for
     * that order.
     */
    @Override
    public void onItemEmergencyButtonClick(int position) {
        dialogEmergency(arrayWorkOrder.get(position).work_order_id);
    }

    /**
     * Pager adapter callback for the map image; opens the chooser for directions or a location
     * update.
     */
    @Override
    public void onItemMapImageButtonClick(int position) {
        dialogUpdateLocation(arrayWorkOrder.get(position).work_order_id);
    }

    /**
     * Offers three choices: in-app directions through ActDrivingDirection, a Google Maps
     * directions URL from the current position to the customer, or an update of the customer
     * location. All three act on the order at lastPos.
     */
    public void dialogUpdateLocation(final String woId) {

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme);
        mBuilder.setTitle("Alert!");
        mBuilder.setMessage("Select map to get driving directions")
                .setCancelable(true)
                .setPositiveButton("Open in Maps", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent i = new Intent(getActivity(), ActDrivingDirection.class);
                        i.putExtra("lat", arrayWorkOrder.get(lastPos).customer_loc_lat);
                        i.putExtra("lng", arrayWorkOrder.get(lastPos).customer_loc_lng);
                        getActivity().startActivity(i);
                    }
                })
                .setNegativeButton("Open Using Google Maps Direction", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        String originLatLng = curLat + "," + curLng;
                        Log.d("MYLocation: ", originLatLng);
                        String desLatLng = arrayWorkOrder.get(lastPos).customer_loc_lat + "," + arrayWorkOrder.get(lastPos).customer_loc_lng;
                        // saddr and daddr carry the start and destination as "lat,lng";
                        // ACTION_VIEW hands the URL to whichever app handles it.
                        String uri = "http://maps.google.com/maps?" + "saddr=" + originLatLng + "&daddr=" + desLatLng + "&lang=en&hl=en";
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        getActivity().startActivity(intent);

                    }
                })
                .setNeutralButton("Update Location", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // UpdateLocationDialog receives lastPos, the currently selected order.
                        UpdateLocationDialog(lastPos);
                    }
                });

        AlertDialog alert = mBuilder.create();
        alert.show();
        // An AlertDialog's buttons exist only after show, so their colours are set afterwards.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat
                .getColor(getActivity(), R.color.red));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat
                .getColor(getActivity(), R.color.red));
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat
                .getColor(getActivity(), R.color.red));
    }

    /**
     * Asks for confirmation, then opens ActMap with the current position for request code 100;
     * onActivityResult handles the point ActMap returns. The address extra is the latitude and
     * longitude strings joined with nothing between them.
     */
    private void UpdateLocationDialog(final int pos) {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme);
        mBuilder.setTitle("Alert!");
        mBuilder.setMessage("Do you really wants to Update the Location...?")
                .setCancelable(true)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                        Intent i = new Intent(getActivity(), ActMap.class);
                        i.putExtra("latitude", curLat);
                        i.putExtra("longitude", curLng);
                        i.putExtra("address", curLat + curLng);
                        startActivityForResult(i, 100);
                    }
                })
                .setNeutralButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = mBuilder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat
                .getColor(getActivity(), R.color.red));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat
                .getColor(getActivity(), R.color.red));
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat
                .getColor(getActivity(), R.color.red));
    }

    /**
     * Sends the picked point together with the order's id, sub_operating_unit, service_type and
     * product_type. The curLat and curLng parameters shadow the fields, but onActivityResult has
     * already copied the same values into the fields, so the log shows them too.
     */
    private void asyncUpdateTechnicianLocation(int pos, String curLat, String curLng) {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncUpdateTechLocation(ActBase.encrypt(arrayWorkOrder.get(pos).work_order_id),
                ActBase.encrypt(curLat), ActBase.encrypt(curLng), ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(arrayWorkOrder.get(pos).sub_operating_unit), ActBase.encrypt(arrayWorkOrder.get(pos).service_type),
                ActBase.encrypt(arrayWorkOrder.get(pos).product_type));
        Log.d("ResponseUpdateTechLoc", "WoID:" + arrayWorkOrder.get(pos).work_order_id + " ,Latitude:" + this.curLat + ", Longitude: " + this.curLng + ", TechID: " + App.sharePreference.getPref("techId") +
                ", SubOperatingUnit: " + arrayWorkOrder.get(pos).sub_operating_unit + ", ServiceType: " + arrayWorkOrder.get(pos).service_type +
                ", ProductType: " + arrayWorkOrder.get(pos).product_type);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(decryptResponse);
                        Log.d("ResponseUpdateTech", jsonObject.toString());
                        // A reply with a non-empty address_update object opens an alert. Its OK
                        // reloads the list and resets the travel button and stopwatch as a pause
                        // does.
                        JSONObject jsonLogin = jsonObject.getJSONObject("address_update");
                        if (jsonLogin != null && jsonLogin.length() > 0) {
                            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme);
                            mBuilder.setTitle("Alert!");
                            mBuilder.setMessage(jsonLogin.getString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int who) {
                                            dialog.dismiss();
                                            asyncWorkOrderListing();
                                            travelFlag = "0";
                                            flagTimer = false;
                                            TimeBuff += MillisecondTime;
                                            handler.removeCallbacks(runnable);
                                            relStartWorkOrder.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                                            txtStartWorkOrder.setText(R.string.strStartTravel);
                                            WorkOrderPagerAdapter.txtEmergency.setEnabled(true);
                                            WorkOrderPagerAdapter.txtEmergency.setClickable(true);
                                            WorkOrderPagerAdapter.imgLocation.setEnabled(true);
                                            WorkOrderPagerAdapter.imgLocation.setClickable(true);
                                        }
                                    });

                            AlertDialog dialog = mBuilder.create();
                            dialog.show();
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat
                                    .getColor(getActivity(), R.color.red));
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.msgData), Toast.LENGTH_LONG).show();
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
     * Emergency exit: a description is required, followed by a confirmation. When online, a draft
     * invoice or a posted invoice, as flagged by asyncWorkOrderInvoiceEmergencyExit, stops the
     * exit with an explanation; otherwise the order is unassigned and the travel button and
     * stopwatch are reset as on a pause.
     */
    public void dialogEmergency(final String id) {
        dialogEmergency = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialogEmergency.setContentView(R.layout.dialog_emergency);

        TextView txtDescNote = (TextView) dialogEmergency.findViewById(R.id.txtDescNote);
        App.fonts.textFontRegular(txtDescNote);

        TextView txtCancel = (TextView) dialogEmergency.findViewById(R.id.txtCancel);
        App.fonts.textFontRegular(txtCancel);

        TextView txtDone = (TextView) dialogEmergency.findViewById(R.id.txtDone);
        App.fonts.textFontRegular(txtDone);

        final EditText etDesc = (EditText) dialogEmergency.findViewById(R.id.etDescription);
        App.fonts.editFontRegular(etDesc);
        etDesc.setFilters(new InputFilter[]{App.commonFilterText()});

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEmergency.dismiss();
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // desc is trimmed, so a description of only whitespace counts as empty.
                desc = etDesc.getText().toString().trim();

                if (desc == null || desc.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter descrption.", Toast.LENGTH_SHORT).show();
                } else {
                    android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme);
                    mBuilder.setTitle(R.string.strAlert);
                    mBuilder.setMessage(R.string.msgExit)
                            .setCancelable(false)
                            .setPositiveButton(R.string.strYes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (App.isInternetAvilable(getActivity())) {
                                        // The draft flag is checked first, so when both flags are
                                        // "1" only the draft message shows. Any value other than
                                        // "1", including null when the flags were never fetched,
                                        // lets the exit go ahead.
                                        if ("1".equals(strDraftInvoiceStatus)) {
                                            android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(getActivity());
                                            mBuilder.setTitle(R.string.strAlert);
                                            mBuilder.setMessage(R.string.msgDraftEmergency)
                                                    .setCancelable(false)
                                                    .setPositiveButton(R.string.strOk, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int who) {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                            AlertDialog alert = mBuilder.create();
                                            alert.show();
                                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat
                                                    .getColor(getActivity(), R.color.blue));
                                        } else if ("1".equals(strPostToOracleInvoiceStatus)) {
                                            android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(getActivity());
                                            mBuilder.setTitle(R.string.strAlert);
                                            mBuilder.setMessage(R.string.msgPostToOracleEmergency)
                                                    .setCancelable(false)
                                                    .setPositiveButton(R.string.strOk, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int who) {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                            AlertDialog alert = mBuilder.create();
                                            alert.show();
                                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat
                                                    .getColor(getActivity(), R.color.red));
                                        } else {
                                            // The unassign request is sent and the local travel
                                            // state is reset right away, without waiting for the
                                            // reply.
                                            asyncUnAssignWorkOrder(id, desc);
                                            travelFlag = "0";
                                            flagTimer = false;
                                            TimeBuff += MillisecondTime;
                                            handler.removeCallbacks(runnable);
                                            relStartWorkOrder.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                                            txtStartWorkOrder.setText(R.string.strStartTravel);
                                            WorkOrderPagerAdapter.txtEmergency.setEnabled(true);
                                            WorkOrderPagerAdapter.txtEmergency.setClickable(true);
                                            WorkOrderPagerAdapter.imgLocation.setEnabled(true);
                                            WorkOrderPagerAdapter.imgLocation.setClickable(true);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
                                    }
                                    dialog.dismiss();
                                }
                            }).setNeutralButton(R.string.strNoo, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = mBuilder.create();
                    alert.show();
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat
                            .getColor(getActivity(), R.color.red));
                    alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat
                            .getColor(getActivity(), R.color.red));
                }
            }
        });
        dialogEmergency.show();
    }

    /**
     * Sends the unassign request with the description. Success dismisses the emergency dialog and
     * shows the server's message, whose OK reloads the list; a reply without success "1" toasts
     * the message and also dismisses the dialog. A failed call only toasts, leaving the dialog
     * open.
     */
    public void asyncUnAssignWorkOrder(final String woId, final String desc) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncUnAssignWorkOrder(ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(woId), ActBase.encrypt(desc));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(decryptResponse).getJSONObject("unAssignTechnicianWorkoder");
                        String status = jsonObject.getString("success");
                        if (status != null && status.length() > 0 && status.equals("1")) {

                            dialogEmergency.dismiss();
                            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme);
                            mBuilder.setTitle("Alert!");
                            mBuilder.setMessage(jsonObject.getString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int who) {
                                            dialog.dismiss();
                                            asyncWorkOrderListing();
                                        }
                                    });
                            AlertDialog dialog = mBuilder.create();
                            dialog.show();
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat
                                    .getColor(getActivity(), R.color.red));
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            dialogEmergency.dismiss();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Places a marker on the current position and animates the camera to it at zoom 20 when a
     * position is known; with empty coordinates the map keeps its default view.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (curLat != null && curLng != null && curLat.length() > 0 && curLng.length() > 0) {
            mMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(curLat), Double.valueOf(curLng))));

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.valueOf(curLat), Double.valueOf(curLng))).zoom(20).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Pager adapter callback for the update button; sends the order's current project_name.
     */
    @Override
    public void onItemUpdateButtonClick(int position) {
        asyncUpdateProjectName(arrayWorkOrder.get(position).work_order_id, arrayWorkOrder.get(position).project_name);
    }

    /**
     * Saves the project name for the order and reloads the list on success, so the pager shows the
     * value the server stores.
     */
    public void asyncUpdateProjectName(String work_order_id, String project_name) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<CommonResponse> call = apiInterface.asyncUpdateProjectName(ActBase.encrypt(work_order_id), ActBase.encrypt(project_name));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(decryptResponse).getJSONObject("Work_Order_Project_Name_Update");
                        String status = jsonObject.getString("success");
                        if (status != null && status.length() > 0 && status.equals("1")) {
                            asyncWorkOrderListing();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for fine location with REQUEST_PERMISSIONS_REQUEST_CODE. Both branches make the same
     * request and differ only in what they log.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.i("TAG", "Displaying permission rationale to provide additional context.");

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            Log.i("TAG", "Requesting permission");
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Handles only this fragment's request code. An empty result or a denial finishes the host
     * activity, and a grant starts LocationUpdatesService with the messenger, as Initialization
     * does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("TAG", "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i("TAG", "User interaction was cancelled.");
                getActivity().finish();
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                Intent intent = new Intent(getActivity(), LocationUpdatesService.class);
                intent.putExtra(MESSENGER_INTENT_KEY, new Messenger(mHandler));
                getActivity().startService(intent);

            } else {
                // Permission denied.
                getActivity().finish();
            }
        }
    }

    /**
     * Handles the point ActMap returns for request 100: it replaces curLat and curLng and sends
     * them for the order at lastPos. The result code is not checked, so any result that carries
     * data is sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 100) && (data != null)) {

            String latAddress = data.getStringExtra("latitude");
            curLat = latAddress;
            curLng = data.getStringExtra("longitude");
            String longAddress = curLng;
            asyncUpdateTechnicianLocation(lastPos, curLat, curLng);
            Log.d("Address==>", data.getStringExtra("address") + "==>>" + latAddress + "==>>" + longAddress);
        }
    }

    /**
     * Sends ON or OFF for the order at lastPos with the current position. OFF resets the button,
     * the flags and the model flag, banks the stopwatch and cancels myTimer. ON shows the message,
     * sets the flag, starts the stopwatch and begins the per-second publishes through
     * setRestrictedAreaFlag.
     */
    private void asyncInRestrictedArea(String flag) {
        dialog.show();
        Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class)
                .asyncRestrictedArea(ActBase.encrypt(App.sharePreference.getPref("techId")),
                        ActBase.encrypt(arrayWorkOrder.get(lastPos).work_order_id),
                        ActBase.encrypt(curLat), ActBase.encrypt(curLng), ActBase.encrypt(flag));
        Log.d("RestrictedArea:", "WoID:" + arrayWorkOrder.get(lastPos).work_order_id + " ,Latitude:" + this.curLat + ", Longitude: "
                + this.curLng + ", TechID: " + App.sharePreference.getPref("techId") + ", Flag: " + flag);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String decryptResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(decryptResponse);
                        Log.d("ResponseRestrictedArea", jsonObject.toString());
                        // Moving_Into_Restricted_Area is read with getJSONObject, which throws
                        // when the key is missing, so neither branch runs and only the dialog is
                        // dismissed.
                        JSONObject jsonLogin = jsonObject.getJSONObject("Moving_Into_Restricted_Area");

                        // flag is a parameter read inside the callback; it must stay effectively
                        // final for the anonymous class to capture it.
                        if (flag.equals("OFF")) {
                            btnRestrictedArea.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                            restrictedFlag = "0";
                            flagIsRestrictedArea = false;
                            TimeBuff += MillisecondTime;
                            handler.removeCallbacks(runnable);
                            // Clearing the model flag stops the page-change handler from resuming
                            // the stint for this order.
                            arrayWorkOrder.get(lastPos).restrictedFlag = "0";

                            if (WorkOrderFragment.myTimer != null) {
                                WorkOrderFragment.myTimer.cancel();
                            }

                            if (jsonLogin != null && jsonLogin.length() > 0) {
                                Toast.makeText(getActivity(), jsonLogin.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), jsonLogin.getString("message"), Toast.LENGTH_LONG).show();
                            // ON leaves the model's restrictedFlag unchanged, which is why the
                            // toggle also checks flagIsRestrictedArea.
                            flagIsRestrictedArea = true;
                            btnRestrictedArea.setBackgroundColor(getActivity().getResources().getColor(R.color.blueDark));
                            StartTime = SystemClock.uptimeMillis();
                            handler.postDelayed(runnable, 0);
                            // setRestrictedAreaFlag schedules on the Timer the click handler
                            // created, since the previous Timer may have been cancelled.
                            setRestrictedAreaFlag("1");
                        }

                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.msgData), Toast.LENGTH_LONG).show();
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
}
