/*
 * Top-level wrapper for the consumer checklist response, whose single list Gson fills from the
 * Dynamic_Work_Order_Note_Consumer_CheckList array in array order.
 */
package com.ellalia.model.consumerCompressorChecklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsumerDynamicChecklist {

    /**
     * Stays null when that key is missing, and the getter hands back this same list reference.
     */
    @SerializedName("Dynamic_Work_Order_Note_Consumer_CheckList")
    @Expose
        private List<DynamicWorkOrderNoteConsumerCheck> dynamicWorkOrderNoteConsumerCheckList = null;

    public List<DynamicWorkOrderNoteConsumerCheck> getDynamicWorkOrderNoteConsumerCheckList() {
        return dynamicWorkOrderNoteConsumerCheckList;
    }

    public void setDynamicWorkOrderNoteConsumerCheckList(List<DynamicWorkOrderNoteConsumerCheck> dynamicWorkOrderNoteConsumerCheckList) {
        this.dynamicWorkOrderNoteConsumerCheckList = dynamicWorkOrderNoteConsumerCheckList;
    }

}
