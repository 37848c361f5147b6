package com.ellalia.model.manualPartCreation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A part number that a technician may enter by hand for a product, with its description and price.
 */
public class ManualSparePartNumberListOfValue {

    @SerializedName("part_number")
    @Expose
    private String partNumber;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("unit_price")
    @Expose
    private String unitPrice;

    public String getPartNumber() {
        return partNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getUnitPrice() {
        return unitPrice;
    }
}
