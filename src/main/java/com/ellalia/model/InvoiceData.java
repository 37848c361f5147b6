/*
 * Holds one invoice line plus invoice-wide totals and display strings, mapped from JSON by Gson
 * and Serializable for Java serialization. Per-line values such as quantity, price and vat are
 * strings, while the all_* totals are doubles and advance_invoice_id is an int, so the two groups
 * are read differently. Two fields carry defaults that survive when their keys are missing.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceData  implements Serializable {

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

    @SerializedName("discount")
    public String discount;

    @SerializedName("quantity")
    public String quantity;

    @SerializedName("vat")
    public String vat;

    @SerializedName("serial_number")
    public String serial_number;

    @SerializedName("item_description")
    public String item_description;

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

    @SerializedName("emp_id")
    public String emp_id;

    @SerializedName("part_number")
    public String part_number;

    @SerializedName("note_id")
    public String note_id;

    @SerializedName("original_invoice")
    public String original_invoice;


    @SerializedName("discount_cost_show")
    public String discount_cost_show;

    @SerializedName("vat_cost_show")
    public String vat_cost_show;

    /**
     * These doubles default to 0.0 when absent, so a missing total cannot be told apart from a
     * real zero; as floating-point values, sums like 0.1 + 0.2 print as 0.30000000000000004 unless
     * rounded.
     */
    @SerializedName("all_lessadvance_total")
    public double all_lessadvance_total;

    @SerializedName("all_total_without_vat")
    public double all_total_without_vat;

    @SerializedName("all_total")
    public double all_total;

    @SerializedName("all_vat_cost")
    public double all_vat_cost;

    @SerializedName("all_dis_cost")
    public double all_dis_cost;

    @SerializedName("all_total_payable")
    public double all_total_payable;

    @SerializedName("analysis_description")
    public String analysis_description;

    /**
     * Whole-number id; it is 0 when the key is missing.
     */
    @SerializedName("advance_invoice_id")
    public int advance_invoice_id;

    @SerializedName("discount_show")
    public String discount_show;

    @SerializedName("vat_show")
    public String vat_show;


    @SerializedName("updq")
    public String updq;


    @SerializedName("tec_updq")
    public String tec_updq;


    @SerializedName("unit_price_show")
    public String unit_price_show;

    @SerializedName("price_show")
    public String price_show;

    @SerializedName("is_advance_payment")
    public String is_advance_payment;

    @SerializedName("price_edit")
    public String price_edit;


    @SerializedName("warranty_descriptions")
    public String warranty_descriptions;

    @SerializedName("X_Currency")
    public String X_Currency;

    @SerializedName("Cost_Center")
    public String Cost_Center;

    /**
     * The Java name and JSON key differ: this field reads chequeCashRecived and the next reads
     * chequeNo, so renaming the Java field keeps the mapping but changing the annotation does not.
     */
    @SerializedName("chequeCashRecived")
    public String Cheque_Cash_Recieved;

    @SerializedName("chequeNo")
    public String Cheque_No;

    @SerializedName("X_Address")
    public String X_Address;


    @SerializedName("is_estimate")
    public String is_estimate;

    /**
     * These are initialised to "0" and "", and Gson uses the implicit no-argument constructor, so
     * the values stay when division_flag or item_type is absent.
     */
    @SerializedName("division_flag")
    public String division_flag = "0";
    @SerializedName("item_type")
    public String item_type = "";

}
