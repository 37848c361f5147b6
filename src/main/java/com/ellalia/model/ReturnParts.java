/*
 * Records one returned or scrapped part against a work order and product, pairing the installed
 * item's details with the returned item's details. Gson fills it through the annotated keys;
 * quantity and prices are floats while every other value is a String. It implements Serializable
 * so it can be written out with Java serialization, and the isNew flag, which has no annotation,
 * travels under its own field name.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReturnParts implements Serializable {

    @SerializedName("scrap_id")
    public String sScrapId;

    /**
     * The update flag arrives as a String, so callers compare text rather than a boolean.
     */
    @SerializedName("is_update")
    public String sUpdate;

    @SerializedName("work_order_id")
    public String sWorkOrder_Id;

    @SerializedName("product_id")
    public String sProduct_Id;

    @SerializedName("spare_id")
    public String sSparePartID;

    @SerializedName("serial_number")
    public String sSerial_Number;

    @SerializedName("model_number")
    public String sModel_Number;

    @SerializedName("part_number")
    public String sPart_Number;


    /**
     * The JSON key item_description fills the installed-item description, while the returned
     * item's description uses return_item_description.
     */
    @SerializedName("item_description")
    public String sInstalled_Item_Description;

    @SerializedName("installed_made_by")
    public String sInstalled_Made_By;

    @SerializedName("system_price")
    public String sInstalled_System_Price;



    @SerializedName("return_part_number")
    public String sReturn_Part_Number;

    @SerializedName("return_item_description")
    public String sReturn_Item_Description;

    @SerializedName("return_made_by")
    public String sReturn_Made_By;

    @SerializedName("return_part_date")
    public String sReturn_Part_Date;


    /**
     * Quantity is a float despite its prefix, so fractional amounts such as 1.5 are kept; Gson
     * throws if the JSON gives non-numeric text here.
     */
    @SerializedName("return_qty")
    public float iReturn_Qty;

    @SerializedName("return_unit_price")
    public float fReturn_Unit_Price;

    /**
     * Stored as received or passed in; nothing here derives it, so it equals quantity times unit
     * price, e.g. 2 × 15.5 = 31.0, only if the caller sets it that way.
     */
    @SerializedName("return_total_price")
    public float fReturn_Total_Price;

    @SerializedName("comments_on_condition")
    public String sComments_On_Condition;


    /**
     * With no annotation Gson uses the field name isNew both ways, so it also appears in JSON
     * written from this object.
     */
    public boolean isNew;

    /**
     * Gson calls this no-arg constructor, so isNew stays false when the JSON lacks that key.
     */
    public ReturnParts() {
        this.isNew = false;
    }

    /**
     * Assigns every field from twenty arguments in declaration order; the three floats come after
     * the date string and before the comments, and swapping adjacent String arguments still
     * compiles, so argument order must be checked by hand.
     */
    public ReturnParts(String sScrapId, String sUpdate, String sWorkOrder_Id, String sProduct_Id, String sSparePartID, String sSerial_Number, String sModel_Number, String sPart_Number, String sInstalled_Item_Description, String sInstalled_Made_By, String sInstalled_System_Price, String sReturn_Part_Number, String sReturn_Item_Description, String sReturn_Made_By, String sReturn_Part_Date, float iReturn_Qty, float fReturn_Unit_Price, float fReturn_Total_Price, String sComments_On_Condition, boolean isNew) {
        this.sScrapId = sScrapId;
        this.sUpdate = sUpdate;
        this.sWorkOrder_Id = sWorkOrder_Id;
        this.sProduct_Id = sProduct_Id;
        this.sSparePartID = sSparePartID;
        this.sSerial_Number = sSerial_Number;
        this.sModel_Number = sModel_Number;
        this.sPart_Number = sPart_Number;
        this.sInstalled_Item_Description = sInstalled_Item_Description;
        this.sInstalled_Made_By = sInstalled_Made_By;
        this.sInstalled_System_Price = sInstalled_System_Price;
        this.sReturn_Part_Number = sReturn_Part_Number;
        this.sReturn_Item_Description = sReturn_Item_Description;
        this.sReturn_Made_By = sReturn_Made_By;
        this.sReturn_Part_Date = sReturn_Part_Date;
        this.iReturn_Qty = iReturn_Qty;
        this.fReturn_Unit_Price = fReturn_Unit_Price;
        this.fReturn_Total_Price = fReturn_Total_Price;
        this.sComments_On_Condition = sComments_On_Condition;
        this.isNew = isNew;
    }

    /**
     * Prints all twenty fields, quoting the String ones; floats use Java's default formatting,
     * e.g. 2.0.
     */
    @Override
    public String toString() {
        return "ReturnParts{" +
                "sScrapId='" + sScrapId + '\'' +
                ", sUpdate='" + sUpdate + '\'' +
                ", sWorkOrder_Id='" + sWorkOrder_Id + '\'' +
                ", sProduct_Id='" + sProduct_Id + '\'' +
                ", sSparePartID='" + sSparePartID + '\'' +
                ", sSerial_Number='" + sSerial_Number + '\'' +
                ", sModel_Number='" + sModel_Number + '\'' +
                ", sPart_Number='" + sPart_Number + '\'' +
                ", sInstalled_Item_Description='" + sInstalled_Item_Description + '\'' +
                ", sInstalled_Made_By='" + sInstalled_Made_By + '\'' +
                ", sInstalled_System_Price='" + sInstalled_System_Price + '\'' +
                ", sReturn_Part_Number='" + sReturn_Part_Number + '\'' +
                ", sReturn_Item_Description='" + sReturn_Item_Description + '\'' +
                ", sReturn_Made_By='" + sReturn_Made_By + '\'' +
                ", sReturn_Part_Date='" + sReturn_Part_Date + '\'' +
                ", iReturn_Qty=" + iReturn_Qty +
                ", fReturn_Unit_Price=" + fReturn_Unit_Price +
                ", fReturn_Total_Price=" + fReturn_Total_Price +
                ", sComments_On_Condition='" + sComments_On_Condition + '\'' +
                ", isNew=" + isNew +
                '}';
    }
}
