/*
 * Binds PlanFragment's chapter list and edit-plan layout from an inflated view, sends edit-plan
 * clicks to onViewClicked, and lets reset null both fields again.
 */
package cn.cyronex.iatt3.course.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PlanFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlanFragment target, Object source) {
    target.chapterList = (ListView) finder.findRequiredView(source, R.id.act_listview, "field 'actListview'");
    View view;
    // One lookup serves both the editPlan field and the click listener, so the description string
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.edit_plan, "field 'editPlan' and method 'onViewClicked'");
    target.editPlan = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(PlanFragment target) {
    target.chapterList = null;
    target.editPlan = null;
  }
}
