/*
 * Gson model of one sub-category, with its id and name read from product_sub_category_id and
 * product_sub_category_name; a key missing from the reply leaves its field null.
 */
package com.ellalia.model.brandandType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sub-category of a product type.
 */
public class ProductSubCategory {

    @SerializedName("product_sub_category_id")
    @Expose
    private String productSubCategoryId;

    @SerializedName("product_sub_category_name")
    @Expose
    private String productSubCategoryName;

    public String getProductSubCategoryId() {
        return productSubCategoryId;
    }

    public String getProductSubCategoryName() {
        return productSubCategoryName;
    }
}
