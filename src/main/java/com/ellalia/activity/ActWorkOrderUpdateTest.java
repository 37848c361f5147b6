/*
 * Edits the service report pages for one work order product and saves them all in one request.
 * Each page is a JSONObject in pages. The fields, the three linked spinners and the ticked parts
 * show only the page at currentPage, so keepPage must copy the screen into that page before
 * another page is shown or the report is saved. Choosing a group loads its components, and
 * choosing a component loads its failure modes; each step then selects the entry the current page
 * names. At start, four requests load groups, technicians, installed parts and saved notes, each
 * handled on its own.
 */
package com.ellalia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.ActBase;
import com.ellalia.ActBase2;
import com.ellalia.App;
import com.ellalia.R;
import com.ellalia.adapter.NoteSparePartsAdapter;
import com.ellalia.adapter.PageCountAdapter;
import com.ellalia.interfaces.onItemCheckedListner;
import com.ellalia.interfaces.onItemEditListener;
import com.ellalia.model.AddedSapreParts;
import com.ellalia.model.FaultGroup;
import com.ellalia.model.TechServiceReport.TechServiceReport;
import com.ellalia.model.TechServiceReport.TechniciansForServiceReport;
import com.ellalia.model.WorkOrderProduct;
import com.ellalia.model.group.GetFaultComponent;
import com.ellalia.model.group.GetFaultGroup;
import com.ellalia.model.group.Group;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/**
 * The service report of one product of a work order (extras "woId" and "product"): pages of fault
 * group, component, failure mode, the notes and the installed parts, signed by the chosen
 * technicians, saved together.
 */
public class ActWorkOrderUpdateTest extends ActBase2 implements onItemCheckedListner, onItemEditListener {

    ProgressDialog dialog;
    String woId;
    WorkOrderProduct product;
    Spinner spinGroup, spinComponent, spinFailureMode;
    EditText etComplaint, etRootCauseFailure, etRemedial, etRecommendation;
    ListView listItems;
    RecyclerView recycleSpareParts, pagesCountRecyclerView;
    /**
     * These three lists are kept in the same order as their spinners' entries, so a spinner
     * position indexes them directly.
     */
    List<GetFaultGroup> groups = new ArrayList<>();
    List<GetFaultComponent> components = new ArrayList<>();
    List<FaultGroup> failureModes = new ArrayList<>();
    /** The ids of the three lists' entries, by position. */
    List<String> groupIds = new ArrayList<>(), componentIds = new ArrayList<>(), failureModeIds = new ArrayList<>();
    /**
     * Kept in the order of the listItems rows, so a checked row's position picks the technician.
     */
    List<TechniciansForServiceReport> technicians = new ArrayList<>();
    /**
     * Kept in the order of the recycleSpareParts rows; the entries of checkedParts are positions
     * in this list.
     */
    List<AddedSapreParts> installedParts = new ArrayList<>();
    /** The installed parts ticked on this page, by position. */
    Set<Integer> checkedParts = new HashSet<>();
    /** The pages written so far, as the server takes them; the one on screen is at currentPage. */
    List<JSONObject> pages = new ArrayList<>();
    ArrayList<String> pageNames = new ArrayList<>();
    /**
     * Index into pages of the page on screen; page numbers shown and sent are this plus one.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.inflate(this, R.layout.act_work_order_update_test, relContent2);

        // A non-cancelable spinner passed to every request.
        dialog = new ProgressDialog(this, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);

        woId = getIntent().getStringExtra("woId");
        // Its product_id is sent with the parts, notes and save requests and passed to the
        // checklists.
        product = (WorkOrderProduct) getIntent().getSerializableExtra("product");
        spinGroup = findViewById(R.id.spinGroup);
        spinComponent = findViewById(R.id.spinComponent);
        spinFailureMode = findViewById(R.id.spinFailureMode);
        etComplaint = findViewById(R.id.etComplaint);
        etRootCauseFailure = findViewById(R.id.etRootCauseFailure);
        etRemedial = findViewById(R.id.etRemedial);
        etRecommendation = findViewById(R.id.etRecommendation);
        listItems = findViewById(R.id.listItems);
        // Several technicians can be checked; asyncSave reads each row with isItemChecked.
        listItems.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        recycleSpareParts = findViewById(R.id.recycleSpareParts);
        recycleSpareParts.setLayoutManager(new LinearLayoutManager(this));
        pagesCountRecyclerView = findViewById(R.id.pagesCountRecyclerView);
        pagesCountRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts with one blank page, so index 0 always has an object to read and write before any
        // notes arrive.
        pages.add(new JSONObject());
        showPages();

        // A group choice asks for that group's components. The reply replaces components and
        // componentIds together, and selecting the page's component triggers the component
        // listener below, which then loads the failure modes.
        spinGroup.setOnItemSelectedListener(new Selected(position ->
                request(dialog, api().asyncGetFaultComponents(ActBase.encrypt(groups.get(position).getFaultId())), reply -> {
                    components = new Gson().fromJson(reply, Group.class).getGetFaultComponents();
                    List<String> names = new ArrayList<>();
                    componentIds.clear();
                    for (GetFaultComponent component : components) {
                        names.add(component.getComponentName());
                        componentIds.add(component.getComponentId());
                    }
                    fill(spinComponent, names);
                    // For example, ids [C1, C2] and a page whose component_code is C2 select
                    // position 1; an unknown id selects 0.
                    spinComponent.setSelection(position(componentIds, "component_code"));
                })));
        spinComponent.setOnItemSelectedListener(new Selected(position ->
                request(dialog, api().asyncGetFailureMode(ActBase.encrypt(components.get(position).getComponentId())), reply -> {
                    // The reply is an object whose "Fault Code Failure" array is read as the
                    // FaultGroup list.
                    failureModes = new Gson().fromJson(new JSONObject(reply).getJSONArray("Fault Code Failure").toString(),
                            new TypeToken<List<FaultGroup>>() {}.getType());
                    List<String> names = new ArrayList<>();
                    failureModeIds.clear();
                    for (FaultGroup mode : failureModes) {
                        names.add(mode.faultCodeGroup);
                        failureModeIds.add(mode.fault_id);
                    }
                    fill(spinFailureMode, names);
                    spinFailureMode.setSelection(position(failureModeIds, "failure_mode"));
                })));
        // Stores the page on screen, appends a blank page and shows it. The blank page names no
        // ids, so each spinner falls back to position 0, and the fields and ticks are cleared.
        findViewById(R.id.imgAddMorePages).setOnClickListener(v -> {
            keepPage();
            pages.add(new JSONObject());
            onItemEdit(pages.size() - 1);
        });
        findViewById(R.id.txtAddNotes).setOnClickListener(v -> asyncSave());
        // Both checklists open for the page on screen.
        findViewById(R.id.btnAppliedCompressorChecklist).setOnClickListener(v -> openChecklist(ActCompressorChecklistApplied.class));
        findViewById(R.id.btnConsumerCompressorChecklist).setOnClickListener(v -> openChecklist(ActCompressorChecklistConsumer.class));

        // Offline, nothing is loaded and only the blank first page exists.
        if (App.isInternetAvilable(this)) {
            request(dialog, api().asyncGetAllGroups(), reply -> {
                groups = new Gson().fromJson(reply, Group.class).getGetFaultGroups();
                List<String> names = new ArrayList<>();
                for (GetFaultGroup group : groups) {
                    names.add(group.getFaultCodeGroup());
                    // groupIds is filled only here, once per screen.
                    groupIds.add(group.getFaultId());
                }
                fill(spinGroup, names);
                spinGroup.setSelection(position(groupIds, "group_code"));
            });
            request(dialog, api().asyncTechnicianForServiceReport(ActBase.encrypt(woId)), reply -> {
                technicians = new Gson().fromJson(reply, TechServiceReport.class).getTechniciansForServiceReport();
                listItems.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, technicians));
                // This reads the technicians from the first page, which comes from the saved
                // notes. The notes reply ticks them again, so whichever reply arrives second gives
                // the final ticks.
                tickTechnicians();
            });
            request(dialog, api().asyncGetInstalledSpareParts(ActBase.encrypt(woId), ActBase.encrypt(product.product_id)), reply -> {
                installedParts = new Gson().fromJson(reply, Group.class).getNoteSparePartList();
                // Ticks the parts named by the page on screen and rebuilds the parts list.
                tickParts();
            });
            // The notes saved before come back as the first pages
            request(dialog, api().asyncNoteData(ActBase.encrypt(woId), ActBase.encrypt(product.product_id)), reply -> {
                JSONArray notes = new JSONObject(reply).getJSONArray("Notes Data");
                // An empty notes array leaves the blank first page in place.
                if (notes.length() > 0) {
                    pages.clear();
                    for (int i = 0; i < notes.length(); i++) {
                        // Its parts by id, as a page written here names them
                        JSONArray spares = notes.getJSONObject(i).optJSONArray("spare_details");
                        JSONArray spids = new JSONArray();
                        for (int j = 0; spares != null && j < spares.length(); j++) {
                            spids.put(spares.getJSONObject(j).getString("spareid"));
                        }
                        // put returns the same note object, so the page also keeps the server's
                        // other keys, such as technicians and compressor_master_id, which are read
                        // later.
                        pages.add(notes.getJSONObject(i).put("spids", spids));
                    }
                    showPages();
                    // Shows the first saved page. keepPage runs only if another page was on
                    // screen, so the loaded note is not overwritten by the empty fields.
                    onItemEdit(0);
                    tickTechnicians();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.strNetwork), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the position of the selected spinner entry.
     */
    interface PositionHandler {
        void handle(int position);
    }

    /** A spinner's selection handed on by position. */
    static class Selected implements AdapterView.OnItemSelectedListener {
        final PositionHandler handler;

        Selected(PositionHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Runs both for the user's picks and for setSelection calls that change the position.
            handler.handle(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    void fill(Spinner spinner, List<String> names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Rebuilds the labels, "Page 1" to "Page n", and a new adapter so the count matches pages;
     * this activity is passed as the adapter's listener.
     */
    void showPages() {
        pageNames.clear();
        for (int i = 0; i < pages.size(); i++) {
            pageNames.add("Page " + (i + 1));
        }
        pagesCountRecyclerView.setAdapter(new PageCountAdapter(this, pageNames, this));
    }

    /** Writes the page on screen into its place in pages. */
    void keepPage() {
        try {
            JSONObject page = pages.get(currentPage);
            // Stored as text and one-based, so currentPage 2 writes "3".
            page.put("page_no", String.valueOf(currentPage + 1));
            // The ids are written only when all three spinners have an entry; otherwise the page
            // keeps whatever ids it already had.
            if (spinGroup.getSelectedItem() != null && spinComponent.getSelectedItem() != null && spinFailureMode.getSelectedItem() != null) {
                // Each id comes from the list at the spinner's position, and the shown name goes
                // under the matching _val key.
                page.put("group_code", groups.get(spinGroup.getSelectedItemPosition()).getFaultId());
                page.put("group_code_val", spinGroup.getSelectedItem().toString());
                page.put("component_code", components.get(spinComponent.getSelectedItemPosition()).getComponentId());
                page.put("component_code_val", spinComponent.getSelectedItem().toString());
                page.put("failure_mode", failureModes.get(spinFailureMode.getSelectedItemPosition()).fault_id);
                page.put("failure_mode_val", spinFailureMode.getSelectedItem().toString());
            }
            page.put("failure_desc", etComplaint.getText().toString().trim());
            page.put("root_cause_failure", etRootCauseFailure.getText().toString().trim());
            page.put("remedial_action", etRemedial.getText().toString().trim());
            page.put("recommendation", etRecommendation.getText().toString().trim());
            // Rebuilt from the ticked positions. With parts A, B, C and positions {0, 2} ticked,
            // it holds A and C, in the set's iteration order.
            JSONArray spids = new JSONArray();
            for (int position : checkedParts) {
                spids.put(installedParts.get(position).getSpare_id());
            }
            page.put("spids", spids);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows a page: its notes in the fields, its group, component and failure mode, its parts ticked. */
    @Override
    public void onItemEdit(int pos) {
        // The old page is kept only when switching pages. Showing the same page again refills the
        // fields from its stored values.
        if (pos != currentPage) {
            keepPage();
        }
        currentPage = pos;
        JSONObject page = pages.get(pos);
        etComplaint.setText(page.optString("failure_desc"));
        etRootCauseFailure.setText(page.optString("root_cause_failure"));
        etRemedial.setText(page.optString("remedial_action"));
        etRecommendation.setText(page.optString("recommendation"));
        // A changed selection loads the list after it, which then selects the page's own entry
        if (!select(spinGroup, position(groupIds, "group_code")) && !select(spinComponent, position(componentIds, "component_code"))) {
            select(spinFailureMode, position(failureModeIds, "failure_mode"));
        }
        // The parts are ticked again for the new page.
        tickParts();
        showPages();
    }

    /** The position of the page's own entry (its id under key), or the first. */
    int position(List<String> ids, String key) {
        // indexOf gives -1 for an id not in the list, which is raised to 0. For example, ids [G1,
        // G2] and group_code G2 give 1.
        return Math.max(0, ids.indexOf(pages.get(currentPage).optString(key)));
    }

    /** Selects the entry; whether the selection changed. */
    boolean select(Spinner spinner, int position) {
        // When the spinner is empty or already at this position, no listener runs, so the caller
        // has to handle the next level itself.
        if (spinner.getCount() == 0 || spinner.getSelectedItemPosition() == position) {
            return false;
        }
        spinner.setSelection(position);
        return true;
    }

    /** Whether the ids hold this one. */
    static boolean holds(JSONArray ids, String id) {
        // A null array holds nothing; each entry is compared as text.
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optString(i).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Ticks the installed parts that the page names. */
    void tickParts() {
        // The ticks are rebuilt from the page's spids, so ticks do not carry over between pages.
        checkedParts.clear();
        JSONArray spids = pages.get(currentPage).optJSONArray("spids");
        for (int i = 0; i < installedParts.size(); i++) {
            boolean named = holds(spids, installedParts.get(i).getSpare_id());
            // Each part's flag is stored as the text "true" or "false".
            installedParts.get(i).setSelected(String.valueOf(named));
            if (named) {
                checkedParts.add(i);
            }
        }
        recycleSpareParts.setAdapter(new NoteSparePartsAdapter(this, installedParts, this));
    }

    /** Ticks the technicians of the report saved before. */
    void tickTechnicians() {
        // The technicians belong to the whole report and are read only from the first page.
        JSONArray saved = pages.get(0).optJSONArray("technicians");
        for (int i = 0; i < technicians.size(); i++) {
            listItems.setItemChecked(i, holds(saved, technicians.get(i).getTechId()));
        }
    }

    /** Opens a compressor checklist of the page on screen, the saved one if there is one. */
    void openChecklist(Class<?> checklist) {
        Intent intent = new Intent(this, checklist);
        intent.putExtra("woId", woId);
        intent.putExtra("product", product.product_id);
        intent.putExtra("selectedTab", currentPage + 1);
        // The page's saved checklist id, or 0 when the page has none.
        intent.putExtra("compressor_master_id", pages.get(currentPage).optInt("compressor_master_id", 0));
        startActivity(intent);
    }

    /** Each call reports one installed part ticked or unticked. */
    @Override
    public void onItemChecked(int position, float value, float totalTechs) {
        // Toggles the position: ticking position 2 adds it, and ticking it again removes it. The
        // two float arguments are not used.
        if (!checkedParts.remove(position)) {
            checkedParts.add(position);
        }
    }

    /*
     * Used to save every page with the technicians chosen
     */
    public void asyncSave() {
        // Copies the screen into its page first, so the latest edits are included in the request.
        keepPage();
        JSONArray techIds = new JSONArray();
        for (int i = 0; i < technicians.size(); i++) {
            if (listItems.isItemChecked(i)) {
                techIds.put(technicians.get(i).getTechId());
            }
        }
        // At least one technician must be checked; otherwise nothing is sent.
        if (techIds.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.strSelectTechnicianForServiceReport), Toast.LENGTH_SHORT).show();
            return;
        }
        // All pages go as one JSON array and the technician ids as another, each encrypted before
        // sending.
        request(dialog, api().asyncCreateProductNotes(ActBase.encrypt(woId), ActBase.encrypt(product.product_id),
                ActBase.encrypt(new JSONArray(pages).toString()), ActBase.encrypt(techIds.toString())), reply -> {
            JSONObject result = new JSONObject(reply).getJSONObject("Create Product Notes");
            Toast.makeText(this, result.getString("message"), Toast.LENGTH_SHORT).show();
            // success is compared as the text "1"; any other value keeps the screen open after
            // showing the message.
            if (result.getString("success").equals("1")) {
                finish();
            }
        });
    }
}
