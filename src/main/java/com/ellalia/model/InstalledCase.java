/*
 * Holds one case record with its invoices, mapped from JSON by Gson through @SerializedName on
 * public fields. Case details, flags such as isScheduled, isActive and isClosed, and amounts are
 * all strings, so a flag is compared as text and an amount such as "300" is parsed by the caller.
 * Unlike Case, this class and its nested Invoices do not implement Serializable, so as they stand
 * they cannot go through Java serialization.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstalledCase {

    @SerializedName("case_id")
    public String case_id;

    @SerializedName("tech_name")
    public String tech_name;

    @SerializedName("tech_phone")
    public String tech_phone;

    @SerializedName("case_no")
    public String case_no;

    @SerializedName("moredetails")
    public String moredetails;

    @SerializedName("case_details")
    public String case_details;

    @SerializedName("repeatedschedule")
    public String repeatedschedule;

    @SerializedName("fixedDt")
    public String fixedDt;

    @SerializedName("additional_comments")
    public String additional_comments;

    @SerializedName("status")
    public String status;

    @SerializedName("notificationflag")
    public String notificationflag;


    @SerializedName("priority")
    public String priority;


    @SerializedName("caseType")
    public String caseType;


    @SerializedName("location_id")
    public String location_id;


    @SerializedName("product_id")
    public String product_id;


    @SerializedName("isScheduled")
    public String isScheduled;


    @SerializedName("isActive")
    public String isActive;


    @SerializedName("isClosed")
    public String isClosed;

    @SerializedName("case_reason")
    public String case_reason;

    @SerializedName("customerName")
    public String customerName;

    @SerializedName("customerPhone")
    public String customerPhone;

    @SerializedName("serviceArea")
    public String serviceArea;

    @SerializedName("created_at")
    public String created_at;

    /**
     * amountPaid and amountPending are strings at case level, while the same keys inside Invoices
     * map to a String and an int.
     */
    @SerializedName("amountPaid")
    public String amountPaid;

    @SerializedName("amountPending")
    public String amountPending;

    @SerializedName("service_team")
    public String service_team;

    @SerializedName("case_owner_id")
    public String case_owner_id;

    /**
     * This field is null when the invoices key is absent; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("invoices")
    public List<Invoices> invoices;

    public static class Invoices {

        @SerializedName("invoice_id")
        public String invoice_id;

        @SerializedName("invoice_no")
        public String invoice_no;

        @SerializedName("case_id")
        public String case_id;

        @SerializedName("case_no")
        public String case_no;

        @SerializedName("work_order_id")
        public String work_order_id;

        @SerializedName("work_order_no")
        public String work_order_no;

        @SerializedName("Technician_Name")
        public String Technician_Name;

        @SerializedName("tech_mobile")
        public String tech_mobile;

        @SerializedName("location")
        public String location;

        @SerializedName("total_amount")
        public String total_amount;

        @SerializedName("amountPaid")
        public String amountPaid;

        /**
         * This is an int, so Gson needs a whole number here; a missing key leaves 0, which cannot
         * be told apart from an explicit 0.
         */
        @SerializedName("amountPending")
        public int amountPending;

        @SerializedName("Customer_Name")
        public String Customer_Name;

        @SerializedName("Customer_Mobile")
        public String Customer_Mobile;

        @SerializedName("invoice_date")
        public String invoice_date;

        @SerializedName("invoiceurl")
        public String invoiceurl;

        /**
         * Also an int flag; an absent key gives 0, so 0 cannot tell a missing value from an
         * explicit one.
         */
        @SerializedName("is_advance_pay")
        public int is_advance_pay;

        @SerializedName("paymentType")
        public String paymentType;
    }
}
