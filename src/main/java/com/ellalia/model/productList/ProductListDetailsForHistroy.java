/*
 * Gson wrapper that reads one ListProductDetailsForHistory object from the
 * List_Product_Details_For_History key and exposes it through a getter and setter.
 */
package com.ellalia.model.productList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductListDetailsForHistroy {

    @SerializedName("List_Product_Details_For_History")
    @Expose
    private ListProductDetailsForHistory listProductDetailsForHistory;

    public ListProductDetailsForHistory getListProductDetailsForHistory() {
        return listProductDetailsForHistory;
    }

    /**
     * The setter stores the reference as given, including null.
     */
    public void setListProductDetailsForHistory(ListProductDetailsForHistory listProductDetailsForHistory) {
        this.listProductDetailsForHistory = listProductDetailsForHistory;
    }
}
