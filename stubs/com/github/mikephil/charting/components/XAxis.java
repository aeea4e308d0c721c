package com.github.mikephil.charting.components;

/**
 * Small working replacement for MPAndroidChart's XAxis (the library can't be had here): its labels
 * always stand under the bars.
 */
public class XAxis extends AxisBase {
    public void setPosition(XAxisPosition position) {
    }

    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
