/*
 * Binds the member list screen's views to the fields of a MemberListActivity, and sends clicks on
 * its back button and two student tabs to that activity's single onViewClicked handler. inject
 * finds each view by id in source, casts it and stores it. reset clears the same six fields again.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class MemberListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.MemberListActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text is the name
    // that failure reports. The cast that follows throws if the view has a different type.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // The listener captures the final target, so all three wired views reach the same handler,
    // which must tell them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.member_list, "field 'memberList'");
    target.memberList = (ListView) view;
    view = finder.findRequiredView(source, R.id.curr_stu, "field 'currStu' and method 'onViewClicked'");
    target.currStu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.history_stu, "field 'historyStu' and method 'onViewClicked'");
    target.historyStu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.stu_layout, "field 'stuLayout'");
    target.stuLayout = (LinearLayout) view;
  }

  /**
   * Only nulls the fields. The click listeners set in inject stay on their views.
   */
  public static void reset(cn.cyronex.iatt3.course.MemberListActivity target) {
    target.imgBack = null;
    target.memberList = null;
    target.currStu = null;
    target.historyStu = null;
    target.line = null;
    target.stuLayout = null;
  }
}
