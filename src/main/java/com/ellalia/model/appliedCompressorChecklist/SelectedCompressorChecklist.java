/*
 * Records one choice made on the checklist: the checklist master id, the option id picked and the
 * int id of the radio group that showed it. It carries no JSON annotations and is built only
 * through its constructor, then read or changed through accessors.
 */
package com.ellalia.model.appliedCompressorChecklist;

public class SelectedCompressorChecklist {

    private String selectedMasterID,selectedOptionID;


    /**
     * A primitive int, so it always holds whatever the caller passed, with no null state.
     */
    private int radioGroupID;

    /**
     * Stores the values as given; none of them is checked.
     */
    public SelectedCompressorChecklist(String selectedMasterID, String selectedOptionID, int radioGroupID) {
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

    @Override
    public String toString() {
        return "SelectedCompressorChecklist{" +
                "selectedMasterID='" + selectedMasterID + '\'' +
                ", selectedOptionID='" + selectedOptionID + '\'' +
                ", radioGroupID=" + radioGroupID +
                '}';
    }
}
