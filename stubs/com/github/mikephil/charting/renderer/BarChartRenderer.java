// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: bars as rectangles from zero.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getBarData() == null) return;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mChart.getBarData().getDataSets()) {
            mXBounds.set(mChart, set);
            for (int i = mXBounds.min; i <= mXBounds.max; i++) {
                BarEntry e = set.getEntryForIndex(i);
                // Bars are a fixed 0.8 x-units wide; the library takes the width from the bar
                // data.
                float[] rect = {e.getX() - 0.4f, 0f, e.getX() + 0.4f, e.getY()};
                mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(rect);
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(rect[0], Math.min(rect[1], rect[3]), rect[2], Math.max(rect[1], rect[3]), mRenderPaint);
            }
        }
    }

    /**
     * Draws nothing; the library draws each bar's value.
     */
    @Override
    public void drawValues(Canvas c) {
    }
}
