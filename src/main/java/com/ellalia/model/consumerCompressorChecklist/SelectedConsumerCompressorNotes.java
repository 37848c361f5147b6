/*
 * Pairs a master id with a notes string as a plain value object with no Gson annotations.
 */
package com.ellalia.model.consumerCompressorChecklist;

public class SelectedConsumerCompressorNotes {

    /**
     * Both initial values are replaced by the only constructor, which takes the two strings as
     * given, including null.
     */
    private String selectedMasterID ="";
    private String strNotes = "";

    public SelectedConsumerCompressorNotes(String selectedMasterID, String strNotes) {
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

    /**
     * Both fields are printed inside single quotes.
     */
    @Override
    public String toString() {
        return "SelectedCompressorNotes{" +
                "selectedMasterID='" + selectedMasterID + '\'' +
                ", strNotes='" + strNotes + '\'' +
                '}';
    }
}
