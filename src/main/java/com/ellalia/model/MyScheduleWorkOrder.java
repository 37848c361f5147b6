/*
 * Holds one scheduled work order that Gson fills from JSON, each public field bound to the key
 * named in its @SerializedName rather than to its own name. It implements Serializable so it can
 * be written out with Java serialization; the countdown timer is transient, so both that and Gson
 * skip it and a restored copy holds null there. Every data field is a String, including dates,
 * times, distances, coordinates and flags, so callers parse them before numeric or date use.
 */
package com.ellalia.model;

import android.os.CountDownTimer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyScheduleWorkOrder implements Serializable {

    //Work order details
    @SerializedName("technician_name")
    public String technician_name;
    @SerializedName("service_team")
    public String service_team;
    @SerializedName("work_order_id")
    public String work_order_id;
    @SerializedName("work_order_no")
    public String work_order_no;
    @SerializedName("work_order_status")
    public String work_order_status;

    //Accept work order details
    @SerializedName("accept_date")
    public String accept_date;
    @SerializedName("accept_time")
    public String accept_time;
    @SerializedName("user_fname")
    public String user_fname;
    @SerializedName("work_order_desc")
    public String work_order_desc;
    /**
     * Bound to the JSON key customer_landmark, so reading or writing JSON uses that key, not
     * user_landmark.
     */
    @SerializedName("customer_landmark")
    public String user_landmark;
    @SerializedName("work_order_priority")
    public String work_order_priority;
    @SerializedName("contact_phone")
    public String contact_phone;
    @SerializedName("contact_name")
    public String contact_name;
    @SerializedName("contact_email")
    public String contact_email;
    @SerializedName("customer_mobile")
    public String customer_mobile;
    @SerializedName("customer_email")
    public String customer_email;

    /**
     * Reply envelope values, success and status, share this object with the order data, so one
     * JSON reply can carry both.
     */
    @SerializedName("success")
    public String success;
    @SerializedName("status")
    public String status;
    @SerializedName("case_id")
    public String case_id;
    @SerializedName("case_number")
    public String case_number;
    @SerializedName("case_type")
    public String case_type;
    @SerializedName("case_status")
    public String case_status;
    @SerializedName("case_reason")
    public String case_reason;
    @SerializedName("customer_name")
    public String customer_name;
    @SerializedName("work_order_type")
    public String work_order_type;
    @SerializedName("case_priority")
    public String case_priority;
    @SerializedName("customer_location_km")
    public String customer_location_km;
    @SerializedName("customer_location_travel_time")
    public String customer_location_travel_time;
    @SerializedName("customer_id")
    public String customer_id;
    @SerializedName("additional_comments")
    public String additional_comments;

    // Not serialized; only used at runtime
    public transient CountDownTimer timer;


    @SerializedName("isScheduled")
    public String isScheduled;
    @SerializedName("scheduled_date")
    public String scheduled_date;
    @SerializedName("scheduled_time")
    public String scheduled_time;
    @SerializedName("created_date")
    public String created_date;
    @SerializedName("created_datetime")
    public String created_datetime;

    //Location
    @SerializedName("customer_location")
    public String customer_location;
    /**
     * Latitude and longitude arrive as text, e.g. "12.97", and need Double.parseDouble before
     * building a map position; a null value throws NullPointerException there and a blank one
     * throws NumberFormatException.
     */
    @SerializedName("customer_loc_lat")
    public String customer_loc_lat;
    @SerializedName("customer_loc_lng")
    public String customer_loc_lng;

}
