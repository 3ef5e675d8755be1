/*
 * Finds the five required views of a lesson group row by id and stores them in a GViewHolder.
 * Because each lookup is required, a layout without one of these ids fails when injection runs
 * rather than later. reset sets every field back to null.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class LessonVideoListAdapter$GViewHolder$$ViewInjector {
    /**
     * The description strings name the target field. They are passed to findRequiredView, which
     * uses them when it reports a missing view.
     */
    public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.adapter.LessonVideoListAdapter.GViewHolder target, Object source) {
        target.lessonNum = (TextView) finder.findRequiredView(source, R.id.lesson_num, "field 'lessonNum'");
        target.roomName = (TextView) finder.findRequiredView(source, R.id.room_name, "field 'roomName'");
        target.date = (TextView) finder.findRequiredView(source, R.id.date, "field 'date'");
        target.periodNum = (TextView) finder.findRequiredView(source, R.id.period_num, "field 'periodNum'");
        target.type2 = (ImageView) finder.findRequiredView(source, R.id.type2, "field 'type2'");
    }

    /**
     * Clears the same five fields that inject sets, so the holder stops referring to the row's
     * views.
     */
    public static void reset(cn.cyronex.iatt3.course.adapter.LessonVideoListAdapter.GViewHolder target) {
        target.lessonNum = null;
        target.roomName = null;
        target.date = null;
        target.periodNum = null;
        target.type2 = null;
    }
}
