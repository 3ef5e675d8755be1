/*
 * Binds the five row views to the fields of EvaluateListAdapter.ViewHolder by resource id, and
 * sets them back to null in reset. The holder's constructor calls inject once, on the freshly
 * inflated row.
 */
package cn.cyronex.iatt3.own.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class EvaluateListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, EvaluateListAdapter.ViewHolder target, Object source) {
    // findRequiredView is given the field's description, so if an id is missing from the row
    // layout, the reported problem names the field that could not be bound.
    target.courseName = (TextView) finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.endTime = (TextView) finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
    target.redView = finder.findRequiredView(source, R.id.red_view, "field 'redView'");
    target.teaName = (TextView) finder.findRequiredView(source, R.id.tea_name, "field 'teaName'");
    target.type = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
  }

  public static void reset(EvaluateListAdapter.ViewHolder target) {
    target.courseName = null;
    target.endTime = null;
    target.redView = null;
    target.teaName = null;
    target.type = null;
  }
}
