/*
 * Carries one compressor checklist record of the edit response as Gson reads it from JSON: unit
 * and compressor identity, dates, root cause, status, department, signatures, a code description,
 * the nested checklist entries, and the response's status and success values. Every field apart
 * from checklistDetails is a String, so dates and signatures arrive exactly as the server wrote
 * them and are neither parsed nor validated here. The record nests downward through
 * ChecklistDetailEdit and Option. Accessors store and return references without copying, so a list
 * taken from a getter and later changed alters this record.
 */
package com.ellalia.model.appliedCompressorChecklistEdit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditCompressorCheck {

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
    @SerializedName("part_number")
    @Expose
    private String partNumber;
    @SerializedName("compressor_manufacture")
    @Expose
    private String compressorManufacture;
    @SerializedName("compressor_serial")
    @Expose
    private String compressorSerial;
    /**
     * The three date fields are plain strings with no format enforced, so comparing or sorting
     * them requires the caller to parse them first.
     */
    @SerializedName("installation_date")
    @Expose
    private String installationDate;
    @SerializedName("reviewer_date")
    @Expose
    private String reviewerDate;
    @SerializedName("tech_date")
    @Expose
    private String techDate;
    /**
     * Root cause and compressor status are free strings with no fixed set of values in this class.
     */
    @SerializedName("root_cause")
    @Expose
    private String rootCause;
    @SerializedName("compressor_status")
    @Expose
    private String compressorStatus;
    @SerializedName("department")
    @Expose
    private String department;
    /**
     * Signature fields hold whatever string the server sends, and nothing in this class decodes
     * them.
     */
    @SerializedName("tech_signature")
    @Expose
    private String techSignature;
    @SerializedName("reviewer_signature")
    @Expose
    private String reviewerSignature;
    @SerializedName("default_code_description")
    @Expose
    private String defaultCodeDescription;
    /**
     * Stays null when the key is missing, while an empty JSON array gives an empty list instead.
     */
    @SerializedName("checklist_details")
    @Expose
    private List<ChecklistDetailEdit> checklistDetails = null;
    /**
     * status and success are strings, so any check against them must compare text rather than
     * booleans.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("success")
    @Expose
    private String success;

    /**
     * The accessor pairs below only read and assign their field, with no trimming, defaults or
     * checks.
     */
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

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getCompressorManufacture() {
        return compressorManufacture;
    }

    public void setCompressorManufacture(String compressorManufacture) {
        this.compressorManufacture = compressorManufacture;
    }

    public String getCompressorSerial() {
        return compressorSerial;
    }

    public void setCompressorSerial(String compressorSerial) {
        this.compressorSerial = compressorSerial;
    }

    public String getInstallationDate() {
        return installationDate;
    }

    public void setInstallationDate(String installationDate) {
        this.installationDate = installationDate;
    }

    public String getReviewerDate() {
        return reviewerDate;
    }

    public void setReviewerDate(String reviewerDate) {
        this.reviewerDate = reviewerDate;
    }

    public String getTechDate() {
        return techDate;
    }

    public void setTechDate(String techDate) {
        this.techDate = techDate;
    }

    public String getRootCause() {
        return rootCause;
    }

    public void setRootCause(String rootCause) {
        this.rootCause = rootCause;
    }

    public String getCompressorStatus() {
        return compressorStatus;
    }

    public void setCompressorStatus(String compressorStatus) {
        this.compressorStatus = compressorStatus;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTechSignature() {
        return techSignature;
    }

    public void setTechSignature(String techSignature) {
        this.techSignature = techSignature;
    }

    public String getReviewerSignature() {
        return reviewerSignature;
    }

    public void setReviewerSignature(String reviewerSignature) {
        this.reviewerSignature = reviewerSignature;
    }

    public String getDefaultCodeDescription() {
        return defaultCodeDescription;
    }

    public void setDefaultCodeDescription(String defaultCodeDescription) {
        this.defaultCodeDescription = defaultCodeDescription;
    }

    public List<ChecklistDetailEdit> getChecklistDetails() {
        return checklistDetails;
    }

    /**
     * Stores the given reference as is and accepts null, so a later change to the caller's list is
     * seen here.
     */
    public void setChecklistDetails(List<ChecklistDetailEdit> checklistDetails) {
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

    /**
     * Lists every field in declaration order and quotes each string. It renders checklistDetails
     * through ChecklistDetailEdit.toString, which in turn prints its options, and null fields
     * print as the text null.
     */
    @Override
    public String toString() {
        return "EditCompressorCheck{" +
                "customerName='" + customerName + '\'' +
                ", areaName='" + areaName + '\'' +
                ", unitSerialNumber='" + unitSerialNumber + '\'' +
                ", unitModel='" + unitModel + '\'' +
                ", partNumber='" + partNumber + '\'' +
                ", compressorManufacture='" + compressorManufacture + '\'' +
                ", compressorSerial='" + compressorSerial + '\'' +
                ", installationDate='" + installationDate + '\'' +
                ", reviewerDate='" + reviewerDate + '\'' +
                ", techDate='" + techDate + '\'' +
                ", rootCause='" + rootCause + '\'' +
                ", compressorStatus='" + compressorStatus + '\'' +
                ", department='" + department + '\'' +
                ", techSignature='" + techSignature + '\'' +
                ", reviewerSignature='" + reviewerSignature + '\'' +
                ", defaultCodeDescription='" + defaultCodeDescription + '\'' +
                ", checklistDetails=" + checklistDetails +
                ", status='" + status + '\'' +
                ", success='" + success + '\'' +
                '}';
    }
}
