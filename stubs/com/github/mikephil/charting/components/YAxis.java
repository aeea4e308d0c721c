package com.github.mikephil.charting.components;

/** Small working replacement for MPAndroidChart's YAxis (the library can't be had here). */
public class YAxis extends AxisBase {
    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    /** The axis minimum when set, else 0. */
    public float getAxisMinimum() {
        return axisMinimum == null ? 0f : axisMinimum;
    }
}
