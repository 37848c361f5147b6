/*
 * Gson model pairing an order type id with its display text, both read as strings from snake_case
 * keys, plus a toString that prints the pair.
 */
package com.ellalia.model.postToOracle.allDropdownData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OracleOrderType {

    @SerializedName("order_type_id")
    @Expose
    public String orderTypeId;
    @SerializedName("order_type")
    @Expose
    public String orderType;

    @Override
    public String toString() {
        return "OracleOrderType{" +
                "orderTypeId='" + orderTypeId + '\'' +
                ", orderType='" + orderType + '\'' +
                '}';
    }
}
