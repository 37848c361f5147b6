/*
 * Fetches the service notes for one product of a work order and shows them in an expandable list,
 * with one group per page number and every group opened. Pages appear in the order of their first
 * note in the reply, and within a page the notes keep the reply's order.
 */
package com.ellalia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.ExpandableListAdapter;
import com.ellalia.model.NoteResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The service notes of a product in a work order (extras "caseId", "woId", "productId"), one group
 * per page of the service report.
 */
public class ActCaseServiceDetail extends ActBase2 {

    ProgressDialog dialog;
    ExpandableListView lvExp;
    String caseId, woId, productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.inflate(this, R.layout.act_case_service_detail, relContent2);

        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        caseId = getIntent().getStringExtra("caseId");
        woId = getIntent().getStringExtra("woId");
        productId = getIntent().getStringExtra("productId");
        lvExp = findViewById(R.id.lvExp);

        // When offline no notes load, and only a toast explains why.
        if (App.isInternetAvilable(this)) {
            asyncNoteData();
        } else {
            Toast.makeText(this, getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * Used to load the notes and group them under "Page" headers
     */
    public void asyncNoteData() {
        // The request sends only the work order and the product, both encrypted.
        request(dialog, api().asyncNoteData(ActBase.encrypt(woId), ActBase.encrypt(productId)), reply -> {
            NoteResponse notes = new Gson().fromJson(reply, NoteResponse.class);
            List<String> headers = new ArrayList<>();
            HashMap<String, ArrayList<NoteResponse.NotesData>> children = new HashMap<>();
            // A reply without NotesData shows an empty list instead of failing.
            for (NoteResponse.NotesData note : notes.NotesData == null ? new ArrayList<NoteResponse.NotesData>() : notes.NotesData) {
                String header = "Page " + note.page_no;
                // The first note of a page creates its group. For example, notes on pages 2, 1, 2
                // give the headers ["Page 2", "Page 1"], and "Page 2" holds two notes.
                if (!children.containsKey(header)) {
                    headers.add(header);
                    children.put(header, new ArrayList<NoteResponse.NotesData>());
                }
                children.get(header).add(note);
            }
            // The adapter takes the group order from headers and each group's notes from the map.
            lvExp.setAdapter(new ExpandableListAdapter(ActCaseServiceDetail.this, headers, children));
            // Every group is opened after the adapter is set, since expandGroup needs the
            // adapter's groups.
            for (int i = 0; i < headers.size(); i++) {
                lvExp.expandGroup(i);
            }
        });
    }
}
