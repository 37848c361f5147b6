package com.ellalia.model.mtn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product of a work order, offered as the EPN of an MTN request.
 */
@SuppressWarnings("unused")
public class GetProductAsEPNWithWorkOrder {

    @SerializedName("product_id")
    @Expose
    private String productId;

    @SerializedName("product_name")
    @Expose
    private String productName;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
