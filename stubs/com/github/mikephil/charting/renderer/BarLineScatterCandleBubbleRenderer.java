// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: a renderer that draws only the visible entries.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {
    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    protected boolean shouldDrawValues(IDataSet<?> set) {
        return set.isDrawValuesEnabled() || set.isDrawIconsEnabled();
    }

    /** The indexes of the first and last entry inside the chart's visible x range. */
    public class XBounds {
        public int min;
        public int max;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IBarLineScatterCandleBubbleDataSet dataSet) {
            IDataSet<?> set = (IDataSet<?>) dataSet;
            if (set.getEntryCount() == 0) {
                min = 0;
                // Max -1 makes loops from min to max skip an empty set; the library gives 0 for
                // both and scales the range by the animation phase.
                max = -1;
                return;
            }
            min = Math.max(0, set.getEntryIndex(chart.getLowestVisibleX(), Float.NaN, DataSet.Rounding.DOWN));
            max = Math.max(min, set.getEntryIndex(chart.getHighestVisibleX(), Float.NaN, DataSet.Rounding.UP));
        }
    }
}
