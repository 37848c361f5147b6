/*
 * Gson target that holds status, success, productImage, image_size and message as public strings,
 * with no logic.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

public class Attachment {

    @SerializedName("status")
    public String status;

    @SerializedName("success")
    public String success;


    @SerializedName("productImage")
    public String productImage;


    @SerializedName("image_size")
    public String image_size;

    @SerializedName("message")
    public String message;
}
