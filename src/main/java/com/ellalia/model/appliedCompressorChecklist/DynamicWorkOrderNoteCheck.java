/*
 * Holds one checklist record for a unit. Customer, area, serial number, model and department
 * identify the job; two signature strings and a default code description annotate it; and
 * checklistDetails carries the ChecklistDetail entries with their options. status, success and
 * message sit on the same object, so one element carries both data and the request's outcome.
 * Fields are private behind getters and setters, and the two signature accessors keep the
 * underscore names of their fields.
 */
package com.ellalia.model.appliedCompressorChecklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicWorkOrderNoteCheck {


    @SerializedName("customer_name")
    @Expose
    private String customerName;

    @SerializedName("area_name")
    @Expose
    private String areaName;

    @SerializedName("unit_serial_number")
    @Expose
    private String unitSerialNumber;

    @SerializedName("unit_model")
    @Expose
    private String unitModel;

    @SerializedName("department")
    @Expose
    private String department;

    /**
     * Signatures are kept exactly as received; no decoding happens in this class.
     */
    @SerializedName("tech_signature")
    @Expose
    private String tech_signature;

    @SerializedName("reviewer_signature")
    @Expose
    private String reviewer_signature;

    @SerializedName("default_code_description")
    @Expose
    private String defaultCodeDescription;


    /**
     * Null when the key is absent, while an empty JSON array gives an empty list, so callers
     * should test for both.
     */
    @SerializedName("checklist_details")
    @Expose
    private List<ChecklistDetail> checklistDetails = null;


    /**
     * Outcome fields are strings, not booleans, so any test on them compares text.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("message")
    @Expose
    private String message;


    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getUnitSerialNumber() {
        return unitSerialNumber;
    }

    public void setUnitSerialNumber(String unitSerialNumber) {
        this.unitSerialNumber = unitSerialNumber;
    }

    public String getUnitModel() {
        return unitModel;
    }

    public void setUnitModel(String unitModel) {
        this.unitModel = unitModel;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTech_signature() {
        return tech_signature;
    }

    public void setTech_signature(String tech_signature) {
        this.tech_signature = tech_signature;
    }

    public String getReviewer_signature() {
        return reviewer_signature;
    }

    public void setReviewer_signature(String reviewer_signature) {
        this.reviewer_signature = reviewer_signature;
    }

    public String getDefaultCodeDescription() {
        return defaultCodeDescription;
    }

    public void setDefaultCodeDescription(String defaultCodeDescription) {
        this.defaultCodeDescription = defaultCodeDescription;
    }

    public List<ChecklistDetail> getChecklistDetails() {
        return checklistDetails;
    }

    public void setChecklistDetails(List<ChecklistDetail> checklistDetails) {
        this.checklistDetails = checklistDetails;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * checklistDetails expands through ChecklistDetail.toString and then Options.toString, so a
     * large checklist yields one long line.
     */
    @Override
    public String toString() {
        return "DynamicWorkOrderNoteCheck{" +
                "customerName='" + customerName + '\'' +
                ", areaName='" + areaName + '\'' +
                ", unitSerialNumber='" + unitSerialNumber + '\'' +
                ", unitModel='" + unitModel + '\'' +
                ", department='" + department + '\'' +
                ", tech_signature='" + tech_signature + '\'' +
                ", reviewer_signature='" + reviewer_signature + '\'' +
                ", defaultCodeDescription='" + defaultCodeDescription + '\'' +
                ", checklistDetails=" + checklistDetails +
                ", status='" + status + '\'' +
                ", success='" + success + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
