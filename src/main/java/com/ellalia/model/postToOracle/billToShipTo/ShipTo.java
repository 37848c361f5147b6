/*
 * Gson model for one ship-to address, using the same four string keys as BillTo: PRIMARY_FLAG,
 * ora_customer_id, ADDRESS1 and LOCATION.
 */
package com.ellalia.model.postToOracle.billToShipTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShipTo {

    @SerializedName("PRIMARY_FLAG")
    @Expose
    public String pRIMARYFLAG;
    @SerializedName("ora_customer_id")
    @Expose
    public String oraCustomerId;
    @SerializedName("ADDRESS1")
    @Expose
    public String aDDRESS1;
    @SerializedName("LOCATION")
    @Expose
    public String lOCATION;
}
