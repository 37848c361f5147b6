/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves:
 * the bars of one series, with their label and colours.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {

    final List<BarEntry> entries;
    final String label;
    int[] colors = {0xFF3F51B5};

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
