/*
 * Gson model for one bill-to address, mapping PRIMARY_FLAG, ora_customer_id, ADDRESS1 and LOCATION
 * into public string fields, with no toString.
 */
package com.ellalia.model.postToOracle.billToShipTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillTo {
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
