/*
 * Holds one notes record as Gson maps it to and from JSON, with each field bound by
 * @SerializedName to a key that Gson uses both for reading and for writing. Every String field
 * starts as "" and both lists start empty. The class keeps the implicit no-argument constructor,
 * so Gson builds it through that constructor and any key missing from the payload leaves those
 * defaults in place. The getters and setters store and return references directly, with no checks
 * or copies, and toString writes out every field.
 */
package com.ellalia.model.notesdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotesDatum {

    @SerializedName("query")
    @Expose
    private String query = "";
    /**
     * Each instance gets its own empty ArrayList, so a payload without spare_details gives an
     * empty, mutable list instead of null; an explicit JSON null still replaces it with null.
     */
    @SerializedName("spare_details")
    @Expose
    private List<SpareDetail> spareDetails = new ArrayList<>();
    /**
     * groupCodeVal, componentCodeVal and failureModeVal map to keys distinct from group_code,
     * component_code and failure_mode further down, so each pair holds two independent values and
     * filling one leaves the other at "".
     */
    @SerializedName("group_code_val")
    @Expose
    private String groupCodeVal = "";
    @SerializedName("component_code_val")
    @Expose
    private String componentCodeVal = "";
    @SerializedName("failure_mode_val")
    @Expose
    private String failureModeVal = "";
    /**
     * The _q key is again a separate value from failure_mode_val and failure_mode_id, and this
     * class derives none of these fields from another.
     */
    @SerializedName("failure_mode_val_q")
    @Expose
    private String failureModeValQ = "";
    /**
     * Identifiers are kept as strings, so a numeric JSON id such as 42 reads in as "42" and is
     * written back out quoted.
     */
    @SerializedName("note_id")
    @Expose
    private String noteId = "";
    @SerializedName("workorder_id")
    @Expose
    private String workorderId = "";
    @SerializedName("product_id")
    @Expose
    private String productId = "";


    /**
     * The page number is held as text, so a caller that needs an int must parse it, and
     * Integer.parseInt on the "" default throws NumberFormatException.
     */
    @SerializedName("page_no")
    @Expose
    private String pageNo = "";
    /**
     * Kept as one string; this class does not split or validate it.
     */
    @SerializedName("spids")
    @Expose
    private String spids = "";

    @SerializedName("group_code")
    @Expose
    private String groupCode = "";

    @SerializedName("component_code")
    @Expose
    private String componentCode = "";

    @SerializedName("failure_mode")
    @Expose
    private String failureMode = "";
    @SerializedName("failure_mode_id")
    @Expose
    private String failureModeId = "";
    /**
     * The free-text fields from here down to recommendation are stored exactly as given, with no
     * trimming or length limit.
     */
    @SerializedName("root_cause_failure")
    @Expose
    private String rootCauseFailure = "";
    @SerializedName("failure_desc")
    @Expose
    private String failureDesc = "";
    @SerializedName("remedial_action")
    @Expose
    private String remedialAction = "";
    @SerializedName("recommendation")
    @Expose
    private String recommendation = "";
    @SerializedName("cost_center")
    @Expose
    private String cost_center = "";
    @SerializedName("cost_center_name")
    @Expose
    private String costCenterName = "";
    /**
     * defective_part, made_in and login reuse keys that also appear on each SpareDetail. These
     * note-level fields are separate from the per-spare ones, and setting one here does not touch
     * the entries in spareDetails.
     */
    @SerializedName("defective_part")
    @Expose
    private String defective_part = "";
    @SerializedName("made_in")
    @Expose
    private String made_in = "";
    @SerializedName("login")
    @Expose
    private String login = "";

    /**
     * Amounts are strings: a JSON number such as 1250.5 reads in as "1250.5", and any arithmetic
     * needs the caller to parse it, which fails on the "" default.
     */
    @SerializedName("cost")
    @Expose
    private String cost = "";

    @SerializedName("service_cost")
    @Expose
    private String service_cost = "";


    /**
     * service_costCenter and service_costCenter_name are separate from cost_center and
     * cost_center_name, and nothing here keeps the two pairs in step.
     */
    @SerializedName("service_costCenter")
    @Expose
    private String service_costCenter = "";


    @SerializedName("service_costCenter_name")
    @Expose
    private String service_costCenter_name = "";


    @SerializedName("man_hour")
    @Expose
    private String man_hour = "";


    @SerializedName("serial_number")
    @Expose
    private String serial_number = "";


    /**
     * workorder_no is a different key from workorder_id above, so both may be present with
     * different values.
     */
    @SerializedName("workorder_no")
    @Expose
    private String workorder_no = "";

    /**
     * Although the key technician_id is singular, its payload value must be a JSON array of
     * strings; a bare string there makes Gson fail with a JsonSyntaxException.
     */
    @SerializedName("technician_id")
    @Expose
    private List<String> techIDs = new ArrayList<>();

    /**
     * compressor and compressor_master_id are independent strings, and nothing here checks that
     * they agree.
     */
    @SerializedName("compressor")
    @Expose
    private String compressor = "";
    @SerializedName("compressor_master_id")
    @Expose
    private String compressor_master_id = "";
    @SerializedName("service_bu")
    @Expose
    private String service_bu = "";

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Returns the live list, so adding to it changes this record and what Gson writes out next.
     */
    public List<SpareDetail> getSpareDetails() {
        return spareDetails;
    }

    /**
     * Stores the given reference as is; passing null makes later getSpareDetails calls return
     * null, and default Gson output then drops the key.
     */
    public void setSpareDetails(List<SpareDetail> spareDetails) {
        this.spareDetails = spareDetails;
    }

    public String getGroupCodeVal() {
        return groupCodeVal;
    }

    public void setGroupCodeVal(String groupCodeVal) {
        this.groupCodeVal = groupCodeVal;
    }

    public String getComponentCodeVal() {
        return componentCodeVal;
    }

    public void setComponentCodeVal(String componentCodeVal) {
        this.componentCodeVal = componentCodeVal;
    }

    public String getFailureModeVal() {
        return failureModeVal;
    }

    public void setFailureModeVal(String failureModeVal) {
        this.failureModeVal = failureModeVal;
    }

    public String getFailureModeValQ() {
        return failureModeValQ;
    }

    public void setFailureModeValQ(String failureModeValQ) {
        this.failureModeValQ = failureModeValQ;
    }


    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getWorkorderId() {
        return workorderId;
    }

    public void setWorkorderId(String workorderId) {
        this.workorderId = workorderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getSpids() {
        return spids;
    }

    public void setSpids(String spids) {
        this.spids = spids;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getComponentCode() {
        return componentCode;
    }

    public void setComponentCode(String componentCode) {
        this.componentCode = componentCode;
    }

    public String getFailureMode() {
        return failureMode;
    }

    public void setFailureMode(String failureMode) {
        this.failureMode = failureMode;
    }

    public String getFailureModeId() {
        return failureModeId;
    }

    public void setFailureModeId(String failureModeId) {
        this.failureModeId = failureModeId;
    }

    public String getRootCauseFailure() {
        return rootCauseFailure;
    }

    public void setRootCauseFailure(String rootCauseFailure) {
        this.rootCauseFailure = rootCauseFailure;
    }

    public String getFailureDesc() {
        return failureDesc;
    }

    public void setFailureDesc(String failureDesc) {
        this.failureDesc = failureDesc;
    }

    public String getRemedialAction() {
        return remedialAction;
    }

    public void setRemedialAction(String remedialAction) {
        this.remedialAction = remedialAction;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public String getCost_center() {
        return cost_center;
    }

    public void setCost_center(String cost_center) {
        this.cost_center = cost_center;
    }

    public String getCostCenterName() {
        return costCenterName;
    }

    public void setCostCenterName(String costCenterName) {
        this.costCenterName = costCenterName;
    }

    public String getDefective_part() {
        return defective_part;
    }

    public void setDefective_part(String defective_part) {
        this.defective_part = defective_part;
    }

    public String getMade_in() {
        return made_in;
    }

    public void setMade_in(String made_in) {
        this.made_in = made_in;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }


    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getService_cost() {
        return service_cost;
    }

    public void setService_cost(String service_cost) {
        this.service_cost = service_cost;
    }

    public String getService_costCenter() {
        return service_costCenter;
    }

    public void setService_costCenter(String service_costCenter) {
        this.service_costCenter = service_costCenter;
    }

    public String getService_costCenter_name() {
        return service_costCenter_name;
    }

    public void setService_costCenter_name(String service_costCenter_name) {
        this.service_costCenter_name = service_costCenter_name;
    }

    public String getMan_hour() {
        return man_hour;
    }

    public void setMan_hour(String man_hour) {
        this.man_hour = man_hour;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getWorkorder_no() {
        return workorder_no;
    }

    public void setWorkorder_no(String workorder_no) {
        this.workorder_no = workorder_no;
    }


    /**
     * Returns the stored list rather than a copy, so a caller's edits change this record.
     */
    public List<String> getTechIDs() {
        return techIDs;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through here.
     */
    public void setTechIDs(List<String> techIDs) {
        this.techIDs = techIDs;
    }

    public String getCompressor() {
        return compressor;
    }

    public void setCompressor(String compressor) {
        this.compressor = compressor;
    }

    public String getCompressor_master_id() {
        return compressor_master_id;
    }

    public void setCompressor_master_id(String compressor_master_id) {
        this.compressor_master_id = compressor_master_id;
    }

    public String getService_bu() {
        return service_bu;
    }

    public void setService_bu(String service_bu) {
        this.service_bu = service_bu;
    }


    @Override
    public String toString() {
        // Text fields print in single quotes and the two lists print bare, so an empty list shows
        // as [] and a null one as null. Each spareDetails entry prints through
        // SpareDetail.toString, which that class does not override, giving the default
        // class-name-and-hash form.
        return "NotesDatum{" +
                "query='" + query + '\'' +
                ", spareDetails=" + spareDetails +
                ", groupCodeVal='" + groupCodeVal + '\'' +
                ", componentCodeVal='" + componentCodeVal + '\'' +
                ", failureModeVal='" + failureModeVal + '\'' +
                ", failureModeValQ='" + failureModeValQ + '\'' +
                ", noteId='" + noteId + '\'' +
                ", workorderId='" + workorderId + '\'' +
                ", productId='" + productId + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", spids='" + spids + '\'' +
                ", groupCode='" + groupCode + '\'' +
                ", componentCode='" + componentCode + '\'' +
                ", failureMode='" + failureMode + '\'' +
                ", failureModeId='" + failureModeId + '\'' +
                ", rootCauseFailure='" + rootCauseFailure + '\'' +
                ", failureDesc='" + failureDesc + '\'' +
                ", remedialAction='" + remedialAction + '\'' +
                ", recommendation='" + recommendation + '\'' +
                ", cost_center='" + cost_center + '\'' +
                ", costCenterName='" + costCenterName + '\'' +
                ", defective_part='" + defective_part + '\'' +
                ", made_in='" + made_in + '\'' +
                ", login='" + login + '\'' +
                ", cost='" + cost + '\'' +
                ", service_cost='" + service_cost + '\'' +
                ", service_costCenter='" + service_costCenter + '\'' +
                ", service_costCenter_name='" + service_costCenter_name + '\'' +
                ", man_hour='" + man_hour + '\'' +
                ", serial_number='" + serial_number + '\'' +
                ", workorder_no='" + workorder_no + '\'' +
                ", techIDs=" + techIDs +
                ", compressor='" + compressor + '\'' +
                ", compressor_master_id='" + compressor_master_id + '\'' +
                ", service_bu='" + service_bu + '\'' +
                '}';
    }
}
