/*
 * Shows a compressor checklist for one work order and product tab, lets a technician answer it and
 * sign it, and sends it to the server as a new or updated record. On start it reads the work
 * order, product, tab and compressor master id from the launching Intent and fetches the checklist
 * template. When the master id is above zero, it then fetches the saved answers and sets the
 * screen up according to their status. Two side-by-side lists, kept scrolling in step, show the
 * template rows, and onItemChecked and onNotesTextChangeListner replace the option and note
 * selections held here. Submit and Update check the header inputs and require every template row
 * to be answered before the save or update request is sent; a successful save then offers to send
 * the checklist on for approval. Every request argument passes through ActBase.encrypt, and every
 * reply is read by decrypting the first ZEDResponse entry and parsing it as JSON.
 */
package com.ellalia.activity;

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
import com.ellalia.adapter.AppliedCompressorChecklistFirstAdapter;
import com.ellalia.adapter.AppliedCompressorChecklistSecondAdapter;
import com.ellalia.interfaces.onItemNotesTextListner;
import com.ellalia.interfaces.onItemRadioButtonCheckedListner;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.appliedCompressorChecklist.CompressorChecklist;
import com.ellalia.model.appliedCompressorChecklist.DynamicWorkOrderNoteCheck;
import com.ellalia.model.appliedCompressorChecklist.SelectedCompressorChecklist;
import com.ellalia.model.appliedCompressorChecklist.SelectedCompressorNotes;
import com.ellalia.model.appliedCompressorChecklistEdit.CompressorChecklistEdit;
import com.ellalia.model.appliedCompressorChecklistEdit.EditCompressorCheck;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all screen state in fields: the views, the template and saved-answer lists from the
 * server, the current selections, and the strings that feed the save and update requests. The
 * header strings are filled by the template load and reused unchanged by both requests.
 */
public class ActCompressorChecklistApplied extends ActBase2 implements onItemRadioButtonCheckedListner, onItemNotesTextListner {

    /**
     * recyclerViewOne gets the first adapter and recyclerViewTwo the second; both are built over
     * the same template list and are replaced together whenever new data arrives.
     */
    RecyclerView recyclerViewOne, recyclerViewTwo;
    TextView txtHeading,txtCustomerName, txtArea, txtUnitSerialNumber, txtUnitModel, txtInsulationDate,
            txtAddSignFilledBy, txtAddSignReviewedBy, txtDateFilledBy, txtDateReviewedBy, txtSubmit, txtUpdate,txtWorkOrderStatus;
    EditText edtCompressor_serial, edtCompressorManufacture,edtAnalysisOne,edtAnalysisTwo, edtCompressorPart;
    ImageView imgSignFilledBy,imgSignReviewedBy;
    LinearLayout linearSignFilledBy,linearSignReviewedBy;
    AppliedCompressorChecklistFirstAdapter compressorChecklistFirstAdapter;
    AppliedCompressorChecklistSecondAdapter compressorChecklistSecondAdapter;
    ProgressDialog dialog;
    /**
     * strEncryptedImages stays null until a signature is saved in the pad dialog, and then holds
     * the Base64 text of that PNG, which create and update both send after the
     * data:image/png;base64, prefix. strInsulationDate is set only by the date picker, and
     * strFilledByDate is rewritten by several steps, so whichever step wrote it last decides what
     * is sent.
     */
    String strCustomerName, strAreaName, strUnitSerialNumber,strHeading, strAnalysisTwo, str_compressor_status, strDepartment,strUnitModelNumber, strFilledByDate,
            strReviewerSignature, strInsulationDate, strTechnicianSignature, strEncryptedImages, strCurrentDateandTime, strSelectedTab,
            strCompressorPartNumber, strDefaultCodeDescription, strCompressorManufacture, strCompressorSerialNumber;
    /**
     * strCompressorMasterId comes from the Intent (0 when absent), selects edit mode when above
     * zero, and is the id sent by the update request. strSaveCompressorMasterId is parsed from a
     * save or update reply and is the id handed to the approval-submission request.
     */
    int strSaveCompressorMasterId,strCompressorMasterId;
    /**
     * Starts as an empty string so that the logging and encryption below receive text even when
     * the Intent carries no product extra.
     */
    String strProductID = "";
    String woId = "";
    String product = "";
    String strOptionSetOneSelected,strOptionSetTwoSelected;
    DatePickerDialog datePickerDialog;
    /**
     * Replaced wholesale by the template load. Element 0 supplies the header values and the
     * template signature, and through getChecklistDetails it gives the rows that must all be
     * answered before saving.
     */
    List<DynamicWorkOrderNoteCheck> checklistDetailArrayList = new ArrayList<>();
    /**
     * Empty until the saved-answer load succeeds, so the adapters built by the template load
     * receive an empty list; the list is then replaced and handed to fresh adapters.
     */
    List<EditCompressorCheck> editCompressorCheckList = new ArrayList<>();

    /**
     * Reused across requests. Each save or update calls put on the same key, and put replaces the
     * earlier array rather than adding to it, so a second tap sends only the current selections.
     */
    JSONObject objDetail = new JSONObject();
    JSONObject objDetailNotes = new JSONObject();
    /**
     * Both lists are replaced by reference in the listener callbacks at the end of the class, not
     * copied. They start empty, so the submit checks see no answers until a row reports one.
     */
    List<SelectedCompressorChecklist> selectedCompressorCheckIdlists = new ArrayList<>();
    List<SelectedCompressorNotes> selectedCompressorNotes = new ArrayList<>();
    /**
     * Scratch list, rebuilt on every Submit or Update tap from both selection lists and then
     * reduced to distinct ids for the completeness check.
     */
    List<String> arrayListMasterIds = new ArrayList<>();

    /**
     * Reset to true at the start of each tap that passes the header check, and cleared as soon as
     * a required row is found unanswered; the request goes out only while it is still true.
     */
    boolean isAllDataFilled=true;

    /**
     * Sets the layout, runs Initialization, then sets up the two lists and ties their scrolling
     * together.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_compressor_checklist_applied);
        // Initialization runs before the list views are looked up. Its template request is only
        // enqueued, and Retrofit delivers the reply later on the main thread, after onCreate has
        // returned and recyclerViewOne and recyclerViewTwo have been set. If Initialization
        // throws, the trace is printed and the screen still opens.
        try {
            Initialization();
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerViewOne = findViewById(R.id.recycleOne);
        // Both lists are vertical and not reversed, so equal dx and dy values move them by the
        // same amount in the same direction.
        LinearLayoutManager layoutManagerOne = new LinearLayoutManager(ActCompressorChecklistApplied.this, LinearLayoutManager.VERTICAL, false);
        recyclerViewOne.setLayoutManager(layoutManagerOne);

        recyclerViewTwo = findViewById(R.id.recycleTwo);
        LinearLayoutManager layoutManagerTwo = new LinearLayoutManager(ActCompressorChecklistApplied.this, LinearLayoutManager.VERTICAL, false);
        recyclerViewTwo.setLayoutManager(layoutManagerTwo);

        // Keep both lists scrolled together; each listener detaches the other while mirroring the scroll
        RecyclerView.OnScrollListener[] scrollListeners = new RecyclerView.OnScrollListener[2];
        // An array holds the two listeners because each anonymous class must refer to the other,
        // which does not exist yet when the first one is written. The array reference is
        // effectively final, and both slots are filled before either listener is attached.
        scrollListeners[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Without this detach, scrollBy on the second list would fire that list's own
                // listener, which would scroll the first list again and bounce back and forth. The
                // listener is added back at once, so the user's own scrolling of the second list
                // is still mirrored.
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

        // Attached only after both slots are filled, so neither callback can meet a null listener.
        recyclerViewOne.addOnScrollListener(scrollListeners[0]);
        recyclerViewTwo.addOnScrollListener(scrollListeners[1]);
    }

    /**
     * Reads the launch extras, looks up the views, wires the click handlers, and ends by
     * requesting the checklist template. The Submit and Update handlers read
     * checklistDetailArrayList, which only that request fills.
     */
    public void Initialization() {

        woId = getIntent().getStringExtra("woId");
        product = getIntent().getStringExtra("product");
        // A null product extra leaves strProductID at its empty default; woId gets no such
        // default.
        if (product != null) {
            strProductID = product;
        }
        // The tab index arrives as an int and is kept as text because every request sends it as an
        // encrypted string; a missing extra becomes "0".
        strSelectedTab = String.valueOf(getIntent().getIntExtra("selectedTab", 0));
         // Becomes 0 when the extra is absent. In that case no saved checklist is loaded and the
         // screen starts as a new entry.
         strCompressorMasterId = getIntent().getIntExtra("compressor_master_id", 0);

        Log.d("WorkOD: ", woId);
        Log.d("ProductIDD: ", strProductID);
        Log.d("SelectedTab: ", strSelectedTab);
        Log.d("CompressorMasterId: ", String.valueOf(strCompressorMasterId));

        // One spinner dialog, which the user cannot cancel, is shared by the signature upload and
        // the save and update requests; each of these dismisses it in both the reply and the
        // failure callback. The template and saved-answer loads do not show it.
        dialog = new ProgressDialog(ActCompressorChecklistApplied.this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        txtCustomerName = findViewById(R.id.txtCustome_Name2);
        txtArea = findViewById(R.id.txtCustomer_Area2);
        txtUnitSerialNumber = findViewById(R.id.txtUnit_Serial_Number2);
        txtUnitModel = findViewById(R.id.txtUnit_Model2);
        edtCompressorManufacture = findViewById(R.id.etCompressor_manufacturing2);
        edtCompressorPart = findViewById(R.id.etCompressor_part2);
        txtInsulationDate = findViewById(R.id.txtInsulation_date2);
        edtCompressor_serial = findViewById(R.id.edtCompressor_serial);
        txtHeading=findViewById(R.id.txtHeading);

        // Both analysis boxes are display-only. The first is filled from the template's default
        // code description and the second from the saved root cause, and neither box is read back
        // into a request.
        edtAnalysisOne = findViewById(R.id.etAnalysisOne);
        edtAnalysisOne.setClickable(false);
        edtAnalysisOne.setFocusableInTouchMode(false);
        edtAnalysisOne.setFocusable(false);
        edtAnalysisTwo = findViewById(R.id.etAnalysisTwo);
        edtAnalysisTwo.setFocusable(false);
        edtAnalysisTwo.setFocusableInTouchMode(false);
        edtAnalysisTwo.setClickable(false);
        linearSignFilledBy = findViewById(R.id.linearSignFilledBy);
        linearSignReviewedBy =findViewById(R.id.linearSignReviewedBy);
        txtAddSignFilledBy = findViewById(R.id.txtAddSignFilledBy);
        txtAddSignReviewedBy = findViewById(R.id.txtAddSignReviewedBy);
        imgSignFilledBy = findViewById(R.id.imgSignFilledBy);
        imgSignReviewedBy = findViewById(R.id.imgSignReviewedBy);
        txtDateFilledBy = findViewById(R.id.txtDateFilledBy);
        txtDateReviewedBy = findViewById(R.id.txtDateReviewedBy);
        txtSubmit = findViewById(R.id.txtSubmit);
        txtUpdate = findViewById(R.id.txtUpdate);
        txtWorkOrderStatus=findViewById(R.id.txtWorkOrderStatus);

        // Only the filled-by area opens the pad, with position 1. The reviewed-by area gets no
        // click handler here; it is only filled with a loaded signature.
        linearSignFilledBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSignature(1);
            }
        });

        // Submit sends a new checklist, but only after the header inputs pass CheckAllFields and
        // every template row has an answer.
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the master id of every answered row from both the option picks and the
                // notes, since either kind counts as an answer.
                arrayListMasterIds.clear();
                if (selectedCompressorCheckIdlists != null && selectedCompressorCheckIdlists.size() > 0) {
                    for (int i = 0; i < selectedCompressorCheckIdlists.size(); i++) {
                        arrayListMasterIds.add(selectedCompressorCheckIdlists.get(i).getSelectedMasterID());
                    }
                }
                if (selectedCompressorNotes != null && selectedCompressorNotes.size() > 0) {
                    for (int i = 0; i < selectedCompressorNotes.size(); i++) {
                        arrayListMasterIds.add(selectedCompressorNotes.get(i).getSelectedMasterID());
                    }
                }
                // The HashSet drops repeats: option ids [3, 5] plus note ids [5] give two distinct
                // ids. The order is lost, which does not matter because the check below only uses
                // contains.
                HashSet<String> HashSet=new HashSet<>();
                HashSet.addAll(arrayListMasterIds);
                arrayListMasterIds.clear();
                arrayListMasterIds.addAll(HashSet);

              Log.d("arrayListMasterIds",arrayListMasterIds.toString());
                // The header inputs are checked first and show their own message; the row check
                // runs only when they all pass.
                if (CheckAllFields()) {
                    isAllDataFilled=true;
                    if (arrayListMasterIds!=null && arrayListMasterIds.size()>0) {
                        // Every row of the first template entry must have its master id among the
                        // collected ids, and the first unanswered row shows a message and returns
                        // at once. For example, rows 3, 5 and 7 with collected ids 3 and 5 stop at
                        // row 7.
                        for (int i=0;i<checklistDetailArrayList.get(0).getChecklistDetails().size();i++){
                            if (!arrayListMasterIds.contains(checklistDetailArrayList.get(0).getChecklistDetails().get(i).getChecklistMasterId())){
                                isAllDataFilled=false;
                                Toast.makeText(ActCompressorChecklistApplied.this, "Please enter all fields", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    else{
                        // No row was answered at all, so the message is shown and the flag stays
                        // false, which keeps the request from being sent.
                        isAllDataFilled=false;
                        Toast.makeText(ActCompressorChecklistApplied.this, "Please enter all fields", Toast.LENGTH_LONG).show();
                    }
                    if (isAllDataFilled){
                        asyncCreateChecklist();
                    }
                }
            }
        });

        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls both lists to their last rows 5 ms later, before and whatever the result
                // of the validation, using the item counts of the adapters current at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewOne.smoothScrollToPosition(compressorChecklistFirstAdapter.getItemCount() - 1);
                        recyclerViewTwo.smoothScrollToPosition(compressorChecklistSecondAdapter.getItemCount() - 1);
                    }
                }, 5);


                // Collects and de-duplicates the answered master ids exactly as the Submit handler
                // does.
                arrayListMasterIds.clear();
                if (selectedCompressorCheckIdlists != null && selectedCompressorCheckIdlists.size() > 0) {
                    for (int i = 0; i < selectedCompressorCheckIdlists.size(); i++) {
                        arrayListMasterIds.add(selectedCompressorCheckIdlists.get(i).getSelectedMasterID());
                    }
                }
                if (selectedCompressorNotes != null && selectedCompressorNotes.size() > 0) {
                    for (int i = 0; i < selectedCompressorNotes.size(); i++) {
                        arrayListMasterIds.add(selectedCompressorNotes.get(i).getSelectedMasterID());
                    }
                }
                HashSet<String> HashSet=new HashSet<>();
                HashSet.addAll(arrayListMasterIds);
                arrayListMasterIds.clear();
                arrayListMasterIds.addAll(HashSet);

                Log.d("arrayListMasterIds",arrayListMasterIds.toString());
                // Update needs the same four header inputs as Submit before any row is checked.
                if (CheckAllFields()) {
                    isAllDataFilled=true;
                    if (arrayListMasterIds!=null && arrayListMasterIds.size()>0) {
                        for (int i=0;i<checklistDetailArrayList.get(0).getChecklistDetails().size();i++){
                            // A row missing from the collected ids ends the tap without sending
                            // the update.
                            if (!arrayListMasterIds.contains(checklistDetailArrayList.get(0).getChecklistDetails().get(i).getChecklistMasterId())){
                                isAllDataFilled=false;
                                return;
                            }
                        }
                    }
                    if (isAllDataFilled){
                        asyncUpdateChecklist();
                    }
                }
            }
        });

        txtInsulationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first and the picker opens 100 ms later, after the
                // keyboard has been told to close.
                App.hideSoftKeyboard(ActCompressorChecklistApplied.this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DatePickForManufacture();
                    }
                }, 100);
            }
        });

        // Called last, so every view that the reply handler writes to has already been looked up.
        asyncDynamicWorkOrderNoteChecklist();
    }

    /**
     * Checks the four header inputs in a fixed order and stops at the first empty one with its own
     * message, so each tap shows at most one prompt. length counts the characters shown, so text
     * made only of spaces passes.
     */
    private boolean CheckAllFields() {
        if (edtCompressorManufacture.length() == 0) {
            Toast.makeText(this, "Please enter Compressor Manufacture", Toast.LENGTH_LONG).show();
            return false;
        }
        if (edtCompressorPart.length() == 0) {
            Toast.makeText(this, "Please enter Compressor Part Number", Toast.LENGTH_LONG).show();
            return false;
        }
        // The insulation date is a TextView filled by the picker or by the saved-answer load, so
        // it stays empty until one of them runs.
        if (txtInsulationDate.length() == 0) {
            Toast.makeText(this, "Please enter Insulation Date", Toast.LENGTH_LONG).show();
            return false;
        }
        if (edtCompressor_serial.length() == 0) {
            Toast.makeText(this, "Please enter Compressor Serial Number", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Returns false when no signature image is set; otherwise it requires text in
     * txtAddSignFilledBy and marks that view with an error when it is empty.
     */
    private boolean CheckAllFieldsAndImage() {
        if (imgSignFilledBy.getDrawable() == null) {
            return false;
        }
        // The image check runs first, so this error is set only when an image is present.
        if (txtAddSignFilledBy.length() == 0) {
            txtAddSignFilledBy.setError("Please enter Filled By Date");
            return false;
        }
        return true;
    }

    /**
     * Opens a picker that starts on today's date. The chosen date is written both to
     * strInsulationDate, which the create request sends, and to the visible text, which the update
     * request reads back.
     */
    private void DatePickForManufacture() {
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(ActCompressorChecklistApplied.this, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear counts from zero, hence the +1, and no part is zero-padded: day 5
                // with month index 2 gives 5-3- followed by the year. The filled-by date elsewhere
                // uses dd-MM-yyyy instead.
                strInsulationDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                txtInsulationDate.setText(strInsulationDate);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Shows a full-screen signature pad. position chooses which signature slot the drawing fills;
     * only 1, the technician slot, updates views here, though Save uploads the drawing for any
     * position.
     */
    public void dialogSignature(int position) {
        final Dialog dialogSignature = new Dialog(ActCompressorChecklistApplied.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogSignature.setContentView(R.layout.dialog_signature);
        Button btnCancel = dialogSignature.findViewById(R.id.btnCancel);
        Button btnSave = dialogSignature.findViewById(R.id.btnSave);

        final SignaturePad mSignaturePad = dialogSignature.findViewById(R.id.signature_pad);

        // Cancel closes the dialog and also finishes this activity, which leaves the checklist
        // screen.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSignature.dismiss();
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSignature.dismiss();
                Bitmap bitmap = mSignaturePad.getSignatureBitmap();
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect. The bytes are
                    // Base64-encoded into strEncryptedImages, which the later create and update
                    // requests also send.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    strEncryptedImages = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

                    // The timestamp uses yyyy-MM-dd HH:mm:ss and becomes strFilledByDate for
                    // display, but asyncCreateChecklist overwrites strFilledByDate with a
                    // dd-MM-yyyy date before sending.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    strCurrentDateandTime = dateFormat.format(date);

                    // Stays empty for any position other than 1, and the empty sub type is still
                    // encrypted and uploaded.
                    String signatureSubType="";
                    if (position == 1) {
                        signatureSubType="TECH";
                        txtAddSignFilledBy.setVisibility(View.GONE);
                        imgSignFilledBy.setVisibility(View.VISIBLE);
                        imgSignFilledBy.setImageBitmap(bitmap);
                        strFilledByDate =strCurrentDateandTime;
                        txtDateFilledBy.setText(strFilledByDate);
                    }
                    // Uploads at once, under the work order id, whether or not the checklist is
                    // saved later.
                    asyncUploadSignatures(woId,signatureSubType ,strEncryptedImages);
                }
            }
        });

        // Save is enabled after a stroke and disabled when the pad is cleared, so it tracks
        // whether there is a drawing to encode.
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
     * Sends one signature for a work order. Each argument is encrypted, the image gets the
     * data:image/png;base64, prefix, and the language preference is passed as stored. The spinner
     * shows until a reply or a failure arrives.
     */
    public void asyncUploadSignatures(String strWorkOrderID,String signatureSubType, String strEncryptedImages) {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiInterface.asyncUploadSignatures(ActBase.encrypt(strWorkOrderID),
                ActBase.encrypt(signatureSubType),ActBase.encrypt("data:image/png;base64,"+strEncryptedImages), App.sharePreference.getPref("language"));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // The reply's JSON must hold an object under "Update Invoice Signature";
                        // if it does not, getJSONObject throws and the catch only prints the
                        // trace.
                        String result = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject objIno = new JSONObject(result);
                        JSONObject object = objIno.getJSONObject("Update Invoice Signature");
                        // A non-empty object shows the server's message; an empty object or a null
                        // body shows the generic msgData text.
                        if (object != null && object.length() > 0) {
                            Toast.makeText(ActCompressorChecklistApplied.this, object.getString("message"), Toast.LENGTH_LONG).show();
                        } else Toast.makeText(ActCompressorChecklistApplied.this, getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                    } else Toast.makeText(ActCompressorChecklistApplied.this, getResources().getString(R.string.msgData), Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Placed after the try, so the spinner closes even when parsing fails.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistApplied.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_LONG).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Loads the checklist template for the work order, product and tab and builds both adapters
     * from it. On success it also fills the header and shows Submit, and it chains to the
     * saved-answer load when a master id was given.
     */
    public void asyncDynamicWorkOrderNoteChecklist() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Log.d("LogDynamic", woId);
        Log.d("LogDynamic", strProductID);
        Log.d("LogDynamic", strSelectedTab);

        // Sends only the three ids, each encrypted; no spinner is shown while this load runs.
        Call<CommonResponse> call = apiInterface.asyncDynamicWorkOrderNoteChecklist(ActBase.encrypt(woId), ActBase.encrypt(strProductID), ActBase.encrypt(strSelectedTab));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // As with every reply here, the first ZEDResponse entry is decrypted. Any
                        // parse error below ends in the catch and leaves the lists without
                        // adapters.
                        String Result = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        Log.d("Result Is: ", Result.toString());
                        if (Result != null && Result.length() > 0) {

                            JSONObject TechnicianNameResponse = new JSONObject(Result);
                            if (TechnicianNameResponse.length() > 0) {
                                // The array under Dynamic_Work_Order_Note_CheckList decides the
                                // outcome through the success field of its first element, which is
                                // compared as the string "1".
                                JSONArray jsonArray = TechnicianNameResponse.getJSONArray("Dynamic_Work_Order_Note_CheckList");
                                Log.d("Json_Response_Dynamic_List_Applied: ", jsonArray.toString());
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    String success = jsonArray.getJSONObject(0).getString("success");
                                    if (success.equals("1")) {

                                        Gson gson = new Gson();
                                        // Gson maps the whole decrypted text, not just the array,
                                        // onto CompressorChecklist, and that object's list becomes
                                        // the shared template list.
                                        CompressorChecklist response1 = gson.fromJson(Result, CompressorChecklist.class);
                                        checklistDetailArrayList = response1.getDynamicWorkOrderNoteCheckList();
                                        // Both adapters receive the same template list and the
                                        // current editCompressorCheckList, which is still empty
                                        // here. The second adapter is also given this activity
                                        // twice, matching the two listener interfaces the class
                                        // implements.
                                        compressorChecklistFirstAdapter = new AppliedCompressorChecklistFirstAdapter(getApplication(), checklistDetailArrayList,editCompressorCheckList) {
                                        };
                                        recyclerViewOne.setAdapter(compressorChecklistFirstAdapter);

                                        compressorChecklistSecondAdapter = new AppliedCompressorChecklistSecondAdapter(getApplication(), checklistDetailArrayList, ActCompressorChecklistApplied.this, ActCompressorChecklistApplied.this, editCompressorCheckList) {
                                        };
                                        recyclerViewTwo.setAdapter(compressorChecklistSecondAdapter);

                                        // The header values come from the first template element
                                        // and are kept in fields because the save and update
                                        // requests send these fields, not the view text.
                                        strCustomerName=checklistDetailArrayList.get(0).getCustomerName();
                                        strAreaName=checklistDetailArrayList.get(0).getAreaName();
                                        strUnitSerialNumber=checklistDetailArrayList.get(0).getUnitSerialNumber();
                                        strUnitModelNumber=checklistDetailArrayList.get(0).getUnitModel();
                                        strDepartment=checklistDetailArrayList.get(0).getDepartment();
                                        strDefaultCodeDescription=checklistDetailArrayList.get(0).getDefaultCodeDescription();

                                        // A non-empty template signature is loaded by Glide and
                                        // locks the signing area, with today's date shown as the
                                        // filled-by date; an empty one leaves the area open for
                                        // signing.
                                        if (!checklistDetailArrayList.get(0).getTech_signature().equals("")){
                                            Glide.with(ActCompressorChecklistApplied.this).load(checklistDetailArrayList.get(0).getTech_signature()).into(imgSignFilledBy);
                                            imgSignFilledBy.setVisibility(View.VISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.GONE);
                                            linearSignFilledBy.setClickable(false);
                                            strFilledByDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                                            txtDateFilledBy.setText(strFilledByDate);
                                        }
                                        else {
                                            imgSignFilledBy.setVisibility(View.INVISIBLE);
                                            txtAddSignFilledBy.setVisibility(View.VISIBLE);
                                            linearSignFilledBy.setClickable(true);
                                        }

                                        txtCustomerName.setText(strCustomerName);
                                        txtArea.setText(strAreaName);
                                        txtUnitSerialNumber.setText(strUnitSerialNumber);
                                        txtUnitModel.setText(strUnitModelNumber);
                                        strHeading="Compressor Checklist - "+strDepartment;
                                        txtHeading.setText(strHeading);
                                        edtAnalysisOne.setText(strDefaultCodeDescription);

                                        // Default for a new entry: Submit shown and Update hidden.
                                        // The saved-answer load may change both.
                                        txtSubmit.setVisibility(View.VISIBLE);
                                        txtUpdate.setVisibility(View.INVISIBLE);

                                        // Only a positive master id from the Intent starts the
                                        // second request. Since it starts from this success path,
                                        // the saved answers are requested only after the template
                                        // list they are shown with is in place.
                                        if (strCompressorMasterId>0){
                                            asyncDynamicWorkOrderNoteChecklistEdit();
                                        }
                                    } else {
                                        // Any success value other than "1" shows the server's
                                        // message in an alert that cannot be dismissed by tapping
                                        // outside; its only button closes the screen.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(ActCompressorChecklistApplied.this, R.style.CustomAlertDialogTheme);
                                        builder.setTitle("Alert!");
                                        builder.setMessage(jsonArray.getJSONObject(0).getString("message"))
                                                .setCancelable(false)
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                        finish();
                                                    }
                                                });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                        // getButton returns the button only after show, so the
                                        // colour is set afterwards.
                                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ActCompressorChecklistApplied.this, R.color.red));
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistApplied.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the saved answers for strCompressorMasterId and rebuilds both adapters with them over
     * the template list. The status of the first saved entry then decides which inputs stay
     * editable and which button is shown.
     */
    public void asyncDynamicWorkOrderNoteChecklistEdit() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Log.d("LogEdit", String.valueOf(strCompressorMasterId));
        Log.d("LogEdit", strSelectedTab);
        Log.d("LogEdit", woId);
        Log.d("LogEdit", strProductID);

        // The master id goes first here, followed by the tab, the work order and the product, each
        // encrypted.
        Call<CommonResponse> call = apiInterface.asyncDynamicWorkOrderNoteChecklistEdit(ActBase.encrypt(String.valueOf(strCompressorMasterId)), ActBase.encrypt(strSelectedTab),ActBase.encrypt(woId),ActBase.encrypt(strProductID));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String Result = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        Log.d("Result Is: ", Result.toString());

                        JSONObject TechnicianNameResponse = new JSONObject(Result);
                        // A missing edit_Compressor_CheckList key makes getJSONArray throw, which
                        // ends in the catch and leaves the screen as the template load set it.
                        JSONArray jsonArray = TechnicianNameResponse.getJSONArray("edit_Compressor_CheckList");
                        Log.d("TAG_Edit_Compressor: ", jsonArray.toString());

                        if (jsonArray != null && jsonArray.length() > 0) {
                            String success = jsonArray.getJSONObject(0).getString("success");
                            if (success != null && success.length() > 0 && success.equals("1")) {
                                Gson gson = new Gson();
                                CompressorChecklistEdit response1 = gson.fromJson(Result, CompressorChecklistEdit.class);
                                // Gson maps the full decrypted text onto CompressorChecklistEdit,
                                // and its list replaces the empty one created with the activity.
                                editCompressorCheckList = response1.getEditCompressorCheckList();

                                Log.d("editCompressorCheckList", editCompressorCheckList.toString());
                                Log.d("checklistDetailArrayList", checklistDetailArrayList.toString());

                                // Fresh adapters replace those from the template load, so both
                                // lists now receive the saved entries along with the same template
                                // list.
                                compressorChecklistFirstAdapter = new AppliedCompressorChecklistFirstAdapter(getApplication(), checklistDetailArrayList,editCompressorCheckList) {
                                };
                                recyclerViewOne.setAdapter(compressorChecklistFirstAdapter);

                                compressorChecklistSecondAdapter = new AppliedCompressorChecklistSecondAdapter(getApplication(), checklistDetailArrayList, ActCompressorChecklistApplied.this, ActCompressorChecklistApplied.this, editCompressorCheckList) {
                                };
                                recyclerViewTwo.setAdapter(compressorChecklistSecondAdapter);

                                // The status of the first saved entry picks one of four layouts.
                                // Approved and waiting lock the inputs and hide both buttons,
                                // rejected locks the inputs but shows Update, and any other value
                                // is treated as a draft that stays editable with Update shown.
                                // Submit is hidden in all four.
                                str_compressor_status=editCompressorCheckList.get(0).getCompressorStatus();

                                // The statuses are compared with exact, case-sensitive equals, so
                                // a value such as "Approved" is handled by the final draft branch.
                                if (str_compressor_status.equals("approved")) {

                                    txtHeading.setText("Compressor Checklist - "+editCompressorCheckList.get(0).getDepartment());
                                    txtCustomerName.setText(editCompressorCheckList.get(0).getCustomerName());
                                    txtArea.setText(editCompressorCheckList.get(0).getAreaName());
                                    txtUnitSerialNumber.setText(editCompressorCheckList.get(0).getUnitSerialNumber());
                                    txtUnitModel.setText(editCompressorCheckList.get(0).getUnitModel());
                                    txtInsulationDate.setText(editCompressorCheckList.get(0).getInstallationDate());
                                    txtDateFilledBy.setText(editCompressorCheckList.get(0).getTechDate());
                                    txtDateReviewedBy.setText(editCompressorCheckList.get(0).getReviewerDate());
                                    edtCompressorPart.setText(editCompressorCheckList.get(0).getPartNumber());
                                    edtAnalysisOne.setText(editCompressorCheckList.get(0).getDefaultCodeDescription());
                                    edtAnalysisTwo.setText(editCompressorCheckList.get(0).getRootCause());
                                    edtCompressor_serial.setText(editCompressorCheckList.get(0).getCompressorSerial());
                                    edtCompressorManufacture.setText(editCompressorCheckList.get(0).getCompressorManufacture());

                                    txtWorkOrderStatus.setText("Approved");
                                    strAnalysisTwo=editCompressorCheckList.get(0).getRootCause();
                                    // In every status the reviewer signature is loaded into its
                                    // image and the reviewer area is made non-tappable.
                                    Glide.with(ActCompressorChecklistApplied.this).load(editCompressorCheckList.get(0).getReviewerSignature()).into(imgSignReviewedBy);
                                    imgSignReviewedBy.setVisibility(View.VISIBLE);
                                    txtAddSignReviewedBy.setVisibility(View.GONE);
                                    linearSignReviewedBy.setClickable(false);

                                    // A null tech signature leaves the area open for signing; any
                                    // other value is loaded and locks it.
                                    if (editCompressorCheckList.get(0).getTechSignature()!=null){
                                        Glide.with(ActCompressorChecklistApplied.this).load(editCompressorCheckList.get(0).getTechSignature()).into(imgSignFilledBy);
                                        imgSignFilledBy.setVisibility(View.VISIBLE);
                                        txtAddSignFilledBy.setVisibility(View.GONE);
                                        linearSignFilledBy.setClickable(false);
                                    }
                                    else {
                                        imgSignFilledBy.setVisibility(View.INVISIBLE);
                                        txtAddSignFilledBy.setVisibility(View.VISIBLE);
                                        linearSignFilledBy.setClickable(true);
                                    }

                                    // Turning off focus and clicks stops typing into the edit
                                    // boxes, so the checklist is shown read-only.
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

                                    // Neither button is shown, so an approved checklist cannot be
                                    // sent again from this screen.
                                    txtSubmit.setVisibility(View.INVISIBLE);
                                    txtUpdate.setVisibility(View.INVISIBLE);
                                }
                                else if (str_compressor_status.equals("waiting")) {
                                    txtHeading.setText("Compressor Checklist - "+editCompressorCheckList.get(0).getDepartment());
                                    txtCustomerName.setText(editCompressorCheckList.get(0).getCustomerName());
                                    txtArea.setText(editCompressorCheckList.get(0).getAreaName());
                                    txtUnitSerialNumber.setText(editCompressorCheckList.get(0).getUnitSerialNumber());
                                    txtUnitModel.setText(editCompressorCheckList.get(0).getUnitModel());
                                    txtInsulationDate.setText(editCompressorCheckList.get(0).getInstallationDate());
                                    txtDateFilledBy.setText(editCompressorCheckList.get(0).getTechDate());
                                    txtDateReviewedBy.setText(editCompressorCheckList.get(0).getReviewerDate());
                                    edtCompressorPart.setText(editCompressorCheckList.get(0).getPartNumber());
                                    edtAnalysisOne.setText(editCompressorCheckList.get(0).getDefaultCodeDescription());
                                    edtAnalysisTwo.setText(editCompressorCheckList.get(0).getRootCause());
                                    edtCompressor_serial.setText(editCompressorCheckList.get(0).getCompressorSerial());
                                    edtCompressorManufacture.setText(editCompressorCheckList.get(0).getCompressorManufacture());

                                    // A checklist waiting for approval is treated like an approved
                                    // one: every input is filled in and read-only, and no action
                                    // button is shown.
                                    txtWorkOrderStatus.setText("Waiting for Approval");
                                    strAnalysisTwo=editCompressorCheckList.get(0).getRootCause();
                                    Glide.with(ActCompressorChecklistApplied.this).load(editCompressorCheckList.get(0).getReviewerSignature()).into(imgSignReviewedBy);
                                    imgSignReviewedBy.setVisibility(View.VISIBLE);
                                    txtAddSignReviewedBy.setVisibility(View.GONE);
                                    linearSignReviewedBy.setClickable(false);

                                    if ( editCompressorCheckList.get(0).getTechSignature()!=null){
                                        Glide.with(ActCompressorChecklistApplied.this).load(editCompressorCheckList.get(0).getTechSignature()).into(imgSignFilledBy);
                                        imgSignFilledBy.setVisibility(View.VISIBLE);
                                        txtAddSignFilledBy.setVisibility(View.GONE);
                                        linearSignFilledBy.setClickable(false);
                                    }
                                    else {
                                        imgSignFilledBy.setVisibility(View.INVISIBLE);
                                        txtAddSignFilledBy.setVisibility(View.VISIBLE);
                                        linearSignFilledBy.setClickable(true);
                                    }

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
                                }
                                else if (str_compressor_status.equals("rejected")) {
                                    txtHeading.setText("Compressor Checklist - "+editCompressorCheckList.get(0).getDepartment());
                                    txtCustomerName.setText(editCompressorCheckList.get(0).getCustomerName());
                                    txtArea.setText(editCompressorCheckList.get(0).getAreaName());
                                    txtUnitSerialNumber.setText(editCompressorCheckList.get(0).getUnitSerialNumber());
                                    txtUnitModel.setText(editCompressorCheckList.get(0).getUnitModel());
                                    txtInsulationDate.setText(editCompressorCheckList.get(0).getInstallationDate());
                                    txtDateFilledBy.setText(editCompressorCheckList.get(0).getTechDate());
                                    txtDateReviewedBy.setText(editCompressorCheckList.get(0).getReviewerDate());
                                    edtCompressorPart.setText(editCompressorCheckList.get(0).getPartNumber());
                                    edtAnalysisOne.setText(editCompressorCheckList.get(0).getDefaultCodeDescription());
                                    edtAnalysisTwo.setText(editCompressorCheckList.get(0).getRootCause());
                                    edtCompressor_serial.setText(editCompressorCheckList.get(0).getCompressorSerial());
                                    edtCompressorManufacture.setText(editCompressorCheckList.get(0).getCompressorManufacture());

                                    // A rejected checklist gets the same read-only inputs, but
                                    // Update stays visible. The values loaded into these boxes are
                                    // what the update reads back and sends.
                                    txtWorkOrderStatus.setText("Rejected");
                                    strAnalysisTwo=editCompressorCheckList.get(0).getRootCause();
                                    Glide.with(ActCompressorChecklistApplied.this).load(editCompressorCheckList.get(0).getReviewerSignature()).into(imgSignReviewedBy);
                                    imgSignReviewedBy.setVisibility(View.VISIBLE);
                                    txtAddSignReviewedBy.setVisibility(View.GONE);
                                    linearSignReviewedBy.setClickable(false);

                                    if ( editCompressorCheckList.get(0).getTechSignature()!=null){
                                        Glide.with(ActCompressorChecklistApplied.this).load(editCompressorCheckList.get(0).getTechSignature()).into(imgSignFilledBy);
                                        imgSignFilledBy.setVisibility(View.VISIBLE);
                                        txtAddSignFilledBy.setVisibility(View.GONE);
                                        linearSignFilledBy.setClickable(false);
                                    }
                                    else {
                                        imgSignFilledBy.setVisibility(View.INVISIBLE);
                                        txtAddSignFilledBy.setVisibility(View.VISIBLE);
                                        linearSignFilledBy.setClickable(true);
                                    }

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
                                    txtUpdate.setVisibility(View.VISIBLE);
                                }
                                else{
                                    txtHeading.setText("Compressor Checklist - "+editCompressorCheckList.get(0).getDepartment());
                                    txtCustomerName.setText(editCompressorCheckList.get(0).getCustomerName());
                                    txtArea.setText(editCompressorCheckList.get(0).getAreaName());
                                    txtUnitSerialNumber.setText(editCompressorCheckList.get(0).getUnitSerialNumber());
                                    txtUnitModel.setText(editCompressorCheckList.get(0).getUnitModel());
                                    txtInsulationDate.setText(editCompressorCheckList.get(0).getInstallationDate());
                                    // A draft shows today's date as the filled-by date, not the
                                    // saved tech date, and Update reads this text back and sends
                                    // it.
                                    strFilledByDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                                    txtDateFilledBy.setText(strFilledByDate);
                                    txtDateReviewedBy.setText(editCompressorCheckList.get(0).getReviewerDate());
                                    txtWorkOrderStatus.setText("Draft");
                                    edtCompressorPart.setText(editCompressorCheckList.get(0).getPartNumber());
                                    edtAnalysisOne.setText(editCompressorCheckList.get(0).getDefaultCodeDescription());
                                    edtAnalysisTwo.setText(editCompressorCheckList.get(0).getRootCause());
                                    edtCompressor_serial.setText(editCompressorCheckList.get(0).getCompressorSerial());
                                    edtCompressorManufacture.setText(editCompressorCheckList.get(0).getCompressorManufacture());

                                    // Only the root-cause box is locked here; the other edit boxes
                                    // keep the state they had from the layout, so the draft can be
                                    // edited.
                                    edtAnalysisTwo.setFocusable(false);
                                    edtAnalysisTwo.setClickable(false);

                                    Glide.with(ActCompressorChecklistApplied.this).load(editCompressorCheckList.get(0).getReviewerSignature()).into(imgSignReviewedBy);
                                    imgSignReviewedBy.setVisibility(View.VISIBLE);
                                    txtAddSignReviewedBy.setVisibility(View.GONE);
                                    linearSignReviewedBy.setClickable(false);

                                    if ( editCompressorCheckList.get(0).getTechSignature()!=null){
                                        Glide.with(ActCompressorChecklistApplied.this).load(editCompressorCheckList.get(0).getTechSignature()).into(imgSignFilledBy);
                                        imgSignFilledBy.setVisibility(View.VISIBLE);
                                        txtAddSignFilledBy.setVisibility(View.GONE);
                                        linearSignFilledBy.setClickable(false);
                                    }
                                    else {
                                        imgSignFilledBy.setVisibility(View.INVISIBLE);
                                        txtAddSignFilledBy.setVisibility(View.VISIBLE);
                                        linearSignFilledBy.setClickable(true);
                                    }

                                    txtSubmit.setVisibility(View.INVISIBLE);
                                    txtUpdate.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        else {
                            // An empty array is only logged, and the screen keeps the template
                            // state with Submit visible.
                            Log.d("strchecklistname:  ","strchecklistname");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistApplied.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to send a saved checklist on for approval, using the work order, product and
     * tab together with the master id taken from the save or update reply. Each caller finishes
     * the activity right after enqueueing, and the result is reported only as a toast.
     */
    public void asyncDynamic_Status_Submission_Compressor_CheckList(int master_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The master id is last in this request, after the three shared ids.
        Call<CommonResponse> call = apiInterface.asyn_Dynamic_Status_Submission_Compressor_CheckList(ActBase.encrypt(woId),
                ActBase.encrypt(strProductID),ActBase.encrypt(strSelectedTab), ActBase.encrypt(String.valueOf(master_id)));
        Log.d("LOGStatus_Submission: ", String.valueOf(master_id));
        Log.d("LOGStatus_Submission: ", strSelectedTab);
        Log.d("LOGStatus_Submission: ", woId);
        Log.d("LOGStatus_Submission: ", strProductID);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String Result = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        Log.d("Result Is: ", Result.toString());

                        JSONObject Status_Submission_Response = new JSONObject(Result);
                        JSONArray jsonArray = Status_Submission_Response.getJSONArray("Status_Submission_Compressor_CheckList");
                        Log.d("TAGStatus_Submission_Compressor_CheckList: ", jsonArray.toString());

                        if (jsonArray != null && jsonArray.length() > 0) {
                            String success = jsonArray.getJSONObject(0).getString("success");
                            if (success != null && success.length() > 0 && success.equals("1")) {

                                // Success and failure both show the server's message as a long
                                // toast, and nothing else on screen changes.
                                Toast.makeText(ActCompressorChecklistApplied.this, jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(ActCompressorChecklistApplied.this, jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Log.d("strchecklistname:  ", "strchecklistname");
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistApplied.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds and sends a new checklist. The header values come from the fields set by the template
     * load, the three compressor inputs are read from their boxes, the filled-by date is today's,
     * and the answers go as two JSON arrays. The insulation date sent is strInsulationDate, which
     * only the date picker sets.
     */
    private void asyncCreateChecklist() {
        strCompressorManufacture = edtCompressorManufacture.getText().toString();
        strCompressorPartNumber = edtCompressorPart.getText().toString();
        strCompressorSerialNumber = edtCompressor_serial.getText().toString();
        // Overwrites any timestamp left by the signature dialog, so the request carries today's
        // date in dd-MM-yyyy.
        strFilledByDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());


        // A null strEncryptedImages means no signature was drawn during this session; the signing
        // area is reopened and the steps below still run.
        if (strEncryptedImages==null){
            imgSignFilledBy.setVisibility(View.INVISIBLE);
            txtAddSignFilledBy.setVisibility(View.VISIBLE);
            linearSignFilledBy.setClickable(true);
        }
        else {
            // A stored template signature, when present, is shown; otherwise the bitmap just drawn stays.
            if (!checklistDetailArrayList.get(0).getTech_signature().equals(""))
                Glide.with(this).load(checklistDetailArrayList.get(0).getTech_signature()).into(imgSignFilledBy);
            imgSignFilledBy.setVisibility(View.VISIBLE);
            txtAddSignFilledBy.setVisibility(View.GONE);
            linearSignFilledBy.setClickable(false);
        }

        // Each picked option becomes an object with checklist_master_id and selected_option_id, so
        // two picks give a two-element array. A JSONException is printed and that entry is left
        // out.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < selectedCompressorCheckIdlists.size(); i++) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("checklist_master_id", selectedCompressorCheckIdlists.get(i).getSelectedMasterID());
                obj.put("selected_option_id", selectedCompressorCheckIdlists.get(i).getSelectedOptionID());
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each note becomes an object with checklist_master_id and note_value; empty notes are
        // kept here, while the update path removes them.
        JSONArray jsonArrayNotes = new JSONArray();
        for (int j = 0; j < selectedCompressorNotes.size(); j++) {
            try {
                JSONObject obj1 = new JSONObject();
                obj1.put("checklist_master_id", selectedCompressorNotes.get(j).getSelectedMasterID());
                obj1.put("note_value", selectedCompressorNotes.get(j).getStrNotes());
                jsonArrayNotes.put(obj1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The spinner is shown before the request is built and closes in either callback.
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        try {
            // objDetail ends as {"options":[...]} and objDetailNotes as {"notes":[...]}, and the
            // toString text of each is what gets encrypted and sent.
            objDetail.put("options", jsonArray);
            Log.d("DetailsArray:", objDetail.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            objDetailNotes.put("notes", jsonArrayNotes);
            Log.d("DetailsArrayNotes:", objDetailNotes.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The arguments go in this order: the tech id from preferences, the three ids, the header
        // values and compressor inputs, the insulation and filled-by dates, the prefixed image,
        // and last the two JSON strings.
        Call<CommonResponse> call = apiInterface.asyncsaveCompressorCheckList(ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(woId), ActBase.encrypt(strProductID), ActBase.encrypt(strSelectedTab),
                ActBase.encrypt(strCustomerName),ActBase.encrypt(strAreaName),ActBase.encrypt(strUnitSerialNumber),ActBase.encrypt(strUnitModelNumber),ActBase.encrypt(strCompressorPartNumber),
                ActBase.encrypt(strDefaultCodeDescription),ActBase.encrypt(strDepartment),ActBase.encrypt(strCompressorManufacture),ActBase.encrypt(strInsulationDate),ActBase.encrypt(strCompressorSerialNumber),
                ActBase.encrypt(strFilledByDate),ActBase.encrypt("data:image/png;base64,"+strEncryptedImages),ActBase.encrypt(objDetail.toString()),ActBase.encrypt(objDetailNotes.toString()));

        Log.d("LOGCreate:", "Tech ID: "+App.sharePreference.getPref("techId"));
        Log.d("LOGCreate: ", woId);
        Log.d("LOGCreate: ", strProductID);
        Log.d("LOGCreate: ", strSelectedTab);
        Log.d("LOGCreate: ", strCustomerName);
        Log.d("LOGCreate: ", strAreaName);
        Log.d("LOGCreate: ", strUnitSerialNumber);
        Log.d("LOGCreate: ", strUnitModelNumber);
        Log.d("LOGCreate: ", strCompressorPartNumber);
        Log.d("LOGCreate: ", strDefaultCodeDescription);
        Log.d("LOGCreate: ", strDepartment);
        Log.d("LOGCreate: ", strCompressorManufacture);
        Log.d("LOGCreate: ", strInsulationDate);
        Log.d("LOGCreate: ", "data:image/png;base64,"+strEncryptedImages);
        Log.d("LOGCreate:", objDetail.toString());
        Log.d("LOGCreate:", objDetailNotes.toString());

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {

                        String result = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject create_obj = new JSONObject(result);
                        // The reply holds an object under save_Compressor_CheckList with success
                        // and message, and, on success, compressor_master_id as a number in text
                        // form.
                        JSONObject create_objDetail = create_obj.getJSONObject("save_Compressor_CheckList");
                        Log.d("save_Compressor_CheckList:-", create_objDetail.toString());

                        String success = create_objDetail.getString("success");
                        if (success != null && success.length() > 0 && success.equals("1")) {
                            // Integer.parseInt throws on a non-numeric id and getString throws on
                            // a missing one; either lands in the catch without the alert being
                            // shown.
                            strSaveCompressorMasterId = Integer.parseInt(create_objDetail.getString("compressor_master_id"));
                            // The checklist is already saved at this point. The alert only asks
                            // whether to also send it for approval, and both answers open ActMain
                            // and finish this screen.
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActCompressorChecklistApplied.this, R.style.CustomAlertDialogTheme);
                            builder.setTitle("Alert!");
                            builder.setMessage("Compressor Checklist Saved Successfully.\n" +
                                    "Do you want to submit the compressor check list to the reviewer for the approval ?\n")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Enqueued before the screen finishes; only the toast
                                            // from its reply reports the result.
                                            asyncDynamic_Status_Submission_Compressor_CheckList(strSaveCompressorMasterId);

                                            dialog.dismiss();
                                            Intent intent = new Intent(ActCompressorChecklistApplied.this, ActMain.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .setNeutralButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // No only navigates away, so the checklist stays saved
                                            // and no approval-submission request is made.
                                            Intent intent = new Intent(ActCompressorChecklistApplied.this, ActMain.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                            // getButton returns the buttons only after show, so both colours are
                            // set afterwards.
                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ActCompressorChecklistApplied.this, R.color.red));
                            alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(ActCompressorChecklistApplied.this, R.color.red));
                        } else {
                            Toast.makeText(ActCompressorChecklistApplied.this, create_objDetail.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ActCompressorChecklistApplied.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs after the try, so the spinner closes on success, on a server error and on a
                // parse error alike.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistApplied.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });

    }

    /**
     * Sends changes to the existing checklist identified by strCompressorMasterId. Unlike create,
     * the insulation and filled-by dates are read from their text views, so values loaded from the
     * saved answers are sent again unless the user changed them.
     */
    private void asyncUpdateChecklist() {
        strCompressorManufacture = edtCompressorManufacture.getText().toString();
        strCompressorPartNumber = edtCompressorPart.getText().toString();
        strCompressorSerialNumber = edtCompressor_serial.getText().toString();
        strInsulationDate = txtInsulationDate.getText().toString();
        strFilledByDate = txtDateFilledBy.getText().toString();

        // Empty notes are dropped from the update
        for (int i = 0; i < selectedCompressorNotes.size(); i++) {
            // Removing an item shifts the later ones left, so i is stepped back to check the same
            // index again: notes with texts "", "" and "a" remove index 0 twice and keep "a". This
            // edits the list object last passed to onNotesTextChangeListner, so any other holder
            // of that object sees the removals too.
            if (selectedCompressorNotes.get(i).getStrNotes().length() == 0) {
                selectedCompressorNotes.remove(i);
                i--;
            }
        }

        // Options and notes are encoded exactly as in asyncCreateChecklist, with the notes now
        // free of empty entries.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < selectedCompressorCheckIdlists.size(); i++) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("checklist_master_id", selectedCompressorCheckIdlists.get(i).getSelectedMasterID());
                obj.put("selected_option_id", selectedCompressorCheckIdlists.get(i).getSelectedOptionID());
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray jsonArrayNotes = new JSONArray();
        for (int j = 0; j < selectedCompressorNotes.size(); j++) {
            try {
                JSONObject obj1 = new JSONObject();
                obj1.put("checklist_master_id", selectedCompressorNotes.get(j).getSelectedMasterID());
                obj1.put("note_value", selectedCompressorNotes.get(j).getStrNotes());
                jsonArrayNotes.put(obj1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        dialog.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        try {
            objDetail.put("options", jsonArray);
            Log.d("DetailsArray:", objDetail.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            objDetailNotes.put("notes", jsonArrayNotes);
            Log.d("DetailsArrayNotes:", objDetailNotes.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same argument order as the create request, plus the master id from the Intent at the
        // end.
        Call<CommonResponse> call = apiInterface.asyncUpdateCompressorCheckList(ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(woId), ActBase.encrypt(strProductID), ActBase.encrypt(strSelectedTab),
                ActBase.encrypt(strCustomerName),ActBase.encrypt(strAreaName),ActBase.encrypt(strUnitSerialNumber),ActBase.encrypt(strUnitModelNumber),ActBase.encrypt(strCompressorPartNumber),
                ActBase.encrypt(strDefaultCodeDescription),ActBase.encrypt(strDepartment),ActBase.encrypt(strCompressorManufacture), ActBase.encrypt(strInsulationDate),ActBase.encrypt(strCompressorSerialNumber),
                ActBase.encrypt(strFilledByDate),ActBase.encrypt("data:image/png;base64,"+strEncryptedImages),ActBase.encrypt(objDetail.toString()), ActBase.encrypt(objDetailNotes.toString()), ActBase.encrypt(String.valueOf(strCompressorMasterId)));

        Log.d("LOGUpdate: ", String.valueOf(strCompressorMasterId));
        Log.d("LOGUpdate:", "Tech ID: "+App.sharePreference.getPref("techId"));
        Log.d("LOGUpdate: ", woId);
        Log.d("LOGUpdate: ", strProductID);
        Log.d("LOGUpdate: ", strSelectedTab);
        Log.d("LOGUpdate: ", strCustomerName);
        Log.d("LOGUpdate: ", strAreaName);
        Log.d("LOGUpdate: ", strUnitSerialNumber);
        Log.d("LOGUpdate: ", strUnitModelNumber);
        Log.d("LOGUpdate: ", strCompressorPartNumber);
        Log.d("LOGUpdate: ", strDefaultCodeDescription);
        Log.d("LOGUpdate: ", strDepartment);
        Log.d("LOGUpdate: ", strCompressorManufacture);
        Log.d("LOGUpdate: ", strInsulationDate);
        Log.d("LOGUpdate: ", "data:image/png;base64,"+strEncryptedImages);
        Log.d("LOGUpdate:", objDetail.toString());
        Log.d("LOGUpdate:", objDetailNotes.toString());

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String result = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject update_obj = new JSONObject(result);
                        // The reply object sits under update_Compressor_CheckList and carries the
                        // same success, message and compressor_master_id fields as the save reply.
                        JSONObject update_objDetail = update_obj.getJSONObject("update_Compressor_CheckList");
                        Log.d("update_Compressor_CheckList:-", update_objDetail.toString());

                        String success = update_objDetail.getString("success");
                        if (success != null && success.length() > 0 && success.equals("1")) {
                            // The approval submission receives this returned id, not the one from
                            // the Intent.
                            strSaveCompressorMasterId = Integer.parseInt(update_objDetail.getString("compressor_master_id"));
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActCompressorChecklistApplied.this, R.style.CustomAlertDialogTheme);
                            builder.setTitle("Alert!");
                            builder.setMessage("Compressor Checklist Updated Successfully.\n" +
                                    "Do you want to submit the compressor check list to the reviewer for the approval ?\n")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            asyncDynamic_Status_Submission_Compressor_CheckList(strSaveCompressorMasterId);
                                            dialog.dismiss();
                                            Intent intent = new Intent(ActCompressorChecklistApplied.this, ActMain.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })

                                    .setNeutralButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent intent = new Intent(ActCompressorChecklistApplied.this, ActMain.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ActCompressorChecklistApplied.this, R.color.red));
                            alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(ActCompressorChecklistApplied.this, R.color.red));
                        } else {
                            // A success value other than "1" shows the server's message, and the
                            // screen stays open so the user can try again.
                            Toast.makeText(ActCompressorChecklistApplied.this, update_objDetail.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ActCompressorChecklistApplied.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActCompressorChecklistApplied.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Stores the list as given. Any later change made to the same object is seen here without
     * another callback, and a new list object replaces the old one completely.
     */
    @Override
    public void onItemChecked(List<SelectedCompressorChecklist> selectedCompressorCheckIdlists) {
        this.selectedCompressorCheckIdlists = selectedCompressorCheckIdlists;
        Log.d("selectedCompressorCheckIdlists", selectedCompressorCheckIdlists.toString());
    }

    /**
     * Follows the same replacement rule as onItemChecked; asyncUpdateChecklist removes empty notes
     * from this same object.
     */
    @Override
    public void onNotesTextChangeListner(List<SelectedCompressorNotes> selectedCompressorNotes) {
        this.selectedCompressorNotes = selectedCompressorNotes;
        Log.d("selectedNotes", selectedCompressorNotes.toString());
    }
}
