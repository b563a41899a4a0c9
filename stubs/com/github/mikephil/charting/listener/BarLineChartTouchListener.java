// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: one finger drags the chart along x, two fingers
// zoom it along x; taps, long presses and flings are reported. There is no fling deceleration.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class BarLineChartTouchListener extends ChartTouchListener {
    private final BarLineChartBase<?> mChart;
    private final GestureDetector mGestureDetector;
    private float mLastX;
    private float mLastY;
    private float mLastSpacing;
    private boolean mZooming;

    public BarLineChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartGesture.LONG_PRESS;
                if (listener() != null) listener().onChartLongPressed(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartGesture.SINGLE_TAP;
                if (listener() != null) listener().onChartSingleTapped(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartGesture.DOUBLE_TAP;
                if (listener() != null) listener().onChartDoubleTapped(e);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartGesture.FLING;
                if (listener() != null) listener().onChartFling(e1, e2, velocityX, velocityY);
                return true;
            }
        });
    }

    private OnChartGestureListener listener() {
        return mChart.getOnChartGestureListener();
    }

    /** Nothing moves on after a gesture here, so there is nothing to stop. */
    public void stopDeceleration() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mZooming = false;
                if (listener() != null) listener().onChartGestureStart(event, mLastGesture);
                mLastGesture = ChartGesture.NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    // Spacing is the x distance between the two fingers, where the library
                    // measures the straight-line distance.
                    mLastSpacing = Math.abs(event.getX(0) - event.getX(1));
                    mZooming = mLastSpacing > 10f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Whether the chart allows dragging or scaling is not checked here, unlike the
                // library.
                Matrix save = new Matrix(mChart.getViewPortHandler().getMatrixTouch());
                if (mZooming && event.getPointerCount() >= 2) {
                    float spacing = Math.abs(event.getX(0) - event.getX(1));
                    float scaleX = mLastSpacing > 0f ? spacing / mLastSpacing : 1f;
                    float midX = (event.getX(0) + event.getX(1)) / 2f - mChart.getViewPortHandler().contentLeft();
                    save.postScale(scaleX, 1f, midX, 0f);
                    mChart.getViewPortHandler().refresh(save, mChart, true);
                    mLastSpacing = spacing;
                    mLastGesture = ChartGesture.PINCH_ZOOM;
                    if (listener() != null) listener().onChartScale(event, scaleX, 1f);
                } else if (!mZooming) {
                    float dX = event.getX() - mLastX;
                    float dY = event.getY() - mLastY;
                    mLastX = event.getX();
                    mLastY = event.getY();
                    save.postTranslate(dX, 0f);
                    mChart.getViewPortHandler().refresh(save, mChart, true);
                    mLastGesture = ChartGesture.DRAG;
                    if (listener() != null) listener().onChartTranslate(event, dX, dY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mZooming = false;
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(rest);
                mLastY = event.getY(rest);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mZooming = false;
                if (listener() != null) listener().onChartGestureEnd(event, mLastGesture);
                break;
            default:
                break;
        }
        return true;
    }
}
