/*
 * Lets a technician record parts returned from the products of one work order, keep them in a
 * local list shown as cards, and send new or edited cards to the server. Serial numbers and
 * products arrive in the launching Intent, the work order id comes from shared preferences, and
 * the existing scrap list is loaded from the server when the screen opens. Picking a serial number
 * fills the model spinner and fetches that product's spare parts, which fill the part-number
 * spinner and then prefill the form. The Add button validates the form and AllData puts a
 * ReturnParts row into arrayListReturnParts. That list is mirrored into
 * arrayListReturnPartsSpecificSerialNumber for the RecyclerView adapter, and Submit posts every
 * row still flagged isNew. The isSubmitted flag decides whether closing the screen first shows a
 * warning about unsent data.
 */
package com.ellalia.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.AddReturnPartsAdapter;
import com.ellalia.interfaces.onItemEditListener;
import com.ellalia.interfaces.onItemRemoveListener;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.ReturnParts;
import com.ellalia.model.SparePart;
import com.ellalia.model.WorkOrder;
import com.ellalia.model.WorkOrderProduct;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for the close, add, submit and form views. It is also the
 * remove and edit listener handed to AddReturnPartsAdapter, so taps on a card come back into
 * onItemRemove and onItemEdit with that card's position in the adapter's list.
 */
public class ActAddReturnParts extends ActBase2 implements View.OnClickListener, onItemRemoveListener, onItemEditListener {

    ImageView imageViewClose;
    Button buttonAddReturnParts, buttonSubmit;
    /**
     * The serial spinner drives the other two. Its selection fills the model spinner and starts
     * the spare-part request whose result fills the part-number spinner.
     */
    Spinner spinnerProductSerialNumber, spinnerProductModelNumber, spinnerInstalledPartNumberZAC;

    /**
     * The total price field is never typed into. Both TextWatchers set it to quantity times unit
     * price whenever either of those two fields changes.
     */
    EditText editTextInstalledItemDescription, editTextInstalledMadeBy, editTextInstalledSystemPrice,
            editTextReturnPartNumber, editTextReturnItemDescription, editTextReturnMadeBy, editTextCommentsOnCondition,
            editTextPartReturnDate, editTextReturnQty, editTextReturnUnitPrice, editTextReturnTotalPrice;
    DatePickerDialog datePickerDialog;
    /**
     * These strings mirror the form. They are filled either from the part-spinner prefill or read
     * back from the edit texts on Add, and AllData copies them into each new ReturnParts.
     * sWorkOrderID, sProductID, sSparePartID and sScrapId are also the ids sent in the API calls.
     */
    String sCommentsOnCondition, sInstalledItemDescription, sInstalledMadeBy, sInstalledPartNumberZac,
            fSystemPrice, sReturnPartNumber, sReturnItemDescription, sReturnMadeBy, sPartReturnDate,
            sReturnQty, sReturnUnitPrice, sProductSerialNumber, sProductModelNumber, sScrapId, sSparePartID,
            sWorkOrderID, sProductName, sProductID;
    /**
     * The two TextWatchers keep these values current. Validator, AllData and the total-price click
     * read them rather than parsing the edit texts again, so a quantity typed as 2.5 is kept as
     * 2.5.
     */
    float iReturnQty = 0, fReturnUnitPrice = 0, fReturnTotalPrice = 0;
    View view;
    public RecyclerView recyclerView;
    AddReturnPartsAdapter adapter;
    /**
     * Holds the serial numbers passed in the Intent under "arraylistSerialNumber" and backs the
     * serial spinner. asyncGetScrap takes its first entry as the current serial number.
     */
    ArrayList<String> stringArrayListSerialNumber = new ArrayList<>();
    ArrayList<String> stringArrayListModelNumber = new ArrayList<>();
    ArrayList<String> stringArrayListPartNumber = new ArrayList<>();
    /**
     * Holds the products passed in the Intent. The serial spinner's listener searches this list by
     * serial number to find the model numbers, product id and product name.
     */
    ArrayList<WorkOrderProduct> arrayProducts = new ArrayList<>();
    /**
     * Holds the full card list. It mixes rows loaded from the server, which have isNew false and
     * sUpdate "0", with rows added or edited here, which have isNew true. Only the isNew rows are
     * posted by addUpdateScrapParts.
     */
    ArrayList<ReturnParts> arrayListReturnParts = new ArrayList<>();
    /**
     * Feeds the RecyclerView adapter. Every place that rebuilds it copies each entry of
     * arrayListReturnParts in the same order, so after a rebuild the same position names the same
     * row in both lists.
     */
    ArrayList<ReturnParts> arrayListReturnPartsSpecificSerialNumber = new ArrayList<>();
    /**
     * Holds the work order list read from shared preferences. The entry at the stored "lastPos"
     * index supplies sWorkOrderID.
     */
    ArrayList<WorkOrder> arrayListWorkOrderDetails = new ArrayList<>();
    /**
     * Holds the spare parts fetched for the selected product. They are the source of the
     * part-number spinner and of the values that getIndexForSpinner looks up to prefill the form.
     */
    ArrayList<SparePart> arraySelectedParts = new ArrayList<>();
    /**
     * One non-cancelable progress dialog is shared by all four API calls. Each call shows it and
     * hands it to dismissWithTryCatch when the response or failure arrives.
     */
    ProgressDialog dialog;
    /**
     * When editablePosition is -1, no card is being edited. Otherwise it holds the adapter
     * position given to onItemEdit. removeCartPos holds the card chosen for deletion so that the
     * confirm dialog's callbacks can read it later.
     */
    int editablePosition = -1, removeCartPos = -1;
    /**
     * isEditable is set by onItemEdit and cleared at the end of AllData. When isSubmitted is true,
     * close and back leave without a prompt. It is set after a successful submit, after any
     * non-empty scrap-list reply, when no work order can be read, and by the duplicate alert's
     * buttons. AllData clears it.
     */
    boolean isEditable = false, isSubmitted = false;
    //attr for spinnerPartNumberZAC
    ArrayAdapter<String> spinnerArrayAdapterPartNumber;
    private AdapterView.OnItemSelectedListener listener;
    private boolean isSelected = false;
    /**
     * Holds the scrap id of the row being replaced during an edit, so that the replacement row
     * still refers to the same server record.
     */
    private String editScrapID = "";
    /**
     * Wraps the submit payload as {"scrapParts": [ ... ]}. It is rebuilt on every call to
     * addUpdateScrapParts.
     */
    JSONObject objAddProduct;
    boolean isEditValue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_return_parts);
        Init();

        imageViewClose.setOnClickListener(this);
        buttonAddReturnParts.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
        // The system price field is locked and shown in black. It is filled only from the spare
        // part's total_price, never by the user.
        editTextInstalledSystemPrice.setEnabled(false);
        editTextInstalledSystemPrice.setTextColor(Color.parseColor("#000000"));
        editTextReturnQty.setOnClickListener(this);
        editTextReturnUnitPrice.setOnClickListener(this);
        editTextReturnTotalPrice.setOnClickListener(this);
        editTextInstalledItemDescription.setOnClickListener(this);
        editTextPartReturnDate.setOnClickListener(this);

        // With TYPE_NULL the soft keyboard stays closed, so a tap reaches onClick and opens
        // DatePick instead of allowing free-text dates.
        editTextPartReturnDate.setInputType(InputType.TYPE_NULL);   //This line is to disable keyboard on edittext


        recyclerView = findViewById(R.id.recycleReturnParts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // asyncGetScrap reads the work order id from preferences on its own, so it can start
        // before the block below sets sWorkOrderID.
        asyncGetScrap();

        Bundle mBundle = getIntent().getExtras();

        if (mBundle != null) {
            stringArrayListSerialNumber = mBundle.getStringArrayList("arraylistSerialNumber");
        }

        if (arrayProducts != null) {
            // The extra is cast without a check. Whatever list the caller put under
            // "arraylistProducts" replaces the empty list created at declaration.
            arrayProducts = (ArrayList<WorkOrderProduct>) getIntent().getSerializableExtra("arraylistProducts");
        }
        try {
            if (arrayListWorkOrderDetails != null) {
                // "lastPos" is stored as a string and parsed here. A missing or non-numeric value,
                // or an index outside the list, throws, and the catch below treats that as no work
                // order.
                arrayListWorkOrderDetails = App.sharePreference.getArrayListWorkOrderDetails("ArraylistWorkOrderDetails");
                int pos = Integer.parseInt(App.sharePreference.getPref("lastPos"));
                sWorkOrderID = arrayListWorkOrderDetails.get(pos).work_order_id;
            } else {
                Toast.makeText(ActAddReturnParts.this, "No Work Order Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // isSubmitted is marked true here so that close and back simply finish the screen
            // instead of warning about unsent data when there is no work order.
            isSubmitted = true;
            Toast.makeText(ActAddReturnParts.this, "No Work Order Found", Toast.LENGTH_SHORT).show();
        }

        if (stringArrayListSerialNumber != null) {

            // The serial spinner reports its initial selection to the listener installed below.
            // That starts the model and spare-part chain for the first serial number without any
            // user action.
            ArrayAdapter adapter = new ArrayAdapter(ActAddReturnParts.this, R.layout.dialog_spinner_dropdown_item, stringArrayListSerialNumber);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerProductSerialNumber.setAdapter(adapter);
            spinnerProductSerialNumber.setSelection(0);
        }

        spinnerProductSerialNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each product whose serial number matches adds its model number to the list and
                // rebuilds the model adapter. The matching product's id and name overwrite
                // sProductID and sProductName, so when several products share a serial number, the
                // last match wins.
                sProductSerialNumber = spinnerProductSerialNumber.getSelectedItem().toString();

                // The list is cleared so that models from the previously chosen serial number do
                // not stay in the spinner.
                stringArrayListModelNumber.clear();
                for (int i = 0; i < arrayProducts.size(); i++) {
                    if (sProductSerialNumber.equals(arrayProducts.get(i).serial_number)) {
                        sProductID = arrayProducts.get(i).product_id;
                        sProductName = arrayProducts.get(i).productName;
                        stringArrayListModelNumber.add(arrayProducts.get(i).model_number);

                        if (stringArrayListModelNumber != null && stringArrayListModelNumber.size() > 0) {


                            ArrayAdapter adapter = new ArrayAdapter(ActAddReturnParts.this, R.layout.dialog_spinner_dropdown_item, stringArrayListModelNumber);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            adapter.notifyDataSetChanged();
                            spinnerProductModelNumber.setAdapter(adapter);

                            // In edit mode the model of the card being edited is selected. indexOf
                            // gives -1 if that model is not among those of the current serial
                            // number.
                            if (isEditable) {
                                spinnerProductModelNumber.setSelection(stringArrayListModelNumber.indexOf(arrayListReturnPartsSpecificSerialNumber.get(editablePosition).sModel_Number));
                            }

                        }

                        // The request runs inside the loop, once for each matching product, using
                        // the sProductID just set. Two products sharing one serial number
                        // therefore start two requests, and the later reply rebuilds the part
                        // spinner last.
                        asyncGetAddedSparepartsTech();
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (listener != null) {
                    listener.onNothingSelected(parent);
                }
            }
        });


        spinnerProductModelNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The chosen model is one part of the serial, model and part key that
                // getIndexForSpinner and getIndexFromSerialNumber use.
                sProductModelNumber = spinnerProductModelNumber.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (listener != null) {
                    listener.onNothingSelected(parent);
                }
            }
        });

        spinnerInstalledPartNumberZAC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // getSelectedItem is null when the part adapter is empty. In that case a toast is
                // shown and the previous sInstalledPartNumberZac stays in place for the lookup
                // below.
                if (spinnerInstalledPartNumberZAC != null && spinnerInstalledPartNumberZAC.getSelectedItem() != null) {
                    String selectedItem = spinnerInstalledPartNumberZAC.getSelectedItem().toString();
                    sInstalledPartNumberZac = selectedItem;
                }else {
                    Toast.makeText(ActAddReturnParts.this,"There is no item",Toast.LENGTH_LONG).show();
                }

                // The form is prefilled only if a fetched spare part matches the current serial,
                // model and part number. For example, serial S1, model M1 and part P1 match the
                // element of arraySelectedParts with those three values.
                int index = getIndexForSpinner(sProductSerialNumber, sProductModelNumber, sInstalledPartNumberZac);

                if (index != -1) {

                    // Values come from the matched spare part: its onHandQty goes into the return
                    // quantity and its unit_price into the unit price. Setting those two fields
                    // fires the TextWatchers, which recompute the total.
                    sInstalledItemDescription = arraySelectedParts.get(index).ItemDesc;
                    sReturnPartNumber = arraySelectedParts.get(index).partNumber;
                    sReturnItemDescription = arraySelectedParts.get(index).ItemDesc;
                    sReturnQty = arraySelectedParts.get(index).onHandQty;
                    sReturnUnitPrice = arraySelectedParts.get(index).unit_price;
                    fSystemPrice = arraySelectedParts.get(index).totalPrice;


                    editTextInstalledItemDescription.setText(sInstalledItemDescription);
                    editTextInstalledSystemPrice.setText(fSystemPrice);
                    editTextReturnPartNumber.setText(sReturnPartNumber);
                    editTextReturnItemDescription.setText(sReturnItemDescription);
                    editTextReturnQty.setText(sReturnQty);
                    editTextReturnUnitPrice.setText(sReturnUnitPrice);
                    // A spare part carries no made-by, date or comment values, so these fields are
                    // cleared to stop them leaking over from the previous part.
                    editTextInstalledMadeBy.setText("");
                    editTextReturnMadeBy.setText("");
                    editTextPartReturnDate.setText("");
                    editTextCommentsOnCondition.setText("");

                } else {

                    // With no matching spare part, every form field is emptied. The empty quantity
                    // and price then make the watchers set the total to "0.0".
                    editTextInstalledItemDescription.setText("");
                    editTextInstalledMadeBy.setText("");
                    editTextInstalledSystemPrice.setText("");
                    editTextReturnPartNumber.setText("");
                    editTextReturnItemDescription.setText("");
                    editTextReturnMadeBy.setText("");
                    editTextPartReturnDate.setText("");
                    editTextReturnQty.setText("");
                    editTextReturnUnitPrice.setText("");
                    editTextReturnTotalPrice.setText("");
                    editTextCommentsOnCondition.setText("");
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                if (listener != null) {
                    listener.onNothingSelected(parent);
                }
            }
        });


        editTextReturnQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The total is recomputed from both fields. The unit price counts as 0 when its
                // field is empty. For example, a quantity of "3" with a unit price of "12.5" gives
                // 37.5, which is shown as "37.5".
                if (s.length() > 0) {
                    iReturnQty = Float.parseFloat(editTextReturnQty.getText().toString());
                    if (editTextReturnUnitPrice.getText().toString().length() > 0) {
                        fReturnUnitPrice = Float.parseFloat(editTextReturnUnitPrice.getText().toString());
                    } else {
                        fReturnUnitPrice = 0;
                    }

                    fReturnTotalPrice = iReturnQty * fReturnUnitPrice;
                    editTextReturnTotalPrice.setText(String.valueOf(fReturnTotalPrice));
                } else {

                    // When the quantity is cleared, it counts as 0, so the total becomes 0 times
                    // the unit price and is shown as "0.0".
                    iReturnQty = 0;
                    if (editTextReturnUnitPrice.getText().toString().length() > 0) {
                        fReturnUnitPrice = Float.parseFloat(editTextReturnUnitPrice.getText().toString());
                    } else {
                        fReturnUnitPrice = 0;
                    }

                    fReturnTotalPrice = iReturnQty * fReturnUnitPrice;
                    editTextReturnTotalPrice.setText(String.valueOf(fReturnTotalPrice));
                }
            }
        });


        editTextReturnUnitPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // This watcher mirrors the quantity watcher with the roles reversed. The unit
                // price is read from this field and the quantity from the other field, with an
                // empty quantity counting as 0.
                if (s.length() > 0) {
                    fReturnUnitPrice = Float.parseFloat(editTextReturnUnitPrice.getText().toString());
                    if (editTextReturnQty.getText().toString().length() > 0) {
                        iReturnQty = Float.parseFloat(editTextReturnQty.getText().toString());
                    } else {
                        iReturnQty = 0;
                    }

                    fReturnTotalPrice = iReturnQty * fReturnUnitPrice;
                    editTextReturnTotalPrice.setText(String.valueOf(fReturnTotalPrice));
                } else {

                    fReturnUnitPrice = 0;
                    if (editTextReturnQty.getText().toString().length() > 0) {
                        iReturnQty = Float.parseFloat(editTextReturnQty.getText().toString());
                    } else {
                        iReturnQty = 0;
                    }

                    fReturnTotalPrice = iReturnQty * fReturnUnitPrice;
                    editTextReturnTotalPrice.setText(String.valueOf(fReturnTotalPrice));
                }

            }
        });


    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a single toast. For
     * example, a quantity of 2 with a unit price of 0 shows "Please enter unit price." The three
     * float checks compare with 0 exactly. Only when every check passes does AllData store the
     * card.
     */
    public void Validator(String sItemDesc, String sMadeBy, String sPartNumber, String sReturnDescription, String sReturnMadeBy,
                          String sReturnPartDate, float iReturnQty, float fReturnUnitPrice, float fReturnTotalPrice,
                          String sCommentsOnCondition) {

        if (sItemDesc == null || sItemDesc.length() == 0) {
            Toast.makeText(this, "Please enter item description.", Toast.LENGTH_SHORT).show();
        } else if (sPartNumber == null || sPartNumber.length() == 0) {
            Toast.makeText(this, "Please enter return part number.", Toast.LENGTH_SHORT).show();
        } else if (sReturnDescription == null || sReturnDescription.length() == 0) {
            Toast.makeText(this, "Please enter item description.", Toast.LENGTH_SHORT).show();
        } else if (sReturnPartDate == null || sReturnPartDate.length() == 0) {
            Toast.makeText(this, "Please enter part return date.", Toast.LENGTH_SHORT).show();
        } else if (iReturnQty == 0) {
            Toast.makeText(this, "Please enter quantity.", Toast.LENGTH_SHORT).show();
        } else if (fReturnUnitPrice == 0) {
            Toast.makeText(this, "Please enter unit price.", Toast.LENGTH_SHORT).show();
        } else if (fReturnTotalPrice == 0) {
            Toast.makeText(this, "Please enter total price.", Toast.LENGTH_SHORT).show();
        } else {
            // AllData runs only when App.isInternetAvilable reports a connection. Otherwise the
            // strNetwork message appears and nothing is added to the card list.
            if (App.isInternetAvilable(ActAddReturnParts.this)) {
                AllData();
            } else {
                Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Opens a date picker starting on today's date and writes the chosen date as year-month-day.
     * The month is shifted by one because DatePicker months start at 0, so month index 2 is
     * written as 3. No zero padding is added, so day 5 is written as "5".
     */
    private void DatePick() {
        int mYear, mMonth, mDay;
        // Get Current Date
        final Calendar c = Calendar.getInstance();

        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);

        datePickerDialog = new DatePickerDialog(ActAddReturnParts.this, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                editTextPartReturnDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }


    /**
     * Binds every view, applies the regular font to each edit text, and builds the progress dialog
     * shared by all API calls. setCancelable(false) stops the user from dismissing that dialog
     * while a request is running.
     */
    private void Init() {
        imageViewClose = findViewById(R.id.imgClose);
        buttonAddReturnParts = findViewById(R.id.btnAddReturnParts);
        buttonSubmit = findViewById(R.id.btnSubmit);
        spinnerProductSerialNumber = findViewById(R.id.spinnerProductSerialNumber);
        spinnerProductModelNumber = findViewById(R.id.spinnerProductModelNumber);
        spinnerInstalledPartNumberZAC = findViewById(R.id.spinnerInstalledPartNumberZac);


        editTextInstalledItemDescription = findViewById(R.id.edittextInstalledItemDescription);
        App.fonts.textFontRegular(editTextInstalledItemDescription);

        editTextInstalledMadeBy = findViewById(R.id.edittextInstalledMadeBy);
        App.fonts.textFontRegular(editTextInstalledMadeBy);

        editTextInstalledSystemPrice = findViewById(R.id.edittextInstalledSystemPrice);
        App.fonts.textFontRegular(editTextInstalledSystemPrice);

        editTextReturnPartNumber = findViewById(R.id.edittextReturnPartNumberZac);
        App.fonts.textFontRegular(editTextReturnPartNumber);

        editTextReturnItemDescription = findViewById(R.id.edittextReturnItemDescription);
        App.fonts.textFontRegular(editTextReturnItemDescription);

        editTextReturnMadeBy = findViewById(R.id.edittextReturnMadeBy);
        App.fonts.textFontRegular(editTextReturnMadeBy);

        editTextPartReturnDate = findViewById(R.id.edittextPartReturnDate);
        App.fonts.textFontRegular(editTextPartReturnDate);

        editTextReturnQty = findViewById(R.id.edittextReturnQty);
        App.fonts.textFontRegular(editTextReturnQty);

        editTextReturnUnitPrice = findViewById(R.id.edittextReturnUnitPrice);
        App.fonts.textFontRegular(editTextReturnUnitPrice);

        editTextReturnTotalPrice = findViewById(R.id.edittextReturnTotalPrice);
        App.fonts.textFontRegular(editTextReturnTotalPrice);

        editTextCommentsOnCondition = findViewById(R.id.edittextCommentsOnCondition);
        App.fonts.textFontRegular(editTextCommentsOnCondition);

        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == imageViewClose.getId()) {
            // When there may be unsent changes, a warning is shown: "OK" only closes the dialog,
            // and "Not Now" finishes the activity. Once isSubmitted is true, the screen closes
            // straight away.
            if (!isSubmitted) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("Click SUBMIT if you have added or updated any data, otherwise you will lost the data...!")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).setNeutralButton("Not Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActAddReturnParts.this.finish();
                            }

                        });
                AlertDialog dialog = alertDialog.create();
                dialog.show();
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                neutralButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                finish();
            }
        } else if (v.getId() == editTextPartReturnDate.getId()) {
            DatePick();
        } else if (v.getId() == editTextReturnTotalPrice.getId()) {
            // Tapping the total field recomputes it from the quantity and unit price the watchers
            // last stored, without parsing either field again.
            fReturnTotalPrice = iReturnQty * fReturnUnitPrice;
            editTextReturnTotalPrice.setText(String.valueOf(fReturnTotalPrice));
        } else if (v.getId() == buttonAddReturnParts.getId()) {
            // The text fields are read into the string fields here, while quantity and prices come
            // from the floats the watchers keep. All of them are passed to Validator, which
            // reaches AllData only if every check passes.
            sInstalledItemDescription = editTextInstalledItemDescription.getText().toString();
            sInstalledMadeBy = editTextInstalledMadeBy.getText().toString();
            sReturnPartNumber = editTextReturnPartNumber.getText().toString();
            sReturnItemDescription = editTextInstalledItemDescription.getText().toString();
            sReturnMadeBy = editTextReturnMadeBy.getText().toString();
            sPartReturnDate = editTextPartReturnDate.getText().toString();
            sCommentsOnCondition = editTextCommentsOnCondition.getText().toString();

            Validator(sInstalledItemDescription, sInstalledMadeBy, sReturnPartNumber, sReturnItemDescription,
                    sReturnMadeBy, sPartReturnDate, iReturnQty, fReturnUnitPrice, fReturnTotalPrice,
                    sCommentsOnCondition);
        } else if (v.getId() == buttonSubmit.getId()) {
            // Submit posts every card in arrayListReturnParts that is still flagged isNew. It does
            // not run Validator.
            addUpdateScrapParts();
        }
    }


    /**
     * Stores the validated form as a card in one of two modes. In edit mode, the card with the
     * same serial, model and part key is replaced. In add mode, a card with the same key triggers
     * a duplicate alert; otherwise the card is appended. Either way the adapter list is then
     * rebuilt from arrayListReturnParts.
     */
    public void AllData() {
        // Clearing isSubmitted makes close and back warn about unsent data until a submit or
        // reload sets it again.
        isSubmitted = false;
        int index = -1;
        int pos = -1;

        if (isEditable) {
            if (this.arrayListReturnParts == null) {
                this.arrayListReturnParts = new ArrayList<>();
                index = 0;
            } else {
                index = this.arrayListReturnParts.size();
                // The card being edited is found by its serial, model and part key, not by the
                // adapter position. Its scrap id is kept so that the replacement still points at
                // the same server record.
                pos = getIndexFromSerialNumber(sProductSerialNumber, sProductModelNumber, sInstalledPartNumberZac);
                editScrapID = this.arrayListReturnParts.get(pos).sScrapId;
                Log.d("arrayListReturnParts Size: ", this.arrayListReturnParts.toString());
                Log.d("sProductPartNumber Index: ", String.valueOf(pos));
            }

            if (pos != -1) {
                // The old card is removed and the new one is appended at the end, so an edited
                // card moves to the bottom. For example, with three cards, editing the first
                // removes it, leaving two, and the replacement is added at index 2.
                this.arrayListReturnParts.remove(pos);
                index = this.arrayListReturnParts.size();
                // editablePosition was set by onItemEdit, so the replacement gets isUpdate "1".
                // addUpdateScrapParts then sends it with its scrap_id.
                String isUpdate = editablePosition != -1 ? "1" : "0";
                this.arrayListReturnParts.add(index,
                        new ReturnParts(editScrapID, isUpdate, sWorkOrderID, sProductID, sSparePartID, sProductSerialNumber, sProductModelNumber,
                                sInstalledPartNumberZac, sInstalledItemDescription, sInstalledMadeBy, fSystemPrice,
                                sReturnPartNumber, sReturnItemDescription, sReturnMadeBy, sPartReturnDate,
                                iReturnQty, fReturnUnitPrice, fReturnTotalPrice, sCommentsOnCondition, true));
                Toast.makeText(ActAddReturnParts.this, "Data added to Card!", Toast.LENGTH_LONG).show();
                editTextInstalledItemDescription.setText("");
                editTextInstalledMadeBy.setText("");
                editTextInstalledSystemPrice.setText("");
                editTextReturnPartNumber.setText("");
                editTextReturnItemDescription.setText("");
                editTextReturnMadeBy.setText("");
                editTextPartReturnDate.setText("");
                editTextReturnQty.setText("");
                editTextReturnUnitPrice.setText("");
                editTextReturnTotalPrice.setText("");
                editTextCommentsOnCondition.setText("");
            } else {
                // When no card matches the key, the edited card is simply added at the end. It
                // carries whatever editScrapID holds at that moment.
                String isUpdate = editablePosition != -1 ? "1" : "0";
                this.arrayListReturnParts.add(index,
                        new ReturnParts(editScrapID, isUpdate, sWorkOrderID, sProductID, sSparePartID, sProductSerialNumber, sProductModelNumber,
                                sInstalledPartNumberZac, sInstalledItemDescription, sInstalledMadeBy, fSystemPrice,
                                sReturnPartNumber, sReturnItemDescription, sReturnMadeBy, sPartReturnDate,
                                iReturnQty, fReturnUnitPrice, fReturnTotalPrice, sCommentsOnCondition, true));
                Toast.makeText(ActAddReturnParts.this, "Data added to Card!", Toast.LENGTH_LONG).show();
                editTextInstalledItemDescription.setText("");
                editTextInstalledMadeBy.setText("");
                editTextInstalledSystemPrice.setText("");
                editTextReturnPartNumber.setText("");
                editTextReturnItemDescription.setText("");
                editTextReturnMadeBy.setText("");
                editTextPartReturnDate.setText("");
                editTextReturnQty.setText("");
                editTextReturnUnitPrice.setText("");
                editTextReturnTotalPrice.setText("");
                editTextCommentsOnCondition.setText("");
            }

            Log.d("All Data: ", this.arrayListReturnParts.toString());
            // The adapter list is refilled from every card and a new AddReturnPartsAdapter is
            // attached. That keeps adapter positions equal to positions in arrayListReturnParts.
            if (this.arrayListReturnParts != null && this.arrayListReturnParts.size() > 0) {

                arrayListReturnPartsSpecificSerialNumber.clear();

                for (int i = 0; i < arrayListReturnParts.size(); i++) {
                    Log.d("TAG==", "SerialNumberFromReturnParts: " + arrayListReturnParts.get(i).sSerial_Number);
                    this.arrayListReturnPartsSpecificSerialNumber.add(arrayListReturnParts.get(i));
                }

                if (arrayListReturnPartsSpecificSerialNumber != null && arrayListReturnPartsSpecificSerialNumber.size() > 0) {
                    adapter = new AddReturnPartsAdapter(this, this.arrayListReturnPartsSpecificSerialNumber, this, ActAddReturnParts.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                Log.d("TAG==", "ArrayListReturnP: " + (arrayListReturnPartsSpecificSerialNumber != null ? arrayListReturnPartsSpecificSerialNumber.toString() : null));
            }

            // Edit mode ends here, so the next Add goes through the duplicate check in the add
            // branch.
            isEditable = false;
            editablePosition = -1;
        } else {


            if (this.arrayListReturnParts == null) {
                this.arrayListReturnParts = new ArrayList<>();
                index = 0;
            } else {
                index = this.arrayListReturnParts.size();
                // In add mode this lookup is only a duplicate check. A card with the same serial,
                // model and part is not added a second time.
                pos = getIndexFromSerialNumber(sProductSerialNumber, sProductModelNumber, sInstalledPartNumberZac);
                Log.d("arrayListReturnParts Size: ", this.arrayListReturnParts.toString());
                Log.d("sProductSerialNumber Index: ", String.valueOf(pos));
            }

            // Both buttons of the duplicate alert only close it and set isSubmitted. Nothing is
            // added to the card list.
            if (pos != -1) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("This Part Number is Already Added to Card!")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                isSubmitted = true;
                                dialog.dismiss();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                isSubmitted = true;
                                dialog.dismiss();
                            }

                        });
                AlertDialog dialog = alertDialog.create();
                dialog.show();
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(ContextCompat.getColor(this, R.color.red));
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(ContextCompat.getColor(this, R.color.red));

            } else {

                // editablePosition is -1 outside edit mode, so the new card gets isUpdate "0". It
                // carries the current sScrapId field, but addUpdateScrapParts sends an empty
                // scrap_id for every "0" card.
                String isUpdate = editablePosition != -1 ? "1" : "0";
                this.arrayListReturnParts.add(index,
                        new ReturnParts(sScrapId, isUpdate, sWorkOrderID, sProductID, sSparePartID, sProductSerialNumber, sProductModelNumber,
                                sInstalledPartNumberZac, sInstalledItemDescription, sInstalledMadeBy, fSystemPrice,
                                sReturnPartNumber, sReturnItemDescription, sReturnMadeBy, sPartReturnDate,
                                iReturnQty, fReturnUnitPrice, fReturnTotalPrice, sCommentsOnCondition, true));
                Toast.makeText(ActAddReturnParts.this, "Data added to Card!", Toast.LENGTH_LONG).show();
                editTextInstalledItemDescription.setText("");
                editTextInstalledMadeBy.setText("");
                editTextInstalledSystemPrice.setText("");
                editTextReturnPartNumber.setText("");
                editTextReturnItemDescription.setText("");
                editTextReturnMadeBy.setText("");
                editTextPartReturnDate.setText("");
                editTextReturnQty.setText("");
                editTextReturnUnitPrice.setText("");
                editTextReturnTotalPrice.setText("");
                editTextCommentsOnCondition.setText("");
            }

            isEditable = false;
            editablePosition = -1;

            Log.d("All Data: ", this.arrayListReturnParts.toString());
            if (this.arrayListReturnParts != null && this.arrayListReturnParts.size() > 0) {

                arrayListReturnPartsSpecificSerialNumber.clear();

                for (int i = 0; i < arrayListReturnParts.size(); i++) {
                    Log.d("TAG==", "SerialNumberFromReturnParts: " + arrayListReturnParts.get(i).sSerial_Number);
                    this.arrayListReturnPartsSpecificSerialNumber.add(arrayListReturnParts.get(i));
                }

                if (arrayListReturnPartsSpecificSerialNumber != null && arrayListReturnPartsSpecificSerialNumber.size() > 0) {
                    adapter = new AddReturnPartsAdapter(this, this.arrayListReturnPartsSpecificSerialNumber, this, ActAddReturnParts.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                Log.d("TAG==", "ArrayListReturnP: " + (arrayListReturnPartsSpecificSerialNumber != null ? arrayListReturnPartsSpecificSerialNumber.toString() : null));

            }

        }

    }

    /**
     * Returns the index of the first card in arrayListReturnParts whose part number matches, or -1
     * if none does. When cards for different serial numbers share a part number, the first one
     * found is returned.
     */
    public int getIndex(String sPartNumber) {
        for (int i = 0; i < this.arrayListReturnParts.size(); i++) {
            if (sPartNumber.equals( this.arrayListReturnParts.get( i ).sPart_Number )) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches the fetched spare parts for the entry matching all three of serial, model and part
     * number. It returns the first index found, or -1. The serial and model must not be null,
     * because equals is called on them.
     */
    public int getIndexForSpinner(String sProductSerialNumber, String sProductModelNumber, String sPartNumberZac) {

        for (int i = 0; i < this.arraySelectedParts.size(); i++) {
            SparePart sparePart = this.arraySelectedParts.get(i);
            if (sProductSerialNumber.equals(sparePart.serialNumber) &&
                    sProductModelNumber.equals(sparePart.modelNumber) &&
                    sPartNumberZac.equals(sparePart.partNumber)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches the card list with the same three-value key and returns the first index, or -1.
     * AllData uses it both to find the card being edited and to reject duplicates.
     */
    public int getIndexFromSerialNumber(String sProductSerialNumber, String sProductModelNumber, String sPartNumberZac) {
        for (int i = 0; i < this.arrayListReturnParts.size(); i++) {
            ReturnParts returnPart = this.arrayListReturnParts.get(i);
            if (sProductSerialNumber.equals(returnPart.sSerial_Number) &&
                    sProductModelNumber.equals(returnPart.sModel_Number) &&
                    sPartNumberZac.equals(returnPart.sPart_Number)) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onItemEdit(int editablePosition) {
        isEditable = true;
        this.editablePosition = editablePosition;
        setAllViewsEditable(arrayListReturnPartsSpecificSerialNumber, editablePosition);


    }


    /**
     * Resets the serial spinner to the card's serial number. That sets off the listener chain,
     * whose isEditable branches select the card's model and, once the spare parts arrive, its part
     * number. The part spinner's listener can then refill the description, quantity and price
     * fields from the spare-part data, replacing the card's own values.
     */
    private void setAllViewsEditable(ArrayList<ReturnParts> arrayListReturnPartsSpecificSerialNumber, int position) {

        for (int i = 0; i < arrayListReturnPartsSpecificSerialNumber.size(); i++) {
            if (sProductSerialNumber.equals(arrayListReturnPartsSpecificSerialNumber.get(i).sSerial_Number)) {
            }
        }

        if (stringArrayListSerialNumber != null) {

            ArrayAdapter adapter = new ArrayAdapter(ActAddReturnParts.this, android.R.layout.simple_spinner_item, stringArrayListSerialNumber);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerProductSerialNumber.setAdapter(adapter);
            spinnerProductSerialNumber.setSelection(0);
        }

        // indexOf gives -1 when the card's serial number is not in the Intent's list.
        spinnerProductSerialNumber.setSelection(stringArrayListSerialNumber.indexOf(arrayListReturnPartsSpecificSerialNumber.get(position).sSerial_Number));
        editTextInstalledItemDescription.setText(arrayListReturnPartsSpecificSerialNumber.get(position).sInstalled_Item_Description);
        editTextInstalledMadeBy.setText(arrayListReturnPartsSpecificSerialNumber.get(position).sInstalled_Made_By);
        editTextInstalledSystemPrice.setText(String.valueOf(arrayListReturnPartsSpecificSerialNumber.get(position).sInstalled_System_Price));
        editTextReturnPartNumber.setText(arrayListReturnPartsSpecificSerialNumber.get(position).sReturn_Part_Number);
        editTextReturnItemDescription.setText(arrayListReturnPartsSpecificSerialNumber.get(position).sReturn_Item_Description);
        editTextReturnMadeBy.setText(arrayListReturnPartsSpecificSerialNumber.get(position).sReturn_Made_By);
        editTextPartReturnDate.setText(arrayListReturnPartsSpecificSerialNumber.get(position).sReturn_Part_Date);
        // Numbers are shown with String.valueOf, so a quantity of 2 appears as "2.0". The watchers
        // parse that value back and recompute the total.
        editTextReturnQty.setText(String.valueOf(arrayListReturnPartsSpecificSerialNumber.get(position).iReturn_Qty));
        editTextReturnUnitPrice.setText(String.valueOf(arrayListReturnPartsSpecificSerialNumber.get(position).fReturn_Unit_Price));
        editTextReturnTotalPrice.setText(String.valueOf(arrayListReturnPartsSpecificSerialNumber.get(position).fReturn_Total_Price));
        editTextCommentsOnCondition.setText(arrayListReturnPartsSpecificSerialNumber.get(position).sComments_On_Condition);
    }


    @Override
    public void onItemRemove(int position) {

        removeCartPos = position;

        // The position is used directly on arrayListReturnParts, relying on that list matching the
        // adapter list position for position. sScrapId also becomes the id that asyncDeleteScrap
        // sends.
        sScrapId = arrayListReturnParts.get(removeCartPos).sScrapId;

        if (sScrapId != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
            String partName = "<font color='#a90926'>" + arrayListReturnParts.get(removeCartPos).sPart_Number + "</font>";
            alertDialog.setTitle("Alert!");
            alertDialog.setMessage(Html.fromHtml("Do you want to delete the card with item: " + partName + " ?"))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            // The delete runs asynchronously. The list is reloaded through
                            // asyncGetScrap only when the server's reply reports success.
                            asyncDeleteScrap();
                            adapter.notifyDataSetChanged();

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            adapter.notifyDataSetChanged();
                        }

                    });
            AlertDialog dialog = alertDialog.create();
            dialog.show();
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.red));
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(ContextCompat.getColor(this, R.color.red));
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
            String partName = "<font color='#a90926'>" + arrayListReturnPartsSpecificSerialNumber.get(removeCartPos).sPart_Number + "</font>";
            alertDialog.setTitle("Alert!");
            alertDialog.setMessage(Html.fromHtml("Do you want to delete the card with item: " + partName + " ?"))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // The card is removed from the full list by looking up its part
                            // number, and from the adapter list by position. notifyItemRemoved
                            // animates the removal and the full refresh then redraws the rest.
                            arrayListReturnParts.remove(getIndex(arrayListReturnPartsSpecificSerialNumber.get(removeCartPos).sPart_Number));
                            arrayListReturnPartsSpecificSerialNumber.remove(removeCartPos);
                            adapter.notifyItemRemoved(removeCartPos);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(ActAddReturnParts.this, "Item Removed Successfully", Toast.LENGTH_LONG).show();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            adapter.notifyDataSetChanged();
                        }

                    });
            AlertDialog dialog = alertDialog.create();
            dialog.show();
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.red));
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(ContextCompat.getColor(this, R.color.red));
        }


    }


    //*********************** Api Call get added ***********************//

    public void asyncGetAddedSparepartsTech() {
        // Fetches the spare parts added for the current work order and product and stores them in
        // arraySelectedParts. From those with the selected serial number that are flagged as spare
        // parts, it builds the part-number spinner.
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Each argument passes through ActBase.encrypt. The technician and team ids come from
        // shared preferences under "techId" and "teamId".
        final Call<CommonResponse> getAddedSparepartsTech = apiInterface.getAddedSparepartsTech(ActBase.encrypt(sWorkOrderID), ActBase.encrypt(sProductID), ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(App.sharePreference.getPref("teamId")));
        Log.d("CallgetAddedSpareTech: ", sWorkOrderID + "ProductId: " + sProductID);
        getAddedSparepartsTech.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // The reply text sits in the first ZEDResponse entry. It is decrypted with
                        // ActBase.decrypt and parsed as a JSON object holding the array "Get Added
                        // Spare Parts Tech".
                        String msgResponse = response.body().ZEDResponse.get(0).response.toString();
                        String result = ActBase.decrypt(msgResponse);
                        JSONObject getAddedSpareTechJson = new JSONObject(result);
                        Log.d("getAddedSpareTechJson: ", getAddedSpareTechJson.toString());

                        JSONArray getAddedSpareTechArray = getAddedSpareTechJson.getJSONArray("Get Added Spare Parts Tech");

                        if (getAddedSpareTechArray != null && getAddedSpareTechArray.length() > 0) {
                            // If the first element has success "0", only the server's message is
                            // shown, and the previous spare parts and spinner stay unchanged.
                            if (getAddedSpareTechArray.getJSONObject(0).getString("success") != null && getAddedSpareTechArray.getJSONObject(0).getString("success").equals("0")) {
                                Toast.makeText(ActAddReturnParts.this, getAddedSpareTechArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                            } else {

                                // The list is rebuilt from scratch. getString throws on any
                                // missing required key, and the outer catch then drops the
                                // remaining elements. The three optional keys are read only when
                                // has finds them.
                                arraySelectedParts.clear();

                                for (int index = 0; index < getAddedSpareTechArray.length(); index++) {
                                    JSONObject object = getAddedSpareTechArray.getJSONObject(index);

                                    SparePart spareParts = new SparePart();
                                    spareParts.inventoryId = object.getString("inventoryId");
                                    spareParts.erpItemId = object.getString("erpItemId");
                                    spareParts.product_image = object.getString("product_image");
                                    spareParts.partNumber = object.getString("partNumber");
                                    spareParts.ItemDesc = object.getString("ItemDesc");
                                    spareParts.unit_price = object.getString("unit_price");
                                    spareParts.onHandQty = object.getString("onHandQty");
                                    spareParts.totalPrice = object.getString("total_price");
                                    spareParts.count = Float.parseFloat(object.getString("count"));
                                    spareParts.status = object.getString("status");
                                    spareParts.success = object.getString("success");
                                    spareParts.isSparePart = object.getString("isSparePart");
                                    spareParts.serialNumber = object.getString("serial_number");
                                    spareParts.modelNumber = object.getString("model_number");
                                    if (object.has("price_book_id"))
                                        spareParts.price_book_id = object.getString("price_book_id");
                                    if (object.has("sparePartId"))
                                        spareParts.sparePartId = object.getString("sparePartId");
                                    if (object.has("division_flag"))
                                        spareParts.division_flag = object.getString("division_flag");
                                    spareParts.type = "parts";
                                    arraySelectedParts.add(spareParts);
                                }
                                Log.e("TAG==", "arraySelectedParts" + arraySelectedParts.toString());
                                if (arraySelectedParts != null) {

                                    stringArrayListPartNumber.clear();
                                    for (int i = 0; i < arraySelectedParts.size(); i++) {
                                        Log.d("ArrayProductSize: ", arraySelectedParts.toString());
                                        // Only parts with the chosen serial number are used.
                                        // sSparePartID is overwritten by each of them, whether or
                                        // not it is a spare part, so the last one sets the id
                                        // later sent on submit.
                                        if (sProductSerialNumber.equals(arraySelectedParts.get(i).serialNumber)) {

                                            sSparePartID = arraySelectedParts.get(i).sparePartId;


                                            // Only elements whose isSparePart is "1" become
                                            // spinner entries. sInstalledPartNumberZac is left
                                            // holding the last one added.
                                            if (arraySelectedParts.get(i).isSparePart.equals("1")) {

                                                sInstalledPartNumberZac = arraySelectedParts.get(i).partNumber;
                                                Log.d("TAG: ", "sInstalledPartNumberZac" + sInstalledPartNumberZac);
                                                Log.d("SpareId: ", sSparePartID);

                                                stringArrayListPartNumber.add(sInstalledPartNumberZac);

                                            }

                                        } else {

                                            // Each element with another serial number clears the
                                            // form and sets the quantity, unit price and total to
                                            // "0". The watchers then recompute the total, giving
                                            // "0.0".
                                            editTextInstalledItemDescription.setText("");
                                            editTextInstalledMadeBy.setText("");
                                            editTextReturnPartNumber.setText("");
                                            editTextReturnItemDescription.setText("");
                                            editTextReturnMadeBy.setText("");
                                            editTextPartReturnDate.setText("");
                                            editTextReturnQty.setText("0");
                                            editTextReturnUnitPrice.setText("0");
                                            editTextReturnTotalPrice.setText("0");
                                            editTextCommentsOnCondition.setText("");

                                        }

                                    }

                                    // A new adapter replaces the old part list. When the spinner
                                    // reports its selection, the part listener prefills the form
                                    // from the matching spare part.
                                    spinnerArrayAdapterPartNumber = new ArrayAdapter<>(ActAddReturnParts.this, R.layout.dialog_spinner_dropdown_item, stringArrayListPartNumber);
                                    spinnerArrayAdapterPartNumber.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinnerArrayAdapterPartNumber.notifyDataSetChanged();
                                    spinnerInstalledPartNumberZAC.setAdapter(spinnerArrayAdapterPartNumber);

                                    Log.e("stringArrayListPartNumber", "" + stringArrayListPartNumber.toString());

                                    for (int j = 0; j < arrayListReturnPartsSpecificSerialNumber.size(); j++) {
                                        Log.e("stringArrayListPartNumber1", arrayListReturnPartsSpecificSerialNumber.get(j).sPart_Number);
                                    }

                                    // In edit mode the card's part number is selected. indexOf
                                    // gives -1 if that part is not among the spare parts listed
                                    // for this serial number.
                                    if (isEditable) {
                                        spinnerInstalledPartNumberZAC.setSelection((stringArrayListPartNumber.indexOf((arrayListReturnPartsSpecificSerialNumber.get(editablePosition).sPart_Number))));
                                    }

                                }

                            }
                        } else {
                            // An empty reply array clears every field, sets the numeric fields to
                            // "0", and removes the part spinner's adapter, so no part can be
                            // chosen.
                            editTextInstalledItemDescription.setText("");
                            editTextInstalledMadeBy.setText("");
                            editTextReturnPartNumber.setText("");
                            editTextReturnItemDescription.setText("");
                            editTextReturnMadeBy.setText("");
                            editTextPartReturnDate.setText("");
                            editTextReturnQty.setText("0");
                            editTextReturnUnitPrice.setText("0");
                            editTextInstalledSystemPrice.setText("0");
                            editTextReturnTotalPrice.setText("0");
                            editTextCommentsOnCondition.setText("");
                            spinnerInstalledPartNumberZAC.setAdapter(null);
                        }

                    } else {
                        Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    //*********************** Api Call get added ***********************//


    public void addUpdateScrapParts() {

        // Posts only the cards still flagged isNew. Those with sUpdate "0" go with an empty
        // scrap_id and those with "1" carry their own scrap_id. Cards loaded from the server are
        // skipped. For example, two server cards and one new card produce a one-element array, and
        // the request is sent even when the array is empty.
        dialog.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        JSONObject jsonObjectScrapParts;

        JSONArray jsonArrayScrapParts = new JSONArray();
        objAddProduct = new JSONObject();

        for (int i = 0; i < arrayListReturnParts.size(); i++) {
            jsonObjectScrapParts = new JSONObject();
            try {

                if (arrayListReturnParts.get(i).isNew && arrayListReturnParts.get(i).sUpdate.equals("0")) {
                    jsonObjectScrapParts.put("is_update", arrayListReturnParts.get(i).sUpdate);
                    jsonObjectScrapParts.put("scrap_id", "");
                    jsonObjectScrapParts.put("serial_number", arrayListReturnParts.get(i).sSerial_Number);
                    jsonObjectScrapParts.put("model_number", arrayListReturnParts.get(i).sModel_Number);
                    jsonObjectScrapParts.put("part_number", arrayListReturnParts.get(i).sPart_Number);
                    jsonObjectScrapParts.put("item_description", arrayListReturnParts.get(i).sInstalled_Item_Description);
                    jsonObjectScrapParts.put("installed_made_by", arrayListReturnParts.get(i).sInstalled_Made_By);
                    jsonObjectScrapParts.put("system_price", arrayListReturnParts.get(i).sInstalled_System_Price);
                    jsonObjectScrapParts.put("return_part_number", arrayListReturnParts.get(i).sReturn_Part_Number);
                    jsonObjectScrapParts.put("return_item_description", arrayListReturnParts.get(i).sReturn_Item_Description);
                    jsonObjectScrapParts.put("return_made_by", arrayListReturnParts.get(i).sReturn_Made_By);
                    jsonObjectScrapParts.put("return_part_date", arrayListReturnParts.get(i).sReturn_Part_Date);
                    // Quantity and prices are sent as strings from String.valueOf, so a quantity
                    // of 3 becomes "3.0" and a price of 12.5 becomes "12.5".
                    jsonObjectScrapParts.put("return_qty", String.valueOf(arrayListReturnParts.get(i).iReturn_Qty));
                    jsonObjectScrapParts.put("return_unit_price", String.valueOf(arrayListReturnParts.get(i).fReturn_Unit_Price));
                    jsonObjectScrapParts.put("return_total_price", String.valueOf(arrayListReturnParts.get(i).fReturn_Total_Price));
                    jsonObjectScrapParts.put("comments_on_condition", arrayListReturnParts.get(i).sComments_On_Condition);
                    jsonArrayScrapParts.put(jsonObjectScrapParts);
                } else {
                    if (arrayListReturnParts.get(i).isNew && arrayListReturnParts.get(i).sUpdate.equals("1")) {
                        jsonObjectScrapParts.put("is_update", arrayListReturnParts.get(i).sUpdate);
                        jsonObjectScrapParts.put("scrap_id", arrayListReturnParts.get(i).sScrapId);
                        jsonObjectScrapParts.put("serial_number", arrayListReturnParts.get(i).sSerial_Number);
                        jsonObjectScrapParts.put("model_number", arrayListReturnParts.get(i).sModel_Number);
                        jsonObjectScrapParts.put("part_number", arrayListReturnParts.get(i).sPart_Number);
                        jsonObjectScrapParts.put("item_description", arrayListReturnParts.get(i).sInstalled_Item_Description);
                        jsonObjectScrapParts.put("installed_made_by", arrayListReturnParts.get(i).sInstalled_Made_By);
                        jsonObjectScrapParts.put("system_price", arrayListReturnParts.get(i).sInstalled_System_Price);
                        jsonObjectScrapParts.put("return_part_number", arrayListReturnParts.get(i).sReturn_Part_Number);
                        jsonObjectScrapParts.put("return_item_description", arrayListReturnParts.get(i).sReturn_Item_Description);
                        jsonObjectScrapParts.put("return_made_by", arrayListReturnParts.get(i).sReturn_Made_By);
                        jsonObjectScrapParts.put("return_part_date", arrayListReturnParts.get(i).sReturn_Part_Date);
                        jsonObjectScrapParts.put("return_qty", String.valueOf(arrayListReturnParts.get(i).iReturn_Qty));
                        jsonObjectScrapParts.put("return_unit_price", String.valueOf(arrayListReturnParts.get(i).fReturn_Unit_Price));
                        jsonObjectScrapParts.put("return_total_price", String.valueOf(arrayListReturnParts.get(i).fReturn_Total_Price));
                        jsonObjectScrapParts.put("comments_on_condition", arrayListReturnParts.get(i).sComments_On_Condition);
                        jsonArrayScrapParts.put(jsonObjectScrapParts);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        try {
            objAddProduct.put("scrapParts", jsonArrayScrapParts);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The work order, product and spare part ids are the values most recently set on screen.
        // They are sent with the technician id and the payload string, each passed through
        // ActBase.encrypt.
        final Call<CommonResponse> addScrapPartsTech = apiInterface.addUpdateScrapPartsTech(ActBase.encrypt(sWorkOrderID),
                ActBase.encrypt(sProductID), ActBase.encrypt(sSparePartID), ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(objAddProduct.toString()));
        Log.d("TAG==", "ScrapPartApiCall: WorkOrderId: " + sWorkOrderID + "ProductId: " + sProductID + "SparePartId: " + sSparePartID + "TechId: " + App.sharePreference.getPref("techId") + "ScrapArray: " + objAddProduct.toString());
        addScrapPartsTech.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String msgResponse = response.body().ZEDResponse.get(0).response.toString();
                        String result = ActBase.decrypt(msgResponse);
                        Log.d("TAG== ", "ScrapPartApiResponse: " + result);
                        JSONObject addScrapPartsTechJson = new JSONObject(result);
                        JSONArray addScrapPartsTechArray = addScrapPartsTechJson.getJSONArray("Add Update Scrap Parts Tech");
                        if (addScrapPartsTechArray != null && addScrapPartsTechArray.length() > 0) {
                            // On success "1", every card is marked not new so that another submit
                            // does not resend it. The list is then reloaded from the server
                            // through asyncGetScrap.
                            if (addScrapPartsTechArray.getJSONObject(0).getString("success") != null && addScrapPartsTechArray.getJSONObject(0).getString("success").equals("1")) {
                                isSubmitted = true;
                                Toast.makeText(ActAddReturnParts.this, addScrapPartsTechArray.getJSONObject(0).getString("message"), Toast.LENGTH_LONG).show();

                                for (int i = 0; i < arrayListReturnParts.size(); i++) {
                                    arrayListReturnParts.get(i).isNew = false;
                                }

                                asyncGetScrap();
                                adapter.notifyDataSetChanged();

                            } else {
                                Toast.makeText(ActAddReturnParts.this, addScrapPartsTechArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                dismissWithTryCatch(dialog);
            }
        });
    }


    //******************ScrapListState**************//

    public void asyncGetScrap() {
        // Reads the work order id from preferences again, then fetches that work order's scrap
        // list. The reply replaces both card lists with server rows, each marked not new and not
        // updated, and a new adapter is attached.
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        try {
            if (arrayListWorkOrderDetails != null) {
                arrayListWorkOrderDetails = App.sharePreference.getArrayListWorkOrderDetails("ArraylistWorkOrderDetails");
                int pos = Integer.parseInt(App.sharePreference.getPref("lastPos"));
                sWorkOrderID = arrayListWorkOrderDetails.get(pos).work_order_id;
            } else {
                Toast.makeText(ActAddReturnParts.this, "No Work Order Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            isSubmitted = true;
            Toast.makeText(ActAddReturnParts.this, "No Work Order Found", Toast.LENGTH_SHORT).show();
        }
        // The work order id and the "techId" preference are each passed through ActBase.encrypt.
        // If the work order lookup above failed, sWorkOrderID keeps its earlier value.
        final Call<CommonResponse> scrapListDetail = apiInterface.getScrapList(ActBase.encrypt(sWorkOrderID), ActBase.encrypt(App.sharePreference.getPref("techId")));
        scrapListDetail.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String msgResponse = response.body().ZEDResponse.get(0).response.toString();
                        String result = ActBase.decrypt(msgResponse);
                        if (result != null && result.length() > 0) {

                            // Any non-empty decrypted reply counts as a saved state, so leaving
                            // the screen after a reload does not warn.
                            isSubmitted = true;

                            JSONObject arrayListProductDetail = new JSONObject(result);
                            if (arrayListProductDetail.length() > 0) {

                                // The card list is replaced by the server's list, so local cards
                                // that were never submitted are dropped at this point.
                                arrayListReturnParts.clear();
                                arrayListReturnPartsSpecificSerialNumber.clear();
                                JSONObject scrapListDetails = arrayListProductDetail.getJSONObject("Scrap List Details");
                                Log.d("TAG==", "Scrap List Details: " + scrapListDetails);
                                // Only success "1" fills the list. Any other value clears both
                                // lists and attaches an empty adapter.
                                if (scrapListDetails.getString("success").equals("1")) {

                                    JSONArray arrayScrapListDetails = scrapListDetails.getJSONArray("scrapDetails");

                                    if (arrayScrapListDetails != null && arrayScrapListDetails.length() > 0) {

                                        for (int index = 0; index < arrayScrapListDetails.length(); index++) {

                                            ReturnParts returnParts = new ReturnParts();
                                            returnParts.sScrapId = arrayScrapListDetails.getJSONObject(index).getString("scrap_id");
                                            returnParts.sWorkOrder_Id = arrayScrapListDetails.getJSONObject(index).getString("work_order_id");
                                            returnParts.sProduct_Id = arrayScrapListDetails.getJSONObject(index).getString("product_id");
                                            returnParts.sSparePartID = arrayScrapListDetails.getJSONObject(index).getString("spare_id");
                                            returnParts.sSerial_Number = arrayScrapListDetails.getJSONObject(index).getString("serial_number");
                                            returnParts.sModel_Number = arrayScrapListDetails.getJSONObject(index).getString("model_number");
                                            returnParts.sPart_Number = arrayScrapListDetails.getJSONObject(index).getString("part_number");
                                            returnParts.sInstalled_Item_Description = arrayScrapListDetails.getJSONObject(index).getString("item_description");
                                            returnParts.sInstalled_Made_By = arrayScrapListDetails.getJSONObject(index).getString("installed_made_by");
                                            returnParts.sInstalled_System_Price = arrayScrapListDetails.getJSONObject(index).getString("system_price");
                                            returnParts.sReturn_Part_Number = arrayScrapListDetails.getJSONObject(index).getString("return_part_number");
                                            returnParts.sReturn_Item_Description = arrayScrapListDetails.getJSONObject(index).getString("return_item_description");
                                            returnParts.sReturn_Made_By = arrayScrapListDetails.getJSONObject(index).getString("return_made_by");
                                            returnParts.sReturn_Part_Date = arrayScrapListDetails.getJSONObject(index).getString("return_part_date");
                                            // The quantity is parsed as an integer, and the unit
                                            // and total prices as floats. A parse failure is
                                            // caught below and leaves the list only partly filled.
                                            returnParts.iReturn_Qty = Integer.parseInt(arrayScrapListDetails.getJSONObject(index).getString("return_qty"));
                                            returnParts.fReturn_Unit_Price = Float.parseFloat(arrayScrapListDetails.getJSONObject(index).getString("return_unit_price"));
                                            returnParts.fReturn_Total_Price = Float.parseFloat(arrayScrapListDetails.getJSONObject(index).getString("return_total_price"));
                                            returnParts.sComments_On_Condition = arrayScrapListDetails.getJSONObject(index).getString("comments_on_condition");

                                            // Server rows start with sUpdate "0" and isNew false,
                                            // so addUpdateScrapParts skips them unless they are
                                            // edited.
                                            returnParts.sUpdate = "0";
                                            returnParts.isNew = false;
                                            arrayListReturnParts.add(returnParts);
                                        }

                                        Log.d("TAG==", "arrayListReturnParts: " + arrayListReturnParts.toString());

                                        if (arrayListReturnParts != null && arrayListReturnParts.size() > 0) {

                                            // After a reload, the current serial number is reset
                                            // to the first serial number passed in the Intent.
                                            sProductSerialNumber = stringArrayListSerialNumber.get(0).toString();

                                            arrayListReturnPartsSpecificSerialNumber.clear();

                                            for (int i = 0; i < arrayListReturnParts.size(); i++) {
                                                Log.d("TAG==", "SerialNumberFromReturnParts: " + arrayListReturnParts.get(i).sSerial_Number);
                                                arrayListReturnPartsSpecificSerialNumber.add(arrayListReturnParts.get(i));
                                            }
                                            if (arrayListReturnPartsSpecificSerialNumber != null && arrayListReturnPartsSpecificSerialNumber.size() > 0) {
                                                adapter = new AddReturnPartsAdapter(ActAddReturnParts.this, arrayListReturnPartsSpecificSerialNumber, ActAddReturnParts.this, ActAddReturnParts.this);
                                                recyclerView.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                            }
                                            Log.d("TAG==", "ArrayListReturnP: " + (arrayListReturnPartsSpecificSerialNumber != null ? arrayListReturnPartsSpecificSerialNumber.toString() : null));
                                        }
                                    } else {
                                        // When success is "1" but the array is empty, the server's
                                        // message is shown and the cleared lists stay empty.
                                        Toast.makeText(ActAddReturnParts.this, scrapListDetails.getString("message"), Toast.LENGTH_SHORT).show();
                                    }

                                } else {

                                    arrayListReturnPartsSpecificSerialNumber.clear();

                                    arrayListReturnParts.clear();
                                    adapter = new AddReturnPartsAdapter(ActAddReturnParts.this, arrayListReturnPartsSpecificSerialNumber, ActAddReturnParts.this, ActAddReturnParts.this);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    //******************ScrapListState**************//


    //******************DeleteScrapPart**************//

    public void asyncDeleteScrap() {
        // Deletes the server record whose id onItemRemove stored in sScrapId. Any success value
        // other than "0" reloads the list, and the server's message is shown in both cases.
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        final Call<CommonResponse> deleteScrapPartCall = apiInterface.deleteScrapPart(ActBase.encrypt(sScrapId));
        Log.d("deleteScrapPartCall: ", "ScrapID: " + sScrapId);
        deleteScrapPartCall.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String msgResponse = response.body().ZEDResponse.get(0).response.toString();
                        String result = ActBase.decrypt(msgResponse);
                        Log.i("DELETE RESPONSE", result);

                        if (result != null && result.length() > 0) {
                            JSONObject jsonObject = new JSONObject(result);
                            // The decrypted reply holds its result in the object "Delete Scrap
                            // Part". A reply without that key throws, and the catch only prints
                            // the error.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("Delete Scrap Part");

                            if (jsonObject1 != null && jsonObject1.length() > 0) {
                                if (jsonObject1.getString("success") != null && jsonObject1.getString("success").equals("0")) {
                                    Toast.makeText(ActAddReturnParts.this, jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    asyncGetScrap();
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(ActAddReturnParts.this, jsonObject1.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActAddReturnParts.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    //******************DeleteScrapPart**************//


    @Override
    public void onBackPressed() {
        if (!isSubmitted) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
            alertDialog.setTitle("Alert!");
            alertDialog.setMessage("Click SUBMIT if you have added or updated any data, otherwise you will lost the data...!")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton("Not Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActAddReturnParts.this.finish();
                        }

                    });
            AlertDialog dialog = alertDialog.create();
            dialog.show();
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(ContextCompat.getColor(this,R.color.red));
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextColor(ContextCompat.getColor(this,R.color.red));
            Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            neutralButton.setTextColor(ContextCompat.getColor(this, R.color.red));
        } else {
            finish();
        }
    }
}
