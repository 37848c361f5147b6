/*
 * Shows one row per checklist detail of the first work-order entry. Each row has a radio group of
 * up to three buttons and a notes field, and the adapter turns the user's input into two running
 * lists that it hands back through callbacks. Option labels come from the first option's first
 * option set, and a checked button's position in its group picks the option id. Every selection or
 * note edit replaces that row's earlier entry, keyed by checklist master id, and the whole list is
 * then passed on. When edit data is supplied, each row's saved note and "Y" options are written
 * into its views once; because the listeners are attached first, those restored values also flow
 * into the lists.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.R;
import com.ellalia.interfaces.onItemConsumerNotesTextListner;
import com.ellalia.interfaces.onItemRadioButtonConsumerCheckedListner;
import com.ellalia.model.consumerCompressorChecklist.ChecklistDetail;
import com.ellalia.model.consumerCompressorChecklist.DynamicWorkOrderNoteConsumerCheck;
import com.ellalia.model.consumerCompressorChecklist.SelectedConsumerCompressorChecklist;
import com.ellalia.model.consumerCompressorChecklist.SelectedConsumerCompressorNotes;
import com.ellalia.model.consumerCompressorChecklistEdit.EditCompressorConsumerCheck;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConsumerCompressorChecklistSecondAdapter extends RecyclerView.Adapter<ConsumerCompressorChecklistSecondAdapter.MyViewHolder> {


    /**
     * Keeps the given list references as they are. The edit list is read by the same position as
     * the main list, so its first element's checklist details must line up row for row with the
     * main list's.
     */
    public ConsumerCompressorChecklistSecondAdapter(Context context, List<DynamicWorkOrderNoteConsumerCheck> dynamicWorkOrderNoteConsumerCheck, onItemRadioButtonConsumerCheckedListner onItemRadioButtonConsumerCheckedListner, onItemConsumerNotesTextListner onItemConsumerNotesTextListner, List<EditCompressorConsumerCheck> editCompressorConsumerCheckList) {
        this.mContext = context;

        this.dynamicWorkOrderNoteConsumerCheckList = dynamicWorkOrderNoteConsumerCheck;

        this.onItemRadioButtonConsumerCheckedListner = onItemRadioButtonConsumerCheckedListner;
        this.onItemConsumerNotesTextListner = onItemConsumerNotesTextListner;
        this.editCompressorConsumerCheckList = editCompressorConsumerCheckList;

    }


    private Context mContext;
    public List<DynamicWorkOrderNoteConsumerCheck> dynamicWorkOrderNoteConsumerCheckList;


    /**
     * Shared by all rows and reassigned on every radio change, so it only ever holds the detail of
     * the row that changed last.
     */
    ChecklistDetail checklistDetail;
    private onItemRadioButtonConsumerCheckedListner onItemRadioButtonConsumerCheckedListner;
    private final int radioGroupOne = 1;
    private final int radioGroupTwo = 2;

    /**
     * Holds one entry per checklist master id and radio group id, accumulated across every row.
     * The same list object is passed to the listener on each change.
     */
    public List<SelectedConsumerCompressorChecklist> selectedConsumerCompressorChecklists = new ArrayList<>();
    private onItemConsumerNotesTextListner onItemConsumerNotesTextListner;
    /**
     * Holds at most one note per checklist master id across all rows. A row whose text is cleared
     * drops out of the list.
     */
    public List<SelectedConsumerCompressorNotes> selectedConsumerCompressorNotes = new ArrayList<>();

    public List<EditCompressorConsumerCheck> editCompressorConsumerCheckList;
    /**
     * Becomes true once the last position has been bound. After that, the edit-data restore block
     * no longer runs for any row.
     */
    Boolean isDataAlreadySet = false;
    /**
     * Records the positions whose saved edit values have already been applied, so a rebind cannot
     * overwrite what the user has since changed.
     */
    private final Set<Integer> restoredPositions = new HashSet<>();

    @Override
    public void onBindViewHolder(ConsumerCompressorChecklistSecondAdapter.MyViewHolder holder, int position) {

        Log.d("Tag", dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getChecklistTotalOptionSet() + "");
        Log.d("Tag1111", (dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().size() - 1) + "");

        // A total option set count of 0 leaves the buttons as they are. A count of 1 handles
        // option sets of two or three entries, and any other size also leaves the labels and
        // visibility untouched.
        if (dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getChecklistTotalOptionSet() > 0) {
            if (dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getChecklistTotalOptionSet() == 1) {

                if (dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().size() == 2) {
                    holder.radioButton_status1.setText(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionName());
                    holder.radioButton_status2.setText(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionName());
                    holder.radioButton_status1.setVisibility(View.VISIBLE);
                    holder.radioButton_status2.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the third button's space, so two-option
                    // rows stay aligned with three-option rows.
                    holder.radioButton_status3.setVisibility(View.INVISIBLE);

                } else if (dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().size() == 3) {
                    holder.radioButton_status1.setText(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionName());
                    holder.radioButton_status2.setText(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionName());
                    holder.radioButton_status3.setText(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(2).getOptionName());

                    holder.radioButton_status1.setVisibility(View.VISIBLE);
                    holder.radioButton_status2.setVisibility(View.VISIBLE);
                    holder.radioButton_status3.setVisibility(View.VISIBLE);
                }

            } else {
                // When the count is above 1, exactly three names are read from option set 1, so
                // that set must hold at least three entries.
                holder.radioButton_status1.setText(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionName());
                holder.radioButton_status2.setText(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionName());
                holder.radioButton_status3.setText(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(2).getOptionName());

                holder.radioButton_status1.setVisibility(View.VISIBLE);
                holder.radioButton_status2.setVisibility(View.VISIBLE);
                holder.radioButton_status3.setVisibility(View.VISIBLE);

            }
        }


        // Replaces any listener left from an earlier bind. The lambda captures this bind's
        // position, so a change is recorded against the row currently shown in the holder.
        holder.radioGroup_of_status.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked button's child index within the group is used directly as the index into
            // option set 1. The buttons must therefore be the group's children in the same order
            // as the options: the first child maps to get(0), and so on.
            int selectedId = group.indexOfChild(group.findViewById(checkedId));
            int index;

            checklistDetail = dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position);
            if (selectedConsumerCompressorChecklists != null && selectedConsumerCompressorChecklists.size() > 0) {

                // Finds this row's earlier entry for group 1, if any. For example, with the list
                // holding (A, opt1, 1) and the user switching row A to opt2, index 0 is removed
                // and (A, opt2, 1) is added at the end.
                index = getIndex(selectedConsumerCompressorChecklists, checklistDetail.getChecklistMasterId(), radioGroupOne);

                if (index != -1) {
                    selectedConsumerCompressorChecklists.remove(index);
                }

                selectedConsumerCompressorChecklists.add(new SelectedConsumerCompressorChecklist(checklistDetail.getChecklistMasterId(), checklistDetail.getOptions().get(0).getOptionSet1().get(selectedId).getOptionId(), radioGroupOne));
            } else {
                selectedConsumerCompressorChecklists.add(new SelectedConsumerCompressorChecklist(checklistDetail.getChecklistMasterId(), checklistDetail.getOptions().get(0).getOptionSet1().get(selectedId).getOptionId(), radioGroupOne));
            }
            // Reports the full list, not just this change, so the receiver always sees every row's
            // current choice.
            onItemRadioButtonConsumerCheckedListner.onItemChecked(selectedConsumerCompressorChecklists);
            Log.e("TAG====", selectedConsumerCompressorChecklists.toString());

        });


        // A recycled holder still carries the watcher from its previous bind. Without this
        // removal, both the old and new watchers would fire and write notes under stale positions.
        if (holder.notesWatcher != null) {
            holder.edt_notes.removeTextChangedListener(holder.notesWatcher);
        }
        holder.notesWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int index;

                // Removes this row's old note before re-adding it, so each master id keeps a
                // single, latest text. An empty list skips the search, and empty text still
                // reports the unchanged list.
                if (selectedConsumerCompressorNotes != null && selectedConsumerCompressorNotes.size() > 0) {

                    index = getNoteIndex(selectedConsumerCompressorNotes, dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getChecklistMasterId());

                    if (index != -1) {
                        selectedConsumerCompressorNotes.remove(index);
                    }

                    // When entries already exist, cleared text removes this item's note. Empty
                    // text is never added.
                    if (s.length() > 0) {
                        selectedConsumerCompressorNotes.add(new SelectedConsumerCompressorNotes(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getChecklistMasterId(), s.toString()));
                    }

                } else if (s.length() > 0) {
                    selectedConsumerCompressorNotes.add(new SelectedConsumerCompressorNotes(dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().get(position).getChecklistMasterId(), s.toString()));
                }
                onItemConsumerNotesTextListner.onNotesTextChangeListner(selectedConsumerCompressorNotes);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
        // The watcher is attached before the restore below. As a result, the setText at the start
        // of that block fires it and records the saved note as if the user had typed it.
        holder.edt_notes.addTextChangedListener(holder.notesWatcher);
        //For Fetching Data
        if (!isDataAlreadySet && restoredPositions.add(position)) {
            if (editCompressorConsumerCheckList != null && editCompressorConsumerCheckList.size() > 0) {
                // The edit list is indexed by the same position as the main list, so both must
                // hold the same number of checklist details in the same order.
                holder.edt_notes.setText(editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getNotes());
                if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getChecklistTotalOptionSet() > 0) {
                    if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getChecklistTotalOptionSet() == 1) {

                        if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().size() == 2) {

                            // An option whose selected flag equals "Y" is checked. Because the
                            // radio listener is already attached, each setChecked also adds the
                            // selection to the list and notifies the listener.
                            if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionSelected().equals("Y"))
                                holder.radioButton_status1.setChecked(true);
                            if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionSelected().equals("Y"))
                                holder.radioButton_status2.setChecked(true);

                        } else if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().size() == 3) {

                            if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionSelected().equals("Y"))
                                holder.radioButton_status1.setChecked(true);
                            if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionSelected().equals("Y"))
                                holder.radioButton_status2.setChecked(true);
                            if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(2).getOptionSelected().equals("Y"))
                                holder.radioButton_status3.setChecked(true);

                        } else if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().size() == 4) {
                            // For a four-entry option set, only the first three flags are checked,
                            // since the row has three buttons.
                            if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionSelected().equals("Y"))
                                holder.radioButton_status1.setChecked(true);
                            if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionSelected().equals("Y"))
                                holder.radioButton_status2.setChecked(true);
                            if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(2).getOptionSelected().equals("Y"))
                                holder.radioButton_status3.setChecked(true);
                        }
                    } else {

                        // Inside one RadioGroup, checking a button unchecks the others, so if
                        // several options are marked "Y", the last one checked stays selected.
                        if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionSelected().equals("Y"))
                            holder.radioButton_status1.setChecked(true);
                        if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionSelected().equals("Y"))
                            holder.radioButton_status2.setChecked(true);
                        if (editCompressorConsumerCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(2).getOptionSelected().equals("Y"))
                            holder.radioButton_status3.setChecked(true);
                    }

                }

            }
        }

        // Reaching the last position ends all further restores. For example, with 5 details,
        // binding position 4 sets the flag.
        if (position == dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().size() - 1)
            isDataAlreadySet = true;

    }

    @Override
    public int getItemCount() {
        // The row count is the number of checklist details in the first element only; any further
        // elements of the list are never shown.
        return dynamicWorkOrderNoteConsumerCheckList.get(0).getChecklistDetails().size();

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row__compressor_checklist_consumer_second, parent, false);
        return new MyViewHolder(view);

    }


    @Override
    public long getItemId(int position) {
        // Uses the position itself as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position, never for a different checklist item.
        return position;

    }

    /**
     * Caches the row's views and the notes watcher currently attached, so the next bind can detach
     * that watcher.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RadioGroup radioGroup_of_status;
        RadioButton radioButton_status1, radioButton_status2, radioButton_status3;
        EditText edt_notes;
        TextWatcher notesWatcher;


        public MyViewHolder(View view) {
            super(view);


            edt_notes = view.findViewById(R.id.edt_notes);

            radioGroup_of_status = view.findViewById(R.id.radio_group_of_status);
            radioButton_status1 = view.findViewById(R.id.status1);
            radioButton_status2 = view.findViewById(R.id.status2);
            radioButton_status3 = view.findViewById(R.id.status3);
            // Starts a newly created row with no button checked. Labels and checks are then
            // applied in onBindViewHolder.
            radioGroup_of_status.clearCheck();
        }
    }


    /**
     * Performs a linear search for the first entry whose master id and radio group id both match,
     * and returns -1 when there is none. The radio listener uses it to replace a row's earlier
     * choice.
     */
    private int getIndex(List<SelectedConsumerCompressorChecklist> list, String myArray, int radioGroupId) {

        for (int i = 0; i < list.size(); i++) {

            if (myArray.equals(list.get(i).getSelectedMasterID()) && radioGroupId == list.get(i).getRadioGroupID()) {
                return i;
            }
        }
        return -1;

    }

    /**
     * Performs a linear search by master id alone and returns the first match or -1. The notes
     * watcher uses it to keep one note per checklist item.
     */
    private int getNoteIndex(List<SelectedConsumerCompressorNotes> list, String myArray) {

        for (int i = 0; i < list.size(); i++) {

            if (myArray.equals(list.get(i).getSelectedMasterID())) {
                return i;
            }
        }
        return -1;

    }

}
