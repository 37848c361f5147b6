/*
 * Loads the technician's cases for the current date and shows them as pages of one ViewPager with
 * a circle indicator. A second ViewPager shows the work orders of the case on the selected page.
 * onCreateView finds the views and, when a network is available, starts the request;
 * onActivityCreated then attaches a page-change listener to the indicator that swaps the second
 * pager's adapter. The listener reads arrayCases, which only a successful response fills, so it
 * does nothing before that. Both pagers and the indicator start invisible and are revealed only
 * after the first pager has data.
 */
package com.ellalia.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.viewpagerindicator.CirclePageIndicator;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.CasesPagerAdapter1;
import com.ellalia.adapter.CasesPagerAdapter2;
import com.ellalia.model.Case;
import com.ellalia.model.CommonResponse;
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

public class CasesFragment extends Fragment {

    View view;
    ProgressDialog dialog;
    ConstraintLayout constraintLayout;
    ViewPager mViewPager;
    ViewPager mViewPager2;
    CirclePageIndicator indicator;
    TextView txtWorkOrders;
    /**
     * Filled by the response callback and read by the page listener; an index here is a page
     * position in mViewPager.
     */
    ArrayList<Case.GetCasesWrokorder> arrayCases;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment marks itself as not visible to the user at creation; the override below
        // only forwards to the superclass.
        setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cases, container, false);
        // view is assigned first because Initialization finds every child through it.
        Initialization();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener goes on the indicator, not the pager. Once setViewPager links the two,
        // CirclePageIndicator forwards the pager's page events to this listener.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }
            @Override
            public void onPageSelected(int position) {
                // The position indexes arrayCases, so page 2 shows the work orders of the third
                // case.
                if (arrayCases != null && arrayCases.size() > 0) {
                    // workorders is assigned only when a case's JSON array is non-empty, so for a
                    // case without work orders this reads whatever the field held when the object
                    // was created.
                    ArrayList<Case.Workorders> Workorders = (ArrayList<Case.Workorders>) arrayCases.get(position).workorders;
                    CasesPagerAdapter2 mAdapter2 = new CasesPagerAdapter2(getActivity(), Workorders);
                    mViewPager2.setAdapter(mAdapter2);
                    mViewPager2.setVisibility(View.VISIBLE);
                    mViewPager2.requestFocus();
                    mViewPager2.requestLayout();
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) { }
        });
    }
    public void Initialization(){

        //-- Custom Progress Dialog ---//
        dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        //-- Get Constraint Layout Id ---//
        constraintLayout = view.findViewById(R.id.mainConstraint);

        //-- Get ViewPagerIndicator Id ---//
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // INVISIBLE rather than GONE keeps the space laid out while the request runs.
        indicator.setVisibility(View.INVISIBLE);

        //-- Get TextView Id ---//
        txtWorkOrders = (TextView)view.findViewById(R.id.txtWorkOrders);
        App.fonts.textFontRegular(txtWorkOrders);

        //-- Get ViewPager Id ---//
        mViewPager = (ViewPager)view.findViewById(R.id.pager);
        mViewPager.setVisibility(View.INVISIBLE);

        //-- Get ViewPager2 Id ---//
        mViewPager2 = (ViewPager)view.findViewById(R.id.pager2);
        mViewPager2.setVisibility(View.INVISIBLE);

        //-- Get Cases Details ---//
        if (App.isInternetAvilable(getActivity())){
            asyncGetCases();
        }else {
            Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork),Toast.LENGTH_LONG).show();
        }
    }

    public void asyncGetCases() {
        // Shown before the request and dismissed in both callbacks below.
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Calendar calendar = Calendar.getInstance();
        // The English locale keeps the date in Latin digits as year-month-day, whatever the device
        // language.
        String date = new SimpleDateFormat("yyyy-MM-dd", new Locale("en")).format(calendar.getTime());
        // Sends the stored techId preference and the date, each passed through ActBase.encrypt.
        Call<CommonResponse> call = apiService.asyncGetCases(
                ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(date));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                CasesPagerAdapter1 mAdapter1;
                CasesPagerAdapter2 mAdapter2;
                try {
                    if(response.body() != null) {
                        // Only the first ZEDResponse element is used; its decrypted text must be a
                        // JSON object holding "getCasesWrokorder".
                        String token = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject ojb = new JSONObject(token);
                        JSONArray arrayGetcases = ojb.getJSONArray("getCasesWrokorder");
                        // An empty array shows nothing at all: no message, and the views stay
                        // invisible.
                        if(arrayGetcases != null && arrayGetcases.length()>0){
                            String success = arrayGetcases.getJSONObject(0).getString("success");
                            // The success flag is read only from the first element, so that one
                            // flag decides the outcome for the whole list.
                            if (success != null && success.length()>0 && success.equals("1")){
                                // Cases Details List
                                arrayCases = new ArrayList<>();
                                for (int i = 0; i < arrayGetcases.length(); i++){
                                    Case.GetCasesWrokorder getcases = new Case.GetCasesWrokorder();
                                    getcases.case_id = arrayGetcases.getJSONObject(i).getString("case_id");
                                    getcases.case_no = arrayGetcases.getJSONObject(i).getString("case_no");
                                    getcases.priority = arrayGetcases.getJSONObject(i).getString("priority");
                                    getcases.status = arrayGetcases.getJSONObject(i).getString("status");
                                    getcases.caseType = arrayGetcases.getJSONObject(i).getString("caseType");
                                    getcases.case_reason = arrayGetcases.getJSONObject(i).getString("case_reason");
                                    getcases.cname = arrayGetcases.getJSONObject(i).getString("cname");
                                    getcases.success = arrayGetcases.getJSONObject(i).getString("success");

                                    // getJSONArray throws if a case has no "workorders" key, and
                                    // the catch below then ends the whole parse.
                                    JSONArray workorderArray = arrayGetcases.getJSONObject(i).getJSONArray("workorders");
                                    if (workorderArray != null && workorderArray.length()>0){
                                        ArrayList<Case.Workorders> workorder = new ArrayList<>();
                                        for (int j = 0; j < workorderArray.length(); j++){
                                            Case.Workorders workorders = new Case.Workorders();
                                            workorders.work_order_no = workorderArray.getJSONObject(j).getString("work_order_no");
                                            workorders.work_order_id = workorderArray.getJSONObject(j).getString("work_order_id");
                                            workorders.location = workorderArray.getJSONObject(j).getString("location");
                                            workorders.user_id = workorderArray.getJSONObject(j).getString("user_id");
                                            workorders.user_fname = workorderArray.getJSONObject(j).getString("user_fname");
                                            workorders.address = workorderArray.getJSONObject(j).getString("address");
                                            workorders.accept_dt = workorderArray.getJSONObject(j).getString("accept_dt");
                                            workorders.case_type = workorderArray.getJSONObject(j).getString("case_type");
                                            workorder.add(workorders);
                                        }
                                        getcases.workorders = workorder;
                                    }

                                    arrayCases.add(getcases);
                                }

                                mAdapter1 = new CasesPagerAdapter1(getActivity(), arrayCases);
                                mViewPager.setAdapter(mAdapter1);
                                indicator.setFillColor(getResources().getColor(R.color.red));
                                indicator.setStrokeColor(getResources().getColor(R.color.red));

                                final float density = getResources().getDisplayMetrics().density;
                                // The 5 is in dp, so it is multiplied by the screen density to get
                                // pixels; at density 2.0 the radius is 10 px.
                                indicator.setRadius(5 * density);
                                // Linking the pager here is what routes its page changes to the
                                // listener set in onActivityCreated.
                                indicator.setViewPager(mViewPager);

                                // With more than one case the pager first moves to page 1 and
                                // returns to page 0 after 100 ms. That return is a real page
                                // change, so onPageSelected(0) fires and fills the second pager
                                // with the first case's work orders.
                                if (arrayCases != null && arrayCases.size()>1) {
                                    mViewPager.setCurrentItem(1);
                                    mViewPager.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mViewPager.setCurrentItem(0);
                                            indicator.setVisibility(View.VISIBLE);
                                            mViewPager.setVisibility(View.VISIBLE);
                                            mViewPager2.setVisibility(View.VISIBLE);
                                            mViewPager2.requestLayout();
                                        }
                                    }, 100);
                                }else {
                                    // With a single case there is no page change to fire the
                                    // listener, so the second pager is filled directly from case
                                    // 0. arrayCases cannot be empty here, because the array passed
                                    // the length check above.
                                    mViewPager.setCurrentItem(0);
                                    indicator.setVisibility(View.VISIBLE);
                                    mViewPager.setVisibility(View.VISIBLE);
                                    ArrayList<Case.Workorders> Workorders = (ArrayList<Case.Workorders>) arrayCases.get(0).workorders;
                                    mAdapter2 = new CasesPagerAdapter2(getActivity(), Workorders);
                                    mViewPager2.setAdapter(mAdapter2);
                                    mViewPager2.setVisibility(View.VISIBLE);
                                    mViewPager2.requestFocus();
                                    mViewPager2.requestLayout();
                                }
                            }else {
                                // A failure flag shows the server message from the first element
                                // as a Snackbar anchored to the main layout.
                                Snackbar snackbar = Snackbar.make(constraintLayout, arrayGetcases.getJSONObject(0).getString("message"), Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }
                        }
                    }else{
                        Snackbar snackbar = Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the dialog closes even when parsing throws.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A network failure only closes the dialog; no message is shown and the views stay
                // as they were.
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
