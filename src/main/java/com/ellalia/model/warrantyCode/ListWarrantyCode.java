/*
 * Gson model of one warranty code and its description.
 */
package com.ellalia.model.warrantyCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListWarrantyCode {

    @SerializedName("warranty_code")
    @Expose
    private String warrantyCode;

    /**
     * The JSON key is plural, warranty_descriptions, while the field and getter are singular.
     */
    @SerializedName("warranty_descriptions")
    @Expose
    private String warrantyDescription;

    public String getWarrantyCode() {
        return warrantyCode;
    }

    public String getWarrantyDescription() {
        return warrantyDescription;
    }
}
