/*
 * Gson model for one bill-to dropdown entry, reading a primary flag, an Oracle customer id and a
 * location as strings, plus a toString for logging.
 */
package com.ellalia.model.postToOracle.allDropdownData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillToAllDropdownData {

    @SerializedName("PRIMARY_FLAG")
    @Expose
    public String pRIMARYFLAG;
    @SerializedName("ora_customer_id")
    @Expose
    public String oraCustomerId;
    @SerializedName("LOCATION")
    @Expose
    public String lOCATION;

    @Override
    public String toString() {
        // String concatenation prints a null field as the word null inside the quotes, for example
        // pRIMARYFLAG='null'.
        return "BillToAllDropdownData{" +
                "pRIMARYFLAG='" + pRIMARYFLAG + '\'' +
                ", oraCustomerId='" + oraCustomerId + '\'' +
                ", lOCATION='" + lOCATION + '\'' +
                '}';
    }
}
