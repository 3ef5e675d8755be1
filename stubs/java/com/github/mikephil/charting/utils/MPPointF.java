// Stands in for MPAndroidChart's MPPointF.
package com.github.mikephil.charting.utils;

/** A point in pixels, e.g. a marker's offset. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
