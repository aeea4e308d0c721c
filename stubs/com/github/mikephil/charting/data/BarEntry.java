package com.github.mikephil.charting.data;

/** Small working replacement for MPAndroidChart's BarEntry (the library can't be had here). */
public class BarEntry {
    private final float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
