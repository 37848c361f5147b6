/*
 * Gson mapping for a technician service report response: the JSON array under "Technicians For
 * Service Report" becomes a list of TechniciansForServiceReport entries.
 */
package com.ellalia.model.TechServiceReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TechServiceReport {

    /**
     * Stays null until set or filled by Gson, so a response without this key leaves it null and
     * callers must check before iterating.
     */
    @SerializedName("Technicians For Service Report")
    @Expose
    private List<TechniciansForServiceReport> techniciansForServiceReport = null;

    public List<TechniciansForServiceReport> getTechniciansForServiceReport() {
        return techniciansForServiceReport;
    }

    public void setTechniciansForServiceReport(List<TechniciansForServiceReport> techniciansForServiceReport) {
        this.techniciansForServiceReport = techniciansForServiceReport;
    }

}
