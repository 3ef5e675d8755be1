// Stands in for MPAndroidChart's PieChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Slices in proportion to the values, clockwise from the rotation angle, with an optional hole
 * and centre text. A selected slice is pushed out by the data set's selection shift.
 * Hole radii are percent of the pie's radius.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private Typeface mCenterTextTypeface = Typeface.DEFAULT;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private float mCenterX, mCenterY, mRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the value formatters each slice's percentage instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextTypeface = typeface;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /** Held only: the pie does not turn by dragging. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    private static float total(PieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        return total;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSetByIndex(0);
        RectF r = mViewPortHandler.getContentRect();
        float shift = set.getSelectionShift() * mDensity;
        mCenterX = r.centerX();
        mCenterY = r.centerY();
        mRadius = Math.max(Math.min(r.width(), r.height()) / 2 - shift, 0f);
        float total = total(set);
        int count = set.getEntryCount();
        float[] sweeps = new float[count];
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            sweeps[i] = total == 0 ? 0 : set.getEntryForIndex(i).getValue() / total * 360f * mPhaseY;
            float radius = isHighlighted(0, i) ? mRadius + shift : mRadius;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(mCenterX - radius, mCenterY - radius, mCenterX + radius, mCenterY + radius),
                    angle, sweeps[i], true, mPaint);
            angle += sweeps[i];
        }
        // Gaps are imitated by drawing lines in the hole colour along the slice edges;
        // MPAndroidChart leaves real gaps by shrinking each slice's angle.
        if (set.getSliceSpace() > 0 && count > 1) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getSliceSpace() * mDensity);
            mPaint.setColor(mHoleColor);
            angle = mRotationAngle;
            for (int i = 0; i < count; i++) {
                double a = Math.toRadians(angle);
                canvas.drawLine(mCenterX, mCenterY, mCenterX + (mRadius + shift) * (float) Math.cos(a),
                        mCenterY + (mRadius + shift) * (float) Math.sin(a), mPaint);
                angle += sweeps[i];
            }
            mPaint.setStyle(Paint.Style.FILL);
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadius / 100, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mHoleRadius / 100, mPaint);
        }
        drawSliceTexts(canvas, set, sweeps, total);
        if (mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setColor(mCenterTextColor);
            mTextPaint.setTypeface(mCenterTextTypeface);
            mTextPaint.setTextSize(12 * mDensity);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // Only line breaks are honoured: toString drops any spans, and long lines are not
            // wrapped to the hole, whereas MPAndroidChart lays the centre text out to fit inside
            // the hole with its styling.
            String[] lines = mCenterText.toString().split("\n");
            float lineHeight = mTextPaint.getFontSpacing();
            float y = mCenterY - lineHeight * (lines.length - 1) / 2 + mTextPaint.getTextSize() / 3;
            for (String line : lines) {
                canvas.drawText(line, mCenterX, y, mTextPaint);
                y += lineHeight;
            }
            mTextPaint.setTypeface(Typeface.DEFAULT);
        }
    }

    /** Each slice's value (if values are drawn) and label, in the middle of the slice's ring. */
    private void drawSliceTexts(Canvas canvas, PieDataSet set, float[] sweeps, float total) {
        float ring = mDrawHole ? mRadius * (1 + mHoleRadius / 100) / 2 : mRadius * 0.6f;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float angle = mRotationAngle;
        for (int i = 0; i < sweeps.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(angle + sweeps[i] / 2);
            float x = mCenterX + ring * (float) Math.cos(mid), y = mCenterY + ring * (float) Math.sin(mid);
            angle += sweeps[i];
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues && total != 0 ? e.getValue() / total * 100f : e.getValue();
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
                canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler), x, y, mTextPaint);
                y += mTextPaint.getFontSpacing();
            }
            if (e.getLabel() != null && !e.getLabel().isEmpty()) {
                mTextPaint.setColor(mEntryLabelColor);
                mTextPaint.setTextSize(mEntryLabelTextSize * mDensity);
                canvas.drawText(e.getLabel(), x, y, mTextPaint);
            }
        }
    }

    /** The slice under the touch; none in the hole or outside the pie. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        double distance = Math.hypot(x - mCenterX, y - mCenterY);
        if (distance > mRadius || (mDrawHole && distance < mRadius * mHoleRadius / 100)) {
            return null;
        }
        PieDataSet set = mData.getDataSetByIndex(0);
        float total = total(set);
        double angle = Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX)) - mRotationAngle;
        angle = (angle % 360 + 360) % 360;
        float end = 0f;
        for (int i = 0; i < set.getEntryCount() && total != 0; i++) {
            end += set.getEntryForIndex(i).getValue() / total * 360f;
            if (angle < end) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        PieDataSet set = mData.getDataSetByIndex(0);
        float total = total(set), start = 0f;
        for (int i = 0; i < (int) h.getX(); i++) {
            start += set.getEntryForIndex(i).getValue();
        }
        double mid = Math.toRadians(mRotationAngle + (start + e.getY() / 2) / total * 360f);
        // Always three quarters of the radius out; MPAndroidChart puts the marker midway across
        // the ring between hole and rim, which matches this only at the default 50 percent hole.
        return new float[]{mCenterX + mRadius * 0.75f * (float) Math.cos(mid),
                mCenterY + mRadius * 0.75f * (float) Math.sin(mid)};
    }
}
