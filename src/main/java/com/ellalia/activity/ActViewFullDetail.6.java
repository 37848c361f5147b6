package com.ellalia.activity;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.ViewAllFirstAdapter;
import com.ellalia.adapter.ViewAllSecondAdapter;
import com.ellalia.interfaces.onCancelButtonClickListener;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.HistoryInvoice;
import com.ellalia.model.InvoiceData;
import com.ellalia.model.WorkOrderInvoice;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows an invoice's line items in two lists fed from one data set. When from is "history" the
 * invoice comes from a history invoice, otherwise from a work order invoice.
 */
public class ActViewFullDetail extends ActBase2 implements onCancelButtonClickListener {

    public static onCancelButtonClickListener onCancelButtonClickListener;
    ArrayList<InvoiceData> arrayInvoiceDetail;
    ViewAllSecondAdapter adapter2;
    RecyclerView recycleSecond, recycleFirst;
    String strX_Address, strX_Currency;
    WorkOrderInvoice invoice;
    HistoryInvoice invoice2;
    String from = "";
    ProgressDialog dialog;
    TextView txtAddress2;

    String travel, service;

    // Loads the invoice line items and adds up their totals.
    public void asyncInvoiceDetail() {
        dialog.show();
        // The history invoice supplies the id only when from is exactly "history". Any other
        // value, including empty or null, uses the work order invoice.
        ApiClient.getClient().create(ApiInterface.class).asyncInvoiceDetail(ActBase.encrypt((from != null && from.length() > 0 && from.equals("history")) ? invoice2.invoice_id : invoice.invoice_id)).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {

                    // A null body shows a toast. A failure while parsing is only printed, and the
                    // user gets no message.
                    if (response.body() != null) {
                        String resp = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject object = new JSONObject(resp);
                        // The key "Invoice details " ends with a space and must match the server's
                        // key exactly. getJSONArray throws when the key is absent, which sends the
                        // whole response to the outer catch.
                        JSONArray jsonArray = object.getJSONArray("Invoice details ");
                        Log.d("TAGInvoicedetails", jsonArray.toString());

                        if (jsonArray != null && jsonArray.length() > 0) {
                            arrayInvoiceDetail = new ArrayList<>();

                            for (int iIndex = 0; iIndex < jsonArray.length(); iIndex++) {
                                InvoiceData invoiceDetails = new InvoiceData();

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

                                // Address and currency keep the last value any item carried. An
                                // item without these keys leaves the earlier value in place.
                                if (jsonArray.getJSONObject(iIndex).has("X_Address")) {

                                    strX_Address = jsonArray.getJSONObject(iIndex).getString("X_Address");

                                }
                                if (jsonArray.getJSONObject(iIndex).has("X_Currency")) {

                                    strX_Currency = jsonArray.getJSONObject(iIndex).getString("X_Currency");

                                }
                                // The label is set on every pass, so after the loop it shows the
                                // last address seen.
                                txtAddress2.setText(strX_Address);


                                if (jsonArray.getJSONObject(iIndex).has("item_type")) {
                                    invoiceDetails.item_type = jsonArray.getJSONObject(iIndex).getString("item_type");
                                }
                                // Parsing follows the device's default locale, so grouping and
                                // decimal marks are read as that locale writes them. longValue
                                // then drops any fraction: "1,234.56" in an English locale is
                                // stored as 1234.
                                NumberFormat format = NumberFormat.getInstance();


                                try {

                                    if (jsonArray.getJSONObject(iIndex).has("all_total_without_vat")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_total_without_vat"));
                                        invoiceDetails.all_total_without_vat = number.longValue();
                                    }
                                    if (jsonArray.getJSONObject(iIndex).has("all_total")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_total"));
                                        invoiceDetails.all_total = number.longValue();
                                    }


                                    if (jsonArray.getJSONObject(iIndex).has("all_vat_cost")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_vat_cost"));
                                        invoiceDetails.all_vat_cost = number.longValue();
                                    }

                                    if (jsonArray.getJSONObject(iIndex).has("all_dis_cost")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_dis_cost"));
                                        invoiceDetails.all_dis_cost = number.longValue();
                                    }
                                    if (jsonArray.getJSONObject(iIndex).has("all_lessadvance_total")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_lessadvance_total"));
                                        invoiceDetails.all_lessadvance_total = number.longValue();
                                    }

                                    if (jsonArray.getJSONObject(iIndex).has("all_total_payable")) {
                                        Number number = format.parse(jsonArray.getJSONObject(iIndex).getString("all_total_payable"));
                                        invoiceDetails.all_total_payable = number.longValue();
                                    }

                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                // These sums span every line item. An item without one of the
                                // total keys adds its field's initial value, and only whole
                                // numbers are added.
                                totalAmount = totalAmount + invoiceDetails.all_total;
                                totalDiscount = totalDiscount + invoiceDetails.all_dis_cost;
                                totalVat = totalVat + invoiceDetails.all_vat_cost;

                                arrayInvoiceDetail.add(invoiceDetails);

                            }

                            if (arrayInvoiceDetail != null && arrayInvoiceDetail.size() > 0) {


                                // Both adapters receive the same list instance, so a change made
                                // through one is seen by the other.
                                ViewAllFirstAdapter adapter = new ViewAllFirstAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
                                recycleFirst.setAdapter(adapter);
                                adapter2 = new ViewAllSecondAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
                                recycleSecond.setAdapter(adapter2);


                            }
                        }
                    } else {
                        Toast.makeText(ActViewFullDetail.this, getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Every onResponse path reaches this line because the try catches all exceptions.
                // Together with onFailure, this closes the dialog shown at the start of the
                // request.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                dismissWithTryCatch(dialog);
            }
        });

    }


    /**
     * These start at zero, and asyncInvoiceDetail only ever adds to them.
     */
    double totalAmount = 0.0, totalVat = 0.0, totalDiscount = 0.0;


    // Builds the repair and travel times as "days:hours:minutes:seconds", then loads the invoice data.
    public void asyncGetWorkOrderTime() {
        dialog.show();
        // This always uses the work order invoice's id, whatever the value of from.
        ApiClient.getClient().create(ApiInterface.class).asyncGetWorkOrderTime(ActBase.encrypt(invoice.work_order_id)).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String resp = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(resp);

                        JSONArray jsonArray = jsonObject.getJSONArray("workOrderCompleteTime");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // In org.json getString never returns null. It throws for an absent
                            // key, so the "00" default covers only an empty value, and an absent
                            // key reaches the outer catch, which skips the invoice data request.
                            if (jsonArray.getJSONObject(0).getString("pRepairDays") != null && jsonArray.getJSONObject(0).getString("pRepairDays").length() > 0) {
                                // Parts are appended as sent, without padding: days "1", hours "",
                                // minutes "5" and seconds "30" give "1:00:5:30".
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
                            // With no time row, both strings are passed on empty rather than as
                            // "00:00:00:00".
                            travel = "";
                            service = "";
                        }

                        // The invoice data request waits for this response so that it receives
                        // both time strings. Without a connection it is not sent at all.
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
                dismissWithTryCatch(dialog);
            }
        });

    }

}
