/*
 * Pairs a checklist master id with the free-text note entered for it. It is built through its only
 * constructor and carries no JSON annotations.
 */
package com.ellalia.model.appliedCompressorChecklist;

public class SelectedCompressorNotes {

    /**
     * Neither field is checked, so a null or empty note is stored as given.
     */
    private String selectedMasterID,strNotes;



    public SelectedCompressorNotes(String selectedMasterID, String strNotes) {
        this.selectedMasterID = selectedMasterID;
        this.strNotes = strNotes;
    }

    public String getSelectedMasterID() {
        return selectedMasterID;
    }

    public void setSelectedMasterID(String selectedMasterID) {
        this.selectedMasterID = selectedMasterID;
    }

    public String getStrNotes() {
        return strNotes;
    }

    public void setStrNotes(String strNotes) {
        this.strNotes = strNotes;
    }

    @Override
    public String toString() {
        return "SelectedCompressorNotes{" +
                "selectedMasterID='" + selectedMasterID + '\'' +
                ", strNotes='" + strNotes + '\'' +
                '}';
    }
}
