/*
 * Carries one spare part line as Gson reads it from an inventory reply, plus unannotated fields
 * for quantity, warranty, discount, VAT, model and serial values. Only avail_qty, count and
 * quantityByUser are numeric, so prices and on-hand quantity are Strings to parse. Unannotated
 * fields still serialize under their own names, and the initial values on later fields survive
 * deserialization when their keys are absent because Gson uses the implicit no-arg constructor.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SparePart implements Serializable {

    @SerializedName("inventoryId")
    public String inventoryId;

    @SerializedName("erpItemId")
    public String erpItemId;


    @SerializedName("product_image")
    public String product_image;



    @SerializedName("LOT_SERIAL_NUMBER")
    public String LOT_SERIAL_NUMBER;



    @SerializedName("partNumber")
    public String partNumber;

    @SerializedName("ItemDesc")
    public String ItemDesc;

    @SerializedName("currency")
    public String currency;



    @SerializedName("unit_price")
    public String unit_price;

    @SerializedName("total_price")
    public String totalPrice;




    @SerializedName("onHandQty")
    public String onHandQty;

    /**
     * An int, so Gson rejects a fractional or non-numeric value such as "2.5" here, while count
     * below accepts it as a float.
     */
    @SerializedName("avail_qty")
    public int avail_qty;

    @SerializedName("count")
    public float count;

    @SerializedName("status")
    public String status;

    @SerializedName("success")
    public String success;

    @SerializedName("c_used_qty")
    public String c_used_qty;

    @SerializedName("unavailable")
    public String unavailable;



    /**
     * Starts as "0", as does division_flag, while isSparePart and price_book_id start empty; these
     * values stand when the reply omits the key.
     */
    @SerializedName("sparePartId")
    public String sparePartId="0";

    @SerializedName("division_flag")
    public String division_flag="0";

    @SerializedName("isSparePart")
    public String isSparePart="";


    @SerializedName("price_book_id")
    public String price_book_id="";


    public String type;

    /**
     * An int with no bound against avail_qty; nothing here caps it at the available amount.
     */
    public int quantityByUser;


    public String warrantyCode = "";
    public String discount = "";
    public String vatpercentage = "";
    public String vatamount = "";
    public String discountcost = "";
    public String modelNumber = "";
    public String serialNumber = "";


    /**
     * Both flags start false and are plain fields, so they also go out in any JSON written from
     * this object.
     */
    public boolean isNew=false;
    public boolean isUpdate=false;

    /**
     * Prints every field, annotated or not, quoting the String ones and leaving numbers and
     * booleans bare.
     */
    @Override
    public String toString() {
        return "SparePart{" +
                "inventoryId='" + inventoryId + '\'' +
                ", erpItemId='" + erpItemId + '\'' +
                ", product_image='" + product_image + '\'' +
                ", LOT_SERIAL_NUMBER='" + LOT_SERIAL_NUMBER + '\'' +
                ", partNumber='" + partNumber + '\'' +
                ", ItemDesc='" + ItemDesc + '\'' +
                ", currency='" + currency + '\'' +
                ", unit_price='" + unit_price + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", onHandQty='" + onHandQty + '\'' +
                ", avail_qty=" + avail_qty +
                ", count=" + count +
                ", status='" + status + '\'' +
                ", success='" + success + '\'' +
                ", c_used_qty='" + c_used_qty + '\'' +
                ", unavailable='" + unavailable + '\'' +
                ", sparePartId='" + sparePartId + '\'' +
                ", division_flag='" + division_flag + '\'' +
                ", isSparePart='" + isSparePart + '\'' +
                ", price_book_id='" + price_book_id + '\'' +
                ", type='" + type + '\'' +
                ", quantityByUser=" + quantityByUser +

                ", warrantyCode='" + warrantyCode + '\'' +
                ", discount='" + discount + '\'' +
                ", vatpercentage='" + vatpercentage + '\'' +
                ", vatamount='" + vatamount + '\'' +
                ", discountcost='" + discountcost + '\'' +
                ", modelNumber='" + modelNumber+ '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", isNew=" + isNew +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
