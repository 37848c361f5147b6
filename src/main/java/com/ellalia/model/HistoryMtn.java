/*
 * Holds one history record with a list of spare-line details parsed by Gson. Both classes are
 * Serializable, so the nested list can be serialized too. Header values such as request_on and
 * warehouse_status stay strings.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HistoryMtn implements Serializable {

    @SerializedName("mtn_no")
    public String mtn_no;

    @SerializedName("request_on")
    public String request_on;

    @SerializedName("work_order_id")
    public String work_order_id;

    @SerializedName("epn")
    public String epn;

    @SerializedName("warehouse_status")
    public String warehouse_status;


    @SerializedName("spare_details")
    public List<Spare_details> spare_details;

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("success")
    public String success;

    /**
     * spare_details is rendered by the list's own toString; Spare_details defines none, so each
     * element shows Object's default class-and-hash text.
     */
    @Override
    public String toString() {
        return "HistoryMtn{" +
                "mtn_no='" + mtn_no + '\'' +
                ", request_on='" + request_on + '\'' +
                ", work_order_id='" + work_order_id + '\'' +
                ", epn='" + epn + '\'' +
                ", warehouse_status='" + warehouse_status + '\'' +
                ", spare_details=" + spare_details +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", success='" + success + '\'' +
                '}';
    }

    /**
     * One spare line: quantities such as qty, issued_qty and return_qty are strings, so a value
     * like "2" must be parsed before arithmetic.
     */
    public static class Spare_details implements Serializable {

        @SerializedName("partNumber")
        public String partNumber;

        @SerializedName("itemname")
        public String itemname;

        @SerializedName("q")
        public String q;

        @SerializedName("qty")
        public String qty;


        @SerializedName("unit_price")
        public String unit_price;

        @SerializedName("issued_qty")
        public String issued_qty;

        @SerializedName("till_date_issued_qty")
        public String till_date_issued_qty;

        /**
         * total_price is the only int here; Gson fills it from a whole number and leaves 0 when
         * the key is absent.
         */
        @SerializedName("total_price")
        public int total_price;

        @SerializedName("remark")
        public String remark;

        @SerializedName("product_image")
        public String product_image;

        @SerializedName("return_qty")
        public String return_qty;
    }
}
