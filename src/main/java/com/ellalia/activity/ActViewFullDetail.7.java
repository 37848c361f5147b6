package com.ellalia.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.ViewAllFirstAdapter;
import com.ellalia.adapter.ViewAllSecondAdapter;
import com.ellalia.interfaces.onCancelButtonClickListener;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.InvoiceData;
import com.ellalia.model.WorkOrderInvoice;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one work order's invoice, or estimate, in full: line items in two lists, totals with
 * currency, and the five signature slots.
 */
public class ActViewFullDetail extends ActBase2 implements onCancelButtonClickListener {

    public static onCancelButtonClickListener onCancelButtonClickListener;

    RecyclerView recycleFirst;
    WorkOrderInvoice invoice;
    ArrayList<InvoiceData> arrayInvoiceDetail;
    String invoiceId = "";
    String isEstimate = "";

    ViewAllSecondAdapter adapter2;
    TextView txtTotalVat2, txtTotal2, txtTotalDiscount2, txtTotalAmount2, txtLessAdvance2, txtTotalPayable2;

    RecyclerView recycleSecond;
    TextView txtAddress2, txtSubmit, txtPayment, txtSubmit2;
    EditText etAnalysis;

    ProgressDialog dialog;
    double totalAmount = 0;
    String updateId = "", strX_Address, strX_Currency, invStatus;

    TextView txtDateTechnician;
    TextView txtDateSupervisor;
    TextView txtDateDispatcher;
    TextView txtDateServiceHead;

    ImageView imgSignTechnician;
    ImageView imgSignDispatcher;
    ImageView imgSignSupervisor;
    ImageView imgSignServideHead;
    ImageView imgSignCustomer;

    TextView txtAddSignTechnician;
    TextView txtAddSignDispatcher;
    TextView txtAddSignSupervisor;
    TextView txtAddSignServideHead;
    TextView txtAddSignCustomer;
    TextView txtDateCustomer;

    /**
     * Loads the invoice rows for the current work order and fills the screen. dialog, invoice,
     * invStatus and the views must be set up before calling. Null dates are sent as empty strings,
     * and every parameter is passed through ActBase.encrypt.
     */
    public void asyncGetInvoiceData(String startDate, String endDate) {

        dialog.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Replaces null with "" before encryption, so null is never passed to ActBase.encrypt.
        if (startDate == null) startDate = "";
        if (endDate == null) endDate = "";

        Call<CommonResponse> commonResponseCall;

        // invStatus must be non-null here. "2" selects the rejected-invoice call, the only one
        // that also sends invoiceId, and that id is kept in preferences under "sp_invoiceId".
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
                        // The payload is the decrypted "response" of the first ZEDResponse entry.
                        // It must be a JSON object holding an "Invoice Data" array.
                        JSONObject jsonObject = new JSONObject(ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString()));
                        JSONArray jsonArray = jsonObject.getJSONArray("Invoice Data");

                        Log.d("TAGRejectedInvoiceData", jsonArray.toString());

                        // A first row with "model_number" means the array holds line items. Any
                        // other shape is treated as a single message row, shown in an alert that
                        // closes the screen.
                        if (jsonArray != null && jsonArray.length() > 0 && jsonArray.getJSONObject(0).has("model_number")) {


                            arrayInvoiceDetail = new ArrayList<>();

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

                                // Address and currency are activity fields overwritten only when a
                                // row has the key. The last row that carries them wins, and values
                                // from an earlier load stay if no row has them.
                                if (jsonArray.getJSONObject(i).has("X_Address")) {
                                    strX_Address = jsonArray.getJSONObject(i).getString("X_Address");
                                }
                                if (jsonArray.getJSONObject(i).has("X_Currency")) {
                                    strX_Currency = jsonArray.getJSONObject(i).getString("X_Currency");
                                }
                                if (jsonArray.getJSONObject(i).has("division_flag")) {
                                    invoiceData.division_flag = jsonArray.getJSONObject(i).getString("division_flag");
                                }
                                if (jsonArray.getJSONObject(i).has("item_type")) {
                                    invoiceData.item_type = jsonArray.getJSONObject(i).getString("item_type");
                                }

                                try {
                                    if (jsonArray.getJSONObject(i).has("all_total")) {
                                        // Totals are parsed with the device's default-locale
                                        // NumberFormat, so the grouping and decimal separators
                                        // follow the phone's locale. Every row carries the
                                        // invoice-wide totals, and only the last row's values are
                                        // displayed.
                                        invoiceData.all_total = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_total")).longValue();
                                    }
                                    if (jsonArray.getJSONObject(i).has("all_total_payable")) {
                                        invoiceData.all_total_payable = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_total_payable")).longValue();
                                    }
                                    if (jsonArray.getJSONObject(i).has("all_lessadvance_total")) {
                                        invoiceData.all_lessadvance_total = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_lessadvance_total")).longValue();
                                    }
                                    if (jsonArray.getJSONObject(i).has("all_total_without_vat")) {
                                        invoiceData.all_total_without_vat = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_total_without_vat")).longValue();
                                    }
                                    if (jsonArray.getJSONObject(i).has("all_vat_cost")) {
                                        invoiceData.all_vat_cost = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_vat_cost")).longValue();
                                    }
                                    if (jsonArray.getJSONObject(i).has("all_dis_cost")) {
                                        invoiceData.all_dis_cost = NumberFormat.getInstance().parse(jsonArray.getJSONObject(i).getString("all_dis_cost")).longValue();
                                    }

                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                invoiceData.is_advance_payment = jsonArray.getJSONObject(i).getString("is_advance_payment");
                                invoiceData.analysis_description = jsonArray.getJSONObject(i).getString("analysis_description");

                                // Set on every row, so the analysis text and address shown are
                                // those of the last row.
                                etAnalysis.setText(invoiceData.analysis_description);
                                txtAddress2.setText(strX_Address);
                                arrayInvoiceDetail.add(invoiceData);
                                // Builds a comma-separated id list with a trailing comma. For
                                // example, rows with update_id 5 and 7 add "5,7,".
                                updateId = updateId + invoiceData.update_id + ",";

                                // One row flagged "1" is enough to swap the payment and submit
                                // buttons for txtSubmit2. Nothing in this method switches them
                                // back.
                                if (invoiceData.is_advance_payment.equals("1")) {
                                    txtPayment.setVisibility(View.GONE);
                                    txtSubmit2.setVisibility(View.VISIBLE);
                                    txtSubmit.setVisibility(View.GONE);
                                }

                            }

                            DecimalFormat dft = new DecimalFormat("0.00");

                            // The list cannot be empty here, because the branch requires
                            // jsonArray.length() > 0. For example, a total of 1234 shows as
                            // "1234.00 SAR" when X_Currency is "SAR".
                            txtTotalVat2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_vat_cost) + " " + strX_Currency);
                            txtTotal2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_total_without_vat) + " " + strX_Currency);
                            txtTotalDiscount2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_dis_cost) + " " + strX_Currency);
                            txtTotalAmount2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_total) + " " + strX_Currency);
                            txtLessAdvance2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_lessadvance_total) + " " + strX_Currency);
                            txtTotalPayable2.setText(dft.format(arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_total_payable) + " " + strX_Currency);
                            totalAmount = arrayInvoiceDetail.get(arrayInvoiceDetail.size() - 1).all_total;

                            if (arrayInvoiceDetail != null && arrayInvoiceDetail.size() > 0) {

                                // Both adapters receive the same list instance.
                                ViewAllFirstAdapter adapter = new ViewAllFirstAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
                                recycleFirst.setAdapter(adapter);

                                // second
                                adapter2 = new ViewAllSecondAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
                                recycleSecond.setAdapter(adapter2);

                            }
                        } else {
                            // The message comes from the first row's "message" key. Pressing OK
                            // dismisses the alert and finishes the activity.
                            new AlertDialog.Builder(ActViewFullDetail.this, android.R.style.Theme_Material_Dialog_Alert)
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
                            String status = jsonArray.getJSONObject(0).getString("tech_sign_url");
                            // An empty URL leaves the "add signature" text visible and the image
                            // hidden.
                            if (status != null && status.length() > 0) {

                                txtAddSignTechnician.setVisibility(View.GONE);
                                imgSignTechnician.setVisibility(View.VISIBLE);

                                // Glide loads the signature image from the URL given by the
                                // server.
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
                        // A response without a body only shows a toast, and the screen stays as it
                        // was.
                        Toast.makeText(ActViewFullDetail.this, ActViewFullDetail.this.getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Placed after the catch so the progress dialog closes on success, on a message
                // response and on any parse exception.
                dismissWithTryCatch(dialog);

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Network or conversion failure: shows a short toast and closes the progress
                // dialog, with the screen left unchanged.
                Toast.makeText(ActViewFullDetail.this, ActViewFullDetail.this.getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });

    }

}
