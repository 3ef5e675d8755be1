/*
 * Clips an ImageView's drawing to an oval or to a rectangle with rounded corners, covering the
 * whole view. setType changes the shape and redraws only when the value differs. onDraw rebuilds
 * the clip path from the current width and height on every draw, so a size change needs no extra
 * handling.
 */
package cn.cyronex.iatt3.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a round-cornered rectangle (type 1) or an oval (type 0, the default).
 */
public class ZQImageViewRoundOval extends ImageView {
    public static final int TYPE_OVAL = 0;
    public static final int TYPE_ROUND = 1;

    private int type = TYPE_OVAL;
    /**
     * Corner radius in pixels is 8dp scaled by screen density, e.g. 24 px at density 3.
     */
    private final float radius;
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public ZQImageViewRoundOval(Context context) {
        this(context, null);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        // Any type other than TYPE_ROUND, not just TYPE_OVAL, draws as an oval.
        if (type == TYPE_ROUND) {
            clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        } else {
            clip.addOval(rect, Path.Direction.CW);
        }
        // The canvas state is saved before clipping and restored after the image draws, so the
        // clip does not reach later drawing on the same canvas.
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
