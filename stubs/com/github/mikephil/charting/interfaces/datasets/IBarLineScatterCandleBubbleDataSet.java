// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: a data set of a bar/line/candle chart. Not generic,
// so that callers may cast to it plainly.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarLineScatterCandleBubbleDataSet {
    int getHighLightColor();
}
