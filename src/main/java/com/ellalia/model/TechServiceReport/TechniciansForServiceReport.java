/*
 * Gson model of one technician, read from the tech_id and tech_name keys.
 */
package com.ellalia.model.TechServiceReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A technician who can sign a work order's service report.
 */
public class TechniciansForServiceReport {

    @SerializedName("tech_id")
    @Expose
    private String techId;

    @SerializedName("tech_name")
    @Expose
    private String techName;

    public String getTechId() {
        return techId;
    }

    public String getTechName() {
        return techName;
    }

    /**
     * Returns the name, so a list widget that shows items through toString shows the technician;
     * this is null when tech_name was absent.
     */
    @Override
    public String toString() {
        return techName;
    }
}
