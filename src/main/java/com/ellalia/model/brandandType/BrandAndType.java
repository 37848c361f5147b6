/*
 * Maps the JSON object under the key ZED Brands, which contains a space and so needs the explicit
 * serialized name.
 */
package com.ellalia.model.brandandType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandAndType {

    @SerializedName("ZED Brands")
    @Expose
    private ZEDBrands zEDBrands;

    public ZEDBrands getZEDBrands() {
        return zEDBrands;
    }

    public void setZEDBrands(ZEDBrands zEDBrands) {
        this.zEDBrands = zEDBrands;
    }

}
