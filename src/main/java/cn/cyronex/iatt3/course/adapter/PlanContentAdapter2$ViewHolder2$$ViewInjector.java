/*
 * Binds and clears the five views of a plan content row holder: type badge, title, check icon,
 * content layout and divider line.
 */
package cn.cyronex.iatt3.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PlanContentAdapter2$ViewHolder2$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of these IDs fails here
   * instead of leaving a null field; reset nulls all five so the holder drops its views.
   */
  public static void inject(ButterKnife.Finder finder, final PlanContentAdapter2.ViewHolder2 target, Object source) {
    target.type = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.checkBtn = (ImageView) finder.findRequiredView(source, R.id.check_btn, "field 'checkBtn'");
    target.contentLayout = (LinearLayout) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.line = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
  }

  public static void reset(PlanContentAdapter2.ViewHolder2 target) {
    target.type = null;
    target.title = null;
    target.checkBtn = null;
    target.contentLayout = null;
    target.line = null;
  }
}
