/*
 * Serializable Gson record for one work order, holding contact, customer, scheduling and status
 * details as strings. Coordinates, distance and travel time also arrive as text, so a latitude
 * such as "25.2" must be parsed before use.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobPoolWorkOrder implements Serializable {

    @SerializedName("contact_name")
    public String contact_name;

    @SerializedName("contact_phone")
    public String contact_phone;

    @SerializedName("contact_email")
    public String contact_email;

    @SerializedName("created_at")
    public String created_at;

    @SerializedName("priority")
    public String priority;

    /**
     * interest_status and casemode are free-form strings, and this class checks no allowed values.
     */
    @SerializedName("interest_status")
    public String interest_status;

    @SerializedName("tech_name")
    public String tech_name;

    /**
     * The scheduled date and time are split into two unparsed strings, and no format is enforced
     * here.
     */
    @SerializedName("scheduled_date")
    public String scheduled_date;

    @SerializedName("scheduled_time")
    public String scheduled_time;

    @SerializedName("work_order_no")
    public String work_order_no;

    @SerializedName("work_order_id")
    public String work_order_id;

    @SerializedName("work_order_desc")
    public String work_order_desc;

    @SerializedName("customer_name")
    public String customer_name;

    @SerializedName("customer_email")
    public String customer_email;

    @SerializedName("customer_mobile")
    public String customer_mobile;

    @SerializedName("customer_location")
    public String customer_location;

    @SerializedName("customer_location_km")
    public String customer_location_km;

    /**
     * Latitude and longitude are separate strings, and either may be null when its key is absent,
     * so check both before building a position.
     */
    @SerializedName("customer_loc_lat")
    public String customer_loc_lat;

    @SerializedName("customer_loc_lng")
    public String customer_loc_lng;

    @SerializedName("product_type")
    public String product_type;

    @SerializedName("currency")
    public String currency;

    @SerializedName("work_order_type")
    public String work_order_type;

    @SerializedName("case_reason")
    public String case_reason;

    @SerializedName("status")
    public String status;

    @SerializedName("success")
    public String success;

    /**
     * The Java name differs from the JSON key: user_landmark is filled from customer_landmark.
     */
    @SerializedName("customer_landmark")
    public String user_landmark;

    @SerializedName("service_team_name")
    public String service_team_name;

    @SerializedName("casemode")
    public String casemode;

    @SerializedName("customer_location_travel_time")
    public String customer_location_travel_time;
}
