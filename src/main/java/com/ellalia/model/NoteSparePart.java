/*
 * Holds one spare part record from a JSON reply, with spare, inventory and description values
 * alongside the reply's own status and success strings.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

public class NoteSparePart {
    @SerializedName("spare_id")
    public String spare_id;

    @SerializedName("inventory_id")
    public String inventory_id;

    @SerializedName("item_description")
    public String item_description;

    @SerializedName("status")
    public String status;

    @SerializedName("success")
    public String success;



}
