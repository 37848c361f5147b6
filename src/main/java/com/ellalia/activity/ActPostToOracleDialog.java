/*
 * Runs a full-screen form that collects the customer, ship-to, bill-to, sales person and payment
 * type for one invoice and submits them to a remote endpoint. On start it reads the invoice id
 * from the launching Intent and requests that invoice's details, passing every argument through
 * ActBase.encrypt. It decrypts the reply into JSON and uses it to fill the spinners and prefill
 * six customer text fields. Choosing a customer fires a second request that rebuilds the ship-to
 * and bill-to spinners, and the shared onItemSelected handler copies each spinner choice into
 * string fields. Submit validates, sends those fields together with the text fields, and keeps the
 * button disabled until a reply arrives; model lists and display lists must share indexes with
 * spinner positions.
 */
package com.ellalia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.postToOracle.allDropdownData.BillToAllDropdownData;
import com.ellalia.model.postToOracle.allDropdownData.FusionInvoiceDetail;
import com.ellalia.model.postToOracle.allDropdownData.OracleCustomer;
import com.ellalia.model.postToOracle.allDropdownData.OracleOrderType;
import com.ellalia.model.postToOracle.allDropdownData.OracleSalesPerson;
import com.ellalia.model.postToOracle.allDropdownData.PostToOracleDetail;
import com.ellalia.model.postToOracle.allDropdownData.ShipToAllDropdownData;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the item-selected listener for five of the spinners; the payment type spinner has its
 * own anonymous listener instead. State lives in plain instance fields that network callbacks
 * write and Submit reads, so a value from an earlier selection stays until a new selection
 * overwrites it.
 */
public class ActPostToOracleDialog extends Activity implements AdapterView.OnItemSelectedListener {

     /**
      * Five of these spinners send selections to this class's onItemSelected, which tells them
      * apart by view id; spinnerSelectPaymentType is handled separately in Initialization.
      */
     Spinner spinnerSelectOracleOrderType, spinnerSelectOracleCustomer, spinnerSelectOracleShipTo, spinnerSelectOracleBillTo, spinnerSelectOracleSalesPerson,spinnerSelectPaymentType;
     TextView txtCancel, txtSubmit,txt_select_payment_type;
     /**
      * One spinner-style ProgressDialog is shared by the details, ship-to/bill-to and submit
      * requests. Each request shows it and each callback dismisses it through dismissWithTryCatch.
      */
     @SuppressLint("StaticFieldLeak")
     ProgressDialog dialog;

     /**
      * Six customer text fields. They are prefilled from the FusionInvoiceDetails reply, disabled
      * and blanked while the credit customer box is checked, and read directly when the submit
      * call is built.
      */
     EditText edt_customer_name, edt_customer_name_arabic, edt_address_english, edt_address_arabic, edt_national_iqama_id, edt_contact_number;
     /**
      * Its checked state is copied into checkEditText, which decides both the validator and the
      * credit flag sent on submit.
      */
     CheckBox checkBoxforCreditCustomer;

     /**
      * Display strings bound to spinner adapters; each list holds names in the same order as its
      * model list, so one spinner position indexes both. The AllDropdown ship-to and bill-to lists
      * back the first load, while stringArrayListOracleShipTo and stringArrayListOracleBillTo back
      * the reload after a customer is chosen.
      */
     ArrayList<String> stringArrayListOracleOrderType = new ArrayList<>(),stringArrayListOracleCustomer = new ArrayList<>(),
             stringArrayListOracleSalesPerson = new ArrayList<>(), stringArrayListOracleFusionInvoiceDetails = new ArrayList<>(), stringArrayListOracleShipTo = new ArrayList<>(), stringArrayListOracleBillTo = new ArrayList<>(),
             stringArrayListOracleShipToAllDropdown = new ArrayList<>(), stringArrayListOracleBillToAllDropdown = new ArrayList<>();

     /**
      * Model lists parsed from the replies. onItemSelected reads them by spinner position, with an
      * offset of one for order type and sales person because position zero is a placeholder there.
      */
     List<OracleOrderType> oracleOrderTypeArrayList = new ArrayList<OracleOrderType>();
     List<OracleCustomer> oracleCustomerArrayList = new ArrayList<OracleCustomer>();
     List<OracleSalesPerson> oracleSalesPersonArrayList = new ArrayList<OracleSalesPerson>();
     List<FusionInvoiceDetail> oracleFusionInvoiceDetailsArrayList = new ArrayList<FusionInvoiceDetail>();
     List<ShipToAllDropdownData> oracleShipToAllDropdownArrayList = new ArrayList<ShipToAllDropdownData>();
     List<BillToAllDropdownData> oracleBillToAllDropdownArrayList = new ArrayList<BillToAllDropdownData>();
     List<PostToOracleDetail> arrayListPostToOracleDetails = new ArrayList<PostToOracleDetail>();

     /**
      * Name or location of the row whose primary flag is Y. When non-empty, it picks the spinner's
      * initial selection right after that spinner's adapter is set.
      */
     String strOracleCustomerSelectedValue = "", strOracleShipToSelectedValue = "", strOracleBillToSelectedValue = "";
     /**
      * Values chosen or loaded for the submit call. strCustomerNameEnglish through
      * strContactNumber keep the prefilled text, so unchecking the credit customer box can restore
      * it.
      */
     String strCustomerName, strCustomerNameEnglish, strCustomerNameArabic, strAddressEnglish, strAddressArabic, strNationalIqamaID, strContactNumber, strCreditCustomerFlag;
     String strCustomerNumber, strInvoice_Id, strOrderType, strOrderTypeId, strSalesPersonName, strSalesPersonId, strPostToOracleBU, strTechUserId,strPostToOracleFlag ;
     String strShipToCustomerId, strBillToCustomerId, strShipToLocation, strBillToLocation, strShipToPrimaryFlag, strBillToPrimaryFlag, strOracleCustomerId,strPaymentTypeCode;
     /**
      * Mirrors the credit customer checkbox. When true, Submit uses the spinner-only validator,
      * and asyncSubmitToOracle blanks the text fields and sends the flag yes.
      */
     boolean checkEditText = false;
     TextView label_customer_name, label_customer_name_arabic, label_address_arabic, label_address_english, label_contact_number;
     /**
      * Payment labels whose digits before the dash are the code that is sent; for example index 2
      * is 42-Bank Account, which gives code 42.
      */
     String [] stringsPaymentType={"10-Cash","30-Credit","42-Bank Account","48-Bank Card"};
     /**
      * Sets up the window, inflates the form and wires it up; any network loading starts from
      * Initialization.
      */
     @SuppressLint("MissingInflatedId")
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // The fullscreen flag and the no-title feature are applied before setContentView,
          // because Android rejects requestWindowFeature once content has been set.
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          setContentView(R.layout.dialog_post_to_oracle);
          // Any exception during setup is only printed, so the layout stays on screen with
          // whatever listeners were attached before the failure.
          try {
               Initialization();
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     private void Initialization() {

          // The MyTheme style and setCancelable(false) keep the spinner on screen until a callback
          // dismisses it; a back press cannot close it.
          dialog = new ProgressDialog(this, R.style.MyTheme);
          dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          dialog.setCancelable(false);

          spinnerSelectOracleOrderType = (Spinner) findViewById(R.id.spinnerSelectOracleOrderType);
          spinnerSelectOracleCustomer = (Spinner) findViewById(R.id.spinnerSelectOracleCustomer);
          spinnerSelectOracleShipTo = (Spinner) findViewById(R.id.spinnerSelectOracleShipTo);
          spinnerSelectOracleBillTo = (Spinner) findViewById(R.id.spinnerSelectOracleBillTo);
          spinnerSelectOracleSalesPerson = (Spinner) findViewById(R.id.spinnerSelectOracleSalesPerson);
          txtCancel = (TextView) findViewById(R.id.txtCancel);
          txtSubmit = (TextView) findViewById(R.id.txtSubmit);
          txt_select_payment_type= (TextView) findViewById(R.id.txt_select_payment_type);

          label_customer_name = (TextView) findViewById(R.id.label_customer_name);
          label_customer_name_arabic = (TextView) findViewById(R.id.label_customer_name_arabic);
          label_address_english = (TextView) findViewById(R.id.label_address_english);
          label_address_arabic = (TextView) findViewById(R.id.label_address_arabic);
          label_contact_number = (TextView) findViewById(R.id.label_contact_number);

          edt_customer_name = (EditText) findViewById(R.id.edt_customer_name);
          edt_customer_name_arabic = (EditText) findViewById(R.id.edt_customer_name_arabic);
          edt_address_english = (EditText) findViewById(R.id.edt_address_english);
          edt_address_arabic = (EditText) findViewById(R.id.edt_address_arabic);
          edt_national_iqama_id = (EditText) findViewById(R.id.edt_national_iqama_id);
          edt_contact_number = (EditText) findViewById(R.id.edt_contact_number);

          // The checkbox starts unchecked, so checkEditText starts false and the full Validator
          // applies until the user checks it.
          checkBoxforCreditCustomer = (CheckBox) findViewById(R.id.checkforCreditCustomer);

          spinnerSelectPaymentType = findViewById(R.id.spinnerSelectPaymentType);
          // These five spinners use the activity's onItemSelected. They have no adapters yet, so
          // their first callbacks come from the adapters installed by the network replies.
          spinnerSelectOracleOrderType.setOnItemSelectedListener(this);
          spinnerSelectOracleCustomer.setOnItemSelectedListener(this);
          spinnerSelectOracleShipTo.setOnItemSelectedListener(this);
          spinnerSelectOracleBillTo.setOnItemSelectedListener(this);
          spinnerSelectOracleSalesPerson.setOnItemSelectedListener(this);

          // The payment spinner gets a fixed adapter over stringsPaymentType. It starts on 42-Bank
          // Account, found by indexOf, so reordering the array keeps that default.
          ArrayAdapter<String> adapterState = new ArrayAdapter<String>(this, R.layout.spinner_item_post_to_oracle, stringsPaymentType);
          adapterState.setDropDownViewResource(R.layout.act_spinner_post_to_oracle);
          spinnerSelectPaymentType.setAdapter(adapterState);

          spinnerSelectPaymentType.setSelection(Arrays.asList(stringsPaymentType).indexOf("42-Bank Account"));

          // The invoice id comes from the launching Intent extra post_to_oracle_invoiceId.
          strInvoice_Id = getIntent().getStringExtra("post_to_oracle_invoiceId");
          Log.e("InvoiceIDPostToOracle:", String.valueOf(strInvoice_Id));

          // With a null or empty id no details request is made, so every data spinner stays empty
          // and Submit stops at the customer check.
          if(strInvoice_Id != null && strInvoice_Id.length() > 0){
               asyncPostToOracleDetailsForTechApp(strInvoice_Id);
          }

          // Submit picks a validator from checkEditText. A credit customer needs only the four
          // spinner choices; otherwise the five required text fields are checked as well. Both
          // validators end in asyncSubmitToOracle when the network is available.
          txtSubmit.setOnClickListener(new View.OnClickListener() {
               public void onClick(View view) {
                    if (checkEditText){
                         withoutEditTextValidator();
                    }else{
                         Validator();
                    }
               }
          });

          // Cancel closes this screen and then calls the listener held statically on
          // ActViewFullDetail. That listener must already be set when Cancel is pressed, or the
          // call throws.
          txtCancel.setOnClickListener(new View.OnClickListener() {
               public void onClick(View view) {
                    finish();
                    ActViewFullDetail.onCancelButtonClickListener.onCancelButtonClick();
               }
          });

          // Checking the box marks the invoice as a credit customer: the text fields are disabled,
          // given the gray border, relabelled and blanked. Unchecking enables them again, switches
          // to the other set of label strings and restores the values saved from the details
          // reply.
          checkBoxforCreditCustomer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The flag is stored before the views change, so the next Submit and
                    // asyncSubmitToOracle see the new state.
                    checkEditText = isChecked;

                    if (isChecked){

                         checkCreditCustomer(false, ContextCompat.getDrawable(getApplicationContext(),R.drawable.edittext_border_gray));

                         label_customer_name.setText(R.string.select_customer_name);
                         label_customer_name_arabic.setText(R.string.select_customer_name_arabic);
                         label_address_english.setText(R.string.select_address_english);
                         label_address_arabic.setText(R.string.select_address_arabic);
                         label_contact_number.setText(R.string.select_contact_number);

                         // Blanking the fields here changes only what is shown; the saved str
                         // copies stay intact for a later uncheck.
                         edt_customer_name.setText("");
                         edt_customer_name_arabic.setText("");
                         edt_address_english.setText("");
                         edt_address_arabic.setText("");
                         edt_national_iqama_id.setText("");
                         edt_contact_number.setText("");

                    }else{
                         checkCreditCustomer(true, ContextCompat.getDrawable(getApplicationContext(),R.drawable.edittext_border));

                         label_customer_name.setText(R.string.select_customer_name_mandatory);
                         label_customer_name_arabic.setText(R.string.select_customer_name_arabic_mandatory);
                         label_address_english.setText(R.string.select_address_english_mandatory);
                         label_address_arabic.setText(R.string.select_address_arabic_mandatory);
                         label_contact_number.setText(R.string.select_contact_number_mandatory);

                         // The saved copies come from the FusionInvoiceDetails reply. If that
                         // reply has not arrived yet they are still null, and a TextView shows
                         // null text as empty.
                         edt_customer_name.setText(strCustomerNameEnglish);
                         edt_customer_name_arabic.setText(strCustomerNameArabic);
                         edt_address_english.setText(strAddressEnglish);
                         edt_address_arabic.setText(strAddressArabic);
                         edt_national_iqama_id.setText(strNationalIqamaID);
                         edt_contact_number.setText(strContactNumber);
                    }
               }
          });
          spinnerSelectPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> adapterView, View view, int selectedIndex, long id) {

                    // Maps the chosen label to the code before its dash. For example,
                    // selectedIndex 3 is 48-Bank Card, so strPaymentTypeCode becomes 48, the value
                    // later encrypted and sent.
                    strPaymentTypeCode = stringsPaymentType[selectedIndex];
                    if (strPaymentTypeCode.equals("10-Cash")){
                         strPaymentTypeCode="10";
                    }else if (strPaymentTypeCode.equals("30-Credit")){
                         strPaymentTypeCode="30";
                    }else if (strPaymentTypeCode.equals("42-Bank Account")){
                         strPaymentTypeCode="42";
                    }else if (strPaymentTypeCode.equals("48-Bank Card")){
                         strPaymentTypeCode="48";
                    }

               }
               @Override
               public void onNothingSelected(AdapterView<?> adapterView) {
               }
          });
     }

     /**
      * Toggles all six customer text fields together and gives each the same border drawable, so
      * their enabled state and look stay in step.
      */
     public void checkCreditCustomer(boolean isEnable, Drawable drawable){
          edt_customer_name.setEnabled(isEnable);
          edt_customer_name_arabic.setEnabled(isEnable);
          edt_address_english.setEnabled(isEnable);
          edt_address_arabic.setEnabled(isEnable);
          edt_national_iqama_id.setEnabled(isEnable);
          edt_contact_number.setEnabled(isEnable);

          edt_customer_name.setBackground(drawable);
          edt_customer_name_arabic.setBackground(drawable);
          edt_address_english.setBackground(drawable);
          edt_address_arabic.setBackground(drawable);
          edt_national_iqama_id.setBackground(drawable);
          edt_contact_number.setBackground(drawable);
     }

     /**
      * Checks stop at the first failure and show one toast. The customer, ship-to and bill-to
      * spinners need a non-blank selection, and the sales person spinner must not be on its
      * placeholder. After that, each required text field must be non-empty; whitespace-only text
      * passes, since only the spinner text is trimmed.
      */
     public void Validator() {
          if (spinnerSelectOracleCustomer.getSelectedItem() == null || spinnerSelectOracleCustomer.getSelectedItem().toString().trim().equalsIgnoreCase("")) {
               Toast.makeText(this, "Please Select Oracle Customer", Toast.LENGTH_SHORT).show();
          } else if (spinnerSelectOracleShipTo.getSelectedItem() == null || spinnerSelectOracleShipTo.getSelectedItem().toString().trim().equalsIgnoreCase("")) {
               Toast.makeText(this, "Please Select Oracle Ship To", Toast.LENGTH_SHORT).show();
          } else if (spinnerSelectOracleBillTo.getSelectedItem() == null || spinnerSelectOracleBillTo.getSelectedItem().toString().trim().equalsIgnoreCase("")) {
               Toast.makeText(this, "Please Select Oracle Bill To", Toast.LENGTH_SHORT).show();
          } else if (spinnerSelectOracleSalesPerson.getSelectedItem() == null || spinnerSelectOracleSalesPerson.getSelectedItem().toString().trim().equalsIgnoreCase("Select Oracle Sales Person")) {
               Toast.makeText(this, "Please Select Oracle Sales Person", Toast.LENGTH_SHORT).show();
          }else if (edt_customer_name.getText().toString().equals("") || edt_customer_name.getText().toString().isEmpty()) {
               Toast.makeText(ActPostToOracleDialog.this, "Customer Name is required", Toast.LENGTH_LONG).show();
          }else if (edt_customer_name_arabic.getText().toString().equals("") || edt_customer_name_arabic.getText().toString().isEmpty()) {
               Toast.makeText(ActPostToOracleDialog.this, "Customer Name Arabic is required", Toast.LENGTH_LONG).show();
          }else if (edt_address_english.getText().toString().equals("") || edt_address_english.getText().toString().isEmpty()) {
               Toast.makeText(ActPostToOracleDialog.this, "Address English is required", Toast.LENGTH_LONG).show();
          }else if (edt_address_arabic.getText().toString().equals("") || edt_address_arabic.getText().toString().isEmpty()) {
               Toast.makeText(ActPostToOracleDialog.this, "Address Arabic is required", Toast.LENGTH_LONG).show();
          }else if (edt_contact_number.getText().toString().equals("") || edt_contact_number.getText().toString().isEmpty()) {
               Toast.makeText(ActPostToOracleDialog.this, "Contact Number is required", Toast.LENGTH_LONG).show();
          } else {
               // Only after every check passes is connectivity tested; with no network a toast is
               // shown and nothing is sent.
               if (App.isInternetAvilable(ActPostToOracleDialog.this)) {
                    asyncSubmitToOracle();
               } else {
                    Toast.makeText(this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
               }
          }
     }

     /**
      * Runs the same spinner checks as Validator without the text field checks. It is used while
      * the credit customer box is checked, because the fields are blank and disabled then.
      */
     public void withoutEditTextValidator() {
          if (spinnerSelectOracleCustomer.getSelectedItem() == null || spinnerSelectOracleCustomer.getSelectedItem().toString().trim().equalsIgnoreCase("")) {
               Toast.makeText(this, "Please Select Oracle Customer", Toast.LENGTH_SHORT).show();
          } else if (spinnerSelectOracleShipTo.getSelectedItem() == null || spinnerSelectOracleShipTo.getSelectedItem().toString().trim().equalsIgnoreCase("")) {
               Toast.makeText(this, "Please Select Oracle Ship To", Toast.LENGTH_SHORT).show();
          } else if (spinnerSelectOracleBillTo.getSelectedItem() == null || spinnerSelectOracleBillTo.getSelectedItem().toString().trim().equalsIgnoreCase("")) {
               Toast.makeText(this, "Please Select Oracle Bill To", Toast.LENGTH_SHORT).show();
          } else if (spinnerSelectOracleSalesPerson.getSelectedItem() == null || spinnerSelectOracleSalesPerson.getSelectedItem().toString().trim().equalsIgnoreCase("Select Oracle Sales Person")) {
               Toast.makeText(this, "Please Select Oracle Sales Person", Toast.LENGTH_SHORT).show();
          } else {
               if (App.isInternetAvilable(ActPostToOracleDialog.this)) {
                    asyncSubmitToOracle();
               } else {
                    Toast.makeText(this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
               }
          }
     }

     /**
      * Shared handler for five spinners, dispatched by view id. Each branch copies fields from the
      * model list at the matching index, so a model list and the display list in its adapter must
      * keep the same order and length.
      */
     @Override
     public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
          Spinner spinner = (Spinner) adapterView;
          if (spinner.getId() == R.id.spinnerSelectOracleOrderType) {
               // Position 0 of order type is a placeholder, so real entries start at model index
               // position - 1. On the placeholder only the label is stored, and strOrderTypeId
               // keeps its previous value.
               if (position != 0) {
                    strOrderType = oracleOrderTypeArrayList.get(position - 1).orderType;
                    strOrderTypeId = oracleOrderTypeArrayList.get(position - 1).orderTypeId;
               } else {
                    strOrderType = stringArrayListOracleOrderType.get(position);
               }
          } else if (spinner.getId() == R.id.spinnerSelectOracleCustomer) {
               // Customer positions map one-to-one onto oracleCustomerArrayList, with no
               // placeholder.
               strCustomerName = oracleCustomerArrayList.get(position).cUSTOMERNAME;
               Log.d("OracleCustomerName: ", strCustomerName);
               strCustomerNumber = oracleCustomerArrayList.get(position).cUSTOMERNUMBER;
               // Ship-to and bill-to are reloaded for the chosen customer only when both the
               // customer number and strPostToOracleBU from the details reply are known. Every
               // change of customer therefore triggers a new request.
               if(strCustomerNumber!=null){
                    if(strPostToOracleBU !=null){
                         asyncBillToShipToOnPostToOracle(strCustomerNumber,strPostToOracleBU);
                    }
               }

          } else if (spinner.getId() == R.id.spinnerSelectOracleShipTo) {
               // Stores the primary flag, customer id and location of the chosen ship-to row;
               // asyncSubmitToOracle sends strShipToCustomerId.
               strShipToPrimaryFlag  = oracleShipToAllDropdownArrayList.get(position).pRIMARYFLAG;
               strShipToCustomerId = oracleShipToAllDropdownArrayList.get(position).oraCustomerId;
               strShipToLocation = oracleShipToAllDropdownArrayList.get(position).lOCATION;
          } else if (spinner.getId() == R.id.spinnerSelectOracleBillTo) {
               // Bill-to mirrors ship-to, and its strBillToCustomerId is what is sent on submit.
               strBillToPrimaryFlag  = oracleBillToAllDropdownArrayList.get(position).pRIMARYFLAG;
               strBillToCustomerId = oracleBillToAllDropdownArrayList.get(position).oraCustomerId;
               strBillToLocation = oracleBillToAllDropdownArrayList.get(position).lOCATION;
          } else if (spinner.getId() == R.id.spinnerSelectOracleSalesPerson) {
               // Like order type, sales person has a placeholder at position 0, so position 2
               // reads oracleSalesPersonArrayList index 1. Choosing the placeholder keeps the
               // previous strSalesPersonId, but both validators reject that selection.
               if (position != 0) {
                    strSalesPersonName = oracleSalesPersonArrayList.get(position - 1).nAME;
                    strSalesPersonId = oracleSalesPersonArrayList.get(position - 1).oraSalesPersonId;
               } else {
                    strSalesPersonName = stringArrayListOracleSalesPerson.get(position);
               }
          }
     }

     @Override
     public void onNothingSelected(AdapterView<?> adapterView) {
     }

     /**
      * Dismisses the given dialog and ignores any Exception, so a dialog that can no longer be
      * dismissed does not crash a callback; Errors and other Throwables are rethrown.
      */
     public void dismissWithTryCatch(Dialog dialog) {
          try {
               dialog.dismiss();
          }
          catch (final Exception e) {
          }
          catch (final Throwable throwable) {
               throw throwable;
          }
     }

     /**
      * Re-enables Submit with the background and focusable state captured before the request. It
      * is used on every path where the submit did not succeed.
      */
     private void restoreSubmit(Drawable background, boolean focusable) {
          txtSubmit.setEnabled(true);
          txtSubmit.setFocusable(focusable);
          txtSubmit.setBackground(background);
     }

     /**
      * Loads everything the form needs for one invoice. The first ZEDResponse entry of the reply
      * body is decrypted with ActBase.decrypt into JSON text. Its Post_To_Oracle_Details array
      * holds, for each element, the customer, ship-to, bill-to, sales person and
      * FusionInvoiceDetails arrays. Any parse failure is printed, and the progress dialog is still
      * dismissed.
      */
     @SuppressLint("ShowToast")
     public void asyncPostToOracleDetailsForTechApp(String strInvoiceId) {

          dialog.show();
          ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
          // The invoice id is encrypted before it is handed to the API method.
          Call<CommonResponse> call = apiInterface.asyncPostToOracleDetailsForTechApp(ActBase.encrypt(strInvoiceId));
          call.enqueue(new Callback<CommonResponse>() {
               @Override
               public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    try {
                         // A null body shows the msgData toast; a call that fails at the transport
                         // level goes to onFailure instead.
                         if (response.body() != null) {
                              String abc= ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                              Log.e("abc",abc);
                              JSONArray post_to_oracle_details_array = new JSONObject(abc).getJSONArray("Post_To_Oracle_Details");
                              Log.d("Post_To_Oracle_Details",post_to_oracle_details_array.toString());
                              // strPostToOracleBU is read from the first element before the
                              // customer adapter is set, so the customer selection handler can
                              // already use it. An empty array makes getJSONObject(0) throw a
                              // JSONException, which the catch below prints.
                              strPostToOracleBU=post_to_oracle_details_array.getJSONObject(0).getString("PostToOracleBU");
                              Log.e("abc",post_to_oracle_details_array.getJSONObject(0).getString("PostToOracleBU"));
                              if(post_to_oracle_details_array != null && post_to_oracle_details_array.length()>0){
                                   // The payment type spinner and its label are shown only when
                                   // show_oracle_product_type is exactly Yes. Any other value
                                   // hides both and removes the space they take.
                                   if(post_to_oracle_details_array.getJSONObject(0).getString("show_oracle_product_type").equals("Yes")){
                                        spinnerSelectPaymentType.setVisibility(View.VISIBLE);
                                        txt_select_payment_type.setVisibility(View.VISIBLE);
                                   }else {
                                        spinnerSelectPaymentType.setVisibility(View.GONE);
                                        txt_select_payment_type.setVisibility(View.GONE);
                                   }
                                   arrayListPostToOracleDetails = new ArrayList<PostToOracleDetail>();
                                   // Each element rebuilds the model lists from scratch, while the
                                   // display lists are appended to; the spinners therefore show
                                   // the combined items.
                                   for(int i=0; i<post_to_oracle_details_array.length(); i++){
                                        /*Oracle Customer Details*/
                                        JSONArray oracle_customer_details_array = post_to_oracle_details_array.getJSONObject(i).getJSONArray("OracleCustomer");
                                        oracleCustomerArrayList = new ArrayList<OracleCustomer>();
                                        for (int j=0; j<oracle_customer_details_array.length(); j++){
                                             OracleCustomer oracleCustomer = new OracleCustomer();
                                             oracleCustomer.cUSTOMERNAME = oracle_customer_details_array.getJSONObject(j).getString("CUSTOMER_NAME");
                                             oracleCustomer.cUSTOMERNUMBER = oracle_customer_details_array.getJSONObject(j).getString("CUSTOMER_NUMBER");
                                             oracleCustomer.cUSTOMERPRIMARYFLAG = oracle_customer_details_array.getJSONObject(j).getString("CUSTOMER_PRIMARY_FLAG");
                                             // A row flagged Y, in any case, sets the name to
                                             // preselect. With several such rows the last one
                                             // wins; for example, flags N, Y, Y select the third
                                             // customer.
                                             if(oracleCustomer.cUSTOMERPRIMARYFLAG.equalsIgnoreCase("Y")){
                                                  strOracleCustomerSelectedValue = oracleCustomer.cUSTOMERNAME;
                                             }
                                             oracleCustomerArrayList.add(oracleCustomer);
                                        }

                                        // Each name is appended in model order, which keeps
                                        // spinner position equal to model index for
                                        // onItemSelected.
                                        if(oracleCustomerArrayList !=null && oracleCustomerArrayList.size()>0){
                                             for (int k=0; k<oracleCustomerArrayList.size(); k++){
                                                  stringArrayListOracleCustomer.add(oracleCustomerArrayList.get(k).cUSTOMERNAME);
                                             }

                                             // The collapsed view and the drop-down list use the
                                             // same row layout, and the new adapter replaces any
                                             // earlier one on the spinner.
                                             ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActPostToOracleDialog.this, R.layout.dialog_spinner_dropdown_actposttooracle, stringArrayListOracleCustomer);
                                             dataAdapter.setDropDownViewResource(R.layout.dialog_spinner_dropdown_actposttooracle);
                                             dataAdapter.notifyDataSetChanged();
                                             spinnerSelectOracleCustomer.setAdapter(dataAdapter);

                                             // Preselects the primary customer by name; indexOf
                                             // returns the first entry with that name.
                                             if(strOracleCustomerSelectedValue.length()>0){
                                                  int intOracleCustomer = stringArrayListOracleCustomer.indexOf(strOracleCustomerSelectedValue);
                                                  spinnerSelectOracleCustomer.setSelection(intOracleCustomer);
                                             }
                                        }

                                        /*Oracle ShipTo Details*/
                                        JSONArray oracle_ship_to_details_array = post_to_oracle_details_array.getJSONObject(i).getJSONArray("ShipTo");
                                        // Ship-to rows are parsed the same way as customers, with
                                        // PRIMARY_FLAG, ora_customer_id and LOCATION, and the last
                                        // Y row gives the default location.
                                        oracleShipToAllDropdownArrayList = new ArrayList<ShipToAllDropdownData>();
                                        for (int k=0; k<oracle_ship_to_details_array.length(); k++){
                                             ShipToAllDropdownData shipToAllDropdownData = new ShipToAllDropdownData();
                                             shipToAllDropdownData.pRIMARYFLAG = oracle_ship_to_details_array.getJSONObject(k).getString("PRIMARY_FLAG");
                                             shipToAllDropdownData.oraCustomerId = oracle_ship_to_details_array.getJSONObject(k).getString("ora_customer_id");
                                             shipToAllDropdownData.lOCATION = oracle_ship_to_details_array.getJSONObject(k).getString("LOCATION");
                                             if(shipToAllDropdownData.pRIMARYFLAG.equalsIgnoreCase("Y")){
                                                  strOracleShipToSelectedValue = shipToAllDropdownData.lOCATION;
                                             }
                                             oracleShipToAllDropdownArrayList.add(shipToAllDropdownData);
                                        }

                                        // The locations go into
                                        // stringArrayListOracleShipToAllDropdown in the same order
                                        // as oracleShipToAllDropdownArrayList, which
                                        // onItemSelected indexes by position.
                                        if(oracleShipToAllDropdownArrayList != null && oracleShipToAllDropdownArrayList.size()>0){
                                             for (int l=0; l<oracleShipToAllDropdownArrayList.size(); l++){
                                                  stringArrayListOracleShipToAllDropdown.add(oracleShipToAllDropdownArrayList.get(l).lOCATION);
                                             }

                                             ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActPostToOracleDialog.this, R.layout.dialog_spinner_dropdown_actposttooracle, stringArrayListOracleShipToAllDropdown);
                                             dataAdapter.setDropDownViewResource(R.layout.dialog_spinner_dropdown_actposttooracle);
                                             dataAdapter.notifyDataSetChanged();
                                             spinnerSelectOracleShipTo.setAdapter(dataAdapter);

                                             // Preselects the primary ship-to location by matching
                                             // its text in the display list.
                                             if(strOracleShipToSelectedValue.length()>0){
                                                  int intOracleShipTo = stringArrayListOracleShipToAllDropdown.indexOf(strOracleShipToSelectedValue);
                                                  spinnerSelectOracleShipTo.setSelection(intOracleShipTo);
                                             }
                                        }


                                        /*Oracle Bill_To Details*/
                                        JSONArray oracle_bill_to_details_array = post_to_oracle_details_array.getJSONObject(i).getJSONArray("BillTo");
                                        // Bill-to mirrors ship-to, using the BillTo array and
                                        // stringArrayListOracleBillToAllDropdown.
                                        oracleBillToAllDropdownArrayList = new ArrayList<BillToAllDropdownData>();
                                        for (int m=0; m<oracle_bill_to_details_array.length(); m++){
                                             BillToAllDropdownData billToAllDropdownData = new BillToAllDropdownData();
                                             billToAllDropdownData.pRIMARYFLAG = oracle_bill_to_details_array.getJSONObject(m).getString("PRIMARY_FLAG");
                                             billToAllDropdownData.oraCustomerId = oracle_bill_to_details_array.getJSONObject(m).getString("ora_customer_id");
                                             billToAllDropdownData.lOCATION = oracle_bill_to_details_array.getJSONObject(m).getString("LOCATION");

                                             if(billToAllDropdownData.pRIMARYFLAG.equalsIgnoreCase("Y")){
                                                  strOracleBillToSelectedValue = billToAllDropdownData.lOCATION;
                                             }
                                             oracleBillToAllDropdownArrayList.add(billToAllDropdownData);
                                        }

                                        if(oracleBillToAllDropdownArrayList != null && oracleBillToAllDropdownArrayList.size()>0){
                                             for (int n=0; n<oracleBillToAllDropdownArrayList.size(); n++){
                                                  stringArrayListOracleBillToAllDropdown.add(oracleBillToAllDropdownArrayList.get(n).lOCATION);
                                             }

                                             ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActPostToOracleDialog.this, R.layout.dialog_spinner_dropdown_actposttooracle, stringArrayListOracleBillToAllDropdown);
                                             dataAdapter.setDropDownViewResource(R.layout.dialog_spinner_dropdown_actposttooracle);
                                             dataAdapter.notifyDataSetChanged();
                                             spinnerSelectOracleBillTo.setAdapter(dataAdapter);

                                             // Preselects the primary bill-to location the same
                                             // way as ship-to.
                                             if(strOracleBillToSelectedValue.length()>0){
                                                  int intOracleBillTo = stringArrayListOracleBillToAllDropdown.indexOf(strOracleBillToSelectedValue);
                                                  spinnerSelectOracleBillTo.setSelection(intOracleBillTo);
                                             }
                                        }

                                        /*Oracle Sales Person Details*/
                                        JSONArray oracle_sales_person_details_array = post_to_oracle_details_array.getJSONObject(i).getJSONArray("OracleSalesPerson");
                                        // Sales people carry NAME, ora_sales_person_id and
                                        // SALESPERSON_PRIMARY_FLAG. The flag is stored on each
                                        // model, but no sales person is preselected, so the
                                        // spinner starts on the placeholder.
                                        oracleSalesPersonArrayList = new ArrayList<OracleSalesPerson>();
                                        for (int o=0; o<oracle_sales_person_details_array.length(); o++){
                                             OracleSalesPerson oracleSalesPerson = new OracleSalesPerson();
                                             oracleSalesPerson.nAME = oracle_sales_person_details_array.getJSONObject(o).getString("NAME");
                                             oracleSalesPerson.oraSalesPersonId = oracle_sales_person_details_array.getJSONObject(o).getString("ora_sales_person_id");
                                             oracleSalesPerson.sALESPERSONPRIMARYFLAG = oracle_sales_person_details_array.getJSONObject(o).getString("SALESPERSON_PRIMARY_FLAG");
                                             oracleSalesPersonArrayList.add(oracleSalesPerson);
                                        }

                                        if(oracleSalesPersonArrayList != null && oracleSalesPersonArrayList.size()>0){
                                             Log.e("Sales Person : ", oracleSalesPersonArrayList.toString());

                                             for (int p=0; p<oracleSalesPersonArrayList.size(); p++){
                                                  stringArrayListOracleSalesPerson.add(oracleSalesPersonArrayList.get(p).nAME);
                                             }
                                             // Inserting the placeholder at index 0 after the
                                             // names shifts every name by one, which is why
                                             // onItemSelected subtracts one from the position for
                                             // this spinner.
                                             stringArrayListOracleSalesPerson.add(0, "Select Oracle Sales Person");

                                             ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActPostToOracleDialog.this, R.layout.dialog_spinner_dropdown_actposttooracle, stringArrayListOracleSalesPerson);
                                             dataAdapter.setDropDownViewResource(R.layout.dialog_spinner_dropdown_actposttooracle);
                                             dataAdapter.notifyDataSetChanged();
                                             spinnerSelectOracleSalesPerson.setAdapter(dataAdapter);

                                        }

                                        /*Fusion Invoice Details*/
                                        JSONArray fusion_invoice_details_array = post_to_oracle_details_array.getJSONObject(i).getJSONArray("FusionInvoiceDetails");
                                        // Only the first FusionInvoiceDetails row is used. It
                                        // prefills the six text fields, and a copy goes into the
                                        // str fields that the credit customer checkbox restores on
                                        // uncheck.
                                        oracleFusionInvoiceDetailsArrayList = new ArrayList<FusionInvoiceDetail>();
                                        for (int q=0; q<fusion_invoice_details_array.length(); q++){
                                             FusionInvoiceDetail fusionInvoiceDetail = new FusionInvoiceDetail();
                                             fusionInvoiceDetail.fusionCustomerNameEnglish = fusion_invoice_details_array.getJSONObject(q).getString("fusion_customer_name_english");
                                             fusionInvoiceDetail.fusionCustomerNameArabic = fusion_invoice_details_array.getJSONObject(q).getString("fusion_customer_name_arabic");
                                             fusionInvoiceDetail.fusionAddressEnglish = fusion_invoice_details_array.getJSONObject(q).getString("fusion_address_english");
                                             fusionInvoiceDetail.fusionAddressArabic = fusion_invoice_details_array.getJSONObject(q).getString("fusion_address_arabic");
                                             fusionInvoiceDetail.fusionIqamaNo = fusion_invoice_details_array.getJSONObject(q).getString("fusion_iqama_no");
                                             fusionInvoiceDetail.fusionContactNumber = fusion_invoice_details_array.getJSONObject(q).getString("fusion_contact_number");
                                             oracleFusionInvoiceDetailsArrayList.add(fusionInvoiceDetail);
                                        }

                                        if(oracleFusionInvoiceDetailsArrayList != null && oracleFusionInvoiceDetailsArrayList.size()>0){
                                             Log.e("Fusion Invoice Details : ", oracleFusionInvoiceDetailsArrayList.toString());
                                             // String.valueOf turns a null model field into the
                                             // text null instead of throwing.
                                             edt_customer_name.setText(String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionCustomerNameEnglish));
                                             edt_customer_name_arabic.setText(String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionCustomerNameArabic));
                                             edt_address_english.setText(String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionAddressEnglish));
                                             edt_address_arabic.setText(String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionAddressArabic));
                                             edt_national_iqama_id.setText(String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionIqamaNo));
                                             edt_contact_number.setText(String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionContactNumber));

                                             strCustomerNameEnglish = String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionCustomerNameEnglish);
                                             strCustomerNameArabic = String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionCustomerNameArabic);
                                             strAddressEnglish = String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionAddressEnglish);
                                             strAddressArabic = String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionAddressArabic);
                                             strNationalIqamaID = String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionIqamaNo);
                                             strContactNumber = String.valueOf(oracleFusionInvoiceDetailsArrayList.get(0).fusionContactNumber);
                                        }
                                   }
                              }
                         } else {
                              Toast.makeText(ActPostToOracleDialog.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                         }
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
                    // Runs after both success and a caught failure, so the dialog closes whatever
                    // the parse result.
                    dismissWithTryCatch(dialog);
               }

               @Override
               public void onFailure(Call<CommonResponse> call, Throwable t) {
                    // A transport failure shows msgSomething and closes the dialog; no retry is
                    // made, and the spinners stay as they were.
                    Toast.makeText(ActPostToOracleDialog.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                    dismissWithTryCatch(dialog);
               }
          });
     }

     /**
      * Reloads ship-to and bill-to for the chosen customer number and strPostToOracleBU, both
      * encrypted. The decrypted reply's Post_To_Oracle_Ship_To_Bill_To array supplies ShipTo and
      * BillTo arrays that replace the spinner contents from the first load.
      */
     @SuppressLint("ShowToast")
     public void asyncBillToShipToOnPostToOracle(String strCustomerNumber, String strPostToOracleBU) {

          dialog.show();
          ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
          Call<CommonResponse> call = apiInterface.asyncBillToShipToOnPostToOracle(ActBase.encrypt(strCustomerNumber), ActBase.encrypt(strPostToOracleBU));
          call.enqueue(new Callback<CommonResponse>() {
               @Override
               public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    try {
                         if (response.body() != null) {
                              // Decrypted the same way as the details reply; a missing key or
                              // malformed JSON throws and is printed by the catch below.
                              String response_Ship_To_Bill_To = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                              JSONArray success_array = new JSONObject(response_Ship_To_Bill_To).getJSONArray("Post_To_Oracle_Ship_To_Bill_To");
                              Log.e("Ship_To_Bill_To_Res:", success_array.toString());

                              // An empty array leaves both spinners as they were.
                              if(success_array != null && success_array.length()>0){
                                   for(int i=0; i<success_array.length(); i++){

                                        /*Oracle ShipTo Details*/
                                        JSONArray oracle_ship_to_details_array = success_array.getJSONObject(i).getJSONArray("ShipTo");
                                        // The model list is rebuilt, so ship-to positions index
                                        // the reloaded rows.
                                        oracleShipToAllDropdownArrayList = new ArrayList<ShipToAllDropdownData>();
                                        for (int k=0; k<oracle_ship_to_details_array.length(); k++){
                                             ShipToAllDropdownData shipToAllDropdownData = new ShipToAllDropdownData();
                                             shipToAllDropdownData.pRIMARYFLAG = oracle_ship_to_details_array.getJSONObject(k).getString("PRIMARY_FLAG");
                                             shipToAllDropdownData.oraCustomerId = oracle_ship_to_details_array.getJSONObject(k).getString("ora_customer_id");
                                             shipToAllDropdownData.lOCATION = oracle_ship_to_details_array.getJSONObject(k).getString("LOCATION");
                                             if(shipToAllDropdownData.pRIMARYFLAG.equalsIgnoreCase("Y")){
                                                  strOracleShipToSelectedValue = shipToAllDropdownData.lOCATION;
                                             }
                                             oracleShipToAllDropdownArrayList.add(shipToAllDropdownData);
                                        }
                                        Log.e("OracleShipToArrayList:", oracleShipToAllDropdownArrayList.toString());
                                        if(oracleShipToAllDropdownArrayList != null && oracleShipToAllDropdownArrayList.size()>0){
                                             // Clearing before refilling keeps only this
                                             // customer's locations; from here on the spinner is
                                             // backed by stringArrayListOracleShipTo instead of
                                             // the AllDropdown list.
                                             stringArrayListOracleShipTo.clear();
                                             for (int l=0; l<oracleShipToAllDropdownArrayList.size(); l++){
                                                  stringArrayListOracleShipTo.add(oracleShipToAllDropdownArrayList.get(l).lOCATION);
                                             }

                                             ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActPostToOracleDialog.this, R.layout.dialog_spinner_dropdown_actposttooracle, stringArrayListOracleShipTo);
                                             dataAdapter.setDropDownViewResource(R.layout.dialog_spinner_dropdown_actposttooracle);
                                             dataAdapter.notifyDataSetChanged();
                                             spinnerSelectOracleShipTo.setAdapter(dataAdapter);

                                             if(strOracleShipToSelectedValue.length()>0){
                                                  // Preselects the primary location by matching its
                                                  // text in the reloaded list.
                                                  int intOracleShipTo = stringArrayListOracleShipTo.indexOf(strOracleShipToSelectedValue);
                                                  spinnerSelectOracleShipTo.setSelection(intOracleShipTo);
                                             }
                                        } else {
                                             // With no ship-to rows the spinner gets an empty
                                             // adapter, so getSelectedItem returns null and both
                                             // validators stop at the ship-to check.
                                             stringArrayListOracleShipTo.clear();
                                             spinnerSelectOracleShipTo.setAdapter(new ArrayAdapter<String>(ActPostToOracleDialog.this, R.layout.dialog_spinner_dropdown_actposttooracle, stringArrayListOracleShipTo));
                                        }


                                        /*Oracle Bill_To Details*/
                                        JSONArray oracle_bill_to_details_array = success_array.getJSONObject(i).getJSONArray("BillTo");
                                        // Bill-to follows the same rebuild, preselect and
                                        // empty-list rules as ship-to, using
                                        // stringArrayListOracleBillTo.
                                        oracleBillToAllDropdownArrayList = new ArrayList<BillToAllDropdownData>();
                                        for (int m=0; m<oracle_bill_to_details_array.length(); m++){
                                             BillToAllDropdownData billToAllDropdownData = new BillToAllDropdownData();
                                             billToAllDropdownData.pRIMARYFLAG = oracle_bill_to_details_array.getJSONObject(m).getString("PRIMARY_FLAG");
                                             billToAllDropdownData.oraCustomerId = oracle_bill_to_details_array.getJSONObject(m).getString("ora_customer_id");
                                             billToAllDropdownData.lOCATION = oracle_bill_to_details_array.getJSONObject(m).getString("LOCATION");

                                             if(billToAllDropdownData.pRIMARYFLAG.equalsIgnoreCase("Y")){
                                                  strOracleBillToSelectedValue = billToAllDropdownData.lOCATION;
                                             }
                                             oracleBillToAllDropdownArrayList.add(billToAllDropdownData);
                                        }

                                        if(oracleBillToAllDropdownArrayList != null && oracleBillToAllDropdownArrayList.size()>0){
                                             stringArrayListOracleBillTo.clear();
                                             for (int n=0; n<oracleBillToAllDropdownArrayList.size(); n++){
                                                  stringArrayListOracleBillTo.add(oracleBillToAllDropdownArrayList.get(n).lOCATION);
                                             }

                                             ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActPostToOracleDialog.this, R.layout.dialog_spinner_dropdown_actposttooracle, stringArrayListOracleBillTo);
                                             dataAdapter.setDropDownViewResource(R.layout.dialog_spinner_dropdown_actposttooracle);
                                             dataAdapter.notifyDataSetChanged();
                                             spinnerSelectOracleBillTo.setAdapter(dataAdapter);

                                             if(strOracleBillToSelectedValue.length()>0){
                                                  int intOracleBillTo = stringArrayListOracleBillTo.indexOf(strOracleBillToSelectedValue);
                                                  spinnerSelectOracleBillTo.setSelection(intOracleBillTo);
                                             }
                                        } else {
                                             // An empty bill-to list clears the spinner, so
                                             // validation stops at the bill-to check until another
                                             // customer is chosen.
                                             stringArrayListOracleBillTo.clear();
                                             spinnerSelectOracleBillTo.setAdapter(new ArrayAdapter<String>(ActPostToOracleDialog.this, R.layout.dialog_spinner_dropdown_actposttooracle, stringArrayListOracleBillTo));
                                        }
                                   }
                              }

                         } else {
                              Toast.makeText(ActPostToOracleDialog.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                         }
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
                    // Closes the shared dialog whether the reload succeeded or not.
                    dismissWithTryCatch(dialog);
               }

               @Override
               public void onFailure(Call<CommonResponse> call, Throwable t) {
                    Toast.makeText(ActPostToOracleDialog.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                    dismissWithTryCatch(dialog);
               }
          });
     }

     /**
      * Sends the submission, with each argument encrypted and the tech id taken from the shared
      * preference techId. Submit is disabled and grayed until the reply arrives and is restored on
      * every path that is not a success. On success it stays disabled while the screen returns to
      * ActMain.
      */
     public void asyncSubmitToOracle() {
          dialog.show();

          ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
          // For a credit customer the text fields are blanked before they are read below, so empty
          // strings are sent along with the flag yes. Otherwise the typed values go with the flag
          // no.
          if (checkEditText){
               edt_customer_name.setText("");
               edt_customer_name_arabic.setText("");
               edt_address_english.setText("");
               edt_address_arabic.setText("");
               edt_national_iqama_id.setText("");
               edt_contact_number.setText("");
               strCreditCustomerFlag = "yes";
          }else{
               strCreditCustomerFlag = "no";
          }
          // The API method fixes the argument order. The text fields are read at this moment,
          // after any blanking above, and strPaymentTypeCode carries the code chosen in the
          // payment spinner.
          Call<CommonResponse> call = apiInterface.asyncSubmitToOracle(
                  ActBase.encrypt(strInvoice_Id),
                  ActBase.encrypt(strCustomerNumber),
                  ActBase.encrypt(strShipToCustomerId),
                  ActBase.encrypt(strBillToCustomerId),
                  ActBase.encrypt(strSalesPersonId),
                  ActBase.encrypt(strPostToOracleBU),
                  ActBase.encrypt(App.sharePreference.getPref("techId")),
                  ActBase.encrypt(edt_customer_name.getText().toString()),
                  ActBase.encrypt(edt_customer_name_arabic.getText().toString()),
                  ActBase.encrypt(edt_address_english.getText().toString()),
                  ActBase.encrypt(edt_address_arabic.getText().toString()),
                  ActBase.encrypt(edt_national_iqama_id.getText().toString()),
                  ActBase.encrypt(edt_contact_number.getText().toString()),
                  ActBase.encrypt(strCreditCustomerFlag),
                  ActBase.encrypt(strPaymentTypeCode)
          );
          // The background and focusable state are captured before the button is grayed, so
          // restoreSubmit can put them back exactly. They are final so the anonymous callback can
          // use them.
          final Drawable submitBackground = txtSubmit.getBackground();
          final boolean submitFocusable = txtSubmit.isFocusable();
          // Disabling Submit stops a second tap from sending another request while this one is
          // pending.
          txtSubmit.setEnabled(false);
          txtSubmit.setFocusable(false);
          txtSubmit.setBackgroundResource(R.color.gray);

          // Logs the request values in one line, including the order type fields.
          Log.d("TAGPostToOracleSubmit:-", "strInvoice_Id: " + strInvoice_Id + "strOrderTypeId: "
                  + strOrderTypeId + "strOrderType: " + strOrderType + "strCustomerNumber: "
                  + strCustomerNumber + "strShipToCustomerId: " + strShipToCustomerId + "strBillToCustomerId: "
                  + strBillToCustomerId + "strSalesPersonId: " + strSalesPersonId + "strPostToOracleBU: "
                  + strPostToOracleBU + "TechUserId: " + App.sharePreference.getPref("techId")
                  +"CustomerNameEnglish: " + edt_customer_name.getText().toString() + "CustomerNameArabic: "
                  + edt_customer_name_arabic.getText().toString() + "CustomerAddressEnglish: "
                  + edt_address_english.getText().toString() + "CustomerAddressArabic: " + edt_address_arabic.getText().toString()
                  + "CustomerIqamaNo: " + edt_national_iqama_id.getText().toString() + "CustomerContactNumber: "
                  + edt_contact_number.getText().toString() + "CreditCustomerFlag:" + strCreditCustomerFlag +"PaymentTypeCode:"+strPaymentTypeCode);

          call.enqueue(new Callback<CommonResponse>() {
               @Override
               public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    try {
                         if (response.body() != null) {
                              String response_Submit_TO = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                              Log.e("Submit_To_Res:", response_Submit_TO.toString());
                              // The reply is decrypted the same way as for the other calls; the
                              // first element of Post_To_Oracle_From_Tech_APP carries success and
                              // message.
                              JSONArray success_array = new JSONObject(response_Submit_TO).getJSONArray("Post_To_Oracle_From_Tech_APP");
                              if (success_array != null && success_array.length()>0) {
                                   // A success value of 0 means the submission was rejected: the
                                   // server message is shown and Submit is re-enabled for another
                                   // try. getString throws a JSONException for a missing key,
                                   // which goes to the catch and also re-enables Submit.
                                   if(success_array.getJSONObject(0).getString("success") != null && success_array.getJSONObject(0).getString("success").equals("0")){
                                        Toast.makeText(ActPostToOracleDialog.this, success_array.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                                        restoreSubmit(submitBackground, submitFocusable);
                                   }else{
                                        // Any other success value shows the message and leaves
                                        // Submit disabled, so the same invoice cannot be sent
                                        // twice before the screen closes.
                                        Toast.makeText(ActPostToOracleDialog.this, success_array.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();

                                        // Handler() with no argument binds to the current thread's
                                        // looper, which in a Retrofit callback on Android is the
                                        // main thread. After 2000 ms it opens ActMain with an
                                        // empty FragmentPos extra and finishes this screen.
                                        new Handler().postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                  Intent intent = new Intent(ActPostToOracleDialog.this, ActMain.class);
                                                  intent.putExtra("FragmentPos", "");
                                                  startActivity(intent);
                                                  finish();
                                             }
                                        }, 2000);
                                   }
                              } else {
                                   // An empty result array counts as a failure: msgData is shown
                                   // and Submit is re-enabled.
                                   Toast.makeText(ActPostToOracleDialog.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                                   restoreSubmit(submitBackground, submitFocusable);
                              }
                         } else {
                              // A null body also shows msgData and re-enables Submit.
                              Toast.makeText(ActPostToOracleDialog.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                              restoreSubmit(submitBackground, submitFocusable);
                         }
                    } catch (Exception e) {
                         e.printStackTrace();
                         restoreSubmit(submitBackground, submitFocusable);
                    }
                    // The dialog closes after every reply branch, including caught exceptions.
                    dismissWithTryCatch(dialog);
               }

               @Override
               public void onFailure(Call<CommonResponse> call, Throwable t) {
                    // A transport failure re-enables Submit, so the user can retry with the same
                    // selections.
                    Toast.makeText(ActPostToOracleDialog.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                    restoreSubmit(submitBackground, submitFocusable);
                    dismissWithTryCatch(dialog);
               }
          });
     }
}
