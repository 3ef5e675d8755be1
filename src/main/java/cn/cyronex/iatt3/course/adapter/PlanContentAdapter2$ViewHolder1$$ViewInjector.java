/*
 * Binds and clears the four views of an activity row holder by ID. inject assigns each field
 * through the finder, whose description string names that field if a required view cannot be
 * found, and reset nulls the same fields so the holder keeps no views.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PlanContentAdapter2$ViewHolder1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlanContentAdapter2.ViewHolder1 target, Object source) {
    target.actTitle = (TextView) finder.findRequiredView(source, R.id.act_title, "field 'actTitle'");
    target.actTime = (TextView) finder.findRequiredView(source, R.id.act_time, "field 'actTime'");
    target.delBtn = (ImageView) finder.findRequiredView(source, R.id.del_btn, "field 'delBtn'");
    target.xiaojie = (TextView) finder.findRequiredView(source, R.id.xiaojie, "field 'xiaojie'");
  }

  public static void reset(PlanContentAdapter2.ViewHolder1 target) {
    target.actTitle = null;
    target.actTime = null;
    target.delBtn = null;
    target.xiaojie = null;
  }
}
