/*
 * Gson-mapped holder for a single list stored under one JSON key, with a plain getter and setter.
 */
package com.ellalia.model.mtn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ProductListForMtn {

    /**
     * Gson uses this key rather than the field name when reading and writing, and because the
     * field starts as null, an absent key reads back as null.
     */
    @SerializedName("get_Product_As_EPN_With_Work_Order")
    @Expose
    private List<GetProductAsEPNWithWorkOrder> getProductAsEPNWithWorkOrder = null;

    public List<GetProductAsEPNWithWorkOrder> getGetProductAsEPNWithWorkOrder() {
        return getProductAsEPNWithWorkOrder;
    }

    public void setGetProductAsEPNWithWorkOrder(List<GetProductAsEPNWithWorkOrder> getProductAsEPNWithWorkOrder) {
        this.getProductAsEPNWithWorkOrder = getProductAsEPNWithWorkOrder;
    }

}
