/*
 * Shows four String extras of an MTN request in labels and lists the spare parts passed in the
 * "spares" extra.
 */
package com.ellalia.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.InventoryAdapter;
import com.ellalia.model.HistoryMtn;

import java.util.ArrayList;

/**
 * The parts of an MTN request from the history (extras "work_order_id", "epn", "mtn_no",
 * "warehouse_status" and "spares", which may be null).
 */
public class ActInventory extends ActBase2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.inflate(this, R.layout.act_inventory, relContent2);

        // ids and extras pair up by index, so the two arrays must keep the same length and order.
        int[] ids = {R.id.txtMTNNum1, R.id.txtWONum1, R.id.txtEPNNumber1, R.id.txtWarehouse1};
        String[] extras = {"mtn_no", "work_order_id", "epn", "warehouse_status"};
        for (int i = 0; i < ids.length; i++) {
            TextView value = findViewById(ids[i]);
            App.fonts.textFontRegular(value);
            // A missing extra gives null, which the TextView shows as empty text.
            value.setText(getIntent().getStringExtra(extras[i]));
        }

        // Null when the caller passed no "spares" extra.
        ArrayList<HistoryMtn.Spare_details> spares = (ArrayList<HistoryMtn.Spare_details>) getIntent().getSerializableExtra("spares");
        RecyclerView recycleInventory = findViewById(R.id.recycleInventory);
        recycleInventory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // An empty list stands in for a missing one, so the adapter always gets a list.
        recycleInventory.setAdapter(new InventoryAdapter(this, spares == null ? new ArrayList<HistoryMtn.Spare_details>() : spares));
    }
}
