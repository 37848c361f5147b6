/*
 * Shows a technician's spare-parts inventory in a list and sends a material request (MTN) for the
 * chosen quantities against a selected work order and product. When the view is created,
 * Initialization binds the views and, if online, fetches the parts list and the work-order list.
 * Choosing a work order then fetches that order's products into the second spinner. Quantities
 * live in SparePartsAdapter's static arrayPartsCount, indexed like arraySpareParts, and the
 * plus/minus callbacks change them; the request button turns every positive count into a JSON
 * entry and posts it with the selected ids. All four network calls encrypt their arguments,
 * decrypt the first ZEDResponse entry, and share one progress dialog that is shown before the call
 * and dismissed in both callbacks.
 */
package com.ellalia.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ellalia.ActBase;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.SparePartsAdapter;
import com.ellalia.interfaces.onItemEditListenerOfMTNdescription;
import com.ellalia.interfaces.onItemPlusAndMinusClickListener;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.SparePart;
import com.ellalia.model.mtn.GetProductAsEPNWithWorkOrder;
import com.ellalia.model.mtn.GetWorkOrderOnMTNRequest;
import com.ellalia.model.mtn.ProductListForMtn;
import com.ellalia.model.mtn.WOListForMTN;
import com.ellalia.rest.ApiClient;
import com.ellalia.rest.ApiInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passed to SparePartsAdapter as both its edit-description listener and its plus/minus listener,
 * so row actions in the list call back into this fragment.
 */
public class SparePartsFragment extends Fragment implements onItemEditListenerOfMTNdescription,
        onItemPlusAndMinusClickListener {

    View view;
    RecyclerView recyclerView;
    SparePartsAdapter adapter;
    TextView txtPartNo, txtDescription, txtQuantity, txtPrice, txtRequestMtn, txtMtnRequest;
    EditText etSearch;
    ImageView imgSearch;
    ProgressDialog dialog;
    ConstraintLayout constraintLayout;
    Spinner spinnerEPN_WO, spinnerProductNameAsEPN;
    /**
     * Rebuilt on each successful parts fetch; the request builder reads it by the same index as
     * SparePartsAdapter.arrayPartsCount, so both must hold the same parts in the same order.
     */
    public static ArrayList<SparePart> arraySpareParts;
    /**
     * Holds the JSON entries for the next request; static, so it outlives this instance and is
     * reset in Initialization and on each request tap.
     */
    public static JSONArray arraySelParts;
    JSONObject objSelParts;
    /**
     * Work-order spinner position i maps to index i here, because the spinner labels are built
     * from this list in the same order.
     */
    List<GetWorkOrderOnMTNRequest> arrayListofWOforMTN = new ArrayList<>();
    /**
     * Product spinner position i maps to index i here, since the product names are appended in
     * list order after a fresh name list is started.
     */
    List<GetProductAsEPNWithWorkOrder> arrayListofProductasEPNforMTN = new ArrayList<>();

    ArrayList<String> stringArrayList_EPN_WO = new ArrayList<>();
    ArrayList<String> stringArrayList_PRODUCT_AS_EPN = new ArrayList<>();
    /**
     * Set by the two spinner listeners and read by asyncAddMTN; they stay null until a spinner
     * selection has happened.
     */
    String sEPN_WO_ID, sEPN_PRODUCT_NAME, sEPN_PRODUCT_ID, sEPN_WO_Num;
    /**
     * Holds the quantity of the part being turned into a request entry; it is only used while the
     * entries are built.
     */
    int count;
    /**
     * Position of the part whose description is being edited, shared between onItemEdit and the
     * dialog's Done handler.
     */
    int lastPos = 0;
    Dialog dialogForDescription;
    float value = Float.parseFloat("1");
    /**
     * Parts are appended to it during a fetch; onItemEdit replaces it with a copy of the list the
     * adapter reports, which the description dialog then edits.
     */
    ArrayList<SparePart> adapterSparePartsList = new ArrayList<>();


    /**
     * Marks the fragment as not visible to the user at creation; the override below only delegates
     * to the framework.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);
    }

    /**
     * Initialization runs here, so the view lookups and both initial network fetches happen each
     * time the view is created.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_spare_parts, container, false);
        Initialization();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The listeners are attached here because the views they use were found in Initialization,
     * which runs during onCreateView, before this callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Acts only when a parts list has been loaded. If a JSONException occurs, it is logged and
        // the request still goes out with the entries built so far.
        txtRequestMtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SparePartsFragment.arraySpareParts != null && SparePartsFragment.arraySpareParts.size() > 0) {
                    try {
                        // Each request sends only the parts chosen for it
                        SparePartsFragment.arraySelParts = new JSONArray();
                        // Index i is used both in the count list and in arraySpareParts, so a
                        // count at i always describes the part at i.
                        for (int i = 0; i < SparePartsAdapter.arrayPartsCount.size(); i++) {
                            if (SparePartsAdapter.arrayPartsCount.get(i) > 0) {
                                JSONObject partObject = new JSONObject();

                                count = SparePartsAdapter.arrayPartsCount.get(i);
                                // Price is quantity times unit price as floats, for example 3 ×
                                // "12.5" gives 37.5, which is sent as the string "37.5".
                                float unitPrice = Float.parseFloat(arraySpareParts.get(i).unit_price);
                                float price = count * unitPrice;

                                partObject.put("quantity", SparePartsAdapter.arrayPartsCount.get(i));
                                partObject.put("inventoryId", arraySpareParts.get(i).inventoryId);
                                partObject.put("unit_price", arraySpareParts.get(i).unit_price);
                                partObject.put("part_number", arraySpareParts.get(i).partNumber);
                                partObject.put("part_description", arraySpareParts.get(i).ItemDesc);
                                partObject.put("price", price + "");
                                // Entries are appended to the shared static array, recreated
                                // on each tap.
                                SparePartsFragment.arraySelParts.put(partObject);

                            }
                        }
                        Log.d("TAG_COUNT_ARRAY_FRAGMENT: ", String.valueOf(SparePartsAdapter.arrayPartsCount.size()));
                        Log.d("JSONData", SparePartsFragment.arraySelParts.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Without a connection, nothing is sent and a network message is shown
                    // instead; the built arraySelParts is left as it is.
                    if (App.isInternetAvilable(getActivity())) {
                        asyncAddMTN();
                    } else
                        Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Setting an adapter on a Spinner normally reports position 0 as selected, so the first
        // work order's products load as soon as the work-order list arrives.
        spinnerEPN_WO.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                sEPN_WO_ID = arrayListofWOforMTN.get(i).getWorkOrderId();
                sEPN_WO_Num = arrayListofWOforMTN.get(i).getWorkOrderNo();
                // A work order without an id starts no product fetch, so the product spinner keeps
                // its previous list.
                if (sEPN_WO_ID != null) {
                    // A new name list is started before the fetch, because the response handler
                    // appends to this list instead of replacing it; the spinner's adapter keeps
                    // the old list until the new adapter is set.
                    stringArrayList_PRODUCT_AS_EPN = new ArrayList<>();
                    asyncGetProductAsEPNWithWO(sEPN_WO_ID);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerProductNameAsEPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only the name and id of the chosen product are kept; asyncAddMTN sends both.
                sEPN_PRODUCT_NAME = arrayListofProductasEPNforMTN.get(i).getProductName();
                sEPN_PRODUCT_ID = arrayListofProductasEPNforMTN.get(i).getProductId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The filter text is lower-cased with the default locale, for example "Pump"
                // becomes "pump".
                String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
                // Non-empty text is applied only while the adapter currently shows at least one
                // item. An empty field always resets the filter with an empty string, which
                // asyncAddMTN relies on when it clears the search box.
                if (text != null && text.length() > 0) {
                    if (adapter != null && adapter.getItemCount() > 0)
                        adapter.filter(text);
                } else {
                    if (adapter != null)
                        adapter.filter("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Called from onCreateView and must finish before onActivityCreated, which attaches listeners
     * to the views found here.
     */
    public void Initialization() {
        constraintLayout = view.findViewById(R.id.mainConstraint);
        dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The progress dialog cannot be cancelled by the user, so it stays up until
        // dismissWithTryCatch runs in a callback.
        dialog.setCancelable(false);
        recyclerView = view.findViewById(R.id.recyclerSpareParts);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        txtPartNo = view.findViewById(R.id.txtPartNo);
        App.fonts.textFontRegular(txtPartNo);
        txtDescription = view.findViewById(R.id.txtDescription);
        App.fonts.textFontRegular(txtDescription);
        txtQuantity = view.findViewById(R.id.txtQuantity);
        App.fonts.textFontRegular(txtQuantity);
        txtPrice = view.findViewById(R.id.txtPrice);
        App.fonts.textFontRegular(txtPrice);
        txtRequestMtn = view.findViewById(R.id.txtRequestMtn);
        App.fonts.textFontRegular(txtRequestMtn);
        txtMtnRequest = view.findViewById(R.id.txtMtnRequest);
        App.fonts.textFontRegular(txtMtnRequest);

        etSearch = view.findViewById(R.id.etSearch);
        App.fonts.editFontRegular(etSearch);
        etSearch.setFilters(new InputFilter[]{App.commonFilterText()});
        imgSearch = view.findViewById(R.id.imgSearch);

        spinnerEPN_WO = (Spinner) view.findViewById(R.id.spinnerEPN_WO);
        spinnerProductNameAsEPN = view.findViewById(R.id.spinnerProductNameAsEPN);

        // Starts with no selected parts on each view creation.
        arraySelParts = new JSONArray();

        // Both fetches run at the same time and share one dialog, so whichever response arrives
        // first dismisses it while the other may still be loading.
        if (App.isInternetAvilable(getActivity())) {
            asyncGetSpareParts();
            asyncGetWO();
        } else
            Toast.makeText(getActivity(), getResources().getString(R.string.strNetwork), Toast.LENGTH_LONG).show();

    }

    /**
     * Sends the encrypted techId preference and expects a decrypted JSON object with a
     * "getInventoryPrice" array. The first element's "success" field decides whether the array
     * holds parts or an error message.
     */
    public void asyncGetSpareParts() {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiService.asyncGetSparePartsMtn(ActBase.encrypt(App.sharePreference.getPref("techId")));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String s = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject object = new JSONObject(s);
                        JSONArray jsonArray = object.getJSONArray("getInventoryPrice");
                        Log.d("TAG_GETINVENTORYPRICE: ", jsonArray.toString());

                        if (jsonArray != null && jsonArray.length() > 0) {
                            String responseStatus = jsonArray.getJSONObject(0).getString("success");
                            // Only the exact string "1" counts as success; any other value shows
                            // the first element's "message".
                            if (responseStatus != null && responseStatus.length() > 0 && responseStatus.equals("1")) {
                                arraySpareParts = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is parsed inside its own try, so one malformed
                                    // element is skipped and the rest are still added.
                                    try {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Elements without "inventoryId", such as a status-only
                                        // entry, are not turned into parts.
                                        if (jsonObject.has("inventoryId")) {
                                            SparePart sparePart = new SparePart();
                                            sparePart.inventoryId = jsonObject.getString("inventoryId");
                                            sparePart.erpItemId = jsonObject.getString("erpItemId");
                                            sparePart.product_image = jsonObject.getString("product_image");
                                            sparePart.partNumber = jsonObject.getString("partNumber");
                                            sparePart.ItemDesc = jsonObject.getString("ItemDesc");
                                            sparePart.unit_price = jsonObject.getString("unit_price");
                                            sparePart.onHandQty = jsonObject.getString("onHandQty");
                                            // The server's "count" string is parsed as a float,
                                            // for example "2" becomes 2.0.
                                            sparePart.count = Float.parseFloat((jsonObject.getString("count")));
                                            sparePart.status = jsonObject.getString("status");
                                            sparePart.success = jsonObject.getString("success");
                                            sparePart.isUpdate = false;
                                            arraySpareParts.add(sparePart);
                                            adapterSparePartsList.add(sparePart);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A new adapter replaces the old one on every successful fetch, so
                                // the list shows only the newly fetched parts.
                                adapter = new SparePartsAdapter(getActivity(), arraySpareParts, SparePartsFragment.this, SparePartsFragment.this);
                                recyclerView.setAdapter(adapter);

                            } else {
                                Toast.makeText(getActivity(), jsonArray.getJSONObject(0).getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                        }
                    } else
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dismiss comes after the catch, so the dialog closes after success, error
                // messages, and parsing exceptions alike.
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Wraps the selected entries as {"spareParts": [...]} and sends six encrypted values: teamId,
     * techId, that JSON, work-order id, product name and product id, in the order the ApiInterface
     * method takes them.
     */
    public void asyncAddMTN() {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        objSelParts = new JSONObject();
        try {
            objSelParts.put("spareParts", SparePartsFragment.arraySelParts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<CommonResponse> call = apiService.asyncAddMTN(ActBase.encrypt(App.sharePreference.getPref("teamId")),
                ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(objSelParts.toString()),
                ActBase.encrypt(sEPN_WO_ID),
                ActBase.encrypt(sEPN_PRODUCT_NAME),
                ActBase.encrypt(sEPN_PRODUCT_ID));

        // Logs the unencrypted values that were just encrypted for the call.
        Log.d("TAG_MTN", "TEAM_ID: " + App.sharePreference.getPref("teamId") + "," +
                "TECH_ID: " + App.sharePreference.getPref("techId") + "," +
                "JSONPartArray: " + objSelParts.toString() + "," +
                "WO_ID: " + sEPN_WO_ID + "," +
                "PRODUCT_NAME: " + sEPN_PRODUCT_NAME + "," +
                "PRODUCT_ID" + sEPN_PRODUCT_ID);


        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String s = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        JSONObject jsonObject = new JSONObject(s);
                        // The reply is expected under the key "Mtn spareParts" with "success" and
                        // "message" fields; a missing key throws and is caught below.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Mtn spareParts");
                        Log.d("MTNAdd: ", jsonObject1.toString());
                        // On "1", the form is reset and the parts list is fetched again; otherwise
                        // the server's message is shown and the form is left unchanged.
                        if (jsonObject1.getString("success").equals("1")) {

                            if (jsonObject1 != null && jsonObject1.length() > 0) {
                                // Resetting the work-order spinner to position 0 can fire its
                                // listener again and re-fetch that order's products.
                                spinnerEPN_WO.setSelection(0);
                                spinnerProductNameAsEPN.setSelection(0);
                                // Clearing the search text goes through the text watcher, which
                                // resets the adapter's filter with an empty string.
                                etSearch.setText("");
                                // Reloading rebuilds the adapter from the server, so the list
                                // shows fresh parts after a successful request.
                                asyncGetSpareParts();
                                Snackbar.make(constraintLayout, jsonObject1.getString("message"), Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            Snackbar.make(constraintLayout, jsonObject1.getString("message"), Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        Snackbar.make(constraintLayout, getResources().getString(R.string.msgData), Snackbar.LENGTH_LONG).show();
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

    /**
     * Parses the decrypted reply with Gson into WOListForMTN and uses the work-order ids, not the
     * numbers, as spinner labels.
     */
    public void asyncGetWO() {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiService.asyncGetWOList(ActBase.encrypt(App.sharePreference.getPref("techId")));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String s = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());
                        Gson gson = new Gson();
                        WOListForMTN getWorkOrderOnMTNRequest = gson.fromJson(s, WOListForMTN.class);

                        // The whole work-order list is replaced by the server's list, and so
                        // are the spinner's labels.
                        arrayListofWOforMTN = getWorkOrderOnMTNRequest.getGetWorkOrderOnMTNRequest();
                        Log.d("getarrayListofWOforMTN", s.toString());
                        stringArrayList_EPN_WO = new ArrayList<>();

                        // Labels are added in list order, which keeps spinner position i matched
                        // to arrayListofWOforMTN index i.
                        for (int i = 0; i < arrayListofWOforMTN.size(); i++) {
                            stringArrayList_EPN_WO.add(arrayListofWOforMTN.get(i).getWorkOrderId());
                        }
                    }
                    // With a null body, the label list keeps its previous contents, which start
                    // empty, and the spinner is still given an adapter over them.
                    if (stringArrayList_EPN_WO != null) {
                        // This local adapter shadows the fragment's parts adapter field, which is
                        // left untouched.
                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stringArrayList_EPN_WO);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerEPN_WO.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getActivity(), "No Work Order Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // The activity is checked first because the failure can arrive after the fragment
                // is detached, when getResources would throw.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; callers pass the id taken from the
     * selected work order.
     */
    public void asyncGetProductAsEPNWithWO(final String sEPN_WO_ID) {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CommonResponse> call = apiService.asyncGetProductAsEPNWithWorkOrder(ActBase.encrypt(sEPN_WO_ID));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                try {
                    if (response.body() != null) {
                        String s = ActBase.decrypt(response.body().ZEDResponse.get(0).response.toString());

                        Gson gson = new Gson();
                        ProductListForMtn getProductAsEPNWithWorkOrder = gson.fromJson(s, ProductListForMtn.class);

                        // The product list is replaced by the server's list, while the names are
                        // appended to the list the work-order listener created just before this
                        // call.
                        arrayListofProductasEPNforMTN = getProductAsEPNWithWorkOrder.getGetProductAsEPNWithWorkOrder();
                        Log.d("getarrayListofWOforMTN", s.toString());
                        for (int i = 0; i < arrayListofProductasEPNforMTN.size(); i++) {
                            stringArrayList_PRODUCT_AS_EPN.add(arrayListofProductasEPNforMTN.get(i).getProductName());
                        }
                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stringArrayList_PRODUCT_AS_EPN);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerProductNameAsEPN.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null body is reported as a missing product, and the product spinner
                        // keeps its previous adapter.
                        Toast.makeText(getActivity(), "Please Add a Product", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissWithTryCatch(dialog);
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.msgSomething), Toast.LENGTH_SHORT).show();
                dismissWithTryCatch(dialog);
            }
        });
    }

    /**
     * Any exception from dismiss is ignored, so a response that arrives after the screen has gone
     * does not crash the fragment.
     */
    public void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception exception) {

        }
    }

    // interface Edit Description.
    @Override
    public void onItemEdit(int pos, ArrayList<SparePart> spareParts) {
        // Copies the adapter's list so that later edits go to this copy. Only parts whose part
        // number contains "EXP" open the description dialog; other taps just record the position.
        lastPos = pos;
        adapterSparePartsList = new ArrayList<>();
        adapterSparePartsList.addAll(spareParts);
        if (adapterSparePartsList.get(lastPos).partNumber.contains("EXP")) {
            dialogForDescription();
        }
    }

    /**
     * Opens a full-screen dialog prefilled with the description of the part at lastPos, which must
     * be a valid index in adapterSparePartsList.
     */
    public void dialogForDescription() {
        dialogForDescription = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogForDescription.setContentView(R.layout.dialog_mtn_description);
        final TextView txtDescNote = dialogForDescription.findViewById(R.id.txtDescNote);
        App.fonts.textFontRegular(txtDescNote);
        final TextView txtCancel = dialogForDescription.findViewById(R.id.txtCancel);
        App.fonts.textFontRegular(txtCancel);
        final TextView txtDone = dialogForDescription.findViewById(R.id.txtDone);
        App.fonts.textFontRegular(txtDone);
        final EditText etDesc = dialogForDescription.findViewById(R.id.etDescription);
        App.fonts.editFontRegular(etDesc);
        etDesc.setFilters(new InputFilter[]{App.commonFilterText()});
        // Set the data in Edittext which is selected.
        etDesc.setText(adapterSparePartsList.get(lastPos).ItemDesc);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogForDescription.dismiss();
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The description is trimmed first, so text made only of spaces counts as empty
                // and is rejected.
                String s = etDesc.getText().toString().trim();
                if (s != null && s.length() != 0) {
                    // Edits are applied only when online, even though nothing is sent here;
                    // offline, the dialog stays open with the text.
                    if (App.isInternetAvilable(getActivity())) {
                        adapterSparePartsList.get(lastPos).ItemDesc = s;
                        // isUpdate marks the part as changed; fetched parts start with it set to
                        // false.
                        adapterSparePartsList.get(lastPos).isUpdate = true;
                        // All counts in the shared arrayPartsCount are cleared before the adapter
                        // is rebuilt from the edited list.
                        SparePartsAdapter.arrayPartsCount.clear();
                        adapter = new SparePartsAdapter(getActivity(), adapterSparePartsList, SparePartsFragment.this, SparePartsFragment.this);
                        recyclerView.setAdapter(adapter);
                        dialogForDescription.dismiss();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please enter descrption.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogForDescription.show();
    }

    // interface Plus And Minus Quantity.
    @Override
    public void onItemPlusButtonClick(int pos) {
        // Adds one to the shared count at pos with no upper bound, for example 2 becomes 3; pos
        // must already exist in arrayPartsCount.
        int newValue = SparePartsAdapter.arrayPartsCount.get(pos);
        ++newValue;
        SparePartsAdapter.arrayPartsCount.set(pos, newValue);
    }

    @Override
    public void onItemMinusButtonClick(int pos) {
        // Subtracts one but never goes below zero, for example 1 becomes 0 and 0 stays 0, so the
        // request builder never sees a negative quantity.
        int oldValue = SparePartsAdapter.arrayPartsCount.get(pos);
        if (oldValue > 0) {
            --oldValue;
            SparePartsAdapter.arrayPartsCount.set(pos, oldValue);
        }
    }
}
