/*
 * Binds each of NewStudentActivity's thirteen view fields to the view with the matching id in
 * source through ButterKnife.Finder, and sends clicks on six of them to target.onViewClicked.
 * reset later nulls the same thirteen fields.
 */
package cn.cyronex.iatt3.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class NewStudentActivity$$ViewInjector {
  /**
   * Every lookup is required: if source has no view with that id, ButterKnife raises an error that
   * uses the quoted description. Each cast assumes the layout's view type matches the field's
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final NewStudentActivity target, Object source) {
    View view;
    // view is reused so that one lookup both fills the field and gets a listener. All six
    // listeners call the same onViewClicked, which branches on the clicked view's id.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.stuListview = (ListView) finder.findRequiredView(source, R.id.stu_listview, "field 'stuListview'");
    target.allTv = (TextView) finder.findRequiredView(source, R.id.all_tv, "field 'allTv'");
    target.allIv = (ImageView) finder.findRequiredView(source, R.id.all_iv, "field 'allIv'");
    view = finder.findRequiredView(source, R.id.all_time, "field 'allTime' and method 'onViewClicked'");
    target.allTimeLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.allTv2 = (TextView) finder.findRequiredView(source, R.id.all_tv2, "field 'allTv2'");
    target.allIv2 = (ImageView) finder.findRequiredView(source, R.id.all_iv2, "field 'allIv2'");
    view = finder.findRequiredView(source, R.id.all_course, "field 'allCourse' and method 'onViewClicked'");
    target.allCourseLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The description names 'title' while the field is titleText; the string only shows up in the
    // lookup error.
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.all_choose, "field 'allChoose' and method 'onViewClicked'");
    target.allChooseTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pass_layout, "field 'passLayout' and method 'onViewClicked'");
    target.passLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.turn_layout, "field 'turnLayout' and method 'onViewClicked'");
    target.turnLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.optLayout = (LinearLayout) finder.findRequiredView(source, R.id.opt_layout, "field 'optLayout'");
  }

  /**
   * Nulls the thirteen fields that inject set, so target no longer refers to those views. The
   * click listeners that inject attached are not removed here.
   */
  public static void reset(NewStudentActivity target) {
    target.imgBack = null;
    target.stuListview = null;
    target.allTv = null;
    target.allIv = null;
    target.allTimeLayout = null;
    target.allTv2 = null;
    target.allIv2 = null;
    target.allCourseLayout = null;
    target.titleText = null;
    target.allChooseTv = null;
    target.passLayout = null;
    target.turnLayout = null;
    target.optLayout = null;
  }
}
