/*
 * Carries one compressor check record exchanged as JSON: customer and area, unit and compressor
 * identifiers, technician and reviewer dates and signatures, fault and repair text, four fixed
 * other-part and description slots, the nested checklist details, and status and success values.
 * Gson reads or writes each field through its @SerializedName key, and the accessors only read and
 * assign, with no validation or conversion. Every field is a String or a list, so dates, flags and
 * numbers stay raw text for the caller to parse, and a key missing from the JSON leaves its field
 * null.
 */
package com.ellalia.model.consumerCompressorChecklistEdit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditCompressorConsumerCheck {

    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("area_name")
    @Expose
    private String areaName;
    /**
     * Identifiers such as serial and part numbers are kept as Strings, so leading zeros or letters
     * in them survive unchanged, but numeric sorting or arithmetic needs parsing first.
     */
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
     * Dates are held as raw text in whatever format the JSON carries. Ordering or comparing two of
     * them as dates needs the caller to parse them first, since String comparison only compares
     * characters.
     */
    @SerializedName("reviewer_date")
    @Expose
    private String reviewerDate;
    @SerializedName("tech_date")
    @Expose
    private String techDate;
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
     * Like every field here, the signature is an opaque String; the class neither checks nor
     * decodes it and passes its contents through unchanged.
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
    @SerializedName("invoice_issue_number")
    @Expose
    private String invoiceIssueNumber;
    /**
     * Plain text with no parsing or checks; a null here means the key was absent or explicitly
     * null in the JSON.
     */
    @SerializedName("repair_at")
    @Expose
    private String repairAt;
    @SerializedName("technician_description")
    @Expose
    private String technicianDescription;
    /**
     * The four other_part keys are separate fixed fields rather than a list, so more than four
     * entries cannot be held without adding fields, keys and accessors. Each slot may be null on
     * its own.
     */
    @SerializedName("other_part_one")
    @Expose
    private String otherPartOne;
    @SerializedName("other_part_two")
    @Expose
    private String otherPartTwo;
    @SerializedName("other_part_three")
    @Expose
    private String otherPartThree;
    @SerializedName("other_part_four")
    @Expose
    private String otherPartFour;
    /**
     * The descriptions use the same fixed four-slot layout as the other_part fields, and nothing
     * in this class keeps a part and a description filled together.
     */
    @SerializedName("other_description_one")
    @Expose
    private String otherDescriptionOne;
    @SerializedName("other_description_two")
    @Expose
    private String otherDescriptionTwo;
    @SerializedName("other_description_three")
    @Expose
    private String otherDescriptionThree;
    @SerializedName("other_description_four")
    @Expose
    private String otherDescriptionFour;
    /**
     * Nested array of ChecklistDetail objects, each carrying its own options, so Gson builds the
     * whole tree in one pass when this record is deserialized.
     */
    @SerializedName("checklist_details")
    @Expose
    private List<ChecklistDetail> checklistDetails;
    /**
     * Status and success are Strings rather than booleans, so callers must compare text and check
     * for null first when a key is absent.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("success")
    @Expose
    private String success;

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

    public String getInvoiceIssueNumber() {
        return invoiceIssueNumber;
    }

    public void setInvoiceIssueNumber(String invoiceIssueNumber) {
        this.invoiceIssueNumber = invoiceIssueNumber;
    }

    public String getRepairAt() {
        return repairAt;
    }

    public void setRepairAt(String repairAt) {
        this.repairAt = repairAt;
    }

    public String getTechnicianDescription() {
        return technicianDescription;
    }

    public void setTechnicianDescription(String technicianDescription) {
        this.technicianDescription = technicianDescription;
    }

    public String getOtherPartOne() {
        return otherPartOne;
    }

    public void setOtherPartOne(String otherPartOne) {
        this.otherPartOne = otherPartOne;
    }

    public String getOtherPartTwo() {
        return otherPartTwo;
    }

    public void setOtherPartTwo(String otherPartTwo) {
        this.otherPartTwo = otherPartTwo;
    }

    public String getOtherPartThree() {
        return otherPartThree;
    }

    public void setOtherPartThree(String otherPartThree) {
        this.otherPartThree = otherPartThree;
    }

    public String getOtherPartFour() {
        return otherPartFour;
    }

    public void setOtherPartFour(String otherPartFour) {
        this.otherPartFour = otherPartFour;
    }

    public String getOtherDescriptionOne() {
        return otherDescriptionOne;
    }

    public void setOtherDescriptionOne(String otherDescriptionOne) {
        this.otherDescriptionOne = otherDescriptionOne;
    }

    public String getOtherDescriptionTwo() {
        return otherDescriptionTwo;
    }

    public void setOtherDescriptionTwo(String otherDescriptionTwo) {
        this.otherDescriptionTwo = otherDescriptionTwo;
    }

    public String getOtherDescriptionThree() {
        return otherDescriptionThree;
    }

    public void setOtherDescriptionThree(String otherDescriptionThree) {
        this.otherDescriptionThree = otherDescriptionThree;
    }

    public String getOtherDescriptionFour() {
        return otherDescriptionFour;
    }

    public void setOtherDescriptionFour(String otherDescriptionFour) {
        this.otherDescriptionFour = otherDescriptionFour;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this record.
     */
    public List<ChecklistDetail> getChecklistDetails() {
        return checklistDetails;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here too.
     */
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

}
