package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Small working replacement for MPAndroidChart's IAxisValueFormatter (the library can't be had here). */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
