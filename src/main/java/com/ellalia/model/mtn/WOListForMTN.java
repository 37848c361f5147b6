/*
 * Gson-mapped holder for the one list found under a single JSON key.
 */
package com.ellalia.model.mtn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class WOListForMTN {

    @SerializedName("get_Work_Order_On_MTN_Request")
    @Expose
    private List<GetWorkOrderOnMTNRequest> getWorkOrderOnMTNRequest = null;

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this object.
     */
    public List<GetWorkOrderOnMTNRequest> getGetWorkOrderOnMTNRequest() {
        return getWorkOrderOnMTNRequest;
    }

    public void setGetWorkOrderOnMTNRequest(List<GetWorkOrderOnMTNRequest> getWorkOrderOnMTNRequest) {
        this.getWorkOrderOnMTNRequest = getWorkOrderOnMTNRequest;
    }

}
