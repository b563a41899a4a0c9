// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: a labelled list of entries (sorted by x) with its
// ranges and its drawing settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * getEntryIndex below finds the nearest x by a linear scan, so entries need not be sorted, ties
 * keep the first and closestToY is ignored; the library bisects the sorted entries and uses
 * closestToY to choose among entries of equal x.
 */
public class DataSet<T extends Entry> implements IDataSet<T> {
    public enum Rounding { UP, DOWN, CLOSEST }

    protected final List<T> mEntries;
    private final String mLabel;
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private List<Integer> mColors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private List<Integer> mValueColors = new ArrayList<>(Collections.singletonList(Color.BLACK));
    private float mValueTextSize = Utils.convertDpToPixel(17f);
    private boolean mDrawValues = true;
    private boolean mDrawIcons = true;
    private boolean mHighlightEnabled = true;
    private final MPPointF mIconsOffset = new MPPointF();
    private final ValueFormatter mValueFormatter = new ValueFormatter();

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<>() : entries;
        mLabel = label;
        calcMinMax();
    }

    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T e : mEntries) {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            calcMinMaxY(e);
        }
    }

    protected void calcMinMaxY(T e) {
        mYMin = Math.min(mYMin, e.getY());
        mYMax = Math.max(mYMax, e.getY());
    }

    @Override public String getLabel() { return mLabel; }
    @Override public int getEntryCount() { return mEntries.size(); }
    @Override public T getEntryForIndex(int index) { return mEntries.get(index); }
    @Override public float getYMax() { return mYMax; }
    @Override public float getYMin() { return mYMin; }
    @Override public float getXMax() { return mXMax; }
    @Override public float getXMin() { return mXMin; }

    @Override
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        if (mEntries.isEmpty()) return -1;
        int closest = 0;
        for (int i = 1; i < mEntries.size(); i++) {
            if (Math.abs(mEntries.get(i).getX() - xValue) < Math.abs(mEntries.get(closest).getX() - xValue)) closest = i;
        }
        float x = mEntries.get(closest).getX();
        if (rounding == Rounding.UP && x < xValue && closest < mEntries.size() - 1) closest++;
        else if (rounding == Rounding.DOWN && x > xValue && closest > 0) closest--;
        return closest;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        int index = getEntryIndex(xValue, closestToY, rounding);
        return index < 0 ? null : mEntries.get(index);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        return getEntryForXValue(xValue, closestToY, Rounding.CLOSEST);
    }

    @Override public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }

    public List<Integer> getColors() { return mColors; }
    public void setColors(List<Integer> colors) { mColors = new ArrayList<>(colors); }
    @Override public int getColor() { return mColors.get(0); }
    @Override public int getColor(int index) { return mColors.get(index % mColors.size()); }
    public void setColor(int color) { mColors = new ArrayList<>(Collections.singletonList(color)); }

    public void setValueTextColors(List<Integer> colors) { mValueColors = new ArrayList<>(colors); }
    @Override public int getValueTextColor(int index) { return mValueColors.get(index % mValueColors.size()); }

    /** Set in dp, read in pixels. */
    @Override public float getValueTextSize() { return mValueTextSize; }
    public void setValueTextSize(float size) { mValueTextSize = Utils.convertDpToPixel(size); }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setDrawIcons(boolean enabled) { mDrawIcons = enabled; }
    @Override public boolean isDrawIconsEnabled() { return mDrawIcons; }
    @Override public boolean isHighlightEnabled() { return mHighlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    @Override public MPPointF getIconsOffset() { return mIconsOffset; }
    /**
     * Always the same formatter, which prints String.valueOf(value); the library falls back to a
     * default decimal formatter when none is set.
     */
    @Override public ValueFormatter getValueFormatter() { return mValueFormatter; }
}
