/*
 * Binds the nine view fields of the three-tab header row holder to views found by id under a
 * source view, and clears them again. inject is reached through ButterKnife.inject from the
 * ViewHolder4 constructor, with the holder as target and the inflated row as source. reset sets
 * every field back to null so the holder stops referencing the row's views.
 */
package cn.cyronex.iatt3.course.adapter;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class CurrCourseListAdapter$ViewHolder4$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with an error naming the quoted field if the id
   * is absent from the source, so s_course_item4 must contain all nine ids.
   */
  public static void inject(ButterKnife.Finder finder, CurrCourseListAdapter.ViewHolder4 target, Object source) {
    target.course0Icon = (android.widget.ImageView) finder.findRequiredView(source, R.id.course0_icon, "field 'course0Icon'");
    target.course0Tv = (android.widget.TextView) finder.findRequiredView(source, R.id.course0_tv, "field 'course0Tv'");
    target.course0Layout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.course0_layout, "field 'course0Layout'");
    target.course1Icon = (android.widget.ImageView) finder.findRequiredView(source, R.id.course1_icon, "field 'course1Icon'");
    target.course1Tv = (android.widget.TextView) finder.findRequiredView(source, R.id.course1_tv, "field 'course1Tv'");
    target.course1Layout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.course1_layout, "field 'course1Layout'");
    target.course2Icon = (android.widget.ImageView) finder.findRequiredView(source, R.id.course2_icon, "field 'course2Icon'");
    target.course2Tv = (android.widget.TextView) finder.findRequiredView(source, R.id.course2_tv, "field 'course2Tv'");
    target.course2Layout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.course2_layout, "field 'course2Layout'");
  }

  public static void reset(CurrCourseListAdapter.ViewHolder4 target) {
    target.course0Icon = null;
    target.course0Tv = null;
    target.course0Layout = null;
    target.course1Icon = null;
    target.course1Tv = null;
    target.course1Layout = null;
    target.course2Icon = null;
    target.course2Tv = null;
    target.course2Layout = null;
  }
}
