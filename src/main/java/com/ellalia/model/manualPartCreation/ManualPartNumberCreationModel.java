/*
 * Gson-mapped holder for a single list read from one JSON key that contains spaces.
 */
package com.ellalia.model.manualPartCreation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ManualPartNumberCreationModel {

    /**
     * Gson matches on the exact key text, spaces and case included, and if the key is absent the
     * field stays null rather than becoming an empty list.
     */
    @SerializedName("Manual Spare Part Number List Of Values")
    @Expose
    private List<ManualSparePartNumberListOfValue> manualSparePartNumberListOfValues = null;

    public List<ManualSparePartNumberListOfValue> getManualSparePartNumberListOfValues() {
        return manualSparePartNumberListOfValues;
    }

    public void setManualSparePartNumberListOfValues(List<ManualSparePartNumberListOfValue> manualSparePartNumberListOfValues) {
        this.manualSparePartNumberListOfValues = manualSparePartNumberListOfValues;
    }

}
