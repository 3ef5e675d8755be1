/*
 * Fills an SViewHolder's six views from the source view by id: head image, name, account, sign
 * type, sign time and checkbox. reset sets all six fields back to null. Each findRequiredView call
 * takes the quoted field label as its third argument.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class StudentSignListAdapter$SViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StudentSignListAdapter.SViewHolder target, Object source) {
    target.stuHead = (ImageView) finder.findRequiredView(source, R.id.stu_head, "field 'stuHead'");
    target.studentName = (TextView) finder.findRequiredView(source, R.id.student_name, "field 'studentName'");
    target.studentId = (TextView) finder.findRequiredView(source, R.id.student_id, "field 'studentId'");
    target.signinType = (TextView) finder.findRequiredView(source, R.id.signinType, "field 'signinType'");
    target.signinTime = (TextView) finder.findRequiredView(source, R.id.signinTime, "field 'signinTime'");
    target.signinCheckBox = (CheckBox) finder.findRequiredView(source, R.id.signinCb, "field 'signinCb'");
  }

  public static void reset(StudentSignListAdapter.SViewHolder target) {
    target.stuHead = null;
    target.studentName = null;
    target.studentId = null;
    target.signinType = null;
    target.signinTime = null;
    target.signinCheckBox = null;
  }
}
