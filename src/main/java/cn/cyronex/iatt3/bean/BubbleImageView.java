package cn.cyronex.iatt3.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A chat picture cut to the shape of a message bubble (the incoming or outgoing bubble drawable).
 */
public class BubbleImageView extends ImageView {

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows bitmap, scaled so its longer side is at most 120dp, inside the bubble bubbleRes.
     */
    public void setLocalImageBitmap(Bitmap bitmap, int bubbleRes) {
        if (bitmap == null) {
            return;
        }
        int max = (int) (120 * getResources().getDisplayMetrics().density);
        float scale = Math.min(1f, (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Drawable bubble = ContextCompat.getDrawable(getContext(), bubbleRes);
        if (bubble != null) {
            bubble.setBounds(0, 0, w, h);
            bubble.draw(canvas);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Keeps the picture only where the bubble has pixels.
        paint.setXfermode(new PorterDuffXfermode(bubble != null ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC));
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), paint);
        setImageBitmap(out);
    }
}
