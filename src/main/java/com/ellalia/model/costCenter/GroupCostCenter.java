/*
 * Holds the cost center list that Gson reads from a JSON key containing spaces, which the
 * @SerializedName value must match character for character.
 */
package com.ellalia.model.costCenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupCostCenter {

    @SerializedName("List Cost Center")
    @Expose
    private List<ListCostCenter> listCostCenter = null;

    public List<ListCostCenter> getListCostCenter() {
        return listCostCenter;
    }

    public void setListCostCenter(List<ListCostCenter> listCostCenter) {
        this.listCostCenter = listCostCenter;
    }

}
