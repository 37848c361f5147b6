package com.ellalia.model.productList;

import com.ellalia.model.WorkOrderProduct;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A past work order's number and its products, as the history's work order screen shows them.
 */
public class ListProductDetailsForHistory {

    @SerializedName("work_order_no")
    @Expose
    private String workOrderNo;

    @SerializedName("products")
    @Expose
    private List<WorkOrderProduct> products;

    public String getWorkOrderNo() {
        return workOrderNo;
    }

    public List<WorkOrderProduct> getProducts() {
        return products;
    }
}
