/*
 * Holds one spare entry inside a notes record, which Gson maps from its JSON keys through the
 * default constructor. The first four fields have no initializer and the last four start as "", so
 * a missing key yields null for the first group and "" for the second.
 */
package com.ellalia.model.notesdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpareDetail {

    /**
     * For example, reading {"itemname":"Filter"} leaves spareid, spareUid and inventoryid null, so
     * calling a method on one of them then throws NullPointerException, while part_number,
     * defective_part, made_in and login come back as "".
     */
    @SerializedName("itemname")
    @Expose
    private String itemname;
    @SerializedName("spareid")
    @Expose
    private String spareid;
    @SerializedName("spare_uid")
    @Expose
    private String spareUid;
    @SerializedName("inventoryid")
    @Expose
    private String inventoryid;


    @SerializedName("part_number")
    @Expose
    private String part_number = "";
    /**
     * defective_part, made_in and login share key names with NotesDatum fields but hold separate
     * values for each spare.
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

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getSpareid() {
        return spareid;
    }

    public void setSpareid(String spareid) {
        this.spareid = spareid;
    }

    public String getSpareUid() {
        return spareUid;
    }

    public void setSpareUid(String spareUid) {
        this.spareUid = spareUid;
    }

    public String getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(String inventoryid) {
        this.inventoryid = inventoryid;
    }


    public String getPart_number() {
        return part_number;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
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
}
