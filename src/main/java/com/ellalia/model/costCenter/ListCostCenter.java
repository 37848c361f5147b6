package com.ellalia.model.costCenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A cost centre that spare parts and service items are charged to.
 */
public class ListCostCenter {

    @SerializedName("cost_center_id")
    @Expose
    private String costCenterId;

    @SerializedName("cost_center_name")
    @Expose
    private String costCenterName;

    public String getCostCenterId() {
        return costCenterId;
    }

    public String getCostCenterName() {
        return costCenterName;
    }
}
