/*
 * Looks up the five views of the row held by ViewHolder5 (round icon, name, teacher, container and
 * status icon) from the inflated row, and later clears them. inject runs from the holder's
 * constructor via ButterKnife.inject.
 */
package cn.cyronex.iatt3.course.adapter;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class CurrCourseListAdapter$ViewHolder5$$ViewInjector {
  /**
   * A missing id makes findRequiredView fail with the quoted field description, so the row layout
   * needs all five ids.
   */
  public static void inject(ButterKnife.Finder finder, CurrCourseListAdapter.ViewHolder5 target, Object source) {
    target.courseHead = (cn.cyronex.iatt3.course.view.ZQImageViewRoundOval) finder.findRequiredView(source, R.id.course_head, "field 'courseHead'");
    target.courseName = (android.widget.TextView) finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.courseTeacher = (android.widget.TextView) finder.findRequiredView(source, R.id.course_teacher, "field 'courseTeacher'");
    target.itemClazz = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.item_clazz, "field 'itemClazz'");
    target.icon = (android.widget.ImageView) finder.findRequiredView(source, R.id.icon, "field 'icon'");
  }

  public static void reset(CurrCourseListAdapter.ViewHolder5 target) {
    target.courseHead = null;
    target.courseName = null;
    target.courseTeacher = null;
    target.itemClazz = null;
    target.icon = null;
  }
}
