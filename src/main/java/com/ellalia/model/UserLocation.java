/*
 * Holds one saved location from JSON with its title, address, contact details, product count and
 * coordinates, all as Strings. It implements Serializable so it can be written with Java
 * serialization.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLocation implements Serializable {
    @SerializedName("location_id")
    public String location_id;
    @SerializedName("from_mobile_userid")
    public String from_mobile_userid;
    @SerializedName("location_title")
    public String location_title;
    @SerializedName("location")
    public String location;
    /**
     * The default marker is text, so comparisons must match the exact string the reply sends.
     */
    @SerializedName("default_location")
    public String default_location;
    @SerializedName("contact_name")
    public String contact_name;
    @SerializedName("contact_phone")
    public String contact_phone;
    @SerializedName("contact_email")
    public String contact_email;
    @SerializedName("address")
    public String address;
    @SerializedName("product_count")
    public String product_count;
    /**
     * Coordinates are Strings and need Double.parseDouble before any map use; a blank value throws
     * NumberFormatException there.
     */
    @SerializedName("location_lat")
    public String location_lat;
    @SerializedName("location_lng")
    public String location_lng;


}
