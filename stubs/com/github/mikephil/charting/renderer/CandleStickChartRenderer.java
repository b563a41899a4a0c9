// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: candles as a wick line and a body rectangle.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CandleStickChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected CandleDataProvider mChart;

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getCandleData() == null) return;
        for (ICandleDataSet set : mChart.getCandleData().getDataSets()) {
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            for (int i = mXBounds.min; i <= mXBounds.max; i++) {
                CandleEntry e = set.getEntryForIndex(i);
                float[] wick = {e.getX(), e.getHigh(), e.getX(), e.getLow()};
                // The body is a fixed 0.7 x-units wide; the library narrows it by the set's bar
                // space.
                float[] body = {e.getX() - 0.35f, e.getOpen(), e.getX() + 0.35f, e.getClose()};
                trans.pointValuesToPixel(wick);
                trans.pointValuesToPixel(body);
                int color;
                Paint.Style style;
                if (e.getClose() > e.getOpen()) {
                    color = set.getIncreasingColor();
                    style = set.getIncreasingPaintStyle();
                } else if (e.getClose() < e.getOpen()) {
                    color = set.getDecreasingColor();
                    style = set.getDecreasingPaintStyle();
                } else {
                    color = set.getNeutralColor();
                    style = Paint.Style.STROKE;
                }
                mRenderPaint.setStyle(Paint.Style.STROKE);
                // A wick not matching the candle takes the set's first color at the paint's
                // current width; the library uses its own shadow color and width settings.
                mRenderPaint.setColor(set.getShadowColorSameAsCandle() ? color : set.getColor());
                c.drawLine(wick[0], wick[1], wick[2], wick[3], mRenderPaint);
                mRenderPaint.setColor(color);
                mRenderPaint.setStyle(style);
                c.drawRect(body[0], Math.min(body[1], body[3]), body[2], Math.max(body[1], body[3]), mRenderPaint);
            }
        }
    }

    /** The high of each visible candle above it. */
    @Override
    public void drawValues(Canvas c) {
        if (mChart.getCandleData() == null || !isDrawingValuesAllowed(mChart)) return;
        for (ICandleDataSet set : mChart.getCandleData().getDataSets()) {
            if (!set.isDrawValuesEnabled() || set.getEntryCount() < 1) continue;
            applyValueTextStyle(set);
            mXBounds.set(mChart, set);
            float[] positions = mChart.getTransformer(set.getAxisDependency())
                    .generateTransformedValuesCandle(set, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            for (int j = 0; j < positions.length; j += 2) {
                CandleEntry e = set.getEntryForIndex(j / 2 + mXBounds.min);
                drawValue(c, set.getValueFormatter().getFormattedValue(e.getHigh()), positions[j], positions[j + 1] - 5f, set.getValueTextColor(j / 2));
            }
        }
    }
}
