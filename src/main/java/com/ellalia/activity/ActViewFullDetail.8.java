package com.ellalia.activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.interfaces.onCancelButtonClickListener;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.HistoryInvoice;
import com.ellalia.model.WorkOrderInvoice;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one invoice's full preview (header, totals, signatures and free-text fields) and can send
 * an advance payment request for its work order.
 */
public class ActViewFullDetail extends ActBase2 implements onCancelButtonClickListener {
    /**
     * Both start empty, not null. Only "history" in from switches lookups to invoice2. updateId
     * holds line ids, each followed by a one-character separator.
     */
    String from = "", updateId = "";
    ConstraintLayout constraintLayout;
    HistoryInvoice invoice2;
    WorkOrderInvoice invoice;
    ProgressDialog dialog;
    TextView txtInvoiceNo2, txtCustomerAccount2, txtCaseNo2, txtCustomerAccount4, txtWorkOrderNo2, txtCustomerAddress2,
            txtArea2, txtComplaint2, txtCustomerName2, txtServiceDepartment2, txtCustomerMobile2, txtTechnicianName2, txtWorkOrderId, txtCustomerSerivice,
            txtAddress2, txtTotalAmount2, txtTotal2, txtLessAdvance2, txtTotalDiscount2, txtTotalVat2, txtTotalPayable2,
            txtAddSignTechnician, txtDateTechnician, txtAddSignDispatcher, txtDateDispatcher,
            txtAddSignSupervisor, txtDateSupervisor, txtAddSignServideHead, txtDateServiceHead,
            txtAddSignCustomer, txtDateCustomer;
    ImageView imgSignTechnician, imgSignDispatcher, imgSignSupervisor, imgSignServideHead, imgSignCustomer;
    EditText etCheque2, etAnalysis, etPo, etChequeNo, etCostCenter;
    /**
     * Sent as the advance amount. Its string form comes from double concatenation, so 150 goes out
     * as "150.0".
     */
    double totalAmount = 0;
    String strX_Address, strX_Currency,invStatus;
    String caseid;

    public static onCancelButtonClickListener onCancelButtonClickListener;
    String userId = "";

    public void asyncPreviewInvoice() {

        // dialog must already be created, because both requests show it before enqueuing.
        dialog.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The id comes from invoice2 only when from is "history", otherwise from invoice. The
        // chosen object must be non-null, or this throws before the request is sent.
        Call<CommonResponse> call = apiService.asyncPreviewInvoice(ActBase.encrypt(from != null && (from.length() > 0 && from.equals("history")) ? invoice2.invoice_id : invoice.invoice_id));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {


                try {
                    if (response.body() != null) {

                        // Only the first ZEDResponse entry is read. Its response text is decrypted
                        // before being parsed as JSON.
                        String msg = new String(ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString()));
                        JSONObject jsonRootObject = new JSONObject(msg);


                        // getJSONArray throws when the key is absent, so a missing key goes to the
                        // catch without any snackbar. The null test below only adds the
                        // empty-array check.
                        JSONArray jsonArrayGeneratedInvoiceDetails = jsonRootObject.getJSONArray("Generated Invoice Details");
                        Log.d("TAGGeneratedInvoiceDetails", jsonArrayGeneratedInvoiceDetails.toString());
                        if (jsonArrayGeneratedInvoiceDetails != null && jsonArrayGeneratedInvoiceDetails.length() > 0 ) {

                            String strInvoiceNo = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("invoice_no");
                            invStatus=jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("invoicestatus");

                            // Status codes 1 to 5 add a suffix to the invoice number. 0 and any
                            // unknown code show the bare number.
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
                            // Kept for asyncRequestAdvancePayment. If this preview has not
                            // finished, the request goes out with an empty case id.
                            caseid=jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Case_No");
                            txtCustomerAccount4.setText("Consumer");
                            txtWorkOrderNo2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Work_Order_No"));
                            txtCustomerAddress2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Customer_Address"));
                            txtArea2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Area"));
                            txtComplaint2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Compliant"));
                            txtCustomerName2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Customer_Name"));
                            txtServiceDepartment2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Service_Department"));
                            txtCustomerMobile2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Customer_Mobile"));
                            String Cheque_Cash_Recieved = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Cheque_Cash_Recieved");
                            if (Cheque_Cash_Recieved != null && Cheque_Cash_Recieved.length() > 0) {
                                etCheque2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Cheque_Cash_Recieved"));
                            } else {
                                etCheque2.setText("");
                            }


                            txtTechnicianName2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Technician_Name"));
                            // This view is filled with invoice_no, not Work_Order_No.
                            txtWorkOrderId.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("invoice_no"));
                            txtCustomerSerivice.setText("Customer Service " + jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Technician_Mobile"));

                            strX_Address = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("X_Address");
                            txtAddress2.setText(strX_Address);

                            // Must be read before the totals below, since every amount is shown
                            // with this currency appended.
                            strX_Currency = jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("X_Currency");


                            txtTotalAmount2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_total") + " " + strX_Currency);


                            // Only these three totals are guarded with has(). Any other missing
                            // key makes getString throw, which leaves all later fields
                            // (signatures, analysis, PO) untouched.
                            if(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).has("all_total_without_vat")){
                                txtTotal2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_total_without_vat") + " " + strX_Currency);
                            }

                            if(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).has("all_lessadvance_total")){
                                txtLessAdvance2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_lessadvance_total") + " " + strX_Currency);
                            }

                            if(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).has("all_total_payable")){
                                txtTotalPayable2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_total_payable") + " " + strX_Currency);
                            }
                            txtTotalDiscount2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_dis_total") + " " + strX_Currency);
                            txtTotalVat2.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("all_vat_total") + " " + strX_Currency);


                            // A signature image replaces its "add sign" text only when its URL is
                            // non-empty. With an empty URL nothing is changed, so the layout's
                            // default state stays.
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




                            etAnalysis.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("analysis_description"));
                            etPo.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Po_No"));
                            etChequeNo.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Cheque_No"));
                            etCostCenter.setText(jsonArrayGeneratedInvoiceDetails.getJSONObject(0).getString("Cost_Center"));

                        } else {
                            Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and the user sees no message. The fields
                    // filled before the failing key keep their new values.
                    e.printStackTrace();
                }
                // Runs after the try, so the dialog closes on success, on an empty body and on a
                // parse failure alike.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Network or conversion failure: the dialog is closed and a generic message is
                // shown.
                Snackbar.make(constraintLayout, getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
                dismissWithTryCatch(dialog);
            }
        });
    }


    public void asyncRequestAdvancePayment() {

        dialog.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);


        String strCASEID = "";
        if (caseid != null && caseid.length() > 0) {
            // Removes every "C-", not just a leading one, so "C-1024" becomes "1024". Without a
            // case id from the preview, an empty string is sent.
            strCASEID = caseid.replaceAll("C-", "");
        }

        // Drop the trailing separator from the collected line ids
        String strLineId = "";
        // The last character is dropped whatever it is. An empty updateId sends an empty line id
        // list.
        if (updateId != null && updateId.length() > 0) {
            strLineId = updateId.substring(0, updateId.length() - 1);
        }


        // Uses invoice.work_order_id when invoice is set, else invoice2.Work_Order_No. This is the
        // reverse order of the choice in asyncPreviewInvoice, and it throws if both are null.
        // Large totals go out in exponent form: 10000000.0 becomes "1.0E7".
        Call<CommonResponse> call = apiService.asyncRequestAdvancePayment(ActBase.encrypt(invoice != null ?  invoice.work_order_id  : invoice2.Work_Order_No), ActBase.encrypt(strLineId), ActBase.encrypt(totalAmount + ""),

                ActBase.encrypt(strCASEID),ActBase.encrypt(userId),ActBase.encrypt(App.sharePreference.getPref("teamId")),ActBase.encrypt(App.sharePreference.getPref("techId")) );
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                try {
                    if (response.body() != null) {

                        String msg = new String(ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString()));
                        JSONObject jsonRootObject = new JSONObject(msg);

                        // getJSONObject throws when the key is absent, so that case reaches the
                        // catch rather than the else branch below.
                        JSONObject jsonObjectAdvancePaymentRequests = jsonRootObject.getJSONObject("Advance Payment Request");
                        if (jsonObjectAdvancePaymentRequests != null && jsonObjectAdvancePaymentRequests.length() > 0) {
                            Snackbar.make(constraintLayout, jsonObjectAdvancePaymentRequests.getString("message"), Snackbar.LENGTH_LONG).show();

                            // Closing is delayed 2000 ms so the server's message stays readable
                            // before the screen goes away.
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
                // Dismissed even after an exception, so the dialog cannot stay open when the
                // response is malformed.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Snackbar.make(constraintLayout, getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
                dismissWithTryCatch(dialog);
            }
        });
    }
}
