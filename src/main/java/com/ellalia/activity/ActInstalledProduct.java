/*
 * Shows one installed product of a work order and lets the user change its status, delete it, edit
 * it, open its attachments and browse its case history. onCreate inflates the layout into the base
 * screen's container. Initialization reads caseId, woId, userId and the serialized product from
 * the launching intent, binds the views and fills them from that product, and then the listeners
 * are wired. On each onResume, when online, three Retrofit calls fetch the case history and the
 * product details by id and by serial, and the two detail callbacks write into the same text
 * views. Every request encrypts its arguments with ActBase.encrypt and reads the first ZEDResponse
 * entry through ActBase.decrypt as JSON, sharing one ProgressDialog.
 */
package com.ellalia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.InstalledCaseAdapter;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.InstalledCase;
import com.ellalia.model.WorkOrderProduct;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;
import com.ellalia.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The layout goes into ActBase2's relContent2 container, and the shared progress dialog is closed
 * through ActBase2's dismissWithTryCatch.
 */
public class ActInstalledProduct extends ActBase2 {

    ConstraintLayout constraintLayout;
    /**
     * Only the views whose names end in 2 receive product data; those ending in 1 only get a font
     * in Initialization.
     */
    TextView txtInsPro, txtInsProDetails, txtSerialNo1, txtSerialNo2, txtProName1, txtProName2, txtProDesc1, txtProDesc2, txtWarCode1, txtWarCode2,
            txtModel1, txtModel2, txtArea1, txtArea2, txtCaseHistory, txtOtherDetails, txtProStatus1, txtProStatus2;
    TextView txtUpdateProductLocation, txtDeleteProduct, txtAttachments;
    ImageView imgProduct;

    ProgressDialog dialog;
    ArrayList<InstalledCase> arrayCases;
    RecyclerView recycleCaseHistory;

    /**
     * These start empty, but Initialization replaces them with getStringExtra results, which are
     * null when the launching intent lacks that key.
     */
    String woId = "", userId = "", caseId = "";
    /**
     * Deserialized from the "product" extra; its product_id and serial_number feed every network
     * call on this screen.
     */
    WorkOrderProduct product;
    Spinner spinStatus;
    /**
     * The order must match the spinner positions 0, 1 and 2, because onItemSelected sends
     * status[position] to the server as the literal status text.
     */
    String[] status = {"Completed", "Hold", "Need More Information"};
    /**
     * Set only when the user taps txtProStatus2. It keeps the spinner's automatic first selection
     * after setAdapter from sending "Completed" on its own. Once set, it stays true for the life
     * of the screen.
     */
    boolean flagStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are applied before the content is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is attached under the base class container, so every findViewById in
        // Initialization searches the whole window.
        ViewGroup.inflate(this, R.layout.act_installed_products, relContent2);

        // Any exception from Initialization is only printed, and onCreate goes on to attach the
        // listeners.
        try {
            Initialization();
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtUpdateProductLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a product extra, tapping this view does nothing.
                if (product != null) {
                    Intent intent = new Intent(ActInstalledProduct.this, ActAddProducts.class);
                    // "update" tells ActAddProducts to open in edit mode for this product. The
                    // location and area extras are passed as empty strings.
                    intent.putExtra("from", "update");
                    intent.putExtra("woId", woId);
                    intent.putExtra("userId", userId);
                    intent.putExtra("product", product);
                    intent.putExtra("caseId", caseId);
                    intent.putExtra("curLat", "");
                    intent.putExtra("curLng", "");
                    intent.putExtra("add_area", "");
                    startActivity(intent);
                }
            }
        });
        // Opens the attachments screen for this product and case, using the same woId and userId.
        txtAttachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check is needed here as well, because product_id is read from the
                // product.
                if (product != null) {
                    Intent intent = new Intent(ActInstalledProduct.this, ActAttachments.class);
                    intent.putExtra("from", "update");
                    intent.putExtra("woId", woId);
                    intent.putExtra("productId", product.product_id);
                    intent.putExtra("userId", userId);
                    intent.putExtra("caseId", caseId);
                    startActivity(intent);
                }
            }
        });
        // delete the product
        txtDeleteProduct.setOnClickListener(v -> showAlertDialog());
        //open the status drop down
        txtProStatus2.setOnClickListener(new View.OnClickListener() {
            // The spinner is hidden behind the status label, so a tap on the label opens its
            // dropdown.
            @Override
            public void onClick(View v) {
                // The flag must be set before performClick so that the selection the user then
                // makes is acted on.
                flagStatus = true;
                spinStatus.performClick();
            }
        });
        //update the product status

        spinStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: the user taps the label and picks "Hold", so position is 1. The label
                // shows "Hold", and if the network is up asyncUpdateStatus("Hold") is sent. When
                // offline, the label still changes but nothing is sent, and only the network toast
                // appears.
                if (flagStatus) {
                    //array 1.Completed 2.Hold 3.Need More Information
                    if (position == 0) {
                        txtProStatus2.setText(parent.getItemAtPosition(position).toString());
                        if (App.isInternetAvilable(ActInstalledProduct.this)) {
                            asyncUpdateStatus(status[0]);
                        } else {
                            Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
                        }
                    } else if (position == 1) {
                        txtProStatus2.setText(parent.getItemAtPosition(position).toString());
                        if (App.isInternetAvilable(ActInstalledProduct.this)) {
                            asyncUpdateStatus(status[1]);
                        } else {
                            Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
                        }
                    } else if (position == 2) {
                        txtProStatus2.setText(parent.getItemAtPosition(position).toString());
                        if (App.isInternetAvilable(ActInstalledProduct.this)) {
                            asyncUpdateStatus(status[2]);
                        } else {
                            Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                txtProStatus2.setText("");
            }
        });

        // The tapped position indexes arrayCases, the same list that asyncGetCases hands to the
        // adapter, so rows and entries line up.
        recycleCaseHistory.addOnItemTouchListener(new RecyclerItemClickListener(this, recycleCaseHistory, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each row opens its own case, with the woId and product this screen received.
                Intent intent = new Intent(ActInstalledProduct.this, ActCaseServiceDetail.class);
                // The case id comes from the tapped row, while woId and productId stay those of
                // this screen.
                intent.putExtra("caseId", arrayCases.get(position).case_id);
                intent.putExtra("woId", woId);
                intent.putExtra("productId", product.product_id);
                startActivity(intent);
            }

            // Long presses on a row are ignored.
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }
    /**
     * Asks for confirmation first; only "Yes" calls handleDeleteProduct, and "No" just closes the
     * dialog.
     */
    private void showAlertDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete product")
                .setMessage("Are you sure you want to delete this product?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the delete request starts, so it is not
                        // left open while the request runs.
                        dialog.dismiss();
                        handleDeleteProduct();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // create() builds the dialog from the builder, and show() displays it on this activity.
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Must run before any listener is attached or any request is made, because it reads the intent
     * fields and binds every view those steps use. It also sets up the shared progress dialog and
     * the status dropdown.
     */
    public void Initialization() {
        //getting intent values
        caseId = getIntent().getStringExtra("caseId");
        woId = getIntent().getStringExtra("woId");
        userId = getIntent().getStringExtra("userId");
        // Cast from a Serializable extra. It may be null, which is why the product block below is
        // guarded.
        product = (WorkOrderProduct) getIntent().getSerializableExtra("product");

        constraintLayout = findViewById(R.id.mainConstraint);

        //init dialog
        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so only a callback's dismissWithTryCatch closes it. A request that never
        // returns keeps the screen blocked.
        dialog.setCancelable(false);

        //init views
        txtInsPro = findViewById(R.id.txtInsPro);
        // Each text view receives the app's regular font straight after it is found.
        App.fonts.textFontRegular(txtInsPro);
        txtInsProDetails = findViewById(R.id.txtInsProDetails);
        App.fonts.textFontRegular(txtInsProDetails);
        txtSerialNo1 = findViewById(R.id.txtSerialNo1);
        App.fonts.textFontRegular(txtSerialNo1);
        txtSerialNo2 = findViewById(R.id.txtSerialNo2);
        App.fonts.textFontRegular(txtSerialNo2);
        txtProName1 = findViewById(R.id.txtProName1);
        App.fonts.textFontRegular(txtProName1);
        txtProName2 = findViewById(R.id.txtProName2);
        App.fonts.textFontRegular(txtProName2);
        txtProDesc1 = findViewById(R.id.txtProDesc1);
        App.fonts.textFontRegular(txtProDesc1);
        txtProDesc2 = findViewById(R.id.txtProDesc2);
        App.fonts.textFontRegular(txtProDesc2);
        txtWarCode1 = findViewById(R.id.txtWarCode1);
        App.fonts.textFontRegular(txtWarCode1);
        txtWarCode2 = findViewById(R.id.txtWarCode2);
        App.fonts.textFontRegular(txtWarCode2);
        txtModel1 = findViewById(R.id.txtModel1);
        App.fonts.textFontRegular(txtModel1);
        txtModel2 = findViewById(R.id.txtModel2);
        App.fonts.textFontRegular(txtModel2);
        txtProStatus1 = findViewById(R.id.txtProStatus1);
        App.fonts.textFontRegular(txtProStatus1);
        txtProStatus2 = findViewById(R.id.txtProStatus2);
        App.fonts.textFontRegular(txtProStatus2);
        txtOtherDetails = findViewById(R.id.txtOtherDetails);
        App.fonts.textFontRegular(txtOtherDetails);
        txtArea1 = findViewById(R.id.txtArea1);
        App.fonts.textFontRegular(txtArea1);
        txtArea2 = findViewById(R.id.txtArea2);
        App.fonts.textFontRegular(txtArea2);
        txtUpdateProductLocation = findViewById(R.id.txtUpdateProductLocation);
        App.fonts.textFontRegular(txtUpdateProductLocation);
        txtDeleteProduct = findViewById(R.id.txtDeleteProduct);
        App.fonts.textFontRegular(txtDeleteProduct);
        txtAttachments = findViewById(R.id.txtAttachments);
        App.fonts.textFontRegular(txtAttachments);
        txtCaseHistory = findViewById(R.id.txtCaseHistory);
        App.fonts.textFontRegular(txtCaseHistory);
        imgProduct = findViewById(R.id.imgProduct);
        spinStatus = findViewById(R.id.spinStatus);
        recycleCaseHistory = findViewById(R.id.recycleCaseHistory);
        // The case history is shown as a vertical list, top to bottom, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleCaseHistory.setLayoutManager(layoutManager);

        //setting the drop down
        //array 1.Completed 2.Hold 3.Need More Information
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, status);
        // The closed spinner shows simple_spinner_item, and the open list uses the dropdown row
        // layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinStatus.setAdapter(adapter);

        // setting the data in controls
        if (product != null) {

            // A fixed area label is shown until a detail call returns locatinName and replaces it.
            txtArea2.setText("Saudi Arabian Company");
            txtSerialNo2.setText(product.serial_number);
            txtProName2.setText(product.productName);
            txtModel2.setText(product.model_number);
            txtProDesc2.setText(product.product_desc);
            // The image choice below depends only on the file name part of this path.
            String productImage = product.product_image;

            if (productImage != null && productImage.length() > 0) {
                // Example: "host/img/chiller-a.png" gives index 8, so imgName is "chiller-a.png",
                // which matches the "chiller" branch. With no '/', index is -1 and imgName is the
                // whole string.
                int index = productImage.lastIndexOf('/');
                String imgName = productImage.substring(index + 1);

                // known product images use bundled drawables, anything else is loaded from the URL
                if (imgName.contains("zamil-split")) {
                    imgProduct.setImageResource(R.drawable.zamil_split_small);
                } else if (imgName.contains("zamil-window")) {
                    imgProduct.setImageResource(R.drawable.zamil_window);
                } else if (imgName.contains("chiller")) {
                    imgProduct.setImageResource(R.drawable.chiller);
                } else if (imgName.contains("1511710515")) {
                    // For this match the drawable is loaded through Glide rather than by
                    // setImageResource.
                    Glide.with(this)
                    .load(R.drawable.unitary_system)
                    .into(imgProduct);
                } else if (imgName.contains("packaged-units")) {
                    imgProduct.setImageResource(R.drawable.packaged_units);
                } else if (imgName.contains("standalone-unit")) {
                    imgProduct.setImageResource(R.drawable.standalone_unit);
                } else if (imgName.contains("roof")) {
                    imgProduct.setImageResource(R.drawable.roof);
                } else if (imgName.contains("1511711209")) {
                    imgProduct.setImageResource(R.drawable.others);
                } else {
                    // Any name that matches no fragment is loaded from the full path, not from
                    // imgName.
                    Glide.with(this)
                    .load(productImage)
                    .into(imgProduct);
                }

            } else {
                // Reached when the path is null or empty; the value is passed to Glide unchanged.
                Glide.with(this)
                        .load(productImage)
                        .into(imgProduct);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, nothing is refreshed and no message is shown. The screen keeps whatever it
        // showed before.
        if (App.isInternetAvilable(ActInstalledProduct.this)) {
            // All three requests run at the same time; each one calls dialog.show() and dismisses
            // the dialog in its own callback.
            asyncGetCases();
            asyncGetProductDetailById();
            asyncGetProductDetailBySerial();
        }
    }

    /**
     * Fetches the case history for product.product_id and rebuilds the RecyclerView adapter from
     * it on every call.
     */
    public void asyncGetCases() {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Only the product id is sent, encrypted with ActBase.encrypt.
        apiService.asyncCaseDetails2(ActBase.encrypt(product.product_id)).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        // The payload is the first ZEDResponse entry's response, decrypted into a
                        // JSON string.
                        String strResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        if (strResponse != null && strResponse.length() > 0) {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            if (jsonObject.length() > 0) {
                                // The key must match the server's exactly; if it is missing,
                                // getJSONArray throws and the catch below handles it.
                                JSONArray jsonArray = jsonObject.getJSONArray("productCaseHisotry");
                                // An empty history leaves the earlier arrayCases and adapter in
                                // place.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // A new list is built on each call, so refreshing in onResume
                                    // replaces the rows instead of adding duplicates.
                                    arrayCases = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        InstalledCase obj = new InstalledCase();
                                        // getString throws when any of these fields is missing,
                                        // which drops the whole list through the catch below, not
                                        // just that row.
                                        obj.case_id = jsonArray.getJSONObject(i).getString("case_id");
                                        obj.case_owner_id = jsonArray.getJSONObject(i).getString("case_owner_id");
                                        obj.caseType = jsonArray.getJSONObject(i).getString("caseType");
                                        obj.additional_comments = jsonArray.getJSONObject(i).getString("additional_comments");
                                        obj.case_no = jsonArray.getJSONObject(i).getString("case_no");
                                        obj.case_details = jsonArray.getJSONObject(i).getString("case_details");
                                        obj.case_reason = jsonArray.getJSONObject(i).getString("case_reason");
                                        obj.priority = jsonArray.getJSONObject(i).getString("priority");
                                        obj.status = jsonArray.getJSONObject(i).getString("status");
                                        obj.created_at = jsonArray.getJSONObject(i).getString("created_at");
                                        obj.amountPaid = jsonArray.getJSONObject(i).getString("amountPaid");
                                        obj.amountPending = jsonArray.getJSONObject(i).getString("amountPending");
                                        obj.moredetails = jsonArray.getJSONObject(i).getString("moredetails");
                                        obj.location_id = jsonArray.getJSONObject(i).getString("location_id");
                                        obj.isClosed = jsonArray.getJSONObject(i).getString("isClosed");
                                        obj.isActive = jsonArray.getJSONObject(i).getString("isActive");
                                        obj.isScheduled = jsonArray.getJSONObject(i).getString("isScheduled");
                                        obj.notificationflag = jsonArray.getJSONObject(i).getString("notificationflag");
                                        obj.product_id = jsonArray.getJSONObject(i).getString("product_id");
                                        obj.repeatedschedule = jsonArray.getJSONObject(i).getString("repeatedschedule");
                                        obj.tech_name = jsonArray.getJSONObject(i).getString("tech_name");
                                        obj.tech_phone = jsonArray.getJSONObject(i).getString("tech_phone");
                                        obj.service_team = jsonArray.getJSONObject(i).getString("service_team");
                                        obj.serviceArea = jsonArray.getJSONObject(i).getString("serviceArea");
                                        obj.customerName = jsonArray.getJSONObject(i).getString("customerName");
                                        obj.customerPhone = jsonArray.getJSONObject(i).getString("customerPhone");
                                        obj.fixedDt = jsonArray.getJSONObject(i).getString("fixedDt");
                                        arrayCases.add(obj);
                                    }
                                    // A new adapter is set each time, so the RecyclerView shows
                                    // the list built here.
                                    InstalledCaseAdapter mAdapter = new InstalledCaseAdapter(ActInstalledProduct.this, arrayCases);
                                    recycleCaseHistory.setAdapter(mAdapter);
                                }
                            }
                        }
                    } else {
                        // Retrofit gives a null body for an unsuccessful HTTP response, and that
                        // case shows the general no-data message.
                        Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs after the try block, so the dialog closes whether parsing succeeded or
                // threw.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Network or conversion failures show a general error and close the dialog.
                Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Deletes the product from this work order. No progress dialog is shown, and a network failure
     * shows a general error message.
     */
    private void handleDeleteProduct(){
        // Sends the encrypted product id and work order id in that order; the reply carries its
        // own message text.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.deleteProduct(ActBase.encrypt(product.product_id), ActBase.encrypt(woId)).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try{
                    if (response.body() != null) {
                        String strResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        // The decrypted reply is logged under the "DELETE RESPONSE" tag.
                        Log.i("DELETE RESPONSE", strResponse);
                        if (strResponse != null && strResponse.length() > 0) {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            // Expects an object under "Delete Product" with "message" and
                            // "success" keys.
                            JSONObject success = jsonObject.getJSONObject("Delete Product");
                            // The server's message is shown whatever the result. The application
                            // context lets the toast outlive the activity when it finishes below.
                            Toast.makeText(getApplicationContext(),success.getString("message"),Toast.LENGTH_SHORT).show();
                            //If product delete is success, we close the activity
                            if(success.getString("success").equals("1")){
                                // Skips finish() when the activity is already closing.
                                if(!isFinishing()){
                                    finish();
                                }
                            }
                        }
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // On failure the screen stays open and only the general error is shown.
                Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the chosen status text, one of the values in status, for this product within this work
     * order.
     */
    public void asyncUpdateStatus(String updateStatus) {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Arguments go in the order work order id, product id, status, each encrypted separately.
        apiService.asyncUpdateProductStatus(ActBase.encrypt(woId), ActBase.encrypt(product.product_id), ActBase.encrypt(updateStatus)).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String strResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        if (strResponse != null && strResponse.length() > 0) {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            if (jsonObject.length() > 0) {
                                // The result is the first element of the "Update Workorder
                                // Product" array.
                                JSONArray jsonArray = jsonObject.getJSONArray("Update Workorder Product");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    String success = jsonArray.getJSONObject(0).getString("success");
                                    // Both branches show the server's message, so the success flag
                                    // changes nothing visible here. The label already shows the
                                    // new status either way.
                                    if (success != null && success.length() > 0 && success.equals("1")) {
                                        Toast.makeText(ActInstalledProduct.this, jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ActInstalledProduct.this, jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // An empty result array shows the general no-data message.
                                    Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // Parse errors are printed and no toast appears, but the dialog is still
                    // closed below.
                    ex.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Loads the current product details for this user by product id and overwrites the values
     * Initialization took from the intent.
     */
    public void asyncGetProductDetailById() {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Sends the encrypted user id and product id.
        apiService.asyncCustomerProductDetailsbyProductId(ActBase.encrypt(userId), ActBase.encrypt(product.product_id)).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String strResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        if (strResponse != null && strResponse.length() > 0) {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            if (jsonObject.length() > 0) {
                                // Only the first element is used. An empty array leaves the views
                                // as they were.
                                JSONArray jsonArray = jsonObject.getJSONArray("customerProductDetailsByProdcutId");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    //update controls
                                    txtSerialNo2.setText(jsonArray.getJSONObject(0).getString("serial_number"));
                                    // locatinName replaces the fixed area label set in
                                    // Initialization.
                                    txtArea2.setText(jsonArray.getJSONObject(0).getString("locatinName"));
                                    txtModel2.setText(jsonArray.getJSONObject(0).getString("model_number"));
                                    txtProName2.setText(jsonArray.getJSONObject(0).getString("productName"));
                                    // txtWarCode2 is filled only by the two detail calls, never
                                    // from the intent product.
                                    txtWarCode2.setText(jsonArray.getJSONObject(0).getString("warranty_descriptions"));
                                    // The description comes from "detail", which replaces the
                                    // product_desc text set from the intent.
                                    txtProDesc2.setText(jsonArray.getJSONObject(0).getString("detail"));
                                }
                            }
                        }
                    } else {
                        Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Same lookup as asyncGetProductDetailById but keyed by serial number. Unlike that call, it
     * fills the views only when the first element's success is "1".
     */
    public void asyncGetProductDetailBySerial() {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Sends the encrypted user id and the product's serial number.
        apiService.asyncCustomerProductDetailsbySerial(ActBase.encrypt(userId), ActBase.encrypt(product.serial_number)).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String strResponse = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        if (strResponse != null && strResponse.length() > 0) {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            if (jsonObject.length() > 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("customerProductDetails");
                                // The && stops evaluation on an empty array, so getJSONObject(0)
                                // is only reached in this condition when an element exists.
                                if (jsonArray != null && jsonArray.length() > 0
                                        && jsonArray.getJSONObject(0).getString("success").equals("1")) {
                                    //update controls
                                    txtSerialNo2.setText(jsonArray.getJSONObject(0).getString("serial_number"));
                                    txtArea2.setText(jsonArray.getJSONObject(0).getString("locatinName"));
                                    txtModel2.setText(jsonArray.getJSONObject(0).getString("model_number"));
                                    txtProName2.setText(jsonArray.getJSONObject(0).getString("productName"));
                                    txtWarCode2.setText(jsonArray.getJSONObject(0).getString("warranty_descriptions"));
                                    txtProDesc2.setText(jsonArray.getJSONObject(0).getString("detail"));
                                } else {
                                    // When success is not "1", the first element's "status" text
                                    // is shown as the message and the views keep their values.
                                    Toast.makeText(ActInstalledProduct.this, jsonArray.getJSONObject(0).getString("status"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Closes the shared dialog after both the success and the parse error paths.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Network failure shows the general error and closes the dialog like the other
                // calls.
                Toast.makeText(ActInstalledProduct.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }
}
