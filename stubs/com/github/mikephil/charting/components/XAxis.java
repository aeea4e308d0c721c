package com.github.mikephil.charting.components;

/** Small working replacement for MPAndroidChart's XAxis (the library can't be had here). */
public class XAxis extends AxisBase {
    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
