/*
 * Provides the screen for adding a product to a work order or editing an existing one, and sends
 * the result to the server. Initialization reads the intent extras, binds the views and loads the
 * warranty codes from shared preferences. In "update" mode it fills the form from the passed
 * WorkOrderProduct and then refreshes it from the server. In every mode it fetches brands, product
 * types and user locations. Popup menus, date dialogs, the map, the QR scanner and the crop flow
 * write into shared fields such as strBrandId, strProductTypeId, subtype, strLocationId, the date
 * strings, proLat/proLng and the Base64 images. When a warranty code and a distributor sales date
 * are both known, asyncGetWarrantyExpiries refreshes the three expiry views, and Validator decides
 * between asyncAddProduct and asyncEditProduct, each of which encrypts every argument and decrypts
 * the JSON reply.
 */
package com.ellalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.spyhunter99.supertooltips.ToolTipManager;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.Brand;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.ProductSubType;
import com.ellalia.model.ProductType;
import com.ellalia.model.UserLocation;
import com.ellalia.model.WorkOrderProduct;
import com.ellalia.model.brandandType.BrandAndType;
import com.ellalia.model.brandandType.ProductSubCategory;
import com.ellalia.model.brandandType.Type;
import com.ellalia.model.warrantyCode.ListWarrantyCode;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

public class ActAddProducts extends Activity {

    private Call call;
    private OkHttpClient client;
    ImageView imgClose, imgCategory, imgCamera, imgSelected, imgFiles;
    /**
     * Held in static fields, so these refer to the views of whichever instance of this activity
     * ran Initialization most recently, and they stay reachable after that instance finishes.
     */
    public static TextView txtUploadImage, txtProdutManufacturingDateDate, txtUploadFiles, txtGenerateCode, txtScan, txtAddProductNote, txtSearch, txtWarranty, txtLocation, txtBrand, txtCategory, txtSubType, txtAddProduct, txtAddArea,
            txtLabourDate, txtPartsDate, txtPurchaseDate, txtDistributorSalesDate;
    /**
     * Static for the same reason as the text views above. Their trimmed text is read straight into
     * the add and edit requests.
     */
    public static EditText edtCapacity, etProductName, etSerialNo, etAreaTitle, etModelNo, etOtherDetail;

    Spinner spinnerWarrantyCode;
    Spinner spinLocation, spinBrand, spinCategory, spinSubCategory;
    RelativeLayout relCamera, relFiles;

    /**
     * Chooses where the next crop result goes. false sends it to imgCategory and encryptedImages
     * (camera button), true sends it to imgSelected and encryptedImages2 (files button in add
     * mode).
     */
    boolean flagSelection = false;
    /**
     * Replaced by the Gson-parsed type list when brands and types arrive. Its positions match the
     * category spinner adapter and it drives the category popup and the scan-result lookup.
     */
    List<Type> productTypeArray = new ArrayList<>();
    /**
     * Sub-categories of the currently chosen type. It is swapped whenever a category is picked,
     * and the sub-type popup lists only these.
     */
    List<ProductSubCategory> productSubTypeArray = new ArrayList<>();
    /**
     * The spinner listeners copy a selection into the text views and ids only while the matching
     * flag is true.
     */
    boolean flagProductType = false, flagBrand = false, flagOpen = false, flagLocation = false;
    String qrDetail = "";

    LinearLayout linearWarranty, linearWarrantyTwo, linearmanufacturingdate;
    ConstraintLayout constraintLayout;

    /**
     * URI of the crop library's temp file for the last accepted image. It is read from that file,
     * not from the result intent.
     */
    Uri imageUri;

    /**
     * Filled together with brandsName in the same loop, so index i in both lists is the same
     * brand.
     */
    ArrayList<Brand> arrayBrands;
    /**
     * Built in the same loop as locationName, so a spinner position or a popup title maps back to
     * a location id.
     */
    ArrayList<UserLocation> arrayLocationas;
    String[] productTypes;
    String[] productSubType;
    String[] brandsName, locationName;


    /**
     * Ids that go to the server, as opposed to the display names shown in the text views. They are
     * set by popups, spinner listeners, the scan result and the product detail response.
     */
    String strBrandId, strProductTypeId, strProductSubTypeId, strLocationId;

    /**
     * One spinner dialog shared by the network calls other than the warranty lookup. Each callback
     * dismisses it, so when two calls overlap, the first reply to arrive hides it.
     */
    ProgressDialog dialog;
    ToolTipManager tooltips;

    DatePickerDialog datePickerDialog;

    /**
     * Values mostly taken from intent extras. proLat, proLng and proAddress are later overwritten
     * by the map result and the product detail response, and subtype holds a sub-category id.
     */
    String from, proId, woId, caseId, locId, locName, userId, proLat, proLng, encryptedImages, proAddress,
            subtype, encryptedImages2;

    /**
     * Set only in update mode, from the "product" extra. asyncEditProduct and
     * asyncGetProductDetailById read product.product_id from it.
     */
    WorkOrderProduct product;

    /**
     * Warranty codes from shared preferences. Position i here is the same entry as position i in
     * the spinner's description list below.
     */
    List<ListWarrantyCode> getArrayListWarrantyCode = new ArrayList<>();
    ArrayList<String> stringArrayListWarrantyCode = new ArrayList<>();
    /**
     * Dates picked in the dialogs are stored as day-month-year without zero padding; for example
     * day 5 with month index 2 yields a string starting "5-3-". Values from the server are stored
     * as the server sends them.
     */
    String strDistributorSalesDate = "", strPurchaseDate = "", strManufacturingDate = "", sWarrantyCode, sWarrantyDescription, strProductManufacturingDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the window is laid out without the
        // status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_add_product);
        // Any exception thrown while binding views or reading extras is printed, and setup
        // continues with the listeners below.
        try {
            Initialization();
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving anything entered.
                finish();
            }
        });

        txtScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(ActAddProducts.this, ActScanQR.class);
                // The scanner's reply comes back in onActivityResult under request code 500, where
                // it is split into form fields.
                startActivityForResult(mIntent, 500);
            }
        });

        relCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before launching the camera so the cropped photo becomes the category
                // image and fills encryptedImages.
                flagSelection = false;
                Croperino.prepareCamera(ActAddProducts.this);
            }
        });

        relFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In update mode this button opens the attachments screen for the existing product
                // instead of taking a photo. It prefers the id from the passed product and falls
                // back to the "proId" extra.
                if (from != null && from.length() > 0 && from.equals("update")) {
                    Intent intent = new Intent(ActAddProducts.this, ActAttachments.class);
                    intent.putExtra("from", "update");
                    intent.putExtra("woId", woId);
                    if (product != null) {
                        intent.putExtra("productId", product.product_id);

                    } else {
                        intent.putExtra("productId", proId);
                    }
                    intent.putExtra("userId", userId);
                    intent.putExtra("caseId", caseId);
                    startActivity(intent);
                } else {
                    // In add mode the files button reuses the camera crop flow, with the flag set
                    // so the result fills imgSelected and encryptedImages2.
                    flagSelection = true;
                    Croperino.prepareCamera(ActAddProducts.this);
                }
            }
        });

        txtProdutManufacturingDateDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The keyboard is hidden first and the dialog is posted 500 ms later, so the
                // picker opens after the keyboard has gone.
                App.hideSoftKeyboard(ActAddProducts.this);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        DatePickForManufacture();
                    }
                }, 500);
            }
        });

        txtPurchaseDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                App.hideSoftKeyboard(ActAddProducts.this);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The purchase picker also copies its date into the distributor sales date
                        // and may start the warranty lookup.
                        DatePickForPurchase();
                    }
                }, 100);
            }
        });

        txtDistributorSalesDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                App.hideSoftKeyboard(ActAddProducts.this);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // This only shows the dialog. The check below runs at once, before the
                        // user picks, so it uses the distributor date already stored; a new pick
                        // starts its own lookup inside onDateSet.
                        DatePickForDistributor();

                        if (strDistributorSalesDate != null && !strDistributorSalesDate.isEmpty()) {
                            // Needs sWarrantyCode to be non-null. It is set by the warranty
                            // spinner listener or by a product detail or serial lookup.
                            if (!sWarrantyCode.isEmpty() && !sWarrantyCode.equals("")) {
                                asyncGetWarrantyExpiries();
                            }

                        }
                    }
                }, 100);
            }
        });

        txtCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.hideSoftKeyboard(ActAddProducts.this);
                // The category popup lists productTypeArray and, on a pick, updates the type id,
                // the sub-category list and the image.
                showPopupMenuCategory(txtCategory);
            }
        });


        txtSubType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.hideSoftKeyboard(ActAddProducts.this);
                showSubTypeMenu(txtSubType);
            }
        });

        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes productTypeArray because the category adapter is built from
                // productTypes in the same order.
                if (flagProductType) {

                    txtCategory.setText(parent.getItemAtPosition(position).toString());

                    strProductTypeId = productTypeArray.get(position).getProductCategoryId();
                    Glide.with(ActAddProducts.this).load(productTypeArray.get(position).getCategoryImage()).into(imgCategory);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (flagProductType) {

                    txtSubType.setText(parent.getItemAtPosition(position).toString());

                    // The position indexes productSubTypeArray, which must line up with the
                    // sub-category adapter for the id to match the shown text.
                    strProductSubTypeId = productSubTypeArray.get(position).getProductSubCategoryId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.hideSoftKeyboard(ActAddProducts.this);
                // With no brands loaded yet, the tap does nothing, and showPopupMenuBrand relies
                // on this check because it iterates arrayBrands directly.
                if (arrayBrands != null && arrayBrands.size() > 0) {
                    showPopupMenuBrand(txtBrand);
                }
            }
        });

        spinBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (flagBrand) {
                    txtBrand.setText(parent.getItemAtPosition(position).toString());
                    strBrandId = arrayBrands.get(position).brand_id;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only the label is cleared; strBrandId keeps its previous value.
                txtBrand.setText("");
            }
        });


        txtLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.hideSoftKeyboard(ActAddProducts.this);
                showPopupMenuLocation(txtLocation);
            }
        });

        spinLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (flagLocation) {
                    txtLocation.setText(parent.getItemAtPosition(position).toString());
                    // The position indexes arrayLocationas, which is filled in the same order as
                    // the locationName adapter.
                    strLocationId = arrayLocationas.get(position).location_id;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                txtLocation.setText("");
            }
        });

        spinnerWarrantyCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions map one to one onto getArrayListWarrantyCode, since the
                // adapter was built from its descriptions in order.
                sWarrantyCode = getArrayListWarrantyCode.get(position).getWarrantyCode();
                sWarrantyDescription = getArrayListWarrantyCode.get(position).getWarrantyDescription();

                // The entry described as "Select Warranty Code" works as a placeholder: choosing
                // it empties the three expiry views instead of calling the server.
                if (sWarrantyDescription.equals("Select Warranty Code")) {
                    txtWarranty.setText("");
                    txtPartsDate.setText("");
                    txtLabourDate.setText("");
                } else {

                    // Any real code triggers a lookup with the current strDistributorSalesDate,
                    // which may still be empty at that moment.
                    asyncGetWarrantyExpiries();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        txtAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seven values are passed trimmed; Validator checks them in this order and
                // stops at the first empty one.
                Validator(etSerialNo.getText().toString().trim(), txtLocation.getText().toString().trim(), etModelNo.getText().toString().trim(),
                        txtBrand.getText().toString().trim(), etProductName.getText().toString().trim(), txtCategory.getText().toString().trim(), txtAddArea.getText().toString().trim());
            }
        });


        txtGenerateCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // All four fields checked below must be non-empty; the category text is read but
                // does not take part in the check.
                String serialNo = etSerialNo.getText().toString().trim();
                String modelNo = etModelNo.getText().toString().trim();
                String productName = etProductName.getText().toString().trim();
                String warranty = txtWarranty.getText().toString().trim();

                String category = txtCategory.getText().toString().trim();

                if (serialNo == null || serialNo.length() == 0 || modelNo == null || modelNo.length() == 0 || productName == null || productName.length() == 0 ||
                        warranty == null || warranty.length() == 0) {
                    Toast.makeText(ActAddProducts.this, "Data Required.", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(ActAddProducts.this, ActViewPdf.class);
                    // Only the serial number is passed on, as "qrDetail", with "from" set to "qr"
                    // for the PDF screen.
                    intent.putExtra("qrDetail", serialNo);
                    intent.putExtra("from", "qr");
                    startActivity(intent);
                }
            }
        });

        txtAddArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ActAddProducts.this, ActMap.class);
                intent.putExtra("latitude", proLat);
                intent.putExtra("longitude", proLng);
                intent.putExtra("address", proAddress);
                // The map gets the current coordinates and address and replies under request code
                // 100, which updates the area text and proLat/proLng/proAddress.
                startActivityForResult(intent, 100);
            }
        });

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed here, so a serial made only of spaces still goes to the
                // server.
                String serial_Number = etSerialNo.getText().toString();
                if (!serial_Number.equals("")) {
                    asyncGetProductDetailFromOracleBySerial(serial_Number);
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid search keyword", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void DatePickForPurchase() {
        // The dialog opens on today's date, read from a fresh Calendar.
        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(ActAddProducts.this, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence month + 1. No zero padding is added, so
                // single-digit days and months give shorter strings.
                strPurchaseDate = dayOfMonth + "-" + (month + 1) + "-" + year;
                txtPurchaseDate.setText(strPurchaseDate);
                // The distributor sales date starts equal to the purchase date, which satisfies
                // the "not earlier than purchase" check in the distributor picker.
                strDistributorSalesDate = strPurchaseDate;
                txtDistributorSalesDate.setText(strDistributorSalesDate);
                // Throws if sWarrantyCode is still null. With a code present, the expiries are
                // recalculated from the new distributor date.
                if (!sWarrantyCode.isEmpty() && !sWarrantyCode.equals("")) {
                    asyncGetWarrantyExpiries();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void DatePickForDistributor() {
        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(ActAddProducts.this, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picked date is stored before it is validated. On rejection it is reset to
                // empty, but when the purchase date is missing only the view is cleared.
                strDistributorSalesDate = dayOfMonth + "-" + (month + 1) + "-" + year;
                try {
                    // The dd-MM-yyyy pattern also parses the unpadded strings built by these
                    // pickers, so "5-3-" style values read correctly.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    // The purchase date is checked through its text view, because that view is
                    // what the user sees and what the server receives.
                    if (txtPurchaseDate.getText().toString().matches("")) {
                        Toast.makeText(ActAddProducts.this, "Please Select Purchase Date First...!", Toast.LENGTH_LONG).show();
                        txtDistributorSalesDate.setText("");
                    } else {
                        Date date1 = sdf.parse(strPurchaseDate);
                        Date date2 = sdf.parse(strDistributorSalesDate);
                        // after() is strict, so equal dates pass. For example, purchase day 10 and
                        // distributor day 9 of the same month makes date1.after(date2) true and
                        // the pick is rejected.
                        if (date1.after(date2)) {
                            Toast.makeText(ActAddProducts.this, "Distributor Sales Date should be equal or greater than Purchase Date", Toast.LENGTH_LONG).show();
                            strDistributorSalesDate = "";
                            txtDistributorSalesDate.setText("");
                            txtWarranty.setText("");
                            txtLabourDate.setText("");
                            txtPartsDate.setText("");
                            // Rejection also clears the three expiry views and resets the warranty
                            // spinner to its first entry, so no stale expiry stays with an invalid
                            // date.
                            spinnerWarrantyCode.setSelection(0);
                        } else {
                            txtDistributorSalesDate.setText(strDistributorSalesDate);
                            if (!sWarrantyCode.isEmpty() && !sWarrantyCode.equals("")) {
                                asyncGetWarrantyExpiries();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A ParseException from either stored string lands here and leaves the views
                    // as they were.
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void DatePickForManufacture() {
        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        datePickerDialog = new DatePickerDialog(ActAddProducts.this, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the text view is used later: the add and edit requests read
                // txtProdutManufacturingDateDate, and no validation or warranty lookup runs for
                // this date.
                strManufacturingDate = dayOfMonth + "-" + (month + 1) + "-" + year;
                txtProdutManufacturingDateDate.setText(strManufacturingDate);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    public void Initialization() {
        // Every extra may be null. "from" decides update, workorder or plain add behaviour
        // throughout the class, and curLat/curLng seed the map's starting point.
        from = getIntent().getStringExtra("from");
        userId = getIntent().getStringExtra("userId");
        woId = getIntent().getStringExtra("woId");
        caseId = getIntent().getStringExtra("caseId");
        proId = getIntent().getStringExtra("proId");
        locId = getIntent().getStringExtra("locId");
        locName = getIntent().getStringExtra("locName");
        proLat = getIntent().getStringExtra("curLat");
        proLng = getIntent().getStringExtra("curLng");

        tooltips = new ToolTipManager(this);
        constraintLayout = findViewById(R.id.mainConstraint);

        // Not cancelable, so the user cannot dismiss it while a request is in flight; it is only
        // hidden through dismissWithTryCatch.
        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        txtAddProductNote = findViewById(R.id.txtAddProductNote);
        App.fonts.textFontRegular(txtAddProductNote);

        txtScan = findViewById(R.id.txtScan);
        App.fonts.textFontSemiBold(txtScan);

        txtSearch = findViewById(R.id.txtSearch);
        App.fonts.textFontRegular(txtSearch);

        txtLocation = findViewById(R.id.txtLocation);
        App.fonts.textFontRegular(txtLocation);

        txtBrand = findViewById(R.id.txtBrand);
        App.fonts.textFontRegular(txtBrand);

        txtCategory = findViewById(R.id.txtCategory);
        App.fonts.textFontRegular(txtCategory);

        txtWarranty = findViewById(R.id.txtWarranty);
        App.fonts.textFontRegular(txtWarranty);

        txtPurchaseDate = findViewById(R.id.txtPurchaseDate);
        App.fonts.textFontRegular(txtPurchaseDate);

        txtDistributorSalesDate = findViewById(R.id.txtDistributorSalesDate);
        App.fonts.textFontRegular(txtDistributorSalesDate);

        txtPartsDate = findViewById(R.id.txtPartsDate);
        App.fonts.textFontRegular(txtPartsDate);

        txtLabourDate = findViewById(R.id.txtLabourDate);
        App.fonts.textFontRegular(txtLabourDate);

        txtUploadImage = findViewById(R.id.txtUploadImage);
        App.fonts.textFontRegular(txtUploadImage);

        txtUploadFiles = findViewById(R.id.txtUploadFiles);
        App.fonts.textFontRegular(txtUploadFiles);

        txtGenerateCode = findViewById(R.id.txtGenerateCode);
        App.fonts.textFontRegular(txtGenerateCode);

        txtAddProduct = findViewById(R.id.txtAddProduct);
        App.fonts.textFontRegular(txtAddProduct);

        txtAddArea = findViewById(R.id.txtAddArea);
        App.fonts.textFontRegular(txtAddArea);

        etSerialNo = findViewById(R.id.etSerialNo);
        App.fonts.editFontRegular(etSerialNo);
        // setFilters replaces any filters declared in the layout with the shared App filter.
        etSerialNo.setFilters(new InputFilter[]{App.commonFilterText()});

        etModelNo = findViewById(R.id.etModelNo);
        App.fonts.editFontRegular(etModelNo);
        etModelNo.setFilters(new InputFilter[]{App.commonFilterText()});

        etProductName = findViewById(R.id.etProductName);
        App.fonts.editFontRegular(etProductName);
        etProductName.setFilters(new InputFilter[]{App.commonFilterText()});

        etAreaTitle = findViewById(R.id.etAreaTitle);
        App.fonts.editFontRegular(etAreaTitle);
        etAreaTitle.setFilters(new InputFilter[]{App.commonFilterText()});

        etOtherDetail = findViewById(R.id.etOtherDetail);
        App.fonts.editFontRegular(etOtherDetail);
        etOtherDetail.setFilters(new InputFilter[]{App.commonFilterText()});

        txtProdutManufacturingDateDate = findViewById(R.id.txtProdutManufacturingDateDate);
        App.fonts.textFontRegular(txtProdutManufacturingDateDate);

        txtSubType = findViewById(R.id.txtSubType);
        App.fonts.textFontRegular(txtSubType);

        edtCapacity = findViewById(R.id.edtCapacity);
        App.fonts.editFontRegular(edtCapacity);

        spinnerWarrantyCode = findViewById(R.id.spinnerWarrantyCode);

        // The stored warranty list sets the spinner order. The description strings are copied in
        // that order so positions match between the two lists.
        getArrayListWarrantyCode = App.sharePreference.getArrayListWarrantyCode("ArraylistWarrantyCode");
        for (int i = 0; i < getArrayListWarrantyCode.size(); i++) {
            stringArrayListWarrantyCode.add(getArrayListWarrantyCode.get(i).getWarrantyDescription());
        }

        // Uses the same row layout for the closed spinner and its dropdown.
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_select_type, stringArrayListWarrantyCode);
        adapter.setDropDownViewResource(R.layout.spinner_select_type);
        spinnerWarrantyCode.setAdapter(adapter);


        imgClose = findViewById(R.id.imgClose);
        imgCategory = findViewById(R.id.imgCategory);
        imgCamera = findViewById(R.id.imgCamera);
        imgSelected = findViewById(R.id.imgSelected);
        imgFiles = findViewById(R.id.imgFiles);

        spinLocation = findViewById(R.id.spinLocation);
        spinBrand = findViewById(R.id.spinBrand);
        spinCategory = findViewById(R.id.spinCategory);
        spinSubCategory = findViewById(R.id.spinSubCategory);

        relCamera = findViewById(R.id.relCamera);
        relFiles = findViewById(R.id.relFiles);


        linearWarranty = findViewById(R.id.linearWarranty);
        linearWarrantyTwo = findViewById(R.id.linearWarrantyTwo);
        linearmanufacturingdate = findViewById(R.id.linearmanufacturingdate);

        // Sets the file name and folders for the crop library, with a timestamp in the name.
        // Permissions are requested and the directory is created before any photo is taken.
        new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", "Pictures/Zamil AC/", "/sdcard/Pictures/Zamil AC/");
        CroperinoFileUtil.verifyStoragePermissions(this);
        CroperinoFileUtil.setupDirectory(this);

        if (from != null && from.length() > 0 && from.equals("update")) {

            Toast.makeText(ActAddProducts.this, "Printer not Connected! Please try to connect with Printer after bluetooth turned on.", Toast.LENGTH_LONG).show();


            // In update mode the submit button is relabelled and scanning is disabled, because the
            // serial comes from the existing product.
            txtAddProduct.setText(R.string.strUpdateProduct);

            product = (WorkOrderProduct) getIntent().getSerializableExtra("product");
            Log.d("Product Details: ", String.valueOf(product));
            txtScan.setClickable(false);
            txtSearch.setText(R.string.strEnter);
            // If the product extra is missing, only the labels change, and nothing is prefilled or
            // fetched.
            if (product != null) {

                proLat = product.loc_lat;
                proLng = product.location_lng;
                strLocationId = product.location_id;
                // strProductTypeId is seeded from the product here so that the brand/type reply
                // can find and select this product's own category.
                strProductTypeId = product.type;

                etSerialNo.setText(product.serial_number);
                txtLocation.setText(product.loc_address);
                etModelNo.setText(product.model_number);
                txtBrand.setText(product.brand);
                etProductName.setText(product.productName);
                txtCategory.setText(product.product_type);
                txtWarranty.setText(product.warranty_exipre);
                // Both date strings are stored as well as shown, because the distributor picker
                // parses strPurchaseDate and the warranty lookup sends strDistributorSalesDate.
                strPurchaseDate = product.purchase_date;
                txtPurchaseDate.setText(product.purchase_date);
                strDistributorSalesDate = product.distributor_sales_date;
                txtDistributorSalesDate.setText(product.distributor_sales_date);
                txtPartsDate.setText(product.part_date);
                txtLabourDate.setText(product.labour_date);
                txtAddArea.setText(product.loc_address);
                proAddress = product.loc_address;
                sWarrantyDescription = product.warranty_descriptions;
                // Selects the warranty spinner entry whose description matches, falling back to
                // the first entry. A change of selection can fire the spinner listener and its
                // expiry lookup.
                spinnerWarrantyCode.setSelection(getIndex(spinnerWarrantyCode, sWarrantyDescription));

                loadImage(product.product_image);

                if (App.isInternetAvilable(ActAddProducts.this)) {
                    // The server copy of the product arrives later and overwrites the values
                    // prefilled above, including ids, dates, subtype and coordinates.
                    asyncGetProductDetailById();
                } else {
                    Toast.makeText(ActAddProducts.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // In add and workorder modes the area text comes from the caller's "add_area" extra.
            proAddress = getIntent().getStringExtra("add_area");
            txtAddArea.setText(proAddress);
        }

        if (App.isInternetAvilable(ActAddProducts.this)) {
            // Both requests are started together and share the progress dialog. The brand/type
            // call is keyed by the work order id, despite its parameter name.
            asyncBrandAndProductTypes(woId);
            asyncGetLocations();
        } else {
            Toast.makeText(ActAddProducts.this, getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
        }

        ActBase.setBluetooth(true);
    }


    public void Validator(String serialNo, String location, String modelNo, String brand, String productName, String categoeyr, String addArea) {
        // Each branch shows one message and stops, so the user fixes one empty field at a time, in
        // the order serial, location, model, brand, name, category, area.
        if (serialNo == null || serialNo.length() == 0) {
            Toast.makeText(this, "Please enter serial number.", Toast.LENGTH_SHORT).show();
        } else if (location == null || location.length() == 0) {
            Toast.makeText(this, "Please select product location.", Toast.LENGTH_SHORT).show();
        } else if (modelNo == null || modelNo.length() == 0) {
            Toast.makeText(this, "Please enter model number.", Toast.LENGTH_SHORT).show();
        } else if (brand == null || brand.length() == 0) {
            Toast.makeText(this, "Please select product brand.", Toast.LENGTH_SHORT).show();
        } else if (productName == null || productName.length() == 0) {
            Toast.makeText(this, "Please enter product name.", Toast.LENGTH_SHORT).show();
        } else if (categoeyr == null || categoeyr.length() == 0) {
            Toast.makeText(this, "Please select product category.", Toast.LENGTH_SHORT).show();
        } else if (addArea == null || addArea.length() == 0) {
            Toast.makeText(this, "Please enter product area.", Toast.LENGTH_SHORT).show();
        } else {
            if (App.isInternetAvilable(ActAddProducts.this)) {
                // Update mode edits the existing product; every other mode, including "workorder",
                // creates a new one.
                if (from != null && from.length() > 0 && from.equals("update")) {
                    asyncEditProduct();
                } else {
                    asyncAddProduct();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Image results from the Croperino camera/file flow
            case 1:
            case 2:
            case 3:
                // A cancelled capture leaves the previous image and Base64 string untouched.
                if (resultCode == Activity.RESULT_OK) {
                    imgSelected.setVisibility(View.VISIBLE);

                    // The cropped image is read from the library's temp file rather than from the
                    // returned intent.
                    imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());

                    if (flagSelection) {
                        imgSelected.setImageURI(imageUri);
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // The bitmap is re-encoded as PNG, for which the quality argument has
                            // no effect. Base64.DEFAULT wraps the text with line breaks, and the
                            // string later gets a "data:image/png;base64," prefix.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            encryptedImages2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        imgCategory.setImageURI(imageUri);
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            encryptedImages = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 100:
                // A map result without data, for example after backing out, keeps the current area
                // and coordinates.
                if (data != null) {
                    txtAddArea.setText(data.getStringExtra("address"));
                    proLat = data.getStringExtra("latitude");
                    proLng = data.getStringExtra("longitude");
                    proAddress = data.getStringExtra("address");
                }
                break;
            case 500:
                // The scanner sends a colon-separated string in the "scanValue" extra; a missing
                // intent or empty value changes nothing.
                String scanValue = data != null ? data.getStringExtra("scanValue") : null;
                if (scanValue != null && scanValue.length() > 0) {
                    String values[] = scanValue.split(":");

                    if (values != null && values.length >= 5) {

                        if (values.length == 1) {
                            etSerialNo.setText(values[0]);
                        } else if (values.length == 2) {
                            etSerialNo.setText(values[0]);
                            etModelNo.setText(values[2]);
                        } else if (values.length == 3) {
                            etSerialNo.setText(values[0]);
                            etModelNo.setText(values[2]);
                            etProductName.setText(values[3]);
                        } else if (values.length == 4) {
                            etSerialNo.setText(values[0]);
                            etModelNo.setText(values[2]);
                            etProductName.setText(values[3]);
                            txtCategory.setText(values[4]);
                        } else if (values.length >= 6) {
                            etSerialNo.setText(values[0]);
                            etModelNo.setText(values[2]);
                            etProductName.setText(values[3]);
                            txtCategory.setText(values[4]);
                            // There is no break, so if two categories share the name in field 5,
                            // the last one's id is kept.
                            for (int i = 0; i < productTypeArray.size(); i++) {
                                if (values[5].equals(productTypeArray.get(i).getCategoryName())) {
                                    strProductTypeId = productTypeArray.get(i).getProductCategoryId();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The immersive flags are applied again on every resume so fullscreen returns after the
        // map, scanner or camera screens.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void asyncBrandAndProductTypes(String usedId) {
        dialog.show();
        // The work order id is encrypted before sending; the reply's payload is decrypted below
        // before any parsing.
        retrofit2.Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).asyncProductTypes(ActBase.encrypt(usedId));
        Log.d("TAG_Workorder:", usedId);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {

                    if (response.body() != null) {
                        // Only the first entry of the response list is read, and it holds the
                        // encrypted JSON string.
                        String decryptData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                        if (decryptData != null && decryptData.length() > 0) {

                            JSONObject jsonObject = new JSONObject(decryptData);

                            Log.d("JSON_Brand:", jsonObject.toString());

                            // The same JSON is parsed twice: Gson gives typed lists of types and
                            // sub-categories, and JSONObject drives the names and brand objects.
                            BrandAndType brandAndType = new Gson().fromJson(decryptData, BrandAndType.class);

                            if (jsonObject.length() > 0) {
                                // getJSONObject and getJSONArray throw when a key is absent. The
                                // catch below then skips everything after the missing key,
                                // including the types when "brands" is missing.
                                JSONObject jsonZED = jsonObject.getJSONObject("ZED Brands");
                                if (jsonZED != null && jsonZED.length() > 0) {
                                    JSONArray jsonBrandArray = jsonZED.getJSONArray("brands");
                                    if (jsonBrandArray != null && jsonBrandArray.length() > 0) {
                                        // Names and brand objects are filled in one loop, so
                                        // spinner positions and popup titles map to matching brand
                                        // ids.
                                        brandsName = new String[jsonBrandArray.length()];
                                        arrayBrands = new ArrayList<>();
                                        for (int i = 0; i < jsonBrandArray.length(); i++) {
                                            brandsName[i] = jsonBrandArray.getJSONObject(i).getString("brand_name");
                                            Brand brand = new Brand();
                                            brand.brand_id = jsonBrandArray.getJSONObject(i).getString("brand_id");
                                            brand.brand_name = jsonBrandArray.getJSONObject(i).getString("brand_name");
                                            arrayBrands.add(brand);
                                        }
                                        ArrayAdapter adapterBrands = new ArrayAdapter(ActAddProducts.this, android.R.layout.simple_spinner_item, brandsName);
                                        adapterBrands.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spinBrand.setAdapter(adapterBrands);
                                        // In workorder mode the first brand is preselected, both
                                        // its label and its id, so the form can be submitted
                                        // without opening the brand menu.
                                        if (from != null && from.length() > 0 && from.equals("workorder")) {
                                            strBrandId = arrayBrands.get(0).brand_id;
                                            txtBrand.setText(arrayBrands.get(0).brand_name);
                                        }
                                    }
                                    // The product's own type in update mode, else the first
                                    int own = 0;
                                    JSONArray jsonTypeArray = jsonZED.getJSONArray("types");
                                    if (jsonTypeArray != null && jsonTypeArray.length() > 0) {
                                        productTypes = new String[jsonTypeArray.length()];
                                        productTypeArray = new ArrayList<>();
                                        // The spinner names come from the JSON array and the
                                        // objects from Gson, so both must list the types in the
                                        // same order for positions to agree.
                                        productTypeArray = brandAndType.getZEDBrands().getTypes();
                                        for (int i = 0; i < jsonTypeArray.length(); i++) {
                                            productTypes[i] = jsonTypeArray.getJSONObject(i).getString("category_name");
                                            ProductType type = new ProductType();
                                            type.product_category_id = jsonTypeArray.getJSONObject(i).getString("product_category_id");
                                            type.category_name = jsonTypeArray.getJSONObject(i).getString("category_name");
                                            type.category_image = jsonTypeArray.getJSONObject(i).getString("category_image");
                                            type.priority = jsonTypeArray.getJSONObject(i).getString("priority");
                                            type.installed_products = jsonTypeArray.getJSONObject(i).getString("installed_products");
                                            if (from != null && from.length() > 0 && from.equals("update")) {
                                                if (strProductTypeId != null && strProductTypeId.length() > 0) {
                                                    // Compares against the type id seeded from the
                                                    // product, or from the detail reply if that arrived
                                                    // first. With duplicate ids, the last match decides
                                                    // own.
                                                    if (strProductTypeId.equals(type.product_category_id)) {
                                                        txtCategory.setText(type.category_name);
                                                        own = i;
                                                    }
                                                }
                                            }
                                        }
                                        ArrayAdapter adapterBrands = new ArrayAdapter(ActAddProducts.this, android.R.layout.simple_spinner_item, productTypes);
                                        adapterBrands.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spinCategory.setAdapter(adapterBrands);
                                        spinCategory.setSelection(own);
                                        // That type becomes the current category, with its id
                                        // and image. strProductTypeId ends up as that type's id.
                                        txtCategory.setText(productTypes[own]);
                                        strProductTypeId = productTypeArray.get(own).getProductCategoryId();
                                        Glide.with(ActAddProducts.this).load(productTypeArray.get(own).getCategoryImage()).into(imgCategory);

                                        // Looks up the type by the chosen name. That finds the
                                        // same entry as own unless two types share a name, in
                                        // which case the last one wins.
                                        for (int i = 0; i < productTypeArray.size(); i++) {
                                            if (productTypeArray.get(i).getCategoryName().equals(productTypes[own])) {
                                                strProductTypeId = productTypeArray.get(i).getProductCategoryId();
                                                // The subtype is reset to empty except in update
                                                // mode with a subtype already known from the detail
                                                // reply. That lets an edit keep its saved
                                                // sub-category.
                                                if (subtype == null || !"update".equals(from)) {
                                                    subtype = "";
                                                }
                                                String url = productTypeArray.get(i).getCategoryImage();
                                                // loadImage may swap the Glide image set just above
                                                // for a bundled drawable, based on the URL's last
                                                // path segment.
                                                loadImage(url);
                                            }

                                            if (productTypeArray.get(i).getCategoryName().equals(productTypes[own])) {
                                                productSubTypeArray = productTypeArray.get(i).getProductSubCategory();
                                                // A sub-type kept in update mode keeps its own name
                                                if (subtype.length() == 0)
                                                    txtSubType.setText(productSubTypeArray.get(0).getProductSubCategoryName());
                                            }
                                        }
                                    }
                                    JSONArray jsonSubTypeArray = jsonZED.getJSONArray("product_sub_category");
                                    if (jsonSubTypeArray != null && jsonSubTypeArray.length() > 0) {
                                        productSubType = new String[jsonSubTypeArray.length()];
                                        productSubTypeArray = new ArrayList<>();
                                        // The sub-category list is taken from the type chosen
                                        // above, matching the default category.
                                        productSubTypeArray = brandAndType.getZEDBrands().getTypes().get(own).getProductSubCategory();
                                        for (int i = 0; i < jsonSubTypeArray.length(); i++) {
                                            // The sub-category spinner is built from the id
                                            // strings in the flat JSON array, not from the names
                                            // in productSubTypeArray.
                                            productSubType[i] = jsonSubTypeArray.getJSONObject(i).getString("product_sub_category_id");
                                            ProductSubType type = new ProductSubType();
                                            type.productSubCategoryId = jsonSubTypeArray.getJSONObject(i).getString("product_sub_category_id");
                                            type.productSubCategoryName = jsonSubTypeArray.getJSONObject(i).getString("product_sub_category_name");
                                            if (from != null && from.length() > 0 && from.equals("update")) {
                                                if (strProductSubTypeId != null && strProductSubTypeId.length() > 0) {
                                                    if (strProductSubTypeId.equals(type.productSubCategoryId)) {
                                                        txtSubType.setText(type.productSubCategoryName);
                                                        strProductSubTypeId = type.productSubCategoryName;
                                                    }
                                                }
                                            }
                                        }
                                        ArrayAdapter adapterBrands = new ArrayAdapter(ActAddProducts.this, android.R.layout.simple_spinner_item, productSubType);
                                        adapterBrands.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spinSubCategory.setAdapter(adapterBrands);
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, an empty body, or any exception caught above, so the dialog
                // is always hidden once a reply arrives.
                dismissWithTryCatch(dialog);
            }


            @Override
            public void onFailure(retrofit2.Call<CommonResponse> call, Throwable t) {
                // Network or conversion failures show a generic message; nothing on the form
                // changes.
                Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    public void asyncGetLocations() {
        dialog.show();
        // The user id is encrypted for the request, and the reply is decrypted before it is
        // parsed.
        retrofit2.Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).asyncGetUserLocation(ActBase.encrypt(userId));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {

                    if (response.body() != null) {
                        String decryptData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                        if (decryptData != null && decryptData.length() > 0) {
                            JSONObject jsonObject = new JSONObject(decryptData);
                            if (jsonObject.length() > 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ZED User Locations");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    arrayLocationas = new ArrayList<>();
                                    locationName = new String[jsonArray.length()];
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        UserLocation location = new UserLocation();
                                        // getString throws for any missing key. One incomplete
                                        // location therefore aborts the whole list, leaving
                                        // arrayLocationas partly filled and the spinner without an
                                        // adapter.
                                        location.location_id = jsonArray.getJSONObject(i).getString("location_id");
                                        location.location_title = jsonArray.getJSONObject(i).getString("location_title");
                                        location.contact_name = jsonArray.getJSONObject(i).getString("contact_name");
                                        location.contact_phone = jsonArray.getJSONObject(i).getString("contact_phone");
                                        location.contact_email = jsonArray.getJSONObject(i).getString("contact_email");
                                        location.address = jsonArray.getJSONObject(i).getString("address");
                                        location.location = jsonArray.getJSONObject(i).getString("location");
                                        location.location_lat = jsonArray.getJSONObject(i).getString("location_lat");
                                        location.location_lng = jsonArray.getJSONObject(i).getString("location_lng");
                                        location.product_count = jsonArray.getJSONObject(i).getString("product_count");
                                        location.default_location = jsonArray.getJSONObject(i).getString("default_location");
                                        arrayLocationas.add(location);
                                        locationName[i] = jsonArray.getJSONObject(i).getString("location_title");

                                        // Outside update mode, the location whose id equals the
                                        // "locId" extra is preselected, with the label taken from
                                        // the "locName" extra rather than from the server title.
                                        if (!"update".equals(from)) {
                                            if (location.location_id.equals(locId)) {
                                                txtLocation.setText(locName);
                                                strLocationId = location.location_id;
                                            }
                                        }
                                    }
                                    ArrayAdapter locationAdapter = new ArrayAdapter(ActAddProducts.this, android.R.layout.simple_spinner_item, locationName);
                                    locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinLocation.setAdapter(locationAdapter);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(retrofit2.Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    public void asyncAddProduct() {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // With no photo taken, each image stays empty, so only the "data:image/png;base64," prefix
        // is sent.
        String img = "";
        if (encryptedImages != null && encryptedImages.length() > 0) {
            img = encryptedImages;
        }
        String img2 = "";
        if (encryptedImages2 != null && encryptedImages2.length() > 0) {
            img2 = encryptedImages2;
        }
        // Arguments are positional and must match ApiInterface.asyncAddProduct. The files photo
        // (img2) comes before the category photo (img), and the dates are sent as their view text.
        retrofit2.Call<CommonResponse> call = apiService.asyncAddProduct(ActBase.encrypt(woId), ActBase.encrypt(userId), ActBase.encrypt(strLocationId), ActBase.encrypt(etProductName.getText().toString().trim()), ActBase.encrypt(etSerialNo.getText().toString().trim()), ActBase.encrypt(etModelNo.getText().toString().trim()),
                ActBase.encrypt(strBrandId), ActBase.encrypt(txtWarranty.getText().toString().trim()), ActBase.encrypt(etAreaTitle.getText().toString().trim()), ActBase.encrypt(txtAddArea.getText().toString().trim()), ActBase.encrypt(txtPurchaseDate.getText().toString().trim()), ActBase.encrypt(strProductTypeId), ActBase.encrypt(proLat), ActBase.encrypt(proLng), ActBase.encrypt("data:image/png;base64," + img2), ActBase.encrypt("data:image/png;base64," + img), ActBase.encrypt(txtProdutManufacturingDateDate.getText().toString().trim()),

                ActBase.encrypt(subtype), ActBase.encrypt(sWarrantyCode), ActBase.encrypt(edtCapacity.getText().toString().trim()), ActBase.encrypt(txtPartsDate.getText().toString().trim()), ActBase.encrypt(txtLabourDate.getText().toString().trim()), ActBase.encrypt(txtDistributorSalesDate.getText().toString().trim()));

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {

                    if (response.body() != null) {
                        String decryptData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                        if (decryptData != null && decryptData.length() > 0) {

                            JSONObject jsonObject = new JSONObject(decryptData);

                            if (jsonObject.length() > 0) {

                                JSONObject jsonProductUnderWorkorder = jsonObject.getJSONObject("productUnderWrokorder");
                                // Only "1" in success counts as created. The server message is
                                // shown either way, and the screen closes after 2 s so the toast
                                // can be read.
                                if (jsonProductUnderWorkorder.getString("success") != null && jsonProductUnderWorkorder.getString("success").equals("1")) {
                                    Toast.makeText(ActAddProducts.this, jsonProductUnderWorkorder.getString("message"), Toast.LENGTH_SHORT).show();
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 2000); // 2000 milliseconds => 2 seconds
                                } else {
                                    Toast.makeText(ActAddProducts.this, jsonProductUnderWorkorder.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed right away, even while the delayed finish is still
                // pending.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(retrofit2.Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });


    }

    public void asyncEditProduct() {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // No images are sent on edit, and the argument order differs from the add call. It reads
        // product.product_id, so update mode must have received a product extra.
        retrofit2.Call<CommonResponse> call = apiService.asyncEditProduct(ActBase.encrypt(userId), ActBase.encrypt(strLocationId), ActBase.encrypt(etProductName.getText().toString().trim()), ActBase.encrypt(etSerialNo.getText().toString().trim()), ActBase.encrypt(etModelNo.getText().toString().trim()),
                ActBase.encrypt(strBrandId), ActBase.encrypt(strProductTypeId), ActBase.encrypt(txtWarranty.getText().toString().trim()), ActBase.encrypt(txtAddArea.getText().toString().trim()), ActBase.encrypt(etAreaTitle.getText().toString().trim()), ActBase.encrypt(proLat), ActBase.encrypt(proLng), ActBase.encrypt(product.product_id), ActBase.encrypt(txtProdutManufacturingDateDate.getText().toString().trim()),
                ActBase.encrypt(subtype), ActBase.encrypt(sWarrantyCode), ActBase.encrypt(edtCapacity.getText().toString().trim()), ActBase.encrypt(txtPurchaseDate.getText().toString().trim()), ActBase.encrypt(txtPartsDate.getText().toString().trim()), ActBase.encrypt(txtLabourDate.getText().toString().trim()), ActBase.encrypt(txtDistributorSalesDate.getText().toString().trim()));

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {

                    if (response.body() != null) {
                        String decryptData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                        if (decryptData != null && decryptData.length() > 0) {
                            JSONObject jsonObject = new JSONObject(decryptData);
                            if (jsonObject.length() > 0) {
                                JSONObject jsonEditProduct = jsonObject.getJSONObject("editProduct");
                                // Success is only the string "1" under "editProduct". Any other
                                // value leaves the screen open with the server message.
                                if (jsonEditProduct.getString("success") != null && jsonEditProduct.getString("success").equals("1")) {
                                    Toast.makeText(ActAddProducts.this, jsonEditProduct.getString("message"), Toast.LENGTH_SHORT).show();
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 2000); // 2000 milliseconds => 2 seconds
                                } else {
                                    Toast.makeText(ActAddProducts.this, jsonEditProduct.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(retrofit2.Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }


    private int getIndex(Spinner spinner, String myString) {

        // Returns the first item whose text equals myString ignoring case, or 0 when none matches.
        // A null myString also gives 0, because equalsIgnoreCase(null) is false. For example,
        // items "Select Warranty Code", "A", "B" with "b" give 2.
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;

    }

    public void asyncGetProductDetailById() {
        dialog.show();
        // Loads the stored product by its id for the current user; the reply refreshes every field
        // prefilled in Initialization.
        retrofit2.Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).asyncCustomerProductDetailsbyProductId(ActBase.encrypt(userId), ActBase.encrypt(product.product_id));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {

                    if (response.body() != null) {
                        String decryptData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                        if (decryptData != null && decryptData.length() > 0) {
                            JSONObject jsonObject = new JSONObject(decryptData);
                            if (jsonObject.length() > 0) {
                                // Only the first element of the array is used; an empty array
                                // leaves the form unchanged.
                                JSONArray jsonProductByProductId = jsonObject.getJSONArray("customerProductDetailsByProdcutId");
                                Log.d("DetailsByProdcutId: ", jsonProductByProductId.toString());
                                if (jsonProductByProductId != null && jsonProductByProductId.length() > 0) {
                                    etSerialNo.setText(jsonProductByProductId.getJSONObject(0).getString("serial_number"));
                                    txtLocation.setText(jsonProductByProductId.getJSONObject(0).getString("locatinName"));
                                    etModelNo.setText(jsonProductByProductId.getJSONObject(0).getString("model_number"));
                                    txtBrand.setText(jsonProductByProductId.getJSONObject(0).getString("brand"));
                                    etProductName.setText(jsonProductByProductId.getJSONObject(0).getString("productName"));
                                    txtCategory.setText(jsonProductByProductId.getJSONObject(0).getString("category_name"));
                                    txtWarranty.setText(jsonProductByProductId.getJSONObject(0).getString("warranty"));
                                    strPurchaseDate = jsonProductByProductId.getJSONObject(0).getString("purchase_date");
                                    txtPurchaseDate.setText(strPurchaseDate);
                                    txtPartsDate.setText(jsonProductByProductId.getJSONObject(0).getString("part_date"));
                                    txtLabourDate.setText(jsonProductByProductId.getJSONObject(0).getString("labour_date"));
                                    txtAddArea.setText(jsonProductByProductId.getJSONObject(0).getString("area"));
                                    etAreaTitle.setText(jsonProductByProductId.getJSONObject(0).getString("area_title"));
                                    txtProdutManufacturingDateDate.setText(jsonProductByProductId.getJSONObject(0).getString("product_manufacturing_date"));
                                    sWarrantyCode = jsonProductByProductId.getJSONObject(0).getString("warranty_code");
                                    sWarrantyDescription = jsonProductByProductId.getJSONObject(0).getString("warranty_descriptions");
                                    edtCapacity.setText(jsonProductByProductId.getJSONObject(0).getString("capacity"));
                                    txtSubType.setText(jsonProductByProductId.getJSONObject(0).getString("category_subtype_name"));
                                    proLat = jsonProductByProductId.getJSONObject(0).getString("product_lat");
                                    proLng = jsonProductByProductId.getJSONObject(0).getString("product_lng");
                                    etOtherDetail.setText(jsonProductByProductId.getJSONObject(0).getString("detail"));
                                    strBrandId = jsonProductByProductId.getJSONObject(0).getString("brand_id");
                                    strLocationId = jsonProductByProductId.getJSONObject(0).getString("location_id");
                                    proAddress = jsonProductByProductId.getJSONObject(0).getString("area");
                                    strBrandId = jsonProductByProductId.getJSONObject(0).getString("brand_id");
                                    strLocationId = jsonProductByProductId.getJSONObject(0).getString("location_id");
                                    // The type id set here lets the brand/type reply select this
                                    // product's category if it arrives later.
                                    strProductTypeId = jsonProductByProductId.getJSONObject(0).getString("type_id");
                                    // The sub-category id is kept so the brand/type handler in
                                    // update mode does not reset it and is sent unchanged on edit.
                                    subtype = jsonProductByProductId.getJSONObject(0).getString("category_subtype");

                                    String url = jsonProductByProductId.getJSONObject(0).getString("product_image");
                                    // Selecting the matching warranty entry can fire the spinner
                                    // listener, which starts its own expiry lookup besides the one
                                    // below.
                                    spinnerWarrantyCode.setSelection(getIndex(spinnerWarrantyCode, sWarrantyDescription));
                                    strDistributorSalesDate = jsonProductByProductId.getJSONObject(0).getString("distributor_sales_date");
                                    txtDistributorSalesDate.setText(strDistributorSalesDate);
                                    // The expiries are recalculated from the stored code and
                                    // distributor date, and may replace the dates just read from
                                    // the server.
                                    if (!sWarrantyCode.isEmpty() && !sWarrantyCode.equals("")) {
                                        asyncGetWarrantyExpiries();
                                    }
                                    // Only a non-empty image URL replaces the category image set
                                    // earlier.
                                    if (url != null && url.length() > 0) {
                                        loadImage(url);
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(retrofit2.Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    public void asyncGetProductDetailFromOracleBySerial(String serialNo) {
        dialog.show();
        // The serial and the work order id are both encrypted and sent; the reply is checked on a
        // success flag and a status string.
        retrofit2.Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).getInstalledProductFromOracleUsingSerialNumber(ActBase.encrypt(serialNo),ActBase.encrypt(woId));
        Log.d("WIDDDD", woId);
        Log.d("SerialNumberDDDD", serialNo);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {

                    if (response.body() != null) {
                        String decryptData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                        Log.d("Decrypted", decryptData);
                        if (decryptData != null && decryptData.length() > 0) {
                            JSONObject jsonObject = new JSONObject(decryptData);
                            if (jsonObject.length() > 0) {
                                JSONArray jsonInstalledProduct = jsonObject.getJSONArray("get_product_details_from_oracle");
                                Log.d("InstalledProductFromOracle: ", jsonInstalledProduct.toString());
                                if (jsonInstalledProduct != null && jsonInstalledProduct.length() > 0) {

                                    // The form is filled only when success is "1" and status is
                                    // "success"; any other status with success "1" changes
                                    // nothing.
                                    if (jsonInstalledProduct.getJSONObject(0).getString("success").equals("1")) {
                                        if (jsonInstalledProduct.getJSONObject(0).getString("status").equals("success")) {
                                            etSerialNo.setText(jsonInstalledProduct.getJSONObject(0).getString("serial_no"));
                                            etModelNo.setText(jsonInstalledProduct.getJSONObject(0).getString("model"));
                                            etProductName.setText(jsonInstalledProduct.getJSONObject(0).getString("product"));
                                            txtProdutManufacturingDateDate.setText(jsonInstalledProduct.getJSONObject(0).getString("date_ordered"));
                                            // The compressor expiry is shown in the warranty
                                            // field, and parts and labour expiries go to their own
                                            // views.
                                            txtWarranty.setText(jsonInstalledProduct.getJSONObject(0).getString("compressor_expiry_date"));
                                            // Brand, category and sub-type are set as text only;
                                            // strBrandId, strProductTypeId and subtype keep their
                                            // earlier values.
                                            txtBrand.setText(jsonInstalledProduct.getJSONObject(0).getString("brand_name"));
                                            strPurchaseDate = jsonInstalledProduct.getJSONObject(0).getString("trx_date");
                                            txtPurchaseDate.setText(strPurchaseDate);
                                            txtPartsDate.setText(jsonInstalledProduct.getJSONObject(0).getString("parts_expiry_date"));
                                            txtLabourDate.setText(jsonInstalledProduct.getJSONObject(0).getString("labour_expiry_date"));

                                            sWarrantyCode = jsonInstalledProduct.getJSONObject(0).getString("warranty_code");
                                            sWarrantyDescription = jsonInstalledProduct.getJSONObject(0).getString("warranty_desc");
                                            Log.d("WCInSearch: ", sWarrantyDescription);
                                            txtSubType.setText(jsonInstalledProduct.getJSONObject(0).getString("sub_product_type_name"));
                                            txtCategory.setText(jsonInstalledProduct.getJSONObject(0).getString("product_type_name"));
                                            spinnerWarrantyCode.setSelection(getIndex(spinnerWarrantyCode, sWarrantyDescription));
                                            // The transaction date is used both as purchase date
                                            // and as distributor sales date, which the warranty
                                            // lookup below uses.
                                            strDistributorSalesDate = jsonInstalledProduct.getJSONObject(0).getString("trx_date");
                                            txtDistributorSalesDate.setText(strDistributorSalesDate);
                                            if (!sWarrantyCode.isEmpty() && !sWarrantyCode.equals("")) {
                                                asyncGetWarrantyExpiries();
                                            }

                                        }
                                    } else if (jsonInstalledProduct.getJSONObject(0).getString("success").equals("0")) {
                                        AlertDialog.Builder warning = new AlertDialog.Builder(ActAddProducts.this, R.style.CustomAlertDialogTheme);
                                        warning.setTitle(R.string.strAlert);
                                        warning.setMessage(jsonInstalledProduct.getJSONObject(0).getString("message")).setCancelable(false)
                                                .setPositiveButton(R.string.strOk, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                                        paramDialogInterface.dismiss();

                                                        etSerialNo.setText("");
                                                        etModelNo.setText("");
                                                        etProductName.setText("");
                                                        txtProdutManufacturingDateDate.setText("");
                                                        txtWarranty.setText("");
                                                        txtPurchaseDate.setText("");
                                                        txtDistributorSalesDate.setText("");
                                                        txtPartsDate.setText("");
                                                        txtLabourDate.setText("");
                                                        // Clearing the code means the date pickers and later
                                                        // lookups skip asyncGetWarrantyExpiries until a code
                                                        // is chosen again.
                                                        sWarrantyCode = "";
                                                        sWarrantyDescription="";
                                                        Log.d("WCInSearch: ", sWarrantyDescription);
                                                        spinnerWarrantyCode.setSelection(getIndex(spinnerWarrantyCode, sWarrantyDescription));
                                                        txtDistributorSalesDate.setText("");
                                                        etOtherDetail.setText("");

                                                    }
                                                });
                                        AlertDialog alert = warning.create();
                                        alert.show();
                                        // getButton returns a button only after show(), so the
                                        // colour is set after the dialog is displayed.
                                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ActAddProducts.this, R.color.red));
                                    }

                                }
                            }
                        }
                    } else {
                        Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(retrofit2.Call<CommonResponse> call, Throwable t) {
                Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Runs without the progress dialog, and a failed call is silent. Several lookups can be in
     * flight at once, and the reply that arrives last sets the views.
     */
    public void asyncGetWarrantyExpiries() {
        retrofit2.Call<CommonResponse> call = ApiClient.getClient().create(ApiInterface.class).asyncGetWarrantyExpiries(ActBase.encrypt(sWarrantyCode), ActBase.encrypt(strDistributorSalesDate));
        Log.d("LogDate: ", "WarrantyCode: " + sWarrantyCode + ",Distributor Sales Date: " + strDistributorSalesDate);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CommonResponse> call, final Response<CommonResponse> response) {
                try {

                    if (response.body() != null) {
                        String decryptData = ActBase.decrypt(response.body().ZEDResponse.get(0).response);
                        JSONObject jsonObject = new JSONObject(decryptData);
                        Log.d("WarrantyExpiries", jsonObject.toString());
                        // getString throws when any of the four keys is missing, and the catch
                        // then leaves the expiry views unchanged.
                        JSONObject responseObject = jsonObject.getJSONObject("Get_warranty_Expiries");
                        String compressorExpiryDate = responseObject.getString("compressor_expiry_year");
                        String partExpiryDate = responseObject.getString("parts_expiry_year");
                        String labourExpiryDate = responseObject.getString("labour_expiry_year");
                        String success = responseObject.getString("success");
                        if (success != null && success.length() > 0) {
                            // Only success "1" updates the views; any other value keeps the
                            // current expiry dates.
                            if (success.equals("1")) {
                                txtWarranty.setText(compressorExpiryDate);
                                txtPartsDate.setText(partExpiryDate);
                                txtLabourDate.setText(labourExpiryDate);
                            }
                        }

                    } else {
                        Toast.makeText(ActAddProducts.this, getResources().getString(R.string.msgData), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CommonResponse> call, Throwable t) {
            }
        });
    }

    private void showPopupMenuLocation(View view) {
        // Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(ActAddProducts.this, view);
        // With no locations loaded yet, the popup opens empty.
        if (arrayLocationas != null && arrayLocationas.size() > 0) {
            for (int i = 0; i < arrayLocationas.size(); i++) {
                popup.getMenu().add(arrayLocationas.get(i).location_title);
            }
        }

        // registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                txtLocation.setText(item.getTitle());
                for (int i = 0; i < arrayLocationas.size(); i++) {
                    // The id is found by title, so with duplicate titles the last matching
                    // location's id is kept.
                    if (arrayLocationas.get(i).location_title.equals(item.getTitle())) {
                        strLocationId = arrayLocationas.get(i).location_id;
                    }
                }
                return true;
            }
        });

        popup.show(); //showing popup menu
    }

    private void showPopupMenuCategory(View view) {
        // Nothing opens until brand/type data has filled productTypeArray.
        if (productTypeArray != null && productTypeArray.size() > 0) {
            // Creating the instance of PopupMenu
            PopupMenu popup = new PopupMenu(ActAddProducts.this, view);
            for (int i = 0; i < productTypeArray.size(); i++) {
                popup.getMenu().add(productTypeArray.get(i).getCategoryName());
            }

            // registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    txtCategory.setText(item.getTitle());

                    for (int i = 0; i < productTypeArray.size(); i++) {
                        if (productTypeArray.get(i).getCategoryName().equals(item.getTitle())) {
                            strProductTypeId = productTypeArray.get(i).getProductCategoryId();
                            // Picking a category clears the sub-category id. The sub-type label
                            // keeps its old text until a new sub-type is chosen.
                            subtype = "";
                            String url = productTypeArray.get(i).getCategoryImage();

                            loadImage(url);


                        }

                        if (productTypeArray.get(i).getCategoryName().equals(item.getTitle())) {
                            // The sub-category list is swapped to the chosen type's list, so the
                            // sub-type menu then shows only its children.
                            productSubTypeArray = productTypeArray.get(i).getProductSubCategory();
                        }
                    }
                    return true;
                }

            });
            popup.show(); //showing popup menu
        }
    }

    private void showSubTypeMenu(View view) {
        if (productSubTypeArray != null && productSubTypeArray.size() > 0) {
            // Creating the instance of PopupMenu
            PopupMenu popup = new PopupMenu(ActAddProducts.this, view);
            for (int i = 0; i < productSubTypeArray.size(); i++) {
                popup.getMenu().add(productSubTypeArray.get(i).getProductSubCategoryName());
            }

            // registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    txtSubType.setText(item.getTitle());
                    for (int i = 0; i < productSubTypeArray.size(); i++) {
                        if (productSubTypeArray.get(i).getProductSubCategoryName().equals(item.getTitle())) {
                            // Stores the sub-category id in subtype, which the add and edit calls
                            // send; with duplicate names the last match wins.
                            subtype = productSubTypeArray.get(i).getProductSubCategoryId();
                        }

                    }
                    return true;
                }
            });
            popup.show(); //showing popup menu
        }
    }

    private void showPopupMenuBrand(View view) {
        // Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(ActAddProducts.this, view);
        // No null check here, because the brand text click opens this menu only when arrayBrands
        // is non-empty.
        for (int i = 0; i < arrayBrands.size(); i++) {
            popup.getMenu().add(arrayBrands.get(i).brand_name);
        }

        // registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                txtBrand.setText(item.getTitle());

                for (int i = 0; i < arrayBrands.size(); i++) {
                    if (arrayBrands.get(i).brand_name.equals(item.getTitle())) {
                        // Maps the chosen name back to its id. With duplicate brand names, the
                        // last one's id is kept.
                        strBrandId = arrayBrands.get(i).brand_id;
                    }
                }
                return true;
            }
        });

        popup.show(); //showing popup menu
    }

    public void loadImage(String imageUrl) {
        if (imageUrl != null && imageUrl.length() > 0) {
            // Only the text after the last '/' is matched. For example ".../cat/chiller-01.png"
            // gives "chiller-01.png", which picks the bundled chiller drawable.
            String lastWord = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
            if (lastWord != null && lastWord.length() > 0) {
                // Tests run in this order and the first substring found wins, so a name containing
                // two keys gets the earlier one's drawable.
                if (lastWord.contains("zamil-split")) {
                    imgCategory.setImageResource(R.drawable.zamil_split_small);
                } else if (lastWord.contains("zamil-window")) {
                    imgCategory.setImageResource(R.drawable.zamil_window);
                } else if (lastWord.contains("chiller")) {
                    imgCategory.setImageResource(R.drawable.chiller);
                } else if (lastWord.contains("1511710515")) {
                    Glide.with(this).load(R.drawable.unitary_system).into(imgCategory);
                } else if (lastWord.contains("packaged-units")) {
                    imgCategory.setImageResource(R.drawable.packaged_units);
                } else if (lastWord.contains("standalone-unit")) {
                    imgCategory.setImageResource(R.drawable.standalone_unit);
                } else if (lastWord.contains("roof")) {
                    imgCategory.setImageResource(R.drawable.roof);
                } else if (lastWord.contains("1511711209")) {
                    imgCategory.setImageResource(R.drawable.others);
                } else {
                    // Any name matching none of the keys is loaded from the full URL through
                    // Glide.
                    Glide.with(this).load(imageUrl).into(imgCategory);
                }
            } else {
                // A URL ending in '/' leaves an empty last segment, and the full URL is loaded
                // instead.
                Glide.with(this).load(imageUrl).into(imgCategory);
            }
        }
        else {
            // A null or empty URL is still handed to Glide.
            Glide.with(this).load(imageUrl).into(imgCategory);
        }
    }

    public void dismissWithTryCatch(Dialog dialog) {
        try {
            // Any exception from dismiss is ignored, so a reply that arrives after the activity
            // has gone does not crash in this step.
            dialog.dismiss();
        } catch (final Exception e) {
        }
    }

}
