// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: what renderers read from any chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

public interface ChartInterface {
    ChartData<?> getData();
    int getMaxVisibleCount();
}
