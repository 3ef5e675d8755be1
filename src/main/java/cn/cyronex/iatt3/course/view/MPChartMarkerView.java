/*
 * Shows a tapped chart entry's Y value, formatted by MyValueFormatter, in a grey 12sp text view,
 * and places the marker so its bottom centre sits on the touched point. The constructor adds the
 * text view to the inflated layout. refreshContent sets the text before the base class measures
 * and lays out the marker, and getOffset then uses that size.
 */
package cn.cyronex.iatt3.course.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * The tooltip over a tapped bar: shows the bar's value, centred above it. The text view is made
 * here and put into the given layout.
 */
public class MPChartMarkerView extends MarkerView {
    private final TextView content;
    private final MyValueFormatter formatter = new MyValueFormatter();

    public MPChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        content = new TextView(context);
        content.setTextColor(Color.parseColor("#444444"));
        content.setTextSize(12);
        // The text view goes into the layout's first child when that child is a view group; an
        // empty layout, or one whose first child is a plain view, gets the text view added to the
        // marker itself.
        ViewGroup root = getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : this;
        root.addView(content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is set before the base call sizes the marker to it, e.g. 2.5 shows as "2.5" and
        // 3.0 as "3".
        content.setText(formatter.getFormattedValue(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // A 100×40 marker gets the offset (-50, -40): half its width to the left and its full
        // height up.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
