/*
 * Binds the paper submission screen's nine views to PaperSubListActivity's fields by id and casts
 * each to its field's type; stuLine stays a plain View. Four views get listeners: the back image,
 * the submitted tab, the not-submitted tab and the remind row. Each listener forwards the clicked
 * view to the single onViewClicked, which branches on its id. reset nulls every field that inject
 * sets.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PaperSubListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.PaperSubListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The two tab labels share the handler with the back image. Which member list the screen shows
    // depends on the id that onViewClicked reads.
    view = finder.findRequiredView(source, R.id.subed1, "field 'subed1' and method 'onViewClicked'");
    target.subed1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.no_sub1, "field 'noSub1' and method 'onViewClicked'");
    target.noSub1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.score_per_tv, "field 'scorePerTv'");
    target.scorePerTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.score_per_layout, "field 'scorePerLayout'");
    target.scorePerLayout = (LinearLayout) view;
    // The listener sits on the whole LinearLayout, so a tap anywhere in that row reaches the
    // remind branch of onViewClicked.
    view = finder.findRequiredView(source, R.id.remind_layout, "field 'remindLayout' and method 'onViewClicked'");
    target.remindLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.count_layout1, "field 'countLayout1'");
    target.countLayout1 = (LinearLayout) view;
    // No cast is needed because the field is declared as View.
    view = finder.findRequiredView(source, R.id.stu_line, "field 'stuLine'");
    target.stuLine = view;
    view = finder.findRequiredView(source, R.id.stu_list, "field 'stuList'");
    target.stuList = (ListView) view;
  }

  /**
   * Must null the same nine fields that inject assigns, so a field added to inject needs a line
   * here too.
   */
  public static void reset(cn.cyronex.iatt3.course.PaperSubListActivity target) {
    target.imgBack = null;
    target.subed1 = null;
    target.noSub1 = null;
    target.scorePerTv = null;
    target.scorePerLayout = null;
    target.remindLayout = null;
    target.countLayout1 = null;
    target.stuLine = null;
    target.stuList = null;
  }
}
