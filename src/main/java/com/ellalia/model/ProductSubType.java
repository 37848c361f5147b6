/*
 * Pairs a product sub-category id with its name, mapped from snake_case JSON keys.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

public class ProductSubType {
    @SerializedName("product_sub_category_id")
    public String productSubCategoryId;

    @SerializedName("product_sub_category_name")
    public String productSubCategoryName;


}
