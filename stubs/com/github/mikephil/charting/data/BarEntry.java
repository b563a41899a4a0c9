// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: a bar entry.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
