/*
 * Top-level wrapper that Gson fills from a JSON object whose single mapped key holds an array of
 * EditCompressorConsumerCheck records.
 */
package com.ellalia.model.consumerCompressorChecklistEdit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsumerEditChecklist {

    /**
     * The mixed-case key must match the JSON exactly, because Gson compares names
     * case-sensitively; if the key is missing, the list stays null.
     */
    @SerializedName("edit_Compressor_Consumer_CheckList")
    @Expose
    private List<EditCompressorConsumerCheck> editCompressorConsumerCheckList;

    public List<EditCompressorConsumerCheck> getEditCompressorConsumerCheckList() {
        return editCompressorConsumerCheckList;
    }

    public void setEditCompressorConsumerCheckList(List<EditCompressorConsumerCheck> editCompressorConsumerCheckList) {
        this.editCompressorConsumerCheckList = editCompressorConsumerCheckList;
    }

}
