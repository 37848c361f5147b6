package com.ellalia.model.pricelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The price list that applies to a work order's sub operating unit.
 */
public class PriceListDetails {

    @SerializedName("price_list_id")
    @Expose
    private String priceListId;

    @SerializedName("price_list_name")
    @Expose
    private String priceListName;

    public String getPriceListId() {
        return priceListId;
    }

    public String getPriceListName() {
        return priceListName;
    }
}
