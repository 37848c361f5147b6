package com.ellalia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.interfaces.onCancelButtonClickListener;
import com.ellalia.model.HistoryInvoice;
import com.ellalia.model.InvoiceData;
import com.ellalia.model.WorkOrderInvoice;
import com.ellalia.utils.RecyclerItemClickListener;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the full detail of an invoice: spare part lists, signatures, payment and
 * invoice creation actions.
 */
public class ActViewFullDetail extends ActBase2 implements onCancelButtonClickListener {
    /**
     * Static and set from outside. It must be non-null by the time the OK button of the
     * not-allowed alert is pressed, because that handler calls it without a check.
     */
    public static onCancelButtonClickListener onCancelButtonClickListener;
    ArrayList<InvoiceData> arrayInvoiceDetail;
    String caseid;
    ProgressDialog dialog;
    EditText etAnalysis;
    EditText etCheque2;
    EditText etChequeNo;
    EditText etCostCenter;
    EditText etPo;
    ImageView imgExpand1;
    ImageView imgExpand2;
    String invStatus;
    WorkOrderInvoice invoice;
    HistoryInvoice invoice2;
    LinearLayout linearSignCustomer;
    LinearLayout linearSignDispatcher;
    LinearLayout linearSignServideHead;
    LinearLayout linearSignSupervisor;
    LinearLayout linearSignTechnician;
    RecyclerView recycleFirst;
    RecyclerView recycleSecond;
    Spinner spinPaymentType;
    TextView txtAmountPaid2;
    TextView txtArea2;
    TextView txtComplaint2;
    TextView txtCustomerAccount2;
    TextView txtCustomerAddress2;
    TextView txtCustomerMobile2;
    TextView txtCustomerName2;
    TextView txtPayment;
    TextView txtPostToOracle;
    TextView txtReceipt;
    TextView txtSaveService;
    TextView txtServiceDepartment2;
    TextView txtServiceLocation2;
    TextView txtSubmit;
    TextView txtSubmit2;
    TextView txtTechnicianName2;
    TextView txtUpdateWarrantyDiscounttoAll;
    TextView txtWorkOrderNo2;
    /**
     * Sent as Customer_Id. It stays empty unless something assigns it before submit.
     */
    String userId = "";
    /**
     * objInfo and objInvoiceData are fields that live across clicks. Each put replaces the same
     * key, so a resubmit overwrites values rather than duplicating them.
     */
    JSONObject objInfo = new JSONObject();
    JSONObject objInvoiceData = new JSONObject();
    boolean paymenttype = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before the layout is inflated into the base activity's content
        // container.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.inflate(ActViewFullDetail.this, R.layout.act_view_all_detail, relContent2);


        // Exceptions from Initialization are only printed. Every listener below dereferences the
        // views it is meant to assign, so they all depend on it completing.
        try {
            Initialization();
        } catch (Exception e) {
            e.printStackTrace();
        }


        imgExpand1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The analysis text is trimmed before it is shown expanded.
                dialogExpandData(etAnalysis.getText().toString().trim());

            }
        });


        imgExpand2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The team dialog opens only when there is at least one invoice line. With an
                // empty or null list, a tap does nothing.
                if(arrayInvoiceDetail!=null && arrayInvoiceDetail.size()>0){
                    dialogExpandTeamData();
                }

            }
        });


        recycleFirst.addOnItemTouchListener(new RecyclerItemClickListener(ActViewFullDetail.this, recycleFirst, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // The keyboard is hidden first, and the detail dialog opens 500 ms later. position
                // is final so the delayed Runnable can read it.
                App.hideSoftKeyboard(ActViewFullDetail.this);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                       // invStatus is passed along so the dialog can act on the current status.
                       dialogTeamDetail(position,invStatus);

                    }
                }, 500);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }
        ));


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
                // Detaching the partner listener stops its onScrolled from scrolling this list
                // back, which would otherwise bounce the same dx and dy between the two lists
                // without end.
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

        // Both listeners are attached only after both array slots are filled, so neither can
        // remove or add a null listener.
        recycleFirst.addOnScrollListener(onScrollListener[0]);
        recycleSecond.addOnScrollListener(onScrollListener[1]);



        txtPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both status branches send the same advance-payment request and differ only in
                // where they sit. The network check comes first in each.
                if (invStatus.equals("2")) {

                    // Toast duration 1 equals Toast.LENGTH_LONG.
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


        txtSubmit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second submit button reuses the first button's handler, so both always send
                // the same request.
                txtSubmit.performClick();
            }
        });


        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comparison ignores case, so "yes" or "Yes" also take this branch. Any other
                // value, including an empty one, takes the else branch. That branch builds and
                // sends the same payload, then shows the not-allowed alert and closes the screen.
                if (App.sharePreference.getPref("allow_post_to_oracle").equalsIgnoreCase("YES")) {
                    try {
                        // replace removes every "C-", not only a leading one. For example "C-1042"
                        // becomes "1042".
                        String caseid2 = caseid.replace("C-", "");
                        String paidAmount = txtAmountPaid2.getText().toString().trim();
                        // Strips the currency text. For example "SAR 150.00" becomes " 150.00",
                        // and the trim at Paid_Amount makes it "150.00".
                        String finalAmountValue = paidAmount.replace("SAR", "");
                        // Customer_Account is always "Consumer". The user's cash or credit choice
                        // travels separately as Cash_Or_Credits.
                        objInfo.put("Customer_Account", "Consumer");
                        objInfo.put("Customer_Id", userId);
                        objInfo.put("Cheque_No", etChequeNo.getText().toString().trim());
                        objInfo.put("Cost_Center", etCostCenter.getText().toString().trim());
                        objInfo.put("Case_No", caseid2);
                        objInfo.put("Po_No", etPo.getText().toString().trim());
                        objInfo.put("Cash_Or_Credits", txtCustomerAccount2.getText().toString().trim());
                        objInfo.put("Paid_Amount", finalAmountValue.trim());
                        objInfo.put("Service_Department", txtServiceDepartment2.getText().toString().trim());
                        // A WorkOrderInvoice carries its own technician mobile. Otherwise the
                        // number stored in preferences is used.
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

                        // invoiceData is written only when there are items. With an empty or null
                        // list, objInvoiceData keeps whatever a previous submit put there, or has
                        // no invoiceData at all.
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

                            // The array is attached after the loop, so a JSONException on any item
                            // leaves the earlier invoiceData in place.
                            objInvoiceData.put("invoiceData", jArryayInvoice);
                        }


                        // Status "2" and every other status both call asyncCreateInvoice once the
                        // device is online.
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


                    // This alert is built in the same click, right after the create-invoice call
                    // above. Offline, or after a JSONException, it appears anyway.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActViewFullDetail.this, R.style.CustomAlertDialogTheme);
                    builder.setTitle("Alert!");
                    builder.setMessage("Invoice Created Successfully You are not allowed to post invoice to oracle please contact with your dispatcher.")
                            .setCancelable(false)
                            .setPositiveButton(R.string.strOk, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // finish() does not stop this handler, so the callback below
                                    // still runs after the activity is marked to close.
                                    finish();
                                    onCancelButtonClickListener.onCancelButtonClick();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // AlertDialog.getButton returns the button only after show(), so the colour is
                    // applied after the dialog is shown.
                    Button buttonbackground = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    buttonbackground.setTextColor(ContextCompat.getColor(ActViewFullDetail.this, R.color.red));

                }


            }
        });


        txtCustomerAccount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner calls onItemSelected on its own when first laid out. The flag keeps
                // that first callback from overwriting txtCustomerAccount2 until the user has
                // tapped the field. Nothing in this method sets it back to false.
                paymenttype = true;
                spinPaymentType.performClick();
            }
        });

        spinPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen payment type into the field that is later sent as
                // Cash_Or_Credits.
                if(paymenttype) {
                    txtCustomerAccount2.setText(parent.getItemAtPosition(position).toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Runs whatever the flag's value, so losing the selection always blanks the
                // payment type.
                txtCustomerAccount2.setText("");
            }
        });


        txtPostToOracle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ActViewFullDetail.this, ActPostToOracleDialog.class);
                // invoice is used when present; otherwise invoice2 is read without a check, so one
                // of the two must be non-null.
                if (invoice != null) {
                    intent.putExtra("post_to_oracle_invoiceId", invoice.invoice_id);
                } else {
                    intent.putExtra("post_to_oracle_invoiceId", invoice2.invoice_id);
                }

                // The posting dialog gets only the invoice id.
                startActivity(intent);
            }
        });


        txtReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ActViewFullDetail.this, ActViewPdf.class);

                if (invoice != null) {
                    intent.putExtra("date", invoice.invoice_date);
                    intent.putExtra("invoiceId", invoice.invoice_id);
                    intent.putExtra("invoiceNo", invoice.invoice_no);
                    intent.putExtra("customer_invoice_url", invoice.customer_invoice_url);
                } else {
                    // HistoryInvoice supplies created_on where WorkOrderInvoice supplies
                    // invoice_date, and both are passed under the same "date" key.
                    intent.putExtra("date", invoice2.created_on);
                    intent.putExtra("invoiceId", invoice2.invoice_id);
                    intent.putExtra("invoiceNo", invoice2.invoice_no);
                    intent.putExtra("customer_invoice_url", invoice2.customer_invoice_url);

                }


                startActivity(intent);

            }
        });

        // Signature codes passed to dialogSignature are 1 technician, 2 dispatcher, 3 supervisor,
        // 4 service head and 5 customer.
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


        txtSaveService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the analysis, cost center, cheque number and amount received are saved
                // here. The payment type and PO are sent only with the invoice.
                String Desc = etAnalysis.getText().toString().trim();
                String costCenter = etCostCenter.getText().toString().trim();
                String ChqNo = etChequeNo.getText().toString().trim();
                String amountRece = etCheque2.getText().toString().trim();

                // Logs the four values exactly as they are passed to the update request.
                Log.d("TAGSave", "Desc: " + Desc + "Cost Center: " + costCenter + "Check No: " + ChqNo + "Amount Received: " + amountRece);
                if (App.isInternetAvilable(ActViewFullDetail.this))
                    asyncUpdateInvoiceAnalysis(Desc, costCenter, ChqNo, amountRece);
                else
                    Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork),
                            1).show();
            }
        });

        txtUpdateWarrantyDiscounttoAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActViewFullDetail.this, ActUpdateWarrantyAndDiscountForAllSpareItems.class);
                // Request code 2. The result handler must check the same code to pick up the bulk
                // warranty and discount changes.
                startActivityForResult(intent, 2);
            }
        });


    }

}
