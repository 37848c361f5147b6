/*
 * Gson-mapped brand record: an id and a name, both strings.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

public class Brand {

    @SerializedName("brand_id")
    public String brand_id;

    @SerializedName("brand_name")
    public String brand_name;
}
