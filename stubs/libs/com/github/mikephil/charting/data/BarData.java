/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves:
 * the x labels and the bars of a bar chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {

    private final List<String> xVals;
    private final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<BarEntry> getEntries() {
        return dataSet.entries;
    }

    public String getLabel() {
        return dataSet.label;
    }

    public int getColor(int index) {
        return dataSet.colors[index % dataSet.colors.length];
    }
}
