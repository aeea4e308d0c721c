/*
 * setTextSize keeps any size as given, where MPAndroidChart clamps it to 6 to 24.
 */
package com.github.mikephil.charting.components;

/** Small working replacement for MPAndroidChart's ComponentBase (the library can't be had here). */
public abstract class ComponentBase {
    boolean enabled = true;
    int textColor = 0xFF000000;
    float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
