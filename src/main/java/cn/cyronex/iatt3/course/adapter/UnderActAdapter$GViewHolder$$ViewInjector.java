/*
 * Binds the three views of a group header row to the fields of UnderActAdapter.GViewHolder. inject
 * looks up each id in source through the finder, which fails if the view is absent, and casts it
 * to the field's widget type. reset clears the same three fields.
 */
package cn.cyronex.iatt3.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class UnderActAdapter$GViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UnderActAdapter.GViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lesson_title, "field 'lessonTitle'");
    target.lessonTitleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.lesson_week, "field 'lessonWeek'");
    target.lessonWeekText = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.iconImage = (ImageView) view;
  }

  public static void reset(UnderActAdapter.GViewHolder target) {
    target.lessonTitleText = null;
    target.lessonWeekText = null;
    target.iconImage = null;
  }
}
