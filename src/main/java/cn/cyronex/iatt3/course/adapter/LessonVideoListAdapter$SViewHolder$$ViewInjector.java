/*
 * Finds the two required views of a video child row by id and stores them in an SViewHolder. reset
 * sets both fields back to null.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class LessonVideoListAdapter$SViewHolder$$ViewInjector {
    /**
     * If the layout lacks either id, findRequiredView fails right here instead of returning null.
     */
    public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.adapter.LessonVideoListAdapter.SViewHolder target, Object source) {
        target.videoName = (TextView) finder.findRequiredView(source, R.id.video_name, "field 'videoName'");
        target.videoLen = (TextView) finder.findRequiredView(source, R.id.video_len, "field 'videoLen'");
    }

    public static void reset(cn.cyronex.iatt3.course.adapter.LessonVideoListAdapter.SViewHolder target) {
        target.videoName = null;
        target.videoLen = null;
    }
}
