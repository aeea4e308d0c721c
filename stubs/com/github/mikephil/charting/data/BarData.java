package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * Small working replacement for MPAndroidChart's BarData (the library can't be had here). The
 * replacement chart highlights nothing, so that setting is accepted and not kept.
 */
public class BarData {
    private final List<BarDataSet> dataSets;
    private boolean drawValues = true;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** The largest y of all entries, 0 for none. */
    public float getYMax() {
        float max = 0f;
        for (BarDataSet set : dataSets) {
            for (BarEntry entry : set.getEntries()) {
                max = Math.max(max, entry.getY());
            }
        }
        return max;
    }
}
