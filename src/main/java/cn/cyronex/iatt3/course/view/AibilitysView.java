/*
 * Draws a radar chart. setData stores the lists and asks for a redraw; onDraw draws the web of
 * rings and spokes, places each title just outside its spoke, then fills and outlines one polygon
 * per data set. Points come from polygon, value, pointX and pointY. With fewer than three titles,
 * nothing is drawn.
 */
package cn.cyronex.iatt3.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart of abilities: one axis per title, values are percentages 0-100. Each Object[] of
 * dataSets is one polygon (the student, then the class average and maximum where given) whose
 * entry i (a Number, or null for 0) belongs to title i; extra entries are ignored.
 */
public class AibilitysView extends View {
    /**
     * Ring k sits at k/LEVELS of the radius, so the rings mark 20, 40, 60, 80 and 100 percent.
     */
    private static final int LEVELS = 5;
    /**
     * Data set s uses COLORS[s % 3], so a fourth set reuses the first colour.
     */
    private static final int[] COLORS = {Color.parseColor("#75EE83"), Color.parseColor("#77C4FA"),
            Color.parseColor("#EE737F")};

    /**
     * These start empty, so a draw before setData has n = 0 and returns at once.
     */
    private List<Object[]> dataSets = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public AibilitysView(Context context) {
        this(context, null);
    }

    public AibilitysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#444444"));
        // Scaled density makes the 12 sp text follow the user's font size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        dataPaint.setStrokeWidth(2 * density);
    }

    /**
     * The lists are kept as passed, not copied.
     */
    public void setData(List<Object[]> dataSets, List<String> titles) {
        this.dataSets = dataSets;
        this.titles = titles;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = titles.size();
        if (n < 3) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // A 30 dp margin leaves room for the titles; for example, a 300x200 px view at density 2
        // gives min(150, 100) - 60 = 40 px.
        float radius = Math.min(cx, cy) - 30 * density;
        if (radius <= 0) {
            return;
        }
        // The web: LEVELS rings and one spoke per axis.
        for (int level = 1; level <= LEVELS; level++) {
            canvas.drawPath(polygon(cx, cy, radius * level / LEVELS, null, n), linePaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < n; i++) {
            float x = pointX(cx, radius, i, n), y = pointY(cy, radius, i, n);
            canvas.drawLine(cx, cy, x, y, linePaint);
            float tx = pointX(cx, radius + 8 * density, i, n), ty = pointY(cy, radius + 8 * density, i, n);
            // Titles on the right start at the point and titles on the left end there, so the text
            // grows away from the web; a title within 1 px of the vertical centre line is centred.
            textPaint.setTextAlign(Math.abs(tx - cx) < 1 ? Paint.Align.CENTER : tx > cx ? Paint.Align.LEFT : Paint.Align.RIGHT);
            // By default the text is centred vertically on ty, since ascent is negative. Titles
            // above the centre sit with their bottom at ty, and those below with their top at ty.
            float baseline = ty - (fm.ascent + fm.descent) / 2;
            if (ty < cy - 1) {
                baseline = ty - fm.descent;
            } else if (ty > cy + 1) {
                baseline = ty - fm.ascent;
            }
            canvas.drawText(titles.get(i), tx, baseline, textPaint);
        }
        // One filled polygon per data set.
        for (int s = 0; s < dataSets.size(); s++) {
            Path path = polygon(cx, cy, radius, dataSets.get(s), n);
            int color = COLORS[s % COLORS.length];
            dataPaint.setColor(color);
            dataPaint.setStyle(Paint.Style.FILL);
            // The fill uses alpha 60 of 255 so overlapping polygons show through; the alpha is
            // restored for the solid outline.
            dataPaint.setAlpha(60);
            canvas.drawPath(path, dataPaint);
            dataPaint.setAlpha(255);
            dataPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, dataPaint);
        }
    }

    /** The polygon through the n axes at r * value / 100 (r itself when values is null). */
    private Path polygon(float cx, float cy, float r, Object[] values, int n) {
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            // For example, with r = 100 and a value of 75, the point lies 75 px out on its axis.
            float pr = values == null ? r : r * value(values, i) / 100f;
            float x = pointX(cx, pr, i, n), y = pointY(cy, pr, i, n);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    private static float value(Object[] values, int i) {
        // Missing or non-Number entries count as 0, and values are clamped to 0..100, so 130 draws
        // as 100 and -5 as 0.
        if (i >= values.length || !(values[i] instanceof Number)) {
            return 0f;
        }
        return Math.max(0f, Math.min(100f, ((Number) values[i]).floatValue()));
    }

    /** Axis 0 points straight up; the others follow clockwise. */
    private static float pointX(float cx, float r, int i, int n) {
        // The angle is 2πi/n; with n = 4 and i = 1, sin is 1 and cos is 0, so the point lies to
        // the right of centre. pointY subtracts because screen y grows downward.
        return (float) (cx + r * Math.sin(2 * Math.PI * i / n));
    }

    private static float pointY(float cy, float r, int i, int n) {
        return (float) (cy - r * Math.cos(2 * Math.PI * i / n));
    }
}
