/*
 * Wraps the JSON array under the key getCasesWrokorder into a list of case records, and each case
 * carries its own list of work orders. All three classes implement Serializable, so the whole
 * nested graph can be written through Java serialization.
 */
package com.ellalia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Case implements Serializable {

    @SerializedName("getCasesWrokorder")
    public List<GetCasesWrokorder> getCasesWrokorder;

    /**
     * One case entry; its workorders list nests Workorders objects, and all scalar values,
     * including priority and status, arrive as strings.
     */
    public static class GetCasesWrokorder implements Serializable {

        @SerializedName("caseType")
        public String caseType;

        @SerializedName("case_id")
        public String case_id;

        @SerializedName("status")
        public String status;

        @SerializedName("cname")
        public String cname;

        @SerializedName("case_reason")
        public String case_reason;

        @SerializedName("case_no")
        public String case_no;

        @SerializedName("priority")
        public String priority;

        @SerializedName("success")
        public String success;

        @SerializedName("workorders")
        public List<Workorders> workorders;

    }

    /**
     * One work order inside a case; accept_dt and location stay as unparsed strings.
     */
    public static class Workorders implements Serializable {

        @SerializedName("address")
        public String address;

        @SerializedName("work_order_id")
        public String work_order_id;

        @SerializedName("work_order_no")
        public String work_order_no;

        @SerializedName("user_id")
        public String user_id;

        @SerializedName("user_fname")
        public String user_fname;

        @SerializedName("accept_dt")
        public String accept_dt;

        @SerializedName("location")
        public String location;

        @SerializedName("case_type")
        public String case_type;
    }
}
