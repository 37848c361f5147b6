/*
 * Shows a service team's history as three switchable lists (invoices, estimates and MTN records),
 * loads them through two encrypted REST calls, and opens a detail, inventory or work-order screen
 * when a row button is tapped. Initialization, called from onCreateView, binds the views and
 * starts both requests in "basic" mode. onActivityCreated then wires the tab, search, reset and
 * date controls. Both requests share one progress dialog and write into list fields that the tab
 * handlers and row callbacks read: arrayInvoice, arrayEstimate and arrayMtn back the visible
 * adapters, while the ...Saved fields keep the latest "basic" result so a tab can be restored when
 * the search box is empty. Each invoice reply also recomputes the warranty, cash-call and grand
 * totals in the bottom bar.
 */
package com.ellalia.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.activity.ActInventory;
import com.ellalia.activity.ActViewFullDetail;
import com.ellalia.activity.ActWorkOrderUpdateTestInHistory;
import com.ellalia.adapter.HistoryEstimateAdapter;
import com.ellalia.adapter.HistoryInvoiceAdapter;
import com.ellalia.adapter.HistoryMtnAdapter;
import com.ellalia.interfaces.onItemButtonClickListener;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.HistoryInvoice;
import com.ellalia.model.HistoryMtn;
import com.ellalia.model.WorkOrderProduct;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each adapter receives HistoryFragment.this and reports taps back through onItemButtonClick or
 * onItemWOButtonClick, passing a row position and a button name that picks the list to index.
 */
public class HistoryFragment extends Fragment implements onItemButtonClickListener {
    View view;
    /**
     * Only the ...2 total labels get amounts written to them; the ...1 labels only receive fonts.
     * etDateFrom and etDateTo are plain TextViews that open a date picker when tapped.
     */
    TextView txtEstimate, txtInvoice, txtMtn, txtGenerateNote1, txtTotalAmount1, txtTotalAmount2, txtWarrantyTotal1, txtWarrantyTotal2, txtCashcallTotal1, txtCashcallTotal2, txtSearch, txtReset, etDateFrom, etDateTo;
    EditText etSearch;
    RecyclerView recycleInvoice, recycleMtn, recyclerEstimate;
    ProgressDialog dialog;
    ConstraintLayout constraintLayout;
    LinearLayout linearBottom;
    /**
     * Snapshots of the invoice and estimate split, assigned only when a "basic" reply arrives; the
     * tab handlers restore from them when the search box is empty.
     */
    ArrayList<HistoryInvoice> arrayEstimateSaved, arrayInvoiceSaved;
    /**
     * arrayInvoices holds every row of the last successful invoice reply. arrayEstimate and
     * arrayInvoice are its split by is_estimate, and row taps index into them, so each must always
     * be the list its adapter was built from.
     */
    ArrayList<HistoryInvoice> arrayInvoices, arrayEstimate, arrayInvoice;
    /**
     * arrayMtn backs the MTN adapter and row taps; arraySaved is its "basic" snapshot, restored by
     * the MTN tab handler.
     */
    ArrayList<HistoryMtn> arrayMtn, arraySaved;
    HistoryInvoiceAdapter adapterInvoice;
    HistoryMtnAdapter adapterMtn;
    HistoryEstimateAdapter adapterEstimate;
    /**
     * invoiceSearch is captured when Search is tapped and sent by both search requests. dtFrom and
     * dtTo hold picked dates as year-month-day with no zero padding, and stay empty until a date
     * is picked.
     */
    String woId, invoiceSearch = "", dtFrom = "", dtTo = "";
    /**
     * One calendar is shared by both pickers, so each picker opens at the last date picked in
     * either field, or at the current date the first time.
     */
    Calendar myCalendar = Calendar.getInstance();
    boolean flagUpdate = false;
    private ArrayList<WorkOrderProduct> arrayProducts;
    /**
     * Floats recomputed from scratch on every invoice reply by parsing each row's total string.
     */
    float allTotalCashCall = 0.0f, allTotalWarranty = 0.0f, allTotalOfCashCallAndWarranty = 0.0f;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the fragment as not visible to the user at creation; the setUserVisibleHint
        // override below only passes the value to the superclass.
        setUserVisibleHint(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view must be stored before Initialization runs, because that method looks
        // up every widget through this field.
        view = inflater.inflate(R.layout.fragment_generate, container, false);
        Initialization();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so every widget used by these listeners has already been bound
        // by Initialization.
        super.onActivityCreated(savedInstanceState);

        // Estimate tab: highlights itself, resets the other two tabs, shows only the estimate list
        // and hides the totals bar, because the totals belong to the invoice tab.
        txtEstimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtEstimate.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtInvoice.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invoice_white));
                txtInvoice.setTextColor(getActivity().getResources().getColor(R.color.red));
                txtMtn.setTextColor(getActivity().getResources().getColor(R.color.red));
                txtEstimate.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.estimate_red));
                txtMtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.mtn_white));
                txtGenerateNote1.setText(R.string.strEstimateList);
                recycleInvoice.setVisibility(View.GONE);
                recycleMtn.setVisibility(View.GONE);
                recyclerEstimate.setVisibility(View.VISIBLE);
                linearBottom.setVisibility(View.GONE);
                // The list is rebuilt from the saved snapshot only when the search box is empty.
                // With text in the box, the adapter last set by a search response stays in place.
                // A tap reads the list that is shown.
                if (etSearch.getText().toString().trim().length() == 0) {
                    arrayEstimate = arrayEstimateSaved;
                    adapterEstimate = new HistoryEstimateAdapter(getActivity(), arrayEstimateSaved, HistoryFragment.this);
                    recyclerEstimate.setAdapter(adapterEstimate);
                }
            }
        });

        // Invoice tab: the same highlight swap, plus it shows the totals bar and sets the search
        // hint for invoice numbers.
        txtInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtInvoice.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtInvoice.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invoice_red));
                txtEstimate.setTextColor(getActivity().getResources().getColor(R.color.red));
                txtEstimate.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.estimate_white));
                txtMtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.mtn_white));
                txtMtn.setTextColor(getActivity().getResources().getColor(R.color.red));
                txtGenerateNote1.setText(R.string.strInvList);
                recycleInvoice.setVisibility(View.VISIBLE);
                recycleMtn.setVisibility(View.GONE);
                recyclerEstimate.setVisibility(View.GONE);
                linearBottom.setVisibility(View.VISIBLE);
                etSearch.setHint(R.string.strSearchInv);
                if (etSearch.getText().toString().trim().length() == 0) {
                    // Reassigning arrayInvoice together with the adapter keeps row positions in
                    // onItemButtonClick aligned with the rows shown.
                    arrayInvoice = arrayInvoiceSaved;
                    adapterInvoice = new HistoryInvoiceAdapter(getActivity(), arrayInvoiceSaved, HistoryFragment.this);
                    recycleInvoice.setAdapter(adapterInvoice);
                }
            }
        });

        // MTN tab: highlights itself, shows only the MTN list, hides the totals bar and sets the
        // search hint for MTN numbers.
        txtMtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtMtn.setTextColor(getActivity().getResources().getColor(R.color.white));
                txtInvoice.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invoice_white));
                txtInvoice.setTextColor(getActivity().getResources().getColor(R.color.red));
                txtEstimate.setTextColor(getActivity().getResources().getColor(R.color.red));
                txtEstimate.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.estimate_white));
                txtMtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.mtn_red));
                txtGenerateNote1.setText(R.string.strMTNList);
                recycleInvoice.setVisibility(View.GONE);
                recycleMtn.setVisibility(View.VISIBLE);
                recyclerEstimate.setVisibility(View.GONE);
                linearBottom.setVisibility(View.GONE);
                etSearch.setHint(R.string.strSearchMTNNumber);
                if (etSearch.getText().toString().trim().length() == 0) {
                    arrayMtn = arraySaved;
                    adapterMtn = new HistoryMtnAdapter(getActivity(), arraySaved, HistoryFragment.this);
                    recycleMtn.setAdapter(adapterMtn);
                }
            }
        });

        // Search sends the same trimmed text to both requests, so the invoice, estimate and MTN
        // lists all filter together. An empty box is sent as an empty string.
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be stored before the requests start, because both methods read
                // invoiceSearch while building their calls.
                invoiceSearch = etSearch.getText().toString().trim();
                if (App.isInternetAvilable(getActivity())) {
                    asyncWorkOrderInvoiceEstimate("search");
                    // Only the MTN search also sends dtFrom and dtTo; the invoice search sends the
                    // text alone.
                    asyncGetMTNList("search");
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                }
            }
        });

        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset requires both dates to be chosen, although the reset requests do not send
                // them. The dates are then cleared, shown and kept alike, so a later search sends
                // none.
                if (dtFrom == null || dtFrom.length() == 0) {
                    Snackbar.make(constraintLayout, "Please select from date.", Snackbar.LENGTH_LONG).show();
                } else if (dtTo == null || dtTo.length() == 0) {
                    Snackbar.make(constraintLayout, "Please select to date.", Snackbar.LENGTH_LONG).show();
                } else {
                    if (App.isInternetAvilable(getActivity())) {
                        // Each method builds its Call, with the encrypted values, before
                        // returning, so clearing the fields below cannot change what these
                        // requests send.
                        asyncWorkOrderInvoiceEstimate("reset");
                        asyncGetMTNList("reset");
                        etDateFrom.setText("");
                        etDateTo.setText("");
                        dtFrom = "";
                        dtTo = "";
                        // With the box empty again, a later tab tap restores the saved "basic"
                        // snapshots. Reset replies never overwrite those snapshots.
                        etSearch.setText("");
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        etDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the dialog shows, because the shared listener reads it when a
                // date is picked to decide which field to fill.
                flagUpdate = false;
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        etDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagUpdate = true;
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    // flagUpdate selects which field (from / to) receives the picked date
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Storing the pick makes the next picker, for either field, open at this date.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The picker's months are zero-based. The calendar is set before the increment so it
            // still gets the zero-based value, while the text shows the human month; the fourth
            // month arrives as 3 and is written as 4.
            monthOfYear += 1;
            if (!flagUpdate) {
                dtFrom = "" + year + "-" + monthOfYear + "-" + dayOfMonth;
                etDateFrom.setText(dtFrom);
            } else {
                dtTo = "" + year + "-" + monthOfYear + "-" + dayOfMonth;
                etDateTo.setText(dtTo);
            }
        }
    };

    public void Initialization() {
        constraintLayout = view.findViewById(R.id.mainConstraint);
        // One non-cancelable spinner is shared by both requests. Each reply dismisses it, so it
        // closes when the first of the two calls finishes, even if the other is still pending.
        dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        txtGenerateNote1 = view.findViewById(R.id.txtGenerateNote1);
        App.fonts.textFontRegular(txtGenerateNote1);
        txtEstimate = view.findViewById(R.id.txtEstimate);
        App.fonts.textFontRegular(txtEstimate);
        txtInvoice = view.findViewById(R.id.txtInvoice);
        App.fonts.textFontRegular(txtInvoice);
        txtMtn = view.findViewById(R.id.txMtn);
        App.fonts.textFontRegular(txtMtn);

        txtTotalAmount1 = view.findViewById(R.id.txtTotalAmount1);
        App.fonts.textFontBold(txtTotalAmount1);
        txtTotalAmount2 = view.findViewById(R.id.txtTotalAmount2);
        App.fonts.textFontBold(txtTotalAmount2);

        txtWarrantyTotal1 = view.findViewById(R.id.txtWarrantyTotal1);
        App.fonts.textFontSemiBold(txtWarrantyTotal1);
        txtWarrantyTotal2 = view.findViewById(R.id.txtWarrantyTotal2);
        App.fonts.textFontSemiBold(txtWarrantyTotal2);

        txtCashcallTotal1 = view.findViewById(R.id.txtCashcallTotal1);
        App.fonts.textFontRegular(txtCashcallTotal1);
        txtCashcallTotal2 = view.findViewById(R.id.txtCashcallTotal2);
        App.fonts.textFontRegular(txtCashcallTotal2);

        txtSearch = view.findViewById(R.id.txtSearch);
        App.fonts.textFontRegular(txtSearch);
        txtReset = view.findViewById(R.id.txtReset);
        App.fonts.textFontRegular(txtReset);

        etSearch = view.findViewById(R.id.etSearch);
        App.fonts.editFontRegular(etSearch);
        // Typed text passes through the app-wide filter from App.commonFilterText before it
        // reaches the search box.
        etSearch.setFilters(new InputFilter[]{App.commonFilterText()});

        etDateFrom = view.findViewById(R.id.etDateFrom);
        App.fonts.textFontRegular(etDateFrom);
        etDateTo = view.findViewById(R.id.etDateTo);
        App.fonts.textFontRegular(etDateTo);

        linearBottom = view.findViewById(R.id.linearBottom);
        recyclerEstimate = view.findViewById(R.id.recyclerEstimate);
        LinearLayoutManager layoutManagerEstimate = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerEstimate.setLayoutManager(layoutManagerEstimate);
        recycleInvoice = view.findViewById(R.id.recycleInvoice);
        LinearLayoutManager layoutManagerInvoice = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleInvoice.setLayoutManager(layoutManagerInvoice);
        recycleMtn = view.findViewById(R.id.recycleMtn);
        LinearLayoutManager layoutManagerMtn = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleMtn.setLayoutManager(layoutManagerMtn);

        Log.d("came", App.sharePreference.getPref("teamId"));

        // Loads the unfiltered lists in "basic" mode, which also fills the saved snapshots. When
        // offline, only a toast is shown and the lists stay empty until Search or Reset succeeds.
        if (App.isInternetAvilable(getActivity())) {
            asyncWorkOrderInvoiceEstimate("basic");
            asyncGetMTNList("basic");
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
        }
        // Starts on the invoice tab, with the same styling the invoice tab handler applies, but
        // without touching adapters or the search hint.
        txtInvoice.setTextColor(getActivity().getResources().getColor(R.color.white));
        txtInvoice.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invoice_red));
        txtEstimate.setTextColor(getActivity().getResources().getColor(R.color.red));
        txtEstimate.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.estimate_white));
        txtMtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.mtn_white));
        txtMtn.setTextColor(getActivity().getResources().getColor(R.color.red));
        recycleInvoice.setVisibility(View.VISIBLE);
        recycleMtn.setVisibility(View.GONE);
        recyclerEstimate.setVisibility(View.GONE);
        linearBottom.setVisibility(View.VISIBLE);

        // Placeholder totals until an invoice reply replaces them.
        txtWarrantyTotal2.setText("0.00" + App.CURRENCY);
        txtCashcallTotal2.setText("0.00" + App.CURRENCY);
        txtTotalAmount2.setText("0.00" + App.CURRENCY);
    }

    /**
     * The from value picks the request. "search" sends team id, technician id, search text and
     * both dates. "basic", "reset" and any other value send only the two ids. Every argument is
     * passed through ActBase.encrypt.
     */
    public void asyncGetMTNList(String from) {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = from.equals("basic") ?
                apiInterface.asyncGetMTNList(ActBase.encrypt(App.sharePreference.getPref("teamId")), ActBase.encrypt(App.sharePreference.getPref("techId"))) :
                from.equals("search") ?
                        apiInterface.asyncGetMTNList(ActBase.encrypt(App.sharePreference.getPref("teamId")), ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(invoiceSearch), ActBase.encrypt(dtFrom), ActBase.encrypt(dtTo)) :
                        from.equals("reset") ? apiInterface.asyncGetMTNList(ActBase.encrypt(App.sharePreference.getPref("teamId")), ActBase.encrypt(App.sharePreference.getPref("techId"))) :
                                apiInterface.asyncGetMTNList(ActBase.encrypt(App.sharePreference.getPref("teamId")), ActBase.encrypt(App.sharePreference.getPref("techId")));
        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread,
        // which the view updates inside depend on.
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // Only the first ZEDResponse entry is used. Its response text is decrypted
                        // into a JSON object. Any parsing exception is caught below, leaving the
                        // current list and adapter as they were.
                        String decrypted = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObjectGlobal = new JSONObject(decrypted);
                        JSONArray jsonArray = jsonObjectGlobal.getJSONArray("Mtn spareParts List");
                        Log.d("MTNList: ", jsonArray.toString());
                        // Success is judged from the first entry's success field alone. If the
                        // array is empty, the else branch's getJSONObject(0) throws into the
                        // catch, so no message is shown.
                        if (jsonArray != null && jsonArray.length() > 0 && jsonArray.getJSONObject(0).getString("success").equals("1")) {
                            // A fresh list is built on every reply, so a search never mutates the
                            // list kept in arraySaved.
                            arrayMtn = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                HistoryMtn historyMtn = new HistoryMtn();
                                historyMtn.mtn_no = jsonArray.getJSONObject(j).getString("mtn_no");
                                historyMtn.request_on = jsonArray.getJSONObject(j).getString("request_on");
                                historyMtn.work_order_id = jsonArray.getJSONObject(j).getString("work_order_id");
                                historyMtn.epn = jsonArray.getJSONObject(j).getString("epn");
                                historyMtn.warehouse_status = jsonArray.getJSONObject(j).getString("warehouse_status");
                                historyMtn.status = jsonArray.getJSONObject(j).getString("status");
                                historyMtn.message = jsonArray.getJSONObject(j).getString("message");
                                historyMtn.success = jsonArray.getJSONObject(j).getString("success");

                                // getJSONArray throws if a row lacks spare_details, which ends
                                // parsing at that row through the outer catch.
                                JSONArray jsonArrayMtnSpareParts = jsonArray.getJSONObject(j).getJSONArray("spare_details");
                                // Spare rows are parsed only when the first entry has "itemname".
                                // Otherwise that entry's message, if any, is shown, spare_details
                                // is left unassigned, and the MTN row is still added to the list.
                                if (jsonArrayMtnSpareParts != null && jsonArrayMtnSpareParts.length() > 0 && jsonArrayMtnSpareParts.getJSONObject(0).has("itemname")) {
                                    ArrayList<HistoryMtn.Spare_details> arraySpareDetails = new ArrayList<>();
                                    for (int k = 0; k < jsonArrayMtnSpareParts.length(); k++) {
                                        // Each spare row has its own try, so one malformed spare
                                        // is dropped while the rest of that MTN's spares are kept.
                                        try {
                                            HistoryMtn.Spare_details spare_details = new HistoryMtn.Spare_details();
                                            spare_details.unit_price = jsonArrayMtnSpareParts.getJSONObject(k).getString("unit_price");
                                            // The total is parsed and rounded to a whole number;
                                            // "12.6" becomes 13 and "12.4" becomes 12. A
                                            // non-numeric value throws and drops only this spare.
                                            spare_details.total_price = Math.round(Float.parseFloat(jsonArrayMtnSpareParts.getJSONObject(k).getString("total_price")));
                                            spare_details.product_image = jsonArrayMtnSpareParts.getJSONObject(k).getString("product_image");
                                            spare_details.partNumber = jsonArrayMtnSpareParts.getJSONObject(k).getString("partNumber");
                                            spare_details.itemname = jsonArrayMtnSpareParts.getJSONObject(k).getString("itemname");
                                            spare_details.qty = jsonArrayMtnSpareParts.getJSONObject(k).getString("qty");
                                            spare_details.till_date_issued_qty = jsonArrayMtnSpareParts.getJSONObject(k).getString("till_date_issued_qty");
                                            spare_details.return_qty = jsonArrayMtnSpareParts.getJSONObject(k).getString("return_qty");
                                            spare_details.remark = jsonArrayMtnSpareParts.getJSONObject(k).getString("remark");
                                            arraySpareDetails.add(spare_details);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    historyMtn.spare_details = arraySpareDetails;
                                } else if (jsonArrayMtnSpareParts.length() > 0) {
                                    Snackbar.make(constraintLayout, jsonArrayMtnSpareParts.getJSONObject(0).getString("message"), Snackbar.LENGTH_LONG).show();
                                }
                                arrayMtn.add(historyMtn);
                                // The adapter is rebuilt after every added row, so if a later row
                                // throws, the rows parsed so far are still shown and still match
                                // arrayMtn.
                                adapterMtn = new HistoryMtnAdapter(getActivity(), arrayMtn, HistoryFragment.this);
                                recycleMtn.setAdapter(adapterMtn);
                            }
                            // Only the initial load becomes the snapshot; search and reset results
                            // are shown without replacing it.
                            if (from.equals("basic")) {
                                arraySaved = arrayMtn;
                            }
                        } else {
                            Snackbar.make(constraintLayout, jsonArray.getJSONObject(0).getString("message"), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        // A reply without a body shows the generic no-data message and leaves the
                        // list unchanged.
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, an error message or a caught exception, so the spinner is
                // always released once a response arrives.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A network failure only releases the spinner; unlike the invoice request, no
                // message is shown.
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Picks one of three endpoints by from. "basic" and unknown values send the team id. "search"
     * adds the search text. "reset" adds two encrypted empty strings, so no date range is sent for
     * invoices in any mode.
     */
    public void asyncWorkOrderInvoiceEstimate(String from) {
        Log.d("TeamIDHistory:-" ,App.sharePreference.getPref("teamId"));
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = from.equals("basic") ?
                apiInterface.asyncInvoiceHistory(ActBase.encrypt(App.sharePreference.getPref("teamId"))) :
                from.equals("search") ? apiInterface.asyncInvoiceHistorySearch(ActBase.encrypt(App.sharePreference.getPref("teamId")), ActBase.encrypt(invoiceSearch)) :
                        from.equals("reset") ? apiInterface.asyncInvoiceHistoryReset(ActBase.encrypt(App.sharePreference.getPref("teamId")), ActBase.encrypt(""), ActBase.encrypt("")) :
                                apiInterface.asyncInvoiceHistory(ActBase.encrypt(App.sharePreference.getPref("teamId")));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    Log.d("URL is", call.request().url().toString());
                    if (response.body() != null) {
                        // The same decrypt-then-parse step as the MTN request; a missing entry or
                        // malformed JSON throws into the catch below.
                        String decrypted = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        Log.d("Decrypted", decrypted);
                        JSONObject jsonObjectGlobal = new JSONObject(decrypted);
                        JSONArray jsonArray = jsonObjectGlobal.getJSONArray("Service Team Invoice Data");
                        Log.d("HistoryInvoiceResponse: ", jsonArray.toString());
                        if (jsonArray != null && jsonArray.length() > 0) {
                            arrayInvoices = new ArrayList<>();
                            // Totals are reset before summing, so a reply with no SDW or SDC rows
                            // still shows 0.0 instead of older amounts.
                            txtWarrantyTotal2.setText("0.0 " + App.CURRENCY);
                            txtCashcallTotal2.setText("0.0 " + App.CURRENCY);
                            txtTotalAmount2.setText("0.0 " + App.CURRENCY);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                HistoryInvoice invoiceNew = new HistoryInvoice();
                                // getString throws when a key is missing, which drops the whole
                                // reply into the catch with the previous lists and adapters still
                                // in place. Only customer_invoice_url is optional.
                                invoiceNew.invoice_id = jsonArray.getJSONObject(j).getString("invoice_id");
                                invoiceNew.invoice_no = jsonArray.getJSONObject(j).getString("invoice_no");
                                invoiceNew.Cash_Or_Credits = jsonArray.getJSONObject(j).getString("Cash_Or_Credits");
                                invoiceNew.Case_No = jsonArray.getJSONObject(j).getString("Case_No");
                                invoiceNew.Work_Order_No = jsonArray.getJSONObject(j).getString("Work_Order_No");
                                invoiceNew.Area = jsonArray.getJSONObject(j).getString("Area");
                                invoiceNew.Customer_Name = jsonArray.getJSONObject(j).getString("Customer_Name");
                                invoiceNew.Customer_Mobile = jsonArray.getJSONObject(j).getString("Customer_Mobile");
                                invoiceNew.Cost_Center = jsonArray.getJSONObject(j).getString("Cost_Center");
                                invoiceNew.Technician_Name = jsonArray.getJSONObject(j).getString("Technician_Name");
                                invoiceNew.Service_Location = jsonArray.getJSONObject(j).getString("Service_Location");
                                invoiceNew.Customer_Address = jsonArray.getJSONObject(j).getString("Customer_Address");
                                invoiceNew.Compliant = jsonArray.getJSONObject(j).getString("Compliant");
                                invoiceNew.Service_Department = jsonArray.getJSONObject(j).getString("Service_Department");
                                invoiceNew.Cheque_Cash_Recieved = jsonArray.getJSONObject(j).getString("Cheque_Cash_Recieved");
                                invoiceNew.Cheque_No = jsonArray.getJSONObject(j).getString("Cheque_No");
                                invoiceNew.Po_No = jsonArray.getJSONObject(j).getString("Po_No");
                                invoiceNew.invoicestatus = jsonArray.getJSONObject(j).getString("invoicestatus");
                                invoiceNew.is_estimate = jsonArray.getJSONObject(j).getString("is_estimate");
                                invoiceNew.total = jsonArray.getJSONObject(j).getString("total");
                                invoiceNew.created_on = jsonArray.getJSONObject(j).getString("created_on");
                                invoiceNew.X_Currency = jsonArray.getJSONObject(j).getString("X_Currency");
                                invoiceNew.work_order_id = jsonArray.getJSONObject(j).getString("work_order_id");
                                if (jsonArray.getJSONObject(j).has("customer_invoice_url")) {
                                    invoiceNew.customer_invoice_url = jsonArray.getJSONObject(j).getString("customer_invoice_url");
                                }
                                arrayInvoices.add(invoiceNew);
                            }
                            if (arrayInvoices != null && arrayInvoices.size() > 0) {
                                arrayEstimate = new ArrayList<>();
                                arrayInvoice = new ArrayList<>();
                                for (int j = 0; j < arrayInvoices.size(); j++) {
                                    // A row counts as an estimate only when is_estimate is exactly
                                    // "1"; "0", empty, null or any other value puts it in the
                                    // invoice list.
                                    if (arrayInvoices.get(j).is_estimate != null && arrayInvoices.get(j).is_estimate.length() > 0 && arrayInvoices.get(j).is_estimate.equals("1")) {
                                        arrayEstimate.add(arrayInvoices.get(j));
                                        Log.d("ArrayEstimate: ", arrayEstimate.toString());
                                    } else {
                                        arrayInvoice.add(arrayInvoices.get(j));
                                        Log.d("ArrayInvoice: ", arrayInvoice.toString());
                                    }
                                }
                                // The invoice adapter is replaced on every reply, so a response
                                // holding only estimates empties the invoice list.
                                if (arrayInvoice != null) {
                                    adapterInvoice = new HistoryInvoiceAdapter(getActivity(), arrayInvoice, HistoryFragment.this);
                                    recycleInvoice.setAdapter(adapterInvoice);
                                }
                                if (arrayInvoices != null) {
                                    allTotalWarranty = 0.0f;
                                    allTotalCashCall = 0.0f;
                                    for (int k = 0; k < arrayInvoices.size(); k++) {
                                        // Totals run over every row, estimates included, and are
                                        // grouped by invoice number: a number containing "SDW"
                                        // counts as warranty, otherwise one containing "SDC"
                                        // counts as cash call, and other rows count as neither.
                                        // For totals "100.5" (SDW) and "20" (SDC), warranty is
                                        // 100.5, cash call is 20.0 and the grand total is 120.5.
                                        if (arrayInvoices.get(k).invoice_no.contains("SDW")) {
                                            // A total that is not a number throws and ends the
                                            // loop in the catch, leaving the labels partly
                                            // updated.
                                            allTotalWarranty += Float.parseFloat(arrayInvoices.get(k).total);
                                            txtWarrantyTotal2.setText(allTotalWarranty + " " + App.CURRENCY);
                                            Log.d("TotalWarrantyAmount:", allTotalWarranty + "");
                                        } else if (arrayInvoices.get(k).invoice_no.contains("SDC")) {
                                            allTotalCashCall += Float.parseFloat(arrayInvoices.get(k).total);
                                            txtCashcallTotal2.setText(allTotalCashCall + " " + App.CURRENCY);
                                            Log.d("TotalCashCallAmount:", allTotalCashCall + "");
                                        }
                                    }
                                    allTotalOfCashCallAndWarranty = allTotalWarranty + allTotalCashCall;
                                    txtTotalAmount2.setText(allTotalOfCashCallAndWarranty + " " + App.CURRENCY);
                                    Log.d("TotalOfCashCallAndWarranty:", allTotalOfCashCallAndWarranty + "");
                                }
                                if (arrayEstimate != null) {
                                    adapterEstimate = new HistoryEstimateAdapter(getActivity(), arrayEstimate, HistoryFragment.this);
                                    recyclerEstimate.setAdapter(adapterEstimate);
                                }
                                // Saved only on the initial load, so tapping a tab with an empty
                                // search box always returns to these unfiltered lists.
                                if (from.equals("basic")) {
                                    arrayEstimateSaved = arrayEstimate;
                                    arrayInvoiceSaved = arrayInvoice;
                                }
                            } else {
                                // Clearing both adapters stops the lists from showing rows that no
                                // longer match the reply, while the list fields keep their old
                                // contents.
                                recycleInvoice.setAdapter(null);
                                recyclerEstimate.setAdapter(null);
                                Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            recycleInvoice.setAdapter(null);
                            recyclerEstimate.setAdapter(null);
                            Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        recycleInvoice.setAdapter(null);
                        recyclerEstimate.setAdapter(null);
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Guarded because getResources needs an attached activity; after the fragment
                // leaves, only the dialog is dismissed.
                if (getActivity() != null)
                    Snackbar.make(constraintLayout, getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Swallows any exception from dismiss, such as when the window that showed the dialog is
     * already gone after the fragment has left the screen.
     */
    public void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();

        } catch (final Exception e) {
        }
    }

    /**
     * Position indexes the list field named by buttonName. Every place that sets an adapter also
     * assigns that field, which keeps the index valid for the rows currently shown.
     */
    @Override
    public void onItemButtonClick(int position, String buttonName) {
        if (buttonName.equals("recyclerInvoice")) {
            Intent intent = new Intent(getActivity(), ActViewFullDetail.class);
            intent.putExtra("from", "history");
            intent.putExtra("invoice", arrayInvoice.get(position));
            // The same detail screen serves both lists; isEstimate "0" or "1" tells it which kind
            // of record it received.
            intent.putExtra("isEstimate", "0");
            intent.putExtra("invoiceId", arrayInvoice.get(position).invoice_id);
            startActivity(intent);
        }
        else if (buttonName.equals("recyclerMtn")) {
            Intent intent = new Intent(getActivity(), ActInventory.class);
            intent.putExtra("work_order_id", arrayMtn.get(position).work_order_id);
            intent.putExtra("epn", arrayMtn.get(position).epn);
            intent.putExtra("mtn_no", arrayMtn.get(position).mtn_no);
            intent.putExtra("warehouse_status", arrayMtn.get(position).warehouse_status);
            // spare_details is set only for rows whose first spare had "itemname", so for other
            // rows this extra may hold nothing.
            intent.putExtra("spares", (Serializable) arrayMtn.get(position).spare_details);
            startActivity(intent);
        }
        else if (buttonName.equals("recyclerEstimate")) {
            Intent intent = new Intent(getActivity(), ActViewFullDetail.class);
            intent.putExtra("from", "history");
            intent.putExtra("invoice", arrayEstimate.get(position));
            intent.putExtra("isEstimate", "1");
            intent.putExtra("invoiceId", arrayEstimate.get(position).invoice_id);
            startActivity(intent);
        }
    }

    /**
     * The work-order button opens the same screen for all three lists, passing only the row's
     * work_order_id.
     */
    @Override
    public void onItemWOButtonClick(int position, String buttonName) {
        if (buttonName.equals("recyclerInvoice")) {
            Intent intent = new Intent(getActivity(), ActWorkOrderUpdateTestInHistory.class);
            intent.putExtra("woId", arrayInvoice.get(position).work_order_id);
            startActivity(intent);
        }
        else if (buttonName.equals("recyclerMtn")) {
            Intent intent = new Intent(getActivity(), ActWorkOrderUpdateTestInHistory.class);
            intent.putExtra("woId", arrayMtn.get(position).work_order_id);
            startActivity(intent);
        }
        else if (buttonName.equals("recyclerEstimate")) {
            Intent intent = new Intent(getActivity(), ActWorkOrderUpdateTestInHistory.class);
            intent.putExtra("woId", arrayEstimate.get(position).work_order_id);
            startActivity(intent);
        }
    }
}
