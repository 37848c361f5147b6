/*
 * Holds one notification as Gson maps it from JSON, with plain getters and setters over the same
 * public fields and a toString that prints all six. Field names differ from several JSON keys, so
 * the annotations, not the names, decide which key fills which field.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

public class NotificationDetails {


    /**
     * Filled from notification_datetime; the timestamp stays an unparsed String.
     */
    @SerializedName("notification_datetime")
    public String notification_date_time;

    @SerializedName("notification_title")
    public String notification_title;

    @SerializedName("notification_message")
    public String notification_message;

    /**
     * The JSON key is notification_image_url, so this field holds the string sent under that key.
     */
    @SerializedName("notification_image_url")
    public String notification_image;

    /**
     * The reply's success and status values are stored per notification under prefixed field
     * names.
     */
    @SerializedName("success")
    public String notification_success;

    @SerializedName("status")
    public String notification_status;

    /**
     * Accessors read and write the public fields directly with no checks, so a null from the JSON
     * passes through unchanged.
     */
    public String getNotification_date_time() {
        return notification_date_time;
    }

    public void setNotification_date_time(String notification_date_time) {
        this.notification_date_time = notification_date_time;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public String getNotification_message() {
        return notification_message;
    }

    public void setNotification_message(String notification_message) {
        this.notification_message = notification_message;
    }

    public String getNotification_image() {
        return notification_image;
    }

    public void setNotification_image(String notification_image) {
        this.notification_image = notification_image;
    }

    public String getNotification_success() {
        return notification_success;
    }

    public void setNotification_success(String notification_success) {
        this.notification_success = notification_success;
    }

    public String getNotification_status() {
        return notification_status;
    }

    public void setNotification_status(String notification_status) {
        this.notification_status = notification_status;
    }

    @Override
    public String toString() {
        return "NotificationDetails{" +
                "notification_date_time='" + notification_date_time + '\'' +
                ", notification_title='" + notification_title + '\'' +
                ", notification_message='" + notification_message + '\'' +
                ", notification_image='" + notification_image + '\'' +
                ", notification_success='" + notification_success + '\'' +
                ", notification_status='" + notification_status + '\'' +
                '}';
    }
}
