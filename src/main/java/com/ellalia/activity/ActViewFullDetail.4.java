package com.ellalia.activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.ViewAllFirstAdapter;
import com.ellalia.adapter.ViewAllSecondAdapter;
import com.ellalia.interfaces.onCancelButtonClickListener;
import com.ellalia.model.InvoiceData;
import com.ellalia.utils.RecyclerItemClickListener;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Invoice detail screen: captures signatures from five signers and edits the analysis text and
 * invoice lines through dialogs.
 */
public class ActViewFullDetail extends ActBase2 implements onCancelButtonClickListener {

    public static onCancelButtonClickListener onCancelButtonClickListener;
    EditText etAnalysis;
    ImageView imgSignSupervisor, imgSignTechnician, imgSignDispatcher, imgSignCustomer, imgSignServideHead;
    TextView txtAddSignSupervisor, txtAddSignTechnician, txtAddSignDispatcher,
            txtAddSignCustomer, txtAddSignServideHead, txtDateSold, txtDateSupervisor, txtDateTechnician,
            txtDateDispatcher, txtDateCustomer, txtDateServiceHead, txtModel, txtSerial, txtFailureMode, txtWarrantyCode,
            txtQuantity, txtUnitCost, txtDiscount, txtDiscountCost, txtVat, txtTotalCharges;
    ArrayList<InvoiceData> arrayInvoiceDetail;

    RecyclerView recycleFirst, recycleSecond;
    String invStatus, woId;

    ViewAllSecondAdapter adapter4;


    /**
     * Shows a signature pad for one signer. pos 1 to 5 maps to TECH, DISP, SUPE, SERV and CUST,
     * which choose both the status sent to the server and the image, label and date views that get
     * updated.
     */
    public void dialogSignature(int pos) {
        final Dialog dialogSignature = new Dialog(ActViewFullDetail.this,
                android.R.style.Theme_Translucent_NoTitleBar);
        dialogSignature.setContentView(R.layout.dialog_signature);

        Button button = dialogSignature.findViewById(R.id.btnCancel);
        final Button btnSave = dialogSignature.findViewById(R.id.btnSave);
        final SignaturePad mSignaturePad = dialogSignature.findViewById(R.id.signature_pad);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogSignature.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is dismissed before the bitmap is read; the pad view and its bitmap
                // stay usable after dismissal.
                dialogSignature.dismiss();
                Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                if (signatureBitmap != null) {
                    String strImage = "";
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    // Base64.DEFAULT inserts line breaks in long output, so the string sent
                    // contains newlines.
                    strImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    // The timestamp uses the device's default time zone and locale and is only
                    // shown on screen, not uploaded.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateandTime = sdf.format(new Date());
                    String status = "";

                    if (pos == 1) {
                        status = "TECH";
                        txtAddSignTechnician.setVisibility(View.GONE);
                        imgSignTechnician.setVisibility(View.VISIBLE);
                        imgSignTechnician.setImageBitmap(signatureBitmap);
                        txtDateTechnician.setText(currentDateandTime);
                    } else if (pos == 2) {
                        status = "DISP";
                        txtAddSignDispatcher.setVisibility(View.GONE);
                        imgSignDispatcher.setVisibility(View.VISIBLE);
                        imgSignDispatcher.setImageBitmap(signatureBitmap);
                        txtDateDispatcher.setText(currentDateandTime);
                    } else if (pos == 3) {
                        status = "SUPE";
                        txtAddSignSupervisor.setVisibility(View.GONE);
                        imgSignSupervisor.setVisibility(View.VISIBLE);
                        imgSignSupervisor.setImageBitmap(signatureBitmap);
                        txtDateSupervisor.setText(currentDateandTime);
                    } else if (pos == 4) {
                        status = "SERV";
                        txtAddSignServideHead.setVisibility(View.GONE);
                        imgSignServideHead.setVisibility(View.VISIBLE);
                        imgSignServideHead.setImageBitmap(signatureBitmap);
                        txtDateServiceHead.setText(currentDateandTime);
                    } else if (pos == 5) {
                        status = "CUST";
                        txtAddSignCustomer.setVisibility(View.GONE);
                        imgSignCustomer.setVisibility(View.VISIBLE);
                        imgSignCustomer.setImageBitmap(signatureBitmap);
                        txtDateCustomer.setText(currentDateandTime);
                    }

                    // The upload starts only when a bitmap was produced; the views are updated
                    // before the upload result is known.
                    asyncUploadSignatures(woId, status, strImage);
                }
            }
        });

        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                // Save is enabled only while the pad holds a stroke; clearing the pad disables it
                // again.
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
     * Opens an editor prefilled with strNote. Done copies the trimmed text into etAnalysis, not
     * back into strNote.
     */
    public void dialogExpandData(final String strNote) {
        final Dialog dialogExpand = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogExpand.setContentView(R.layout.dialog_emergency);

        TextView txtDescNote = dialogExpand.findViewById(R.id.txtDescNote);
        App.fonts.textFontRegular(txtDescNote);
        TextView txtCancel = dialogExpand.findViewById(R.id.txtCancel);
        App.fonts.textFontRegular(txtCancel);
        TextView txtDone = dialogExpand.findViewById(R.id.txtDone);
        App.fonts.textFontRegular(txtDone);
        EditText etDescription = dialogExpand.findViewById(R.id.etDescription);
        App.fonts.editFontRegular(etDescription);
        // The same text filter as the rest of the app applies to what can be typed here.
        etDescription.setFilters(new InputFilter[]{App.commonFilterText()});
        txtDescNote.setText(R.string.strDetSer);
        etDescription.setText(strNote);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogExpand.dismiss();
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String description = etDescription.getText().toString().trim();
                // Empty or whitespace-only text is rejected with a toast and the dialog stays open
                // so the user can keep typing.
                if (description == null || description.length() == 0) {
                    Toast.makeText(ActViewFullDetail.this, "Please enter descrption.", Toast.LENGTH_SHORT).show();
                } else {
                    etAnalysis.setText(description);
                    dialogExpand.dismiss();
                }
            }
        });

        dialogExpand.show();
    }

    /**
     * Shows the invoice lines as two side-by-side lists whose scrolling is linked. A tap on a row
     * in either list opens the detail for that row.
     */
    public void dialogExpandTeamData() {
        final Dialog dialogExpand = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogExpand.setContentView(R.layout.dialog_viewall_teams);

        TextView textView;
        textView = dialogExpand.findViewById(R.id.txtModel);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtSerial);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtFailureMode);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtDateSold);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtOriginalInvoice2);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtWarrantyCode);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtQuantity);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtUnitCost);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtDiscount);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtDiscountCost);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtVat);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtEmployeeID);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtTotalCharges);
        App.fonts.textFontRegular(textView);

        textView = dialogExpand.findViewById(R.id.txtNo);
        App.fonts.textFontRegular(textView);
        textView = dialogExpand.findViewById(R.id.txtPart);
        App.fonts.textFontRegular(textView);

        TextView txtCancel = dialogExpand.findViewById(R.id.txtCancel);
        App.fonts.textFontRegular(txtCancel);
        TextView txtSave = dialogExpand.findViewById(R.id.txtSave);
        App.fonts.textFontRegular(txtSave);
        final RecyclerView recycleFirstDialog = dialogExpand.findViewById(R.id.recycleFirst);
        recycleFirstDialog.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final RecyclerView recycleSecondDialog = dialogExpand.findViewById(R.id.recycleSecond);
        recycleSecondDialog.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // An array holds the listeners so each anonymous class can reach the other one, which is
        // not yet created when the first is built.
        final RecyclerView.OnScrollListener[] scrollListeners = new RecyclerView.OnScrollListener[2];

        // Keep both lists in step: each listener forwards its scroll to the other list
        scrollListeners[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Must remove the other scroll listener before scrolling the other list
                recycleSecondDialog.removeOnScrollListener(scrollListeners[1]);
                recycleSecondDialog.scrollBy(dx, dy);
                recycleSecondDialog.addOnScrollListener(scrollListeners[1]);
            }
        };


        scrollListeners[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Must remove the other scroll listener before scrolling the other list
                recycleFirstDialog.removeOnScrollListener(scrollListeners[0]);
                recycleFirstDialog.scrollBy(dx, dy);
                recycleFirstDialog.addOnScrollListener(scrollListeners[0]);
            }
        };

        // Both listeners are attached only after both exist, since each one removes and re-adds
        // the other.
        recycleFirstDialog.addOnScrollListener(scrollListeners[0]);
        recycleSecondDialog.addOnScrollListener(scrollListeners[1]);

        // Both lists read the same arrayInvoiceDetail, so a row position means the same invoice
        // line in either list and the mirrored scrolling keeps rows aligned.
        ViewAllFirstAdapter adapterFirst = new ViewAllFirstAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
        recycleFirstDialog.setAdapter(adapterFirst);

        // adapter4 is replaced every time this dialog opens, so it always refers to the adapter of
        // the most recent dialog.
        adapter4 = new ViewAllSecondAdapter(ActViewFullDetail.this, arrayInvoiceDetail);
        recycleSecondDialog.setAdapter(adapter4);

        recycleFirstDialog.addOnItemTouchListener(new RecyclerItemClickListener(ActViewFullDetail.this, recycleFirstDialog,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The keyboard is hidden first and the detail dialog opens 500 ms later on
                        // a Handler of the current thread. The position passed is the one from the
                        // moment of the click.
                        App.hideSoftKeyboard(ActViewFullDetail.this);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogTeamDetail(position, invStatus);
                            }
                        }, 500);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }

                }));

        recycleSecondDialog.addOnItemTouchListener(new RecyclerItemClickListener(ActViewFullDetail.this, recycleSecondDialog,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        App.hideSoftKeyboard(ActViewFullDetail.this);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogTeamDetail(position, invStatus);
                            }
                        }, 500);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }

                }));

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogExpand.dismiss();
            }
        });

        // Save only dismisses the dialog, the same as Cancel.
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogExpand.dismiss();
            }
        });
        dialogExpand.show();
    }

    /**
     * Returns the position of the first item whose text equals myString ignoring case. No match, a
     * null myString or an empty spinner all give 0, which cannot be told apart from a match on the
     * first item.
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
}
