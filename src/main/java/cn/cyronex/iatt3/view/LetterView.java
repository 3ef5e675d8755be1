/*
 * Draws a fixed column of 28 equal cells and maps the vertical touch position to a cell index.
 * Index 0 is reported through clickArrow and every other cell through clickCharacter with its
 * text. touchIndex remembers the last reported cell, so a drag fires once per cell entered. The
 * listener is optional.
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
 * The side index of the school list: an arrow at the top (back to the first row), then A-Z and #.
 * Touching or dragging reports each newly touched cell.
 */
public class LetterView extends View {
    private static final String ARROW = "\u2191";
    /**
     * The arrow must stay at index 0, because onTouchEvent picks clickArrow by that position.
     */
    private static final String[] CELLS = {ARROW, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharacterClickListener listener;
    /**
     * -1 means no cell has been reported in the current gesture; it is reset on up or cancel so
     * that touching the same cell again reports it again.
     */
    private int touchIndex = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public interface CharacterClickListener {
        void clickArrow();

        void clickCharacter(String character);
    }

    public void setCharacterListener(CharacterClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = (float) getHeight() / CELLS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < CELLS.length; i++) {
            // Centres each glyph vertically in its cell: ascent is negative, so subtracting the
            // mean of ascent and descent moves the baseline below the cell's middle by half the
            // text height.
            float y = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(CELLS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Example: height 560 with 28 cells gives 20px per cell; y = 45 gives 45 * 28 / 560 =
            // 2.25, which truncates to 2, the cell B. Positions past the bottom give 28 or more,
            // and the range check drops them.
            int index = (int) (event.getY() * CELLS.length / getHeight());
            if (index >= 0 && index < CELLS.length && index != touchIndex) {
                touchIndex = index;
                if (listener != null) {
                    if (index == 0) {
                        listener.clickArrow();
                    } else {
                        listener.clickCharacter(CELLS[index]);
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchIndex = -1;
        }
        // Returns true for every action so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }
}
