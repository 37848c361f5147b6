/*
 * An activity that applies one warranty code and one discount to all spare items on the current
 * invoice. It reads the work order id, invoice id and additional-invoice flag from shared
 * preferences, and fills a spinner with the descriptions of a stored warranty-code list. The
 * spinner listener stores the chosen code and description in fields that the request method reads
 * later. Save sends those values with an empty reset flag; Reset asks for confirmation first and
 * sends "RESET". A decrypted JSON reply decides whether the activity returns RESULT_OK after a
 * short delay or stays open and shows an alert.
 */
package com.ellalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.warrantyCode.ListWarrantyCode;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActUpdateWarrantyAndDiscountForAllSpareItems extends Activity {

    private static final int REQUEST_CODE = 1;

    TextView txtCancel, txtSave, txtUpdateWarrantyCodeandDiscountForAllSpareItems, txtWarrrantyCode, txtDiscount, txtResetWarrantyDiscount;
    ProgressDialog dialog;
    Spinner spinnerWarrantyCode;
    /**
     * Set only by the spinner listener and read when the request is built, so the request uses
     * whatever item was selected last.
     */
    String sWarrantyCode, sWarrantyDescription;
    /**
     * Parallel to stringArrayListWarrantyCode: entry i of the string list is the description of
     * entry i here, which lets a spinner position map back to a code.
     */
    List<ListWarrantyCode> getArrayListWarrantyCode = new ArrayList<>();
    ArrayList<String> stringArrayListWarrantyCode = new ArrayList<>();
    EditText etDiscount;
    /**
     * Loaded once in Initialization; sAdditionalInvoice decides whether the request carries the
     * "AI" marker.
     */
    String workorderId, invoiceId, sAdditionalInvoice;
    AlertDialog.Builder alertDialogBuilder;
    android.app.AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and no-title are set before setContentView because Android rejects window
        // features requested after content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_update_warranty_discount_for_all_spare_items);
        // A failure during setup is printed and the activity stays open with only the views bound
        // before the failure.
        try {
            Initialization();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Initialization() {
        sAdditionalInvoice = App.sharePreference.getPref("sp_additional_invoice");
        invoiceId = App.sharePreference.getPref("sp_invoiceId");
        workorderId = App.sharePreference.getPref("sp_workorderId");

        txtUpdateWarrantyCodeandDiscountForAllSpareItems = (TextView) findViewById(R.id.txtUpdateWarrantyCodeandDiscountForAllSpareItems);
        App.fonts.textFontRegular(txtUpdateWarrantyCodeandDiscountForAllSpareItems);
        txtWarrrantyCode = (TextView) findViewById(R.id.txtWarrrantyCode);
        App.fonts.textFontRegular(txtWarrrantyCode);
        txtDiscount = (TextView) findViewById(R.id.txtDiscount);
        App.fonts.textFontRegular(txtDiscount);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        App.fonts.textFontRegular(txtCancel);
        txtSave = (TextView) findViewById(R.id.txtSave);
        App.fonts.textFontRegular(txtSave);
        txtResetWarrantyDiscount = (TextView) findViewById(R.id.txtResetWarrantyDiscount);
        App.fonts.textFontRegular(txtResetWarrantyDiscount);


        etDiscount = (EditText) findViewById(R.id.etDiscount);
        App.fonts.textFontRegular(etDiscount);

        // Not cancelable, so the user cannot close it while a request runs; it is closed only
        // through dismissWithTryCatch.
        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        //Warranty Code
        spinnerWarrantyCode = (Spinner) findViewById(R.id.spinnerWarrantyCode);
        // Descriptions are copied in list order; for example, entries (code A, desc X) and (code
        // B, desc Y) give spinner items ["X","Y"], so position 1 maps back to code B.
        getArrayListWarrantyCode = App.sharePreference.getArrayListWarrantyCode("ArraylistWarrantyCode");
        for (int i = 0; i < getArrayListWarrantyCode.size(); i++) {

            stringArrayListWarrantyCode.add(getArrayListWarrantyCode.get(i).getWarrantyDescription());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_select_type, stringArrayListWarrantyCode);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_select_type);
        spinnerWarrantyCode.setAdapter(arrayAdapter);
        // getIndex returns 0 when no item matches the stored description, so the first warranty
        // entry is preselected in that case.
        spinnerWarrantyCode.setSelection(getIndex(spinnerWarrantyCode, sWarrantyDescription));
        spinnerWarrantyCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long arg3) {
                // The position indexes getArrayListWarrantyCode directly, which holds only because
                // the adapter list was built from it in the same order.
                sWarrantyCode = getArrayListWarrantyCode.get(pos).getWarrantyCode();
                sWarrantyDescription = getArrayListWarrantyCode.get(pos).getWarrantyDescription();
                Log.d("WarrantyCode: ", sWarrantyCode);
                Log.d("WarrantyDescription: ", sWarrantyDescription);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        //Warranty Code

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A normal save sends an empty reset flag along with the selected code and the typed
        // discount.
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    applyUpdateWarrantyCodeandDiscountForAllSpareItems("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Reset asks for confirmation first; OK sends "RESET" together with the current code and
        // discount, while NO closes the activity without any request.
        txtResetWarrantyDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ActUpdateWarrantyAndDiscountForAllSpareItems.this, R.style.CustomAlertDialogTheme);
                builder.setTitle("Alert!");
                builder.setMessage("You really want to reset Warranty Code...?").setCancelable(false).
                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    applyUpdateWarrantyCodeandDiscountForAllSpareItems("RESET");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNeutralButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                android.app.AlertDialog alert = builder.create();
                alert.show();
                // Button colors are set only after show(), because the dialog creates its buttons
                // when it is shown.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ActUpdateWarrantyAndDiscountForAllSpareItems.this, R.color.red));
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(ActUpdateWarrantyAndDiscountForAllSpareItems.this, R.color.red));
                alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(ActUpdateWarrantyAndDiscountForAllSpareItems.this, R.color.red));
            }
        });

    }

    /**
     * Linear scan for the first item whose text equals myString, ignoring case; for example, items
     * ["Standard","Extended"] with "extended" give 1. A missing or null string yields 0.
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
     * sRestFlag is "" for save and "RESET" for reset. The progress dialog is shown first and is
     * dismissed in both callbacks.
     */
    public void applyUpdateWarrantyCodeandDiscountForAllSpareItems(final String sRestFlag) {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call;
        // Values "1" and "2" of the additional-invoice preference send "AI" as the third argument;
        // any other value sends an empty string.
        if (sAdditionalInvoice.equals("1") || sAdditionalInvoice.equals("2")) {
            // Every argument, including empty strings, passes through ActBase.encrypt before it is
            // sent.
            call = apiService.asyncUpdateWarrantyCodeandDiscountForAllSpareItems(ActBase.encrypt(workorderId), ActBase.encrypt(invoiceId),
                    ActBase.encrypt("AI"), ActBase.encrypt(sWarrantyCode), ActBase.encrypt(etDiscount.getText().toString()), ActBase.encrypt(sRestFlag));
        } else {
            call = apiService.asyncUpdateWarrantyCodeandDiscountForAllSpareItems(ActBase.encrypt(workorderId), ActBase.encrypt(invoiceId),
                    ActBase.encrypt(""), ActBase.encrypt(sWarrantyCode), ActBase.encrypt(etDiscount.getText().toString()), ActBase.encrypt(sRestFlag));
        }
        Log.d("STRRESET: ", sRestFlag);
        Log.d("TAGUpdateWarrantyAndDiscount", "WorkOrderID: " + workorderId + "Invoice Id: " + invoiceId + "Warranty Code: " + sWarrantyCode + "Discount: " + etDiscount.getText().toString());
        // The call runs asynchronously; on Android, Retrofit delivers these callbacks on the main
        // thread, so they can update the UI directly.
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // Only the first ZEDResponse entry is decrypted and parsed. A missing key
                        // or malformed JSON throws and is caught below, and the dialog is still
                        // dismissed afterwards.
                        JSONObject jObj = new JSONObject(ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString()));
                        JSONObject jobjCommon = jObj.getJSONObject("Update_Warranty_Discount_For_All_Spare_parts");
                        // getString throws when "status" is absent, so a reply without it takes
                        // the catch path.
                        jobjCommon.getString("status");
                        String success = jobjCommon.getString("success");
                        Log.d("Update_Warranty_Discount_For_All_Spare_parts", jobjCommon.toString());
                        if (jobjCommon != null && jobjCommon.length() > 0) {
                            // Only the exact string "1" counts as success; any other value goes to
                            // the alert branch with the server's message.
                            if (success != null && success.length() > 0 && success.equals("1")) {
                                Toast.makeText(ActUpdateWarrantyAndDiscountForAllSpareItems.this, jobjCommon.getString("message"), Toast.LENGTH_LONG).show();
                                // The 2000 ms delay lets the toast show before the result is
                                // returned and the activity closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(ActUpdateWarrantyAndDiscountForAllSpareItems.this, ActViewFullDetail.class);
                                        // clear activities above the target
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // RESULT_OK tells the launching activity that the update
                                        // was applied.
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }, 2000);
                            } else {
                                // On failure the server message is shown in a modal alert whose OK
                                // only closes it, leaving the form open for another try.
                                alertDialogBuilder = new AlertDialog.Builder(ActUpdateWarrantyAndDiscountForAllSpareItems.this, R.style.CustomAlertDialogTheme);
                                alertDialogBuilder.setTitle("Alert!");
                                alertDialogBuilder.setMessage(jobjCommon.getString("message")).setCancelable(false).
                                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ActUpdateWarrantyAndDiscountForAllSpareItems.this, R.color.white));
                            }
                        } else {
                            Toast.makeText(ActUpdateWarrantyAndDiscountForAllSpareItems.this, getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ActUpdateWarrantyAndDiscountForAllSpareItems.this, getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the progress dialog closes on success, on server
                // errors and on parse exceptions.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Network or conversion failures reach here; only a generic toast is shown and the
                // form stays open.
                Toast.makeText(ActUpdateWarrantyAndDiscountForAllSpareItems.this, "Something went wrong, please try after sometime.", Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Exceptions from dismiss are swallowed, for example when the activity's window is already
     * gone by the time a callback arrives.
     */
    public void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (final Exception e) {
            // Do nothing.
        }
    }
}
