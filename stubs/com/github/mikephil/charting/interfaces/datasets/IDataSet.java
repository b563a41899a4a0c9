// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: what a data set offers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Declares only these getters; the library's IDataSet also has setters and methods to add and
 * remove entries.
 */
public interface IDataSet<T extends Entry> {
    String getLabel();
    int getEntryCount();
    T getEntryForIndex(int index);
    T getEntryForXValue(float xValue, float closestToY);
    T getEntryForXValue(float xValue, float closestToY, DataSet.Rounding rounding);
    int getEntryIndex(float xValue, float closestToY, DataSet.Rounding rounding);
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    YAxis.AxisDependency getAxisDependency();
    int getColor();
    int getColor(int index);
    int getValueTextColor(int index);
    float getValueTextSize();
    boolean isDrawValuesEnabled();
    boolean isDrawIconsEnabled();
    boolean isHighlightEnabled();
    MPPointF getIconsOffset();
    ValueFormatter getValueFormatter();
}
