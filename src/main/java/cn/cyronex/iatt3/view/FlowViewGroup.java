/*
 * Rebuilds its children from a TagFlowAdapter and places them in rows. onMeasure walks the
 * children to find the row breaks and sizes the group from them. onLayout repeats the same break
 * test to position each child. Both passes have to keep the same spacing and wrap rule, or
 * children would land outside the measured size.
 */
package cn.cyronex.iatt3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit. The
 * children come from a TagFlowAdapter and are rebuilt whenever it reports a change.
 */
public class FlowViewGroup extends ViewGroup {
    private TagFlowAdapter adapter;
    /**
     * Gap in pixels between neighbouring tags and between rows, 8dp scaled by density; for example
     * 16px on a density-2.0 screen.
     */
    private final int spacing;

    public FlowViewGroup(Context context) {
        this(context, null);
    }

    public FlowViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Takes over the adapter's single listener slot, so an adapter drives one group at a time, and
     * fills the group at once; the adapter must not be null.
     */
    public void setAdapter(TagFlowAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(new TagFlowAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                fillViews();
            }
        });
        fillViews();
    }

    private void fillViews() {
        // Views are thrown away and fetched again from getView on every change rather than reused,
        // so getView must hand back a view that has no parent, or addView throws.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // With no width limit, maxLine is MAX_VALUE, so the group never wraps and every child
        // stays on one row.
        int maxLine = unbounded ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A row breaks only when it already holds something, so a child wider than the whole
            // row still gets a row of its own. Example: maxLine 300, spacing 16, row at 200, child
            // 100: 200 + 16 + 100 = 316 > 300, so the row closes and the child starts a new one.
            if (lineWidth > 0 && lineWidth + spacing + w > maxLine) {
                width = Math.max(width, lineWidth);
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Padding is added once at the end; resolveSize then keeps this size under an AT_MOST
        // limit or replaces it with an EXACTLY size.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge is in the group's own coordinates because child.layout takes positions
        // relative to this view, not the screen.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // This is the measure pass's test rewritten with x = paddingLeft + lineWidth +
            // spacing, so both passes break rows at the same children when the measured width
            // matches.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // x already includes the gap before the next child, which is why the wrap test
            // compares x + w rather than x + spacing + w.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
