package com.ellalia.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import com.google.android.material.snackbar.Snackbar;
import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.interfaces.onCancelButtonClickListener;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.HistoryInvoice;
import com.ellalia.model.InvoiceData;
import com.ellalia.model.WorkOrderInvoice;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActViewFullDetail extends ActBase2 implements onCancelButtonClickListener {

    String woId, invoiceId = "", isEstimate = "", from = "", invStatus, service, travel, strPostToOracleInvoiceId, strPostToOracleInvoiceCreatedMsg;
    WorkOrderInvoice invoice;
    HistoryInvoice invoice2;
    ConstraintLayout constraintLayout;
    ProgressDialog dialog;
    EditText etAnalysis;
    ArrayList<InvoiceData> arrayInvoiceDetail;
    JSONObject objInvoiceData = new JSONObject();
    // This object is used to create invoice...
    JSONObject objInfo = new JSONObject();
    public static onCancelButtonClickListener onCancelButtonClickListener;


    /**
     * Sends the invoice to the server: an invStatus of "2" updates the existing invoiceId, and
     * anything else creates a new invoice. objInfo, the trimmed analysis text, objInvoiceData,
     * isEstimate and the stored teamId are each passed through ActBase.encrypt in the order the
     * ApiInterface method declares. The progress dialog is shown first and is dismissed on every
     * path in the callback.
     */
    public void asyncCreateInvoice() {
        dialog.show();
        Call<CommonResponse> call;
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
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
                        // Only the first ZEDResponse entry is read. An empty list or a missing key
                        // throws, and the catch below handles it.
                        String strResponse = response.body().ZEDResponse.get(0).response.toString();
                        String decrypted = ActBase.decrypt(strResponse);
                        Log.d("CreateInvoiceResponse: ",decrypted.toString());
                        JSONObject obj = new JSONObject(decrypted);
                        Log.d("CreateInvoiceResponse: ",obj.toString());
                        JSONArray jsonArray;
                        if (invStatus.equals("2")) {
                            jsonArray = obj.getJSONArray("Update Invoice");
                        } else {
                            jsonArray = obj.getJSONArray("Invoice Creation");
                        }

                        // getJSONArray throws JSONException when the key is absent rather than
                        // returning null. A missing key therefore ends in the catch, not in the
                        // Snackbar branch.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // These are kept in fields because the delayed runnable reads
                            // strPostToOracleInvoiceId when it runs, not when the dialog is built.
                            strPostToOracleInvoiceId = jsonArray.getJSONObject(0).getString("invoiceID");
                            strPostToOracleInvoiceCreatedMsg = jsonArray.getJSONObject(0).getString("message");
                            int postmsgThemecheck = R.style.CustomAlertDialogTheme;
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActViewFullDetail.this, postmsgThemecheck);

                            builder.setTitle("Alert!");
                            builder.setMessage(strPostToOracleInvoiceCreatedMsg)
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {
                                            // ActPostToOracleDialog opens 2000 ms after "Yes" is
                                            // tapped, and this activity stays open.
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
                                            // "No" closes this screen and then notifies the static
                                            // listener. The listener must be assigned before this
                                            // dialog can appear.
                                            finish();
                                            onCancelButtonClickListener.onCancelButtonClick();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                            // getButton only returns the buttons after show() has created the
                            // dialog's views, so the colours are set here.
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
                // This sits outside the try so the progress dialog closes even when decrypting or
                // parsing throws.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A transport failure gets a generic message, while an empty body gets msgData.
                Snackbar.make(constraintLayout, getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Saves one line of arrayInvoiceDetail, and position must be a valid index into it. The work
     * order id comes from invoice2 when from is "history" and from invoice otherwise, so whichever
     * one is selected must be non-null. The argument order must match asyncUpdateProductNotes.
     */
    public void asyncUpdateNote(int position) {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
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
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Snackbar.make(constraintLayout, jsonArray.getJSONObject(0).getString("message"), Snackbar.LENGTH_LONG).show();
                            // A null invoice means the screen was opened with invoice2. Either
                            // way, an existing invoice_id reloads the detail and preview, while no
                            // id reloads the invoice data and work order time. Each reload first
                            // checks the network.
                            if (invoice != null) {
                                if (invoice.invoice_id != null && invoice.invoice_id.length() > 0) {
                                    if (App.isInternetAvilable(ActViewFullDetail.this)) {
                                        asyncInvoiceDetail();
                                        asyncPreviewInvoice();
                                    } else
                                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                                } else {
                                    if (App.isInternetAvilable(ActViewFullDetail.this)) {
                                        // service and travel are the values held in the fields at
                                        // this moment.
                                        asyncGetInvoiceData(service, travel);
                                        asyncGetWorkOrderTime();
                                    } else
                                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                                }
                            } else {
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
     * Uploads a signature image for the given customer. imgPath is used as base64 PNG content: it
     * is prefixed into a data URI, not read as a file path.
     */
    public void asyncUploadSignatures(String customerName, String customerId, String imgPath) {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The language preference is the one argument not passed through ActBase.encrypt.
        Call<CommonResponse> call = apiInterface.asyncUploadSignatures(ActBase.encrypt(customerName), ActBase.encrypt((customerId)), ActBase.encrypt("data:image/png;base64," + imgPath), App.sharePreference.getPref("language"));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String strResponse = response.body().ZEDResponse.get(0).response.toString();
                        String decrypted = ActBase.decrypt(strResponse);
                        JSONObject obj = new JSONObject(decrypted);
                        // This endpoint answers with a single object under its key, not an array
                        // like the other calls.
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
     * Saves the analysis description with the amount received, cost center and check number.
     */
    public void asyncUpdateInvoiceAnalysis(String desc, String amountReceived, String costCenter, String checkNo) {
        dialog.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        String strWorkOrderId;
        // When an invoiceId is known, the work order id is sent empty. Without one, woId
        // identifies the record instead. An empty invoiceId is still encrypted and sent.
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
                        JSONArray jsonArray = obj.getJSONArray("Update Invoice Analysis Description");
                        Log.d("TAGUpdateInvoiceAnalysisDescription", jsonArray.toString());
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Results here are shown as Toasts, not Snackbars, unlike the other
                            // calls.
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
                Toast.makeText(ActViewFullDetail.this, "Something went wrong, please try after sometime.", Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, and any requestCode is accepted. This reads
        // invoice.invoicestatus, so invoice must be set whenever a result can arrive.
        if (resultCode == RESULT_OK) {
            Log.e("", "OnActivityResult");
            // Status "1" or "4" refreshes the preview and detail, and every other status refreshes
            // the work order time.
            if (invoice.invoicestatus.equals("1") || invoice.invoicestatus.equals("4")) {
                asyncPreviewInvoice();
                asyncInvoiceDetail();
            } else {
                asyncGetWorkOrderTime();
            }
        }
    }

    /**
     * Called through the static listener when "No" is chosen on another instance's dialog, so that
     * this screen closes as well.
     */
    @Override
    public void onCancelButtonClick() {
        finish();
    }
}
