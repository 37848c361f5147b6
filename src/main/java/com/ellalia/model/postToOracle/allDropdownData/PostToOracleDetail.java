/*
 * Gson model grouping the dropdown lists for one reply entry: a business unit string plus lists of
 * invoice details, order types, ship-to and bill-to addresses, customers and salespersons. Each
 * list stays null when its JSON key is absent, so readers must null-check a list before iterating
 * over it.
 */
package com.ellalia.model.postToOracle.allDropdownData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostToOracleDetail {

    @SerializedName("PostToOracleBU")
    @Expose
    public String postToOracleBU;
    @SerializedName("FusionInvoiceDetails")
    @Expose
    private List<FusionInvoiceDetail> fusionInvoiceDetails = null;
    @SerializedName("OracleOrderType")
    @Expose
    public List<OracleOrderType> oracleOrderType = null;
    @SerializedName("ShipTo")
    @Expose
    public List<ShipToAllDropdownData> shipToAllDropdownData = null;
    @SerializedName("BillTo")
    @Expose
    public List<BillToAllDropdownData> billToAllDropdownData = null;
    @SerializedName("OracleCustomer")
    @Expose
    public List<OracleCustomer> oracleCustomer = null;
    @SerializedName("OracleSalesPerson")
    @Expose
    public List<OracleSalesPerson> oracleSalesPerson = null;

}
