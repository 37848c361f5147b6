/*
 * Collects a lead's title, phone, details, description and an optional photo, and submits them to
 * the server. Initialization binds the views during onCreateView, and onActivityCreated then
 * attaches the click listeners, so the view fields must already be set. Tapping the image starts
 * Croperino's camera flow; onActivityResult reads the cropped temp file, re-encodes it as PNG and
 * keeps it as Base64 text in encodedImage. Submit runs Validator, which checks the four fields
 * and, when online, calls asyncSubmitLeads to send every value through ActBase.encrypt and show
 * the decrypted server message in a Snackbar. The spinner dialog is shown before the request and
 * closed on both success and failure.
 */
package com.ellalia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.spyhunter99.supertooltips.ToolTip;
import com.spyhunter99.supertooltips.ToolTipManager;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.CommonResponse;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadsFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; every findViewById in Initialization searches it, so it
     * must be assigned before Initialization runs.
     */
    View view;

    TextView txtLeadNote1, txtNotify, txtLeadNote2, txtTitle, txtPhone, txtDetails, txtDescription, txtSubmit;
    EditText etTitle, etPhone, etDetails, etDescription;
    ImageView imgLeads;
    ConstraintLayout constraintLayout;
    Uri imageUri;
    ProgressDialog dialog;
    Switch switchNotify;
    /**
     * Base64 text of the last accepted picture; only onActivityResult replaces it, and
     * asyncSubmitLeads sends whatever it holds at the moment Submit is pressed.
     */
    String encodedImage = "";
    /**
     * Created in Initialization and closed before the camera starts and in onPause, so a tooltip
     * is not left showing over other screens.
     */
    ToolTipManager tooltips;


    public LeadsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_leads, container, false);
        // Initialization reads from view, so it has to come after the inflate above.
        Initialization();
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here rather than in Initialization; this runs after onCreateView, so txtSubmit and
        // the EditTexts are already bound.
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed first, so a field holding only spaces counts as empty in
                // Validator.
                Validator(etTitle.getText().toString().trim(), etPhone.getText().toString().trim(), etDetails.getText().toString().trim(), etDescription.getText().toString().trim());
            }
        });

        imgLeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any open tooltip before the camera screen takes over; the captured
                // picture comes back through onActivityResult.
                tooltips.closeTooltipImmediately();

                Croperino.prepareCamera(getActivity());

            }
        });
    }


    /**
     * Binds every view, applies the regular fonts, installs text filters and builds the spinner
     * dialog, then prepares Croperino's storage; it runs once per onCreateView, so each new view
     * gets freshly bound fields.
     */
    public void Initialization() {
        tooltips = new ToolTipManager(getActivity());


        constraintLayout = (ConstraintLayout) view.findViewById(R.id.mainConstraint);

        dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot close it while a request is in flight; only
        // dismissWithTryCatch closes it.
        dialog.setCancelable(false);

        txtLeadNote1 = (TextView) view.findViewById(R.id.txtLeadNote1);
        App.fonts.textFontRegular(txtLeadNote1);

        txtNotify = (TextView) view.findViewById(R.id.txtNotify);
        App.fonts.textFontRegular(txtNotify);

        txtLeadNote2 = (TextView) view.findViewById(R.id.txtLeadNote2);
        App.fonts.textFontRegular(txtLeadNote2);

        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        App.fonts.textFontRegular(txtTitle);

        txtPhone = (TextView) view.findViewById(R.id.txtPhone);
        App.fonts.textFontRegular(txtPhone);

        txtDetails = (TextView) view.findViewById(R.id.txtDetails);
        App.fonts.textFontRegular(txtDetails);

        txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        App.fonts.textFontRegular(txtDescription);

        txtSubmit = (TextView) view.findViewById(R.id.txtSubmit);
        App.fonts.textFontRegular(txtSubmit);


        etTitle = (EditText) view.findViewById(R.id.etTitle);
        App.fonts.editFontRegular(etTitle);
        // setFilters replaces any filters declared in the layout with the single filter from
        // App.commonFilterText; the phone field gets no such filter.
        etTitle.setFilters(new InputFilter[]{App.commonFilterText()});

        etPhone = (EditText) view.findViewById(R.id.etPhone);
        App.fonts.editFontRegular(etPhone);

        etDetails = (EditText) view.findViewById(R.id.etDetails);
        App.fonts.editFontRegular(etDetails);
        etDetails.setFilters(new InputFilter[]{App.commonFilterText()});

        etDescription = (EditText) view.findViewById(R.id.etDescription);
        App.fonts.editFontRegular(etDescription);
        etDescription.setFilters(new InputFilter[]{App.commonFilterText()});

        switchNotify = (Switch) view.findViewById(R.id.switchNotify);
        switchNotify.setChecked(false);

        imgLeads = (ImageView) view.findViewById(R.id.imgLeads);

        CroperinoConfig config = new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", "Pictures/Example App/", "/sdcard/Pictures/Example App/");
        // Croperino's storage permission check and directory setup run here, before any capture
        // can be started from the image click.
        CroperinoFileUtil.verifyStoragePermissions(getActivity());
        CroperinoFileUtil.setupDirectory(getActivity());

    }


    /**
     * Checks the fields in a fixed order (title, phone, details, description); the first empty one
     * shows its own Snackbar and stops, so with title "A" and phone "" the user sees only the
     * phone message even if details is also empty. Only when all four are filled and
     * App.isInternetAvilable returns true does asyncSubmitLeads run; otherwise a Toast shows
     * R.string.strNetwork. asyncSubmitLeads reads the EditTexts again rather than using these
     * parameters.
     */
    public void Validator(String Title, String Phone, String Details, String Description) {

        if (Title == null || Title.length() == 0) {
            Snackbar.make(constraintLayout, "Please enter title.", Snackbar.LENGTH_LONG).show();
        } else if (Phone == null || Phone.length() == 0) {
            Snackbar.make(constraintLayout, "Please enter phone number.", Snackbar.LENGTH_LONG).show();
        } else if (Details == null || Details.length() == 0) {
            Snackbar.make(constraintLayout, "Please enter detail.", Snackbar.LENGTH_LONG).show();
        } else if (Description == null || Description.length() == 0) {
            Snackbar.make(constraintLayout, "Please enter description.", Snackbar.LENGTH_LONG).show();
        } else {

            boolean isConnected = App.isInternetAvilable(getActivity());
            if (isConnected) {
                asyncSubmitLeads();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Shows dialog_leads as a white, shadowed tooltip to the right of the given view; its camera
     * and gallery icons each close the tooltip and start the matching Croperino flow.
     */
    public void openPictureDialog(View view) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_leads, null, false);

        ToolTip toolTip = new ToolTip().withColor(Color.WHITE).withAnimationType(ToolTip.AnimationType.FROM_MASTER_VIEW).withPosition(ToolTip.Position.RIGHT).withContentView(layout).withShadow();
        tooltips.showToolTip(toolTip, view);


        ImageView cameraImage = (ImageView) layout.findViewById(R.id.imgCamera);
        ImageView galleryImage = (ImageView) layout.findViewById(R.id.imgGallery);


        cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltips.closeTooltipImmediately();
                Croperino.prepareCamera(getActivity());

            }
        });

        galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltips.closeTooltipImmediately();
                Croperino.prepareGallery(getActivity());
            }
        });
    }


    /**
     * Request codes 1, 2 and 3 are handled the same way: on RESULT_OK the cropped temp file is
     * decoded to a Bitmap, compressed as PNG (lossless, so the quality 100 has no effect) and
     * turned into Base64 with DEFAULT flags, which wraps lines every 76 characters. Other codes
     * and non-OK results leave encodedImage unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {

                    // The image is taken from Croperino's temp file, not from the result Intent,
                    // which is never read.
                    imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());

                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                        byte[] ba = bao.toByteArray();
                        encodedImage = Base64.encodeToString(ba, Base64.DEFAULT);
                    } catch (IOException e) {
                        // On a read failure the exception is only logged and encodedImage keeps
                        // its previous value.
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {

                    imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());

                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                        byte[] ba = bao.toByteArray();
                        encodedImage = Base64.encodeToString(ba, Base64.DEFAULT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {

                    imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());

                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                        byte[] ba = bao.toByteArray();
                        encodedImage = Base64.encodeToString(ba, Base64.DEFAULT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    /**
     * Shows the spinner, builds the Retrofit API and sends the five values encrypted with
     * ActBase.encrypt; the image is prefixed with a data-URI header for PNG. enqueue returns at
     * once, and Retrofit delivers the callbacks below on the main thread.
     */
    public void asyncSubmitLeads() {

        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> callMain = apiInterface.asyncLeadSubmit(ActBase.encrypt(etTitle.getText().toString().trim()), ActBase.encrypt(etPhone.getText().toString().trim()),
                ActBase.encrypt(etDetails.getText().toString().trim()), ActBase.encrypt(etDescription.getText().toString().trim()), ActBase.encrypt("data:image/png;base64," + encodedImage));
        callMain.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {

                        // The reply is read from the first ZEDResponse entry, decrypted and
                        // parsed, and its "submitLead" object is taken; an empty list, bad JSON or
                        // a missing key throws into the catch below, where it is only logged and
                        // no message is shown.
                        String a = response.body().ZEDResponse.get(0).response.toString();
                        a = ActBase.decrypt(a);
                        JSONObject jsonObject = new JSONObject(a).getJSONObject("submitLead");

                        if (jsonObject != null && jsonObject.length() > 0) {
                            String success = jsonObject.getString("success");
                            // Only the exact string "1" counts as success, but both branches show
                            // the server's "message" text the same way.
                            if (success != null && success.length() > 0 && success.equals("1")) {

                                Snackbar.make(constraintLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                            } else {
                                Snackbar.make(constraintLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                            }

                        }
                    } else {
                        // A null body, as Retrofit gives for a non-2xx status, shows the generic
                        // R.string.msgData text.
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes even when parsing threw.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A network failure only closes the dialog; the user gets no message.
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Both request callbacks close the spinner through this, so a failing dismiss cannot throw out
     * of a Retrofit callback.
     */
    public void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // dismissing a dialog whose window is already gone is harmless
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // tooltips is assigned only in Initialization, so the null check covers a pause that comes
        // before the view was ever created.
        if (tooltips != null) {
            tooltips.closeTooltipImmediately();
        }

    }
}
