/*
 * Top-level Gson response for the compressor checklist. The array under
 * "Dynamic_Work_Order_Note_CheckList" becomes a list of DynamicWorkOrderNoteCheck, and each of
 * those nests ChecklistDetail and then Options. The list is null when the key is absent.
 */
package com.ellalia.model.appliedCompressorChecklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompressorChecklist {

    @SerializedName("Dynamic_Work_Order_Note_CheckList")
    @Expose
    private List<DynamicWorkOrderNoteCheck> dynamicWorkOrderNoteCheckList = null;

    public List<DynamicWorkOrderNoteCheck> getDynamicWorkOrderNoteCheckList() {
        return dynamicWorkOrderNoteCheckList;
    }

    public void setDynamicWorkOrderNoteCheckList(List<DynamicWorkOrderNoteCheck> dynamicWorkOrderNoteCheckList) {
        this.dynamicWorkOrderNoteCheckList = dynamicWorkOrderNoteCheckList;
    }

    @Override
    public String toString() {
        return "CompressorChecklist{" +
                "dynamicWorkOrderNoteCheckList=" + dynamicWorkOrderNoteCheckList +
                '}';
    }
}
