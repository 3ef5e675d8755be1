/*
 * Fills the eleven view fields of UnderActAdapter.ViewHolder2 from the views found in source, and
 * nulls all of them in reset. The adapter writes to these fields right after constructing the
 * holder, so inject must finish first. Each findRequiredView call fails on a missing id. The cast
 * after it fails if the layout puts a different widget type under that id.
 */
package cn.cyronex.iatt3.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class UnderActAdapter$ViewHolder2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UnderActAdapter.ViewHolder2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.typeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.mark_iv, "field 'markIv'");
    target.markIcon = (ImageView) view;
    // The quoted description only labels the failure for a missing view, so its spelling does not
    // affect which view is bound.
    view = finder.findRequiredView(source, R.id.mark_tv, "field 'mark_Tv'");
    target.markText = (TextView) view;
    view = finder.findRequiredView(source, R.id.sub_read_iv, "field 'subReadIv'");
    target.subReadIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sub_read_tv, "field 'SubReadTv'");
    target.subReadText = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_ave_iv, "field 'timeAveIv'");
    target.timeAveIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.time_ave_tv, "field 'timeAveTv'");
    target.timeAveText = (TextView) view;
    view = finder.findRequiredView(source, R.id.statis_layout, "field 'statisLayout'");
    target.statisLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.statusText = (TextView) view;
    view = finder.findRequiredView(source, R.id.push_iv, "field 'pushIv'");
    target.pushIcon = (ImageView) view;
  }

  /**
   * After reset the holder keeps no view references, so using it again needs a new inject call.
   */
  public static void reset(UnderActAdapter.ViewHolder2 target) {
    target.typeText = null;
    target.titleText = null;
    target.markIcon = null;
    target.markText = null;
    target.subReadIcon = null;
    target.subReadText = null;
    target.timeAveIcon = null;
    target.timeAveText = null;
    target.statisLayout = null;
    target.statusText = null;
    target.pushIcon = null;
  }
}
