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

/**
 * Activity for viewing full work order details; holds its view fields,
 * dialogs, spinners and state values.
 */
public class ActViewFullDetail extends ActBase2 implements onCancelButtonClickListener   {

    private static final int REQUEST_CODE = 1;
    /**
     * Static, so one value is shared by every instance of this activity and stays assigned after
     * an instance is finished, until it is overwritten.
     */
    public static onCancelButtonClickListener onCancelButtonClickListener;
    /**
     * These start as empty strings and are never null before first assignment, unlike caseid,
     * which starts null.
     */
    String caseid, invoiceId="", isEstimate="", from="", updateId="", userId="" ;
    String workorderId, sAdditionalInvoice;
    String invStatus;
    ProgressDialog dialog;
    /**
     * Totals start at zero, so reading them before any invoice data is applied yields 0.0 rather
     * than a missing value.
     */
    double totalAmount = 0.00, totalVat = 0.00, totalDiscount = 0.00;

    /**
     * Both objects start empty rather than null, so putting keys into them needs no null check.
     */
    JSONObject objInfo = new JSONObject() ;
    JSONObject objInvoiceData = new JSONObject() ;
    boolean paymenttype=false;
    String sWarrantyCode, sWarrantyDescription;
    ImageView imgExpand1, imgExpand2;
    /**
     * Entries are fixed by position; anything that reads or stores a payment type by index depends
     * on this order.
     */
    String[] paymentType = {"Cash","Credit", "Cash & Card"};
    boolean editableFlag = false;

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
    EditText etAnalysis, etCostCenter, etPo, etChequeNo, etCheque2;
    RecyclerView recycleFirst, recycleSecond;
    ViewAllSecondAdapter adapter2, adapter4;
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;

    ImageView imgSignCustomer, imgSignDispatcher, imgSignServideHead, imgSignSupervisor, imgSignTechnician;

    LinearLayout linearSignCustomer, linearSignDispatcher, linearSignServideHead, linearSignSupervisor, linearSignTechnician;
    TextView txtAddSignCustomer, txtAddSignDispatcher, txtAddSignServideHead, txtAddSignSupervisor, txtAddSignTechnician;

    ArrayList<InvoiceData> arrayInvoiceDetail;

    /**
     * Starts empty rather than null, so string operations on it are valid before it is set.
     */
    private String customerInvoice = "";

    WorkOrderInvoice invoice;
    HistoryInvoice invoice2;

    String strOracleCustomerId, strBillToCustomerId, strOrderTypeId, strCustomerName, strCustomerNumber,
            strShipToLocation, strX_Address, strShipToPrimaryFlag, strBillToLocation, strBillToPrimaryFlag, strPostToOracleFlag,
            strPostToOracleBU, strPostToOracleInvoiceId, strPostToOracleInvoiceCreatedMsg, strOrderType, strSalesPersonId,
            strSalesPersonName, strX_Currency;

    Spinner spinPaymentType;
    WorkOrder workOrder;
    ConstraintLayout constraintLayout;
    Spinner spinnerSelectOracleCustomer, spinnerSelectOracleShipTo, spinnerSelectOracleBillTo, spinnerSelectOracleOrderType, spinnerSelectOracleSalesPerson;

    String service;
    String travel;
    String woId;

    TextView txtInvoiceNo, txtCustomerSerivice, txtAmountPaid1;

    /**
     * Both lists start empty, not null, so they can be cleared, filled or counted before any
     * warranty codes are loaded.
     */
    List<ListWarrantyCode> getArrayListWarrantyCode = new ArrayList<>();
    ArrayList<String> stringArrayListWarrantyCode = new ArrayList<>();

}
