/*
 * Assigns each of GoodCourseDetailActivity's seventeen annotated view fields from the source by
 * id, casting to the field's type. It also sets a click listener on the back image that calls the
 * activity's onViewClicked. reset sets the same seventeen fields back to null, so the activity no
 * longer holds the views.
 */
package cn.cyronex.iatt3.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.view.StrokeTextView;

public class GoodCourseDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GoodCourseDetailActivity target, Object source) {
    // Used only for the back image, which needs both a field assignment and a listener.
    View view;
    // findRequiredView fails with the description text when the id is absent, and the cast must
    // match the widget class in the layout or a ClassCastException follows.
    target.courseBg = (ImageView) finder.findRequiredView(source, R.id.course_bg, "field 'courseBg'");
    // The layout must use StrokeTextView for this id and for course_name, since both fields are
    // cast to it.
    target.courseTeam = (StrokeTextView) finder.findRequiredView(source, R.id.course_team, "field 'courseTeam'");
    target.courseName = (StrokeTextView) finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.editTea = (ImageView) finder.findRequiredView(source, R.id.edit_tea, "field 'editTea'");
    target.editTea2 = (TextView) finder.findRequiredView(source, R.id.edit_tea2, "field 'editTea2'");
    target.addTeaIcon = (ImageView) finder.findRequiredView(source, R.id.add_tea_icon, "field 'addTeaIcon'");
    target.teacherLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.teacher_layout2, "field 'teacherLayout2'");
    target.editGaishu = (ImageView) finder.findRequiredView(source, R.id.edit_gaishu, "field 'editGaishu'");
    target.editGaishu2 = (TextView) finder.findRequiredView(source, R.id.edit_gaishu2, "field 'editGaishu2'");
    target.courseGaishu = (EditText) finder.findRequiredView(source, R.id.course_gaishu, "field 'courseGaishu'");
    target.editDagang = (ImageView) finder.findRequiredView(source, R.id.edit_dagang, "field 'editDagang'");
    target.editDagang2 = (TextView) finder.findRequiredView(source, R.id.edit_dagang2, "field 'editDagang2'");
    target.courseDagang = (EditText) finder.findRequiredView(source, R.id.course_dagang, "field 'courseDagang'");
    target.comLayout = (LinearLayout) finder.findRequiredView(source, R.id.com_layout, "field 'comLayout'");
    target.pScrollView = (ScrollView) finder.findRequiredView(source, R.id.p_scrollView, "field 'pScrollView'");
    target.courseBg2 = (ImageView) finder.findRequiredView(source, R.id.course_bg2, "field 'courseBg2'");
    // The description names both the field and the method, because both depend on this view being
    // found.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // The listener captures the final target, so clicks reach the activity passed to inject.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Must clear every field that inject sets; a field assigned in inject but left out here would
   * keep its view reachable.
   */
  public static void reset(GoodCourseDetailActivity target) {
    target.courseBg = null;
    target.courseTeam = null;
    target.courseName = null;
    target.editTea = null;
    target.editTea2 = null;
    target.addTeaIcon = null;
    target.teacherLayout2 = null;
    target.editGaishu = null;
    target.editGaishu2 = null;
    target.courseGaishu = null;
    target.editDagang = null;
    target.editDagang2 = null;
    target.courseDagang = null;
    target.comLayout = null;
    target.pScrollView = null;
    target.courseBg2 = null;
    target.imgBack = null;
  }
}
