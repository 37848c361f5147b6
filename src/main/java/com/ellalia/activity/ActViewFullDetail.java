package com.ellalia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.ellalia.ActBase2;
import com.ellalia.adapter.ViewAllSecondAdapter;
import com.ellalia.interfaces.onCancelButtonClickListener;
import com.ellalia.model.HistoryInvoice;
import com.ellalia.model.InvoiceData;
import com.ellalia.model.WorkOrder;
import com.ellalia.model.WorkOrderInvoice;
import com.ellalia.model.warrantyCode.ListWarrantyCode;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.utils.RecyclerItemClickListener;
import org.json.JSONArray;
import org.json.JSONException;
import android.text.InputFilter;
import android.widget.ArrayAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Base64;
import androidx.annotation.NonNull;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.ellalia.adapter.ViewAllFirstAdapter;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.text.Editable;
import android.text.TextWatcher;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import com.ellalia.ActBase;
import com.ellalia.model.CommonResponse;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import java.text.NumberFormat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

/**
 * Activity for viewing full work order details; holds its view fields,
 * dialogs, spinners and state values.
 */
public class ActViewFullDetail extends ActBase2 implements onCancelButtonClickListener   {

    private static final int REQUEST_CODE = 1;
    /**
     * Initialization points this static field at the current activity. The not-allowed alert and
     * the No button in asyncCreateInvoice both call finish() and then call it, and
     * onCancelButtonClick on this class finishes the screen as well. Because the field is static,
     * it refers to whichever instance ran Initialization last.
     */
    public static onCancelButtonClickListener onCancelButtonClickListener;
    /**
     * caseid holds the case number that is sent as Case_No once its "C-" prefix is removed.
     * invoiceId comes from the intent; a non-empty value marks an existing invoice and turns
     * editableFlag off. isEstimate equal to "1" relabels the number header. from equal to
     * "history" selects the HistoryInvoice model. updateId collects each item's update_id followed
     * by a comma, and userId is sent as Customer_Id.
     */
    String caseid, invoiceId="", isEstimate="", from="", updateId="", userId="" ;
    String workorderId, sAdditionalInvoice;
    /**
     * Status code of the shown invoice. It is copied from the invoice model in Initialization and
     * overwritten by asyncPreviewInvoice. The value "2" sends submits and data loads to the update
     * and rejected-invoice endpoints, and "1" or "4" lock every field of the item dialog. The
     * listeners compare it with equals, so it must be set before they run.
     */
    String invStatus;
    /**
     * One progress dialog is shared by every request method. Each method calls show before
     * enqueueing and dismissWithTryCatch when its callback ends, so requests that overlap share a
     * single spinner.
     */
    ProgressDialog dialog;
    /**
     * totalAmount is sent with the advance payment request. asyncInvoiceDetail rebuilds all three
     * values as sums over its items, while asyncGetInvoiceData sets only totalAmount, taking it
     * from the last item's all_total.
     */
    double totalAmount = 0.00, totalVat = 0.00, totalDiscount = 0.00;

    /**
     * Header fields of the invoice. The submit handler fills them and asyncCreateInvoice
     * serializes the whole object. The object lives as long as the screen, so a second submit
     * overwrites the same keys rather than starting from an empty object.
     */
    JSONObject objInfo = new JSONObject() ;
    /**
     * Carries the line items under the key invoiceData for asyncCreateInvoice. The submit handler
     * puts that key only when items are loaded, so with no items the object keeps whatever an
     * earlier submit stored, or stays empty.
     */
    JSONObject objInvoiceData = new JSONObject() ;
    /**
     * Stays false until txtCustomerAccount2 is tapped. The spinner's selection callback writes to
     * txtCustomerAccount2 only once this flag is true, so a selection that fires without that tap
     * leaves the loaded payment text alone.
     */
    boolean paymenttype=false;
    /**
     * Last pick of the warranty spinner in dialogTeamDetail. These are fields rather than locals,
     * so Save copies whatever the spinner reported most recently, and the next item dialog starts
     * its first selection from sWarrantyDescription.
     */
    String sWarrantyCode, sWarrantyDescription;
    ImageView imgExpand1, imgExpand2;
    /**
     * Entries of spinPaymentType, in dropdown order. The chosen one is shown in
     * txtCustomerAccount2 and later sent as Cash_Or_Credits.
     */
    String[] paymentType = {"Cash","Credit", "Cash & Card"};
    /**
     * True only when no invoiceId arrived with the intent. The discount, discount cost and VAT
     * watchers in dialogTeamDetail recalculate only while it is true; the quantity and unit cost
     * watchers never check it.
     */
    boolean editableFlag = false;

    /**
     * Views whose names end in 2 carry the invoice values, and they are what the submit handler
     * reads back into objInfo. txtSubmit, txtSubmit2, txtPayment, txtReceipt, txtPostToOracle,
     * txtSaveService and txtUpdateWarrantyDiscounttoAll act as buttons, and Initialization sets
     * their visibility from the invoice status.
     */
    TextView txtOriginalInvoice, txtDiscountCost, txtSignature, txtAddress1, txtArea1, txtTotalCharges, txtVat, txtDiscount, txtTotalPayable, txtTotal
            , txtSubmit, txtModel, txtWorkOrderId, txtWorkOrderNo1, txtSerial, txtDepartment, txtCaseNo1, txtPayment, txtAnalysis, txtAddress2, txtArea2, txtWorkOrderNo2, txtCaseNo2
            , txtTechnicianName1, txtCustomerName1, txtCostCenter1, txtPoNo, txtChequeNo, txtCheque1, txtAmountPaidOnline, txtTotalPayable2, txtTotal2, txtUnitCost, txtQuantity, txtTotalVat1, txtTotalDiscount1, txtTotalAmount1
            , txtTotalAmountPaid, txtLessAdvance, txtServiceLocation1, txtServiceDepartment1, txtDate, txtTechnician, txtServiceHead, txtSupervisor, txtDispatcher, txtDateTechnician
            , txtCustomer, txtDateDispatcher, txtFailureMode, txtEmpID, txtDate2
            , txtInvoiceNo2, txtCustomerMobile1, txtComplaint1,txtWarrantyCode, txtReceipt, txtTeamName, txtTeamNo
            , txtSubmit2, txtSaveService, txtPostToOracle, txtUpdateWarrantyDiscounttoAll
            , txtCustomerName2, txtServiceLocation2, txtServiceDepartment2, txtCustomerAddress1, txtCustomerAddress2,
            txtTotalDiscount2, txtTechnicianName2, txtCustomerMobile2, txtComplaint2, txtTotalAmount2,  txtLessAdvance2, txtAmountPaidOnline2,
            txtTotalAmountPaid2, txtAmountPaid2, txtTotalVat2, txtDateSold, txtDateSupervisor, txtDateServiceHead, txtDateCustomer, txtCustomerAccount1, txtCustomerAccount2, txtCustomerAccount3, txtCustomerAccount4;
    /**
     * Editable header fields, all five disabled by Initialization for status "1" or "4". On
     * submit, etChequeNo, etCostCenter, etPo and etCheque2 go into objInfo, while
     * asyncCreateInvoice sends etAnalysis as its own argument. txtSaveService sends etAnalysis,
     * etCostCenter, etChequeNo and etCheque2.
     */
    EditText etAnalysis, etCostCenter, etPo, etChequeNo, etCheque2;
    /**
     * Two halves of one table. Both lists show arrayInvoiceDetail through different adapters, they
     * scroll in step, and a tap on either one opens the same item's dialog.
     */
    RecyclerView recycleFirst, recycleSecond;
    /**
     * adapter2 backs recycleSecond and adapter4 backs the second list inside dialogExpandTeamData.
     * An item save notifies whichever of them exists, so both places redraw the edited values.
     */
    ViewAllSecondAdapter adapter2, adapter4;
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;

    /**
     * Per-role signature images. A slot shows its image and hides its add label once a pad
     * signature is saved or the server supplies a sign URL for that role.
     */
    ImageView imgSignCustomer, imgSignDispatcher, imgSignServideHead, imgSignSupervisor, imgSignTechnician;

    /**
     * Tap targets for the signature slots; onCreate has each one open dialogSignature with its
     * role number, from 1 to 5.
     */
    LinearLayout linearSignCustomer, linearSignDispatcher, linearSignServideHead, linearSignSupervisor, linearSignTechnician;
    /**
     * Add-signature labels, hidden as soon as their role has an image.
     */
    TextView txtAddSignCustomer, txtAddSignDispatcher, txtAddSignServideHead, txtAddSignSupervisor, txtAddSignTechnician;

    /**
     * Line items shared by the two lists, both dialogs, the submit payload and asyncUpdateNote.
     * The list is null until a load succeeds. asyncInvoiceDetail and asyncGetInvoiceData replace
     * it with a new list, and dialogTeamDetail edits its items in place by position.
     */
    ArrayList<InvoiceData> arrayInvoiceDetail;

    private String customerInvoice = "";

    /**
     * Live work-order invoice, which Initialization sets unless from is "history". Much of the
     * code treats a null invoice as the history case and reads invoice2 instead.
     */
    WorkOrderInvoice invoice;
    /**
     * Invoice opened from history, set only when from equals "history".
     */
    HistoryInvoice invoice2;

    /**
     * strX_Address and strX_Currency are copied from server replies: the address is shown in
     * txtAddress2 and the currency is appended after amounts. strPostToOracleInvoiceId and
     * strPostToOracleInvoiceCreatedMsg hold the id and message returned by asyncCreateInvoice for
     * its follow-up dialog.
     */
    String strOracleCustomerId, strBillToCustomerId, strOrderTypeId, strCustomerName, strCustomerNumber,
            strShipToLocation, strX_Address, strShipToPrimaryFlag, strBillToLocation, strBillToPrimaryFlag, strPostToOracleFlag,
            strPostToOracleBU, strPostToOracleInvoiceId, strPostToOracleInvoiceCreatedMsg, strOrderType, strSalesPersonId,
            strSalesPersonName, strX_Currency;

    /**
     * Payment type picker, opened from code by the txtCustomerAccount2 tap.
     */
    Spinner spinPaymentType;
    /**
     * Work order from the intent. It prefills the header of a draft that has no invoice_id yet.
     */
    WorkOrder workOrder;
    /**
     * Anchor view for every Snackbar this screen shows.
     */
    ConstraintLayout constraintLayout;
    Spinner spinnerSelectOracleCustomer, spinnerSelectOracleShipTo, spinnerSelectOracleBillTo, spinnerSelectOracleOrderType, spinnerSelectOracleSalesPerson;

    /**
     * Repair time built by asyncGetWorkOrderTime in the form days:hours:minutes:seconds. It is
     * kept so that asyncUpdateNote can reload invoice data with it.
     */
    String service;
    /**
     * Travel time in the same days:hours:minutes:seconds form, passed along with service.
     */
    String travel;
    /**
     * Work order id taken from invoice. Only the non-history branch of Initialization sets it. It
     * names the work order for signature uploads and for analysis saves made while no invoiceId
     * exists.
     */
    String woId;

    /**
     * txtInvoiceNo is the number header, which Initialization relabels for estimates.
     */
    TextView txtInvoiceNo, txtCustomerSerivice, txtAmountPaid1;

    /**
     * Warranty codes read from preferences each time an item dialog opens.
     */
    List<ListWarrantyCode> getArrayListWarrantyCode = new ArrayList<>();
    /**
     * Descriptions of getArrayListWarrantyCode, kept in the same order, so a spinner position
     * indexes straight back into the code list.
     */
    ArrayList<String> stringArrayListWarrantyCode = new ArrayList<>();


    /**
     * Builds the screen and then wires every listener. Initialization has to run first because
     * each listener below is attached to a view that it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflates the detail layout into relContent2, a container that is not declared here and
        // so comes from ActBase2.
        ViewGroup.inflate(ActViewFullDetail.this, R.layout.act_view_all_detail, relContent2);


        // An exception thrown inside Initialization is only printed, and the rest of onCreate
        // still runs.
        try {
            Initialization();
        } catch (Exception e) {
            e.printStackTrace();
        }


        imgExpand1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the larger editor prefilled with the trimmed analysis text; its Done
                // button writes the edited text back into etAnalysis.
                dialogExpandData(etAnalysis.getText().toString().trim());

            }
        });


        imgExpand2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog builds its adapters from arrayInvoiceDetail, so it opens only after a
                // load has filled the list.
                if(arrayInvoiceDetail!=null && arrayInvoiceDetail.size()>0){
                    dialogExpandTeamData();
                }

            }
        });


        // The dialog opens for the tapped position of arrayInvoiceDetail. invStatus is read when
        // the delayed runnable runs, not when the tap happened.
        recycleFirst.addOnItemTouchListener(new RecyclerItemClickListener(ActViewFullDetail.this, recycleFirst, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                App.hideSoftKeyboard(ActViewFullDetail.this);

                // The item dialog is posted 500 ms after hideSoftKeyboard is called, so it appears
                // once the keyboard has been asked to close.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                       dialogTeamDetail(position,invStatus);

                    }
                }, 500);

            }

            // Long presses do nothing.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }
        ));


        // Handled the same way as recycleFirst, so a tap on either half of a row opens the same
        // item.
        recycleSecond.addOnItemTouchListener(new RecyclerItemClickListener(ActViewFullDetail.this, recycleSecond, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        App.hideSoftKeyboard(ActViewFullDetail.this);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                dialogTeamDetail(position,invStatus);

                            }
                        }, 500);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }
        ));


        // Keep both lists scrolling together; each listener is detached while it moves the other list.
        final RecyclerView.OnScrollListener[] onScrollListener = {null, null};
        onScrollListener[0] = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recycleSecond.removeOnScrollListener(onScrollListener[1]);
                recycleSecond.scrollBy(dx, dy);
                recycleSecond.addOnScrollListener(onScrollListener[1]);
            }
        };

        onScrollListener[1] = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recycleFirst.removeOnScrollListener(onScrollListener[0]);
                recycleFirst.scrollBy(dx, dy);
                recycleFirst.addOnScrollListener(onScrollListener[0]);
            }
        };

        // Both listeners are registered only after both array slots are filled, because each
        // listener reads the other one's slot when it runs.
        recycleFirst.addOnScrollListener(onScrollListener[0]);
        recycleSecond.addOnScrollListener(onScrollListener[1]);



        // Both branches of the status check below do the same thing. They request the advance
        // payment when a network is available, and otherwise show a toast whose duration 1 equals
        // Toast.LENGTH_LONG.
        txtPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invStatus.equals("2")) {

                    if (App.isInternetAvilable(ActViewFullDetail.this))
                        asyncRequestAdvancePayment();
                    else
                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork),
                                1).show();
                } else {

                    if (App.isInternetAvilable(ActViewFullDetail.this))
                        asyncRequestAdvancePayment();
                    else
                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork),
                                1).show();
                }


            }
        });


        // Delegates to txtSubmit's listener. performClick runs that listener even while txtSubmit
        // is hidden, and txtSubmit is hidden whenever Initialization or asyncGetInvoiceData shows
        // txtSubmit2.
        txtSubmit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSubmit.performClick();
            }
        });


        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comparison ignores case, so "yes" or "Yes" also take this branch. Any other
                // value, including an empty one, takes the else branch. That branch builds and
                // sends the same payload; once the invoice is created, the not-allowed alert shows
                // and its OK closes the screen.
                if (App.sharePreference.getPref("allow_post_to_oracle").equalsIgnoreCase("YES")) {
                    try {
                        // Case_No goes out without its prefix, so "C-1042" becomes "1042".
                        String caseid2 = caseid.replace("C-", "");
                        String paidAmount = txtAmountPaid2.getText().toString().trim();
                        // The paid amount is displayed with a currency suffix. Removing "SAR" here
                        // and trimming when Paid_Amount is stored turns "150.00 SAR" into
                        // "150.00". Only that literal suffix is removed.
                        String finalAmountValue = paidAmount.replace("SAR", "");
                        // Customer_Account is always the fixed text "Consumer", which matches what
                        // Initialization shows in txtCustomerAccount4.
                        objInfo.put("Customer_Account", "Consumer");
                        objInfo.put("Customer_Id", userId);
                        objInfo.put("Cheque_No", etChequeNo.getText().toString().trim());
                        objInfo.put("Cost_Center", etCostCenter.getText().toString().trim());
                        objInfo.put("Case_No", caseid2);
                        objInfo.put("Po_No", etPo.getText().toString().trim());
                        objInfo.put("Cash_Or_Credits", txtCustomerAccount2.getText().toString().trim());
                        objInfo.put("Paid_Amount", finalAmountValue.trim());
                        objInfo.put("Service_Department", txtServiceDepartment2.getText().toString().trim());
                        // History screens hold no invoice object, so the technician mobile falls
                        // back to the mobileNumber preference.
                        if (invoice != null) {
                            objInfo.put("Technician_Mobile", invoice.Technician_Mobile);
                        } else
                            objInfo.put("Technician_Mobile", App.sharePreference.getPref("mobileNumber"));

                        // The remaining header values are read back from the on-screen views, so
                        // changes made there, such as a new payment type, reach the payload.
                        objInfo.put("Technician_Name", txtTechnicianName2.getText().toString().trim());
                        objInfo.put("Customer_Mobile", txtCustomerMobile2.getText().toString().trim());
                        objInfo.put("Service_Location", txtServiceLocation2.getText().toString().trim());
                        objInfo.put("Work_Order_No", txtWorkOrderNo2.getText().toString().trim());
                        objInfo.put("Area", txtArea2.getText().toString().trim());
                        objInfo.put("Cheque_Cash_Recieved", etCheque2.getText().toString().trim());
                        objInfo.put("Customer_Address", txtCustomerAddress2.getText().toString().trim());
                        objInfo.put("Customer_Name", txtCustomerName2.getText().toString().trim());
                        objInfo.put("Compliant", txtComplaint2.getText().toString().trim());


                        // Builds one JSON object per line item from the item's current fields, so
                        // edits saved through dialogTeamDetail are included.
                        JSONArray jArryayInvoice = new JSONArray();

                        if (arrayInvoiceDetail != null && arrayInvoiceDetail.size() > 0) {
                            for (int i = 0; i < arrayInvoiceDetail.size(); i++) {
                                JSONObject objInv = new JSONObject();
                                objInv.put("all_dis_cost", arrayInvoiceDetail.get(i).all_dis_cost);
                                objInv.put("all_total", arrayInvoiceDetail.get(i).all_total);
                                objInv.put("all_vat_cost", arrayInvoiceDetail.get(i).all_vat_cost);
                                objInv.put("date_sold", arrayInvoiceDetail.get(i).date_sold);
                                objInv.put("discount", arrayInvoiceDetail.get(i).discount);
                                objInv.put("discount_cost", arrayInvoiceDetail.get(i).discount_cost);
                                objInv.put("is_estimate", arrayInvoiceDetail.get(i).is_estimate);
                                objInv.put("model_number", arrayInvoiceDetail.get(i).model_number);
                                objInv.put("note_id", arrayInvoiceDetail.get(i).note_id);
                                objInv.put("part_number", arrayInvoiceDetail.get(i).part_number);
                                objInv.put("item_description", arrayInvoiceDetail.get(i).item_description);
                                objInv.put("price", arrayInvoiceDetail.get(i).price);
                                objInv.put("product_id", arrayInvoiceDetail.get(i).product_id);
                                objInv.put("quantity", arrayInvoiceDetail.get(i).quantity);
                                objInv.put("serial_number", arrayInvoiceDetail.get(i).serial_number);
                                objInv.put("spare_parts_id", arrayInvoiceDetail.get(i).spare_parts_id);
                                objInv.put("unit_price", arrayInvoiceDetail.get(i).unit_price);
                                objInv.put("update_id", arrayInvoiceDetail.get(i).update_id);
                                objInv.put("vat", arrayInvoiceDetail.get(i).vat);
                                objInv.put("emp_id", arrayInvoiceDetail.get(i).emp_id);
                                objInv.put("vat_cost", arrayInvoiceDetail.get(i).vat_cost);
                                objInv.put("warrenty_code", arrayInvoiceDetail.get(i).warrenty_code);
                                objInv.put("warranty_descriptions", arrayInvoiceDetail.get(i).warranty_descriptions);

                                jArryayInvoice.put(objInv);

                            }

                            // Stored only when items exist; with no items, objInvoiceData keeps
                            // its earlier content.
                            objInvoiceData.put("invoiceData", jArryayInvoice);
                        }


                        // Both branches call asyncCreateInvoice, which itself chooses between the
                        // update and create endpoints by invStatus.
                        if (invStatus.equals("2")) {
                            if (App.isInternetAvilable(ActViewFullDetail.this))
                                asyncCreateInvoice();
                            else
                                Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork),
                                        1).show();
                        } else {
                            if (App.isInternetAvilable(ActViewFullDetail.this))
                                asyncCreateInvoice();
                            else
                                Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork),
                                        1).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String caseid2 = caseid.replace("C-", "");
                        String paidAmount = txtAmountPaid2.getText().toString().trim();
                        String finalAmountValue = paidAmount.replace("SAR", "");
                        objInfo.put("Customer_Account", "Consumer");
                        objInfo.put("Customer_Id", userId);
                        objInfo.put("Cheque_No", etChequeNo.getText().toString().trim());
                        objInfo.put("Cost_Center", etCostCenter.getText().toString().trim());
                        objInfo.put("Case_No", caseid2);
                        objInfo.put("Po_No", etPo.getText().toString().trim());
                        objInfo.put("Cash_Or_Credits", txtCustomerAccount2.getText().toString().trim());
                        objInfo.put("Paid_Amount", finalAmountValue.trim());
                        objInfo.put("Service_Department", txtServiceDepartment2.getText().toString().trim());
                        if (invoice != null) {
                            objInfo.put("Technician_Mobile", invoice.Technician_Mobile);
                        } else
                            objInfo.put("Technician_Mobile", App.sharePreference.getPref("mobileNumber"));

                        objInfo.put("Technician_Name", txtTechnicianName2.getText().toString().trim());
                        objInfo.put("Customer_Mobile", txtCustomerMobile2.getText().toString().trim());
                        objInfo.put("Service_Location", txtServiceLocation2.getText().toString().trim());
                        objInfo.put("Work_Order_No", txtWorkOrderNo2.getText().toString().trim());
                        objInfo.put("Area", txtArea2.getText().toString().trim());
                        objInfo.put("Cheque_Cash_Recieved", etCheque2.getText().toString().trim());
                        objInfo.put("Customer_Address", txtCustomerAddress2.getText().toString().trim());
                        objInfo.put("Customer_Name", txtCustomerName2.getText().toString().trim());
                        objInfo.put("Compliant", txtComplaint2.getText().toString().trim());


                        JSONArray jArryayInvoice = new JSONArray();

                        if (arrayInvoiceDetail != null && arrayInvoiceDetail.size() > 0) {
                            for (int i = 0; i < arrayInvoiceDetail.size(); i++) {
                                JSONObject objInv = new JSONObject();
                                objInv.put("all_dis_cost", arrayInvoiceDetail.get(i).all_dis_cost);
                                objInv.put("all_total", arrayInvoiceDetail.get(i).all_total);
                                objInv.put("all_vat_cost", arrayInvoiceDetail.get(i).all_vat_cost);
                                objInv.put("date_sold", arrayInvoiceDetail.get(i).date_sold);
                                objInv.put("discount", arrayInvoiceDetail.get(i).discount);
                                objInv.put("discount_cost", arrayInvoiceDetail.get(i).discount_cost);
                                objInv.put("is_estimate", arrayInvoiceDetail.get(i).is_estimate);
                                objInv.put("model_number", arrayInvoiceDetail.get(i).model_number);
                                objInv.put("note_id", arrayInvoiceDetail.get(i).note_id);
                                objInv.put("part_number", arrayInvoiceDetail.get(i).part_number);
                                objInv.put("item_description", arrayInvoiceDetail.get(i).item_description);
                                objInv.put("price", arrayInvoiceDetail.get(i).price);
                                objInv.put("product_id", arrayInvoiceDetail.get(i).product_id);
                                objInv.put("quantity", arrayInvoiceDetail.get(i).quantity);
                                objInv.put("serial_number", arrayInvoiceDetail.get(i).serial_number);
                                objInv.put("spare_parts_id", arrayInvoiceDetail.get(i).spare_parts_id);
                                objInv.put("unit_price", arrayInvoiceDetail.get(i).unit_price);
                                objInv.put("update_id", arrayInvoiceDetail.get(i).update_id);
                                objInv.put("vat", arrayInvoiceDetail.get(i).vat);
                                objInv.put("emp_id", arrayInvoiceDetail.get(i).emp_id);
                                objInv.put("vat_cost", arrayInvoiceDetail.get(i).vat_cost);
                                objInv.put("warrenty_code", arrayInvoiceDetail.get(i).warrenty_code);
                                objInv.put("warranty_descriptions", arrayInvoiceDetail.get(i).warranty_descriptions);

                                jArryayInvoice.put(objInv);

                            }

                            objInvoiceData.put("invoiceData", jArryayInvoice);
                        }


                        if (invStatus.equals("2")) {
                            if (App.isInternetAvilable(ActViewFullDetail.this))
                                asyncCreateInvoice();
                            else
                                Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork),
                                        1).show();
                        } else {
                            if (App.isInternetAvilable(ActViewFullDetail.this))
                                asyncCreateInvoice();
                            else
                                Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork),
                                        1).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


            }
        });


        // Tapping the payment text arms paymenttype and opens the spinner's dropdown.
        txtCustomerAccount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymenttype = true;
                spinPaymentType.performClick();
            }
        });

        spinPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Without the earlier tap, a selection leaves txtCustomerAccount2 unchanged.
                if(paymenttype) {
                    txtCustomerAccount2.setText(parent.getItemAtPosition(position).toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clears the payment text when the spinner reports no selection.
                txtCustomerAccount2.setText("");
            }
        });


        // Opens ActPostToOracleDialog with the invoice_id of whichever invoice model this screen
        // holds.
        txtPostToOracle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ActViewFullDetail.this, ActPostToOracleDialog.class);
                if (invoice != null) {
                    intent.putExtra("post_to_oracle_invoiceId", invoice.invoice_id);
                } else {
                    intent.putExtra("post_to_oracle_invoiceId", invoice2.invoice_id);
                }

                startActivity(intent);
            }
        });


        txtReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens ActViewPdf for the invoice. History invoices send created_on as the date,
                // where live ones send invoice_date.
                Intent intent = new Intent(ActViewFullDetail.this, ActViewPdf.class);

                if (invoice != null) {
                    intent.putExtra("date", invoice.invoice_date);
                    intent.putExtra("invoiceId", invoice.invoice_id);
                    intent.putExtra("invoiceNo", invoice.invoice_no);
                    intent.putExtra("customer_invoice_url", invoice.customer_invoice_url);
                } else {
                    intent.putExtra("date", invoice2.created_on);
                    intent.putExtra("invoiceId", invoice2.invoice_id);
                    intent.putExtra("invoiceNo", invoice2.invoice_no);
                    intent.putExtra("customer_invoice_url", invoice2.customer_invoice_url);

                }


                startActivity(intent);

            }
        });

        // The number passed to dialogSignature picks the role: 1 technician, 2 dispatcher, 3
        // supervisor, 4 service head, 5 customer.
        linearSignTechnician.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSignature(1);
            }
        });

        linearSignDispatcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogSignature(2);
            }
        });


        linearSignSupervisor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSignature(3);
            }
        });

        linearSignServideHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSignature(4);
            }
        });

        linearSignCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSignature(5);
            }
        });


        // Sends the analysis text and three header fields without building an invoice. The request
        // needs a network; without one, a long toast shows instead.
        txtSaveService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Desc = etAnalysis.getText().toString().trim();
                String costCenter = etCostCenter.getText().toString().trim();
                String ChqNo = etChequeNo.getText().toString().trim();
                String amountRece = etCheque2.getText().toString().trim();

                // Debug log of the four values before they are sent.
                Log.d("TAGSave", "Desc: " + Desc + "Cost Center: " + costCenter + "Check No: " + ChqNo + "Amount Received: " + amountRece);
                if (App.isInternetAvilable(ActViewFullDetail.this))
                    asyncUpdateInvoiceAnalysis(Desc, costCenter, ChqNo, amountRece);
                else
                    Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork),
                            1).show();
            }
        });

        // Opens the bulk warranty and discount screen with request code 2; onActivityResult
        // reloads the data when that screen returns RESULT_OK.
        txtUpdateWarrantyDiscounttoAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActViewFullDetail.this, ActUpdateWarrantyAndDiscountForAllSpareItems.class);
                startActivityForResult(intent, 2);
            }
        });


    }

    /**
     * Reads the intent extras, keeps the invoice model and looks up every view. It then uses the
     * invoice status to decide which buttons show, whether fields stay editable and which load
     * chain starts. The lookups must finish before onCreate attaches its listeners.
     */
    public void Initialization() {
        onCancelButtonClickListener = this;

        // userId is later sent as Customer_Id in the submit payload and along with the advance
        // payment request.
        userId = getIntent().getStringExtra("userId");

        invoiceId = getIntent().getStringExtra("invoiceId");
        // Stores the incoming invoiceId in preferences under post_to_oracle_invoiceId.
        App.sharePreference.setPref("post_to_oracle_invoiceId", invoiceId);
        // customerInvoice receives the customer_invoiceurl extra; the receipt button sends the
        // invoice model's customer_invoice_url instead.
        customerInvoice = getIntent().getStringExtra("customer_invoiceurl");
        // isEstimate is forwarded with the create, update and load requests, and the value "1"
        // relabels the number header.
        isEstimate = getIntent().getStringExtra("isEstimate");
        from = getIntent().getStringExtra("from");
        workOrder = (WorkOrder) getIntent().getSerializableExtra("workOrder");

        // Only from equal to "history" selects HistoryInvoice; a null or any other value reads the
        // extra as WorkOrderInvoice. One of the two fields is assigned here and the other stays
        // null.
        if (((from != null) && (from.length() > 0) && (from.equals("history")))) {
            invoice2 = (HistoryInvoice) getIntent().getSerializableExtra("invoice");
        } else {
            invoice = (WorkOrderInvoice) getIntent().getSerializableExtra("invoice");
        }

        // The dialog is not cancelable, so a back press cannot close the spinner while a request
        // runs.
        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);


        constraintLayout = findViewById(R.id.mainConstraint);

        imgExpand1 = findViewById(R.id.imgExpand1);
        imgExpand2 = findViewById(R.id.imgExpand2);

        txtDate = findViewById(R.id.txtDate);
        App.fonts.textFontRegular(txtDate);

        txtCustomerAccount1 = findViewById(R.id.txtCustomerAccount1);
        App.fonts.textFontRegular(txtCustomerAccount1);

        txtCustomerAccount2 = findViewById(R.id.txtCustomerAccount2);
        App.fonts.textFontRegular(txtCustomerAccount2);

        txtInvoiceNo = findViewById(R.id.txtInvoiceNo);
        App.fonts.textFontRegular(txtInvoiceNo);

        txtInvoiceNo2 = findViewById(R.id.txtInvoiceNo2);
        App.fonts.textFontRegular(txtInvoiceNo2);

        txtCaseNo1 = findViewById(R.id.txtCaseNo1);
        App.fonts.textFontRegular(txtCaseNo1);

        txtCaseNo2 = findViewById(R.id.txtCaseNo2);
        App.fonts.textFontRegular(txtCaseNo2);

        txtCustomerAccount3 = findViewById(R.id.txtCustomerAccount3);
        App.fonts.textFontRegular(txtCustomerAccount3);

        txtCustomerAccount4 = findViewById(R.id.txtCustomerAccount4);
        App.fonts.textFontRegular(txtCustomerAccount4);

        txtWorkOrderNo1 = findViewById(R.id.txtWorkOrderNo1);
        App.fonts.textFontRegular(txtWorkOrderNo1);

        txtWorkOrderNo2 = findViewById(R.id.txtWorkOrderNo2);
        App.fonts.textFontRegular(txtWorkOrderNo2);

        txtCustomerAddress1 = findViewById(R.id.txtCustomerAddress1);
        App.fonts.textFontRegular(txtCustomerAddress1);

        txtCustomerAddress2 = findViewById(R.id.txtCustomerAddress2);
        App.fonts.textFontRegular(txtCustomerAddress2);

        txtArea1 = findViewById(R.id.txtArea1);
        App.fonts.textFontRegular(txtArea1);

        txtArea2 = findViewById(R.id.txtArea2);
        App.fonts.textFontRegular(txtArea2);

        txtComplaint1 = findViewById(R.id.txtComplaint1);
        App.fonts.textFontRegular(txtComplaint1);

        txtComplaint2 = findViewById(R.id.txtComplaint2);
        App.fonts.textFontRegular(txtComplaint2);

        txtCustomerName1 = findViewById(R.id.txtCustomerName1);
        App.fonts.textFontRegular(txtCustomerName1);

        txtCustomerName2 = findViewById(R.id.txtCustomerName2);
        App.fonts.textFontRegular(txtCustomerName2);

        txtServiceDepartment1 = findViewById(R.id.txtServiceDepartment1);
        App.fonts.textFontRegular(txtServiceDepartment1);

        txtServiceDepartment2 = findViewById(R.id.txtServiceDepartment2);
        App.fonts.textFontRegular(txtServiceDepartment2);

        txtCustomerMobile1 = findViewById(R.id.txtCustomerMobile1);
        App.fonts.textFontRegular(txtCustomerMobile1);

        txtCustomerMobile2 = findViewById(R.id.txtCustomerMobile2);
        App.fonts.textFontRegular(txtCustomerMobile2);

        txtCheque1 = findViewById(R.id.txtCheque1);
        App.fonts.textFontRegular(txtCheque1);

        txtCostCenter1 = findViewById(R.id.txtCostCenter1);
        App.fonts.textFontRegular(txtCostCenter1);

        txtChequeNo = findViewById(R.id.txtChequeNo);
        App.fonts.textFontRegular(txtChequeNo);

        txtTechnicianName1 = findViewById(R.id.txtTechnicianName1);
        App.fonts.textFontRegular(txtTechnicianName1);

        txtTechnicianName2 = findViewById(R.id.txtTechnicianName2);
        App.fonts.textFontRegular(txtTechnicianName2);

        txtPoNo = findViewById(R.id.txtPoNo);
        App.fonts.textFontRegular(txtPoNo);

        txtServiceLocation1 = findViewById(R.id.txtServiceLocation1);
        App.fonts.textFontRegular(txtServiceLocation1);

        txtServiceLocation2 = findViewById(R.id.txtServiceLocation2);
        App.fonts.textFontRegular(txtServiceLocation2);

        txtAmountPaid1 = findViewById(R.id.txtAmountPaid1);
        App.fonts.textFontRegular(txtAmountPaid1);

        txtAmountPaid2 = findViewById(R.id.txtAmountPaid2);
        App.fonts.textFontRegular(txtAmountPaid2);

        txtAmountPaidOnline = findViewById(R.id.txtAmountPaidOnline);
        App.fonts.textFontRegular(txtAmountPaidOnline);

        txtAmountPaidOnline2 = findViewById(R.id.txtAmountPaidOnline2);
        App.fonts.textFontRegular(txtAmountPaidOnline2);

        txtTotalAmountPaid = findViewById(R.id.txtTotalAmountPaid);
        App.fonts.textFontRegular(txtTotalAmountPaid);

        txtTotalAmountPaid2 = findViewById(R.id.txtTotalAmountPaid2);
        App.fonts.textFontRegular(txtTotalAmountPaid2);

        txtAnalysis = findViewById(R.id.txtAnalysis);
        App.fonts.textFontSemiBold(txtAnalysis);

        txtTotalVat1 = findViewById(R.id.txtTotalVat1);
        App.fonts.textFontRegular(txtTotalVat1);

        txtTotalVat2 = findViewById(R.id.txtTotalVat2);
        App.fonts.textFontRegular(txtTotalVat2);

        txtTotalDiscount1 = findViewById(R.id.txtTotalDiscount1);
        App.fonts.textFontRegular(txtTotalDiscount1);

        txtTotalDiscount2 = findViewById(R.id.txtTotalDiscount2);
        App.fonts.textFontRegular(txtTotalDiscount2);

        txtTotal = findViewById(R.id.txtTotal);
        App.fonts.textFontRegular(txtTotal);

        txtTotal2 = findViewById(R.id.txtTotal2);
        App.fonts.textFontRegular(txtTotal2);

        txtTotalAmount1 = findViewById(R.id.txtTotalAmount1);
        App.fonts.textFontRegular(txtTotalAmount1);

        txtTotalAmount2 = findViewById(R.id.txtTotalAmount2);
        App.fonts.textFontRegular(txtTotalAmount2);

        txtLessAdvance = findViewById(R.id.txtLessAdvance);
        App.fonts.textFontRegular(txtLessAdvance);

        txtLessAdvance2 = findViewById(R.id.txtLessAdvance2);
        App.fonts.textFontRegular(txtLessAdvance2);

        txtTotalPayable = findViewById(R.id.txtTotalPayable);
        App.fonts.textFontSemiBold(txtTotalPayable);

        txtTotalPayable2 = findViewById(R.id.txtTotalPayable2);
        App.fonts.textFontSemiBold(txtTotalPayable2);


        txtDepartment = findViewById(R.id.txtDepartment);
        App.fonts.textFontRegular(txtDepartment);

        txtTechnician = findViewById(R.id.txtTechnician);
        App.fonts.textFontRegular(txtTechnician);

        txtServiceHead = findViewById(R.id.txtServiceHead);
        App.fonts.textFontRegular(txtServiceHead);

        txtDispatcher = findViewById(R.id.txtDispatcher);
        App.fonts.textFontRegular(txtDispatcher);

        txtSupervisor = findViewById(R.id.txtSupervisor);
        App.fonts.textFontRegular(txtSupervisor);

        txtCustomer = findViewById(R.id.txtCustomer);
        App.fonts.textFontRegular(txtCustomer);

        txtSignature = findViewById(R.id.txtSignature);
        App.fonts.textFontRegular(txtSignature);

        txtDate2 = findViewById(R.id.txtDate2);
        App.fonts.textFontRegular(txtDate2);

        txtAddress1 = findViewById(R.id.txtAddress1);
        App.fonts.textFontRegular(txtAddress1);

        txtCustomerSerivice = findViewById(R.id.txtCustomerSerivice);
        App.fonts.textFontRegular(txtCustomerSerivice);

        txtAddSignTechnician = findViewById(R.id.txtAddSignTechnician);
        App.fonts.textFontRegular(txtAddSignTechnician);

        txtAddSignDispatcher = findViewById(R.id.txtAddSignDispatcher);
        App.fonts.textFontRegular(txtAddSignDispatcher);

        txtAddSignSupervisor = findViewById(R.id.txtAddSignSupervisor);
        App.fonts.textFontRegular(txtAddSignSupervisor);

        txtAddSignServideHead = findViewById(R.id.txtAddSignServideHead);
        App.fonts.textFontRegular(txtAddSignServideHead);

        txtAddSignCustomer = findViewById(R.id.txtAddSignCustomer);
        App.fonts.textFontRegular(txtAddSignCustomer);

        txtDateTechnician = findViewById(R.id.txtDateTechnician);
        App.fonts.textFontRegular(txtDateTechnician);

        txtDateDispatcher = findViewById(R.id.txtDateDispatcher);
        App.fonts.textFontRegular(txtDateDispatcher);

        txtDateSupervisor = findViewById(R.id.txtDateSupervisor);
        App.fonts.textFontRegular(txtDateSupervisor);

        txtDateServiceHead = findViewById(R.id.txtDateServiceHead);
        App.fonts.textFontRegular(txtDateServiceHead);

        txtDateCustomer = findViewById(R.id.txtDateCustomer);
        App.fonts.textFontRegular(txtDateCustomer);

        imgSignTechnician = findViewById(R.id.imgSignTechnician);
        imgSignDispatcher = findViewById(R.id.imgSignDispatcher);
        imgSignSupervisor = findViewById(R.id.imgSignSupervisor);
        imgSignServideHead = findViewById(R.id.imgSignServideHead);
        imgSignCustomer = findViewById(R.id.imgSignCustomer);

        linearSignCustomer = findViewById(R.id.linearSignCustomer);
        linearSignTechnician = findViewById(R.id.linearSignTechnician);
        linearSignSupervisor = findViewById(R.id.linearSignSupervisor);
        linearSignDispatcher = findViewById(R.id.linearSignDispatcher);
        linearSignServideHead = findViewById(R.id.linearSignServideHead);

        txtAddress2 = findViewById(R.id.txtAddress2);
        App.fonts.textFontRegular(txtAddress2);

        txtSubmit = findViewById(R.id.txtSubmit);
        App.fonts.textFontRegular(txtSubmit);

        txtSubmit2 = findViewById(R.id.txtSubmit2);
        App.fonts.textFontRegular(txtSubmit2);

        txtPayment = findViewById(R.id.txtAdvancePayment);
        App.fonts.textFontRegular(txtPayment);

        txtReceipt = findViewById(R.id.txtReceipt);
        App.fonts.textFontRegular(txtReceipt);

        txtWorkOrderId = findViewById(R.id.txtWorkOrderId);
        App.fonts.textFontRegular(txtWorkOrderId);

        txtPostToOracle = findViewById(R.id.txtPostToOracle);
        App.fonts.textFontRegular(txtPostToOracle);

        etCostCenter = findViewById(R.id.etCostCenter);
        App.fonts.editFontRegular(etCostCenter);
        // Each editable field gets App.commonFilterText as its only input filter.
        etCostCenter.setFilters(new InputFilter[]{App.commonFilterText()});

        etChequeNo = findViewById(R.id.etChequeNo);
        App.fonts.editFontRegular(etChequeNo);
        etChequeNo.setFilters(new InputFilter[]{App.commonFilterText()});

        etPo = findViewById(R.id.etPo);
        App.fonts.editFontRegular(etPo);
        etPo.setFilters(new InputFilter[]{App.commonFilterText()});

        etAnalysis = findViewById(R.id.etAnalysis);
        App.fonts.editFontRegular(etAnalysis);
        etAnalysis.setFilters(new InputFilter[]{App.commonFilterText()});

        etCheque2 = findViewById(R.id.etCheque2);
        App.fonts.editFontRegular(etCheque2);
        etCheque2.setFilters(new InputFilter[]{App.commonFilterText()});

        txtModel = findViewById(R.id.txtModel);
        App.fonts.textFontRegular(txtModel);

        txtSerial = findViewById(R.id.txtSerial);
        App.fonts.textFontRegular(txtSerial);

        txtFailureMode = findViewById(R.id.txtFailureMode);
        App.fonts.textFontRegular(txtFailureMode);

        txtDateSold = findViewById(R.id.txtDateSold);
        App.fonts.textFontRegular(txtDateSold);

        txtOriginalInvoice = findViewById(R.id.txtOriginalInvoice);
        App.fonts.textFontRegular(txtOriginalInvoice);

        txtWarrantyCode = findViewById(R.id.txtWarrantyCode);
        App.fonts.textFontRegular(txtWarrantyCode);

        txtQuantity = findViewById(R.id.txtQuantity);
        App.fonts.textFontRegular(txtQuantity);

        txtUnitCost = findViewById(R.id.txtUnitCost);
        App.fonts.textFontRegular(txtUnitCost);

        txtDiscount = findViewById(R.id.txtDiscount);
        App.fonts.textFontRegular(txtDiscount);

        txtDiscountCost = findViewById(R.id.txtDiscountCost);
        App.fonts.textFontRegular(txtDiscountCost);

        txtVat = findViewById(R.id.txtVat);
        App.fonts.textFontRegular(txtVat);

        txtEmpID = findViewById(R.id.txtEmployeeID);
        App.fonts.textFontRegular(txtEmpID);

        txtTotalCharges = findViewById(R.id.txtTotalCharges);
        App.fonts.textFontRegular(txtTotalCharges);

        txtTeamNo = findViewById(R.id.txtNo);
        App.fonts.textFontRegular(txtTeamNo);

        txtTeamName = findViewById(R.id.txtPart);
        App.fonts.textFontRegular(txtTeamName);

        txtSaveService = findViewById(R.id.txtSaveService);
        App.fonts.textFontRegular(txtSaveService);

        txtUpdateWarrantyDiscounttoAll = findViewById(R.id.txtUpdateWarrantyDiscounttoAll);
        App.fonts.textFontRegular(txtUpdateWarrantyDiscounttoAll);

        spinnerSelectOracleOrderType = findViewById(R.id.spinnerSelectOracleOrderType);
        spinnerSelectOracleCustomer = findViewById(R.id.spinnerSelectOracleCustomer);
        spinnerSelectOracleShipTo = findViewById(R.id.spinnerSelectOracleShipTo);
        spinnerSelectOracleBillTo = findViewById(R.id.spinnerSelectOracleBillTo);
        spinnerSelectOracleSalesPerson = findViewById(R.id.spinnerSelectOracleSalesPerson);

        recycleFirst = findViewById(R.id.recycleFirst);
        // Each list gets its own vertical LinearLayoutManager, because a layout manager can belong
        // to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycleFirst.setLayoutManager(layoutManager);

        recycleSecond = findViewById(R.id.recycleSecond);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycleSecond.setLayoutManager(layoutManager1);

        spinPaymentType = findViewById(R.id.spinPaymentType);

        // Dropdown of the three payment types, in paymentType order.
        ArrayAdapter<String> accountAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, paymentType);

        accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinPaymentType.setAdapter(accountAdapter);

        // An isEstimate of "1" labels the number as an estimate; other values keep the layout's
        // label.
        if (isEstimate != null && isEstimate.length() > 0 && isEstimate.equals("1"))
            txtInvoiceNo.setText("ESTIMATE NO.");


        // A non-empty invoiceId means an existing invoice: the receipt shows, payment and submit
        // are hidden, and editableFlag is false. The status checks below may change these
        // visibilities again.
        if (invoiceId != null && invoiceId.length() > 0) {
            txtReceipt.setVisibility(View.VISIBLE);
            txtPayment.setVisibility(View.GONE);
            txtSubmit.setVisibility(View.GONE);

            editableFlag = false;
        } else {
            txtReceipt.setVisibility(View.GONE);
            txtPayment.setVisibility(View.VISIBLE);
            txtSubmit.setVisibility(View.VISIBLE);

            editableFlag = true;
        }

        // Live invoice branch: invStatus starts from the model, and the status decides which
        // buttons show.
        if (invoice != null) {
            invStatus = invoice.invoicestatus;

            // Status "0": payment and submit are available, while receipt and posting are hidden.
            if (invoice.invoicestatus != null && invoice.invoicestatus.length() > 0 && invoice.invoicestatus.equals("0")) {
                txtPayment.setVisibility(View.VISIBLE);
                txtSubmit.setVisibility(View.VISIBLE);
                txtSubmit2.setVisibility(View.GONE);
                txtReceipt.setVisibility(View.GONE);
                txtPostToOracle.setVisibility(View.GONE);
            } else if (invoice.invoicestatus != null && invoice.invoicestatus.length() > 0 && (invoice.invoicestatus.equals("1") || invoice.invoicestatus.equals("4"))) {
                // Status "1" or "4": only the receipt shows, and the header fields and save
                // buttons are switched off.
                txtPayment.setVisibility(View.GONE);
                txtSubmit.setVisibility(View.GONE);
                txtSubmit2.setVisibility(View.GONE);
                txtReceipt.setVisibility(View.VISIBLE);

                // txtPostToOracle shows only for status "4" when the invoice's post_to_oracle is
                // "no" and the allow_post_to_oracle preference is "YES", both compared ignoring
                // case.
                if (invoice.invoicestatus.equals("4") && invoice.post_to_oracle.equalsIgnoreCase("no") && App.sharePreference.getPref("allow_post_to_oracle").equalsIgnoreCase("YES"))
                    txtPostToOracle.setVisibility(View.VISIBLE);
                else
                    txtPostToOracle.setVisibility(View.GONE);

                etAnalysis.setEnabled(false);
                etChequeNo.setEnabled(false);
                etCostCenter.setEnabled(false);
                etPo.setEnabled(false);
                etCheque2.setEnabled(false);

                txtSaveService.setVisibility(View.GONE);
                txtUpdateWarrantyDiscounttoAll.setVisibility(View.GONE);

            } else {
                // Any other status, including "2", "3" and "5", shows txtSubmit2 in place of
                // txtSubmit.
                txtPayment.setVisibility(View.GONE);
                txtSubmit.setVisibility(View.GONE);
                txtSubmit2.setVisibility(View.VISIBLE);
                txtReceipt.setVisibility(View.GONE);
            }

            // The number text gets a status suffix: "1" Waiting for Approval, "2" Invoice
            // Rejected, "3" Re-approval, "4" Approved, "5" Advance Payment. "0" or any other code
            // shows the bare number. For example, invoice_no INV-7 with status "4" shows "INV-7 -
            // Approved".
            if (invoice.invoicestatus.equals("0"))
                txtInvoiceNo2.setText(invoice.invoice_no);
            else if (invoice.invoicestatus.equals("1"))
                txtInvoiceNo2.setText(invoice.invoice_no + " - Waiting for Approval");
            else if (invoice.invoicestatus.equals("2"))
                txtInvoiceNo2.setText(invoice.invoice_no + " - Invoice Rejected");
            else if (invoice.invoicestatus.equals("3"))
                txtInvoiceNo2.setText(invoice.invoice_no + " - Re-approval");
            else if (invoice.invoicestatus.equals("4"))
                txtInvoiceNo2.setText(invoice.invoice_no + " - Approved");
            else if (invoice.invoicestatus.equals("5"))
                txtInvoiceNo2.setText(invoice.invoice_no + " - Advance Payment");
            else
                txtInvoiceNo2.setText(invoice.invoice_no);

            // woId is read by signature uploads and by analysis saves made before an invoiceId
            // exists.
            woId = invoice.work_order_id;

            txtCustomerAccount2.setText(invoice.Cash_Or_Credits);
            txtCaseNo2.setText(invoice.case_no);
            // The fourth account view always shows "Consumer", matching the Customer_Account value
            // that submit sends.
            txtCustomerAccount4.setText("Consumer");

            txtWorkOrderNo2.setText(invoice.work_order_id);
            // caseid keeps the "C-" form here; the submit and advance payment code strip that
            // prefix.
            caseid = invoice.case_no;

            // An empty or missing Customer_Address falls back to the invoice location.
            if (invoice.Customer_Address == null || invoice.Customer_Address.length() == 0)
                txtCustomerAddress2.setText(invoice.location);
            else
                txtCustomerAddress2.setText(invoice.Customer_Address);


            // Area fills both area views when present; otherwise the location fills them.
            if (invoice.Area != null && invoice.Area.length() > 0) {
                txtArea2.setText(invoice.Area);
                txtAddress2.setText(invoice.Area);

                if (txtCustomerAccount2.getText().length() == 0)
                    txtCustomerAddress2.setText(invoice.Area);
            } else {
                txtArea2.setText(invoice.location);
                txtAddress2.setText(invoice.location);

                if (txtCustomerAccount2.getText().length() == 0)
                    txtCustomerAddress2.setText(invoice.location);
            }


            // Complaint, customer, team, mobile, cheque, technician and PO values are copied from
            // the model as they are.
            txtComplaint2.setText(invoice.Compliant);

            txtCustomerName2.setText(invoice.owner);
            txtServiceDepartment2.setText(invoice.Service_Department);
            txtCustomerMobile2.setText(invoice.mobile);

            etCheque2.setText(invoice.Cheque_Cash_Recieved);
            txtTechnicianName2.setText(invoice.Technician_Name);
            etPo.setText(invoice.Po_No);

            // An empty Service_Location falls back to location.
            if (invoice.Service_Location != null && invoice.Service_Location.length() != 0)
                txtServiceLocation2.setText(invoice.Service_Location);
            else
                txtServiceLocation2.setText(invoice.location);


            // Amounts without a value show "0.00" followed by the currency, for example "0.00 SAR"
            // when X_Currency is "SAR".
            if (invoice.Paid_Amount != null && invoice.Paid_Amount.length() > 0)
                txtAmountPaid2.setText(invoice.Paid_Amount + " " + invoice.X_Currency);
            else
                txtAmountPaid2.setText("0.00 " + invoice.X_Currency);

            if (invoice.Paid_Amount_Online != null && invoice.Paid_Amount_Online.length() > 0)
                txtAmountPaidOnline2.setText(invoice.Paid_Amount_Online + " " + invoice.X_Currency);
            else
                txtAmountPaidOnline2.setText("0.00 " + invoice.X_Currency);

            // The total amount paid repeats Paid_Amount; the online amount is not added to it.
            if (invoice.Paid_Amount != null && invoice.Paid_Amount.length() > 0)
                txtTotalAmountPaid2.setText(invoice.Paid_Amount + " " + invoice.X_Currency);
            else
                txtTotalAmountPaid2.setText("0.00 " + invoice.X_Currency);

            // The header date uses the strDate2 string resource as its prefix.
            txtDate.setText(getResources().getString(R.string.strDate2) + invoice.invoice_date);
            txtWorkOrderId.setText(invoice.invoice_no);
            txtCustomerSerivice.setText(getResources().getString(R.string.strCustomerService) + " " + invoice.Technician_Mobile);

            // With an invoice_id, statuses "1" and "4" load the stored invoice through preview and
            // detail. Other statuses go through asyncGetWorkOrderTime, which then fetches the
            // invoice data. Without a network, only a long toast shows.
            if (invoice.invoice_id != null && invoice.invoice_id.length() > 0) {
                if (App.isInternetAvilable(this)) {
                    if (invoice.invoicestatus.equals("1") || invoice.invoicestatus.equals("4")) {
                        asyncPreviewInvoice();
                        asyncInvoiceDetail();
                    } else
                        asyncGetWorkOrderTime();
                } else {
                    Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                }
            } else {
                // No invoice_id yet means a draft. Totals start at zero followed by strX_Currency,
                // payment defaults to CASH, the number reads Draft, and the advance payment button
                // is shown.
                txtTotalVat2.setText("0.00" + " " + strX_Currency);
                txtTotal2.setText("0.00" + " " + strX_Currency);
                txtTotalDiscount2.setText("0.00" + " " + strX_Currency);
                txtTotalAmount2.setText("0.00" + " " + strX_Currency);
                txtLessAdvance2.setText("0.00" + " " + strX_Currency);
                txtTotalPayable2.setText("0.00" + " " + strX_Currency);

                txtCustomerAccount2.setText("CASH");

                txtInvoiceNo2.setText("Draft");

                txtPayment.setVisibility(View.VISIBLE);

                // A work order passed with the intent prefills the address, technician, complaint,
                // team, area and case for the draft.
                if (workOrder != null) {
                    txtCustomerAddress2.setText(workOrder.customer_location);
                    txtTechnicianName2.setText(workOrder.technician_name);
                    txtComplaint2.setText(workOrder.case_type);
                    txtServiceDepartment2.setText(workOrder.service_team);
                    txtArea2.setText(workOrder.customer_location);
                    txtAddress2.setText(workOrder.customer_location);
                    txtCaseNo2.setText(workOrder.case_id);
                }

                // Draft data comes from the work order time chain.
                if (App.isInternetAvilable(this)) {
                    asyncGetWorkOrderTime();
                } else {
                    Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                }
            }

        } else {

            // History branch. invoice2 is read directly, so this path expects the invoice extra to
            // be present.
            invStatus = invoice2.invoicestatus;

            if (invoice2.invoicestatus != null && invoice2.invoicestatus.length() > 0 && invoice2.invoicestatus.equals("0")) {
                txtPayment.setVisibility(View.VISIBLE);
                txtSubmit.setVisibility(View.VISIBLE);
                txtSubmit2.setVisibility(View.GONE);
                txtReceipt.setVisibility(View.GONE);
                txtPostToOracle.setVisibility(View.GONE);
            } else if (invoice2.invoicestatus != null && invoice2.invoicestatus.length() > 0 && (invoice2.invoicestatus.equals("1") || invoice2.invoicestatus.equals("4"))) {
                // Status "1" or "4" makes a history invoice read-only, in the same way as a live
                // one.
                txtPayment.setVisibility(View.GONE);
                txtSubmit.setVisibility(View.GONE);
                txtSubmit2.setVisibility(View.GONE);
                txtReceipt.setVisibility(View.VISIBLE);

                // History invoices check only status "4" and the allow_post_to_oracle preference;
                // there is no per-invoice post_to_oracle check.
                if (invoice2.invoicestatus.equals("4") && App.sharePreference.getPref("allow_post_to_oracle").equalsIgnoreCase("YES"))
                    txtPostToOracle.setVisibility(View.VISIBLE);
                else
                    txtPostToOracle.setVisibility(View.GONE);

                etAnalysis.setEnabled(false);
                etChequeNo.setEnabled(false);
                etCostCenter.setEnabled(false);
                etPo.setEnabled(false);
                etCheque2.setEnabled(false);

                txtSaveService.setVisibility(View.GONE);
                txtUpdateWarrantyDiscounttoAll.setVisibility(View.GONE);

            } else {
                txtPayment.setVisibility(View.GONE);
                txtSubmit.setVisibility(View.GONE);
                txtSubmit2.setVisibility(View.VISIBLE);
                txtReceipt.setVisibility(View.GONE);
            }

            // Uses the same status suffixes as the live branch.
            if (invoice2.invoicestatus.equals("0"))
                txtInvoiceNo2.setText(invoice2.invoice_no);
            else if (invoice2.invoicestatus.equals("1"))
                txtInvoiceNo2.setText(invoice2.invoice_no + " - Waiting for Approval");
            else if (invoice2.invoicestatus.equals("2"))
                txtInvoiceNo2.setText(invoice2.invoice_no + " - Invoice Rejected");
            else if (invoice2.invoicestatus.equals("3"))
                txtInvoiceNo2.setText(invoice2.invoice_no + " - Re-approval");
            else if (invoice2.invoicestatus.equals("4"))
                txtInvoiceNo2.setText(invoice2.invoice_no + " - Approved");
            else if (invoice2.invoicestatus.equals("5"))
                txtInvoiceNo2.setText(invoice2.invoice_no + " - Advance Payment");
            else
                txtInvoiceNo2.setText(invoice2.invoice_no);

            txtCustomerAccount2.setText(invoice2.Cash_Or_Credits);
            txtCaseNo2.setText(invoice2.Case_No);
            // caseid comes from Case_No, which submit and the advance payment request send without
            // its "C-" prefix.
            caseid = invoice2.Case_No;
            txtCustomerAccount4.setText("Consumer");
            txtWorkOrderNo2.setText(invoice2.Work_Order_No);

            txtCustomerAddress2.setText(invoice2.Customer_Address);
            txtArea2.setText(invoice2.Area);

            txtComplaint2.setText(invoice2.Compliant);
            txtCustomerName2.setText(invoice2.Customer_Name);
            txtServiceDepartment2.setText(invoice2.Service_Department);
            txtCustomerMobile2.setText(invoice2.Customer_Mobile);

            etCheque2.setText(invoice2.Cheque_Cash_Recieved);
            txtTechnicianName2.setText(invoice2.Technician_Name);
            etPo.setText(invoice2.Po_No);

            // An empty Service_Location falls back to a fixed literal instead of a field of the
            // invoice.
            if (invoice2.Service_Location != null && invoice2.Service_Location.length() != 0)
                txtServiceLocation2.setText(invoice2.Service_Location);
            else
                txtServiceLocation2.setText("DAMAM");


            // Paid amounts start at zero for history invoices, and asyncPreviewInvoice does not
            // change them.
            txtTotalAmountPaid2.setText("0.00" + " " + invoice2.X_Currency);
            txtAmountPaidOnline2.setText("0.00" + " " + invoice2.X_Currency);
            txtAmountPaid2.setText("0.00" + invoice2.X_Currency);

            // The header date comes from created_on with a hard-coded prefix.
            txtDate.setText("Date : " + invoice2.created_on);
            txtWorkOrderId.setText(invoice2.invoice_no);
            txtCustomerSerivice.setText("Customer Service ");
            txtAddress2.setText(invoice2.Area);

            // History invoices always load detail and preview, whatever their status.
            if (App.isInternetAvilable(this)) {
                asyncInvoiceDetail();
                asyncPreviewInvoice();
            } else {
                Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Shows a signature pad for the role pos. Save turns the drawing into a Base64 PNG, shows it
     * in that role's slot with the current time, and uploads it against woId.
     */
    public void dialogSignature(int pos) {
        final Dialog dialogSignature = new Dialog(ActViewFullDetail.this,
                android.R.style.Theme_Translucent_NoTitleBar);
        dialogSignature.setContentView(R.layout.dialog_signature);

        Button button = dialogSignature.findViewById(R.id.btnCancel);
        // Save is enabled by the pad's onSigned and disabled again by onClear.
        final Button btnSave = dialogSignature.findViewById(R.id.btnSave);
        final SignaturePad mSignaturePad = dialogSignature.findViewById(R.id.signature_pad);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogSignature.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is dismissed first; the bitmap is then read from the pad view, which
                // still holds the drawing.
                dialogSignature.dismiss();
                Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                if (signatureBitmap != null) {
                    String strImage = "";
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    // Base64.DEFAULT breaks the encoded text into lines; asyncUploadSignatures
                    // then adds a data URI header in front of it.
                    strImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    // The timestamp shown beside the signature uses the device's local time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateandTime = sdf.format(new Date());
                    // status stays empty for a pos outside 1 to 5, and the upload below still runs
                    // with that empty status.
                    String status = "";

                    // Role codes sent to the server: 1 TECH, 2 DISP, 3 SUPE, 4 SERV, 5 CUST.
                    if (pos == 1) {
                        status = "TECH";
                        txtAddSignTechnician.setVisibility(View.GONE);
                        imgSignTechnician.setVisibility(View.VISIBLE);
                        imgSignTechnician.setImageBitmap(signatureBitmap);
                        txtDateTechnician.setText(currentDateandTime);
                    } else if (pos == 2) {
                        status = "DISP";
                        txtAddSignDispatcher.setVisibility(View.GONE);
                        imgSignDispatcher.setVisibility(View.VISIBLE);
                        imgSignDispatcher.setImageBitmap(signatureBitmap);
                        txtDateDispatcher.setText(currentDateandTime);
                    } else if (pos == 3) {
                        status = "SUPE";
                        txtAddSignSupervisor.setVisibility(View.GONE);
                        imgSignSupervisor.setVisibility(View.VISIBLE);
                        imgSignSupervisor.setImageBitmap(signatureBitmap);
                        txtDateSupervisor.setText(currentDateandTime);
                    } else if (pos == 4) {
                        status = "SERV";
                        txtAddSignServideHead.setVisibility(View.GONE);
                        imgSignServideHead.setVisibility(View.VISIBLE);
                        imgSignServideHead.setImageBitmap(signatureBitmap);
                        txtDateServiceHead.setText(currentDateandTime);
                    } else if (pos == 5) {
                        status = "CUST";
                        txtAddSignCustomer.setVisibility(View.GONE);
                        imgSignCustomer.setVisibility(View.VISIBLE);
                        imgSignCustomer.setImageBitmap(signatureBitmap);
                        txtDateCustomer.setText(currentDateandTime);
                    }

                    // woId goes in as the first argument and the role code as the second, whatever
                    // those parameters are named.
                    asyncUploadSignatures(woId, status, strImage);
                }
            }
        });

        // Save follows the pad state: signing enables it and clearing disables it.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                btnSave.setEnabled(true);
            }

            @Override
            public void onClear() {
                btnSave.setEnabled(false);
            }
        });
        dialogSignature.show();
    }

    /**
     * Editor for the analysis text. Done refuses an empty entry with a toast; otherwise it copies
     * the trimmed text into etAnalysis and closes. Cancel discards the edit.
     */
    public void dialogExpandData(final String strNote) {
        final Dialog dialogExpand = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogExpand.setContentView(R.layout.dialog_emergency);

        TextView txtDescNote = dialogExpand.findViewById(R.id.txtDescNote);
        App.fonts.textFontRegular(txtDescNote);
        TextView txtCancel = dialogExpand.findViewById(R.id.txtCancel);
        App.fonts.textFontRegular(txtCancel);
        TextView txtDone = dialogExpand.findViewById(R.id.txtDone);
        App.fonts.textFontRegular(txtDone);
        EditText etDescription = dialogExpand.findViewById(R.id.etDescription);
        App.fonts.editFontRegular(etDescription);
        etDescription.setFilters(new InputFilter[]{App.commonFilterText()});
        txtDescNote.setText(R.string.strDetSer);
        etDescription.setText(strNote);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogExpand.dismiss();
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String description = etDescription.getText().toString().trim();
                // Trimmed text is never null here, so only the empty check matters, and a text of
                // spaces alone counts as empty.
                if (description == null || description.length() == 0) {
                    Toast.makeText(ActViewFullDetail.this, "Please enter descrption.", Toast.LENGTH_SHORT).show();
                } else {
                    etAnalysis.setText(description);
                    dialogExpand.dismiss();
                }
            }
        });

        dialogExpand.show();
    }

    /**
     * Full-view copy of the two item lists inside a dialog, backed by the same arrayInvoiceDetail.
     * Row taps open the item dialog on top of it. Save and Cancel both just dismiss, because item
     * edits are saved by the item dialog.
     */
    public void dialogExpandTeamData() {
        final Dialog dialogExpand = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogExpand.setContentView(R.layout.dialog_viewall_teams);

        // Header cells of the dialog table, each looked up only to receive the regular font.
        TextView textView;
        textView = dialogExpand.findViewById(R.id.txtModel);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtSerial);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtFailureMode);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtDateSold);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtOriginalInvoice2);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtWarrantyCode);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtQuantity);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtUnitCost);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtDiscount);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtDiscountCost);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtVat);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtEmployeeID);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtTotalCharges);
        App.fonts.textFontRegular(textView);

        textView = dialogExpand.findViewById(R.id.txtNo);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtPart);
        App.fonts.textFontRegular(textView);

        TextView txtCancel = dialogExpand.findViewById(R.id.txtCancel);
        App.fonts.textFontRegular(txtCancel);
        TextView txtSave = dialogExpand.findViewById(R.id.txtSave);
        App.fonts.textFontRegular(txtSave);
        final RecyclerView recycleFirstDialog = dialogExpand.findViewById(R.id.recycleFirst);
        recycleFirstDialog.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final RecyclerView recycleSecondDialog = dialogExpand.findViewById(R.id.recycleSecond);
        recycleSecondDialog.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        final RecyclerView.OnScrollListener[] scrollListeners = new RecyclerView.OnScrollListener[2];

        // Keep both lists in step: each listener forwards its scroll to the other list
        scrollListeners[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Must remove the other scroll listener before scrolling the other list
                recycleSecondDialog.removeOnScrollListener(scrollListeners[1]);
                recycleSecondDialog.scrollBy(dx, dy);
                recycleSecondDialog.addOnScrollListener(scrollListeners[1]);
            }
        };


        scrollListeners[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Must remove the other scroll listener before scrolling the other list
                recycleFirstDialog.removeOnScrollListener(scrollListeners[0]);
                recycleFirstDialog.scrollBy(dx, dy);
                recycleFirstDialog.addOnScrollListener(scrollListeners[0]);
            }
        };

        // Registered after both slots are filled, because each listener moves the list that the
        // other one watches.
        recycleFirstDialog.addOnScrollListener(scrollListeners[0]);
        recycleSecondDialog.addOnScrollListener(scrollListeners[1]);

        // Both adapters take the same list object as the main screen, so an item saved here
        // appears on the main lists once their adapters are notified.
        ViewAllFirstAdapter adapterFirst = new ViewAllFirstAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
        recycleFirstDialog.setAdapter(adapterFirst);

        // adapter4 is kept in a field so that the item dialog's Save can notify it.
        adapter4 = new ViewAllSecondAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
        recycleSecondDialog.setAdapter(adapter4);

        // Taps open the item dialog 500 ms after the keyboard is asked to hide, as on the main
        // lists.
        recycleFirstDialog.addOnItemTouchListener(new RecyclerItemClickListener(ActViewFullDetail.this, recycleFirstDialog,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        App.hideSoftKeyboard(ActViewFullDetail.this);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogTeamDetail(position, invStatus);
                            }
                        }, 500);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }

                }));

        recycleSecondDialog.addOnItemTouchListener(new RecyclerItemClickListener(ActViewFullDetail.this, recycleSecondDialog,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        App.hideSoftKeyboard(ActViewFullDetail.this);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogTeamDetail(position, invStatus);
                            }
                        }, 500);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }

                }));

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogExpand.dismiss();
            }
        });

        // Save only closes the dialog; it sends nothing.
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogExpand.dismiss();
            }
        });
        dialogExpand.show();
    }

    /**
     * Returns the position of the first spinner item whose text equals myString, ignoring case, or
     * 0 when none matches or myString is null. With items [Parts, Labour], "labour" gives 1 and
     * "Travel" gives 0.
     */
    private int getIndex(Spinner spinner, String myString) {

        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Opens an edit dialog for the line item at position. Fields are filled from the item and then
     * locked by price_edit, by flag ("1" or "4" lock everything), and finally by division_flag, in
     * that order. Text watchers keep discount, discount cost, VAT and total consistent. Save
     * copies the fields back into the item, validates them, refreshes the lists and sends the item
     * with asyncUpdateNote.
     */
    public void dialogTeamDetail(final int position, String flag) {

        // The full-screen translucent theme makes the dialog cover the whole window.
        final Dialog dialogDetail = new Dialog(ActViewFullDetail.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialogDetail.setContentView(R.layout.dialog_viewall_team_detail_edittext);
        // The keyboard stays hidden when the dialog opens.
        dialogDetail.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LinearLayout titleLayout = dialogDetail.findViewById(R.id.titleLayout);
        final EditText etModel = dialogDetail.findViewById(R.id.etModel);
        App.fonts.editFontRegular(etModel);
        final EditText etTitle = dialogDetail.findViewById(R.id.etTitle);
        App.fonts.editFontRegular(etTitle);
        TextView txtEmpID = dialogDetail.findViewById(R.id.txtEmpID);
        etModel.setFilters(new InputFilter[]{App.commonFilterText()});
         // Model and serial are never editable here.
         etModel.setEnabled(false);
        final EditText etSerial = dialogDetail.findViewById(R.id.etSerial);
        App.fonts.editFontRegular(etSerial);
        etSerial.setFilters(new InputFilter[]{App.commonFilterText()});
         etSerial.setEnabled(false);
        final EditText etPart = dialogDetail.findViewById(R.id.etPart);
        App.fonts.editFontRegular(etPart);
        etSerial.setFilters(new InputFilter[]{App.commonFilterText()});
        EditText etDateSold = dialogDetail.findViewById(R.id.etDateSold);
        App.fonts.editFontRegular(etDateSold);
        etDateSold.setFilters(new InputFilter[]{App.commonFilterText()});
        EditText etWarrantyCode = dialogDetail.findViewById(R.id.etWarrantyCode);
        App.fonts.editFontRegular(etWarrantyCode);
        etWarrantyCode.setFilters(new InputFilter[]{App.commonFilterText()});

        Spinner spinner_select_type = dialogDetail.findViewById(R.id.spinnerWarrantyCode);
        // Warranty codes come from preferences on each open. The description list is rebuilt in
        // the same order, so spinner positions map back to codes.
        getArrayListWarrantyCode = App.sharePreference.getArrayListWarrantyCode("ArraylistWarrantyCode");
        stringArrayListWarrantyCode.clear();
        for(int i=0; i<getArrayListWarrantyCode.size(); i++){
            stringArrayListWarrantyCode.add(getArrayListWarrantyCode.get(i).getWarrantyDescription());
        }
        // Create an ArrayAdapter and set it to the spinner
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_select_type, stringArrayListWarrantyCode);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_select_type);
        spinner_select_type.setAdapter(arrayAdapter);

        // The first selection uses the description last picked in any item dialog. The adapter and
        // selection are replaced further down with this item's own description.
        int warranty_code = getIndex(spinner_select_type, sWarrantyDescription);
        spinner_select_type.setSelection(warranty_code);

        final EditText etQuantity = dialogDetail.findViewById(R.id.etQuantity);
        App.fonts.editFontRegular(etQuantity);
        // Quantity starts locked; only a division item unlocks it below.
        etQuantity.setEnabled(false);
        final EditText etUnitCost = dialogDetail.findViewById(R.id.etUnitCost);
        App.fonts.editFontRegular(etUnitCost);
         final EditText etEmpID = dialogDetail.findViewById(R.id.etEmpID);
         App.fonts.editFontRegular(etEmpID);


         // A price_edit of "0", or an empty or missing one, locks unit cost and the employee id;
         // any other value unlocks them. The status and division checks below can still change
         // these.
         String price_edit = arrayInvoiceDetail.get(position).price_edit;
         if (price_edit!=null && price_edit.length()>0){
             if (price_edit.equalsIgnoreCase("0")){
                 etUnitCost.setEnabled(false);
                 txtEmpID.setEnabled(false);
                 etEmpID.setEnabled(false);
             }else {
                 txtEmpID.setEnabled(true);
                 etEmpID.setEnabled(true);
                 etUnitCost.setEnabled(true);

             }
         }else {
             txtEmpID.setEnabled(false);
             etEmpID.setEnabled(false);
             etUnitCost.setEnabled(false); }

        final EditText etDiscount = dialogDetail.findViewById(R.id.etDiscount);
        App.fonts.editFontRegular(etDiscount);
        final EditText etDiscountCost = dialogDetail.findViewById(R.id.etDiscountCost);
        App.fonts.editFontRegular(etDiscountCost);
        final EditText etVatPercent = dialogDetail.findViewById(R.id.etVatPercent);
        App.fonts.editFontRegular(etVatPercent);
        final EditText etVat = dialogDetail.findViewById(R.id.etVat);
        App.fonts.editFontRegular(etVat);
        // The VAT amount and total are computed by the watchers and are never typed.
        etVat.setEnabled(false);
        final EditText etTotalCharge = dialogDetail.findViewById(R.id.etTotalCharge);
        App.fonts.editFontRegular(etTotalCharge);
        etTotalCharge.setEnabled(false);
        TextView txtModel = dialogDetail.findViewById(R.id.txtModel);
        App.fonts.textFontRegular(txtModel);
        TextView txtSerial = dialogDetail.findViewById(R.id.txtSerial);
        App.fonts.textFontRegular(txtSerial);
        TextView txtPart = dialogDetail.findViewById(R.id.txtPart);
        App.fonts.textFontRegular(txtPart);
        TextView txtFailureCode = dialogDetail.findViewById(R.id.txtFailureCode);
        App.fonts.textFontRegular(txtFailureCode);
        TextView txtDateSold = dialogDetail.findViewById(R.id.txtDateSold);
        App.fonts.textFontRegular(txtDateSold);
        TextView txtOriginalInvoice= dialogDetail.findViewById(R.id.txtOriginalInvoice3);
        App.fonts.textFontRegular(txtOriginalInvoice);
        TextView txtWarrantyCode = dialogDetail.findViewById(R.id.txtWarrrantyCode);
        App.fonts.textFontRegular(txtWarrantyCode);
        TextView txtQuantity = dialogDetail.findViewById(R.id.txtQuantity);
        App.fonts.textFontRegular(txtQuantity);
        TextView txtUnitCost = dialogDetail.findViewById(R.id.txtUnitCost);
        App.fonts.textFontRegular(txtUnitCost);
         TextView txtDiscount = dialogDetail.findViewById(R.id.txtDiscount);
         App.fonts.textFontRegular(txtDiscount);
         TextView txtDiscountCost = dialogDetail.findViewById(R.id.txtDiscountCost);
         App.fonts.textFontRegular(txtDiscountCost);
         TextView txtVat = dialogDetail.findViewById(R.id.txtVatPercent);
         App.fonts.textFontRegular(txtVat);
         TextView txtVatCost = dialogDetail.findViewById(R.id.txtVat);
         App.fonts.textFontRegular(txtVatCost);
         TextView txtEmpIDTitle = dialogDetail.findViewById(R.id.txtEmpID);
         App.fonts.textFontRegular(txtEmpIDTitle);
         TextView txtTotalCharge = dialogDetail.findViewById(R.id.txtTotalCharge);
         App.fonts.textFontRegular(txtTotalCharge);
         TextView txtCancel = dialogDetail.findViewById(R.id.txtCancel);
         App.fonts.textFontRegular(txtCancel);
         final TextView txtSave = dialogDetail.findViewById(R.id.txtSave);
         App.fonts.textFontRegular(txtSave);
        final TextView txtAddSparePartsNote = dialogDetail.findViewById(R.id.txtAddSparePartsNote);
        // The spare parts note is hidden in this dialog.
        txtAddSparePartsNote.setVisibility(View.GONE);

        // Values are filled in before any watcher is attached, so filling the fields triggers no
        // recalculation.
        etModel.setText(arrayInvoiceDetail.get(position).model_number);
        etSerial.setText(arrayInvoiceDetail.get(position).serial_number);
        etPart.setText(arrayInvoiceDetail.get(position).part_number);
        etDateSold.setText(arrayInvoiceDetail.get(position).date_sold);
        etQuantity.setText(arrayInvoiceDetail.get(position).quantity);
        etUnitCost.setText(arrayInvoiceDetail.get(position).unit_price);
         etDiscount.setText(arrayInvoiceDetail.get(position).discount);
        etDiscountCost.setText(arrayInvoiceDetail.get(position).discount_cost);
        etVatPercent.setText(arrayInvoiceDetail.get(position).vat);
        etVat.setText(arrayInvoiceDetail.get(position).vat_cost);


        etEmpID.setText(arrayInvoiceDetail.get(position).emp_id);
        etTotalCharge.setText(""+arrayInvoiceDetail.get(position).price);

        // Create an ArrayAdapter and set it to the spinner
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_select_type, stringArrayListWarrantyCode);
        // A fresh adapter over the same descriptions, selected at this item's
        // warranty_descriptions; an unknown description selects position 0.
        arrayAdapter2.setDropDownViewResource(R.layout.spinner_select_type);
        spinner_select_type.setAdapter(arrayAdapter2);
        int warranty_code2 = getIndex(spinner_select_type, arrayInvoiceDetail.get(position).warranty_descriptions);
        spinner_select_type.setSelection(warranty_code2);

        // A flag of "1" or "4" makes every field read-only and disables the warranty spinner.
        if(flag.equals("1")||flag.equals("4")) {
            etModel.setEnabled(false);
            etSerial.setEnabled(false);
            etPart.setEnabled(false);
            etDateSold.setEnabled(false);
            spinner_select_type.setClickable(false);
            spinner_select_type.setEnabled(false);
            etQuantity.setEnabled(false);
            etUnitCost.setEnabled(false);
            etDiscount.setEnabled(false);
            etDiscountCost.setEnabled(false);
            etVatPercent.setEnabled(false);
            etVat.setEnabled(false);
            etEmpID.setEnabled(false);
            etTotalCharge.setEnabled(false);
        }

        // Division items show the title row and get editable quantity and unit cost, while
        // employee id and part stay locked. This check runs after the status lock, so it reopens
        // quantity and unit cost even when the flag is "1" or "4".
        if (arrayInvoiceDetail.get(position).division_flag.equals("1")){
            titleLayout.setVisibility(View.VISIBLE);
            etQuantity.setEnabled(true);
            etUnitCost.setEnabled(true);
            etEmpID.setEnabled(false);
            etPart.setEnabled(false);
        }else {
            titleLayout.setVisibility(View.GONE); }

        // The title field starts from item_description, and Save writes it back there.
        String title = arrayInvoiceDetail.get(position).item_description;
        etTitle.setText(title);

        spinner_select_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position here is the spinner's, not the item's. It indexes
                // getArrayListWarrantyCode because the descriptions were added in the same order.
                sWarrantyCode = getArrayListWarrantyCode.get(position).getWarrantyCode();
                sWarrantyDescription = getArrayListWarrantyCode.get(position).getWarrantyDescription();
                Log.d("WarrantyCode: ", sWarrantyCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        txtCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogDetail.dismiss();

                }
            });

        // Save writes the edits into the item and checks the part number and description. It
        // requires a quantity of at least 1 for division items, then closes, refreshes both
        // adapters and sends the item.
        txtSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save is made unclickable at once, so a second tap cannot send the item twice;
                // each failed check makes it clickable again.
                txtSave.setClickable(false);
                // These copies happen before the checks below, so the in-memory item holds the
                // edited values whether or not the checks pass.
                arrayInvoiceDetail.get(position).warrenty_code = sWarrantyCode;
                arrayInvoiceDetail.get(position).warranty_descriptions = sWarrantyDescription;
                arrayInvoiceDetail.get(position).quantity = etQuantity.getText().toString().trim();
                arrayInvoiceDetail.get(position).unit_price = etUnitCost.getText().toString().trim();
                arrayInvoiceDetail.get(position).discount = etDiscount.getText().toString().trim();
                arrayInvoiceDetail.get(position).discount_cost = etDiscountCost.getText().toString().trim();
                arrayInvoiceDetail.get(position).vat = etVatPercent.getText().toString().trim();
                arrayInvoiceDetail.get(position).emp_id = etEmpID.getText().toString().trim();
                arrayInvoiceDetail.get(position).vat_cost = etVat.getText().toString().trim();
                // price stores the total charge, with VAT included.
                arrayInvoiceDetail.get(position).price = etTotalCharge.getText().toString().trim();
                arrayInvoiceDetail.get(position).item_description = etTitle.getText().toString().trim();
                arrayInvoiceDetail.get(position).part_number = etPart.getText().toString().trim();
                if (etPart.getText().toString().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Part number can't be empty", Toast.LENGTH_SHORT)
                            .show();
                    txtSave.setClickable(true);
                }
                else if (etTitle.getText().toString().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Description can't be empty", Toast.LENGTH_SHORT)
                            .show();
                    txtSave.setClickable(true);
                }else {

                    // Division items need a whole quantity of at least 1, and empty text becomes
                    // "0", which is refused. A value that Integer.parseInt rejects, such as "2.5",
                    // is only printed by the catch, and the save goes ahead.
                    if (arrayInvoiceDetail.get(position).division_flag.equals("1")){
                        try {
                            String quantity = (etQuantity.getText().toString().equals("")?"0":etQuantity.getText().toString());

                            int qty = Integer.parseInt(quantity);
                            if (qty<1){
                                Toast.makeText(getApplicationContext(), "Please enter quantity", Toast.LENGTH_SHORT)
                                        .show();
                                txtSave.setClickable(true);
                                return;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // The dialog closes first, and both adapters are notified so the edited values
                    // show at once, before asyncUpdateNote reloads from the server.
                    dialogDetail.dismiss();
                    if (adapter2!=null)
                        adapter2.notifyDataSetChanged();
                    if (adapter4!=null)
                        adapter4.notifyDataSetChanged();
                    // Sends this item; on success, asyncUpdateNote reloads the invoice.
                    asyncUpdateNote(position);
                }
            }
        });

        // Recalculates discount cost, VAT and total when the discount percentage changes
        etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while this field has focus recalculate. Other watchers write
                // into etDiscount with setText while a different field has focus, so this check
                // stops those writes from triggering this watcher in turn.
                if (etDiscount.hasFocus()) {
                    // Recalculation runs only on a screen opened without an invoiceId.
                    if (editableFlag){
                        try {
                            if (s != null && s.length() > 0) {

                                // One decimal place, with Locale.US so the text always uses a dot
                                // that Double.valueOf can read back; 13.47 becomes 13.5.
                                DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
                                double discount = 0;
                                if (etDiscount.getText().toString().trim().length() > 0) {
                                    discount = Double.parseDouble(etDiscount.getText().toString().trim());
                                }
                                double vatPercent = 0;
                                if (etVatPercent.getText().toString().trim().length() > 0) {
                                    vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                                }

                                // With VAT present, VAT is charged after the discount. Unit cost
                                // 40, quantity 3, discount 5 and VAT 15 give a total of 120, a
                                // discount cost of 6, VAT of 17.1 on 114, and a total charge of
                                // 131.1.
                                if (vatPercent > 0) //  There is vat
                                {
                                    double total = 0;
                                    if (etUnitCost.getText().toString().length() > 0) {
                                        total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                                    } else {
                                        total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                                    }

                                    if (discount > 0) {
                                        double discountCost = discount * total / 100;

                                        double disCosst = 0;
                                        // The discount cost shown is rounded to one decimal, but
                                        // totalCost below uses the unrounded value.
                                        disCosst = Double.valueOf(df.format(discountCost));
                                        etDiscountCost.setText(String.valueOf(disCosst));
                                        double totalCost = total - discountCost;
                                        double vatCost = vatPercent * totalCost / 100;
                                        etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                        double finalTotoal = Double.valueOf(df.format((totalCost + vatCost)));
                                        etTotalCharge.setText("" + finalTotoal);
                                    } else {
                                        // Without discount
                                        double vatCost = vatPercent * total / 100;
                                        etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                        double finalTotoal = Double.valueOf(df.format((total + vatCost)));
                                        etTotalCharge.setText("" + finalTotoal);
                                    }
                                } else {
                                    // Without VAT, the total charge is the total minus the
                                    // discount: unit cost 25, quantity 4 and discount 10 give a
                                    // discount cost of 10 and a total of 90.
                                    double total = 0;
                                    if (etUnitCost.getText().toString().length() > 0) {
                                        total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                                    } else {
                                        total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                                    }
                                    double discountCost = discount * total / 100;
                                    Log.d("Discount: ", "" + discountCost);
                                    etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                                    etTotalCharge.setText("" + Double.valueOf(df.format(total - discountCost)));

                                }
                            } else {
                                // With the discount emptied, discount cost shows "0.00" and VAT is
                                // charged on the full total.
                                double total = 0;
                                if (etUnitCost.getText().toString().length() > 0) {
                                    total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                                } else {
                                    total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                                }
                                DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
                                double vatPercent = 0;
                                if (etVatPercent.getText().toString().trim().length() > 0) {
                                    vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                                }
                                double vatCost = vatPercent * total / 100;
                                etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                double finalTotal = (total + vatCost);
                                etTotalCharge.setText("" + Double.valueOf(df.format(finalTotal)));
                                etDiscountCost.setText("0.00");
                            }
                        } catch (NumberFormatException e) {
                            // A lone decimal point or an empty quantity changes nothing
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Recalculates discount percentage, VAT and total when the discount amount changes
        etDiscountCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only typing in the discount amount itself recalculates, which keeps this watcher
                // and the percentage watcher from driving each other.
                if (etDiscountCost.hasFocus()) {
                    // Recalculation runs only on a screen opened without an invoiceId.
                    if (editableFlag){
                        try {
                            // Two decimals here, unlike the one decimal of the discount percentage
                            // watcher.
                            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                            if (s != null && s.length() > 0) {
                                double discountCost = Double.parseDouble(s.toString());
                                double total = 0;
                                if (etUnitCost.getText().toString().length() > 0) {
                                    total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                                } else {
                                    total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                                }
                                // The discount percentage is worked back from the amount: a cost
                                // of 30 on a total of 200 gives 15. A discount cost of 0 changes
                                // nothing else.
                                if (discountCost > 0) {
                                    double discount = discountCost / total * 100;
                                    double vatPercent = 0;
                                    if (etVatPercent.getText().toString().trim().length() > 0) {
                                        vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                                    }
                                    Log.d("came Discount", "" + discount);
                                    etDiscount.setText("" + Double.valueOf(df.format(discount)));
                                    // VAT is then charged on the discounted total: with VAT 15,
                                    // the 170 left gives 25.5 and a total charge of 195.5.
                                    double newTotal = total - discountCost;
                                    double vatCost = vatPercent * newTotal / 100;
                                    etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                    double finalTotoal = Double.valueOf(df.format((newTotal + vatCost)));
                                    etTotalCharge.setText("" + finalTotoal);

                                }
                            } else {
                                // Clearing the amount resets the percentage to "0.00" but leaves
                                // VAT and the total as they were.
                                etDiscount.setText("0.00");
                            }
                        } catch (NumberFormatException e) {
                            // A lone decimal point or an empty quantity changes nothing
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
        // Recalculates discount cost, VAT and total when the VAT percentage changes
        etVatPercent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only typing in the VAT field itself recalculates.
                if (etVatPercent.hasFocus()) {

                    // As with the discount watchers, this runs only on a screen opened without an
                    // invoiceId.
                    if (editableFlag){
                        try {
                            if (s != null && s.length() > 0) {
                                DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                                double discount = 0;
                                if (etDiscount.getText().toString().trim().length() > 0) {
                                    discount = Double.parseDouble(etDiscount.getText().toString().trim());
                                }
                                double vatPercent = 0;
                                if (etVatPercent.getText().toString().trim().length() > 0) {
                                    vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                                } else {
                                    etVat.setText("");
                                }
                                double total = 0;
                                if (etUnitCost.getText().toString().length() > 0) {
                                    total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                                } else {
                                    total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                                }

                                // The discount cost is refreshed from the percentage, and then VAT
                                // is charged on the discounted total.
                                if (discount > 0) {
                                    double discountCost = discount * total / 100;

                                    etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                                    double totalCost = total - discountCost;
                                    double vatCost = vatPercent * totalCost / 100;
                                    etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                    double finalTotoal = Double.valueOf(df.format((totalCost + vatCost)));
                                    etTotalCharge.setText("" + finalTotoal);
                                } else {
                                    // Without discount
                                    double vatCost = vatPercent * total / 100;
                                    etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                    double finalTotoal = Double.valueOf(df.format((total + vatCost)));
                                    etTotalCharge.setText("" + finalTotoal);
                                }

                            } else {
                                // With VAT emptied, VAT shows 0 and the total charge becomes the
                                // total minus the discount.
                                etVat.setText("" + "0");
                                double total = 0;
                                if (etUnitCost.getText().toString().length() > 0) {
                                    total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                                } else {
                                    total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                                }
                                double vatCost = 0;
                                DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                                double discount = 0;
                                if (etDiscount.getText().toString().trim().length() > 0) {
                                    discount = Double.parseDouble(etDiscount.getText().toString().trim());
                                }
                                if (discount > 0) {
                                    double discountCost = discount * total / 100;
                                    etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                                    double newTotal = total - discountCost;
                                    vatCost = 0 * newTotal / 100;
                                    etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                    double finalTotoal = Double.valueOf(df.format((newTotal + vatCost)));
                                    etTotalCharge.setText("" + finalTotoal);

                                } else {
                                    vatCost = 0 * total / 100;
                                    etVat.setText("" + Double.valueOf(df.format(vatCost)));
                                    double finalTotal = total + vatCost;
                                    etTotalCharge.setText("" + Double.valueOf(df.format(finalTotal)));
                                }

                            }
                        } catch (NumberFormatException e) {
                            // A lone decimal point or an empty quantity changes nothing
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Recalculates all costs when the quantity changes
        etQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Unlike the discount and VAT watchers, this one checks neither focus nor
                // editableFlag, so any change to the quantity text recalculates. VAT is charged on
                // the discounted amount, as in the other watchers: unit cost 20, quantity 5,
                // discount 10 and VAT 15 give 90 + 13.5 = 103.5.
                if (s != null && s.length() > 0) {
                    try {
                        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                        double total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(s.toString());
                        // This figure, without discount or VAT, shows until the final line
                        // replaces it. If the discount or VAT text does not parse, the exception
                        // stops the method here and this figure stays.
                        etTotalCharge.setText("" + Double.valueOf(df.format(total)));
                        // Discount and VAT are parsed with no empty check, so an empty field ends
                        // up in the catch.
                        double discount = Double.parseDouble(etDiscount.getText().toString().trim());
                        double vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                        double discountCost = discount * total / 100;
                        etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                        double vatCost = (total - discountCost) * vatPercent / 100;
                        etVat.setText("" + Double.valueOf(df.format(vatCost)));
                        double finalTotal = total - discountCost + vatCost;
                        etTotalCharge.setText("" + Double.valueOf(df.format(finalTotal)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Recalculates all costs when the unit cost changes
        etUnitCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Like the quantity watcher, this one runs for any change to the text, because it
                // checks neither focus nor editableFlag.
                if (s != null && s.length() > 0) {
                    try {
                        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                        double discount = 0;
                        if (etDiscount.getText().toString().trim().length() > 0) {
                            discount = Double.parseDouble(etDiscount.getText().toString().trim());
                        }
                        double vatPercent = 0;
                        if (etVatPercent.getText().toString().trim().length() > 0) {
                            vatPercent = Double.parseDouble(etVatPercent.getText().toString().trim());
                        }
                        double total = 0;
                        if (etUnitCost.getText().toString().length() > 0) {
                            total = Double.parseDouble(etUnitCost.getText().toString().trim()) * Double.parseDouble(etQuantity.getText().toString().trim());
                        } else {
                            total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                        }

                        // Same order as the VAT watcher: the discount comes first, then VAT on the
                        // discounted amount.
                        if (discount > 0) {
                            double discountCost = discount * total / 100;

                            etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                            double totalCost = total - discountCost;
                            double vatCost = vatPercent * totalCost / 100;
                            etVat.setText("" + Double.valueOf(df.format(vatCost)));
                            double finalTotoal = Double.valueOf(df.format((totalCost + vatCost)));
                            etTotalCharge.setText("" + finalTotoal);
                        } else {
                            // Without discount
                            double vatCost = vatPercent * total / 100;
                            etVat.setText("" + Double.valueOf(df.format(vatCost)));
                            double finalTotoal = Double.valueOf(df.format((total + vatCost)));
                            etTotalCharge.setText("" + finalTotoal);
                        }
                    } catch (NumberFormatException e) {
                        // A lone decimal point or an empty quantity changes nothing
                        e.printStackTrace();
                    }
                } else {
                    // An emptied unit cost makes the total 0, so discount cost, VAT and total
                    // charge all show 0.0; an empty quantity throws first and is only printed.
                    try {
                        double total = 0 * Double.parseDouble(etQuantity.getText().toString().trim());
                        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                        double vatCost = 0;
                        double discount = 0;
                        if (etDiscount.getText().toString().trim().length() > 0) {
                            discount = Double.parseDouble(etDiscount.getText().toString().trim());
                        }
                        if (discount > 0) {
                            double discountCost = discount * total / 100;
                            etDiscountCost.setText("" + Double.valueOf(df.format(discountCost)));
                            double newTotal = total - discountCost;
                            vatCost = 0 * newTotal / 100;
                            etVat.setText("" + Double.valueOf(df.format(vatCost)));
                            double finalTotoal = Double.valueOf(df.format((newTotal + vatCost)));
                            etTotalCharge.setText("" + finalTotoal);

                        } else {
                            vatCost = 0 * total / 100;
                            etVat.setText("" + Double.valueOf(df.format(vatCost)));
                            double finalTotal = total + vatCost;
                            etTotalCharge.setText("" + Double.valueOf(df.format(finalTotal)));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // The dialog is shown only after every listener is in place.
        dialogDetail.show();
    }

    // Loads the invoice line items and adds up their totals.
    public void asyncInvoiceDetail() {
        dialog.show();
        // The invoice id comes from invoice2 on history screens and from invoice otherwise.
        ApiClient.getClient().create(ApiInterface.class).asyncInvoiceDetail(ActBase.encrypt((from != null && from.length() > 0 && from.equals("history")) ? invoice2.invoice_id : invoice.invoice_id)).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {

                    if (response.body() != null) {
                        // Decrypts the first ZEDResponse entry. The reply lists the items under
                        // "Invoice details " with a trailing space, which the key must match
                        // exactly.
                        String resp = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject object = new JSONObject(resp);
                        JSONArray jsonArray = object.getJSONArray("Invoice details ");
                        Log.d("TAGInvoicedetails", jsonArray.toString());

                        // An empty array leaves the previous list, adapters and totals as they
                        // were.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // A new list object replaces the old one, so a dialogExpandTeamData
                            // opened earlier keeps its adapters on the old list.
                            arrayInvoiceDetail = new ArrayList<>();
                            totalAmount = 0;
                            totalDiscount = 0;
                            totalVat = 0;

                            for (int iIndex = 0; iIndex < jsonArray.length(); iIndex++) {
                                InvoiceData invoiceDetails = new InvoiceData();

                                // getString throws for a missing key, and the outer catch then
                                // ends parsing. arrayInvoiceDetail is left holding the items
                                // parsed so far, while the adapters stay on the old list.
                                invoiceDetails.model_number = jsonArray.getJSONObject(iIndex).getString("model_number");
                                invoiceDetails.serial_number = jsonArray.getJSONObject(iIndex).getString("serial_number");

                                invoiceDetails.product_id = jsonArray.getJSONObject(iIndex).getString("product_id");
                                invoiceDetails.part_number = jsonArray.getJSONObject(iIndex).getString("part_number");
                                invoiceDetails.item_description = jsonArray.getJSONObject(iIndex).getString("item_description");
                                invoiceDetails.note_id = jsonArray.getJSONObject(iIndex).getString("note_id");
                                invoiceDetails.spare_parts_id = jsonArray.getJSONObject(iIndex).getString("spare_parts_id");
                                invoiceDetails.date_sold = jsonArray.getJSONObject(iIndex).getString("date_sold");
                                invoiceDetails.warrenty_code = jsonArray.getJSONObject(iIndex).getString("warrenty_code");
                                invoiceDetails.warranty_descriptions = jsonArray.getJSONObject(iIndex).getString("warranty_descriptions");
                                invoiceDetails.quantity = jsonArray.getJSONObject(iIndex).getString("quantity");
                                invoiceDetails.unit_price = jsonArray.getJSONObject(iIndex).getString("unit_price");
                                invoiceDetails.price = jsonArray.getJSONObject(iIndex).getString("price");
                                invoiceDetails.discount = jsonArray.getJSONObject(iIndex).getString("discount");
                                invoiceDetails.discount_cost = jsonArray.getJSONObject(iIndex).getString("discount_cost");
                                invoiceDetails.vat = jsonArray.getJSONObject(iIndex).getString("vat");
                                invoiceDetails.vat_show = jsonArray.getJSONObject(iIndex).getString("vat_show");
                                invoiceDetails.price_edit = jsonArray.getJSONObject(iIndex).getString("price_edit");
                                invoiceDetails.emp_id = jsonArray.getJSONObject(iIndex).getString("emp_id");
                                invoiceDetails.vat_cost = jsonArray.getJSONObject(iIndex).getString("vat_cost");
                                invoiceDetails.update_id = jsonArray.getJSONObject(iIndex).getString("update_id");
                                invoiceDetails.unit_price_show = jsonArray.getJSONObject(iIndex).getString("unit_price_show");
                                invoiceDetails.discount_show = jsonArray.getJSONObject(iIndex).getString("discount_show");
                                invoiceDetails.vat_cost_show = jsonArray.getJSONObject(iIndex).getString("vat_cost_show");
                                invoiceDetails.discount_cost_show = jsonArray.getJSONObject(iIndex).getString("discount_cost_show");
                                invoiceDetails.price_show = jsonArray.getJSONObject(iIndex).getString("price_show");

                                // Address and currency are overwritten by every item that carries
                                // them, so the last such item wins.
                                if (jsonArray.getJSONObject(iIndex).has("X_Address")) {

                                    strX_Address = jsonArray.getJSONObject(iIndex).getString("X_Address");

                                }
                                if (jsonArray.getJSONObject(iIndex).has("X_Currency")) {

                                    strX_Currency = jsonArray.getJSONObject(iIndex).getString("X_Currency");

                                }
                                // Set inside the loop, so the address view ends with the last
                                // value.
                                txtAddress2.setText(strX_Address);


                                // item_type is optional, whereas every key read above is required.
                                if (jsonArray.getJSONObject(iIndex).has("item_type")) {
                                    invoiceDetails.item_type = jsonArray.getJSONObject(iIndex).getString("item_type");
                                }
                                // Parsing follows the device's default locale, so grouping and
                                // decimal marks are read as that locale writes them: "1,234.56"
                                // in an English locale is stored as 1234.56.
                                NumberFormat format = NumberFormat.getInstance();


                                try {

                                    // The totals are optional keys; a missing one keeps the
                                    // field's initial value.
                                    if (jsonArray.getJSONObject(iIndex).has("all_total_without_vat")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_total_without_vat"));
                                        invoiceDetails.all_total_without_vat = number.doubleValue();
                                    }
                                    if (jsonArray.getJSONObject(iIndex).has("all_total")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_total"));
                                        invoiceDetails.all_total = number.doubleValue();
                                    }


                                    if (jsonArray.getJSONObject(iIndex).has("all_vat_cost")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_vat_cost"));
                                        invoiceDetails.all_vat_cost = number.doubleValue();
                                    }

                                    if (jsonArray.getJSONObject(iIndex).has("all_dis_cost")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_dis_cost"));
                                        invoiceDetails.all_dis_cost = number.doubleValue();
                                    }
                                    if (jsonArray.getJSONObject(iIndex).has("all_lessadvance_total")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_lessadvance_total"));
                                        invoiceDetails.all_lessadvance_total = number.doubleValue();
                                    }

                                    if (jsonArray.getJSONObject(iIndex).has("all_total_payable")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_total_payable"));
                                        invoiceDetails.all_total_payable = number.doubleValue();
                                    }

                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                // These sums span every line item of this reply. An item without
                                // one of the total keys adds its field's initial value.
                                totalAmount = totalAmount + invoiceDetails.all_total;
                                totalDiscount = totalDiscount + invoiceDetails.all_dis_cost;
                                totalVat = totalVat + invoiceDetails.all_vat_cost;

                                arrayInvoiceDetail.add(invoiceDetails);

                            }

                            // The list is non-empty at this point, so both adapters are rebuilt.
                            // adapter2 is replaced, so later saves notify the new one.
                            if (arrayInvoiceDetail != null && arrayInvoiceDetail.size() > 0) {


                                ViewAllFirstAdapter adapter = new ViewAllFirstAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
                                recycleFirst.setAdapter(adapter);
                                adapter2 = new ViewAllSecondAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
                                recycleSecond.setAdapter(adapter2);


                            }
                        }
                    } else {
                        // A null body shows the no-data message.
                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs after parsing, whether parsing succeeded or threw.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A network failure only closes the spinner.
                dismissWithTryCatch(dialog);
            }
        });

    }


    // Builds the repair and travel times as "days:hours:minutes:seconds", then loads the invoice data.
    public void asyncGetWorkOrderTime() {
        dialog.show();
        // Reads invoice.work_order_id, so it needs the live invoice model to be set.
        ApiClient.getClient().create(ApiInterface.class).asyncGetWorkOrderTime(ActBase.encrypt(invoice.work_order_id)).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // The reply lists the time parts under workOrderCompleteTime; only the
                        // first element is read.
                        String resp = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(resp);

                        JSONArray jsonArray = jsonObject.getJSONArray("workOrderCompleteTime");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Each part falls back to "00" when empty, and parts are not padded.
                            // Days "1", hours "", minutes "30" and seconds "5" build "1:00:30:5".
                            if (jsonArray.getJSONObject(0).getString("pRepairDays") != null && jsonArray.getJSONObject(0).getString("pRepairDays").length() > 0) {
                                service = jsonArray.getJSONObject(0).getString("pRepairDays") + ":";
                            } else {
                                service = "00:";
                            }
                            if (jsonArray.getJSONObject(0).getString("pRepairHours") != null && jsonArray.getJSONObject(0).getString("pRepairHours").length() > 0) {
                                service = service + jsonArray.getJSONObject(0).getString("pRepairHours") + ":";
                            } else {
                                service = service + "00:";
                            }
                            if (jsonArray.getJSONObject(0).getString("pRepairMinutes") != null && jsonArray.getJSONObject(0).getString("pRepairMinutes").length() > 0) {
                                service = service + jsonArray.getJSONObject(0).getString("pRepairMinutes") + ":";
                            } else {
                                service = service + "00:";
                            }
                            if (jsonArray.getJSONObject(0).getString("pRepairSec") != null && jsonArray.getJSONObject(0).getString("pRepairSec").length() > 0) {
                                service = service + jsonArray.getJSONObject(0).getString("pRepairSec");
                            } else {
                                service = service + "00";
                            }
                            // Travel time is built the same way from the travel fields.
                            if (jsonArray.getJSONObject(0).getString("travelDays") != null && jsonArray.getJSONObject(0).getString("travelDays").length() > 0) {
                                travel = jsonArray.getJSONObject(0).getString("travelDays") + ":";
                            } else {
                                travel = "00:";
                            }
                            if (jsonArray.getJSONObject(0).getString("travelHours") != null && jsonArray.getJSONObject(0).getString("travelHours").length() > 0) {
                                travel = travel + jsonArray.getJSONObject(0).getString("travelHours") + ":";
                            } else {
                                travel = travel + "00:";
                            }
                            if (jsonArray.getJSONObject(0).getString("travelMinutes") != null && jsonArray.getJSONObject(0).getString("travelMinutes").length() > 0) {
                                travel = travel + jsonArray.getJSONObject(0).getString("travelMinutes") + ":";
                            } else {
                                travel = travel + "00:";
                            }

                            if (jsonArray.getJSONObject(0).getString("travelSec") != null && jsonArray.getJSONObject(0).getString("travelSec").length() > 0) {
                                travel = travel + jsonArray.getJSONObject(0).getString("travelSec");
                            } else {
                                travel = travel + "00";
                            }


                        } else {
                            // Without a time record both strings are empty, and
                            // asyncGetInvoiceData sends them as they are.
                            travel = "";
                            service = "";
                        }

                        // The invoice data request is started from this callback, after the times
                        // are built.
                        if (App.isInternetAvilable(ActViewFullDetail.this)) {
                            asyncGetInvoiceData(service, travel);
                        } else {
                            Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismissWithTryCatch(dialog);

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A network failure only closes the spinner.
                dismissWithTryCatch(dialog);
            }
        });

    }

    /**
     * Loads the editable invoice items for a work order; startDate and endDate receive the service
     * and travel time strings from asyncGetWorkOrderTime. It rebuilds arrayInvoiceDetail, collects
     * the update ids, fills in the totals and signatures, and closes the screen through an alert
     * when the reply has no items.
     */
    public void asyncGetInvoiceData(String startDate, String endDate) {

        dialog.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Null times become empty strings before encryption.
        if (startDate == null) startDate = "";
        if (endDate == null) endDate = "";

        Call<CommonResponse> commonResponseCall;

        // Status "2" calls the rejected-invoice endpoint, passes invoiceId as well, and stores it
        // under sp_invoiceId.
        if (invStatus.equals("2")) {
            commonResponseCall = apiInterface.asyncRejectedInvoiceData(ActBase.encrypt(invoice.work_order_id), ActBase.encrypt(startDate), ActBase.encrypt(endDate), ActBase.encrypt(isEstimate), ActBase.encrypt(invoiceId));
            App.sharePreference.setPref("sp_invoiceId", invoiceId);
        } else {
            commonResponseCall = apiInterface.asyncGetInvoiceData(ActBase.encrypt(invoice.work_order_id), ActBase.encrypt(startDate), ActBase.encrypt(endDate), ActBase.encrypt(isEstimate));
            Log.d("URLWorkOrder", isEstimate + "," + invoice.work_order_id + "," + startDate + "," + endDate);
        }

        commonResponseCall.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                try {

                    if (response.body() != null) {
                        // Items arrive under "Invoice Data".
                        JSONObject jsonObject = new JSONObject(ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString()));
                        JSONArray jsonArray = jsonObject.getJSONArray("Invoice Data");

                        Log.d("TAGRejectedInvoiceData", jsonArray.toString());

                        // The first element must carry model_number to count as item data;
                        // otherwise it is read as a message.
                        if (jsonArray != null && jsonArray.length() > 0 && jsonArray.getJSONObject(0).has("model_number")) {


                            arrayInvoiceDetail = new ArrayList<>();
                            // updateId restarts empty and gains "id," per item; three items with
                            // ids 11, 12 and 13 give "11,12,13,", and asyncRequestAdvancePayment
                            // drops the last comma.
                            updateId = "";

                            for (int i = 0; i < jsonArray.length(); i++) {
                                InvoiceData invoiceData = new InvoiceData();

                                invoiceData.model_number = jsonArray.getJSONObject(i).getString("model_number");
                                invoiceData.serial_number = jsonArray.getJSONObject(i).getString("serial_number");
                                invoiceData.product_id = jsonArray.getJSONObject(i).getString("product_id");
                                invoiceData.part_number = jsonArray.getJSONObject(i).getString("part_number");
                                invoiceData.price_edit = jsonArray.getJSONObject(i).getString("price_edit");
                                invoiceData.item_description = jsonArray.getJSONObject(i).getString("item_description");
                                invoiceData.note_id = jsonArray.getJSONObject(i).getString("note_id");
                                invoiceData.spare_parts_id = jsonArray.getJSONObject(i).getString("spare_parts_id");
                                invoiceData.date_sold = jsonArray.getJSONObject(i).getString("date_sold");
                                invoiceData.warrenty_code = jsonArray.getJSONObject(i).getString("warrenty_code");
                                invoiceData.warranty_descriptions = jsonArray.getJSONObject(i).getString("warranty_descriptions");
                                invoiceData.quantity = jsonArray.getJSONObject(i).getString("quantity");
                                invoiceData.unit_price = jsonArray.getJSONObject(i).getString("unit_price");
                                invoiceData.price = jsonArray.getJSONObject(i).getString("price");
                                invoiceData.discount = jsonArray.getJSONObject(i).getString("discount");
                                invoiceData.discount_cost = jsonArray.getJSONObject(i).getString("discount_cost");
                                invoiceData.vat = jsonArray.getJSONObject(i).getString("vat");
                                invoiceData.vat_show = jsonArray.getJSONObject(i).getString("vat_show");

                                invoiceData.emp_id = jsonArray.getJSONObject(i).getString("emp_id");
                                invoiceData.vat_cost = jsonArray.getJSONObject(i).getString("vat_cost");
                                invoiceData.update_id = jsonArray.getJSONObject(i).getString("update_id");

                                invoiceData.unit_price_show = jsonArray.getJSONObject(i).getString("unit_price_show");
                                invoiceData.discount_show = jsonArray.getJSONObject(i).getString("discount_show");
                                invoiceData.vat_cost_show = jsonArray.getJSONObject(i).getString("vat_cost_show");
                                invoiceData.discount_cost_show = jsonArray.getJSONObject(i).getString("discount_cost_show");
                                invoiceData.price_show = jsonArray.getJSONObject(i).getString("price_show");

                                if (jsonArray.getJSONObject(i).has("X_Address")) {
                                    strX_Address = jsonArray.getJSONObject(i).getString("X_Address");
                                }
                                if (jsonArray.getJSONObject(i).has("X_Currency")) {
                                    strX_Currency = jsonArray.getJSONObject(i).getString("X_Currency");
                                }
                                // division_flag is optional here; dialogTeamDetail reads it when
                                // the item is opened.
                                if (jsonArray.getJSONObject(i).has("division_flag")) {
                                    invoiceData.division_flag = jsonArray.getJSONObject(i).getString("division_flag");
                                }
                                if (jsonArray.getJSONObject(i).has("item_type")) {
                                    invoiceData.item_type = jsonArray.getJSONObject(i).getString("item_type");
                                }

                                // Each total is parsed with the default locale's NumberFormat.
                                try {
                                    if (jsonArray.getJSONObject(i).has("all_total")) {
                                        invoiceData.all_total = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_total")).doubleValue();
                                    }
                                    if (jsonArray.getJSONObject(i).has("all_total_payable")) {
                                        invoiceData.all_total_payable = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_total_payable")).doubleValue();
                                    }
                                    if (jsonArray.getJSONObject(i).has("all_lessadvance_total")) {
                                        invoiceData.all_lessadvance_total = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_lessadvance_total")).doubleValue();
                                    }
                                    if (jsonArray.getJSONObject(i).has("all_total_without_vat")) {
                                        invoiceData.all_total_without_vat = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_total_without_vat")).doubleValue();
                                    }
                                    if (jsonArray.getJSONObject(i).has("all_vat_cost")) {
                                        invoiceData.all_vat_cost = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_vat_cost")).doubleValue();
                                    }
                                    if (jsonArray.getJSONObject(i).has("all_dis_cost")) {
                                        invoiceData.all_dis_cost = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_dis_cost")).doubleValue();
                                    }

                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                // is_advance_payment and analysis_description are required keys.
                                invoiceData.is_advance_payment = jsonArray.getJSONObject(i).getString("is_advance_payment");
                                invoiceData.analysis_description = jsonArray.getJSONObject(i).getString("analysis_description");

                                // Each item overwrites the analysis text, so the last item's
                                // description stays.
                                etAnalysis.setText(invoiceData.analysis_description);
                                txtAddress2.setText(strX_Address);
                                arrayInvoiceDetail.add(invoiceData);
                                updateId = updateId + invoiceData.update_id + ",";

                                // Any item with an is_advance_payment of "1" hides advance payment
                                // and submit and shows txtSubmit2.
                                if (invoiceData.is_advance_payment.equals("1")) {
                                    txtPayment.setVisibility(View.GONE);
                                    txtSubmit2.setVisibility(View.VISIBLE);
                                    txtSubmit.setVisibility(View.GONE);
                                }

                            }

                            // Summary totals come from the last item. The "0.00" pattern gives two
                            // decimals, so 12.5 shows as 12.50.
                            DecimalFormat dft = new DecimalFormat("0.00");

                            txtTotalVat2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_vat_cost) + " " + strX_Currency);
                            txtTotal2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_total_without_vat) + " " + strX_Currency);
                            txtTotalDiscount2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_dis_cost) + " " + strX_Currency);
                            txtTotalAmount2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_total) + " " + strX_Currency);
                            txtLessAdvance2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_lessadvance_total) + " " + strX_Currency);
                            txtTotalPayable2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_total_payable) + " " + strX_Currency);
                            // totalAmount here is the last item's all_total, which is later sent
                            // with the advance payment request.
                            totalAmount = arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_total;

                            if (arrayInvoiceDetail != null && arrayInvoiceDetail.size() > 0) {

                                ViewAllFirstAdapter adapter = new ViewAllFirstAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
                                recycleFirst.setAdapter(adapter);

                                // second
                                adapter2 = new ViewAllSecondAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
                                recycleSecond.setAdapter(adapter2);

                            }
                        } else {
                            // When there is no item data, the alert shows the message from the
                            // first element, and OK closes the screen. An empty array throws at
                            // getJSONObject(0) instead, so the catch skips the alert.
                            new androidx.appcompat.app.AlertDialog.Builder(ActViewFullDetail.this, android.R.style.Theme_Material_Dialog_Alert)
                                    .setTitle("Alert")
                                    .setMessage(jsonArray.getJSONObject(0).getString("message"))
                                    .setPositiveButton(R.string.strOk, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    })
                                    .show();
                        }

                        //************** signatures
                        if (jsonArray.getJSONObject(0).has("tech_sign_url")) {
                            // Signatures are read from the first element. Each role is shown only
                            // when its URL is non-empty; Glide loads the image, and the matching
                            // datetime key is shown beside it.
                            String status = jsonArray.getJSONObject(0).getString("tech_sign_url");
                            if (status != null && status.length() > 0) {

                                txtAddSignTechnician.setVisibility(View.GONE);
                                imgSignTechnician.setVisibility(View.VISIBLE);

                                Glide.with(ActViewFullDetail.this).load(status).into(imgSignTechnician);
                                txtDateTechnician.setText((jsonArray.getJSONObject(0).getString("tech_sign_datetime")));
                            }
                        }
                        if (jsonArray.getJSONObject(0).has("disp_sign_url")) {
                            String status = jsonArray.getJSONObject(0).getString("disp_sign_url");
                            if (status != null && status.length() > 0) {

                                txtAddSignDispatcher.setVisibility(View.GONE);
                                imgSignDispatcher.setVisibility(View.VISIBLE);

                                Glide.with(ActViewFullDetail.this).load(status).into(imgSignDispatcher);
                                txtDateDispatcher.setText((jsonArray.getJSONObject(0).getString("disp_sign_datetime")));
                            }
                        }
                        if (jsonArray.getJSONObject(0).has("supe_sign_url")) {
                            String status = jsonArray.getJSONObject(0).getString("supe_sign_url");
                            if (status != null && status.length() > 0) {

                                txtAddSignSupervisor.setVisibility(View.GONE);
                                imgSignSupervisor.setVisibility(View.VISIBLE);

                                Glide.with(ActViewFullDetail.this).load(status).into(imgSignSupervisor);
                                txtDateSupervisor.setText((jsonArray.getJSONObject(0).getString("supe_sign_datetime")));
                            }
                        }
                        if (jsonArray.getJSONObject(0).has("serv_sign_url")) {
                            String status = jsonArray.getJSONObject(0).getString("serv_sign_url");
                            if (status != null && status.length() > 0) {

                                txtAddSignServideHead.setVisibility(View.GONE);
                                imgSignServideHead.setVisibility(View.VISIBLE);

                                Glide.with(ActViewFullDetail.this).load(status).into(imgSignServideHead);
                                txtDateServiceHead.setText((jsonArray.getJSONObject(0).getString("serv_sign_datetime")));
                            }
                        }
                        if (jsonArray.getJSONObject(0).has("cust_sign_url")) {
                            String status = jsonArray.getJSONObject(0).getString("cust_sign_url");
                            if (status != null && status.length() > 0) {

                                txtAddSignCustomer.setVisibility(View.GONE);
                                imgSignCustomer.setVisibility(View.VISIBLE);

                                Glide.with(ActViewFullDetail.this).load(status).into(imgSignCustomer);
                                txtDateCustomer.setText((jsonArray.getJSONObject(0).getString("cust_sign_datetime")));
                            }
                        }


                    } else {
                        Toast.makeText(ActViewFullDetail.this, ActViewFullDetail.this.getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after parsing, whether parsing succeeded or threw.
                dismissWithTryCatch(dialog);

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A failure shows the generic error toast before the spinner closes.
                Toast.makeText(ActViewFullDetail.this, ActViewFullDetail.this.getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });

    }

    /**
     * Loads the stored header of a generated invoice from "Generated Invoice Details" and copies
     * it into the views: the number with its status suffix, the customer and case fields, totals,
     * signatures and the editable header fields. It also overwrites invStatus, caseid,
     * strX_Address and strX_Currency.
     */
    public void asyncPreviewInvoice() {

        dialog.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // History screens send invoice2's id; all others send invoice's.
        Call<CommonResponse> call = apiService.asyncPreviewInvoice(ActBase.encrypt(from != null && (from.length() > 0 && from.equals("history")) ? invoice2.invoice_id : invoice.invoice_id));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {


                try {
                    if (response.body() != null) {

                        String msg = new String(ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString()));
                        JSONObject jsonRootObject = new JSONObject(msg);


                        JSONArray jsonArrayGeneratedInvoiceDetails = jsonRootObject.getJSONArray("Generated Invoice Details");
                        Log.d("TAGGeneratedInvoiceDetails", jsonArrayGeneratedInvoiceDetails.toString());
                        if (jsonArrayGeneratedInvoiceDetails != null && jsonArrayGeneratedInvoiceDetails.length() > 0 ) {

                            String strInvoiceNo = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("invoice_no");
                            // invStatus is replaced by the server's value, which later submits and
                            // item dialogs use.
                            invStatus=jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("invoicestatus");

                            // Uses the same status suffixes as Initialization.
                            if(invStatus.equals("0")){
                                txtInvoiceNo2.setText(strInvoiceNo);
                            }else if(invStatus.equals("1")){
                                txtInvoiceNo2.setText(strInvoiceNo+" - Waiting for Approval");
                            }else if(invStatus.equals("2")){
                                txtInvoiceNo2.setText(strInvoiceNo+" - Invoice Rejected");
                            }else if(invStatus.equals("3")){
                                txtInvoiceNo2.setText(strInvoiceNo+" - Re-approval");
                            }else if(invStatus.equals("4")){
                                txtInvoiceNo2.setText(strInvoiceNo+" - Approved");
                            }else if(invStatus.equals("5")){
                                txtInvoiceNo2.setText(strInvoiceNo+" - Advance Payment");
                            }else{
                                txtInvoiceNo2.setText(strInvoiceNo);
                            }

                            txtCustomerAccount2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Cash_Or_Credits"));
                            txtCaseNo2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Case_No"));
                            caseid=jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Case_No");
                            txtCustomerAccount4.setText("Consumer");
                            txtWorkOrderNo2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Work_Order_No"));
                            txtCustomerAddress2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Customer_Address"));
                            txtArea2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Area"));
                            txtComplaint2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Compliant"));
                            txtCustomerName2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Customer_Name"));
                            txtServiceDepartment2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Service_Department"));
                            txtCustomerMobile2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Customer_Mobile"));
                            // An empty Cheque_Cash_Recieved clears the field instead of keeping an
                            // older value.
                            String Cheque_Cash_Recieved = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Cheque_Cash_Recieved");
                            if (Cheque_Cash_Recieved != null && Cheque_Cash_Recieved.length() > 0) {
                                etCheque2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Cheque_Cash_Recieved"));
                            } else {
                                etCheque2.setText("");
                            }


                            txtTechnicianName2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Technician_Name"));
                            txtWorkOrderId.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("invoice_no"));
                            txtCustomerSerivice.setText("Customer Service " + jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Technician_Mobile"));

                            strX_Address = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("X_Address");
                            txtAddress2.setText(strX_Address);

                            strX_Currency = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("X_Currency");


                            // Totals are shown as the server wrote them, without reformatting,
                            // followed by the currency.
                            txtTotalAmount2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_total") + " " + strX_Currency);


                            // These three keys are optional; when one is missing, its view keeps
                            // its previous text.
                            if(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).has("all_total_without_vat")){
                                txtTotal2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_total_without_vat") + " " + strX_Currency);
                            }

                            if(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).has("all_lessadvance_total")){
                                txtLessAdvance2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_lessadvance_total") + " " + strX_Currency);
                            }

                            if(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).has("all_total_payable")){
                                txtTotalPayable2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_total_payable") + " " + strX_Currency);
                            }
                            // all_dis_total and all_vat_total are required; a missing one stops
                            // the rest of this block, signatures included.
                            txtTotalDiscount2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_dis_total") + " " + strX_Currency);
                            txtTotalVat2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_vat_total") + " " + strX_Currency);


                            // Unlike in asyncGetInvoiceData, the sign URLs are required keys here.
                            String tech_sign_url = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("tech_sign_url");
                            if (tech_sign_url != null && tech_sign_url.length() > 0) {
                                txtAddSignTechnician.setVisibility(View.GONE);
                                imgSignTechnician.setVisibility(View.VISIBLE);
                                Glide.with(ActViewFullDetail.this)
                                        .load(tech_sign_url)
                                        .into(imgSignTechnician);
                                txtDateTechnician.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("tech_sign_datetime"));
                            }




                            String disp_sign_url = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("disp_sign_url");
                            if (disp_sign_url != null && disp_sign_url.length() > 0) {
                                txtAddSignDispatcher.setVisibility(View.GONE);
                                imgSignDispatcher.setVisibility(View.VISIBLE);
                                Glide.with(ActViewFullDetail.this)
                                        .load(disp_sign_url)
                                        .into(imgSignDispatcher);
                                txtDateDispatcher.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("disp_sign_datetime"));

                            }

                            String supe_sign_url = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("supe_sign_url");
                            if (supe_sign_url != null && supe_sign_url.length() > 0) {
                                txtAddSignSupervisor.setVisibility(View.GONE);
                                imgSignSupervisor.setVisibility(View.VISIBLE);
                                Glide.with(ActViewFullDetail.this)
                                        .load(supe_sign_url)
                                        .into(imgSignSupervisor);
                                txtDateSupervisor.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("supe_sign_datetime"));

                            }

                            String serv_sign_url = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("serv_sign_url");
                            if (serv_sign_url != null && serv_sign_url.length() > 0) {
                                txtAddSignServideHead.setVisibility(View.GONE);
                                imgSignServideHead.setVisibility(View.VISIBLE);
                                Glide.with(ActViewFullDetail.this)
                                        .load(serv_sign_url)
                                        .into(imgSignServideHead);
                                txtDateServiceHead.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("serv_sign_datetime"));

                            }

                            String cust_sign_url = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("cust_sign_url");
                            if (cust_sign_url != null && cust_sign_url.length() > 0) {
                                txtAddSignCustomer.setVisibility(View.GONE);
                                imgSignCustomer.setVisibility(View.VISIBLE);
                                Glide.with(ActViewFullDetail.this)
                                        .load(cust_sign_url)
                                        .into(imgSignCustomer);
                                txtDateCustomer.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("cust_sign_datetime"));
                            }




                            // The editable header fields are filled last, after the signatures.
                            etAnalysis.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("analysis_description"));
                            etPo.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Po_No"));
                            etChequeNo.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Cheque_No"));
                            etCostCenter.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Cost_Center"));

                        } else {
                            // An empty array and a null body both show the no-data Snackbar.
                            Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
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
                // A network failure shows the generic error Snackbar.
                Snackbar.make(constraintLayout, getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
                dismissWithTryCatch(dialog);
            }
        });
    }


    /**
     * Asks the server for an advance payment on the work order. It sends the collected line ids,
     * totalAmount, the case number, userId, and the team and technician ids from preferences. A
     * non-empty reply shows its message and closes the screen 2 seconds later.
     */
    public void asyncRequestAdvancePayment() {

        dialog.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);


        String strCASEID = "";
        if (caseid != null && caseid.length() > 0) {
            // replaceAll takes a regex, but "C-" has no special characters, so "C-2045" simply
            // becomes "2045".
            strCASEID = caseid.replaceAll("C-", "");
        }

        // Drop the trailing separator from the collected line ids
        String strLineId = "";
        // For example, "11,12," is sent as "11,12", and an empty updateId sends an empty string.
        if (updateId != null && updateId.length() > 0) {
            strLineId = updateId.substring(0, updateId.length() - 1);
        }


        // The work order id comes from invoice when present, otherwise from invoice2's
        // Work_Order_No. totalAmount is sent as Java prints a double, so 1250.5 goes as "1250.5"
        // and 300 as "300.0".
        Call<CommonResponse> call = apiService.asyncRequestAdvancePayment(ActBase.encrypt(invoice != null ?  invoice.work_order_id  : invoice2.Work_Order_No), ActBase.encrypt(strLineId), ActBase.encrypt(totalAmount + ""),

                ActBase.encrypt(strCASEID),ActBase.encrypt(userId),ActBase.encrypt(App.sharePreference.getPref("teamId")),ActBase.encrypt(App.sharePreference.getPref("techId")) );
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                try {
                    if (response.body() != null) {

                        String msg = new String(ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString()));
                        JSONObject jsonRootObject = new JSONObject(msg);

                        JSONObject jsonObjectAdvancePaymentRequests = jsonRootObject.getJSONObject("Advance Payment Request");
                        // Any non-empty object counts as success.
                        if (jsonObjectAdvancePaymentRequests != null && jsonObjectAdvancePaymentRequests.length() > 0) {
                            Snackbar.make(constraintLayout, jsonObjectAdvancePaymentRequests.getString("message"), Snackbar.LENGTH_LONG).show();

                            // The 2 second delay leaves the Snackbar visible before the screen
                            // closes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);

                        } else {
                            Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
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
                Snackbar.make(constraintLayout, getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
                dismissWithTryCatch(dialog);
            }
        });
    }


    /**
     * Sends objInfo, the analysis text and objInvoiceData, either creating the invoice or, for
     * status "2", updating invoiceId. The reply's id and message drive a confirmation dialog: Yes
     * opens ActPostToOracleDialog and No closes the screen.
     */
    public void asyncCreateInvoice() {
        dialog.show();
        Call<CommonResponse> call;
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Status "2" updates the existing invoice and adds invoiceId; any other status creates a
        // new one.
        if (invStatus.equals("2")) {
            call = apiInterface.asyncUpdateInvoice(ActBase.encrypt(objInfo.toString()), ActBase.encrypt(etAnalysis.getText().toString().trim()),
                    ActBase.encrypt(objInvoiceData.toString()),
                    ActBase.encrypt(isEstimate), ActBase.encrypt(App.sharePreference.getPref("teamId")), ActBase.encrypt(invoiceId));
        } else {
            call = apiInterface.asyncCreateInvoice(ActBase.encrypt(objInfo.toString()), ActBase.encrypt(etAnalysis.getText().toString().trim()),
                    ActBase.encrypt(objInvoiceData.toString()), ActBase.encrypt(isEstimate), ActBase.encrypt(App.sharePreference.getPref("teamId")));
            Log.d("TAG", "CreateInvoiceFields: ObjectInfo: " + objInfo.toString() + "Analysis: " + etAnalysis.getText().toString().trim() + "Object Invoice Data: " + objInvoiceData.toString() + "Estimate: " + isEstimate + "TeamId: " + App.sharePreference.getPref("teamId"));

        }

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String strResponse = response.body().ZEDResponse.get(0).response.toString();
                        String decrypted = ActBase.decrypt(strResponse);
                        Log.d("CreateInvoiceResponse: ",decrypted.toString());
                        JSONObject obj = new JSONObject(decrypted);
                        Log.d("CreateInvoiceResponse: ",obj.toString());
                        JSONArray jsonArray;
                        // The reply key follows the same status choice as the request.
                        if (invStatus.equals("2")) {
                            jsonArray = obj.getJSONArray("Update Invoice");
                        } else {
                            jsonArray = obj.getJSONArray("Invoice Creation");
                        }

                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Both values are kept in fields because the dialog buttons run after
                            // this callback has returned.
                            strPostToOracleInvoiceId = jsonArray.getJSONObject(0).getString("invoiceID");
                            strPostToOracleInvoiceCreatedMsg = jsonArray.getJSONObject(0).getString("message");
                            // A technician who may not post to Oracle is told so once the invoice
                            // is created.
                            if (!App.sharePreference.getPref("allow_post_to_oracle").equalsIgnoreCase("YES")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActViewFullDetail.this, R.style.CustomAlertDialogTheme);
                                builder.setTitle("Alert!");
                                builder.setMessage("Invoice Created Successfully You are not allowed to post invoice to oracle please contact with your dispatcher.")
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.strOk, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                finish();
                                                onCancelButtonClickListener.onCancelButtonClick();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                                Button buttonbackground = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                buttonbackground.setTextColor(ContextCompat.getColor(ActViewFullDetail.this, R.color.red));
                            }
                            // This confirmation is built and shown in every case. When the alert
                            // above applies, this one is shown after it and so sits on top.
                            int postmsgThemecheck = R.style.CustomAlertDialogTheme;
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ActViewFullDetail.this, postmsgThemecheck);

                            builder.setTitle("Alert!");
                            // The server's message is the question, and setCancelable(false) keeps
                            // back presses and outside taps from closing it.
                            builder.setMessage(strPostToOracleInvoiceCreatedMsg)
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {
                                            // Yes opens the posting screen after 2 seconds with
                                            // the new invoice id; the dialog itself closes on the
                                            // press, as AlertDialog buttons do.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent(ActViewFullDetail.this, ActPostToOracleDialog.class);
                                                    intent.putExtra("post_to_oracle_invoiceId", strPostToOracleInvoiceId);
                                                    startActivity(intent);
                                                }
                                            }, 2000);
                                        }
                                    })

                                    .setNeutralButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            //  Action for 'NO' Button
                                            dialog.dismiss();
                                            // No closes this screen and also fires the static
                                            // listener.
                                            finish();
                                            onCancelButtonClickListener.onCancelButtonClick();
                                        }
                                    });

                            androidx.appcompat.app.AlertDialog alert = builder.create();
                            alert.show();
                            // The colors are set after show, because getButton returns the buttons
                            // only once the dialog has been created.
                            Button buttonbackground1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            buttonbackground1.setTextColor(ContextCompat.getColor(ActViewFullDetail.this, R.color.red));
                            Button buttonbackground2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                            buttonbackground2.setTextColor(ContextCompat.getColor(ActViewFullDetail.this, R.color.red));
                            Button buttonbackground3 = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
                            buttonbackground3.setTextColor(ContextCompat.getColor(ActViewFullDetail.this, R.color.red));




                        } else {
                            Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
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
                Snackbar.make(constraintLayout, getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Sends one line item's fields for the work order and reloads the invoice when the server
     * confirms.
     */
    public void asyncUpdateNote(int position) {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The work order comes from invoice2 on history screens and from invoice otherwise; the
        // item's fields follow in the order of the parameters.
        Call<CommonResponse> call = apiInterface.asyncUpdateProductNotes(
                 ActBase.encrypt(from != null && from.length() > 0 && from.equals("history") ? invoice2.Work_Order_No : invoice.work_order_id),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).product_id),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).note_id),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).spare_parts_id),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).model_number),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).serial_number),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).part_number),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).date_sold),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).warrenty_code),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).quantity),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).unit_price),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).discount),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).discount_cost),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).vat),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).emp_id),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).vat_cost),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).price + ""),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).division_flag),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).item_description + ""),
                 ActBase.encrypt(arrayInvoiceDetail.get(position).update_id)
                );
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String strResponse = response.body().ZEDResponse.get(0).response.toString();
                        String decrypted = ActBase.decrypt(strResponse);
                        JSONObject obj = new JSONObject(decrypted);
                        JSONArray jsonArray = obj.getJSONArray("Update Invoice Data");
                        Log.d("TAGUpdateInvoiceData", jsonArray.toString());
                        // On success, the server message shows and the data reloads.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Snackbar.make(constraintLayout, jsonArray.getJSONObject(0).getString("message"), Snackbar.LENGTH_LONG).show();
                            if (invoice != null) {
                                // With an invoice_id, the stored invoice reloads through detail
                                // and preview.
                                if (invoice.invoice_id != null && invoice.invoice_id.length() > 0) {
                                    if (App.isInternetAvilable(ActViewFullDetail.this)) {
                                        asyncInvoiceDetail();
                                        asyncPreviewInvoice();
                                    } else
                                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                                } else {
                                    // Without an invoice_id, the invoice data reloads with the
                                    // times from the last lookup, and asyncGetWorkOrderTime then
                                    // fetches fresh times and loads the invoice data again.
                                    if (App.isInternetAvilable(ActViewFullDetail.this)) {
                                        asyncGetInvoiceData(service, travel);
                                        asyncGetWorkOrderTime();
                                    } else
                                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // History screens take the same two paths, chosen by invoice2's
                                // invoice_id.
                                if (invoice2.invoice_id != null && invoice2.invoice_id.length() > 0) {
                                    if (App.isInternetAvilable(ActViewFullDetail.this)) {
                                        asyncInvoiceDetail();
                                        asyncPreviewInvoice();
                                    } else
                                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                                } else {
                                    if (App.isInternetAvilable(ActViewFullDetail.this)) {
                                        asyncGetInvoiceData(service, travel);
                                        asyncGetWorkOrderTime();
                                    } else
                                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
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
                Snackbar.make(constraintLayout, getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Uploads one signature image; callers pass woId as customerName and the role code as
     * customerId.
     */
    public void asyncUploadSignatures(String customerName, String customerId, String imgPath) {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The Base64 text gets a "data:image/png;base64," prefix before encryption, and the
        // language preference is sent unencrypted.
        Call<CommonResponse> call = apiInterface.asyncUploadSignatures(ActBase.encrypt(customerName), ActBase.encrypt((customerId)), ActBase.encrypt("data:image/png;base64," + imgPath), App.sharePreference.getPref("language"));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String strResponse = response.body().ZEDResponse.get(0).response.toString();
                        String decrypted = ActBase.decrypt(strResponse);
                        JSONObject obj = new JSONObject(decrypted);
                        // The reply is an object, not an array, under "Update Invoice Signature";
                        // any non-empty object shows its message.
                        JSONObject jsonObject = obj.getJSONObject("Update Invoice Signature");
                        if (jsonObject != null && jsonObject.length() > 0) {
                            Snackbar.make(constraintLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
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
                Snackbar.make(constraintLayout, getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Saves the analysis description and payment fields for the invoice, or for the work order
     * when no invoiceId exists. The reply's first message shows as a toast.
     */
    public void asyncUpdateInvoiceAnalysis(String desc, String amountReceived, String costCenter, String checkNo) {
        dialog.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        String strWorkOrderId;
        // With an invoiceId, the work order id is sent empty; otherwise woId identifies the
        // record.
        if (invoiceId != null && invoiceId.length() > 0) {
            strWorkOrderId = "";
        } else {
            strWorkOrderId = woId;
        }
        Call<CommonResponse> call = apiInterface.asyncUpdateInvoiceAnalysis(ActBase.encrypt(invoiceId), ActBase.encrypt(desc), ActBase.encrypt(amountReceived), ActBase.encrypt(costCenter), ActBase.encrypt(checkNo), ActBase.encrypt(strWorkOrderId));
        Log.d("TAGasyncUpdateInvoiceAnalysis", "Desc: "+ desc + "Cost Center: " +costCenter+ "Check No: " +checkNo+ "Amount Received: "+ invoiceId+ "Invoice ID: " + strWorkOrderId + "WorkOrderId: "+ "");
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String strResponse = response.body().ZEDResponse.get(0).response.toString();
                        String decrypted = ActBase.decrypt(strResponse);
                        JSONObject obj = new JSONObject(decrypted);
                        // The reply lists its result under "Update Invoice Analysis Description".
                        JSONArray jsonArray = obj.getJSONArray("Update Invoice Analysis Description");
                        Log.d("TAGUpdateInvoiceAnalysisDescription", jsonArray.toString());
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Toast.makeText(ActViewFullDetail.this, jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A failure uses a fixed English message rather than the msgSomething resource.
                Toast.makeText(ActViewFullDetail.this, "Something went wrong, please try after sometime.", Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, and any requestCode is accepted.
        if (resultCode == RESULT_OK) {
            Log.e("", "OnActivityResult");
            // A history invoice (no invoice) and status "1" or "4" refresh the preview and detail,
            // as they were loaded, and every other status refreshes the work order time.
            if (invoice == null || invoice.invoicestatus.equals("1") || invoice.invoicestatus.equals("4")) {
                asyncPreviewInvoice();
                asyncInvoiceDetail();
            } else {
                asyncGetWorkOrderTime();
            }
        }
    }

    /**
     * Callback of onCancelButtonClickListener: closes this screen.
     */
    @Override
    public void onCancelButtonClick() {
        finish();
    }
}
