/*
 * Represents one entry in a compressor checklist. Gson fills its master id, its name, a declared
 * option-set count and a list of Options holding the choices for this entry. Plain getters and
 * setters expose each value.
 */
package com.ellalia.model.appliedCompressorChecklist;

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


    /**
     * Boxed Integer, so a missing key stays null rather than 0, and unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("checklist_total_option_set")
    @Expose
    private Integer checklistTotalOptionSet;


    /**
     * Null until set or read from JSON; nothing here checks that its size agrees with
     * checklistTotalOptionSet.
     */
    @SerializedName("options")
    @Expose
    private List<Options> options = null;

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

    public Integer getChecklistTotalOptionSet() {
        return checklistTotalOptionSet;
    }

    public void setChecklistTotalOptionSet(Integer checklistTotalOptionSet) {
        this.checklistTotalOptionSet = checklistTotalOptionSet;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    /**
     * Nested options print through Options.toString and the toString of each option set item.
     */
    @Override
    public String toString() {
        return "ChecklistDetail{" +
                "checklistMasterId='" + checklistMasterId + '\'' +
                ", checklistName='" + checklistName + '\'' +
                ", checklistTotalOptionSet=" + checklistTotalOptionSet +
                ", options=" + options +
                '}';
    }
}
