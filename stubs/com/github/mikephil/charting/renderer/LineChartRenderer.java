// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: lines as polylines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getLineData() == null) return;
        mRenderPaint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            mXBounds.set(mChart, set);
            int count = mXBounds.max - mXBounds.min + 1;
            if (count < 2) continue;
            float[] points = new float[count * 2];
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(mXBounds.min + i);
                points[i * 2] = e.getX();
                points[i * 2 + 1] = e.getY();
            }
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(points);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            // Only straight segments are drawn; MPAndroidChart also follows cubic and stepped
            // modes and draws fills and circles.
            for (int i = 0; i + 3 < points.length; i += 2) {
                c.drawLine(points[i], points[i + 1], points[i + 2], points[i + 3], mRenderPaint);
            }
        }
    }

    /**
     * No value texts are drawn here, unlike MPAndroidChart, which draws each set's values when
     * value drawing is enabled.
     */
    @Override
    public void drawValues(Canvas c) {
    }
}
