/*
 * Binds the course fragment's layout views to its fields, wires three bottom filter layouts to the
 * fragment's onViewClicked, and later clears those fields again. inject looks up each view by id
 * in source through the ButterKnife finder and casts it to the field's type; reset nulls the same
 * fields. The fragment reaches them through ButterKnife.inject in onCreateView and
 * ButterKnife.reset in onDestroyView, so reset always follows inject on the same target.
 */
package cn.cyronex.iatt3.course;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class CourseFragment$$ViewInjector {
  /**
   * source is the root view inflated in onCreateView. findRequiredView fails for any id it cannot
   * find, so every id listed here must exist in that layout. The description strings are what the
   * finder reports on such a failure, which is why some of them name the view id (kecb, top2)
   * rather than the field it fills.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.CourseFragment target, Object source) {
    View view;
    target.courseTable = (ImageView) finder.findRequiredView(source, R.id.courseTable, "field 'courseTable'");
    target.imgBack = (ImageView) finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.currCourse = (TextView) finder.findRequiredView(source, R.id.curr_course, "field 'currCourse'");
    target.hisCourse = (TextView) finder.findRequiredView(source, R.id.his_course, "field 'hisCourse'");
    target.currList = (ListView) finder.findRequiredView(source, R.id.curr_list, "field 'currList'");
    target.courseTableVp = (ViewPager) finder.findRequiredView(source, R.id.courseTable_vp, "field 'courseTableVp'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.addCourse = (TextView) finder.findRequiredView(source, R.id.add_course, "field 'addCourse'");
    target.pastList = (ListView) finder.findRequiredView(source, R.id.past_list, "field 'pastList'");
    target.pastLayout = (LinearLayout) finder.findRequiredView(source, R.id.past_layout, "field 'pastLayout'");
    target.top2Layout = (LinearLayout) finder.findRequiredView(source, R.id.top2, "field 'top2'");
    target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.course0Icon = (ImageView) finder.findRequiredView(source, R.id.course0_icon, "field 'course0Icon'");
    target.course0Tv = (TextView) finder.findRequiredView(source, R.id.course0_tv, "field 'course0Tv'");
    // The three course layouts need both a field and a click listener, so the found view is kept
    // in view first and then cast. Each listener forwards to target.onViewClicked, which tells the
    // three layouts apart by view id.
    view = finder.findRequiredView(source, R.id.course0_layout, "field 'course0Layout' and method 'onViewClicked'");
    target.course0Layout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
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
        @Override public void onClick(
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
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.courseTableLabel = (TextView) finder.findRequiredView(source, R.id.kecb, "field 'kecb'");
  }

  /**
   * Nulls every field that inject assigned, including the three clickable layouts; their click
   * listeners stay attached and only the fragment's references are dropped.
   */
  public static void reset(cn.cyronex.iatt3.course.CourseFragment target) {
    target.courseTable = null;
    target.imgBack = null;
    target.currCourse = null;
    target.hisCourse = null;
    target.currList = null;
    target.courseTableVp = null;
    target.title = null;
    target.addCourse = null;
    target.pastList = null;
    target.pastLayout = null;
    target.top2Layout = null;
    target.emptyView = null;
    target.course0Icon = null;
    target.course0Tv = null;
    target.course0Layout = null;
    target.course2Icon = null;
    target.course2Tv = null;
    target.course2Layout = null;
    target.course1Icon = null;
    target.course1Tv = null;
    target.course1Layout = null;
    target.courseTableLabel = null;
  }
}
