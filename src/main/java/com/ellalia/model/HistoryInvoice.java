/*
 * Holds one past invoice as returned in JSON, with each public field bound by @SerializedName to
 * its exact key text, including capitalised keys such as Case_No and Area. All values, even total
 * and created_on, are strings that callers must parse. The class implements Serializable so it can
 * be passed through Java serialization, and toString is its only behaviour.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryInvoice implements Serializable {

    /**
     * Each annotation repeats its field name, so a field can be renamed in Java without changing
     * the JSON key it reads.
     */
    @SerializedName("query")
    public String query;

    @SerializedName("invoice_id")
    public String invoice_id;

    @SerializedName("customer_invoice_url")
    public String customer_invoice_url;

    @SerializedName("invoice_no")
    public String invoice_no;

    @SerializedName("Cash_Or_Credits")
    public String Cash_Or_Credits;

    @SerializedName("Case_No")
    public String Case_No;

    @SerializedName("Work_Order_No")
    public String Work_Order_No;


    @SerializedName("Area")
    public String Area;

    @SerializedName("Customer_Name")
    public String Customer_Name;

    @SerializedName("Customer_Mobile")
    public String Customer_Mobile;


    @SerializedName("Cost_Center")
    public String Cost_Center;

    @SerializedName("Technician_Name")
    public String Technician_Name;


    @SerializedName("Service_Location")
    public String Service_Location;

    @SerializedName("Customer_Address")
    public String Customer_Address;


    @SerializedName("Compliant")
    public String Compliant;


    @SerializedName("Service_Department")
    public String Service_Department;


    /**
     * Cheque_Cash_Recieved, Cheque_No and Po_No are all optional text; an absent key leaves its
     * field null.
     */
    @SerializedName("Cheque_Cash_Recieved")
    public String Cheque_Cash_Recieved;

    @SerializedName("Cheque_No")
    public String Cheque_No;

    @SerializedName("Po_No")
    public String Po_No;


    /**
     * invoicestatus and is_estimate are free-form strings, and no set of allowed values is
     * enforced here.
     */
    @SerializedName("invoicestatus")
    public String invoicestatus;


    @SerializedName("is_estimate")
    public String is_estimate;


    /**
     * total is text, so an amount such as "125.50" must be parsed; its currency is held separately
     * in X_Currency.
     */
    @SerializedName("total")
    public String total;


    @SerializedName("created_on")
    public String created_on;

    @SerializedName("work_order_id")
    public String work_order_id;

    @SerializedName("X_Currency")
    public String X_Currency;

    /**
     * Lists all twenty-five fields in declaration order, wrapping each value in single quotes;
     * null values print as 'null'.
     */
    @Override
    public String toString() {
        return "HistoryInvoice{" +
                "query='" + query + '\'' +
                ", invoice_id='" + invoice_id + '\'' +
                ", customer_invoice_url='" + customer_invoice_url + '\'' +
                ", invoice_no='" + invoice_no + '\'' +
                ", Cash_Or_Credits='" + Cash_Or_Credits + '\'' +
                ", Case_No='" + Case_No + '\'' +
                ", Work_Order_No='" + Work_Order_No + '\'' +
                ", Area='" + Area + '\'' +
                ", Customer_Name='" + Customer_Name + '\'' +
                ", Customer_Mobile='" + Customer_Mobile + '\'' +
                ", Cost_Center='" + Cost_Center + '\'' +
                ", Technician_Name='" + Technician_Name + '\'' +
                ", Service_Location='" + Service_Location + '\'' +
                ", Customer_Address='" + Customer_Address + '\'' +
                ", Compliant='" + Compliant + '\'' +
                ", Service_Department='" + Service_Department + '\'' +
                ", Cheque_Cash_Recieved='" + Cheque_Cash_Recieved + '\'' +
                ", Cheque_No='" + Cheque_No + '\'' +
                ", Po_No='" + Po_No + '\'' +
                ", invoicestatus='" + invoicestatus + '\'' +
                ", is_estimate='" + is_estimate + '\'' +
                ", total='" + total + '\'' +
                ", created_on='" + created_on + '\'' +
                ", work_order_id='" + work_order_id + '\'' +
                ", X_Currency='" + X_Currency + '\'' +
                '}';
    }
}
