/*
 * Binds PaperActivity's view fields to views found by id in a source object and sends clicks on
 * some of them to the activity's onViewClicked. inject looks up each required view through the
 * ButterKnife Finder, casts it to the field's type and stores it on the target. For six ids it
 * also sets a click listener that passes the clicked view on, so onViewClicked must tell them
 * apart by id. reset sets every field that inject bound back to null, so it pairs with inject.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PaperActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is not in the source, and the description string names the
   * field and method involved. A cast fails if the layout's view is not of the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final PaperActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // The anonymous listener keeps a reference to target. The same forwarding pattern repeats for
    // question_bg, close_btn, count_btn, remind_layout and sub_layout, which together with
    // img_back match the ids that PaperActivity's onViewClicked switches on.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // Views that have no click method are bound in one expression and get no listener.
    target.questionCnt = (TextView) finder.findRequiredView(source, R.id.question_cnt, "field 'questionCnt'");
    view = finder.findRequiredView(source, R.id.question_bg, "field 'questionBg' and method 'onViewClicked'");
    target.questionBg = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.paperName = (TextView) finder.findRequiredView(source, R.id.paper_name, "field 'paperName'");
    target.numScore = (TextView) finder.findRequiredView(source, R.id.num_score, "field 'numScore'");
    target.status = (TextView) finder.findRequiredView(source, R.id.status, "field 'status'");
    target.endTime = (TextView) finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.count_btn, "field 'countBtn' and method 'onViewClicked'");
    target.countBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.subReadIv = (ImageView) finder.findRequiredView(source, R.id.sub_read_iv, "field 'subReadIv'");
    target.subTv = (TextView) finder.findRequiredView(source, R.id.sub_tv, "field 'subTv'");
    target.avgTv = (TextView) finder.findRequiredView(source, R.id.avg_tv, "field 'avgTv'");
    view = finder.findRequiredView(source, R.id.remind_layout, "field 'remindLayout' and method 'onViewClicked'");
    target.remindLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.answerSwitch = (Switch) finder.findRequiredView(source, R.id.answer_switch, "field 'answerSwitch'");
    target.actList = (ListView) finder.findRequiredView(source, R.id.act_list, "field 'actList'");
    target.tongjiLayout = (LinearLayout) finder.findRequiredView(source, R.id.tongji_layout, "field 'tongjiLayout'");
    view = finder.findRequiredView(source, R.id.sub_layout, "field 'subLayout' and method 'onViewClicked'");
    target.subLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
  }

  /**
   * Only the field references are cleared. The listeners set by inject stay on the views and still
   * point at the target.
   */
  public static void reset(PaperActivity target) {
    target.imgBack = null;
    target.questionCnt = null;
    target.questionBg = null;
    target.paperName = null;
    target.numScore = null;
    target.status = null;
    target.endTime = null;
    target.closeBtn = null;
    target.countBtn = null;
    target.subReadIv = null;
    target.subTv = null;
    target.avgTv = null;
    target.remindLayout = null;
    target.answerSwitch = null;
    target.actList = null;
    target.tongjiLayout = null;
    target.subLayout = null;
  }
}
