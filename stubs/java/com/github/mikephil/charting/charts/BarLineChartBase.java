// Stands in for MPAndroidChart's BarLineChartBase.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A chart on x and y axes. The whole x range is shown at once; the y range comes from the left
 * axis (or the data). Zoom, scale and the visible range are held only.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mPinchZoom;
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float[] mViewPortOffsets;
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        mVisibleXRangeMaximum = range;
    }

    /** Fixed offsets of the chart area from the view's sides, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    /** Room left and right of the data on the x axis, in x units. */
    protected float getXPadding() {
        return 0f;
    }

    @Override
    protected void calculateOffsets() {
        Float xMin = mXAxis.getAxisMinimum(), xMax = mXAxis.getAxisMaximum();
        Float yMin = mAxisLeft.getAxisMinimum(), yMax = mAxisLeft.getAxisMaximum();
        mXMin = xMin != null ? xMin : mData.getXMin() - getXPadding();
        mXMax = xMax != null ? xMax : mData.getXMax() + getXPadding();
        mYMin = yMin != null ? yMin : Math.min(0f, mData.getYMin());
        mYMax = yMax != null ? yMax : mData.getYMax() + (mData.getYMax() - mYMin) * 0.1f;
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
        if (mViewPortOffsets != null) {
            mViewPortHandler.setContentRect(mViewPortOffsets[0], mViewPortOffsets[1],
                    getWidth() - mViewPortOffsets[2], getHeight() - mViewPortOffsets[3]);
            return;
        }
        float gap = 10 * mDensity;
        calculateOffsets(yLabelRoom(mAxisLeft, gap), gap, yLabelRoom(mAxisRight, gap),
                mXAxis.isEnabled() ? mXAxis.getTextSize() * mDensity + gap : gap);
    }

    private float yLabelRoom(YAxis axis, float gap) {
        if (!axis.isEnabled()) {
            return gap;
        }
        mTextPaint.setTextSize(axis.getTextSize() * mDensity);
        return mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(mYMax, axis))
                + axis.getXOffset() * mDensity + gap;
    }

    protected float px(float x) {
        RectF r = mViewPortHandler.getContentRect();
        return r.left + (x - mXMin) / (mXMax - mXMin) * r.width();
    }

    protected float py(float y) {
        RectF r = mViewPortHandler.getContentRect();
        return r.bottom - (y - mYMin) / (mYMax - mYMin) * r.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF r = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(r, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);
        drawData(canvas);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(r, mPaint);
        }
    }

    /** Draws the data sets and their values. */
    protected abstract void drawData(Canvas canvas);

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        prepareAxisPaint(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float offset = axis.getXOffset() * mDensity;
        float textX = left ? r.left - offset : r.right + offset;
        for (float v : labelValues(axis, mYMin, mYMax)) {
            float y = py(v);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(r.left, y, r.right, y, mPaint);
            }
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), textX,
                    y + mTextPaint.getTextSize() / 3, mTextPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            float x = left ? r.left : r.right;
            mPaint.setStrokeWidth(axis.getAxisLineWidth() * mDensity);
            canvas.drawLine(x, r.top, x, r.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        prepareAxisPaint(mXAxis, Paint.Align.CENTER);
        // The x labels always go below the chart area in this stub, while MPAndroidChart's XAxis
        // is drawn at the top unless its position is changed.
        float textY = r.bottom + mTextPaint.getTextSize() + 2 * mDensity;
        for (float v : labelValues(mXAxis, mXMin, mXMax)) {
            float x = px(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, r.top, x, r.bottom, mPaint);
            }
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), x, textY, mTextPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setStrokeWidth(mXAxis.getAxisLineWidth() * mDensity);
            canvas.drawLine(r.left, r.bottom, r.right, r.bottom, mPaint);
        }
    }

    private void prepareAxisPaint(AxisBase axis, Paint.Align align) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity / 2);
        mPaint.setColor(Color.GRAY);
        // Axis label text is always dark grey here, whatever the axis is given; in MPAndroidChart
        // it takes the axis's text colour, which is black by default.
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(axis.getTextSize() * mDensity);
        mTextPaint.setTextAlign(align);
    }

    /** The values to label between min and max; see AxisBase.setLabelCount. */
    private static float[] labelValues(AxisBase axis, float min, float max) {
        if (axis.isForceLabelsEnabled()) {
            int count = Math.max(axis.getLabelCount(), 2);
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = min + (max - min) * i / (count - 1);
            }
            return values;
        }
        float step = Math.max(roundStep((max - min) / Math.max(axis.getLabelCount(), 1)), axis.getGranularity());
        float first = (float) Math.ceil(min / step) * step;
        int count = Math.max((int) Math.floor((max - first) / step + 1e-4) + 1, 0);
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    /** raw rounded up to 1, 2 or 5 times a power of ten. */
    private static float roundStep(float raw) {
        if (raw <= 0) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (float) ((n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1) * magnitude);
    }

    /** Draws a data set's value text centred at x, with its baseline at y. */
    protected void drawValue(Canvas canvas, IDataSet<?> set, int dataSetIndex, Entry e, float x, float y) {
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler),
                x, y, mTextPaint);
    }
}
