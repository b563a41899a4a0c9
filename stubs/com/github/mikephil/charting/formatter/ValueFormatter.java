// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: the value formatter type.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
