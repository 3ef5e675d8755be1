/*
 * Binds LessonSignListActivity's select label, sign list and set layout on inject, and routes
 * clicks on select, back and set to onViewClicked; reset nulls the three fields.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class LessonSignListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.LessonSignListActivity target, Object source) {
    View view;
    // One listener serves all three clickable views, passing the clicked view so onViewClicked can
    // switch on its id.
    View.OnClickListener click = new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // The select view is both stored as selectText and made clickable.
    view = finder.findRequiredView(source, R.id.select, "field 'selectText' and method 'onViewClicked'");
    target.selectText = (TextView) view;
    view.setOnClickListener(click);
    target.signList = (ExpandableListView) finder.findRequiredView(source, R.id.sign_list, "field 'signList'");
    target.setLayout = (LinearLayout) finder.findRequiredView(source, R.id.set_layout, "field 'setLayout'");
    // Back and set keep no field and only get the shared listener.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view.setOnClickListener(click);
    view = finder.findRequiredView(source, R.id.set, "method 'onViewClicked'");
    view.setOnClickListener(click);
  }

  public static void reset(cn.cyronex.iatt3.course.LessonSignListActivity target) {
    target.selectText = null;
    target.signList = null;
    target.setLayout = null;
  }
}
