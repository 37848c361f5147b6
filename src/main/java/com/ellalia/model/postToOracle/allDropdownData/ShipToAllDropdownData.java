/*
 * Gson model for one ship-to dropdown entry, using the same three keys as the bill-to dropdown
 * model: PRIMARY_FLAG, ora_customer_id and LOCATION.
 */
package com.ellalia.model.postToOracle.allDropdownData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShipToAllDropdownData {

    @SerializedName("PRIMARY_FLAG")
    @Expose
    public String pRIMARYFLAG;
    @SerializedName("ora_customer_id")
    @Expose
    public String oraCustomerId;
    /**
     * LOCATION is read as plain text, and no ADDRESS1 field is mapped in this class.
     */
    @SerializedName("LOCATION")
    @Expose
    public String lOCATION;

    @Override
    public String toString() {
        return "ShipTo{" +
                "pRIMARYFLAG='" + pRIMARYFLAG + '\'' +
                ", oraCustomerId='" + oraCustomerId + '\'' +
                ", lOCATION='" + lOCATION + '\'' +
                '}';
    }
}
