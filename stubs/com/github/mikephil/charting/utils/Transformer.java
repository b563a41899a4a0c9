// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: maps values to pixels: value range to content
// size, then the touch matrix, then the content offset.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

public class Transformer {
    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final Matrix mMatrixOffset = new Matrix();
    protected final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrix(float xMin, float deltaX, float yMin, float deltaY) {
        float width = mViewPortHandler.contentWidth();
        float height = mViewPortHandler.contentHeight();
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xMin, -yMin);
        mMatrixValueToPx.postScale(width / (deltaX > 0 ? deltaX : 1f), -height / (deltaY > 0 ? deltaY : 1f));
        mMatrixValueToPx.postTranslate(0f, height);
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
    }

    public Matrix getValueToPixelMatrix() {
        // Each call builds a new matrix here, whereas MPAndroidChart fills and returns one reused
        // buffer, so a caller may keep or change this result.
        Matrix matrix = new Matrix(mMatrixValueToPx);
        matrix.postConcat(mViewPortHandler.getMatrixTouch());
        matrix.postConcat(mMatrixOffset);
        return matrix;
    }

    public void pointValuesToPixel(float[] pts) {
        getValueToPixelMatrix().mapPoints(pts);
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return new MPPointD(pts[0], pts[1]);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        float[] pts = {x, y};
        Matrix inverse = new Matrix();
        getValueToPixelMatrix().invert(inverse);
        inverse.mapPoints(pts);
        return new MPPointD(pts[0], pts[1]);
    }

    /** Pixel pairs (x, high) for the entries from..to. */
    public float[] generateTransformedValuesCandle(ICandleDataSet data, float phaseX, float phaseY, int from, int to) {
        int count = Math.max(0, ((int) ((to - from) * phaseX) + 1) * 2);
        float[] values = new float[count];
        for (int j = 0; j < count; j += 2) {
            CandleEntry e = data.getEntryForIndex(j / 2 + from);
            if (e != null) {
                values[j] = e.getX();
                values[j + 1] = e.getHigh() * phaseY;
            }
        }
        pointValuesToPixel(values);
        return values;
    }
}
