/*
 * Holds one spare-part record that Gson maps to and from JSON, with each field bound to a
 * snake_case key by @SerializedName. Every value, including cost, quantity and the selected flag,
 * is kept as a String, so callers parse numbers themselves. The class has an implicit no-argument
 * constructor, so Gson runs the field initializers, and a key missing from the JSON leaves the
 * empty-string or "false" default in place. The getters and setters only read and write the
 * fields, with no checks.
 */
package com.ellalia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddedSapreParts {

    @SerializedName("spare_id")
    private String spare_id = "";

    @SerializedName("inventory_id")
    private String inventory_id = "";

    @SerializedName("item_description")
    private String item_description = "";

    /**
     * Unlike the identifiers above, spare_type, spare_cost and spare_quantity have no initializer,
     * so they stay null when their keys are absent; a quantity of 3 arrives as the string "3".
     */
    @SerializedName("spare_type")
    private String spare_type;

    @SerializedName("spare_cost")
    private String spare_cost;

    @SerializedName("spare_quantity")
    private String spare_quantity;

    /**
     * Selection is a string flag that defaults to "false", so comparisons must be on text such as
     * "true", not on a boolean.
     */
    @SerializedName("selected")
    private String selected = "false";

    /**
     * The Java name defectivePart reads and writes the JSON key defective_part; the same renaming
     * applies to madein and spareUid below.
     */
    @SerializedName("defective_part")
    private String defectivePart = "";

    @SerializedName("made_in")
    private String madein = "";

    @SerializedName("status")
    private String status = "";

    @SerializedName("success")
    private String success = "";

    @Expose
    @SerializedName("spare_uid")
    private String spareUid = "";

    @Expose
    @SerializedName("part_number")
    private String part_number = "";

    public String getSpare_id() {
        return spare_id;
    }

    public void setSpare_id(String spare_id) {
        this.spare_id = spare_id;
    }

    public String getInventory_id() {
        return inventory_id;
    }

    public void setInventory_id(String inventory_id) {
        this.inventory_id = inventory_id;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getSpare_type() {
        return spare_type;
    }

    public void setSpare_type(String spare_type) {
        this.spare_type = spare_type;
    }

    public String getSpare_cost() {
        return spare_cost;
    }

    public void setSpare_cost(String spare_cost) {
        this.spare_cost = spare_cost;
    }

    public String getSpare_quantity() {
        return spare_quantity;
    }

    public void setSpare_quantity(String spare_quantity) {
        this.spare_quantity = spare_quantity;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getDefectivePart() {
        return defectivePart;
    }

    public void setDefectivePart(String defectivePart) {
        this.defectivePart = defectivePart;
    }

    public String getMadein() {
        return madein;
    }

    public void setMadein(String madein) {
        this.madein = madein;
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

    public String getSpareUid() {
        return spareUid;
    }

    public void setSpareUid(String spareUid) {
        this.spareUid = spareUid;
    }

    public String getPart_number() {
        return part_number;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    /**
     * Renders every field in declaration order and quotes each value; a null field appears as
     * 'null', so an unset spare_cost prints spare_cost='null'.
     */
    @Override
    public String toString() {
        return "AddedSapreParts{" +
                "spare_id='" + spare_id + '\'' +
                ", inventory_id='" + inventory_id + '\'' +
                ", item_description='" + item_description + '\'' +
                ", spare_type='" + spare_type + '\'' +
                ", spare_cost='" + spare_cost + '\'' +
                ", spare_quantity='" + spare_quantity + '\'' +
                ", selected='" + selected + '\'' +
                ", defectivePart='" + defectivePart + '\'' +
                ", madein='" + madein + '\'' +
                ", status='" + status + '\'' +
                ", success='" + success + '\'' +
                ", spareUid='" + spareUid + '\'' +
                ", part_number='" + part_number + '\'' +
                '}';
    }
}
