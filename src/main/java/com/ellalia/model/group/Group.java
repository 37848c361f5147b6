/*
 * Collects three lists that Gson maps from one JSON object: fault groups, fault components and
 * installed spare parts. Each has plain getters and setters with no checks and stays null when its
 * key is absent.
 */
package com.ellalia.model.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ellalia.model.AddedSapreParts;

import java.util.List;

public class Group {

    @SerializedName("getFaultGroups")
    @Expose
    private List<GetFaultGroup> getFaultGroups = null;

    @SerializedName("getFaultComponents")
    @Expose
    private List<GetFaultComponent> getFaultComponents = null;

    /**
     * The JSON key differs from the field name and contains spaces. Renaming the field does not
     * change the mapping, but the annotation text must match the JSON key exactly.
     */
    @SerializedName("Installed spare parts")
    @Expose
    private List<AddedSapreParts> noteSparePartList = null;

    public List<GetFaultGroup> getGetFaultGroups() {
        return getFaultGroups;
    }

    public void setGetFaultGroups(List<GetFaultGroup> getFaultGroups) {
        this.getFaultGroups = getFaultGroups;
    }

    public List<GetFaultComponent> getGetFaultComponents() {
        return getFaultComponents;
    }

    public void setGetFaultComponents(List<GetFaultComponent> getFaultComponents) {
        this.getFaultComponents = getFaultComponents;
    }

    public List<AddedSapreParts> getNoteSparePartList() {
        return noteSparePartList;
    }

    public void setNoteSparePartList(List<AddedSapreParts> noteSparePartList) {
        this.noteSparePartList = noteSparePartList;
    }

}
