// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: a chart with line data.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider extends BarLineScatterCandleBubbleDataProvider {
    LineData getLineData();
}
