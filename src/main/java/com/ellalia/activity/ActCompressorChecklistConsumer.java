/*
 * Runs a compressor checklist screen for one work order. Ids from the launching intent drive a
 * fetch whose rows fill two RecyclerViews that scroll in step. A compressor master id above zero
 * starts a second fetch, which rebuilds both adapters with the stored answers and sets the form by
 * the record's status. The second adapter reports option picks and notes through the two listener
 * callbacks, and these replace the activity's selection lists. Submit and update check those lists
 * against every checklist detail and send the form encrypted. After a successful save or update, a
 * dialog offers to send the checklist for approval before ActMain opens.
 */
package com.ellalia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.ConsumerCompressorChecklistFirstAdapter;
import com.ellalia.adapter.ConsumerCompressorChecklistSecondAdapter;
import com.ellalia.interfaces.onItemConsumerNotesTextListner;
import com.ellalia.interfaces.onItemRadioButtonConsumerCheckedListner;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.consumerCompressorChecklist.ConsumerDynamicChecklist;
import com.ellalia.model.consumerCompressorChecklist.DynamicWorkOrderNoteConsumerCheck;
import com.ellalia.model.consumerCompressorChecklist.SelectedConsumerCompressorChecklist;
import com.ellalia.model.consumerCompressorChecklist.SelectedConsumerCompressorNotes;
import com.ellalia.model.consumerCompressorChecklistEdit.ConsumerEditChecklist;
import com.ellalia.model.consumerCompressorChecklistEdit.EditCompressorConsumerCheck;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both adapter listener interfaces because the second adapter is given this activity
 * twice in its constructor, once for option picks and once for notes. Those callbacks are the only
 * way the shown code receives answers from the list rows, and submit, save and update read the
 * lists they hand over.
 */
public class ActCompressorChecklistConsumer extends ActBase2 implements onItemRadioButtonConsumerCheckedListner, onItemConsumerNotesTextListner {
    RecyclerView recyclerViewOne, recyclerViewTwo;
    /**
     * Replaced as a whole by the Gson result of the checklist fetch. Element 0 supplies the header
     * values and the checklistDetails whose master ids submit and update require an answer for.
     * Both adapters are built with this list as it stands at that moment.
     */
    List<DynamicWorkOrderNoteConsumerCheck> dynamicWorkOrderNoteConsumerCheckList = new ArrayList<>();
    /**
     * Empty until the edit fetch succeeds. The adapters built by the first fetch get this empty
     * list. The edit fetch then replaces the field with the loaded list and rebuilds both adapters
     * with it.
     */
    List<EditCompressorConsumerCheck> editCompressorConsumerCheckList = new ArrayList<>();
    /**
     * One spinner serves the signature upload, save and update requests, and each of their
     * callbacks dismisses it on success or failure. It is not cancelable, so the screen stays
     * blocked until a response or failure arrives. The checklist and edit fetches never show it.
     */
    ProgressDialog dialog;
    TextView txtCustomerName, txtArea, txtUnitSerialNumber, txtUnitModel, txtHeading, txtWorkOrderStatus, txtHeadingTitle, txtHeadingTitleDate;
    EditText edtCompressorManufacture, edtCompressorPart, edtCompressor_serial, edtAnalysisOne, edtAnalysisTwo,edtInvoiceIssueNumber, etObservation;
    EditText edtPartOne, edtPartTwo, edtPartThree, edtPartFour, edtDescriptionOne, edtDescriptionTwo, edtDescriptionThree, edtDescriptionFour;

    TextView txtAddSignFilledBy, txtAddSignReviewedBy, txtDateFilledBy, txtDateReviewedBy, txtSubmit, txtUpdate;
    ImageView imgSignFilledBy, imgSignReviewedBy;
    LinearLayout linearSignFilledBy, linearSignReviewedBy;
    /**
     * strProductID keeps its empty default when the intent has no product extra, and that empty
     * string is then encrypted into every request that carries the product.
     */
    String strProductID = "", strPartOne, strPartTwo, strPartThree, strPartFour, strDescriptionOne, strDescriptionTwo, strDescriptionThree, strDescriptionFour;
    String strHeading, str_compressor_status, strCustomerName, strAreaName, strUnitSerialNumber, strUnitModelNumber, strCompressorManufacture, strCompressorPartNumber, strCompressorSerialNumber, strFilledByDate, strInsulationDate, strObservation, strDepartment, strDefaultCodeDescription;
    /**
     * strRadioButtonSelection holds Site, Work Shop or an empty string once the radio listener or
     * the edit fetch sets it, and it is null before either runs. strEncryptedImages stays null
     * until a signature is saved in the pad dialog during this session, because nothing else
     * assigns it.
     */
    String strAnalysisTwo, strRadioButtonSelection, strTechnicianSignature, strReviewerSignature, strCurrentDateandTime, strEncryptedImages;
    String woId = "", product = "";
    /**
     * Both objects live for the whole activity. Each save or update puts its options array or
     * notes array under the same key, which replaces the array from an earlier attempt instead of
     * adding to it.
     */
    JSONObject objDetail = new JSONObject(), objDetailNotes = new JSONObject();
    DatePickerDialog datePickerDialog;
    RadioGroup radio_group_of_status;
    RadioButton radioButton_at_site,radioButton_at_workshop;
    /**
     * strCompressorMasterId comes from the intent and defaults to 0. A value above 0 makes the
     * checklist fetch chain into the edit fetch, and the same value is sent with every update.
     * strSaveCompressorMasterId is parsed from the last successful save or update response, and
     * the approval submission sends it.
     */
    int strCompressorMasterId, strSaveCompressorMasterId;
    /**
     * String form of the selectedTab int extra, so a missing extra is sent to the server as the
     * text 0.
     */
    String strSelectedTab;

    ConsumerCompressorChecklistFirstAdapter consumerCompressorChecklistFirstAdapter;
    ConsumerCompressorChecklistSecondAdapter consumerCompressorChecklistSecondAdapter;

    /**
     * Replaced by each onItemChecked call, not merged with earlier ones. Each entry pairs a
     * checklist master id with the chosen option id.
     */
    List<SelectedConsumerCompressorChecklist> selectedCompressorCheckIdlists = new ArrayList<>();
    /**
     * Replaced by each onNotesTextChangeListner call. Each entry pairs a checklist master id with
     * its note text, and empty notes are removed from it only by the update path.
     */
    List<SelectedConsumerCompressorNotes> selectedCompressorNotes = new ArrayList<>();
    /**
     * Scratch list rebuilt on every submit or update tap from both selection lists, then
     * deduplicated before the completeness check.
     */
    List<String> arrayListMasterIds = new ArrayList<>();
    /**
     * Outcome of the completeness check for the latest tap. Each tap resets it to true after the
     * header fields pass, so a failed earlier tap does not block a later one.
     */
    boolean isAllDataFilled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_compressor_checklist_consumer);

        // Any exception thrown while binding views, wiring handlers or starting the fetch is
        // printed and swallowed here, so the RecyclerView setup below still runs.
        try {
            Initialization();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout managers are set after Initialization has already enqueued the checklist
        // fetch. Retrofit on Android delivers callbacks on the main thread, so the adapters can
        // only be attached after onCreate returns and both managers are in place.
        recyclerViewOne = findViewById(R.id.recycleOne);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewOne.setLayoutManager(layoutManager);

        recyclerViewTwo = findViewById(R.id.recycleTwo);
        final LinearLayoutManager layoutManagerTwo = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewTwo.setLayoutManager(layoutManagerTwo);

        // Keeps both lists scrolled together; each listener is detached while it drives the other list
        final RecyclerView.OnScrollListener[] scrollListeners = new RecyclerView.OnScrollListener[2];

        // The listeners live in an array so that each anonymous class can refer to the other
        // before both exist. Example: a drag of dy 30 on list one calls scrollBy(0, 30) on list
        // two while list two's listener is off, so list two does not send those 30 pixels back to
        // list one.
        scrollListeners[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                recyclerViewTwo.removeOnScrollListener(scrollListeners[1]);
                recyclerViewTwo.scrollBy(dx, dy);
                recyclerViewTwo.addOnScrollListener(scrollListeners[1]);
            }
        };

        scrollListeners[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                recyclerViewOne.removeOnScrollListener(scrollListeners[0]);
                recyclerViewOne.scrollBy(dx, dy);
                recyclerViewOne.addOnScrollListener(scrollListeners[0]);
            }
        };
        // Both listeners start attached. Each callback removes the other list's listener and then
        // adds it back, so the pair is attached again after every scroll event.
        recyclerViewOne.addOnScrollListener(scrollListeners[0]);
        recyclerViewTwo.addOnScrollListener(scrollListeners[1]);
    }

    /**
     * Reads the intent extras, binds every view, and wires the radio group, the signature area and
     * the submit and update handlers. It ends by enqueuing the checklist fetch, which is the only
     * path into the edit fetch.
     */
    public void Initialization() {


        woId = getIntent().getStringExtra("woId");
        product = getIntent().getStringExtra("product");
        if (product != null)
            strProductID = product;

        strSelectedTab = String.valueOf(getIntent().getIntExtra("selectedTab", 0));
        strCompressorMasterId = getIntent().getIntExtra("compressor_master_id", 0);

        Log.d("WorkODConsumer: ", woId);
        Log.d("ProductIDDConsumer: ", strProductID);
        Log.d("SelectedTabConsumer: ", strSelectedTab);
        Log.d("CompressorMasterIdConsumer: ", String.valueOf(strCompressorMasterId));
        // Built once and reused by the upload, save and update requests. With
        // setCancelable(false), a back press cannot close it while a request is in flight.
        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        txtCustomerName = findViewById(R.id.txtCustome_Name2);
        txtArea = findViewById(R.id.txtCustomer_Area2);
        txtUnitSerialNumber = findViewById(R.id.txtUnit_Serial_Number2);
        txtUnitModel = findViewById(R.id.txtUnit_Model2);
        edtCompressorManufacture = findViewById(R.id.etCompressor_manufacturing2);
        edtCompressorPart = findViewById(R.id.etCompressor_part2);
        edtCompressor_serial = findViewById(R.id.edtCompressor_serial);
        txtHeading = findViewById(R.id.txtHeading);
        edtAnalysisOne = findViewById(R.id.etAnalysisOne);
        // Both analysis fields are display-only. Analysis one is filled from the default code
        // description of the checklist or edit fetch, and analysis two from the stored root cause
        // of the edit fetch.
        edtAnalysisOne.setClickable(false);
        edtAnalysisOne.setFocusableInTouchMode(false);
        edtAnalysisOne.setFocusable(false);
        edtAnalysisTwo = findViewById(R.id.etAnalysisTwo);
        edtAnalysisTwo.setFocusable(false);
        edtAnalysisTwo.setFocusableInTouchMode(false);
        edtAnalysisTwo.setClickable(false);
        etObservation = findViewById(R.id.etObservation);
        edtPartOne = findViewById(R.id.edtPartOne);
        edtPartTwo = findViewById(R.id.edtPartTwo);
        edtPartThree = findViewById(R.id.edtPartThree);
        edtPartFour = findViewById(R.id.edtPartFour);
        edtDescriptionOne = findViewById(R.id.edtDiscriptionOne);
        edtDescriptionTwo = findViewById(R.id.edtDiscriptionTwo);
        edtDescriptionThree = findViewById(R.id.edtDiscriptionThree);
        edtDescriptionFour = findViewById(R.id.edtDiscriptionFour);
        linearSignFilledBy = findViewById(R.id.linearSignFilledBy);
        linearSignReviewedBy = findViewById(R.id.linearSignReviewedBy);
        txtAddSignFilledBy = findViewById(R.id.txtAddSignFilledBy);
        txtAddSignReviewedBy = findViewById(R.id.txtAddSignReviewedBy);
        imgSignFilledBy = findViewById(R.id.imgSignFilledBy);
        imgSignReviewedBy = findViewById(R.id.imgSignReviewedBy);
        txtDateFilledBy = findViewById(R.id.txtDateFilledBy);
        txtDateReviewedBy = findViewById(R.id.txtDateReviewedBy);
        txtSubmit = findViewById(R.id.txtSubmit);
        txtUpdate = findViewById(R.id.txtUpdate);
        txtWorkOrderStatus = findViewById(R.id.txtWorkOrderStatus);
        txtHeadingTitle = findViewById(R.id.txtHeadingTitle);
        edtInvoiceIssueNumber = findViewById(R.id.edtInvoiceIssueNumber);

        radio_group_of_status = findViewById(R.id.radio_group_of_status);
        radioButton_at_site = findViewById(R.id.radioRepairAtSite);
        radioButton_at_workshop = findViewById(R.id.radioRepairAtWorkShop);
        // Maps the checked button's position inside the group to the repair location that save and
        // update send: child 0 gives Site and child 1 gives Work Shop. The button's view id plays
        // no part, so reordering the children in the layout would swap the two values.
        radio_group_of_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId of -1, as after the group is cleared, finds no view. indexOfChild
                // then returns -1, neither branch matches, and the stored selection keeps its
                // previous value.
                RadioButton newButton = (RadioButton) findViewById(checkedId);
                int radio_group_of_status = ActCompressorChecklistConsumer.this.radio_group_of_status.indexOfChild(newButton);
                if (radio_group_of_status==0){
                    strRadioButtonSelection = "Site";
                }else if (radio_group_of_status ==1){
                    strRadioButtonSelection = "Work Shop";
                }
            }
        });

        // Tapping the filled-by area opens the signature pad in technician mode. Both fetches and
        // the save path make this area unclickable whenever a technician signature is shown.
        linearSignFilledBy.setOnClickListener(view -> {
            dialogSignature(1);
        });

        // Submit needs every header field from CheckAllFields and an answer, as an option or a
        // note, for each checklist master id of the first loaded record. Only then does it create
        // the checklist on the server through the save request.
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ids from both option selections and notes count toward completeness, so a detail
                // answered only by a note passes. arrayListMasterIds is cleared on each tap, so
                // only the current answers count.
                arrayListMasterIds.clear();
                if (selectedCompressorCheckIdlists != null && selectedCompressorCheckIdlists.size() > 0)
                    for (int i = 0; i < selectedCompressorCheckIdlists.size(); i++) {
                        arrayListMasterIds.add(selectedCompressorCheckIdlists.get(i).getSelectedMasterID());
                    }

                if (selectedCompressorNotes != null && selectedCompressorNotes.size() > 0)
                    for (int i = 0; i < selectedCompressorNotes.size(); i++) {
                        arrayListMasterIds.add(selectedCompressorNotes.get(i).getSelectedMasterID());
                    }
                // The HashSet collapses ids that appear in both lists. Order is lost, which does
                // not matter because the list is only searched with contains.
                Set<String> uniqueSet = new HashSet<>();
                uniqueSet.addAll(arrayListMasterIds);
                arrayListMasterIds.clear();
                arrayListMasterIds.addAll(uniqueSet);
                Log.d("arrayListMasterIdsConsumer", arrayListMasterIds.toString());

                // CheckAllFields shows its own toast and returns false at the first empty header
                // field, so the checklist completeness check runs only once the header is
                // complete.
                if(CheckAllFields()) {
                    isAllDataFilled = true;
                    if (arrayListMasterIds != null && arrayListMasterIds.size() > 0) {
                        // Example: details with master ids 11, 12 and 13, an option picked for 11
                        // and 12 and a note on 13 give the set 11, 12, 13, and the save goes
                        // ahead. Without the note, 13 is missing, so the toast shows and the
                        // handler returns before any request.
                        for (int i = 0; i < dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().size(); i++) {
                            if (!arrayListMasterIds.contains(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(i).getChecklistMasterId())) {
                                isAllDataFilled = false;
                                Toast.makeText(ActCompressorChecklistConsumer.this, "Please enter all fields", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    else
                    {
                        // With no option picks and no notes at all the loop above never runs, so
                        // this branch is what blocks a save on an untouched checklist.
                        isAllDataFilled = false;
                        Toast.makeText(ActCompressorChecklistConsumer.this, "Please enter all fields", Toast.LENGTH_LONG).show();
                    }

                    // Reached only when no detail was missing, because the loop returns at the
                    // first gap.
                    if (isAllDataFilled) {
                        asyncConsumerSaveCompressorCheckList();
                    }
                }
            }
        });

        // Update repeats the submit checks but ends in the update request. On this path a missing
        // detail returns without a toast, and an empty id list skips the detail check and lets the
        // update go ahead.
        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scrolls both lists to their last row 5 ms after the tap. The runnable is posted
                // to the main looper, so it runs only after the rest of this click handler has
                // finished.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        recyclerViewOne.smoothScrollToPosition(consumerCompressorChecklistFirstAdapter.getItemCount() - 1);
                        recyclerViewTwo.smoothScrollToPosition(consumerCompressorChecklistSecondAdapter.getItemCount() - 1);
                    }
                }, 5);

                arrayListMasterIds.clear();
                if (selectedCompressorCheckIdlists != null && selectedCompressorCheckIdlists.size() > 0)
                    for (int i = 0; i < selectedCompressorCheckIdlists.size(); i++) {
                        arrayListMasterIds.add(selectedCompressorCheckIdlists.get(i).getSelectedMasterID());
                    }

                if (selectedCompressorNotes != null && selectedCompressorNotes.size() > 0)
                    for (int i = 0; i < selectedCompressorNotes.size(); i++) {
                        arrayListMasterIds.add(selectedCompressorNotes.get(i).getSelectedMasterID());
                    }

                // Same deduplication as submit, done through the HashSet constructor instead of
                // addAll.
                Set<String> uniqueSet = new HashSet<String>(arrayListMasterIds);
                arrayListMasterIds.clear();
                arrayListMasterIds.addAll(uniqueSet);
                Log.d("arrayListMasterIdsConsumer", arrayListMasterIds.toString());

                if(CheckAllFields()) {
                    isAllDataFilled = true;
                    if (arrayListMasterIds != null && arrayListMasterIds.size() > 0) {
                        for (int i = 0; i < dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().size(); i++) {
                            if (!arrayListMasterIds.contains(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(i).getChecklistMasterId())) {
                                isAllDataFilled = false;
                                return;
                            }
                        }
                    }

                    if (isAllDataFilled) {
                        asyncConsumerUpdateCompressorCheckList();
                    }
                }

            }
        });

        // The fetch starts last, after every handler is wired, so its callback finds every view it
        // fills already bound.
        asyncConsumerDynamicWorkOrderNoteChecklist();

    }

    /**
     * Checks the header inputs in a fixed order and reports only the first missing one as a toast.
     * EditText.length counts characters, so a field holding only spaces passes.
     * getCheckedRadioButtonId is -1 while no repair location is chosen, including after the edit
     * fetch unchecks both buttons for an unknown stored value.
     */
    private boolean CheckAllFields() {

        if (edtCompressorManufacture.length() == 0) {
            Toast.makeText(ActCompressorChecklistConsumer.this, "Please enter Compressor Manufacture", Toast.LENGTH_LONG).show();
            return false;
        }
        if (edtCompressorPart.length() == 0) {
            Toast.makeText(ActCompressorChecklistConsumer.this, "Please enter Compressor Part Number", Toast.LENGTH_LONG).show();
            return false;
        }
        if (edtInvoiceIssueNumber.length() == 0) {
            Toast.makeText(ActCompressorChecklistConsumer.this, "Please enter Invoice / Issue Number", Toast.LENGTH_LONG).show();
            return false;
        }
        if (edtCompressor_serial.length() == 0) {
            Toast.makeText(ActCompressorChecklistConsumer.this, "Please enter Compressor Serial Number", Toast.LENGTH_LONG).show();
            return false;
        }
        if (radio_group_of_status.getCheckedRadioButtonId() == -1) {
            Toast.makeText(ActCompressorChecklistConsumer.this, "Please select Repair At...?", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Returns false without a message when the filled-by image has no drawable. When it has one,
     * the add-signature label is checked next: an empty label gets an error and the method returns
     * false. It returns true only when both checks pass.
     */
    private boolean CheckAllFieldsAndImage() {

        if (imgSignFilledBy.getDrawable() == null) {
            return false;
        } else if (txtAddSignFilledBy.length() == 0) {
            txtAddSignFilledBy.setError("Please enter Filled By Date");
            return false;
        }
        return true;
    }

    /**
     * Opens a date picker that starts on today's date. On confirm it stores the picked day in
     * strInsulationDate as day-month-year without zero padding. Example: day 5 with zero-based
     * month 2 gives 5-3- followed by the year, where the SimpleDateFormat patterns elsewhere would
     * give 05-03-.
     */
    private void DatePickForManufacture() {
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        datePickerDialog = new DatePickerDialog(this, R.style.MyDialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePickerDialog reports months from 0, hence the + 1 before the month
                        // is joined into the string.
                        String sdate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        strInsulationDate = sdate;

                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Shows a full-screen signature pad. The listener below enables Save only while the pad holds
     * a signature. Saving encodes the drawing, updates the filled-by views when method is 1, and
     * uploads the image at once.
     */
    public void dialogSignature(int method) {
        final Dialog dialogSignature = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogSignature.setContentView(R.layout.dialog_signature);
        Button button = dialogSignature.findViewById(R.id.btnCancel);
        Button btnSave = dialogSignature.findViewById(R.id.btnSave);
        SignaturePad mSignaturePad = dialogSignature.findViewById(R.id.signature_pad);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole activity as well as the dialog, so backing out of
                // signing discards every unsaved input on the checklist.
                dialogSignature.dismiss();
                ActCompressorChecklistConsumer.this.finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before encoding, and nothing is stored or uploaded when
                // the pad yields no bitmap.
                dialogSignature.dismiss();
                Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                if (signatureBitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 100 does not change the bytes. The
                    // PNG bytes are Base64 encoded with DEFAULT flags and kept in
                    // strEncryptedImages, which the later save and update requests send again.
                    signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    strEncryptedImages = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    // The pattern gives a two-digit day and month, a four-digit year and 24-hour
                    // time with seconds. It is shown as the filled-by date, and the save request
                    // later replaces strFilledByDate with a date-only value.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    strCurrentDateandTime = sdf.format(new Date());

                    String method_str = "";

                    // Only method 1 maps to a signature type and updates the filled-by image and
                    // date. Any other value leaves method_str empty, and the upload still runs
                    // with it.
                    if (method == 1) {
                        method_str = "TECH";
                        txtAddSignFilledBy.setVisibility(View.GONE);
                        imgSignFilledBy.setVisibility(View.VISIBLE);
                        imgSignFilledBy.setImageBitmap(signatureBitmap);
                        strFilledByDate = strCurrentDateandTime;
                        txtDateFilledBy.setText(strFilledByDate);
                    }

                    // This upload is separate from the checklist save, which sends the same
                    // encoded image again in its own request.
                    asyncUploadSignatures(woId, method_str, strEncryptedImages);
                }
            }
        });

        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                btnSave.setEnabled(true);
            }

            @Override
            public void onClear() {
                btnSave.setEnabled(false);
            }
        });

        dialogSignature.show();
    }

    /**
     * Sends the work order, the signature type and a PNG data URI, each passed through
     * ActBase.encrypt, plus the language preference as stored. The reply is decrypted and read as
     * one JSON object under its key, and that object's message is shown as a toast.
     */
    public void asyncUploadSignatures(String woId, String str_signtype, String strEncryptedImages) {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiInterface.asyncUploadSignatures(
                ActBase.encrypt(woId),
                ActBase.encrypt(str_signtype),
                ActBase.encrypt("data:image/png;base64," + strEncryptedImages),
                App.sharePreference.getPref("language"));

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String objDetail = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(objDetail);
                        // Only the first ZEDResponse entry is read. getJSONObject throws when the
                        // key is absent, and the catch prints the error without a toast, while the
                        // dismiss after the try still runs.
                        JSONObject jsonObjMain = jsonObject.getJSONObject("Update Invoice Signature");
                        if (jsonObjMain != null && jsonObjMain.length() > 0) {
                            Toast.makeText(ActCompressorChecklistConsumer.this, jsonObjMain.getString("message"), Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(ActCompressorChecklistConsumer.this, getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ActCompressorChecklistConsumer.this, getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Dismissed outside the try, so a parse failure does not leave the blocking
                // spinner on screen.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistConsumer.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_LONG).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Fetches the checklist definition for this work order, product and tab, with no spinner. When
     * success is 1 it builds both adapters, fills the header from element 0, shows Submit, and
     * chains the edit fetch if a record id was passed. Any other success value shows the server
     * message in an alert whose OK closes the activity.
     */
    public void asyncConsumerDynamicWorkOrderNoteChecklist() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Log.d("LogDynamicConsumer", woId);
        Log.d("LogDynamicConsumer", strProductID);
        Log.d("LogDynamicConsumer", strSelectedTab);
        Call<CommonResponse> call = apiInterface.asyncConsumerDynamicWorkOrderNoteChecklist(
                ActBase.encrypt(woId),
                ActBase.encrypt(strProductID),
                ActBase.encrypt(strSelectedTab));

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String objDetail = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());

                        Log.d("APIResponseConsumerDynamic:", objDetail.toString());
                        // The success flag is read from the raw JSON first, so Gson maps the whole
                        // decrypted text to the model only for a successful response.
                        if (objDetail != null && objDetail.length() > 0) {
                            JSONObject jsonObjMain = new JSONObject(objDetail);
                            if (jsonObjMain != null && jsonObjMain.length() > 0) {
                                JSONArray jsonArray = jsonObjMain.getJSONArray("Dynamic_Work_Order_Note_Consumer_CheckList");
                                Log.d("APIResponseConsumerDynamic: ", jsonArray.toString());

                                if (jsonArray != null && jsonArray.length() > 0) {
                                    String strSuccess = jsonArray.getJSONObject(0).getString("success");
                                    if (strSuccess.equals("1")) {


                                        ConsumerDynamicChecklist consumerDynamicChecklist = new Gson().fromJson(objDetail, ConsumerDynamicChecklist.class);
                                        dynamicWorkOrderNoteConsumerCheckList = consumerDynamicChecklist.getDynamicWorkOrderNoteConsumerCheckList();

                                        // Both adapters get the same two lists. The second also
                                        // receives this activity as its option and notes listener,
                                        // while the first gets no listener here.
                                        // editCompressorConsumerCheckList is still the empty
                                        // initial list at this point.
                                        consumerCompressorChecklistFirstAdapter = new ConsumerCompressorChecklistFirstAdapter(getApplication(), dynamicWorkOrderNoteConsumerCheckList, editCompressorConsumerCheckList) {
                                        };
                                        recyclerViewOne.setAdapter(consumerCompressorChecklistFirstAdapter);

                                        consumerCompressorChecklistSecondAdapter = new ConsumerCompressorChecklistSecondAdapter(getApplication(), dynamicWorkOrderNoteConsumerCheckList, ActCompressorChecklistConsumer.this, ActCompressorChecklistConsumer.this,editCompressorConsumerCheckList) {
                                        };
                                        recyclerViewTwo.setAdapter(consumerCompressorChecklistSecondAdapter);

                                        // The header values are kept in fields because save and
                                        // update send them back. Only element 0 is read, so an
                                        // empty result list throws here and ends in the catch
                                        // below.
                                        strCustomerName = dynamicWorkOrderNoteConsumerCheckList.get(0).getCustomerName();
                                        strAreaName = dynamicWorkOrderNoteConsumerCheckList.get(0).getAreaName();
                                        strUnitSerialNumber = dynamicWorkOrderNoteConsumerCheckList.get(0).getUnitSerialNumber();
                                        strUnitModelNumber = dynamicWorkOrderNoteConsumerCheckList.get(0).getUnitModel();
                                        strDepartment = dynamicWorkOrderNoteConsumerCheckList.get(0).getDepartment();
                                        strDefaultCodeDescription = dynamicWorkOrderNoteConsumerCheckList.get(0).getDefaultCodeDescription();
                                        txtHeadingTitle.setText(dynamicWorkOrderNoteConsumerCheckList.get(0).getProductType());

                                        // A stored technician signature is any non-empty string.
                                        // Glide loads it into the image, the signature area is
                                        // locked, and the filled-by date shows today's date rather
                                        // than the signing date.
                                        if (!dynamicWorkOrderNoteConsumerCheckList.get(0).getTechSignature().equals("")) {
                                            Glide.with(ActCompressorChecklistConsumer.this).load(dynamicWorkOrderNoteConsumerCheckList.get(0).getTechSignature()).into(imgSignFilledBy);
                                            imgSignFilledBy.setVisibility(View.VISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.GONE);
                                            linearSignFilledBy.setClickable(false);
                                            strFilledByDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                                            txtDateFilledBy.setText(strFilledByDate);
                                        } else {
                                            imgSignFilledBy.setVisibility(View.INVISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.VISIBLE);
                                            linearSignFilledBy.setClickable(true);
                                        }
                                        txtCustomerName.setText(strCustomerName);
                                        txtArea.setText(strAreaName);
                                        txtUnitSerialNumber.setText(strUnitSerialNumber);
                                        txtUnitModel.setText(strUnitModelNumber);

                                        strHeading = "Compressor Checklist - " + strDepartment;

                                        txtHeading.setText(strHeading);
                                        edtAnalysisOne.setText(strDefaultCodeDescription);

                                        // New records show Submit and hide Update. The edit fetch
                                        // may later hide Submit, or show Update instead, depending
                                        // on the stored status.
                                        txtSubmit.setVisibility(View.VISIBLE);
                                        txtUpdate.setVisibility(View.INVISIBLE);

                                        // Only a positive id chains into the edit fetch. Starting
                                        // it from here means it runs after
                                        // dynamicWorkOrderNoteConsumerCheckList is loaded, which
                                        // matters because the rebuilt adapters need both lists.
                                        if (strCompressorMasterId > 0) {

                                            asyncConsumerEditChecklistEdit();

                                        }

                                    } else {
                                        // Not cancelable, so the user has to press OK, which
                                        // dismisses the alert and closes the activity. The button
                                        // color is set after show because getButton returns null
                                        // until the dialog is shown.
                                        AlertDialog builder = new AlertDialog.Builder(ActCompressorChecklistConsumer.this, R.style.CustomAlertDialogTheme).setTitle("Alert!").setMessage(jsonArray.getJSONObject(0).getString("message")).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                ActCompressorChecklistConsumer.this.finish();

                                            }
                                        }).create();
                                        builder.show();
                                        builder.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ActCompressorChecklistConsumer.this, R.color.red));
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    // A missing key, a failed decrypt or a parse error ends here with nothing
                    // shown to the user, and the screen stays without adapters.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistConsumer.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the stored checklist for strCompressorMasterId, rebuilds both adapters with it and
     * fills the form from element 0. The status then picks the mode. Approved and waiting lock the
     * header and hide both buttons. Rejected locks the header and shows Update. Any other status
     * is treated as a draft, dated today, left editable and given Update.
     */
    public void asyncConsumerEditChecklistEdit() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Log.d("LogEditConsumer", strCompressorMasterId + "");
        Log.d("LogEditConsumer", strSelectedTab);
        Log.d("LogEditConsumer", woId);
        Log.d("LogEditConsumer", strProductID);

        Call<CommonResponse> call = apiInterface.asyncConsumerEditChecklistEdit(
                ActBase.encrypt(String.valueOf(strCompressorMasterId)),
                ActBase.encrypt(strSelectedTab),
                ActBase.encrypt(woId),
                ActBase.encrypt(strProductID));

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String objDetail = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        Log.d("APIResponseConsumerEdit: ", objDetail.toString());
                        JSONObject jsonObject = new JSONObject(objDetail);
                        JSONArray jsonArray = jsonObject.getJSONArray("edit_Compressor_Consumer_CheckList");
                        Log.d("TAG_Edit_Consumer_Compressor: ", jsonArray.toString());
                        if (jsonArray != null && jsonArray.length() > 0) {
                            String success = jsonArray.getJSONObject(0).getString("success");

                            // success must be exactly the text 1. Any other value, including an
                            // empty one, leaves the screen as the checklist fetch set it, with
                            // Submit visible.
                            if (success != null && success.length() > 0) {
                                if (success.equals("1")) {

                                    ConsumerEditChecklist consumerEditChecklist = new Gson().fromJson(objDetail, ConsumerEditChecklist.class);
                                    editCompressorConsumerCheckList = consumerEditChecklist.getEditCompressorConsumerCheckList();

                                    Log.d("editCompressorConsumerCheckList", editCompressorConsumerCheckList.toString());
                                    Log.d("dynamicWorkOrderNoteConsumerCheckList", dynamicWorkOrderNoteConsumerCheckList.toString());


                                    // Fresh adapters replace the first ones so both lists get the
                                    // loaded edit data. The scroll listeners belong to the
                                    // RecyclerViews, not to the adapters, so they stay attached.
                                    consumerCompressorChecklistFirstAdapter = new ConsumerCompressorChecklistFirstAdapter(getApplication(), dynamicWorkOrderNoteConsumerCheckList, editCompressorConsumerCheckList) {
                                    };
                                    recyclerViewOne.setAdapter(consumerCompressorChecklistFirstAdapter);

                                    consumerCompressorChecklistSecondAdapter = new ConsumerCompressorChecklistSecondAdapter(getApplication(), dynamicWorkOrderNoteConsumerCheckList, ActCompressorChecklistConsumer.this, ActCompressorChecklistConsumer.this,editCompressorConsumerCheckList) {
                                    };
                                    recyclerViewTwo.setAdapter(consumerCompressorChecklistSecondAdapter);

                                    // The status comparisons are exact and case-sensitive. A null
                                    // status throws into the catch after the adapters have already
                                    // been replaced, so the lists show edit data while the header
                                    // keeps what the first fetch set.
                                    str_compressor_status = editCompressorConsumerCheckList.get(0).getCompressorStatus();
                                    if (str_compressor_status.equals("approved")) {
                                        txtHeading.setText("Compressor Checklist - " + editCompressorConsumerCheckList.get(0).getDepartment());
                                        txtCustomerName.setText(editCompressorConsumerCheckList.get(0).getCustomerName());
                                        txtArea.setText(editCompressorConsumerCheckList.get(0).getAreaName());
                                        txtUnitSerialNumber.setText(editCompressorConsumerCheckList.get(0).getUnitSerialNumber());
                                        txtUnitModel.setText(editCompressorConsumerCheckList.get(0).getUnitModel());
                                        txtDateFilledBy.setText(editCompressorConsumerCheckList.get(0).getTechDate());
                                        txtDateReviewedBy.setText(editCompressorConsumerCheckList.get(0).getReviewerDate());
                                        edtCompressorPart.setText(editCompressorConsumerCheckList.get(0).getPartNumber());
                                        edtAnalysisOne.setText(editCompressorConsumerCheckList.get(0).getDefaultCodeDescription());
                                        edtAnalysisTwo.setText(editCompressorConsumerCheckList.get(0).getRootCause());
                                        edtCompressor_serial.setText(editCompressorConsumerCheckList.get(0).getCompressorSerial());
                                        edtCompressorManufacture.setText(editCompressorConsumerCheckList.get(0).getCompressorManufacture());
                                        txtWorkOrderStatus.setText("Approved");
                                        // strAnalysisTwo mirrors the root cause. The loaded header
                                        // texts go only to the views: strCustomerName, strAreaName
                                        // and the other header fields keep the values from the
                                        // checklist fetch, and those are what save and update
                                        // send.
                                        strAnalysisTwo = editCompressorConsumerCheckList.get(0).getRootCause();

                                        edtInvoiceIssueNumber.setText(editCompressorConsumerCheckList.get(0).getInvoiceIssueNumber());
                                        // The stored repair location must equal Site or Work Shop
                                        // exactly. Any other value unchecks both buttons and
                                        // clears the selection, so CheckAllFields rejects submit
                                        // and update until the user picks one.
                                        if (editCompressorConsumerCheckList.get(0).getRepairAt().equals("Site")) {
                                            radioButton_at_site.setChecked(true);
                                            strRadioButtonSelection = "Site";
                                        } else if ((editCompressorConsumerCheckList.get(0).getRepairAt().equals("Work Shop"))) {
                                            radioButton_at_workshop.setChecked(true);
                                            strRadioButtonSelection ="Work Shop";
                                        } else {
                                            radioButton_at_site.setChecked(false);
                                            radioButton_at_workshop.setChecked(false);
                                            strRadioButtonSelection ="";
                                        }

                                        etObservation.setText(editCompressorConsumerCheckList.get(0).getTechnicianDescription());

                                        strPartOne = editCompressorConsumerCheckList.get(0).getOtherPartOne();
                                        edtPartOne.setText(strPartOne);
                                        strPartTwo = editCompressorConsumerCheckList.get(0).getOtherPartTwo();
                                        edtPartTwo.setText(strPartTwo);
                                        strPartThree = editCompressorConsumerCheckList.get(0).getOtherPartThree();
                                        edtPartThree.setText(strPartThree);
                                        strPartFour = editCompressorConsumerCheckList.get(0).getOtherPartFour();
                                        edtPartFour.setText(strPartFour);
                                        strDescriptionOne = editCompressorConsumerCheckList.get(0).getOtherDescriptionOne();
                                        edtDescriptionOne.setText(strDescriptionOne);
                                        strDescriptionTwo = editCompressorConsumerCheckList.get(0).getOtherDescriptionTwo();
                                        edtDescriptionTwo.setText(strDescriptionTwo);
                                        strDescriptionThree = editCompressorConsumerCheckList.get(0).getOtherDescriptionThree();
                                        edtDescriptionThree.setText(strDescriptionThree);
                                        strDescriptionFour = editCompressorConsumerCheckList.get(0).getOtherDescriptionFour();
                                        edtDescriptionFour.setText(strDescriptionFour);

                                        // The reviewer signature is loaded and the reviewer area
                                        // locked in every status branch, whatever
                                        // getReviewerSignature returns.
                                        Glide.with(ActCompressorChecklistConsumer.this).load(editCompressorConsumerCheckList.get(0).getReviewerSignature()).into(imgSignReviewedBy);
                                        imgSignReviewedBy.setVisibility(View.VISIBLE);
                                        txtAddSignReviewedBy.setVisibility(View.GONE);
                                        linearSignReviewedBy.setClickable(false);

                                        // In this branch a missing technician signature is
                                        // detected only as null, while the checklist fetch tests
                                        // for an empty string. An empty string therefore counts as
                                        // present here, and the signature area is locked.
                                        if (editCompressorConsumerCheckList.get(0).getTechSignature() != null) {
                                            Glide.with(ActCompressorChecklistConsumer.this).load(editCompressorConsumerCheckList.get(0).getTechSignature()).into(imgSignFilledBy);
                                            imgSignFilledBy.setVisibility(View.VISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.GONE);
                                            linearSignFilledBy.setClickable(false);
                                        } else {
                                            imgSignFilledBy.setVisibility(View.INVISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.VISIBLE);
                                            linearSignFilledBy.setClickable(true);
                                        }

                                        // read-only once submitted
                                        txtDateFilledBy.setFocusable(false);
                                        txtDateReviewedBy.setFocusable(false);
                                        edtCompressorPart.setFocusable(false);
                                        edtAnalysisOne.setFocusable(false);
                                        edtAnalysisTwo.setFocusable(false);
                                        edtCompressor_serial.setFocusable(false);
                                        edtCompressorManufacture.setFocusable(false);
                                        txtDateFilledBy.setClickable(false);
                                        txtDateReviewedBy.setClickable(false);
                                        edtCompressorPart.setClickable(false);
                                        edtAnalysisOne.setClickable(false);
                                        edtAnalysisTwo.setClickable(false);
                                        edtCompressor_serial.setClickable(false);
                                        edtCompressorManufacture.setClickable(false);


                                        // The lock covers only the dates, part number, analysis,
                                        // serial and manufacturer views. With both buttons hidden,
                                        // no request can be sent from an approved record.
                                        txtSubmit.setVisibility(View.INVISIBLE);
                                        txtUpdate.setVisibility(View.INVISIBLE);
                                    } else if (str_compressor_status.equals("waiting")) {
                                        txtHeading.setText("Compressor Checklist - " + editCompressorConsumerCheckList.get(0).getDepartment());
                                        txtCustomerName.setText(editCompressorConsumerCheckList.get(0).getCustomerName());
                                        txtArea.setText(editCompressorConsumerCheckList.get(0).getAreaName());
                                        txtUnitSerialNumber.setText(editCompressorConsumerCheckList.get(0).getUnitSerialNumber());
                                        txtUnitModel.setText(editCompressorConsumerCheckList.get(0).getUnitModel());
                                        txtDateFilledBy.setText(editCompressorConsumerCheckList.get(0).getTechDate());
                                        txtDateReviewedBy.setText(editCompressorConsumerCheckList.get(0).getReviewerDate());
                                        edtCompressorPart.setText(editCompressorConsumerCheckList.get(0).getPartNumber());
                                        edtAnalysisOne.setText(editCompressorConsumerCheckList.get(0).getDefaultCodeDescription());
                                        edtAnalysisTwo.setText(editCompressorConsumerCheckList.get(0).getRootCause());
                                        edtCompressor_serial.setText(editCompressorConsumerCheckList.get(0).getCompressorSerial());
                                        edtCompressorManufacture.setText(editCompressorConsumerCheckList.get(0).getCompressorManufacture());
                                        txtWorkOrderStatus.setText("Waiting for Approval");
                                        strAnalysisTwo = editCompressorConsumerCheckList.get(0).getRootCause();

                                        edtInvoiceIssueNumber.setText(editCompressorConsumerCheckList.get(0).getInvoiceIssueNumber());
                                        if (editCompressorConsumerCheckList.get(0).getRepairAt().equals("Site")) {
                                            radioButton_at_site.setChecked(true);
                                            strRadioButtonSelection = "Site";
                                        } else if (editCompressorConsumerCheckList.get(0).getRepairAt().equals("Work Shop")) {
                                            radioButton_at_workshop.setChecked(true);
                                            strRadioButtonSelection = "Work Shop";

                                        } else {
                                            radioButton_at_site.setChecked(false);
                                            radioButton_at_workshop.setChecked(false);
                                            strRadioButtonSelection = "";
                                        }

                                        etObservation.setText(editCompressorConsumerCheckList.get(0).getTechnicianDescription());

                                        strPartOne = editCompressorConsumerCheckList.get(0).getOtherPartOne();
                                        edtPartOne.setText(strPartOne);
                                        strPartTwo = editCompressorConsumerCheckList.get(0).getOtherPartTwo();
                                        edtPartTwo.setText(strPartTwo);
                                        strPartThree = editCompressorConsumerCheckList.get(0).getOtherPartThree();
                                        edtPartThree.setText(strPartThree);
                                        strPartFour = editCompressorConsumerCheckList.get(0).getOtherPartFour();
                                        edtPartFour.setText(strPartFour);
                                        strDescriptionOne = editCompressorConsumerCheckList.get(0).getOtherDescriptionOne();
                                        edtDescriptionOne.setText(strDescriptionOne);
                                        strDescriptionTwo = editCompressorConsumerCheckList.get(0).getOtherDescriptionTwo();
                                        edtDescriptionTwo.setText(strDescriptionTwo);
                                        strDescriptionThree = editCompressorConsumerCheckList.get(0).getOtherDescriptionThree();
                                        edtDescriptionThree.setText(strDescriptionThree);
                                        strDescriptionFour = editCompressorConsumerCheckList.get(0).getOtherDescriptionFour();
                                        edtDescriptionFour.setText(strDescriptionFour);

                                        Glide.with(ActCompressorChecklistConsumer.this).load(editCompressorConsumerCheckList.get(0).getReviewerSignature()).into(imgSignReviewedBy);
                                        imgSignReviewedBy.setVisibility(View.VISIBLE);
                                        txtAddSignReviewedBy.setVisibility(View.GONE);
                                        linearSignReviewedBy.setClickable(false);

                                        if (editCompressorConsumerCheckList.get(0).getTechSignature() != null) {
                                            Glide.with(ActCompressorChecklistConsumer.this).load(editCompressorConsumerCheckList.get(0).getTechSignature()).into(imgSignFilledBy);
                                            imgSignFilledBy.setVisibility(View.VISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.GONE);
                                            linearSignFilledBy.setClickable(false);
                                        } else {
                                            imgSignFilledBy.setVisibility(View.INVISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.VISIBLE);
                                            linearSignFilledBy.setClickable(true);
                                        }

                                        // read-only while awaiting approval
                                        txtDateFilledBy.setFocusable(false);
                                        txtDateReviewedBy.setFocusable(false);
                                        edtCompressorPart.setFocusable(false);
                                        edtAnalysisOne.setFocusable(false);
                                        edtAnalysisTwo.setFocusable(false);
                                        edtCompressor_serial.setFocusable(false);
                                        edtCompressorManufacture.setFocusable(false);
                                        txtDateFilledBy.setClickable(false);
                                        txtDateReviewedBy.setClickable(false);
                                        edtCompressorPart.setClickable(false);
                                        edtAnalysisOne.setClickable(false);
                                        edtAnalysisTwo.setClickable(false);
                                        edtCompressor_serial.setClickable(false);
                                        edtCompressorManufacture.setClickable(false);

                                        txtSubmit.setVisibility(View.INVISIBLE);
                                        txtUpdate.setVisibility(View.INVISIBLE);
                                    } else if (str_compressor_status.equals("rejected")) {
                                        txtHeading.setText("Compressor Checklist - " + editCompressorConsumerCheckList.get(0).getDepartment());
                                        txtCustomerName.setText(editCompressorConsumerCheckList.get(0).getCustomerName());
                                        txtArea.setText(editCompressorConsumerCheckList.get(0).getAreaName());
                                        txtUnitSerialNumber.setText(editCompressorConsumerCheckList.get(0).getUnitSerialNumber());
                                        txtUnitModel.setText(editCompressorConsumerCheckList.get(0).getUnitModel());
                                        txtDateFilledBy.setText(editCompressorConsumerCheckList.get(0).getTechDate());
                                        txtDateReviewedBy.setText(editCompressorConsumerCheckList.get(0).getReviewerDate());
                                        edtCompressorPart.setText(editCompressorConsumerCheckList.get(0).getPartNumber());
                                        edtAnalysisOne.setText(editCompressorConsumerCheckList.get(0).getDefaultCodeDescription());
                                        edtAnalysisTwo.setText(editCompressorConsumerCheckList.get(0).getRootCause());
                                        edtCompressor_serial.setText(editCompressorConsumerCheckList.get(0).getCompressorSerial());
                                        edtCompressorManufacture.setText(editCompressorConsumerCheckList.get(0).getCompressorManufacture());
                                        txtWorkOrderStatus.setText("Rejected");
                                        strAnalysisTwo = editCompressorConsumerCheckList.get(0).getRootCause();

                                        edtInvoiceIssueNumber.setText(editCompressorConsumerCheckList.get(0).getInvoiceIssueNumber());
                                        if (editCompressorConsumerCheckList.get(0).getRepairAt().equals("Site")) {
                                            radioButton_at_site.setChecked(true);
                                            strRadioButtonSelection = "Site";
                                        } else if (editCompressorConsumerCheckList.get(0).getRepairAt().equals("Work Shop")) {
                                            radioButton_at_workshop.setChecked(true);
                                            strRadioButtonSelection = "Work Shop";

                                        } else {
                                            radioButton_at_site.setChecked(false);
                                            radioButton_at_workshop.setChecked(false);
                                            strRadioButtonSelection = "";
                                        }

                                        etObservation.setText(editCompressorConsumerCheckList.get(0).getTechnicianDescription());

                                        strPartOne = editCompressorConsumerCheckList.get(0).getOtherPartOne();
                                        edtPartOne.setText(strPartOne);
                                        strPartTwo = editCompressorConsumerCheckList.get(0).getOtherPartTwo();
                                        edtPartTwo.setText(strPartTwo);
                                        strPartThree = editCompressorConsumerCheckList.get(0).getOtherPartThree();
                                        edtPartThree.setText(strPartThree);
                                        strPartFour = editCompressorConsumerCheckList.get(0).getOtherPartFour();
                                        edtPartFour.setText(strPartFour);
                                        strDescriptionOne = editCompressorConsumerCheckList.get(0).getOtherDescriptionOne();
                                        edtDescriptionOne.setText(strDescriptionOne);
                                        strDescriptionTwo = editCompressorConsumerCheckList.get(0).getOtherDescriptionTwo();
                                        edtDescriptionTwo.setText(strDescriptionTwo);
                                        strDescriptionThree = editCompressorConsumerCheckList.get(0).getOtherDescriptionThree();
                                        edtDescriptionThree.setText(strDescriptionThree);
                                        strDescriptionFour = editCompressorConsumerCheckList.get(0).getOtherDescriptionFour();
                                        edtDescriptionFour.setText(strDescriptionFour);

                                        Glide.with(ActCompressorChecklistConsumer.this).load(editCompressorConsumerCheckList.get(0).getReviewerSignature()).into(imgSignReviewedBy);
                                        imgSignReviewedBy.setVisibility(View.VISIBLE);
                                        txtAddSignReviewedBy.setVisibility(View.GONE);
                                        linearSignReviewedBy.setClickable(false);

                                        if (editCompressorConsumerCheckList.get(0).getTechSignature() != null) {
                                            Glide.with(ActCompressorChecklistConsumer.this).load(editCompressorConsumerCheckList.get(0).getTechSignature()).into(imgSignFilledBy);
                                            imgSignFilledBy.setVisibility(View.VISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.GONE);
                                            linearSignFilledBy.setClickable(false);
                                        } else {
                                            imgSignFilledBy.setVisibility(View.INVISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.VISIBLE);
                                            linearSignFilledBy.setClickable(true);
                                        }

                                        // header fields stay read-only; checklist can still be updated
                                        txtDateFilledBy.setFocusable(false);
                                        txtDateReviewedBy.setFocusable(false);
                                        edtCompressorPart.setFocusable(false);
                                        edtAnalysisOne.setFocusable(false);
                                        edtAnalysisTwo.setFocusable(false);
                                        edtCompressor_serial.setFocusable(false);
                                        edtCompressorManufacture.setFocusable(false);
                                        txtDateFilledBy.setClickable(false);
                                        txtDateReviewedBy.setClickable(false);
                                        edtCompressorPart.setClickable(false);
                                        edtAnalysisOne.setClickable(false);
                                        edtAnalysisTwo.setClickable(false);
                                        edtCompressor_serial.setClickable(false);
                                        edtCompressorManufacture.setClickable(false);

                                        txtSubmit.setVisibility(View.INVISIBLE);
                                        // Update rather than Submit, so this record goes through
                                        // the update request carrying strCompressorMasterId
                                        // instead of creating a new record.
                                        txtUpdate.setVisibility(View.VISIBLE);
                                    } else {

                                        // Any status other than approved, waiting or rejected
                                        // lands here and is treated as a draft. The header inputs
                                        // stay editable, and the filled-by date is reset to today
                                        // instead of being taken from the stored tech date.
                                        txtHeading.setText("Compressor Checklist - " + editCompressorConsumerCheckList.get(0).getDepartment());
                                        txtCustomerName.setText(editCompressorConsumerCheckList.get(0).getCustomerName());
                                        txtArea.setText(editCompressorConsumerCheckList.get(0).getAreaName());
                                        txtUnitSerialNumber.setText(editCompressorConsumerCheckList.get(0).getUnitSerialNumber());
                                        txtUnitModel.setText(editCompressorConsumerCheckList.get(0).getUnitModel());
                                        // Update reads this text back as the filled-by date, so a
                                        // draft sent through update carries the date on which it
                                        // was loaded.
                                        strFilledByDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                                        txtDateFilledBy.setText(strFilledByDate);
                                        txtDateReviewedBy.setText(editCompressorConsumerCheckList.get(0).getReviewerDate());
                                        txtWorkOrderStatus.setText("Draft");
                                        edtCompressorPart.setText(editCompressorConsumerCheckList.get(0).getPartNumber());
                                        edtAnalysisOne.setText(editCompressorConsumerCheckList.get(0).getDefaultCodeDescription());
                                        edtAnalysisTwo.setText(editCompressorConsumerCheckList.get(0).getRootCause());
                                        edtCompressor_serial.setText(editCompressorConsumerCheckList.get(0).getCompressorSerial());
                                        edtCompressorManufacture.setText(editCompressorConsumerCheckList.get(0).getCompressorManufacture());

                                        edtAnalysisTwo.setFocusable(false);
                                        edtAnalysisTwo.setClickable(false);

                                        edtInvoiceIssueNumber.setText(editCompressorConsumerCheckList.get(0).getInvoiceIssueNumber());
                                        if (editCompressorConsumerCheckList.get(0).getRepairAt().equals("Site")) {
                                            radioButton_at_site.setChecked(true);
                                            strRadioButtonSelection = "Site";
                                        } else if (editCompressorConsumerCheckList.get(0).getRepairAt().equals("Work Shop")) {
                                            radioButton_at_workshop.setChecked(true);
                                            strRadioButtonSelection = "Work Shop";

                                        } else {
                                            radioButton_at_site.setChecked(false);
                                            radioButton_at_workshop.setChecked(false);
                                            strRadioButtonSelection = "";
                                        }

                                        etObservation.setText(editCompressorConsumerCheckList.get(0).getTechnicianDescription());
                                        strPartOne = editCompressorConsumerCheckList.get(0).getOtherPartOne();
                                        edtPartOne.setText(strPartOne);
                                        strPartTwo = editCompressorConsumerCheckList.get(0).getOtherPartTwo();
                                        edtPartTwo.setText(strPartTwo);
                                        strPartThree = editCompressorConsumerCheckList.get(0).getOtherPartThree();
                                        edtPartThree.setText(strPartThree);
                                        strPartFour = editCompressorConsumerCheckList.get(0).getOtherPartFour();
                                        edtPartFour.setText(strPartFour);
                                        strDescriptionOne = editCompressorConsumerCheckList.get(0).getOtherDescriptionOne();
                                        edtDescriptionOne.setText(strDescriptionOne);
                                        strDescriptionTwo = editCompressorConsumerCheckList.get(0).getOtherDescriptionTwo();
                                        edtDescriptionTwo.setText(strDescriptionTwo);
                                        strDescriptionThree = editCompressorConsumerCheckList.get(0).getOtherDescriptionThree();
                                        edtDescriptionThree.setText(strDescriptionThree);
                                        strDescriptionFour = editCompressorConsumerCheckList.get(0).getOtherDescriptionFour();
                                        edtDescriptionFour.setText(strDescriptionFour);

                                        Glide.with(ActCompressorChecklistConsumer.this).load(editCompressorConsumerCheckList.get(0).getReviewerSignature()).into(imgSignReviewedBy);
                                        imgSignReviewedBy.setVisibility(View.VISIBLE);
                                        txtAddSignReviewedBy.setVisibility(View.GONE);
                                        linearSignReviewedBy.setClickable(false);

                                        if (editCompressorConsumerCheckList.get(0).getTechSignature() != null) {
                                            Glide.with(ActCompressorChecklistConsumer.this).load(editCompressorConsumerCheckList.get(0).getTechSignature()).into(imgSignFilledBy);
                                            imgSignFilledBy.setVisibility(View.VISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.GONE);
                                            linearSignFilledBy.setClickable(false);
                                        } else {
                                            imgSignFilledBy.setVisibility(View.INVISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.VISIBLE);
                                            linearSignFilledBy.setClickable(true);
                                        }

                                        txtSubmit.setVisibility(View.INVISIBLE);
                                        txtUpdate.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            Log.d("strchecklistname:  ", "strchecklistname");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistConsumer.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to change the status of the saved checklist identified by strMasterId,
     * sending the work order, product and tab with it. The Yes button starts it just before the
     * activity finishes, so its toast appears after the screen has closed, and no spinner covers
     * it.
     */
    public void asyn_Consumer_Dynamic_Status_Submission_Compressor_CheckList(int strMasterId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiInterface.asyn_Consumer_Dynamic_Status_Submission_Compressor_CheckList(
                ActBase.encrypt(woId),
                ActBase.encrypt(strProductID),
                ActBase.encrypt(strSelectedTab),
                ActBase.encrypt(String.valueOf(strMasterId)));
        Log.d("LOGStatus_Submission_Consumer: ", String.valueOf(strMasterId));
        Log.d("LOGStatus_Submission_Consumer: ", strSelectedTab);
        Log.d("LOGStatus_Submission_Consumer: ", woId);
        Log.d("LOGStatus_Submission_Consumer: ", strProductID);

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String objDetail = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        Log.d("APIResponseStatusSubmissionConsumer: ", objDetail.toString());

                        JSONObject jsonObject = new JSONObject(objDetail);
                        JSONArray jsonArray = jsonObject.getJSONArray("Status_Submission_Compressor_Consumer_CheckList");
                        Log.d("TAGStatus_Submission_Compressor_CheckList_Consumer: ", jsonArray.toString());
                        if (jsonArray != null && jsonArray.length() > 0) {
                            String success = jsonArray.getJSONObject(0).getString("success");
                            // Success and failure both just toast the server message, and nothing
                            // else on this screen changes.
                            if (success != null && success.length() > 0 && success.equals("1")) {
                                Toast.makeText(ActCompressorChecklistConsumer.this, jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ActCompressorChecklistConsumer.this, jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Log.d("strchecklistname:  ", "strchecklistname");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistConsumer.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the inputs into fields, stamps today's date and refreshes the signature area. It then
     * builds the options and notes arrays from the lists the adapter supplied and posts everything
     * encrypted as a new record. The header values sent come from the checklist fetch, not from
     * the text views.
     */
    private void asyncConsumerSaveCompressorCheckList() {
        strCompressorManufacture = edtCompressorManufacture.getText().toString();
        strCompressorPartNumber = edtCompressorPart.getText().toString();
        strCompressorSerialNumber = edtCompressor_serial.getText().toString();
        strObservation = etObservation.getText().toString();

        strPartOne = edtPartOne.getText().toString();
        strPartTwo = edtPartTwo.getText().toString();
        strPartThree = edtPartThree.getText().toString();
        strPartFour = edtPartFour.getText().toString();
        strDescriptionOne = edtDescriptionOne.getText().toString();
        strDescriptionTwo = edtDescriptionTwo.getText().toString();
        strDescriptionThree = edtDescriptionThree.getText().toString();
        strDescriptionFour = edtDescriptionFour.getText().toString();
        // Date-only stamp with a two-digit day and month and a four-digit year. It replaces the
        // timestamp the signature dialog stored.
        strFilledByDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        // strEncryptedImages is set only by a signature drawn in this session. Without one or a
        // stored signature, the add-signature prompt is shown again.
        if (strEncryptedImages == null && dynamicWorkOrderNoteConsumerCheckList.get(0).getTechSignature().equals("")) {
            imgSignFilledBy.setVisibility(View.INVISIBLE);
            txtAddSignFilledBy.setVisibility(View.VISIBLE);
            linearSignFilledBy.setClickable(true);
        } else {
            // With no signature drawn this session but one stored, the stored one is loaded again.
            // With one drawn, the image already holds it from the dialog, and only visibility and
            // clickability are set.
            if (strEncryptedImages == null)
                Glide.with(ActCompressorChecklistConsumer.this).load(dynamicWorkOrderNoteConsumerCheckList.get(0).getTechSignature()).into(imgSignFilledBy);
            imgSignFilledBy.setVisibility(View.VISIBLE);
            txtAddSignFilledBy.setVisibility(View.GONE);
            linearSignFilledBy.setClickable(false);
        }

        // Each selection becomes an object with checklist_master_id and selected_option_id. A
        // JSONException drops only that entry and the loop goes on.
        JSONArray jArryOptions = new JSONArray();
        for (int i = 0; i < selectedCompressorCheckIdlists.size(); i++) {
            try {

                JSONObject object = new JSONObject();

                object.put("checklist_master_id", selectedCompressorCheckIdlists.get(i).getSelectedMasterID());
                object.put("selected_option_id", selectedCompressorCheckIdlists.get(i).getSelectedOptionID());
                jArryOptions.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every note entry is sent here, including empty ones. Only the update path removes empty
        // notes before building its array.
        JSONArray jArryNotes = new JSONArray();

        for (int i = 0; i < selectedCompressorNotes.size(); i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("checklist_master_id", selectedCompressorNotes.get(i).getSelectedMasterID());

                object.put("note_value", selectedCompressorNotes.get(i).getStrNotes());
                jArryNotes.put(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The spinner appears before the payload is assembled and stays until the callback
        // dismisses it.
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);


            try {
                // put replaces any array left by an earlier attempt in this activity, so each
                // request sends only the current selections. Both objects are turned into JSON
                // text before encryption.
                objDetail.put("options", jArryOptions);
                Log.d("DetailsArrayConsumer:", objDetail.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        try {
            objDetailNotes.put("notes", jArryNotes);
            Log.d("DetailsArrayNotesConsumer:", objDetailNotes.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The argument order must match the ApiInterface method exactly. Every argument is a
        // String, so swapping two of them would still compile. The technician id is read from
        // shared preferences at call time.
        Call<CommonResponse> call = apiInterface.asyncConsumerSaveCompressorCheckList(
                ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(woId),
                ActBase.encrypt(strProductID),
                ActBase.encrypt(strSelectedTab),
                ActBase.encrypt(strCustomerName),
                ActBase.encrypt(strAreaName),
                ActBase.encrypt(strUnitSerialNumber),
                ActBase.encrypt(strUnitModelNumber),
                ActBase.encrypt(strCompressorPartNumber),
                ActBase.encrypt(strDefaultCodeDescription),
                ActBase.encrypt(strDepartment),
                ActBase.encrypt(strCompressorManufacture),
                ActBase.encrypt(strCompressorSerialNumber),
                ActBase.encrypt(strFilledByDate),
                ActBase.encrypt("data:image/png;base64," + strEncryptedImages),
                ActBase.encrypt(edtInvoiceIssueNumber.getText().toString()),
                ActBase.encrypt(strRadioButtonSelection),
                ActBase.encrypt(strObservation),
                ActBase.encrypt(strPartOne),
                ActBase.encrypt(strPartTwo),
                ActBase.encrypt(strPartThree),
                ActBase.encrypt(strPartFour),
                ActBase.encrypt(strDescriptionOne),
                ActBase.encrypt(strDescriptionTwo),
                ActBase.encrypt(strDescriptionThree),
                ActBase.encrypt(strDescriptionFour),
                ActBase.encrypt(objDetail.toString()),
                ActBase.encrypt(objDetailNotes.toString()));

        Log.d("LOGCreateConsumer:", "Tech ID: " + App.sharePreference.getPref("techId"));
        Log.d("LOGCreateConsumer: ", woId);
        Log.d("LOGCreateConsumer: ", strProductID);
        Log.d("LOGCreateConsumer: ", strSelectedTab);
        Log.d("LOGCreateConsumer: ", strCustomerName);
        Log.d("LOGCreateConsumer: ", strAreaName);
        Log.d("LOGCreateConsumer: ", strUnitSerialNumber);
        Log.d("LOGCreateConsumer: ", strUnitModelNumber);
        Log.d("LOGCreateConsumer: ", strCompressorPartNumber);
        Log.d("LOGCreateConsumer: ", strDefaultCodeDescription);
        Log.d("LOGCreateConsumer: ", strDepartment);
        Log.d("LOGCreateConsumer: ", strCompressorManufacture);
        Log.d("LOGCreateConsumer: ", "data:image/png;base64," + strEncryptedImages);
        Log.d("LOGCreateConsumer: ", edtInvoiceIssueNumber.getText().toString());
        Log.d("LOGCreateConsumer: ", strRadioButtonSelection);
        Log.d("LOGCreateConsumer: ", strPartOne);
        Log.d("LOGCreateConsumer: ", strPartTwo);
        Log.d("LOGCreateConsumer: ", strPartThree);
        Log.d("LOGCreateConsumer: ", strPartFour);
        Log.d("LOGCreateConsumer: ", strDescriptionOne);
        Log.d("LOGCreateConsumer: ", strDescriptionTwo);
        Log.d("LOGCreateConsumer: ", strDescriptionThree);
        Log.d("LOGCreateConsumer: ", strDescriptionFour);
        Log.d("LOGCreateConsumer:", objDetail.toString());
        Log.d("LOGCreateConsumer:", objDetailNotes.toString());

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // This local objDetail is the decrypted response text and hides the field
                        // of the same name, which still holds the options payload.
                        String objDetail = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(objDetail);
                        JSONObject jsonObjMain = jsonObject.getJSONObject("save_Compressor_Consumer_CheckList");
                        Log.d("save_Compressor_Consumer_CheckList:-", jsonObjMain.toString());
                        // getString throws when success is missing. The catch absorbs that, and
                        // the spinner is still dismissed below.
                        String success = jsonObjMain.getString("success");

                        if (success != null && success.length() > 0 && success.equals("1")) {
                            // getString turns a numeric compressor_master_id into text, so either
                            // form parses. A value that is not an integer throws into the catch,
                            // and the dialog is not shown.
                            strSaveCompressorMasterId = Integer.parseInt(jsonObjMain.getString("compressor_master_id"));
                            // The dialog ignores back presses. Yes submits the new id for
                            // approval, and both buttons open ActMain and finish this screen.
                            AlertDialog builder = new AlertDialog.Builder(ActCompressorChecklistConsumer.this, R.style.CustomAlertDialogTheme).setTitle("Alert!").setMessage("Compressor Checklist Saved Successfully.\nDo you want to submit the compressor check list to the reviewer for the approval ?\n").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    asyn_Consumer_Dynamic_Status_Submission_Compressor_CheckList(strSaveCompressorMasterId);
                                    dialog.dismiss();
                                    Intent intent = new Intent(ActCompressorChecklistConsumer.this, ActMain.class);
                                    startActivity(intent);
                                    ActCompressorChecklistConsumer.this.finish();
                                }
                            }).setNeutralButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ActCompressorChecklistConsumer.this, ActMain.class);
                                    startActivity(intent);
                                    ActCompressorChecklistConsumer.this.finish();
                                }
                            }).create();
                            builder.show();
                            builder.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ActCompressorChecklistConsumer.this, R.color.red));
                            builder.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(ActCompressorChecklistConsumer.this, R.color.red));

                        } else {
                            Toast.makeText(ActCompressorChecklistConsumer.this, jsonObjMain.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(ActCompressorChecklistConsumer.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistConsumer.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Sends the same payload as save plus strCompressorMasterId, to the update endpoint. The
     * filled-by date is read from its text view, so a draft sends the date it was loaded on and a
     * rejected record sends its stored tech date.
     */
    private void asyncConsumerUpdateCompressorCheckList() {

        strCompressorManufacture = edtCompressorManufacture.getText().toString();
        strCompressorPartNumber = edtCompressorPart.getText().toString();
        strCompressorSerialNumber = edtCompressor_serial.getText().toString();
        strFilledByDate = txtDateFilledBy.getText().toString();
        strObservation = etObservation.getText().toString();

        strPartOne = edtPartOne.getText().toString();
        strPartTwo = edtPartTwo.getText().toString();
        strPartThree = edtPartThree.getText().toString();
        strPartFour = edtPartFour.getText().toString();
        strDescriptionOne = edtDescriptionOne.getText().toString();
        strDescriptionTwo = edtDescriptionTwo.getText().toString();
        strDescriptionThree = edtDescriptionThree.getText().toString();
        strDescriptionFour = edtDescriptionFour.getText().toString();


        // Empty notes are dropped from the update. getStrNotes must not return null here, because
        // length() is called on it.
        for (int i = 0; i < selectedCompressorNotes.size(); i++) {
            if (selectedCompressorNotes.get(i).getStrNotes().length() == 0) {
                // selectedCompressorNotes is the list object passed to onNotesTextChangeListner,
                // so the removal acts on that same object. Example: for notes a, empty, b, the
                // empty note at index 1 is removed, i drops to 0, and the loop resumes at index 1,
                // now b, so no entry is skipped.
                selectedCompressorNotes.remove(i);
                i--;
            }

        }
        // Options are sent as picked, with no filtering.
        JSONArray jArryOptions = new JSONArray();

        for (int i = 0; i < selectedCompressorCheckIdlists.size(); i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("checklist_master_id", selectedCompressorCheckIdlists.get(i).getSelectedMasterID());
                object.put("selected_option_id", selectedCompressorCheckIdlists.get(i).getSelectedOptionID());
                jArryOptions.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray jArryNotes = new JSONArray();
        for (int i = 0; i < selectedCompressorNotes.size(); i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("checklist_master_id", selectedCompressorNotes.get(i).getSelectedMasterID());
                object.put("note_value", selectedCompressorNotes.get(i).getStrNotes());
                jArryNotes.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

            try {
                objDetail.put("options", jArryOptions);
                Log.d("DetailsArrayConsumer:", objDetail.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        try {
            objDetailNotes.put("notes", jArryNotes);
            Log.d("DetailsArrayNotesConsumer:", objDetailNotes.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The last argument names the stored record to update. It is the id from the intent, not
        // strSaveCompressorMasterId.
        Call<CommonResponse> call = apiInterface.asyncConsumerUpdateCompressorCheckList(
                ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(woId),
                ActBase.encrypt(strProductID),
                ActBase.encrypt(strSelectedTab),
                ActBase.encrypt(strCustomerName),
                ActBase.encrypt(strAreaName),
                ActBase.encrypt(strUnitSerialNumber),
                ActBase.encrypt(strUnitModelNumber),
                ActBase.encrypt(strCompressorPartNumber),
                ActBase.encrypt(strDefaultCodeDescription),
                ActBase.encrypt(strDepartment),
                ActBase.encrypt(strCompressorManufacture),
                ActBase.encrypt(strCompressorSerialNumber),
                ActBase.encrypt(strFilledByDate),
                ActBase.encrypt("data:image/png;base64," + strEncryptedImages),
                ActBase.encrypt(edtInvoiceIssueNumber.getText().toString()),
                ActBase.encrypt(strRadioButtonSelection),
                ActBase.encrypt(strObservation),
                ActBase.encrypt(strPartOne),
                ActBase.encrypt(strPartTwo),
                ActBase.encrypt(strPartThree),
                ActBase.encrypt(strPartFour),
                ActBase.encrypt(strDescriptionOne),
                ActBase.encrypt(strDescriptionTwo),
                ActBase.encrypt(strDescriptionThree),
                ActBase.encrypt(strDescriptionFour),
                ActBase.encrypt(objDetail.toString()),
                ActBase.encrypt(objDetailNotes.toString()),
                ActBase.encrypt(String.valueOf(strCompressorMasterId)));

        Log.d("LOGUpdateConsumer: ",String.valueOf(strCompressorMasterId));
        Log.d("LOGUpdateConsumer:", "Tech ID: " + App.sharePreference.getPref("techId"));
        Log.d("LOGUpdateConsumer: ", woId);
        Log.d("LOGUpdateConsumer: ", strProductID);
        Log.d("LOGUpdateConsumer: ", strSelectedTab);
        Log.d("LOGUpdateConsumer: ", strCustomerName);
        Log.d("LOGUpdateConsumer: ", strAreaName);
        Log.d("LOGUpdateConsumer: ", strUnitSerialNumber);
        Log.d("LOGUpdateConsumer: ", strUnitModelNumber);
        Log.d("LOGUpdateConsumer: ", strCompressorPartNumber);
        Log.d("LOGUpdateConsumer: ", strDefaultCodeDescription);
        Log.d("LOGUpdateConsumer: ", strDepartment);
        Log.d("LOGUpdateConsumer: ", strCompressorManufacture);
        Log.d("LOGUpdateConsumer: ", "data:image/png;base64," + strEncryptedImages);
        Log.d("LOGUpdateConsumer: ", edtInvoiceIssueNumber.getText().toString());
        Log.d("LOGUpdateConsumer: ", strRadioButtonSelection);
        Log.d("LOGUpdateConsumer: ", strPartOne);
        Log.d("LOGUpdateConsumer: ", strPartTwo);
        Log.d("LOGUpdateConsumer: ", strPartThree);
        Log.d("LOGUpdateConsumer: ", strPartFour);
        Log.d("LOGUpdateConsumer: ", strDescriptionOne);
        Log.d("LOGUpdateConsumer: ", strDescriptionTwo);
        Log.d("LOGUpdateConsumer: ", strDescriptionThree);
        Log.d("LOGUpdateConsumer: ", strDescriptionFour);
        Log.d("LOGUpdateConsumer:", objDetail.toString());
        Log.d("LOGUpdateConsumer:", objDetailNotes.toString());

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // Reads update_Compressor_Consumer_CheckList instead of the save key.
                        // Otherwise the handling matches the save callback.
                        String objDetail = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(objDetail);
                        JSONObject jsonObjMain = jsonObject.getJSONObject("update_Compressor_Consumer_CheckList");
                        Log.d("update_Compressor_Consumer_CheckList:-", jsonObjMain.toString());
                        String success = jsonObjMain.getString("success");

                        if (success != null && success.length() > 0 && success.equals("1")) {
                            // The id returned by update, not the intent id, is what Yes submits
                            // for approval.
                            strSaveCompressorMasterId = Integer.parseInt(jsonObjMain.getString("compressor_master_id"));
                            AlertDialog builder = new AlertDialog.Builder(ActCompressorChecklistConsumer.this, R.style.CustomAlertDialogTheme).setTitle("Alert!").setMessage("Compressor Checklist Updated Successfully.\nDo you want to submit the compressor check list to the reviewer for the approval ?\n").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    asyn_Consumer_Dynamic_Status_Submission_Compressor_CheckList(strSaveCompressorMasterId);
                                    dialog.dismiss();
                                    Intent intent = new Intent(ActCompressorChecklistConsumer.this, ActMain.class);
                                    startActivity(intent);
                                    ActCompressorChecklistConsumer.this.finish();
                                }
                            }).setNeutralButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ActCompressorChecklistConsumer.this, ActMain.class);
                                    startActivity(intent);
                                    ActCompressorChecklistConsumer.this.finish();
                                }
                            }).create();
                            builder.show();
                            builder.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ActCompressorChecklistConsumer.this, R.color.red));
                            builder.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(ActCompressorChecklistConsumer.this, R.color.red));

                        } else {
                            Toast.makeText(ActCompressorChecklistConsumer.this, jsonObjMain.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(ActCompressorChecklistConsumer.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistConsumer.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Keeps the reference it is handed, without copying, so later changes to that list object are
     * seen by update and save. The empty-note removal in update changes this same object.
     */
    @Override
    public void onNotesTextChangeListner(List<SelectedConsumerCompressorNotes> listNoted) {
        this.selectedCompressorNotes = listNoted;
        Log.d("selectedNotesConsumer",selectedCompressorNotes.toString());
    }

    /**
     * Keeps the reference it is handed, as the notes callback does. Submit, update and save read
     * whatever list the most recent call supplied.
     */
    @Override
    public void onItemChecked(List<SelectedConsumerCompressorChecklist> listCheckedIds) {
        this.selectedCompressorCheckIdlists = listCheckedIds;
        Log.d("selectedCompressorCheckIdlistsConsumer",selectedCompressorCheckIdlists.toString());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
