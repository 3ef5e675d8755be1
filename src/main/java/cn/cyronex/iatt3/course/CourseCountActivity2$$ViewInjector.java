/*
 * Binds the statistics screen's views to the fields of a CourseCountActivity2 and releases them
 * again. inject looks up each required view by resource id through the ButterKnife Finder and
 * casts it into the matching field. For the ten clickable views it also registers a listener that
 * forwards the click to the target's single onViewClicked method, which tells the views apart by
 * id. reset sets the same twenty fields back to null, so the activity stops referring to the views
 * through them.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class CourseCountActivity2$$ViewInjector {
  /**
   * source is the object the views are searched in. One local view variable is reused for every
   * lookup, and each cast must match the widget type in the layout, or the cast fails at inject
   * time.
   */
  public static void inject(ButterKnife.Finder finder, final CourseCountActivity2 target, Object source) {
    View view;
    // The description string is only used in the error findRequiredView raises when the id is
    // absent from the layout. It names both the field and the click method bound to this id.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // The anonymous listener captures the final target, so a click on this view calls
    // target.onViewClicked with the clicked view as argument. The same pattern repeats for every
    // clickable view below.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.course_detail, "field 'courseDetail' and method 'onViewClicked'");
    target.courseDetail = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Views without a click binding are only looked up and assigned.
    view = finder.findRequiredView(source, R.id.curr_stu_cnt, "field 'currStuCnt'");
    target.currStuCnt = (TextView) view;
    view = finder.findRequiredView(source, R.id.his_stu_cnt, "field 'hisStuCnt'");
    target.hisStuCnt = (TextView) view;
    view = finder.findRequiredView(source, R.id.bar_chat, "field 'barChat'");
    target.barChat = (BarChart) view;
    view = finder.findRequiredView(source, R.id.score_detail, "field 'scoreDetail' and method 'onViewClicked'");
    target.scoreDetail = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Here the description names the layout id ('chart') while the field written is scoreChart.
    // chart2 and pie1 below follow the same pattern for useTimeChart and pieChart.
    view = finder.findRequiredView(source, R.id.chart, "field 'chart'");
    target.scoreChart = (LineChart) view;
    view = finder.findRequiredView(source, R.id.chart2, "field 'chart2'");
    target.useTimeChart = (LineChart) view;
    view = finder.findRequiredView(source, R.id.pie1, "field 'pie1'");
    target.pieChart = (PieChart) view;
    view = finder.findRequiredView(source, R.id.error_act, "field 'errorAct' and method 'onViewClicked'");
    target.errorAct = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hot_act, "field 'hotAct' and method 'onViewClicked'");
    target.hotAct = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.act_layout1, "field 'actLayout1'");
    target.actLayout1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.act_layout2, "field 'actLayout2'");
    target.actLayout2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.good_stu, "field 'goodStu' and method 'onViewClicked'");
    target.goodStu = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bad_stu, "field 'badStu' and method 'onViewClicked'");
    target.badStu = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fast_stu, "field 'fastStu' and method 'onViewClicked'");
    target.fastStu = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ques_stu, "field 'quesStu' and method 'onViewClicked'");
    target.quesStu = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stu_layout1, "field 'stuLayout1'");
    target.stuLayout1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.stu_layout2, "field 'stuLayout2'");
    target.stuLayout2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.all_stu_score, "field 'allStuScore' and method 'onViewClicked'");
    target.allStuScore = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners set in inject stay attached to the views and
   * still hold the target.
   */
  public static void reset(CourseCountActivity2 target) {
    target.imgBack = null;
    target.courseDetail = null;
    target.currStuCnt = null;
    target.hisStuCnt = null;
    target.barChat = null;
    target.scoreDetail = null;
    target.scoreChart = null;
    target.useTimeChart = null;
    target.pieChart = null;
    target.errorAct = null;
    target.hotAct = null;
    target.actLayout1 = null;
    target.actLayout2 = null;
    target.goodStu = null;
    target.badStu = null;
    target.fastStu = null;
    target.quesStu = null;
    target.stuLayout1 = null;
    target.stuLayout2 = null;
    target.allStuScore = null;
  }
}
