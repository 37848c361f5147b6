/*
 * Describes one product category from JSON with its id, name, image, priority and
 * installed_products value, all as Strings, so priority needs parsing before any numeric
 * comparison.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

public class ProductType {
    @SerializedName("product_category_id")
    public String product_category_id;

    @SerializedName("category_name")
    public String category_name;

    @SerializedName("category_image")
    public String category_image;

    @SerializedName("priority")
    public String priority;

    @SerializedName("installed_products")
    public String installed_products;
}
