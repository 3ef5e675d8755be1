/*
 * Draws text with an outline by keeping a second, plain TextView that mirrors this view's text,
 * measure specs, layout bounds and layout params. That copy is styled to paint only a 2-pixel
 * stroke in a fixed color. Each draw paints the outline copy first and then the normal text over
 * it, so the fill sits on top of the stroke.
 */
package cn.cyronex.iatt3.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyronex.iatt3.R;

public class StrokeTextView extends AppCompatTextView {
    /**
     * Created in each constructor with the same context, attributes and style, so its text size
     * and typeface match this view's.
     */
    private TextView borderText = null;//用于绘制描边

    public StrokeTextView(Context context) {
        super(context);
        borderText = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    /**
     * TextView初始化操作
     */
    public void init() {

        TextPaint tp = borderText.getPaint();
        tp.setStrokeWidth(2);  // 设置描边宽度
        tp.setStyle(Paint.Style.STROKE); // 对文字只描边
        borderText.setTextColor(getResources().getColor(R.color.s_color7)); // 设置描边颜色
        // Gravity is copied once here; later setGravity calls on this view are not passed to the
        // outline copy.
        borderText.setGravity(getGravity());// 对齐方式

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the outline before super.onDraw keeps the filled glyphs above the stroke.
        borderText.draw(canvas);  // 先绘制TextView描边
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt = borderText.getText();//监测TextView值是否有变化
        // Text changes reach the outline copy only here, during measurement, so the copy stays in
        // step whenever this view re-measures after its text changes.
        if (tt == null || !tt.equals(this.getText())) {
            borderText.setText(getText());//将字体改变成一致
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);//控制大小一致
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }
}
