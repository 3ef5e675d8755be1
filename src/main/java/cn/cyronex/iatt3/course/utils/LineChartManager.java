/*
 * Wraps one LineChart: the constructor styles its axes once, showLineChart replaces the chart's
 * data with one line per row of yValues over the shared x list, and setYAxis and setDescription
 * adjust the chart afterwards. Each call ends with invalidate, so the change shows on the next
 * redraw.
 */
package cn.cyronex.iatt3.course.utils;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a LineChart with several series over the same x values.
 */
public class LineChartManager {
    private final LineChart lineChart;

    /**
     * Only the left axis stays visible, and that is the one setYAxis configures. Granularity 1
     * keeps x labels at whole steps, so integer x values are not labelled twice when the chart is
     * zoomed.
     */
    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
        lineChart.getAxisRight().setEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
    }

    /**
     * Series i has the points (xValues[j], yValues[i][j]), label labels[i] (none when labels is
     * null) and colour colors[i].
     */
    public void showLineChart(List<Integer> xValues, List<List<Integer>> yValues, List<String> labels,
                              List<Integer> colors, Context context) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            List<Entry> entries = new ArrayList<>();
            // The loop stops at the shorter list; for example, 5 x values and a row of 3 y values
            // give 3 points, and the extra x values are ignored.
            for (int j = 0; j < xValues.size() && j < yValues.get(i).size(); j++) {
                entries.add(new Entry(xValues.get(j), yValues.get(i).get(j)));
            }
            // labels, when given, and colors need an entry for every series, or get(i) throws.
            LineDataSet set = new LineDataSet(entries, labels == null ? "" : labels.get(i));
            set.setColor(colors.get(i));
            set.setCircleColor(colors.get(i));
            set.setLineWidth(1.5f);
            set.setCircleRadius(3f);
            set.setDrawValues(false);
            dataSets.add(set);
        }
        // The new LineData replaces any series shown before.
        lineChart.setData(new LineData(dataSets));
        lineChart.invalidate();
    }

    /** Fixes the left axis to min..max with about labelCount labels. */
    public void setYAxis(float max, float min, int labelCount) {
        YAxis axis = lineChart.getAxisLeft();
        axis.setAxisMaximum(max);
        axis.setAxisMinimum(min);
        // Passing false leaves the count unforced, so the chart may choose a nearby number of
        // evenly spaced labels.
        axis.setLabelCount(labelCount, false);
        lineChart.invalidate();
    }

    public void setDescription(String str) {
        Description description = new Description();
        description.setText(str);
        lineChart.setDescription(description);
        lineChart.invalidate();
    }
}
