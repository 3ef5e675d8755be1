// Stands in for MPAndroidChart's IndexAxisValueFormatter.
package com.github.mikephil.charting.formatter;

import java.util.List;

/** Labels an axis value with the string at that index, or "" outside the list. */
public class IndexAxisValueFormatter extends ValueFormatter {
    private final List<String> mValues;

    public IndexAxisValueFormatter(List<String> values) {
        mValues = values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < mValues.size() ? mValues.get(index) : "";
    }
}
