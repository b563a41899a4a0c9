// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry>, IBarLineScatterCandleBubbleDataSet {
    float getLineWidth();
    int getFillColor();
    boolean isDrawFilledEnabled();
    Drawable getFillDrawable();
}
