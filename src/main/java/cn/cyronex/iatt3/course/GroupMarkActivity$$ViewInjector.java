/*
 * Binds the three views that GroupMarkActivity uses to its fields and sends clicks on the submit
 * view to onViewClicked; reset later drops those references again.
 */
package cn.cyronex.iatt3.course;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class GroupMarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.GroupMarkActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted description
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.submit_mark, "field 'submitMark' and method 'onViewClicked'");
    target.submitMark = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.max_min, "field 'maxMin'");
    target.maxMin = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.group_layout, "field 'groupLayout'");
    target.groupLayout = (android.widget.LinearLayout) view;
  }

  /**
   * Nulls every bound field so the activity keeps no references to its views after it is reset.
   */
  public static void reset(cn.cyronex.iatt3.course.GroupMarkActivity target) {
    target.submitMark = null;
    target.maxMin = null;
    target.groupLayout = null;
  }
}
