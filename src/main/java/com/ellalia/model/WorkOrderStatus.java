/*
 * Gson mapping of a work order's id and status, both kept as raw JSON strings.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

public class WorkOrderStatus {

    @SerializedName("id")
    public String id;

    @SerializedName("status")
    public String status;
}
