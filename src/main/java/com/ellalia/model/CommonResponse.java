/*
 * Binds the JSON key "ZED Response", which contains a space, to a list of single-string response
 * entries.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonResponse {

    @SerializedName("ZED Response")
    public List<ZEDResponse> ZEDResponse;

    public static class ZEDResponse {

        @SerializedName("response")
        public String response;
    }
}
