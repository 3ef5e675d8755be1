/*
 * Binds the ten view fields of LessonScoreListActivity by looking up each ID in source through
 * finder.findRequiredView and casting it to its widget type. The back image and the two sort
 * headers also get click listeners that forward to target.onViewClicked. inject must run after the
 * layout is set, because every lookup is required. reset undoes it by clearing the same fields.
 */
package cn.cyronex.iatt3.course;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class LessonScoreListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.LessonScoreListActivity target, Object source) {
    View view;
    // The description string names the field and method so that findRequiredView can report which
    // binding failed when the ID is absent from the layout.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (android.widget.ImageView) view;
    // This listener and the two below all forward to the one onViewClicked method, which tells the
    // three views apart by view ID.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.signTv = (android.widget.TextView) finder.findRequiredView(source, R.id.sign_tv, "field 'signTv'");
    target.signIv = (android.widget.ImageView) finder.findRequiredView(source, R.id.sign_iv, "field 'signIv'");
    view = finder.findRequiredView(source, R.id.sign_sort, "field 'signSort' and method 'onViewClicked'");
    target.signSort = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.accountTv = (android.widget.TextView) finder.findRequiredView(source, R.id.account_tv, "field 'accountTv'");
    target.accountIv = (android.widget.ImageView) finder.findRequiredView(source, R.id.account_iv, "field 'accountIv'");
    view = finder.findRequiredView(source, R.id.account_sort, "field 'accountSort' and method 'onViewClicked'");
    target.accountSort = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.stuListview = (android.widget.ListView) finder.findRequiredView(source, R.id.stu_listview, "field 'stuListview'");
    target.title = (android.widget.TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.emptyView = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Clears every field that inject set, so the activity stops referring to the views once they are
   * no longer needed.
   */
  public static void reset(cn.cyronex.iatt3.course.LessonScoreListActivity target) {
    target.imgBack = null;
    target.signTv = null;
    target.signIv = null;
    target.signSort = null;
    target.accountTv = null;
    target.accountIv = null;
    target.accountSort = null;
    target.stuListview = null;
    target.title = null;
    target.emptyView = null;
  }
}
