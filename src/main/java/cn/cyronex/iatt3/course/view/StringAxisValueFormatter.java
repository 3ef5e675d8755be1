/*
 * Turns a chart axis value into a label by using it as an index into a fixed list of strings.
 */
package cn.cyronex.iatt3.course.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class StringAxisValueFormatter extends ValueFormatter {
    private List<String> mStrs;

    public StringAxisValueFormatter(List<String> strs) {
        mStrs = strs;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The float is truncated to an int, so 2.7 picks index 2; values outside the list's range
        // throw IndexOutOfBoundsException.
        return mStrs.get((int) value);
    }
}
