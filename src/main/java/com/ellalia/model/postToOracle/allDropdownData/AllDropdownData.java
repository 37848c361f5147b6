/*
 * Gson model for the top-level reply that carries the dropdown data under the key
 * Post_To_Oracle_Details, with a toString for logging.
 */
package com.ellalia.model.postToOracle.allDropdownData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllDropdownData {

    @SerializedName("Post_To_Oracle_Details")
    @Expose
    public List<PostToOracleDetail> postToOracleDetails = null;


    @Override
    public String toString() {
        // A missing key leaves the list null, which prints as postToOracleDetails=null.
        return "AllDropdownData{" +
                "postToOracleDetails=" + postToOracleDetails +
                '}';
    }
}
