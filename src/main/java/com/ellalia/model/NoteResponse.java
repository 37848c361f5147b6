/*
 * Models a notes reply as Gson reads it: the top-level key "Notes Data" holds a list of note
 * records, and each record nests its own list of spare entries. All note values are Strings.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoteResponse {

    /**
     * The JSON key contains a space, so only the annotation can bind it; the list stays null if
     * the key is missing.
     */
    @SerializedName("Notes Data")
    public List<NotesData> NotesData;

    public static class NotesData {

        @SerializedName("note_id")
        public String note_id;

        @SerializedName("workorder_id")
        public String workorder_id;

        @SerializedName("page_no")
        public String page_no;

        @SerializedName("product_id")
        public String product_id;

        @SerializedName("group_code")
        public String group_code;

        @SerializedName("group_code_val")
        public String group_code_val;

        @SerializedName("component_code")
        public String component_code;

        @SerializedName("component_code_val")
        public String component_code_val;

        @SerializedName("failure_mode")
        public String failure_mode;

        @SerializedName("failure_mode_val")
        public String failure_mode_val;

        @SerializedName("failure_desc")
        public String failure_desc;

        @SerializedName("root_cause_failure")
        public String root_cause_failure;

        @SerializedName("spids")
        public String spids;

        @SerializedName("recommendation")
        public String recommendation;

        @SerializedName("remedial_action")
        public String remedial_action;

        @SerializedName("cost_center")
        public String cost_center;

        /**
         * Each note carries its spares inline as a nested array of Spare_details.
         */
        @SerializedName("spare_details")
        public List<Spare_details> spare_details;


    }

    /**
     * Spare entry inside a note, keyed spareid, inventoryid and itemname without underscores,
     * unlike the keys NoteSparePart uses.
     */
    public static class Spare_details {
        @SerializedName("spareid")
          public String spareid;
        @SerializedName("inventoryid")
          public String inventoryid;
        @SerializedName("itemname")
          public String itemname;
    }
}
