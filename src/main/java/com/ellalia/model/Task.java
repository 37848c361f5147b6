/*
 * Holds a task entry and reply status from JSON: description, date_time and a q value, plus
 * status, message and success, all as Strings.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Task implements Serializable {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("success")
    public String success;


    @SerializedName("description")
    public String description;

    @SerializedName("date_time")
    public String date_time;

    @SerializedName("q")
    public String q;
}
