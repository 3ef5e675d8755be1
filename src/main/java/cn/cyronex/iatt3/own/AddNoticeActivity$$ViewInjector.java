/*
 * Binds the views of AddNoticeActivity from its layout. Each view is looked up by resource id in
 * the given source, cast to the matching field type, and stored on the target. The back, submit
 * and two course-chooser views also get a click listener that forwards to target.onViewClicked.
 * reset clears every reference set here, so it belongs after inject once the views are no longer
 * needed.
 */
package cn.cyronex.iatt3.own;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.view.QuickIndexBar;

public class AddNoticeActivity$$ViewInjector {
  /**
   * Must run after the activity's content view is set, because every lookup is required: a missing
   * id fails here, and the quoted description names the field and method it was meant for.
   */
  public static void inject(ButterKnife.Finder finder, final AddNoticeActivity target, Object source) {
    View view;
    // The four click-bound views share one handler, onViewClicked, which tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // Views that are only read or configured by the activity are assigned with a direct cast and
    // get no listener.
    target.courseName = (TextView) finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.choose_course_tv, "field 'chooseTv' and method 'onViewClicked'");
    target.chooseTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_course_iv, "field 'chooseIv' and method 'onViewClicked'");
    target.chooseIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.title = (EditText) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.data = (EditText) finder.findRequiredView(source, R.id.data, "field 'data'");
    target.courseList = (ListView) finder.findRequiredView(source, R.id.course_list, "field 'courseList'");
    target.addLayout = (DrawerLayout) finder.findRequiredView(source, R.id.add_layout, "field 'addLayout'");
    target.searchExid = (EditText) finder.findRequiredView(source, R.id.search_exid, "field 'searchExid'");
    target.searchBtn = (ImageView) finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    // If the layout's view under this id is not a QuickIndexBar, the cast throws a
    // ClassCastException.
    target.quickIndexBar = (QuickIndexBar) finder.findRequiredView(source, R.id.quickindexbar, "field 'quickindexbar'");
    target.tvHint = (TextView) finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
  }

  /**
   * Sets all thirteen fields that inject assigns back to null, so the target no longer holds the
   * view hierarchy.
   */
  public static void reset(AddNoticeActivity target) {
    target.imgBack = null;
    target.submit = null;
    target.courseName = null;
    target.chooseTv = null;
    target.chooseIv = null;
    target.title = null;
    target.data = null;
    target.courseList = null;
    target.addLayout = null;
    target.searchExid = null;
    target.searchBtn = null;
    target.quickIndexBar = null;
    target.tvHint = null;
  }
}
