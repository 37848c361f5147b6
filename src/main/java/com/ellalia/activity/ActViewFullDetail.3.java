package com.ellalia.activity;
import android.app.ProgressDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.interfaces.onCancelButtonClickListener;
import com.ellalia.model.HistoryInvoice;
import com.ellalia.model.WorkOrder;
import com.ellalia.model.WorkOrderInvoice;

/**
 * Screen showing one invoice with its customer, payment, totals and signature blocks.
 * Initialization() reads the launch extras and fills the views. Actions are shown or hidden by
 * invoice status.
 */
public class ActViewFullDetail extends ActBase2 implements onCancelButtonClickListener {

    /**
     * Holds the instance most recently passed through Initialization(), so other code can reach
     * its onCancelButtonClickListener callback. Each new instance replaces the previous one.
     */
    public static onCancelButtonClickListener onCancelButtonClickListener;

    ProgressDialog dialog;
    ConstraintLayout constraintLayout;
    TextView txtCustomerAccount1, txtCustomerAccount2, txtCustomerAddress1, txtCustomerAddress2;
    TextView txtComplaint1, txtComplaint2, txtServiceDepartment1, txtServiceDepartment2;
    TextView txtArea1, txtArea2, txtCustomerName1, txtCustomerName2, txtCustomerMobile1, txtCustomerMobile2;
    TextView txtCheque1, txtChequeNo, txtCostCenter1, txtTechnicianName1, txtTechnicianName2;
    TextView txtServiceLocation1, txtServiceLocation2, txtDepartment, txtAnalysis;
    TextView txtTechnician, txtServiceHead, txtDispatcher, txtSupervisor;
    TextView txtCustomer, txtSignature, txtDate2, txtAddress1, txtAddress2, txtCustomerSerivice;
    TextView txtPoNo, txtUpdateWarrantyDiscounttoAll, txtSaveService, txtDate, txtCaseNo1, txtCaseNo2;
    ImageView imgExpand1, imgExpand2;
    ImageView imgSignTechnician, imgSignDispatcher, imgSignSupervisor, imgSignServideHead, imgSignCustomer;
    LinearLayout linearSignCustomer, linearSignTechnician, linearSignSupervisor, linearSignDispatcher;
    LinearLayout linearSignServideHead;
    TextView txtAddSignTechnician, txtAddSignDispatcher, txtAddSignSupervisor, txtAddSignServideHead, txtAddSignCustomer;
    TextView txtDateTechnician, txtDateDispatcher, txtDateSupervisor, txtDateServiceHead, txtDateCustomer;

    TextView txtEmpID, txtTotalCharges, txtTeamNo, txtTeamName;
    TextView txtAmountPaid1, txtAmountPaid2, txtAmountPaidOnline, txtAmountPaidOnline2;
    TextView txtReceipt, txtPayment, txtWorkOrderId, txtPostToOracle, txtCustomerAccount3, txtCustomerAccount4;
    TextView txtWorkOrderNo1, txtWorkOrderNo2, txtTotalAmountPaid, txtTotalAmountPaid2;
    TextView txtTotal, txtTotal2, txtTotalDiscount1, txtTotalDiscount2, txtTotalAmount1, txtTotalAmount2, txtSubmit2;
    TextView txtTotalPayable, txtTotalPayable2, txtTotalVat1, txtTotalVat2, txtLessAdvance, txtLessAdvance2, txtSubmit;
    TextView txtModel, txtSerial, txtFailureMode, txtDateSold, txtOriginalInvoice, txtWarrantyCode, txtVat, txtDiscountCost;
    TextView txtQuantity, txtUnitCost, txtInvoiceNo, txtInvoiceNo2, txtDiscount;
    EditText etCostCenter, etPo, etChequeNo, etAnalysis, etCheque2;
    Spinner spinnerSelectOracleOrderType, spinnerSelectOracleCustomer, spinnerSelectOracleShipTo, spinPaymentType;
    Spinner spinnerSelectOracleBillTo, spinnerSelectOracleSalesPerson;
    RecyclerView recycleFirst, recycleSecond;
    WorkOrder workOrder;
    WorkOrderInvoice invoice;
    HistoryInvoice invoice2;
    String woId, invStatus, strX_Currency;
    /**
     * Position in this array is the spinner position: 0 is "Cash", 1 is "Credit", 2 is "Cash &
     * Card". Reordering it changes what a stored position means.
     */
    String[] paymentType = {"Cash", "Credit", "Cash & Card"};

    /**
     * These start as "" but are overwritten by getStringExtra, which returns null for a missing
     * extra. That is why every later check tests for null before length.
     */
    String invoiceId = "", isEstimate = "", from = "", userId = "", caseid;

    /**
     * Ends up true only when no invoiceId extra was passed. It is the one lasting result of the
     * invoiceId check, because the status branches below reset the same buttons.
     */
    boolean editableFlag = false;

    private String customerInvoice = "";

    /**
     * Reads the launch extras, binds and styles every view, then fills them from either a
     * WorkOrderInvoice or a HistoryInvoice. The extras must be read first, because the choice of
     * model and the visibility rules depend on them.
     */
    public void Initialization() {
        // Done before anything else, so the static listener points at this instance even if a
        // later step throws.
        onCancelButtonClickListener = this;

        userId = getIntent().getStringExtra("userId");

        invoiceId = getIntent().getStringExtra("invoiceId");
        // Stored before the null check at the invoiceId test below, so a missing extra is stored
        // as null too.
        App.sharePreference.setPref("post_to_oracle_invoiceId", invoiceId);
        customerInvoice = getIntent().getStringExtra("customer_invoiceurl");
        isEstimate = getIntent().getStringExtra("isEstimate");
        from = getIntent().getStringExtra("from");
        // May be null. It is only read in the draft path below, after a null check.
        workOrder = (WorkOrder) getIntent().getSerializableExtra("workOrder");

        // Only the exact value "history" selects HistoryInvoice. Any other value, or none, selects
        // WorkOrderInvoice. At most one of invoice and invoice2 is assigned. The history branch
        // further down runs whenever invoice is null, so it needs invoice2 set. A payload of the
        // other type fails the cast with ClassCastException.
        if (((from != null) && (from.length() > 0) && (from.equals("history")))) {
            invoice2 = (HistoryInvoice) getIntent().getSerializableExtra("invoice");
        } else {
            invoice = (WorkOrderInvoice) getIntent().getSerializableExtra("invoice");
        }

        // Not cancellable, so the back button cannot dismiss it while it is showing.
        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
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

        // The field name and the layout id differ here. txtPayment is bound to txtAdvancePayment.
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
        // setFilters replaces the whole filter array, so any filter set earlier, such as a
        // maxLength from the layout, no longer applies to this field. The same holds for the four
        // fields below.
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

        // The field names do not match the ids. txtTeamNo is bound to txtNo, and txtTeamName to
        // txtPart.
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
        // Each RecyclerView gets its own LinearLayoutManager. One manager cannot be attached to
        // two RecyclerViews; that throws IllegalArgumentException.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycleFirst.setLayoutManager(layoutManager);

        recycleSecond = findViewById(R.id.recycleSecond);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycleSecond.setLayoutManager(layoutManager1);

        spinPaymentType = findViewById(R.id.spinPaymentType);

        ArrayAdapter<String> accountAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, paymentType);

        accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinPaymentType.setAdapter(accountAdapter);

        // Only "1" relabels the header. Null, empty or any other value keeps the layout's default
        // text.
        if (isEstimate != null && isEstimate.length() > 0 && isEstimate.equals("1"))
            txtInvoiceNo.setText("ESTIMATE NO.");


        // This first pass sets editableFlag. The buttons it shows or hides are set again by every
        // status branch below, so only editableFlag survives it.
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

        if (invoice != null) {
            invStatus = invoice.invoicestatus;

            // Status rules. "0" keeps payment and submit available. "1" or "4" make the invoice
            // read-only and show the receipt. Every other value, including "2", "3", "5", null and
            // empty, shows only txtSubmit2.
            if (invoice.invoicestatus != null && invoice.invoicestatus.length() > 0 && invoice.invoicestatus.equals("0")) {
                txtPayment.setVisibility(View.VISIBLE);
                txtSubmit.setVisibility(View.VISIBLE);
                txtSubmit2.setVisibility(View.GONE);
                txtReceipt.setVisibility(View.GONE);
                txtPostToOracle.setVisibility(View.GONE);
            } else if (invoice.invoicestatus != null && invoice.invoicestatus.length() > 0 && (invoice.invoicestatus.equals("1") || invoice.invoicestatus.equals("4"))) {
                txtPayment.setVisibility(View.GONE);
                txtSubmit.setVisibility(View.GONE);
                txtSubmit2.setVisibility(View.GONE);
                txtReceipt.setVisibility(View.VISIBLE);

                // Post to Oracle appears only when all three hold: status "4", post_to_oracle
                // equal to "no" ignoring case, and the allow_post_to_oracle preference equal to
                // "YES". post_to_oracle must be non-null at this point.
                if (invoice.invoicestatus.equals("4") && invoice.post_to_oracle.equalsIgnoreCase("no") && App.sharePreference.getPref("allow_post_to_oracle").equalsIgnoreCase("YES"))
                    txtPostToOracle.setVisibility(View.VISIBLE);
                else
                    txtPostToOracle.setVisibility(View.GONE);

                // Status "1" or "4" locks every editable field and hides both save actions. No
                // other status touches them here.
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

            // This chain calls equals on the status directly, unlike the null-safe checks above,
            // so it expects a non-null status. The suffix shows the status. For example,
            // invoice_no "INV-7" with status "2" reads "INV-7 - Invoice Rejected". Unknown codes
            // show the bare number.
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

            // woId is set only on this path. The history path leaves it unset.
            woId = invoice.work_order_id;

            txtCustomerAccount2.setText(invoice.Cash_Or_Credits);
            txtCaseNo2.setText(invoice.case_no);
            txtCustomerAccount4.setText("Consumer");

            txtWorkOrderNo2.setText(invoice.work_order_id);
            caseid = invoice.case_no;

            // A null or empty Customer_Address falls back to location.
            if (invoice.Customer_Address == null || invoice.Customer_Address.length() == 0)
                txtCustomerAddress2.setText(invoice.location);
            else
                txtCustomerAddress2.setText(invoice.Customer_Address);


            // A null or empty Area falls back to location for both the area and address lines.
            if (invoice.Area != null && invoice.Area.length() > 0) {
                txtArea2.setText(invoice.Area);
                txtAddress2.setText(invoice.Area);

                // If Cash_Or_Credits left the account field empty, the customer address set above
                // is overwritten with the area.
                if (txtCustomerAccount2.getText().length() == 0)
                    txtCustomerAddress2.setText(invoice.Area);
            } else {
                txtArea2.setText(invoice.location);
                txtAddress2.setText(invoice.location);

                if (txtCustomerAccount2.getText().length() == 0)
                    txtCustomerAddress2.setText(invoice.location);
            }


            txtComplaint2.setText(invoice.Compliant);

            txtCustomerName2.setText(invoice.owner);
            txtServiceDepartment2.setText(invoice.Service_Department);
            txtCustomerMobile2.setText(invoice.mobile);

            etCheque2.setText(invoice.Cheque_Cash_Recieved);
            txtTechnicianName2.setText(invoice.Technician_Name);
            etPo.setText(invoice.Po_No);

            if (invoice.Service_Location != null && invoice.Service_Location.length() != 0)
                txtServiceLocation2.setText(invoice.Service_Location);
            else
                txtServiceLocation2.setText(invoice.location);


            // Amounts are joined to the currency with a space. For example, Paid_Amount "150.00"
            // becomes "150.00 " plus X_Currency. A missing amount shows "0.00". If X_Currency is
            // null, Java concatenation prints "null".
            if (invoice.Paid_Amount != null && invoice.Paid_Amount.length() > 0)
                txtAmountPaid2.setText(invoice.Paid_Amount + " " + invoice.X_Currency);
            else
                txtAmountPaid2.setText("0.00 " + invoice.X_Currency);

            if (invoice.Paid_Amount_Online != null && invoice.Paid_Amount_Online.length() > 0)
                txtAmountPaidOnline2.setText(invoice.Paid_Amount_Online + " " + invoice.X_Currency);
            else
                txtAmountPaidOnline2.setText("0.00 " + invoice.X_Currency);

            // The total paid repeats Paid_Amount only. Paid_Amount_Online is not added to it.
            if (invoice.Paid_Amount != null && invoice.Paid_Amount.length() > 0)
                txtTotalAmountPaid2.setText(invoice.Paid_Amount + " " + invoice.X_Currency);
            else
                txtTotalAmountPaid2.setText("0.00 " + invoice.X_Currency);

            // The resource prefix and the date are joined with no separator, so any spacing must
            // be part of strDate2.
            txtDate.setText(getResources().getString(R.string.strDate2) + invoice.invoice_date);
            txtWorkOrderId.setText(invoice.invoice_no);
            txtCustomerSerivice.setText(getResources().getString(R.string.strCustomerService) + " " + invoice.Technician_Mobile);

            // Server data is fetched only for an invoice that has an id. Status "1" or "4" loads
            // the preview and the detail. Other statuses load the work order time. Offline, a
            // toast is shown and the fields keep the values set above.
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
                // Without an invoice id the screen shows a draft with zero totals. strX_Currency
                // is not assigned in this method. If it is still null, each label reads "0.00
                // null".
                txtTotalVat2.setText("0.00" + " " + strX_Currency);
                txtTotal2.setText("0.00" + " " + strX_Currency);
                txtTotalDiscount2.setText("0.00" + " " + strX_Currency);
                txtTotalAmount2.setText("0.00" + " " + strX_Currency);
                txtLessAdvance2.setText("0.00" + " " + strX_Currency);
                txtTotalPayable2.setText("0.00" + " " + strX_Currency);

                // A draft always shows "CASH", whatever Cash_Or_Credits held.
                txtCustomerAccount2.setText("CASH");

                txtInvoiceNo2.setText("Draft");

                txtPayment.setVisibility(View.VISIBLE);

                // When a workOrder was passed, its values replace the invoice values set above for
                // address, technician, complaint, department, area and case number.
                if (workOrder != null) {
                    txtCustomerAddress2.setText(workOrder.customer_location);
                    txtTechnicianName2.setText(workOrder.technician_name);
                    txtComplaint2.setText(workOrder.case_type);
                    txtServiceDepartment2.setText(workOrder.service_team);
                    txtArea2.setText(workOrder.customer_location);
                    txtAddress2.setText(workOrder.customer_location);
                    txtCaseNo2.setText(workOrder.case_id);
                }

                if (App.isInternetAvilable(this)) {
                    asyncGetWorkOrderTime();
                } else {
                    Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                }
            }

        } else {

            // History path. It is reached whenever invoice is null, so invoice2 must be non-null
            // here.
            invStatus = invoice2.invoicestatus;

            if (invoice2.invoicestatus != null && invoice2.invoicestatus.length() > 0 && invoice2.invoicestatus.equals("0")) {
                txtPayment.setVisibility(View.VISIBLE);
                txtSubmit.setVisibility(View.VISIBLE);
                txtSubmit2.setVisibility(View.GONE);
                txtReceipt.setVisibility(View.GONE);
                txtPostToOracle.setVisibility(View.GONE);
            } else if (invoice2.invoicestatus != null && invoice2.invoicestatus.length() > 0 && (invoice2.invoicestatus.equals("1") || invoice2.invoicestatus.equals("4"))) {
                txtPayment.setVisibility(View.GONE);
                txtSubmit.setVisibility(View.GONE);
                txtSubmit2.setVisibility(View.GONE);
                txtReceipt.setVisibility(View.VISIBLE);

                // Unlike the path above, this check does not look at post_to_oracle. Status "4"
                // plus the preference alone are enough to show the action.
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
            // HistoryInvoice uses the fields Case_No and Work_Order_No, not case_no and
            // work_order_id.
            txtCaseNo2.setText(invoice2.Case_No);
            caseid = invoice2.Case_No;
            txtCustomerAccount4.setText("Consumer");
            txtWorkOrderNo2.setText(invoice2.Work_Order_No);

            // No location fallback exists on this path, because nothing substitutes for a null or
            // empty address or area.
            txtCustomerAddress2.setText(invoice2.Customer_Address);
            txtArea2.setText(invoice2.Area);

            txtComplaint2.setText(invoice2.Compliant);
            txtCustomerName2.setText(invoice2.Customer_Name);
            txtServiceDepartment2.setText(invoice2.Service_Department);
            txtCustomerMobile2.setText(invoice2.Customer_Mobile);

            etCheque2.setText(invoice2.Cheque_Cash_Recieved);
            txtTechnicianName2.setText(invoice2.Technician_Name);
            etPo.setText(invoice2.Po_No);

            // A missing service location falls back to the fixed text "DAMAM".
            if (invoice2.Service_Location != null && invoice2.Service_Location.length() != 0)
                txtServiceLocation2.setText(invoice2.Service_Location);
            else
                txtServiceLocation2.setText("DAMAM");


            // History invoices always show zero paid amounts. The paid fields of the record are
            // not read.
            txtTotalAmountPaid2.setText("0.00" + " " + invoice2.X_Currency);
            txtAmountPaidOnline2.setText("0.00" + " " + invoice2.X_Currency);
            // This line has no space before the currency, unlike the two lines above.
            txtAmountPaid2.setText("0.00" + invoice2.X_Currency);

            // These labels are fixed English text, while the other path takes them from string
            // resources.
            txtDate.setText("Date : " + invoice2.created_on);
            txtWorkOrderId.setText(invoice2.invoice_no);
            txtCustomerSerivice.setText("Customer Service ");
            txtAddress2.setText(invoice2.Area);

            // History always fetches both the detail and the preview, whatever the status. It
            // calls them in the reverse order of the status "1"/"4" case above.
            if (App.isInternetAvilable(this)) {
                asyncInvoiceDetail();
                asyncPreviewInvoice();
            } else {
                Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
            }
        }
    }
}
