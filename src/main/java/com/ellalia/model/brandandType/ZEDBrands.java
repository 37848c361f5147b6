package com.ellalia.model.brandandType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "ZED Brands" reply: the product types, each with its sub-categories. Its "brands" and
 * "product_sub_category" arrays are read with org.json by ActAddProducts.
 */
public class ZEDBrands {

    @SerializedName("types")
    @Expose
    private List<Type> types;

    public List<Type> getTypes() {
        return types;
    }
}
