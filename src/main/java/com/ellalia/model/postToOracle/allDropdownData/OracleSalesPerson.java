/*
 * Gson model for one salesperson choice: Oracle id, name and a primary flag, read as strings from
 * mixed-case JSON keys, with a toString for logging.
 */
package com.ellalia.model.postToOracle.allDropdownData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OracleSalesPerson {

    @SerializedName("ora_sales_person_id")
    @Expose
    public String oraSalesPersonId;
    /**
     * Gson matches the bare key NAME case-sensitively.
     */
    @SerializedName("NAME")
    @Expose
    public String nAME;
    @SerializedName("SALESPERSON_PRIMARY_FLAG")
    @Expose
    public String sALESPERSONPRIMARYFLAG;

    @Override
    public String toString() {
        return "OracleSalesPerson{" +
                "oraSalesPersonId='" + oraSalesPersonId + '\'' +
                ", nAME='" + nAME + '\'' +
                ", sALESPERSONPRIMARYFLAG='" + sALESPERSONPRIMARYFLAG + '\'' +
                '}';
    }
}
