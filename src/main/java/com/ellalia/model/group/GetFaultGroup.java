/*
 * Gson model of one fault group with its fault_id.
 */
package com.ellalia.model.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A fault group of the service report.
 */
public class GetFaultGroup {

    @SerializedName("fault_id")
    @Expose
    private String faultId;

    /**
     * This key is camelCase, unlike the snake_case keys beside it, and it must match the reply
     * exactly.
     */
    @SerializedName("faultCodeGroup")
    @Expose
    private String faultCodeGroup;

    public String getFaultId() {
        return faultId;
    }

    public String getFaultCodeGroup() {
        return faultCodeGroup;
    }
}
