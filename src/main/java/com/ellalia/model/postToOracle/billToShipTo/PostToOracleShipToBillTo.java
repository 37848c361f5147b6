/*
 * Gson model pairing a ShipTo list and a BillTo list read from one JSON object, and either list
 * stays null when its key is missing.
 */
package com.ellalia.model.postToOracle.billToShipTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostToOracleShipToBillTo {
    @SerializedName("ShipTo")
    @Expose
    public List<ShipTo> shipTo = null;
    @SerializedName("BillTo")
    @Expose
    public List<BillTo> billTo = null;
}
