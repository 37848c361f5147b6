/*
 * Gson model for one Oracle customer choice: number, name and a primary flag, all read as strings
 * from upper-case JSON keys, with a toString for logging.
 */
package com.ellalia.model.postToOracle.allDropdownData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OracleCustomer {

    @SerializedName("CUSTOMER_NUMBER")
    @Expose
    public String cUSTOMERNUMBER;
    @SerializedName("CUSTOMER_NAME")
    @Expose
    public String cUSTOMERNAME;
    /**
     * The flag is kept as raw text, and nothing here turns it into a boolean.
     */
    @SerializedName("CUSTOMER_PRIMARY_FLAG")
    @Expose
    public String cUSTOMERPRIMARYFLAG;

    @Override
    public String toString() {
        return "OracleCustomer{" +
                "cUSTOMERNUMBER='" + cUSTOMERNUMBER + '\'' +
                ", cUSTOMERNAME='" + cUSTOMERNAME + '\'' +
                ", cUSTOMERPRIMARYFLAG='" + cUSTOMERPRIMARYFLAG + '\'' +
                '}';
    }
}
