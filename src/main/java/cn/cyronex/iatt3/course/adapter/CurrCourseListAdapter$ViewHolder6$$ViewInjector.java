/*
 * Looks up the twelve views of the main course row held by ViewHolder6, and clears them in reset.
 * inject runs from the holder's constructor through ButterKnife.inject, and getView then fills
 * these fields on each bind. reset nulls all twelve so the holder no longer keeps the row's views.
 */
package cn.cyronex.iatt3.course.adapter;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class CurrCourseListAdapter$ViewHolder6$$ViewInjector {
  /**
   * Every lookup is required, so s_course_item6 must contain each id. The quoted string serves
   * only as the field description in the failure message.
   */
  public static void inject(ButterKnife.Finder finder, CurrCourseListAdapter.ViewHolder6 target, Object source) {
    target.courseHead = (cn.cyronex.iatt3.course.view.ZQImageViewRoundOval) finder.findRequiredView(source, R.id.course_head, "field 'courseHead'");
    target.cntIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.cnt_icon, "field 'cntIcon'");
    target.courseName = (android.widget.TextView) finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.courseProgress1 = (android.widget.TextView) finder.findRequiredView(source, R.id.course_progress1, "field 'courseProgress1'");
    target.courseProgress2 = (android.widget.TextView) finder.findRequiredView(source, R.id.course_progress2, "field 'courseProgress2'");
    target.courseTime = (android.widget.TextView) finder.findRequiredView(source, R.id.course_time, "field 'courseTime'");
    target.coursePlace = (android.widget.TextView) finder.findRequiredView(source, R.id.course_place, "field 'coursePlace'");
    // redPoint is declared as a plain View, so no cast is applied to it.
    target.redPoint = finder.findRequiredView(source, R.id.red_point, "field 'redPoint'");
    target.onLineIcon = (android.widget.TextView) finder.findRequiredView(source, R.id.onLineIcon, "field 'onLineIcon'");
    target.icon = (android.widget.ImageView) finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.countIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.count_icon, "field 'countIcon'");
    target.yjsLabel = (android.widget.TextView) finder.findRequiredView(source, R.id.yjs_label, "field 'yjs'");
  }

  /**
   * Clears exactly the fields that inject assigns, leaving the holder with no view references.
   */
  public static void reset(CurrCourseListAdapter.ViewHolder6 target) {
    target.courseHead = null;
    target.cntIcon = null;
    target.courseName = null;
    target.courseProgress1 = null;
    target.courseProgress2 = null;
    target.courseTime = null;
    target.coursePlace = null;
    target.redPoint = null;
    target.onLineIcon = null;
    target.icon = null;
    target.countIcon = null;
    target.yjsLabel = null;
  }
}
