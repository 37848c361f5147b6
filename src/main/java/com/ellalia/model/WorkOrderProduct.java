/*
 * Holds one product attached to a work order as Gson reads it from JSON, mostly as public Strings
 * keyed by @SerializedName. The repair-time object under "cal_total_repair_time" maps to the
 * nested ProductTime, and the warranty and date fields declared after toString are mapped just
 * like those before it. Serializable covers the nested class too, so the whole object, including
 * productTime, can be serialized together.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkOrderProduct implements Serializable {
    @SerializedName("product_id")
    public String product_id;
    @SerializedName("productName")
    public String productName;
    @SerializedName("serial_number")
    public String serial_number;
    @SerializedName("model_number")
    public String model_number;
    @SerializedName("product_type")
    public String product_type;
    @SerializedName("type")
    public String type;
    @SerializedName("brand")
    public String brand;
    @SerializedName("product_desc")
    public String product_desc;
    /**
     * The key matches the payload spelling exactly; changing it would stop this field from being
     * filled.
     */
    @SerializedName("warranty_exipre")
    public  String warranty_exipre;
    @SerializedName("loc_address")
    public String loc_address;
    /**
     * Coordinates arrive as strings and must be parsed before any numeric use.
     */
    @SerializedName("loc_lat")
    public String loc_lat;
    @SerializedName("location_lng")
    public String location_lng;
    @SerializedName("service_terms")
    public String service_terms;
    @SerializedName("work_order_desc")
    public String work_order_desc;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("product_image")
    public String product_image;
    @SerializedName("location_id")
    public String location_id;
    @SerializedName("status")
    public String status;
    @SerializedName("success")
    public String success;

    @SerializedName("serviceFlag")
    public String serviceFlag;

    /**
     * Nested JSON object rather than a string; it is null when the key is absent, so check it
     * before reading its parts.
     */
    @SerializedName("cal_total_repair_time")
    public ProductTime productTime;

    /**
     * Prints every field, including the ones declared below; productTime shows through
     * ProductTime's default Object.toString, not its values.
     */
    @Override
    public String toString() {
        return "WorkOrderProduct{" +
                "product_id='" + product_id + '\'' +
                ", productName='" + productName + '\'' +
                ", serial_number='" + serial_number + '\'' +
                ", model_number='" + model_number + '\'' +
                ", product_type='" + product_type + '\'' +
                ", type='" + type + '\'' +
                ", brand='" + brand + '\'' +
                ", product_desc='" + product_desc + '\'' +
                ", warranty_exipre='" + warranty_exipre + '\'' +
                ", loc_address='" + loc_address + '\'' +
                ", loc_lat='" + loc_lat + '\'' +
                ", location_lng='" + location_lng + '\'' +
                ", service_terms='" + service_terms + '\'' +
                ", work_order_desc='" + work_order_desc + '\'' +
                ", created_at='" + created_at + '\'' +
                ", product_image='" + product_image + '\'' +
                ", location_id='" + location_id + '\'' +
                ", status='" + status + '\'' +
                ", success='" + success + '\'' +
                ", serviceFlag='" + serviceFlag + '\'' +
                ", productTime=" + productTime +
                ", warranty_descriptions='" + warranty_descriptions + '\'' +
                ", purchase_date='" + purchase_date + '\'' +
                ", part_date='" + part_date + '\'' +
                ", labour_date='" + labour_date + '\'' +
                ", distributor_sales_date='" + distributor_sales_date + '\'' +
                '}';
    }

    @SerializedName("warranty_descriptions")
    public String warranty_descriptions;

    @SerializedName("purchase_date")
    public String purchase_date;
    @SerializedName("part_date")
    public String part_date;
    @SerializedName("labour_date")
    public String labour_date;
    @SerializedName("distributor_sales_date")
    public String distributor_sales_date;

    /**
     * Repair duration split into parts. ndays is a String while the rest are ints, and an int key
     * missing from the JSON stays 0, so a zero cannot be told apart from an absent value.
     */
    public static class ProductTime implements Serializable{
        @SerializedName("ndays")
        public String ndays;
        @SerializedName("nHours")
        public int nHours;
        @SerializedName("nMinutes")
        public int nMinutes;
        @SerializedName("seconds")
        public int seconds;
    }



}
