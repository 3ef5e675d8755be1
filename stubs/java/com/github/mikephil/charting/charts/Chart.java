// Stands in for MPAndroidChart's Chart.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A view that holds chart data and settings and draws them. A tap selects the value under it
 * (or nothing) and tells the listener; the marker is drawn at the selected value.
 * Offsets and text sizes are in dp.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private IMarker mMarker;
    private String mNoDataText = "No chart data available.";
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private boolean mHighlightPerTap = true;
    private OnChartValueSelectedListener mListener;
    protected Highlight[] mHighlights;
    /** Animation progress from 0 to 1 along x and y. */
    protected float mPhaseX = 1f, mPhaseY = 1f;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        mHighlights = null;
        notifyDataSetChanged();
    }

    /** Call after the data changed; recomputes its range and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    public void setExtraTopOffset(float offset) {
        mExtraTop = offset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottom = offset;
    }

    /** Held only: the chart does not scroll or rotate by dragging. */
    public void setDragDecelerationFrictionCoef(float coef) {
        // Stores any value as given; MPAndroidChart clamps the coefficient to at least 0 and below
        // 1.
        mDragDecelerationFrictionCoef = coef;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /** Selects the given values, or none for null, without calling the listener. */
    public void highlightValues(Highlight[] highlights) {
        mHighlights = highlights;
        invalidate();
    }

    /** Selects one value (none for null or an unknown value), optionally telling the listener. */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null || mData == null ? null : mData.getEntryForHighlight(h);
        mHighlights = e == null ? null : new Highlight[]{h};
        if (callListener && mListener != null) {
            if (e == null) {
                mListener.onNothingSelected();
            } else {
                mListener.onValueSelected(e, h);
            }
        }
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        animatePhase(durationMillis, easing, true);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animatePhase(durationMillis, easing, false);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateX(durationMillisX, Easing.Linear);
        animateY(durationMillisY, Easing.Linear);
    }

    private void animatePhase(int durationMillis, Easing.EasingFunction easing, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    mPhaseX = (float) animation.getAnimatedValue();
                } else {
                    mPhaseY = (float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event); // keeps the view's own click listener working
        // Any lift of a finger selects, even at the end of a drag, and tapping the already
        // selected value keeps it selected; MPAndroidChart selects on single taps only and clears
        // the selection when the same value is tapped again.
        if (event.getAction() == MotionEvent.ACTION_UP && mHighlightPerTap && mData != null) {
            highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(12 * mDensity);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        calculateOffsets();
        drawChart(canvas);
        if (mDescription.isEnabled() && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(mDescription.getTextSize() * mDensity);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            // Placed a fixed 5 dp from the view's corner, ignoring the description's x offset and
            // the content offsets that MPAndroidChart subtracts.
            canvas.drawText(mDescription.getText(), getWidth() - 5 * mDensity, getHeight() - 5 * mDensity, mTextPaint);
        }
        if (mMarker != null && mHighlights != null) {
            // Markers are drawn even where the point lies outside the content area; MPAndroidChart
            // skips positions that are not within its view port bounds.
            for (Highlight h : mHighlights) {
                Entry e = mData.getEntryForHighlight(h);
                if (e != null) {
                    float[] pos = getMarkerPosition(e, h);
                    mMarker.refreshContent(e, h);
                    mMarker.draw(canvas, pos[0], pos[1]);
                }
            }
        }
    }

    /** Sets the content area: the view less the extra offsets; subclasses add room for labels. */
    protected void calculateOffsets() {
        calculateOffsets(0f, 0f, 0f, 0f);
    }

    protected void calculateOffsets(float left, float top, float right, float bottom) {
        mViewPortHandler.setContentRect(left + mExtraLeft * mDensity, top + mExtraTop * mDensity,
                getWidth() - right - mExtraRight * mDensity, getHeight() - bottom - mExtraBottom * mDensity);
    }

    protected boolean isHighlighted(int dataSetIndex, float x) {
        if (mHighlights != null) {
            for (Highlight h : mHighlights) {
                if (h.getDataSetIndex() == dataSetIndex && h.getX() == x) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws the data; mData is not null. */
    protected abstract void drawChart(Canvas canvas);

    /** The value under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where on screen the marker for a selected value goes. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight h);
}
