/*
 * Serializable Gson record for one fault code group, holding its name, group code, fault id,
 * status and success flag as strings.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaultGroup implements Serializable {

    @SerializedName("faultCodeGroup")
    public String faultCodeGroup;

    @SerializedName("groupCode")
    public String groupCode;

    @SerializedName("fault_id")
    public String fault_id;

    @SerializedName("status")
    public String status;

    @SerializedName("success")
    public String success;
}
