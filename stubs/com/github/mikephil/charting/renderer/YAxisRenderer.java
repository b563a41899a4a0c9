// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: a y axis: its limit lines across the content and
// a few value labels beside it.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends Renderer {
    protected YAxis mYAxis;
    protected Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler);
        mYAxis = yAxis;
        mTrans = trans;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSizePx());
        boolean right = mYAxis.getAxisDependency() == YAxis.AxisDependency.RIGHT;
        mAxisLabelPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float x = right ? mViewPortHandler.contentRight() + 2f : mViewPortHandler.contentLeft() - 2f;
        // There are always five labels, at the range's quarters and rounded, unlike
        // MPAndroidChart, which draws the axis's computed entries through its value formatter.
        for (int i = 0; i <= 4; i++) {
            float value = mYAxis.mAxisMinimum + mYAxis.mAxisRange * i / 4f;
            float[] pts = {0f, value};
            mTrans.pointValuesToPixel(pts);
            c.drawText(String.valueOf(Math.round(value)), x, pts[1], mAxisLabelPaint);
        }
    }

    public void renderLimitLines(Canvas c) {
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
        for (LimitLine line : mYAxis.getLimitLines()) {
            if (!line.isEnabled()) continue;
            float[] pts = {0f, line.getLimit()};
            mTrans.pointValuesToPixel(pts);
            mLimitLinePaint.setColor(line.getLineColor());
            mLimitLinePaint.setStrokeWidth(line.getLineWidth());
            mLimitLinePaint.setPathEffect(line.getDashPathEffect());
            // No limit-line label is drawn here, unlike MPAndroidChart, which also draws each
            // line's label.
            c.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1], mLimitLinePaint);
        }
    }
}
