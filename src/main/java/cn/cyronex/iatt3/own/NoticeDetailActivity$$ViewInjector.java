/*
 * Binds NoticeDetailActivity's five detail views to its fields by id, casting each to the field's
 * type, and reset nulls them again. No click listener is set here; the back button is wired in the
 * activity's onCreate. findRequiredView throws when an id is missing from the layout.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class NoticeDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, NoticeDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notice_title, "field 'noticeTitle'");
    target.noticeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.creater_name, "field 'createrName'");
    target.createrName = (TextView) view;
    view = finder.findRequiredView(source, R.id.notice_time, "field 'noticeTime'");
    target.noticeTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.notice_data, "field 'noticeData'");
    target.noticeData = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) view;
  }

  public static void reset(NoticeDetailActivity target) {
    target.noticeTitle = null;
    target.createrName = null;
    target.noticeTime = null;
    target.noticeData = null;
    target.imgBack = null;
  }
}
