// Stands in for MPAndroidChart's ViewPortHandler.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Holds the area of a chart that the data is drawn in, in pixels. */
public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }
}
