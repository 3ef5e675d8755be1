// Stands in for MPAndroidChart's Entry.
package com.github.mikephil.charting.data;

/** One value of a data set at position x. */
public class Entry {
    private final float mX;
    private final float mY;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
