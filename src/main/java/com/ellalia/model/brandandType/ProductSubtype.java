/*
 * Holds one product subcategory's id and name as read by Gson from product_sub_category_id and
 * product_sub_category_name.
 */
package com.ellalia.model.brandandType;

import com.google.gson.annotations.SerializedName;

public class ProductSubtype {

    @SerializedName("product_sub_category_id")
    public String product_categproduct_sub_category_idory_id;
    @SerializedName("product_sub_category_name")
    public String product_sub_category_name;

    public String getProduct_categproduct_sub_category_idory_id() {
        return product_categproduct_sub_category_idory_id;
    }

    public void setProduct_categproduct_sub_category_idory_id(String product_categproduct_sub_category_idory_id) {
        this.product_categproduct_sub_category_idory_id = product_categproduct_sub_category_idory_id;
    }

    public String getProduct_sub_category_name() {
        return product_sub_category_name;
    }

    public void setProduct_sub_category_name(String product_sub_category_name) {
        this.product_sub_category_name = product_sub_category_name;
    }
}
