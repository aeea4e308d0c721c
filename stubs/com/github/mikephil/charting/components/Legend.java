package com.github.mikephil.charting.components;

/** Small working replacement for MPAndroidChart's Legend (the library can't be had here). */
public class Legend extends ComponentBase {
}
