/*
 * Holds one checklist entry of the consumer checklist response: its id, name, declared option-set
 * count and option lists. Unlike ChecklistDetailEdit it has no notes field and no toString, so
 * printing it shows only the default Object text.
 */
package com.ellalia.model.consumerCompressorChecklist;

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
     * Boxed Integer that is null when absent, and nothing here checks it against the size of
     * options.
     */
    @SerializedName("checklist_total_option_set")
    @Expose
    private Integer checklistTotalOptionSet;
    /**
     * Null until it is set, or filled from a present key.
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
