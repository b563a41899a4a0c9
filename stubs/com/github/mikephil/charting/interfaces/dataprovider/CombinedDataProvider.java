// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: a chart with candle, bar and line data.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface CombinedDataProvider extends CandleDataProvider, LineDataProvider, BarDataProvider {
}
