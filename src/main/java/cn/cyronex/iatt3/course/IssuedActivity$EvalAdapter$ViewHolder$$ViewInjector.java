/*
 * Fills EvalAdapter's ViewHolder: type, act_type, temp_view and type_layout go to typeTag,
 * typeNameText, tempView and typeLayout, and reset nulls all four. Only tempView is uncast, so a
 * different widget type under the other three IDs makes inject fail.
 */
package cn.cyronex.iatt3.course;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class IssuedActivity$EvalAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IssuedActivity.EvalAdapter.ViewHolder target, Object source) {
    target.typeTag = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
    target.typeNameText = (TextView) finder.findRequiredView(source, R.id.act_type, "field 'actType'");
    target.tempView = finder.findRequiredView(source, R.id.temp_view, "field 'tempView'");
    target.typeLayout = (LinearLayout) finder.findRequiredView(source, R.id.type_layout, "field 'typeLayout'");
  }

  public static void reset(IssuedActivity.EvalAdapter.ViewHolder target) {
    target.typeTag = null;
    target.typeNameText = null;
    target.tempView = null;
    target.typeLayout = null;
  }
}
