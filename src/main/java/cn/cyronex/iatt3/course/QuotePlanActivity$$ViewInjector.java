/*
 * Binds QuotePlanActivity's views from a source: the back image, the search field and button, an
 * icon, label and layout for each of four tabs, and the plan list. The back image and the four tab
 * layouts each get a listener that passes the clicked view to the single onViewClicked(View), so
 * the activity tells them apart by id. The search button and every icon and label are bound
 * without a listener. reset nulls every field inject sets.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class QuotePlanActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.QuotePlanActivity target, Object source) {
    View view;
    // The view local is reused for each clickable lookup. Each listener calls through the final
    // target, not through view, so reassigning view later does not affect earlier listeners.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // Passing p0, the clicked view, is what lets the activity's switch on getId pick the
          // back branch or a tab branch.
          target.onViewClicked(p0);
        }
      });
    target.searchExid = (EditText) finder.findRequiredView(source, R.id.search_exid, "field 'searchExid'");
    target.searchBtn = (ImageView) finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.course0Icon = (ImageView) finder.findRequiredView(source, R.id.course0_icon, "field 'course0Icon'");
    target.course0Tv = (TextView) finder.findRequiredView(source, R.id.course0_tv, "field 'course0Tv'");
    // Tabs are looked up in the order 0, 2, 1, 3; each lookup is independent, so the order has no
    // effect on the bound fields.
    view = finder.findRequiredView(source, R.id.course0_layout, "field 'course0Layout' and method 'onViewClicked'");
    target.course0Layout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.course2Icon = (ImageView) finder.findRequiredView(source, R.id.course2_icon, "field 'course2Icon'");
    target.course2Tv = (TextView) finder.findRequiredView(source, R.id.course2_tv, "field 'course2Tv'");
    view = finder.findRequiredView(source, R.id.course2_layout, "field 'course2Layout' and method 'onViewClicked'");
    target.course2Layout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.course1Icon = (ImageView) finder.findRequiredView(source, R.id.course1_icon, "field 'course1Icon'");
    target.course1Tv = (TextView) finder.findRequiredView(source, R.id.course1_tv, "field 'course1Tv'");
    view = finder.findRequiredView(source, R.id.course1_layout, "field 'course1Layout' and method 'onViewClicked'");
    target.course1Layout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The plan list gets no listener here; QuotePlanActivity sets its item click listener itself
    // in onCreate.
    target.chapterListview = (ListView) finder.findRequiredView(source, R.id.chapter_listview, "field 'chapterListview'");
    target.course3Icon = (ImageView) finder.findRequiredView(source, R.id.course3_icon, "field 'course3Icon'");
    target.course3Tv = (TextView) finder.findRequiredView(source, R.id.course3_tv, "field 'course3Tv'");
    view = finder.findRequiredView(source, R.id.course3_layout, "field 'course3Layout' and method 'onViewClicked'");
    target.course3Layout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Setting the fields to null drops the activity's references to the bound views; nothing here
   * removes the click listeners.
   */
  public static void reset(cn.cyronex.iatt3.course.QuotePlanActivity target) {
    target.imgBack = null;
    target.searchExid = null;
    target.searchBtn = null;
    target.course0Icon = null;
    target.course0Tv = null;
    target.course0Layout = null;
    target.course2Icon = null;
    target.course2Tv = null;
    target.course2Layout = null;
    target.course1Icon = null;
    target.course1Tv = null;
    target.course1Layout = null;
    target.chapterListview = null;
    target.course3Icon = null;
    target.course3Tv = null;
    target.course3Layout = null;
  }
}
