// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain chart renderer: a chart with an x axis and two y axes, zoomed and
// moved along x through the viewport's touch matrix.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T>
        implements BarLineScatterCandleBubbleDataProvider {
    protected final YAxis mAxisLeft = new YAxis(AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    protected YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    protected boolean mAutoScaleMinMaxEnabled = false;
    protected float mMinOffset = 15f;
    protected boolean mHighlightPerDragEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mScaleYEnabled = true;
    private final Paint mLabelMeasurePaint = new Paint();

    public BarLineChartBase(Context context) {
        super(context);
        mChartTouchListener = new BarLineChartTouchListener(this);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChartTouchListener = new BarLineChartTouchListener(this);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mChartTouchListener = new BarLineChartTouchListener(this);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxisRenderer getRendererRightYAxis() {
        return mAxisRendererRight;
    }

    public void setRendererRightYAxis(YAxisRenderer renderer) {
        mAxisRendererRight = renderer;
    }

    @Override
    public Transformer getTransformer(AxisDependency axis) {
        return axis == AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /** Takes the axes' ranges from the data (where not set) and lays the content out again. */
    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(AxisDependency.LEFT), mData.getYMax(AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(AxisDependency.RIGHT), mData.getYMax(AxisDependency.RIGHT));
        calculateOffsets();
    }

    /**
     * The library's calculateOffsets also reserves room for the legend and the x-axis labels. Here
     * only the fixed offsets and the y-axis label widths are counted, so x labels get no space.
     */
    @Override
    protected void calculateOffsets() {
        float left = mExtraLeftOffset + mMinOffset + axisWidth(mAxisLeft);
        float right = mExtraRightOffset + mMinOffset + axisWidth(mAxisRight);
        mViewPortHandler.restrainViewPort(left, mExtraTopOffset + mMinOffset, right, mExtraBottomOffset + mMinOffset);
        mLeftAxisTransformer.prepareMatrix(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange);
        mRightAxisTransformer.prepareMatrix(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisMinimum, mAxisRight.mAxisRange);
    }

    /**
     * The library measures the longest formatted label plus its x offsets. This stub measures only
     * the axis maximum rounded to a whole number, plus 4 px, so wider or decimal labels can be
     * clipped.
     */
    private float axisWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) return 0f;
        mLabelMeasurePaint.setTextSize(axis.getTextSizePx());
        float width = mLabelMeasurePaint.measureText(String.valueOf(Math.round(axis.mAxisMaximum))) + 4f;
        width = Math.max(width, Utils.convertDpToPixel(axis.getMinWidth()));
        return Math.min(width, Utils.convertDpToPixel(axis.getMaxWidth()));
    }

    /**
     * The library's onDraw also draws grid lines, axis lines, x-axis labels, highlights, the
     * legend and the description. This stub draws only limit lines, data, values and y-axis
     * labels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        mAxisRendererLeft.renderLimitLines(canvas);
        mAxisRendererRight.renderLimitLines(canvas);
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            mRenderer.drawValues(canvas);
        }
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
    }

    /** Scales by the factors about the pixel (x, y). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        Matrix save = new Matrix(mViewPortHandler.getMatrixTouch());
        save.postScale(scaleX, scaleY, x - mViewPortHandler.contentLeft(), y - mViewPortHandler.contentTop());
        mViewPortHandler.refresh(save, this, true);
    }

    /** No zooming in past this many x units in view. */
    public void setVisibleXRangeMinimum(float minXRange) {
        // A minimum of 0 or below, or an x axis with no range, is ignored here. The library
        // divides regardless.
        if (minXRange > 0f && mXAxis.mAxisRange > 0f) mViewPortHandler.setMaximumScaleX(mXAxis.mAxisRange / minXRange);
    }

    /** Moves the view so that its left edge shows xValue, as far as the data goes. */
    public void moveViewToX(float xValue) {
        // The library queues this move as a viewport job until the chart has a size. This stub
        // applies it at once, even before the first layout.
        float[] pts = {xValue, 0f};
        getTransformer(AxisDependency.LEFT).pointValuesToPixel(pts);
        Matrix save = new Matrix(mViewPortHandler.getMatrixTouch());
        save.postTranslate(mViewPortHandler.contentLeft() - pts[0], 0f);
        mViewPortHandler.refresh(save, this, true);
    }

    public float getLowestVisibleX() {
        MPPointD p = getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), AxisDependency.LEFT);
        return (float) Math.max(mXAxis.mAxisMinimum, p.x);
    }

    public float getHighestVisibleX() {
        MPPointD p = getValuesByTouchPoint(mViewPortHandler.contentLeft() + mViewPortHandler.contentWidth(), mViewPortHandler.contentBottom(), AxisDependency.LEFT);
        return (float) Math.min(mXAxis.mAxisMaximum, p.x);
    }

    public float getVisibleXRange() {
        return Math.abs(getHighestVisibleX() - getLowestVisibleX());
    }

    public MPPointD getPixelForValues(float x, float y, AxisDependency axis) {
        return getTransformer(axis).getPixelForValues(x, y);
    }

    public MPPointD getValuesByTouchPoint(float x, float y, AxisDependency axis) {
        return getTransformer(axis).getValuesByTouchPoint(x, y);
    }

    /** The entry nearest in x to the touched point, from the first data set that has entries. */
    public Entry getEntryByTouchPoint(float x, float y) {
        // The library finds the data set through its highlighter, using both x and y. Here y plays
        // no part.
        if (mData == null) return null;
        float xValue = (float) getValuesByTouchPoint(x, y, AxisDependency.LEFT).x;
        for (IDataSet<?> set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) return set.getEntryForXValue(xValue, Float.NaN, DataSet.Rounding.CLOSEST);
        }
        return null;
    }

    /**
     * This only stores the flag. Nothing here rescales y to the visible range as the library does.
     */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public float getMinOffset() {
        return mMinOffset;
    }

    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }
}
