/*
 * Splits its height into 27 equal cells, draws one letter centred in each and maps the touch
 * position to a cell. touchIndex stops repeats while the finger stays in one cell and is cleared
 * when the gesture ends. At that point onResert fires even if no letter was reported during the
 * gesture.
 */
package cn.cyronex.iatt3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z and # index. Touching or dragging over it reports each newly touched letter;
 * lifting the finger reports onResert.
 */
public class QuickIndexBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListen listener;
    /**
     * Last letter reported in this gesture, or -1; clearing it on up or cancel lets the next touch
     * on the same letter report again.
     */
    private int touchIndex = -1;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public interface OnLetterChangeListen {
        void onLetterChange(String letter);

        void onResert();
    }

    public void setOnLetterChangeListener(OnLetterChangeListen listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells use float height so their rounding does not add up; for example a height of 540
        // gives exactly 20px per letter.
        float cellHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            // Subtracting half of ascent plus descent, where ascent is negative, puts the text's
            // visual centre on the cell's centre.
            float y = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: height 540, y = 110 gives 110 * 27 / 540 = 5.5, which truncates to 5,
                // the letter F. A drag below the bottom gives 27 or more and is ignored.
                int index = (int) (event.getY() * LETTERS.length / getHeight());
                if (index >= 0 && index < LETTERS.length && index != touchIndex) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onLetterChange(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up, so a gesture taken over by a parent still clears the
                // state and still sends onResert.
                touchIndex = -1;
                if (listener != null) {
                    listener.onResert();
                }
                break;
        }
        // Returning true claims the gesture from ACTION_DOWN onward, so MOVE and UP keep arriving
        // here.
        return true;
    }
}
