/*
 * Binds PlansActivity's four views by resource id, and sends clicks on the back image and the
 * add-plan text to the activity's onViewClicked. reset clears the same four fields.
 */
package cn.cyronex.iatt3.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PlansActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.data.PlansActivity target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws if the id is absent from the inflated layout. The
    // quoted description names the field and method in that error.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // Both listeners forward the clicked view, so the single onViewClicked can tell the two
    // buttons apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.add_plan, "field 'addPlan' and method 'onViewClicked'");
    target.addPlan = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.plan_list, "field 'planList'");
    target.planList = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (LinearLayout) view;
  }

  /**
   * After this the four fields are null until inject runs again, so the activity must not touch
   * them in between.
   */
  public static void reset(cn.cyronex.iatt3.data.PlansActivity target) {
    target.imgBack = null;
    target.addPlan = null;
    target.planList = null;
    target.emptyView = null;
  }
}
