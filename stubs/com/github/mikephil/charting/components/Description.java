package com.github.mikephil.charting.components;

/** Small working replacement for MPAndroidChart's Description (the library can't be had here). */
public class Description extends ComponentBase {
}
