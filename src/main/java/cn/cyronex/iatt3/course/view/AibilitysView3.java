package cn.cyronex.iatt3.course.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The 3-axis radar chart of a student against the class (student, average, maximum); it draws
 * like AibilitysView, one axis per title.
 */
public class AibilitysView3 extends AibilitysView {

    public AibilitysView3(Context context) {
        super(context);
    }

    public AibilitysView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
