/*
 * Binds NoticeActivity's layout views to its fields and wires their clicks; reset undoes the
 * binding. inject looks up each view by id in source, casts it to the field's type and assigns it.
 * Six of the eight views also get a listener that forwards to the activity's single onViewClicked,
 * which tells them apart by view id. reset only nulls the fields and leaves the listeners on the
 * views.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class NoticeActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. findRequiredView throws when the id
   * is absent, and the quoted text names the field in that message; a view of another class fails
   * at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final NoticeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.all, "field 'all' and method 'onViewClicked'");
    target.all = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.school, "field 'school' and method 'onViewClicked'");
    target.school = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.sys, "field 'sys' and method 'onViewClicked'");
    target.sys = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pushed, "field 'pushed' and method 'onViewClicked'");
    target.pushed = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // The list and its empty placeholder get no click listener here; row taps are set up in the
    // activity's onCreate.
    view = finder.findRequiredView(source, R.id.notice_list, "field 'noticeList'");
    target.noticeList = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add_notice, "field 'addNotice' and method 'onViewClicked'");
    target.addNotice = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
       public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
  }

  public static void reset(NoticeActivity target) {
    target.imgBack = null;
    target.all = null;
    target.school = null;
    target.sys = null;
    target.pushed = null;
    target.noticeList = null;
    target.emptyView = null;
    target.addNotice = null;
  }
}
