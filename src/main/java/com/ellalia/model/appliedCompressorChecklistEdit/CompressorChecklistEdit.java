/*
 * Top-level wrapper that Gson fills from a response whose edit_Compressor_CheckList array holds
 * EditCompressorCheck records, kept in array order.
 */
package com.ellalia.model.appliedCompressorChecklistEdit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompressorChecklistEdit {

    /**
     * Null rather than empty when the key is absent from the response.
     */
    @SerializedName("edit_Compressor_CheckList")
    @Expose
    private List<EditCompressorCheck> editCompressorCheckList = null;

    /**
     * Returns the stored list itself, so changes made to it show in this object.
     */
    public List<EditCompressorCheck> getEditCompressorCheckList() {
        return editCompressorCheckList;
    }

    public void setEditCompressorCheckList(List<EditCompressorCheck> editCompressorCheckList) {
        this.editCompressorCheckList = editCompressorCheckList;
    }

    @Override
    public String toString() {
        return "CompressorChecklistEdit{" +
                "editCompressorCheckList=" + editCompressorCheckList +
                '}';
    }
}
