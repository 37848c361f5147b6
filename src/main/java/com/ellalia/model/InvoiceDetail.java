/*
 * Serializable Gson record for an invoice line with a smaller field set than InvoiceData; every
 * value, including all_total, all_vat_cost and all_dis_cost, is a string.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceDetail  implements Serializable {

    @SerializedName("update_id")
    public String update_id;

    @SerializedName("date_sold")
    public String date_sold;

    @SerializedName("product_id")
    public String product_id;

    @SerializedName("fault_code")
    public String fault_code;

    @SerializedName("spare_parts_id")
    public String spare_parts_id;

    @SerializedName("warrenty_code")
    public String warrenty_code;

    /**
     * discount and vat sit beside discount_cost and vat_cost as separate strings, and no field
     * here is computed from another.
     */
    @SerializedName("discount")
    public String discount;

    @SerializedName("quantity")
    public String quantity;

    @SerializedName("vat")
    public String vat;

    @SerializedName("serial_number")
    public String serial_number;

    @SerializedName("price")
    public String price;

    @SerializedName("unit_price")
    public String unit_price;

    @SerializedName("discount_cost")
    public String discount_cost;

    @SerializedName("vat_cost")
    public String vat_cost;

    @SerializedName("model_number")
    public String model_number;


    @SerializedName("part_number")
    public String part_number;

    @SerializedName("note_id")
    public String note_id;

    @SerializedName("original_invoice")
    public String original_invoice;

    /**
     * Totals are strings here but doubles in InvoiceData, so copying between the two needs
     * parsing, for example "99.5" to 99.5.
     */
    @SerializedName("all_total")
    public String all_total;

    @SerializedName("all_vat_cost")
    public String all_vat_cost;

    @SerializedName("all_dis_cost")
    public String all_dis_cost;

}
