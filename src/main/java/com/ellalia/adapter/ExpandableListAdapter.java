/*
 * Shows notes grouped under header titles in an ExpandableListView. Each string in _listDataHeader
 * is a group, and its children are the NotesData list stored under that same string in
 * _listDataChild. getGroupView renders the title, and getChildView fills a read-only form from one
 * note, where four expand icons open dialogEmergency with the matching long text. Both collections
 * are read on every call, so they must stay in step: every header needs an entry in the map.
 */
package com.ellalia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.model.NoteResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context _context;
    private List<String> _listDataHeader; // header titles
    /**
     * Keyed by header title, so two headers with equal text share one child list.
     */
    private HashMap<String, ArrayList<NoteResponse.NotesData>> _listDataChild;
    ArrayList<NoteResponse.NotesData> arrayNotes;
    /**
     * Refers to the most recently built dialog, and each dialogEmergency call replaces it.
     */
    Dialog dialogEmergency;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, ArrayList<NoteResponse.NotesData>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves the group position to its title and then the title to its child list. A title
        // that is absent from the map yields null, and the chained get then throws.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                        .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not rely on ids
        // to track rows across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        View v = convertView;

        // Reuses a recycled row when one is given. All the setup below still runs on every call,
        // because a reused view may hold another note's text and listeners.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_case_schedule_child, null);
        }

        TextView txtSpareParts = (TextView)v.findViewById(R.id.txtSpareParts);
        App.fonts.textFontRegular(txtSpareParts);

        TextView txtSpareParts2 = (TextView)v.findViewById(R.id.txtSpareParts2);
        App.fonts.textFontRegular(txtSpareParts2);

        TextView txtGroup1 = (TextView)v.findViewById(R.id.txtGroup1);
        App.fonts.textFontRegular(txtGroup1);

        TextView txtGroup2 = (TextView)v.findViewById(R.id.txtGroup2);
        App.fonts.textFontRegular(txtGroup2);

        TextView txtComponent1 = (TextView)v.findViewById(R.id.txtComponent1);
        App.fonts.textFontRegular(txtComponent1);

        TextView txtComponent2 = (TextView)v.findViewById(R.id.txtComponent2);
        App.fonts.textFontRegular(txtComponent2);

        TextView txtFailureMode1 = (TextView)v.findViewById(R.id.txtFailureMode1);
        App.fonts.textFontRegular(txtFailureMode1);

        TextView txtFailureMode2 = (TextView)v.findViewById(R.id.txtFailureMode2);
        App.fonts.textFontRegular(txtFailureMode2);

        TextView txtRootCausesFailure = (TextView)v.findViewById(R.id.txtRootCausesFailure);
        App.fonts.textFontRegular(txtRootCausesFailure);

        final EditText etRootCauseFailure = (EditText) v.findViewById(R.id.etRootCauseFailure);
        // Every field in the form is disabled, so the row is display only. The filter is set
        // before setText, so TextView also passes the bound value through it.
        etRootCauseFailure.setEnabled(false);
        App.fonts.editFontRegular(etRootCauseFailure);
        etRootCauseFailure.setFilters(new InputFilter[] { App.commonFilterText() });

        final ImageView imgExpand1 = (ImageView) v.findViewById(R.id.imgExpand1);

        TextView txtComplaint = (TextView)v.findViewById(R.id.txtComplaint);
        App.fonts.textFontRegular(txtComplaint);

        final EditText etComplaint = (EditText) v.findViewById(R.id.etComplaint);
        etComplaint.setEnabled(false);
        App.fonts.editFontRegular(etComplaint);
        etComplaint.setFilters(new InputFilter[] { App.commonFilterText() });

        final ImageView imgExpand2 = (ImageView) v.findViewById(R.id.imgExpand2);

        TextView txtRemedial = (TextView)v.findViewById(R.id.txtRemedial);
        App.fonts.textFontRegular(txtRemedial);

        final EditText etRemedial = (EditText) v.findViewById(R.id.etRemedial);
        etRemedial.setEnabled(false);
        App.fonts.editFontRegular(etRemedial);
        etRemedial.setFilters(new InputFilter[] { App.commonFilterText() });

        final ImageView imgExpand3 = (ImageView) v.findViewById(R.id.imgExpand3);

        TextView txtRecommendation = (TextView)v.findViewById(R.id.txtRecommendation);
        App.fonts.textFontRegular(txtRecommendation);

        final EditText etRecommendation = (EditText) v.findViewById(R.id.etRecommendation);
        etRecommendation.setEnabled(false);
        App.fonts.editFontRegular(etRecommendation);
        etRecommendation.setFilters(new InputFilter[] { App.commonFilterText() });

        final ImageView imgExpand4 = (ImageView) v.findViewById(R.id.imgExpand4);

        final EditText etCostCenter = (EditText) v.findViewById(R.id.etCostCenter);
        etCostCenter.setEnabled(false);
        App.fonts.editFontRegular(etCostCenter);
        etCostCenter.setFilters(new InputFilter[] { App.commonFilterText() });


        final EditText etCost = (EditText) v.findViewById(R.id.etCost);
        etCost.setEnabled(false);
        App.fonts.editFontRegular(etCost);
        etCost.setFilters(new InputFilter[] { App.commonFilterText() });

        // Declared final so that the click listeners below can capture this row's note.
        final NoteResponse.NotesData data = (NoteResponse.NotesData) getChild(groupPosition, childPosition);

        String sparePartsList = "";

        // Appends each item name followed by a newline, so names A and B give A, newline, B,
        // newline. An empty spare_details list leaves the text empty, and a null list throws.
        for (int index = 0; index < data.spare_details.size(); index++) {
            sparePartsList = sparePartsList + data.spare_details.get(index).itemname + "\n";
        }

        txtSpareParts2.setText(sparePartsList);
        txtGroup2.setText(data.group_code_val);
        txtComponent2.setText(data.component_code_val);
        txtFailureMode2.setText(data.failure_mode_val);
        etRootCauseFailure.setText(data.root_cause_failure);
        etComplaint.setText(data.failure_desc);
        etRemedial.setText(data.remedial_action);
        etRecommendation.setText(data.recommendation);
        etCostCenter.setText(data.cost_center);
        // Cleared on every bind, so a recycled row never shows an earlier cost.
        etCost.setText("");

        // Each new listener replaces the one set by an earlier bind, so every icon opens the text
        // of the note that is currently in this row.
        imgExpand1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEmergency(data.root_cause_failure);
            }
        });

        imgExpand2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEmergency(data.failure_desc);
            }
        });

        imgExpand3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEmergency(data.remedial_action);
            }
        });

        imgExpand4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEmergency(data.recommendation);
            }
        });

        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same lookup as getChild, so a header without an entry in the map throws here as
        // well.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // Group rows are recycled the same way, and only the title text changes between uses.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_case_schedule_main,
                    null);
        }

        TextView txtTaskTitle = (TextView)convertView.findViewById(R.id.txtTaskTitle);
        App.fonts.textFontSemiBold(txtTaskTitle);

        txtTaskTitle.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so their rows stay enabled for clicks.
        return true;
    }

    public void dialogEmergency(String description) {

        // Builds a new translucent dialog with no title bar on every call instead of reusing the
        // previous one.
        dialogEmergency = new Dialog(_context,
                android.R.style.Theme_Translucent_NoTitleBar);

        dialogEmergency.setContentView(R.layout.dialog_emergency);

        TextView txtDescNote = (TextView) dialogEmergency.findViewById(R.id.txtDescNote);
        App.fonts.textFontRegular(txtDescNote);
        // The heading always comes from the strTask resource, whichever icon opened the dialog.
        txtDescNote.setText(R.string.strTask);

        TextView txtCancel = (TextView)  dialogEmergency.findViewById(R.id.txtCancel);
        App.fonts.textFontRegular(txtCancel);

        TextView txtDone = (TextView)  dialogEmergency.findViewById(R.id.txtDone);
        App.fonts.textFontRegular(txtDone);
        txtDone.setText(R.string.strOk);

        EditText etDescription = (EditText)  dialogEmergency.findViewById(R.id.etDescription);
        App.fonts.editFontRegular(etDescription);
        // Disabled, so the description can be read but not edited.
        etDescription.setEnabled(false);

        etDescription.setText(description);

        // Set after setText, so the filter acts only on later changes and not on the description
        // already shown.
        etDescription.setFilters(new InputFilter[] { App.commonFilterText() });

        // The listeners hold this call's dialog, so each dismisses the dialog it belongs to.
        final Dialog dialog = dialogEmergency;
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Shown last, once the content and both listeners are in place.
        dialogEmergency.show();
    }
}
