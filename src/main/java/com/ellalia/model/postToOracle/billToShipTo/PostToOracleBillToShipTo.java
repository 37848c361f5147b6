/*
 * Gson root model holding the Post_To_Oracle_Ship_To_Bill_To list of ship-to and bill-to groups,
 * which is null if the key is absent.
 */
package com.ellalia.model.postToOracle.billToShipTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostToOracleBillToShipTo {

    @SerializedName("Post_To_Oracle_Ship_To_Bill_To")
    @Expose
    public List<PostToOracleShipToBillTo> postToOracleShipToBillTo = null;
}
