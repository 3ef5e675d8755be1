/*
 * Fills the five view fields of UnderActAdapter.ViewHolder1 from the views found in source, and
 * nulls them again in reset. Each findRequiredView call fails when its id is missing and puts the
 * quoted field description into that failure. Each cast after it must match the widget type the
 * layout declares under that id.
 */
package cn.cyronex.iatt3.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class UnderActAdapter$ViewHolder1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UnderActAdapter.ViewHolder1 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_title, "field 'actTitle'");
    target.actTitleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.act_time, "field 'actTime'");
    target.actTimeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.del_btn, "field 'delBtn'");
    target.delBtnIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.xiaojie, "field 'xiaojie'");
    target.xiaojieIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.danmu, "field 'danmu'");
    target.danmuIcon = (ImageView) view;
  }

  public static void reset(UnderActAdapter.ViewHolder1 target) {
    target.actTitleText = null;
    target.actTimeText = null;
    target.delBtnIcon = null;
    target.xiaojieIcon = null;
    target.danmuIcon = null;
  }
}
