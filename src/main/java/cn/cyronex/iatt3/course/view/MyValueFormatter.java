package cn.cyronex.iatt3.course.view;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Bar value text: whole numbers (counts) without decimals, others with up to two, e.g. 3 and 1.25.
 */
public class MyValueFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.##");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
