/*
 * Binds each checklist item from the first work-order entry to a row with a notes field and two
 * radio groups, and labels and shows only as many radio buttons as the item has options.
 * Selections and note text are collected into selectedList and notesList, keyed by the item's
 * master id, and each change hands the whole list to the matching listener given to the
 * constructor. When editCompressorCheckList has entries, saved answers are written into a row the
 * first time its position is bound, until the last row has been bound. Because the listeners are
 * attached before this restore, the restored values also flow into both lists and callbacks. Row
 * labels, answers and saved data all index the same position, so the edit list's details must line
 * up with the displayed ones.
 */
package com.ellalia.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalia.R;
import com.ellalia.interfaces.onItemNotesTextListner;
import com.ellalia.interfaces.onItemRadioButtonCheckedListner;
import com.ellalia.model.appliedCompressorChecklist.ChecklistDetail;
import com.ellalia.model.appliedCompressorChecklist.DynamicWorkOrderNoteCheck;
import com.ellalia.model.appliedCompressorChecklist.SelectedCompressorChecklist;
import com.ellalia.model.appliedCompressorChecklist.SelectedCompressorNotes;
import com.ellalia.model.appliedCompressorChecklistEdit.EditCompressorCheck;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the collected answers in public lists that the host can read directly; this class only
 * replaces or removes single entries and never clears the lists.
 */
public class AppliedCompressorChecklistSecondAdapter extends RecyclerView.Adapter<AppliedCompressorChecklistSecondAdapter.MyViewHolder> {

    /**
     * Group ids are stored with each selection, so an item's answer in group one and its answer in
     * group two are kept as separate entries.
     */
    private final int radioGroupOne = 1;
    private final int radioGroupTwo = 2;
    /**
     * Only element 0 is read: its checklist details supply every row, so the list must be
     * non-empty before the adapter is asked for its count.
     */
    public List<DynamicWorkOrderNoteCheck> dynamicWorkOrderNoteCheckList;
    public List<SelectedCompressorChecklist> selectedList = new ArrayList<>();
    public List<SelectedCompressorNotes> notesList = new ArrayList<>();
    /**
     * Saved answers, read by row position; null or empty means there is nothing to restore.
     */
    public List<EditCompressorCheck> editCompressorCheckList;
    /**
     * Shared scratch field that every radio listener overwrites with the item of the row that
     * fired.
     */
    ChecklistDetail checklistDetail;
    /**
     * Becomes true once the last position has been bound, and after that no row restores saved
     * answers.
     */
    Boolean isDataAlreadySet=false;
    /**
     * Positions already restored, so a row bound again before isDataAlreadySet flips is not
     * restored twice and cannot overwrite the user's later choices.
     */
    private final Set<Integer> restoredPositions = new HashSet<>();
    private Context mContext;
    private onItemRadioButtonCheckedListner onItemRadioButtonCheckedListner;
    private onItemNotesTextListner onItemNotesTextListner;

    /**
     * Stores the given lists and listeners by reference; nothing is bound until RecyclerView asks
     * for rows.
     */
    public AppliedCompressorChecklistSecondAdapter(Context mContext, List<DynamicWorkOrderNoteCheck> dynamicWorkOrderNoteCheckList,
                                                   onItemRadioButtonCheckedListner onItemRadioButtonCheckedListner,
                                                   onItemNotesTextListner onItemNotesTextListner,
                                                   List<EditCompressorCheck> editCompressorCheckList) {
        this.mContext = mContext;
        this.dynamicWorkOrderNoteCheckList = dynamicWorkOrderNoteCheckList;
        this.onItemRadioButtonCheckedListner = onItemRadioButtonCheckedListner;
        this.onItemNotesTextListner = onItemNotesTextListner;
        this.editCompressorCheckList = editCompressorCheckList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row__compressor_checklist_applied_second, parent, false);


        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Debug logs of this row's option-set count and the last row index.
        Log.d("Tag", "" + dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getChecklistTotalOptionSet());
        Log.d("Tag1111", (dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().size() - 1) + "");

        // The option-set count chooses the layout: 1 means one set of 2 to 4 choices, and any
        // higher count means two choices from set one plus two from set two. Zero or less leaves
        // labels and visibility as inflated.
        if (dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getChecklistTotalOptionSet() > 0) {


            if (dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getChecklistTotalOptionSet().intValue() == 1) {

                // INVISIBLE rather than GONE keeps the space of unused buttons, so the visible
                // ones sit in the same places in every row. Set sizes other than 2, 3 or 4 change
                // nothing.
                if (dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().size() == 2) {

                    holder.radioButton_status1.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionName());
                    holder.radioButton_status2.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionName());

                    holder.radioButton_status1.setVisibility(View.VISIBLE);
                    holder.radioButton_status2.setVisibility(View.VISIBLE);
                    holder.radioButton_status3.setVisibility(View.INVISIBLE);
                    holder.radioButton_status4.setVisibility(View.INVISIBLE);
                    holder.radioButton_status5.setVisibility(View.INVISIBLE);
                    holder.radioButton_status6.setVisibility(View.INVISIBLE);


                } else if (dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().size() == 3) {
                    holder.radioButton_status1.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionName());
                    holder.radioButton_status2.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionName());
                    // When the third option name contains "tiled", a fixed HTML character entity
                    // is shown in place of the name.
                    if (dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(2).getOptionName().contains("tiled")) {
                        holder.radioButton_status3.setText(Html.fromHtml("&#916;"));
                    } else {
                        holder.radioButton_status3.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(2).getOptionName());

                    }

                    holder.radioButton_status1.setVisibility(View.VISIBLE);
                    holder.radioButton_status2.setVisibility(View.VISIBLE);
                    holder.radioButton_status3.setVisibility(View.VISIBLE);
                    holder.radioButton_status4.setVisibility(View.INVISIBLE);
                    holder.radioButton_status5.setVisibility(View.INVISIBLE);
                    holder.radioButton_status6.setVisibility(View.INVISIBLE);
                } else if (dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().size() == 4) {
                    holder.radioButton_status1.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionName());
                    holder.radioButton_status2.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionName());
                    holder.radioButton_status3.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(2).getOptionName());
                    holder.radioButton_status4.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(3).getOptionName());

                    holder.radioButton_status1.setVisibility(View.VISIBLE);
                    holder.radioButton_status2.setVisibility(View.VISIBLE);
                    holder.radioButton_status3.setVisibility(View.VISIBLE);
                    holder.radioButton_status4.setVisibility(View.VISIBLE);
                    holder.radioButton_status5.setVisibility(View.INVISIBLE);
                    holder.radioButton_status6.setVisibility(View.INVISIBLE);
                }

            } else {


                // Reads two entries from each set without checking sizes, so both sets need at
                // least two options here.
                holder.radioButton_status1.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionName());
                holder.radioButton_status2.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionName());

                holder.radioButton_status5.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet2().get(0).getOptionName());
                holder.radioButton_status6.setText(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet2().get(1).getOptionName());

                holder.radioButton_status1.setVisibility(View.VISIBLE);
                holder.radioButton_status2.setVisibility(View.VISIBLE);
                holder.radioButton_status5.setVisibility(View.VISIBLE);
                holder.radioButton_status6.setVisibility(View.VISIBLE);

                holder.radioButton_status3.setVisibility(View.INVISIBLE);
                holder.radioButton_status4.setVisibility(View.INVISIBLE);
            }
        }


        // Replaced on every bind so the lambda captures this row's position. The checked child's
        // index within the group picks the option from set one, so the layout's child order must
        // match the option order.
        holder.radioGroup_of_status.setOnCheckedChangeListener((group, checkedId) -> {

            View checkedView = group.findViewById(checkedId);
            int idx = group.indexOfChild(checkedView);

            checklistDetail = dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position);

            // Example: selectedList holds (M1, A, 1) and (M1, B, 2). Picking the second button of
            // group one in row M1 gives idx 1, getIndex finds index 0, that entry is removed and
            // (M1, id of set1[1], 1) is appended, while (M1, B, 2) stays. An empty list simply
            // skips the search.
            if (selectedList != null && selectedList.size() > 0) {
                int index = getIndex(selectedList, checklistDetail.getChecklistMasterId(), radioGroupOne);
                if (index != -1) {
                    selectedList.remove(index);
                }
                selectedList.add(new SelectedCompressorChecklist(checklistDetail.getChecklistMasterId(), checklistDetail.getOptions().get(0).getOptionSet1().get(idx).getOptionId(), radioGroupOne));
            } else {
                selectedList.add(new SelectedCompressorChecklist(checklistDetail.getChecklistMasterId(), checklistDetail.getOptions().get(0).getOptionSet1().get(idx).getOptionId(), radioGroupOne));
            }
            // The listener always receives the same list object, holding the answers of every row,
            // not just this one.
            onItemRadioButtonCheckedListner.onItemChecked(selectedList);
            Log.e("TAG====", selectedList.toString());

        });
        // Works like group one but indexes set two and tags entries with radioGroupTwo, so a row
        // keeps one answer per group.
        holder.radioGroup_of_status2.setOnCheckedChangeListener((group, checkedId) -> {

            View checkedView = group.findViewById(checkedId);
            int idx = group.indexOfChild(checkedView);

            checklistDetail = dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position);

            if (selectedList != null && selectedList.size() > 0) {
                int index = getIndex(selectedList, checklistDetail.getChecklistMasterId(), radioGroupTwo);

                if (index != -1) {
                    selectedList.remove(index);
                }
                selectedList.add(new SelectedCompressorChecklist(checklistDetail.getChecklistMasterId(), checklistDetail.getOptions().get(0).getOptionSet2().get(idx).getOptionId(), radioGroupTwo));
            } else {
                selectedList.add(new SelectedCompressorChecklist(checklistDetail.getChecklistMasterId(), checklistDetail.getOptions().get(0).getOptionSet2().get(idx).getOptionId(), radioGroupTwo));
            }
            onItemRadioButtonCheckedListner.onItemChecked(selectedList);
            Log.e("TAG====", selectedList.toString());

        });

        // Holders can be bound again, so the previous watcher is removed before a new one is
        // added; without this, each bind would stack another watcher on the same field and one
        // edit would be recorded several times.
        if (holder.notesWatcher != null) {
            holder.edt_notes.removeTextChangedListener(holder.notesWatcher);
        }
        holder.notesWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // notesList keeps at most one entry per master id. Clearing the text removes that
                // entry, and empty text is never added.
                if (notesList != null && notesList.size() > 0) {
                    // Example: typing "a" and then "ab" leaves one entry holding "ab". Deleting
                    // back to empty removes it, and the listener then gets a list without this
                    // item.
                    int indexVal = getNoteIndex(notesList, dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getChecklistMasterId());
                    if (indexVal != -1) {
                        notesList.remove(indexVal);
                    }
                    if (s.length() > 0)
                        notesList.add(new SelectedCompressorNotes(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getChecklistMasterId(),
                                s.toString()));

                } else if (s.length() > 0) {
                    notesList.add(new SelectedCompressorNotes(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().get(position).getChecklistMasterId(),
                            s.toString()));
                }
                // Runs on every keystroke, and also when the text is set from code during restore.
                onItemNotesTextListner.onNotesTextChangeListner(notesList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.edt_notes.addTextChangedListener(holder.notesWatcher);


        // Saved answers are applied only once per row, on the first pass through the list
        if(!isDataAlreadySet && restoredPositions.add(position)){
            if(editCompressorCheckList!=null && editCompressorCheckList.size()>0){
                // setText fires the watcher added above, so a saved note also enters notesList and
                // reaches the notes listener.
                holder.edt_notes.setText(editCompressorCheckList.get(0).getChecklistDetails().get(position).getNotes());

                // Mirrors the labelling branches: the saved item at this position must have the
                // same option-set count and set sizes. Each option whose flag equals "Y" is
                // checked.
                if (editCompressorCheckList.get(0).getChecklistDetails().get(position).getChecklistTotalOptionSet() > 0) {
                    if (editCompressorCheckList.get(0).getChecklistDetails().get(position).getChecklistTotalOptionSet().intValue() == 1) {

                        if (editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().size() == 2) {
                            if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionSelected().equals("Y")){
                                // Checking the button fires the listener of the group holding it,
                                // which records the answer in selectedList and notifies the host
                                // just as a tap would.
                                holder.radioButton_status1.setChecked(true);
                            }
                            if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionSelected().equals("Y")){
                                holder.radioButton_status2.setChecked(true);
                            }
                        }else if (editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().size() == 3) {
                            if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionSelected().equals("Y")){
                                holder.radioButton_status1.setChecked(true);
                            }
                            if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionSelected().equals("Y")){
                                holder.radioButton_status2.setChecked(true);
                            }
                            if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(2).getOptionSelected().equals("Y")){
                                holder.radioButton_status3.setChecked(true);
                            }
                        }else if (editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().size() == 4) {
                            if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionSelected().equals("Y")){
                                holder.radioButton_status1.setChecked(true);
                            }
                            if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionSelected().equals("Y")){
                                holder.radioButton_status2.setChecked(true);
                            }
                            if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(2).getOptionSelected().equals("Y")){
                                holder.radioButton_status3.setChecked(true);
                            }
                            if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(3).getOptionSelected().equals("Y")){
                                holder.radioButton_status4.setChecked(true);
                            }
                        }

                    }else {

                        // With two option sets, set one restores status1 and status2 and set two
                        // restores status5 and status6, matching the labels set above.
                        if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(0).getOptionSelected().equals("Y")){
                            holder.radioButton_status1.setChecked(true);
                        }
                        if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet1().get(1).getOptionSelected().equals("Y")){
                            holder.radioButton_status2.setChecked(true);
                        }
                        if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet2().get(0).getOptionSelected().equals("Y")){
                            holder.radioButton_status5.setChecked(true);
                        }
                        if(editCompressorCheckList.get(0).getChecklistDetails().get(position).getOptions().get(0).getOptionSet2().get(1).getOptionSelected().equals("Y")){
                            holder.radioButton_status6.setChecked(true);
                        }
                    }

                }
            }
        }


        // Once the last row has been bound, restore is switched off for every position, including
        // any that had not been bound yet.
        if(position==(dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().size()-1)){
            isDataAlreadySet=true;
        }


    }

    @Override
    public int getItemCount() {
        // The row count comes from the first entry's details alone; later entries are not shown.
        return dynamicWorkOrderNoteCheckList.get(0).getChecklistDetails().size() ;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }

    /**
     * Linear search for the entry with this master id and group, returning its index or -1.
     * Because callers remove a match before adding, there is at most one.
     */
    private int getIndex(List<SelectedCompressorChecklist> data, String checkListID, int radioGroupID) {
        for (int i = 0; i < data.size(); i++) {

            if (checkListID.equals(data.get(i).getSelectedMasterID()) && radioGroupID == data.get(i).getRadioGroupID()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The same search keyed on master id alone, since a row has only one note.
     */
    private int getNoteIndex(List<SelectedCompressorNotes> data, String checkListID) {
        for (int i = 0; i < data.size(); i++) {

            if (checkListID.equals(data.get(i).getSelectedMasterID())) {
                return i;
            }
        }
        return -1;
    }



    /**
     * Looks up the row's views once, when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        EditText edt_notes;
        TextWatcher notesWatcher;
        RadioGroup radioGroup_of_status;
        RadioButton radioButton_status1, radioButton_status2, radioButton_status3, radioButton_status4, radioButton_status5, radioButton_status6;
        RadioGroup radioGroup_of_status2;

        public MyViewHolder(View itemView) {
            super(itemView);

            edt_notes = itemView.findViewById(R.id.edt_notes);
            radioGroup_of_status = itemView.findViewById(R.id.radio_group_of_status);
            radioGroup_of_status2 = itemView.findViewById(R.id.radio_group_of_status2);

            radioButton_status1 = itemView.findViewById(R.id.status1);
            radioButton_status2 = itemView.findViewById(R.id.status2);
            radioButton_status3 = itemView.findViewById(R.id.status3);
            radioButton_status4 = itemView.findViewById(R.id.status4);
            radioButton_status5 = itemView.findViewById(R.id.status5);
            radioButton_status6 = itemView.findViewById(R.id.status6);

            // Starts both groups with nothing checked; this runs before any listener is attached,
            // so nothing is recorded.
            radioGroup_of_status.clearCheck();
            radioGroup_of_status2.clearCheck();
        }
    }

}
