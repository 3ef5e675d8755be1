/*
 * Binds and clears the three views of a chapter header holder: inject finds the title, week label
 * and expand icon by ID in the source and assigns them to the holder, and reset sets the same
 * fields back to null.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PlanContentAdapter2$GViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlanContentAdapter2.GViewHolder target, Object source) {
    target.lessonTitle = (TextView) finder.findRequiredView(source, R.id.lesson_title, "field 'lessonTitle'");
    target.lessonWeek = (TextView) finder.findRequiredView(source, R.id.lesson_week, "field 'lessonWeek'");
    target.icon = (ImageView) finder.findRequiredView(source, R.id.icon, "field 'icon'");
  }

  public static void reset(PlanContentAdapter2.GViewHolder target) {
    target.lessonTitle = null;
    target.lessonWeek = null;
    target.icon = null;
  }
}
