package com.github.mikephil.charting.data;

import java.util.List;

/** Small working replacement for MPAndroidChart's BarDataSet (the library can't be had here). */
public class BarDataSet {
    private final List<BarEntry> entries;
    private int color = 0xFF8CEAFF;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
