/*
 * Binds the title text, expand icon and content layout of a ChapterNodeAdapter.ViewHolder2 from
 * its row, failing if any of them is missing; reset sets the three fields back to null.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class ChapterNodeAdapter$ViewHolder2$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ChapterNodeAdapter.ViewHolder2 target, Object source) {
        target.lessonTitle = (TextView) finder.findRequiredView(source, R.id.lesson_title, "field 'lessonTitle'");
        target.icon = (ImageView) finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.contentLayout = (LinearLayout) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    }

    /**
     * Reached through ButterKnife.reset; the holder must be injected again before it is used.
     */
    public static void reset(ChapterNodeAdapter.ViewHolder2 target) {
        target.lessonTitle = null;
        target.icon = null;
        target.contentLayout = null;
    }
}
