// Stands in for MPAndroidChart's ILineDataSet.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A line's data set; widths and radii are in dp. */
public interface ILineDataSet extends IDataSet<Entry> {

    int getCircleColor();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawFilledEnabled();

    boolean isDrawCircleHoleEnabled();
}
