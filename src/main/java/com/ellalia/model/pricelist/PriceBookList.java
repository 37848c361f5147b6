/*
 * Gson wrapper that reads a single PriceListDetails object from the key "Price List Details" and
 * exposes it through a plain getter and setter.
 */
package com.ellalia.model.pricelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceBookList {
    /**
     * The key contains spaces, which SerializedName accepts because it must match the JSON name
     * exactly.
     */
    @SerializedName("Price List Details")
    @Expose
    private PriceListDetails priceListDetails;

    public PriceListDetails getPriceListDetails() {
        return priceListDetails;
    }

    public void setPriceListDetails(PriceListDetails priceListDetails) {
        this.priceListDetails = priceListDetails;
    }
}
