/*
 * Shows a four-column grid of images attached to a work order product and lets the user add one
 * from the camera or the gallery. On creation it reads the ids from the launching intent and
 * fetches the current list from the server, and tapping an item opens its image full screen.
 * Picking an image goes through Croperino, whose result arrives in onActivityResult, which stores
 * the temp file's URI in imageUri and asks for confirmation before asyncUploadAttachments reads
 * that shared field. Both network calls pass every argument through ActBase.encrypt, decrypt the
 * first ZEDResponse entry, parse it as JSON and share one progress dialog, and a successful upload
 * starts a fresh listing.
 */
package com.ellalia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.spyhunter99.supertooltips.ToolTip;
import com.spyhunter99.supertooltips.ToolTipManager;
import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.AttachmentsAdapter;
import com.ellalia.model.Attachment;
import com.ellalia.model.CommonResponse;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import com.ellalia.utils.RecyclerItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActAttachments extends ActBase2 {

    /**
     * Anchor view for every Snackbar shown by the network callbacks.
     */
    ConstraintLayout constraintLayout;
    TextView txtAddAttachment;
    RecyclerView recycleAttachments;
    /**
     * Owns the pop-up with the camera and gallery choices, so the click handlers can close it
     * before leaving for Croperino.
     */
    ToolTipManager tooltips;
    /**
     * Spinner shared by the listing and the upload; it is shown at the start of each call and
     * dismissed through dismissWithTryCatch on every callback path.
     */
    ProgressDialog dialog;
    /**
     * Stays null until a listing returns a non-empty array, and is replaced, not appended to, on
     * each later listing; item taps index into it.
     */
    ArrayList<Attachment> arrayAttachments;
    /**
     * Set in onActivityResult from Croperino's temp file and read later by asyncUploadAttachments,
     * so the upload always sends the most recently returned image.
     */
    Uri imageUri;
    /**
     * The three ids come from intent extras and may be null if the caller omitted them; encrypted
     * holds the Base64 text of the PNG, not an encrypted value.
     */
    String woId = "", productId = "", encrypted = "", userId = "", caseId = "";
    /**
     * Allocation size in bytes of the last decoded bitmap, as returned by sizeOf.
     */
    int imageSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflates this screen's layout into the content container supplied by ActBase2, so
        // findViewById in Initialization only works after this line.
        ViewGroup.inflate(this, R.layout.act_attachments, relContent2);
        try {
            // Any exception while wiring views or starting the listing is only printed, so a
            // failure here leaves later fields such as txtAddAttachment null and the listener
            // setup below would then throw.
            Initialization();
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtAddAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view becomes the tooltip's anchor.
                openImageOptions(view);
            }
        });
        recycleAttachments.addOnItemTouchListener(new RecyclerItemClickListener(ActAttachments.this, recycleAttachments, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses the stored productImage string as the URL Glide loads; the position comes
                // from the adapter built from the same list.
                dialogImageFull(arrayAttachments.get(position).productImage);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies immersive sticky mode each time the activity comes back to the foreground,
        // hiding both the status and navigation bars while keeping the layout stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Reads the intent extras, builds the views and the spinner, prepares Croperino's output file
     * and storage, then starts the first listing only when a connection is available, otherwise
     * showing a toast.
     */
    public void Initialization() {
        tooltips = new ToolTipManager(this);
        constraintLayout = findViewById(R.id.mainConstraint);
        woId = getIntent().getStringExtra("woId");
        userId = getIntent().getStringExtra("userId");
        caseId = getIntent().getStringExtra("caseId");
        productId = getIntent().getStringExtra("productId");
        constraintLayout = findViewById(R.id.mainConstraint);
        // Not cancelable, so the user cannot dismiss the spinner by tapping outside or pressing
        // back while a call is running.
        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        txtAddAttachment = findViewById(R.id.txtAddAttachment);
        App.fonts.textFontRegular(txtAddAttachment);
        recycleAttachments = findViewById(R.id.recycleAttachments);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycleAttachments.setLayoutManager(gridLayoutManager);
        // Configures Croperino's output file name with the current time in milliseconds, so each
        // session writes to a new file name.
        new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", "Pictures/Zamil AC/", "/sdcard/Pictures/Zamil AC/");
        // Storage permission is requested here, before either picker can be used.
        CroperinoFileUtil.verifyStoragePermissions(this);
        CroperinoFileUtil.setupDirectory(this);
        if (App.isInternetAvilable(this)) {
            asyncListAttachments();
        } else {
            Toast.makeText(ActAttachments.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inflates the choice layout into a white tooltip that animates out of the tapped view, then
     * wires the capture and gallery labels; the choose label is only styled.
     */
    public void openImageOptions(View view) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_attachment, null, false);
        ToolTip toolTip = new ToolTip().withColor(Color.WHITE)
                .withAnimationType(ToolTip.AnimationType.FROM_MASTER_VIEW)
                .withContentView(layout)
                .withShadow();
        tooltips.showToolTip(toolTip, view);
        TextView txtChoose = (TextView) layout.findViewById(R.id.txtChoose);
        App.fonts.textFontRegular(txtChoose);
        TextView txtCapture = (TextView) layout.findViewById(R.id.txtCapture);
        App.fonts.textFontRegular(txtCapture);
        TextView txtGallery = (TextView) layout.findViewById(R.id.txtGallery);
        App.fonts.textFontRegular(txtGallery);
        txtCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tooltip is closed first so it is not left on screen when the camera or
                // gallery activity returns.
                tooltips.closeTooltipImmediately();
                // Croperino starts the camera; its result comes back through onActivityResult.
                Croperino.prepareCamera(ActAttachments.this);
            }
        });
        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tooltips.closeTooltipImmediately();
                Croperino.prepareGallery(ActAttachments.this);
            }
        });
    }

    /**
     * Shows the image at the given URL in a translucent, title-less dialog; the local dialog hides
     * the progress-dialog field of the same name, so the spinner is untouched.
     */
    public void dialogImageFull(String strUrl) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_image);
        ImageView imgAttach = dialog.findViewById(R.id.imgAttachFull);
        // Glide loads the image asynchronously, so the dialog may appear before the picture fills
        // in.
        Glide.with(this).load(strUrl).into(imgAttach);
        dialog.show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActAttachments.this, R.style.CustomAlertDialogTheme);
                    builder.setMessage("Are you sure you want to upload this attachment ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (App.isInternetAvilable(ActAttachments.this)) {
                                // Upload runs only after the user taps Yes and only with a
                                // connection; otherwise a toast reports the missing network.
                                asyncUploadAttachments();
                            } else {
                                Toast.makeText(ActAttachments.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                }
            case 2:
                if (resultCode == RESULT_OK) {
                    // The returned intent is passed to CroperinoFileUtil.newGalleryFile before the
                    // temp file is read, unlike the other two request codes.
                    CroperinoFileUtil.newGalleryFile(data, ActAttachments.this);
                    imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActAttachments.this, R.style.CustomAlertDialogTheme);
                    builder.setMessage("Are you sure you want to upload this attachment ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (App.isInternetAvilable(ActAttachments.this)) {
                                asyncUploadAttachments();
                            } else {
                                Toast.makeText(ActAttachments.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            case 3:

                if (resultCode == RESULT_OK) {
                    imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActAttachments.this, R.style.CustomAlertDialogTheme);
                    builder.setMessage("Are you sure you want to upload this attachment ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (App.isInternetAvilable(ActAttachments.this)) {
                                asyncUploadAttachments();
                            } else {
                                Toast.makeText(ActAttachments.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }


    /**
     * Fetches the attachment list for woId and productId and rebuilds the grid adapter from it. A
     * null body shows the no-data Snackbar; a network failure shows the generic error Snackbar.
     */
    public void asyncListAttachments() {
        dialog.show();
        final ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Both ids are encrypted before sending; with only two arguments this overload of
        // asyncUploadProductImage is used for listing.
        Call<CommonResponse> call = api.asyncUploadProductImage(ActBase.encrypt(woId), ActBase.encrypt(productId));
        call.enqueue(new Callback<CommonResponse>() {
            @Override

            public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // Only the first ZEDResponse entry is decrypted; an empty list there
                        // throws, which lands in the catch below.
                        String list = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        if (list != null) {
                            if (list.length() > 0) {
                                JSONObject jsonObject = new JSONObject(list);
                                if (jsonObject.length() > 0) {
                                    // getJSONArray and getString throw JSONException when a key is
                                    // missing, so one malformed item aborts the whole rebuild and
                                    // leaves the previous grid on screen.
                                    JSONArray jsonArray = jsonObject.getJSONArray("Upload Images List");
                                    if (jsonArray != null) {
                                        // An empty array keeps both the old list and the old
                                        // adapter, so the grid is not cleared.
                                        if (jsonArray.length() > 0) {
                                            arrayAttachments = new ArrayList<>();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                Attachment newAttachment = new Attachment();
                                                newAttachment.productImage = jsonArray.getJSONObject(i).getString("productImage");
                                                newAttachment.image_size = jsonArray.getJSONObject(i).getString("image_size");
                                                newAttachment.status = jsonArray.getJSONObject(i).getString("status");
                                                newAttachment.message = jsonArray.getJSONObject(i).getString("message");
                                                newAttachment.success = jsonArray.getJSONObject(i).getString("success");
                                                arrayAttachments.add(newAttachment);
                                            }
                                            // A new adapter is set on each successful listing
                                            // rather than notifying the existing one.
                                            AttachmentsAdapter attachmentsAdapter = new AttachmentsAdapter(ActAttachments.this, arrayAttachments);
                                            recycleAttachments.setAdapter(attachmentsAdapter);
                                        }
                                    }
                                }
                            }
                        }
                    } else
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, the no-data branch and any caught exception, so the
                // spinner is always dismissed once a response arrives.
                ActAttachments.this.dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {
                Snackbar.make(ActAttachments.this.constraintLayout, ActAttachments.this.getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
                ActAttachments.this.dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Returns the bitmap's in-memory allocation size, not the length of the compressed PNG; for an
     * ARGB_8888 bitmap of 1000 by 800 pixels that is 1000 × 800 × 4 = 3,200,000 bytes.
     */
    public int sizeOf(Bitmap data) {
        int bytes = data.getAllocationByteCount();
        return bytes;
    }

    /**
     * Decodes the image at imageUri, encodes it as a Base64 PNG and uploads it with the work order
     * ids, the stored tech and team ids, userId and caseId. On success it lists the attachments
     * again; otherwise it shows the server's message.
     */
    public void asyncUploadAttachments() {
        dialog.show();
        final ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        try {
            // If decoding fails with an IOException, the spinner is dismissed and the method
            // returns before any request is built.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, and those are sent as part of
            // the payload.
            encrypted = Base64.encodeToString(byteArray, Base64.DEFAULT);
            imageSize = sizeOf(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            Snackbar.make(constraintLayout, getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
            ActAttachments.this.dismissWithTryCatch(dialog);
            return;
        }

        // All eight arguments are encrypted individually; the image is prefixed with a data URI
        // header, and the size is turned into text, for example 3200000 becomes "3200000".
        Call<CommonResponse> call = api.asyncUploadProductImage(ActBase.encrypt(woId), ActBase.encrypt(productId), ActBase.encrypt("data:image/png;base64," + encrypted), ActBase.encrypt("" + imageSize),
                ActBase.encrypt(App.sharePreference.getPref("techId")), ActBase.encrypt(App.sharePreference.getPref("teamId")), ActBase.encrypt(userId), ActBase.encrypt(caseId));

        call.enqueue(new Callback<CommonResponse>() {
            @Override

            public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String list = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        if (list != null) {
                            if (list.length() > 0) {
                                JSONObject jsonObject = new JSONObject(list);
                                if (jsonObject.length() > 0) {
                                    // getJSONObject throws when the key is missing, so the null
                                    // check below never sees null; the exception is caught and
                                    // only printed.
                                    JSONObject uploadObject = jsonObject.getJSONObject("Upload Work Order Image");
                                    if (uploadObject != null) {
                                        if (uploadObject.length() > 0) {
                                            if (uploadObject.getString("success") != null) {
                                                if (uploadObject.getString("success").length() > 0) {
                                                    // Only the exact string "1" counts as success; any
                                                    // other value shows the server's message text.
                                                    if (uploadObject.getString("success").equals("1")) {
                                                        if (App.isInternetAvilable(ActAttachments.this)) {
                                                            // Refreshing the list shows the shared spinner
                                                            // again, and this callback then dismisses that same
                                                            // spinner.
                                                            asyncListAttachments();
                                                        } else {
                                                            Toast.makeText(ActAttachments.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                                                        }
                                                    } else {
                                                        Snackbar.make(constraintLayout, uploadObject.getString("message"), Snackbar.LENGTH_LONG).show();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActAttachments.this.dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {
                // A transport failure shows the generic error and releases the spinner so the
                // screen is usable again.
                Snackbar.make(ActAttachments.this.constraintLayout, ActAttachments.this.getResources().getString(R.string.msgSomething), Snackbar.LENGTH_LONG).show();
                ActAttachments.this.dismissWithTryCatch(dialog);
            }
        });
    }
}
