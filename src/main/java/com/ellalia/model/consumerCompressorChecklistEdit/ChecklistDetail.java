/*
 * Holds one checklist entry that Gson maps to and from JSON: an id, a name, notes, a declared
 * option-set count and a list of Option objects, each bound to a snake_case key through
 * @SerializedName. The getters and setters only read and assign, and nothing links the count to
 * the size of the options list, so they can disagree.
 */
package com.ellalia.model.consumerCompressorChecklistEdit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChecklistDetail {

    @SerializedName("checklist_master_id")
    @Expose
    private String checklistMasterId;
    @SerializedName("checklist_name")
    @Expose
    private String checklistName;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * Boxed Integer, so an absent key leaves it null; unboxing it to int without a null check
     * throws NullPointerException.
     */
    @SerializedName("checklist_total_option_set")
    @Expose
    private Integer checklistTotalOptionSet;
    @SerializedName("options")
    @Expose
    private List<Option> options;

    public String getChecklistMasterId() {
        return checklistMasterId;
    }

    public void setChecklistMasterId(String checklistMasterId) {
        this.checklistMasterId = checklistMasterId;
    }

    public String getChecklistName() {
        return checklistName;
    }

    public void setChecklistName(String checklistName) {
        this.checklistName = checklistName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getChecklistTotalOptionSet() {
        return checklistTotalOptionSet;
    }

    public void setChecklistTotalOptionSet(Integer checklistTotalOptionSet) {
        this.checklistTotalOptionSet = checklistTotalOptionSet;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

}
