/*
 * Holds one work-order invoice as Gson reads it from JSON. Every field is a public String named by
 * its exact JSON key, so amounts, dates and flags arrive as text, and any key missing from the
 * payload leaves its field null. Two naming styles sit side by side: lower-case keys such as
 * case_no and capitalised keys such as Case_No are separate fields, and a response may fill either
 * set. Serializable lets the whole object pass through Java serialization as one value.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkOrderInvoice implements Serializable {

    @SerializedName("invoice_id")
    public String invoice_id;
    @SerializedName("customer_invoice_url")
    public String customer_invoice_url;
    @SerializedName("invoice_no")
    public String invoice_no;
    @SerializedName("work_order_id")
    public String work_order_id;
    @SerializedName("case_no")
    public String case_no;
    @SerializedName("owner")
    public String owner;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("location")
    public String location;
    @SerializedName("invoice_date")
    public String invoice_date;
    @SerializedName("description")
    public String description;

    /**
     * The capitalised block is matched case-sensitively, so Case_No and Work_Order_No are filled
     * independently of case_no and work_order_id above.
     */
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
    @SerializedName("Technician_Mobile")
    public String Technician_Mobile;
    /**
     * Paid amounts stay strings; callers must parse them, and a null or non-numeric value makes
     * that parse fail.
     */
    @SerializedName("Paid_Amount_Online")
    public String Paid_Amount_Online;
    @SerializedName("Paid_Amount")
    public String Paid_Amount;
    @SerializedName("Service_Location")
    public String Service_Location;
    @SerializedName("Customer_Address")
    public String Customer_Address;
    @SerializedName("Compliant")
    public String Compliant;
    @SerializedName("Service_Department")
    public String Service_Department;

    /**
     * Payment details are null when the response omits them.
     */
    @SerializedName("Cheque_Cash_Recieved")
    public String Cheque_Cash_Recieved;
    @SerializedName("Cheque_No")
    public String Cheque_No;
    @SerializedName("Po_No")
    public String Po_No;

    @SerializedName("post_to_oracle")
    public String post_to_oracle;
    @SerializedName("invoicestatus")
    public String invoicestatus;

    /**
     * status, message and success report the outcome of the request rather than invoice data, and
     * they share this object with the invoice fields.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("success")
    public String success;

    @SerializedName("X_Currency")
    public String X_Currency;

    /**
     * Builds a debug string of the fields in declaration order, each quoted, with null printed as
     * null; X_Currency is not included.
     */
    @Override
    public String toString() {
        return "WorkOrderInvoice{" +
                "invoice_id='" + invoice_id + '\'' +
                ", customer_invoice_url='" + customer_invoice_url + '\'' +
                ", invoice_no='" + invoice_no + '\'' +
                ", work_order_id='" + work_order_id + '\'' +
                ", case_no='" + case_no + '\'' +
                ", owner='" + owner + '\'' +
                ", mobile='" + mobile + '\'' +
                ", location='" + location + '\'' +
                ", invoice_date='" + invoice_date + '\'' +
                ", description='" + description + '\'' +
                ", Cash_Or_Credits='" + Cash_Or_Credits + '\'' +
                ", Case_No='" + Case_No + '\'' +
                ", Work_Order_No='" + Work_Order_No + '\'' +
                ", Area='" + Area + '\'' +
                ", Customer_Name='" + Customer_Name + '\'' +
                ", Customer_Mobile='" + Customer_Mobile + '\'' +
                ", Cost_Center='" + Cost_Center + '\'' +
                ", Technician_Name='" + Technician_Name + '\'' +
                ", Technician_Mobile='" + Technician_Mobile + '\'' +
                ", Paid_Amount_Online='" + Paid_Amount_Online + '\'' +
                ", Paid_Amount='" + Paid_Amount + '\'' +
                ", Service_Location='" + Service_Location + '\'' +
                ", Customer_Address='" + Customer_Address + '\'' +
                ", Compliant='" + Compliant + '\'' +
                ", Service_Department='" + Service_Department + '\'' +
                ", Cheque_Cash_Recieved='" + Cheque_Cash_Recieved + '\'' +
                ", Cheque_No='" + Cheque_No + '\'' +
                ", Po_No='" + Po_No + '\'' +
                ", post_to_oracle='" + post_to_oracle + '\'' +
                ", invoicestatus='" + invoicestatus + '\'' +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", success='" + success + '\'' +
                '}';
    }
}
