/*
 * Binds the views of PaperCountActivity's inflated layout to its fields and routes clicks on ten
 * of them to its single onViewClicked handler. inject must run after the layout is set, since
 * every lookup goes through findRequiredView on the given source. reset clears the same 22 fields
 * so the activity stops holding those views.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import com.github.mikephil.charting.charts.BarChart;

public class PaperCountActivity$$ViewInjector {
  /**
   * Each lookup casts the found view to the field's declared type, so a layout id pointing at a
   * different widget class fails here with a ClassCastException rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final PaperCountActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted description
    // string only feeds that error message.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // All clickable views share one listener shape that forwards the clicked view, so
    // onViewClicked must tell them apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // Views with no click binding are only assigned.
    target.paperName = (TextView) finder.findRequiredView(source, R.id.paper_name, "field 'paperName'");
    target.numScore = (TextView) finder.findRequiredView(source, R.id.num_score, "field 'numScore'");
    // The description says 'status' although the field is statusText; the string only labels the
    // error message, so the mismatch has no effect on binding.
    target.statusText = (TextView) finder.findRequiredView(source, R.id.status, "field 'status'");
    target.endTime = (TextView) finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.mark_iv, "field 'markIv' and method 'onViewClicked'");
    target.markIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.mark_num, "field 'markNum' and method 'onViewClicked'");
    target.markNum = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.score_detail, "field 'scoreDetail' and method 'onViewClicked'");
    target.scoreDetail = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.avgeScore = (TextView) finder.findRequiredView(source, R.id.avge_score, "field 'avgeScore'");
    target.maxScore = (TextView) finder.findRequiredView(source, R.id.max_score, "field 'maxScore'");
    target.lowScore = (TextView) finder.findRequiredView(source, R.id.low_score, "field 'lowScore'");
    // Cast to the chart library's BarChart, which the activity later configures and fills in
    // setBarChart.
    target.barChat = (BarChart) finder.findRequiredView(source, R.id.bar_chat, "field 'barChat'");
    view = finder.findRequiredView(source, R.id.good_stu, "field 'goodStu' and method 'onViewClicked'");
    target.goodStu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.bad_stu, "field 'badStu' and method 'onViewClicked'");
    target.badStu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.stuLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.stu_layout1, "field 'stuLayout1'");
    target.stuLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.stu_layout2, "field 'stuLayout2'");
    view = finder.findRequiredView(source, R.id.all_stu_score, "field 'allStuScore' and method 'onViewClicked'");
    target.allStuScore = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.error_act, "field 'errorAct' and method 'onViewClicked'");
    target.errorAct = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.hot_act, "field 'hotAct' and method 'onViewClicked'");
    target.hotAct = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.actLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.act_layout1, "field 'actLayout1'");
    target.actLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.act_layout2, "field 'actLayout2'");
  }

  /**
   * Nulls every field inject assigned, including the clickable ones, but leaves their listeners
   * attached to the views themselves.
   */
  public static void reset(PaperCountActivity target) {
    target.imgBack = null;
    target.paperName = null;
    target.numScore = null;
    target.statusText = null;
    target.endTime = null;
    target.closeBtn = null;
    target.markIv = null;
    target.markNum = null;
    target.scoreDetail = null;
    target.avgeScore = null;
    target.maxScore = null;
    target.lowScore = null;
    target.barChat = null;
    target.goodStu = null;
    target.badStu = null;
    target.stuLayout1 = null;
    target.stuLayout2 = null;
    target.allStuScore = null;
    target.errorAct = null;
    target.hotAct = null;
    target.actLayout1 = null;
    target.actLayout2 = null;
  }
}
