/*
 * Loads the work order's price list, the parts of a price book, the service items and the cost
 * centres over the API, and shows them in lists and spinners. The user's picks go into the static
 * arraySelectedParts, which the quantity callbacks here also edit. Choosing a price-book entry
 * reloads the parts list, and a search or a manual part number gives other choices. Saving sends
 * every picked item with a positive count, each tagged with the cost centre chosen for its kind,
 * and closes the screen when the server reports success.
 */
package com.ellalia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.AddSparePartsAdapter;
import com.ellalia.adapter.AddSparePartsServiceAdapter;
import com.ellalia.adapter.SelectedSparePartsAdapter;
import com.ellalia.interfaces.EditSelectedItems;
import com.ellalia.model.CommonResponse;
import com.ellalia.model.SparePart;
import com.ellalia.model.costCenter.GroupCostCenter;
import com.ellalia.model.costCenter.ListCostCenter;
import com.ellalia.model.manualPartCreation.ManualPartNumberCreationModel;
import com.ellalia.model.manualPartCreation.ManualSparePartNumberListOfValue;
import com.ellalia.model.pricelist.PriceBookList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Spare parts and service items for one product of a work order (extras "woId", "productId",
 * "modelnumber", "serialnumber"): the parts of the price book (or the manual one, or a search), the
 * service items, each with its cost centre, and the chosen ones with their quantities, saved together.
 */
public class ActAddSpareParts extends ActBase2 implements EditSelectedItems {

    /** The chosen parts and service items; the adapters add to it and change its counts. */
    public static ArrayList<SparePart> arraySelectedParts = new ArrayList<>();

    /**
     * One progress dialog, shared by every request on this screen.
     */
    ProgressDialog dialog;
    /**
     * priceListId stays null until asyncPriceList's reply sets it.
     */
    String woId, productId, priceListId;
    Spinner priceBookSpinner, spinInventoryItemCostCenter, spinServiceItemCostCenter;
    RecyclerView recycleSpareParts, recycleServiceItems, recycleSelectedItems;
    EditText etSpareParts;
    /**
     * Empty until the cost centres load. Its order matches both cost-centre spinners, so a spinner
     * position indexes it directly.
     */
    List<ListCostCenter> costCenters = new ArrayList<>();
    SelectedSparePartsAdapter selectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.inflate(this, R.layout.act_add_spare_parts, relContent2);
        // Resets the static list on each opening, so picks made on an earlier visit do not carry
        // over.
        arraySelectedParts = new ArrayList<>();

        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot leave the spinner while a request is running.
        dialog.setCancelable(false);

        woId = getIntent().getStringExtra("woId");
        productId = getIntent().getStringExtra("productId");
        ((TextView) findViewById(R.id.txtModel2)).setText(getIntent().getStringExtra("modelnumber"));
        ((TextView) findViewById(R.id.txtSerialNo2)).setText(getIntent().getStringExtra("serialnumber"));

        priceBookSpinner = findViewById(R.id.priceBookSpinner);
        spinInventoryItemCostCenter = findViewById(R.id.spinInventoryItemCostCenter);
        spinServiceItemCostCenter = findViewById(R.id.spinServiceItemCostCenter);
        recycleSpareParts = findViewById(R.id.recycleSpareParts);
        recycleServiceItems = findViewById(R.id.recycleServiceItems);
        recycleSelectedItems = findViewById(R.id.recycleSelectedItems);
        // All three lists scroll vertically with a plain linear layout.
        for (RecyclerView list : new RecyclerView[]{recycleSpareParts, recycleServiceItems, recycleSelectedItems}) {
            list.setLayoutManager(new LinearLayoutManager(this));
        }
        etSpareParts = findViewById(R.id.etSpareParts);
        App.fonts.editFontRegular(etSpareParts);

        findViewById(R.id.search).setOnClickListener(v -> {
            String text = etSpareParts.getText().toString().trim();
            // A blank search does nothing. Results replace only the parts list and leave the
            // service items alone.
            if (text.length() > 0) {
                asyncPartList(api().asyncSearchSpareParts(ActBase.encrypt(text)), recycleSpareParts);
            }
        });
        findViewById(R.id.txSeletedItems).setOnClickListener(v -> showSelected());
        findViewById(R.id.addManually).setOnClickListener(v -> asyncManualPartNumbers());
        findViewById(R.id.txtAdd).setOnClickListener(v -> asyncSave());
        // The spinner has no adapter until asyncPriceList sets one. Setting it selects entry 0 and
        // fires this listener, which loads the price-book parts; by then priceListId is already
        // set.
        priceBookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first entry is the work order's price list, the second the manual price book
                asyncPartList(position == 0 ? api().asyncGetInventoryPriceBook(ids()[0], ids()[1], ids()[2], ids()[3], ActBase.encrypt(priceListId))
                        : api().asyncGetInventoryPriceBookManual(ids()[0], ids()[1], ids()[2], ids()[3]), recycleSpareParts);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // When offline nothing loads, so the lists and spinners stay empty.
        if (App.isInternetAvilable(this)) {
            asyncPriceList();
            // Service items go to their own list; asyncPartList picks the adapter by which
            // RecyclerView it is given.
            asyncPartList(api().asyncGetInventoryPriceBookServiceType(ids()[0], ids()[1], ids()[2], ids()[3]), recycleServiceItems);
            asyncCostCenters();
        } else {
            Toast.makeText(this, getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
        }
    }

    /** The work order, product, technician and service team, encrypted, as the price book calls take them. */
    String[] ids() {
        // The index order is fixed: 0 work order, 1 product, 2 technician, 3 service team, in the
        // order the price book calls take them.
        return new String[]{ActBase.encrypt(woId), ActBase.encrypt(productId), ActBase.encrypt(App.sharePreference.getPref("techId")),
                ActBase.encrypt(App.sharePreference.getPref("teamId"))};
    }

    public void asyncPriceList() {
        request(dialog, api().priceListIdOfSOU(ids()[0], ids()[1], ids()[2], ids()[3]), reply -> {
            PriceBookList list = new Gson().fromJson(reply, PriceBookList.class);
            // priceListId is set before the adapter, because setting the adapter selects entry 0
            // and that selection reads priceListId.
            priceListId = list.getPriceListDetails().getPriceListId();
            // Two entries, in the order the spinner listener expects: position 0 is the work
            // order's price list, position 1 the manual book.
            String[] books = {list.getPriceListDetails().getPriceListName(), getString(R.string.strDefineYourItem)};
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, books);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            priceBookSpinner.setAdapter(adapter);
        });
    }

    /** Shows the parts or service items of a price book reply in the list. */
    public void asyncPartList(Call<CommonResponse> call, final RecyclerView list) {
        request(dialog, call, reply -> {
            // The reply must hold an array under "Inventory Price Book". If the key is missing, a
            // JSONException is thrown, which request catches, showing its general error message.
            ArrayList<SparePart> parts = new Gson().fromJson(new JSONObject(reply).getJSONArray("Inventory Price Book").toString(),
                    new TypeToken<ArrayList<SparePart>>() {}.getType());
            // The list is compared by reference: only recycleServiceItems gets the service
            // adapter, and every other list gets the parts adapter.
            list.setAdapter(list == recycleServiceItems ? new AddSparePartsServiceAdapter(this, parts) : new AddSparePartsAdapter(this, parts));
        });
    }

    public void asyncCostCenters() {
        request(dialog, api().asyncGetAllInventoryItemCostCenter(), reply -> {
            // Replaces any earlier list of cost centres.
            costCenters = new Gson().fromJson(reply, GroupCostCenter.class).getListCostCenter();
            List<String> names = new ArrayList<>();
            for (ListCostCenter center : costCenters) {
                names.add(center.getCostCenterName());
            }
            // Both spinners get the same names in the same order, so either spinner's position
            // indexes costCenters.
            for (Spinner spinner : new Spinner[]{spinInventoryItemCostCenter, spinServiceItemCostCenter}) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
            }
        });
    }

    /*
     * Used to pick a part number that is not in the price book; it is added to the chosen items
     */
    public void asyncManualPartNumbers() {
        // This call takes only the work order and the product.
        request(dialog, api().asyncManualItemNumberCreation(ids()[0], ids()[1]), reply -> {
            final List<ManualSparePartNumberListOfValue> values = new Gson().fromJson(reply, ManualPartNumberCreationModel.class)
                    .getManualSparePartNumberListOfValues();
            List<String> numbers = new ArrayList<>();
            for (ManualSparePartNumberListOfValue value : values) {
                numbers.add(value.getPartNumber() + " - " + value.getDescription());
            }
            final Dialog choose = new Dialog(this);
            choose.setContentView(R.layout.dialog_note_spare_parts);
            final Spinner spinner = choose.findViewById(R.id.spinnerPartNumberDialog);
            spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, numbers));
            choose.findViewById(R.id.txtDone).setOnClickListener(v -> {
                // An empty list has no selection (position -1), so the dialog just closes.
                if (spinner.getSelectedItemPosition() < 0) {
                    choose.dismiss();
                    return;
                }
                // numbers was built from values in the same order, so the spinner position indexes
                // values.
                ManualSparePartNumberListOfValue value = values.get(spinner.getSelectedItemPosition());
                SparePart part = new SparePart();
                // The part number gets an "M-" prefix, so part number 123 gets the id "M-123".
                part.inventoryId = "M-" + value.getPartNumber();
                part.partNumber = value.getPartNumber();
                part.ItemDesc = value.getDescription();
                part.unit_price = value.getUnitPrice();
                // isSparePart "1" makes asyncSave use the inventory cost-centre spinner for this
                // part. division_flag "1" keeps it out of the stock limit in onSelectedItemEdit.
                part.isSparePart = "1";
                part.division_flag = "1";
                part.count = 1;
                arraySelectedParts.add(part);
                choose.dismiss();
                // Rebuilds the chosen list so the new part shows at once.
                showSelected();
            });
            choose.show();
        });
    }

    void showSelected() {
        // A fresh adapter over the same static list, kept in a field so onSelectedItemEdit can
        // refresh single rows.
        selectedAdapter = new SelectedSparePartsAdapter(this, arraySelectedParts, this);
        recycleSelectedItems.setAdapter(selectedAdapter);
    }

    @Override
    public void onEdittextChangeListner(int position, SparePart sparePart, float qntyTotal) {
        // A typed quantity is stored exactly as given, without the stock check that the plus
        // button applies.
        arraySelectedParts.get(position).count = qntyTotal;
    }

    /** Minus (status true) takes one off, down to nothing; plus adds one, up to the stock for a price-book part. */
    @Override
    public void onSelectedItemEdit(boolean status, SparePart sparePart, float qntyTotal, int pos) {
        // Minus never goes below zero: 0.5 gives max(0, -0.5) = 0. Plus adds one: 2 gives 3.
        float count = status ? Math.max(0, qntyTotal - 1) : qntyTotal + 1;
        // Only price-book spare parts (division_flag "0", isSparePart "1") with a known stock are
        // limited; all other items can grow without bound.
        boolean limited = "0".equals(sparePart.division_flag) && "1".equals(sparePart.isSparePart) && sparePart.onHandQty != null;
        // The count is truncated before the comparison. With a stock of "2.5", 2 + 1 = 3 is
        // refused because 3 > 2.5, but 1.9 + 1 = 2.9 truncates to 2 and is kept.
        if (!status && limited && (int) count > Float.parseFloat(sparePart.onHandQty)) {
            return;
        }
        arraySelectedParts.get(pos).count = count;
        // Redraws only the changed row.
        selectedAdapter.notifyItemChanged(pos);
    }

    /*
     * Used to save the chosen items that have a quantity, each with its cost centre
     */
    public void asyncSave() {
        try {
            JSONArray parts = new JSONArray();
            for (SparePart part : arraySelectedParts) {
                // Items with a count of zero are left out of the request.
                if (part.count > 0) {
                    // The item's kind picks the spinner: spare parts use the inventory cost
                    // centre, and every other item uses the service one.
                    Spinner center = "1".equals(part.isSparePart) ? spinInventoryItemCostCenter : spinServiceItemCostCenter;
                    // Each item starts as the Gson JSON of the whole part, so every serialized
                    // field is sent, with quantity and cost_center added on top.
                    JSONObject item = new JSONObject(new Gson().toJson(part));
                    item.put("quantity", part.count);
                    // With no cost centres loaded, an empty cost centre is sent.
                    item.put("cost_center", costCenters.isEmpty() ? "" : costCenters.get(center.getSelectedItemPosition()).getCostCenterId());
                    parts.put(item);
                }
            }
            // Nothing with a quantity, so nothing is sent.
            if (parts.length() == 0) {
                Toast.makeText(this, "Please choose a spare part or a service item.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The whole list goes as one encrypted field shaped {"spareParts":[...]}.
            request(dialog, api().asyncAddSparePartsProduct(ActBase.encrypt(woId), ActBase.encrypt(productId),
                    ActBase.encrypt(new JSONObject().put("spareParts", parts).toString()),
                    ActBase.encrypt(App.sharePreference.getPref("sp_additional_invoice")), ActBase.encrypt(App.sharePreference.getPref("techId"))), reply -> {
                JSONObject result = new JSONObject(reply).getJSONObject("Add Spare Parts");
                Toast.makeText(this, result.getString("message"), Toast.LENGTH_SHORT).show();
                // Only a success of "1" closes the screen; any other value keeps the picks so the
                // user can try again.
                if (result.getString("success").equals("1")) {
                    finish();
                }
            });
        } catch (Exception e) {
            // A failure while building the JSON is only logged, and no request is sent.
            e.printStackTrace();
        }
    }
}
