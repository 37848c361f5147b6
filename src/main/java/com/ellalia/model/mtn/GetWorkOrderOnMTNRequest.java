package com.ellalia.model.mtn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A work order that an MTN request can be raised for.
 */
@SuppressWarnings("unused")
public class GetWorkOrderOnMTNRequest {

    @SerializedName("work_order_id")
    @Expose
    private String workOrderId;

    @SerializedName("work_order_no")
    @Expose
    private String workOrderNo;

    public String getWorkOrderId() {
        return workOrderId;
    }

    public String getWorkOrderNo() {
        return workOrderNo;
    }
}
