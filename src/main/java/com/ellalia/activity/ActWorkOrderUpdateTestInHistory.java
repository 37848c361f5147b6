/*
 * Shows a past work order's number and one read-only line for each of its products. The list is
 * loaded once, in onCreate, from the encrypted "woId" extra. Offline, only a toast appears and the
 * list stays empty.
 */
package com.ellalia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.WorkOrderProduct;
import com.ellalia.model.productList.ListProductDetailsForHistory;
import com.ellalia.model.productList.ProductListDetailsForHistroy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of a past work order (extra "woId"), read only, from the history.
 */
public class ActWorkOrderUpdateTestInHistory extends ActBase2 {

    ProgressDialog dialog;
    TextView txtWONumber1;
    ListView listItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.inflate(this, R.layout.act_work_order_update_test_in_history, relContent2);

        // A non-cancelable spinner shown by request while the product list loads.
        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        txtWONumber1 = findViewById(R.id.txtWONumber1);
        App.fonts.textFontSemiBold(txtWONumber1);
        listItems = findViewById(R.id.listItems);

        if (App.isInternetAvilable(this)) {
            asyncProductList(getIntent().getStringExtra("woId"));
        } else {
            Toast.makeText(this, getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * Used to show the work order's number and a line for each of its products
     */
    public void asyncProductList(String woId) {
        // The reply is read into ProductListDetailsForHistroy; its details hold the number and the
        // product list.
        request(dialog, api().getProductListForHistory(ActBase.encrypt(woId)), reply -> {
            ListProductDetailsForHistory details = new Gson().fromJson(reply, ProductListDetailsForHistroy.class).getListProductDetailsForHistory();
            txtWONumber1.setText(details.getWorkOrderNo());
            List<String> lines = new ArrayList<>();
            for (WorkOrderProduct product : details.getProducts()) {
                // Each line has two rows, for example "Pump" and then "M-10 / S-55": the name,
                // then model and serial.
                lines.add(product.productName + "\n" + product.model_number + " / " + product.serial_number);
            }
            // The rows use the app's spinner_select_type layout, and no click handler is set.
            listItems.setAdapter(new ArrayAdapter<>(ActWorkOrderUpdateTestInHistory.this, R.layout.spinner_select_type, lines));
        });
    }
}
