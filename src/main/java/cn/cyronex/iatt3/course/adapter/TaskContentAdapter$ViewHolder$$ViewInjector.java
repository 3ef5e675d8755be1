/*
 * Copies each row widget, found by resource id in the source, into the matching field of a
 * TaskContentAdapter row holder, and can clear those fields again. The holder's constructor calls
 * ButterKnife.inject, which reaches inject here, so the fields are filled before the adapter first
 * touches them. The two methods mirror each other: every field that inject sets, reset sets back
 * to null.
 */
package cn.cyronex.iatt3.course.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class TaskContentAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses the finder's required variant, so a layout without one of these ids fails
   * here with the quoted field description instead of leaving a null field. The line view is kept
   * as a plain View, so it needs no cast.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.adapter.TaskContentAdapter.ViewHolder target, Object source) {
    target.typeText = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.subReadIcon = (ImageView) finder.findRequiredView(source, R.id.sub_read_iv, "field 'subReadIv'");
    target.subReadText = (TextView) finder.findRequiredView(source, R.id.sub_read_tv, "field 'subReadTv'");
    target.timeAveIcon = (ImageView) finder.findRequiredView(source, R.id.time_ave_iv, "field 'timeAveIv'");
    target.timeAveText = (TextView) finder.findRequiredView(source, R.id.time_ave_tv, "field 'timeAveTv'");
    target.markIcon = (ImageView) finder.findRequiredView(source, R.id.mark_iv, "field 'markIv'");
    target.markText = (TextView) finder.findRequiredView(source, R.id.mark_tv, "field 'markTv'");
    target.statisLayout = (LinearLayout) finder.findRequiredView(source, R.id.statis_layout, "field 'statisLayout'");
    target.statusText = (TextView) finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status2Text = (TextView) finder.findRequiredView(source, R.id.status2, "field 'status2'");
    target.pushIcon = (ImageView) finder.findRequiredView(source, R.id.push_iv, "field 'pushIv'");
    target.contentLayout = (LinearLayout) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.lineView = finder.findRequiredView(source, R.id.line, "field 'line'");
  }

  /**
   * Nulls all fourteen fields so the holder stops referencing the views it was bound to.
   */
  public static void reset(cn.cyronex.iatt3.course.adapter.TaskContentAdapter.ViewHolder target) {
    target.typeText = null;
    target.titleText = null;
    target.subReadIcon = null;
    target.subReadText = null;
    target.timeAveIcon = null;
    target.timeAveText = null;
    target.markIcon = null;
    target.markText = null;
    target.statisLayout = null;
    target.statusText = null;
    target.status2Text = null;
    target.pushIcon = null;
    target.contentLayout = null;
    target.lineView = null;
  }
}
