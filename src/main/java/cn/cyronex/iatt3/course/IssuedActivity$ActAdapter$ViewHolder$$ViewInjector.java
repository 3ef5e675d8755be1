/*
 * Binds four views of an ActAdapter row into its ViewHolder, and reset nulls them again. tempView
 * is kept as a plain View with no cast. type, act_type and type_layout must be a TextView, a
 * TextView and a LinearLayout, or inject fails.
 */
package cn.cyronex.iatt3.course;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class IssuedActivity$ActAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IssuedActivity.ActAdapter.ViewHolder target, Object source) {
    target.typeTag = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
    target.typeNameText = (TextView) finder.findRequiredView(source, R.id.act_type, "field 'actType'");
    target.tempView = finder.findRequiredView(source, R.id.temp_view, "field 'tempView'");
    target.typeLayout = (LinearLayout) finder.findRequiredView(source, R.id.type_layout, "field 'typeLayout'");
  }

  public static void reset(IssuedActivity.ActAdapter.ViewHolder target) {
    target.typeTag = null;
    target.typeNameText = null;
    target.tempView = null;
    target.typeLayout = null;
  }
}
