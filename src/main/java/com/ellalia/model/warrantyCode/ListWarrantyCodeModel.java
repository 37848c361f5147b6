/*
 * Gson wrapper that reads the "List Warranty Code" array into a list of ListWarrantyCode entries,
 * exposed through a getter and setter.
 */
package com.ellalia.model.warrantyCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListWarrantyCodeModel {


    @SerializedName("List Warranty Code")
    @Expose
    private List<ListWarrantyCode> listWarrantyCode = null;

    /**
     * With an explicit no-argument constructor, Gson creates the object through the constructor,
     * so the null field initializer runs.
     */
    public ListWarrantyCodeModel() {
    }

    public List<ListWarrantyCode> getListWarrantyCode() {
        return listWarrantyCode;
    }

    public void setListWarrantyCode(List<ListWarrantyCode> listWarrantyCode) {
        this.listWarrantyCode = listWarrantyCode;
    }


}
