/*
 * Holds one checklist entry of an edit response as Gson maps it from JSON: its id and name,
 * free-text notes, a declared option-set count and the nested option lists. Instances sit in
 * EditCompressorCheck's checklist_details list, and each Option under this entry carries the
 * option sets themselves.
 */
package com.ellalia.model.appliedCompressorChecklistEdit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChecklistDetailEdit {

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
     * Boxed, so a missing key stays null, and unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("checklist_total_option_set")
    @Expose
    private Integer checklistTotalOptionSet;
    /**
     * Stays null, not empty, when the JSON has no options key, so callers that iterate it must
     * check for null first.
     */
    @SerializedName("options")
    @Expose
    private List<Option> options = null;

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

    /**
     * Wraps the count in quotes like the string fields, and prints the options through each
     * Option's own toString.
     */
    @Override
    public String toString() {
        return "ChecklistDetail{" +
                "checklistMasterId='" + checklistMasterId + '\'' +
                ", checklistName='" + checklistName + '\'' +
                ", notes='" + notes + '\'' +
                ", checklistTotalOptionSet='" + checklistTotalOptionSet + '\'' +
                ", options=" + options +
                '}';
    }
}
