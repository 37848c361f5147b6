/*
 * Gson model of one product category as it arrives in the types array of the ZEDBrands reply: its
 * id, name, image value and nested sub-category list.
 */
package com.ellalia.model.brandandType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product type (category) with its image and sub-categories.
 */
public class Type {

    @SerializedName("product_category_id")
    @Expose
    private String productCategoryId;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("category_image")
    @Expose
    private String categoryImage;

    /**
     * Gson fills this from the product_sub_category array; it is null, not empty, when the key is
     * absent.
     */
    @SerializedName("product_sub_category")
    @Expose
    private List<ProductSubCategory> productSubCategory;

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public List<ProductSubCategory> getProductSubCategory() {
        return productSubCategory;
    }
}
