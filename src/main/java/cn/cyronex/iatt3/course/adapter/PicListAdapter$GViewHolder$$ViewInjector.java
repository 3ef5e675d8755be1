/*
 * Binds the title, week and icon views of a lesson group row into a PicListAdapter.GViewHolder,
 * and clears them again. inject finds each id in source through the ButterKnife finder, which
 * reports the quoted field name if the id is missing; reset sets the same three fields back to
 * null.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PicListAdapter$GViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PicListAdapter.GViewHolder target, Object source)
    {
        target.lessonTitle = ((TextView)finder.findRequiredView(source, R.id.lesson_title, "field 'lessonTitle'"));
        target.lessonWeek = ((TextView)finder.findRequiredView(source, R.id.lesson_week, "field 'lessonWeek'"));
        target.icon = ((ImageView)finder.findRequiredView(source, R.id.icon, "field 'icon'"));
    }

    public static void reset(PicListAdapter.GViewHolder target)
    {
        target.lessonTitle = null;
        target.lessonWeek = null;
        target.icon = null;
    }
}
