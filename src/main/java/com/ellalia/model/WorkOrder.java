/*
 * Models one work order as Gson reads it from JSON, with nested TravelTime and Product_repair
 * types for the travel duration object and the product list. Several fields take a key other than
 * their own name, for example customer_name fills customer_loc_id, so the annotations decide the
 * mapping. Chart counts are ints and every other scalar is a String; the class and its nested
 * types implement Serializable so the whole graph can be written with Java serialization.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson rejects a class where two fields share one serialized name, so any new annotation here must
 * use a key no other field already takes.
 */
public class WorkOrder implements Serializable {
    @SerializedName("case_id")
    public String case_id;

    /**
     * status and success are reply flags carried inside each work order record.
     */
    @SerializedName("status")
    public String status;

    @SerializedName("success")
    public String success;

    @SerializedName("case_number")
    public String case_number;

    @SerializedName("customer_id")
    public String customer_id;

    @SerializedName("created_date")
    public String created_date;

    @SerializedName("casemode")
    public String casemode;

    @SerializedName("contact_email")
    public String contact_email;

    @SerializedName("contact_name")
    public String contact_name;

    @SerializedName("contact_phone")
    public String contact_phone;

    @SerializedName("technician_name")
    public String technician_name;

    @SerializedName("customer_email")
    public String customer_email;

    @SerializedName("user_fname")
    public String user_fname;

    @SerializedName("work_order_desc")
    public String work_order_desc;

  @SerializedName("work_order_id")
    public String work_order_id;

  /**
   * Filled from the JSON key customer_name; the field named customer_name reads customer_loc_title
   * instead.
   */
  @SerializedName("customer_name")
  public String customer_loc_id;

  @SerializedName("customer_location")
    public String customer_location;

  /**
   * Coordinates come as text and need parsing, e.g. Double.parseDouble("12.97"), before use as a
   * map position.
   */
  @SerializedName("customer_loc_lat")
  public String customer_loc_lat;

  @SerializedName("customer_loc_lng")
  public String customer_loc_lng;

  /**
   * Filled from customer_loc_title, so this field does not carry the customer_name key.
   */
  @SerializedName("customer_loc_title")
  public String customer_name;

  @SerializedName("case_type")
  public String case_type;

  @SerializedName("work_order_type")
  public String work_order_type;

  @SerializedName("additional_comments")
  public String additional_comments;

  @SerializedName("case_status")
   public String case_status;

   @SerializedName("case_priority")
   public String case_priority;

   @SerializedName("work_order_status")
   public String work_order_status;

  @SerializedName("work_order_no")
  public String work_order_no;

  @SerializedName("case_reason")
  public String case_reason;

  /**
   * Status id sits alongside the status text, both Strings, so code matching statuses can compare
   * either one.
   */
  @SerializedName("work_order_status_id")
  public String work_order_status_id;

  @SerializedName("work_order_priority")
  public String work_order_priority;

  @SerializedName("accept_date")
  public String accept_date;

  @SerializedName("accept_time")
  public String accept_time;

  @SerializedName("service_team")
  public String service_team;

  /**
   * Uses the customer_landmark key, the same mapping MyScheduleWorkOrder has.
   */
  @SerializedName("customer_landmark")
  public String user_landmark;

  @SerializedName("scheduled_date")
  public String scheduled_date;

  @SerializedName("scheduled_time")
  public String scheduled_time;

  @SerializedName("created_datetime")
  public String created_datetime;

  /**
   * Three day-bucket counts as ints; Gson throws on a non-numeric value and leaves 0 when the key
   * is missing.
   */
  @SerializedName("Chart_count_today")
  public int Chart_count_today;

  @SerializedName("Chart_count_tomorrow")
  public int Chart_count_tomorrow;

  @SerializedName("Chart_count_dayaftertomorrow")
  public int Chart_count_dayaftertomorrow;

  /**
   * The JSON keys and field names cross here: service_area fills wo_travel_type and wo_travel_type
   * fills service_area.
   */
  @SerializedName("service_area")
  public String wo_travel_type;//service area name

  @SerializedName("wo_travel_type")
  public String service_area;//service area id

  @SerializedName("customer_mobile")
  public String customer_mobile;

  /**
   * customer_loc_id fills customer_loc_title, completing the crossing with the customer_name and
   * customer_loc_title keys.
   */
  @SerializedName("customer_loc_id")
  public String customer_loc_title;

  /**
   * A list of Product_repair entries, each holding only a product id; null when the key is absent.
   */
  @SerializedName("product_repair")
  public List<Product_repair> product_repair;


  /**
   * Bound to a key that appears nowhere else in this class, so product_id stays null unless the
   * JSON carries exactly that key; per-product ids are held in product_repair.
   */
  @SerializedName("tttttttttttt")
    public String product_id;

  @SerializedName("customer_location_km")
  public String customer_location_km;

  @SerializedName("customer_location_travel_time")
  public String customer_location_travel_time;

  /**
   * The three flags are Strings, so callers compare their text values rather than booleans.
   */
  @SerializedName("restrictedFlag")
  public String restrictedFlag;

  @SerializedName("serviceFlag")
  public String serviceFlag;

  @SerializedName("travelFlag")
    public String travelFlag;

  @SerializedName("isScheduled")
    public String isScheduled;

  @SerializedName("wo_travel_end")
    public String wo_travel_end;

  @SerializedName("case_description")
  public String case_description;

  @SerializedName("user_secondary_mobile")
  public String user_secondary_mobile;

  @SerializedName("sub_operating_unit")
  public String sub_operating_unit;

  @SerializedName("service_type")
  public String service_type;

  @SerializedName("product_type")
  public String product_type;

  @SerializedName("project_name")
  public String project_name;

  /**
   * Nested object under cal_total_travel_time, read into TravelTime.
   */
  @SerializedName("cal_total_travel_time")
  public TravelTime travelTime;

  /**
   * Lists fields grouped by topic rather than declaration order, and prints product_repair and
   * travelTime through their own toString; neither nested type overrides it, so they print as
   * class name and hash.
   */
  @Override
  public String toString() {
    return "WorkOrder{" +
            "product_id='" + product_id + '\'' +
            ", case_id='" + case_id + '\'' +
            ", case_number='" + case_number + '\'' +
            ", customer_id='" + customer_id + '\'' +
            ", created_date='" + created_date + '\'' +
            ", created_datetime='" + created_datetime + '\'' +
            ", case_status='" + case_status + '\'' +
            ", case_priority='" + case_priority + '\'' +
            ", case_type='" + case_type + '\'' +
            ", casemode='" + casemode + '\'' +
            ", case_reason='" + case_reason + '\'' +
            ", Chart_count_today=" + Chart_count_today +
            ", Chart_count_tomorrow=" + Chart_count_tomorrow +
            ", Chart_count_dayaftertomorrow=" + Chart_count_dayaftertomorrow +
            ", additional_comments='" + additional_comments + '\'' +
            ", work_order_id='" + work_order_id + '\'' +
            ", work_order_no='" + work_order_no + '\'' +
            ", work_order_status_id='" + work_order_status_id + '\'' +
            ", work_order_status='" + work_order_status + '\'' +
            ", work_order_priority='" + work_order_priority + '\'' +
            ", contact_phone='" + contact_phone + '\'' +
            ", contact_name='" + contact_name + '\'' +
            ", contact_email='" + contact_email + '\'' +
            ", accept_date='" + accept_date + '\'' +
            ", accept_time='" + accept_time + '\'' +
            ", user_fname='" + user_fname + '\'' +
            ", service_team='" + service_team + '\'' +
            ", technician_name='" + technician_name + '\'' +
            ", work_order_desc='" + work_order_desc + '\'' +
            ", user_landmark='" + user_landmark + '\'' +
            ", scheduled_date='" + scheduled_date + '\'' +
            ", scheduled_time='" + scheduled_time + '\'' +
            ", work_order_type='" + work_order_type + '\'' +
            ", customer_location='" + customer_location + '\'' +
            ", customer_loc_lat='" + customer_loc_lat + '\'' +
            ", customer_loc_lng='" + customer_loc_lng + '\'' +
            ", customer_loc_id='" + customer_loc_id + '\'' +
            ", customer_loc_title='" + customer_loc_title + '\'' +
            ", customer_name='" + customer_name + '\'' +
            ", customer_email='" + customer_email + '\'' +
            ", customer_mobile='" + customer_mobile + '\'' +
            ", service_area='" + service_area + '\'' +
            ", wo_travel_type='" + wo_travel_type + '\'' +
            ", wo_travel_end='" + wo_travel_end + '\'' +
            ", isScheduled='" + isScheduled + '\'' +
            ", travelFlag='" + travelFlag + '\'' +
            ", serviceFlag='" + serviceFlag + '\'' +
            ", restrictedFlag='" + restrictedFlag + '\'' +
            ", case_description='" + case_description + '\'' +
            ", user_secondary_mobile='" + user_secondary_mobile + '\'' +
            ", sub_operating_unit='" + sub_operating_unit + '\'' +
            ", service_type='" + service_type + '\'' +
            ", product_type='" + product_type + '\'' +
            ", project_name='" + project_name + '\'' +
            ", customer_location_km='" + customer_location_km + '\'' +
            ", customer_location_travel_time='" + customer_location_travel_time + '\'' +
            ", product_repair=" + product_repair +
            ", status='" + status + '\'' +
            ", success='" + success + '\'' +
            ", travelTime=" + travelTime +
            '}';
  }

  /**
   * Travel duration split into days, hours, minutes and seconds, each a String; e.g. 0 days, 1
   * hour, 30 minutes totals 5400 seconds once parsed as 0*86400 + 1*3600 + 30*60 + 0.
   */
  public static class TravelTime implements Serializable {

      @SerializedName("no_days")
      public String no_days;

      @SerializedName("no_hrs")
      public String no_hrs;

      @SerializedName("no_min")
      public String no_min;

      @SerializedName("no_sec")
      public String no_sec;

    }

  /**
   * Holds one product id from the product_repair array.
   */
  public  static class Product_repair implements Serializable{

      @SerializedName("product_id")
      public String product_id;

    }
}
