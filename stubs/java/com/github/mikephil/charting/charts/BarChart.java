// Stands in for MPAndroidChart's BarChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bars from 0 to each value; stacked parts on top of each other. A selected bar is shaded. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Widens the x range so the outer bars are shown whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected float getXPadding() {
        return mFitBars ? mData.getBarWidth() / 2 : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half), right = px(e.getX() + half);
                float[] parts = e.getYVals();
                if (parts == null) {
                    mPaint.setColor(set.getColor(i));
                    canvas.drawRect(left, py(e.getY() * mPhaseY), right, py(0), mPaint);
                } else {
                    float base = 0f;
                    for (int k = 0; k < parts.length; k++) {
                        mPaint.setColor(set.getColor(k));
                        canvas.drawRect(left, py((base + parts[k]) * mPhaseY), right, py(base * mPhaseY), mPaint);
                        base += parts[k];
                    }
                }
                if (isHighlighted(s, e.getX())) {
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, py(e.getY() * mPhaseY), right, py(0), mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, s, e, px(e.getX()), py(e.getY() * mPhaseY) - 4 * mDensity);
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float half = mData.getBarWidth() / 2;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (x >= px(e.getX() - half) && x <= px(e.getX() + half)) {
                    return new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        // A touch outside every bar's width gives no highlight in this stub; MPAndroidChart
        // instead highlights the bar whose x is nearest the touch, within its maximum highlight
        // distance.
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return new float[]{px(e.getX()), py(e.getY() * mPhaseY)};
    }
}
