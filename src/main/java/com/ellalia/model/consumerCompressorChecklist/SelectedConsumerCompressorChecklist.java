/*
 * Keeps one selection made against a consumer checklist as a plain value object without Gson
 * annotations: a master id, an option id and an int radio group id.
 */
package com.ellalia.model.consumerCompressorChecklist;

public class SelectedConsumerCompressorChecklist {

    /**
     * These initial values never survive construction, because the only constructor assigns all
     * three fields from its arguments, nulls included.
     */
    private String selectedMasterID ="";
    private String selectedOptionID ="";
    private int radioGroupID = 0;

    /**
     * There is no no-argument constructor, so every instance must be built with all three values.
     */
    public SelectedConsumerCompressorChecklist(String selectedMasterID, String selectedOptionID, int radioGroupID) {
        this.selectedMasterID = selectedMasterID;
        this.selectedOptionID = selectedOptionID;
        this.radioGroupID = radioGroupID;
    }

    public String getSelectedMasterID() {
        return selectedMasterID;
    }

    public void setSelectedMasterID(String selectedMasterID) {
        this.selectedMasterID = selectedMasterID;
    }

    public String getSelectedOptionID() {
        return selectedOptionID;
    }

    public void setSelectedOptionID(String selectedOptionID) {
        this.selectedOptionID = selectedOptionID;
    }

    public int getRadioGroupID() {
        return radioGroupID;
    }

    public void setRadioGroupID(int radioGroupID) {
        this.radioGroupID = radioGroupID;
    }

    /**
     * Quotes both ids but prints radioGroupID bare, as an int.
     */
    @Override
    public String toString() {
        return "SelectedCompressorChecklist{" +
                "selectedMasterID='" + selectedMasterID + '\'' +
                ", selectedOptionID='" + selectedOptionID + '\'' +
                ", radioGroupID=" + radioGroupID +
                '}';
    }
}
