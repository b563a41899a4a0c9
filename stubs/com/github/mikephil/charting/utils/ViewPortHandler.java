// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: the chart's content area and its touch matrix
// (x scale and translation of the visible window).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    protected final Matrix mMatrixTouch = new Matrix();
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;
    private float mMaxScaleX = Float.MAX_VALUE;
    private final float[] mValues = new float[9];

    /**
     * Only the sizes are stored here; the content rectangle changes at the next restrainViewPort
     * call, unlike MPAndroidChart, which reapplies the current offsets at once.
     */
    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, mChartWidth - right), Math.max(top, mChartHeight - bottom));
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    /** At least 1, so that an unmeasured chart still maps values. */
    public float contentWidth() {
        return Math.max(1f, mContentRect.width());
    }

    public float contentHeight() {
        return Math.max(1f, mContentRect.height());
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public float getScaleX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public void setMaximumScaleX(float maxScaleX) {
        // Zero caps the scale at 1 here, whereas MPAndroidChart takes zero as no limit.
        mMaxScaleX = Math.max(1f, maxScaleX);
        refresh(new Matrix(mMatrixTouch), null, false);
    }

    /** Takes the new matrix, keeps its scale within [1, max] and the content covering the view. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        newMatrix.getValues(mValues);
        float scaleX = Math.min(mMaxScaleX, Math.max(1f, mValues[Matrix.MSCALE_X]));
        float scaleY = Math.max(1f, mValues[Matrix.MSCALE_Y]);
        float minTransX = -contentWidth() * (scaleX - 1f);
        float minTransY = -contentHeight() * (scaleY - 1f);
        mValues[Matrix.MSCALE_X] = scaleX;
        mValues[Matrix.MSCALE_Y] = scaleY;
        mValues[Matrix.MTRANS_X] = Math.min(0f, Math.max(minTransX, mValues[Matrix.MTRANS_X]));
        mValues[Matrix.MTRANS_Y] = Math.min(0f, Math.max(minTransY, mValues[Matrix.MTRANS_Y]));
        mMatrixTouch.setValues(mValues);
        if (newMatrix != mMatrixTouch) newMatrix.set(mMatrixTouch);
        if (invalidate && chart != null) chart.invalidate();
        return newMatrix;
    }

    public boolean isInBoundsLeft(float x) {
        return mContentRect.left <= x + 1f;
    }

    public boolean isInBoundsRight(float x) {
        return mContentRect.right >= x - 1f;
    }

    public boolean isInBoundsY(float y) {
        return mContentRect.top <= y && y <= mContentRect.bottom;
    }
}
