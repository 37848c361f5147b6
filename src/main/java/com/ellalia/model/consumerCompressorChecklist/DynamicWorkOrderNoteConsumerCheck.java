/*
 * Holds one consumer checklist record as Gson reads it from JSON: customer, area and unit
 * identity, department, signatures, a code description, product type, the nested checklist
 * entries, and the response's status, success and message strings. Nesting runs from
 * ConsumerDynamicChecklist to this record, then to ChecklistDetail and its Option lists. Setters
 * and getters store and return references without copying, and no field is validated or defaulted,
 * so missing keys leave nulls.
 */
package com.ellalia.model.consumerCompressorChecklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicWorkOrderNoteConsumerCheck {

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
     * Signatures are plain strings passed through unchanged.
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
     * product_type has no counterpart in the edit record, and that record's compressor, date and
     * root-cause fields are absent here.
     */
    @SerializedName("product_type")
    @Expose
    private String productType;
    /**
     * Null when the key is missing, while an empty JSON array yields an empty list.
     */
    @SerializedName("checklist_details")
    @Expose
    private List<ChecklistDetail> checklistDetails = null;
    /**
     * status, success and message are all strings, so callers compare text rather than reading
     * flags.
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

    /**
     * The accessors below only read or assign their field.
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

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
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
     * Prints every field in declaration order with the strings quoted. checklistDetails shows each
     * ChecklistDetail as default Object text, because that class defines no toString.
     */
    @Override
    public String toString() {
        return "DynamicWorkOrderNoteConsumerCheck{" +
                "customerName='" + customerName + '\'' +
                ", areaName='" + areaName + '\'' +
                ", unitSerialNumber='" + unitSerialNumber + '\'' +
                ", unitModel='" + unitModel + '\'' +
                ", department='" + department + '\'' +
                ", techSignature='" + techSignature + '\'' +
                ", reviewerSignature='" + reviewerSignature + '\'' +
                ", defaultCodeDescription='" + defaultCodeDescription + '\'' +
                ", productType='" + productType + '\'' +
                ", checklistDetails=" + checklistDetails +
                ", status='" + status + '\'' +
                ", success='" + success + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
