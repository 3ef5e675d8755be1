// Stand-in for the maker's drawing SDK DrawImageView: finger strokes over an image, which can be moved and saved with them.
package cn.cyronex.sdk.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DrawImageView extends View {

    public enum OptState {
        DRAG, DRAW
    }

    /** One stroke, in image pixels. */
    private static class Stroke {
        final Path path = new Path();
        final int color;
        final float width;

        Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** Image pixels to view pixels. */
    private final Matrix matrix = new Matrix();
    private final float[] point = new float[2];
    private Bitmap image;
    private boolean fitted;
    private OptState optState = OptState.DRAW;
    private int drawingColor = Color.RED;
    private float strokeWidth = 10;
    private Stroke current;
    private float lastX;
    private float lastY;

    public DrawImageView(Context context) {
        super(context);
    }

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        strokes.clear();
        fitted = false;
        fit();
        invalidate();
    }

    public void setOptState(OptState state) {
        optState = state;
    }

    public int getDrawingColor() {
        return drawingColor;
    }

    public void setDrawingColor(int color) {
        drawingColor = color;
    }

    /** On-screen width of new strokes, in view pixels. */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /** Writes the image at its own size with the strokes on it: PNG, or JPEG for a .jpg/.jpeg path. */
    public void saveToFile(String path) throws IOException {
        Bitmap out = image.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(out));
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        FileOutputStream stream = new FileOutputStream(path);
        try {
            out.compress(format, 100, stream);
        } finally {
            stream.close();
            out.recycle();
        }
    }

    /** Shows the whole image centred in the view, once both sizes are known. */
    private void fit() {
        if (fitted || image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
        fitted = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitted = false;
        fit();
    }

    private void drawStrokes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Stroke stroke : strokes) {
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(image, 0, 0, paint);
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (optState == OptState.DRAW) {
                    // The width is divided by the current scale so the stroke looks as wide as set.
                    current = new Stroke(drawingColor, strokeWidth / matrix.mapRadius(1));
                    toImage(x, y);
                    current.path.moveTo(point[0], point[1]);
                    strokes.add(current);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (optState == OptState.DRAW && current != null) {
                    toImage(x, y);
                    current.path.lineTo(point[0], point[1]);
                } else if (optState == OptState.DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void toImage(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
    }
}
