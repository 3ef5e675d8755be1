/*
 * Binds the views of CourseCountActivity and wires their click handling. inject looks up each
 * required view in source by resource id, casts it to the type of the matching field on target and
 * stores it. For every clickable view it also installs a listener that forwards the click back to
 * target. reset clears the same fields so the activity no longer holds its views. inject must run
 * after the activity's content view is set, since every lookup is required.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.view.AibilitysView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Holds only static methods; all of its state lives in the CourseCountActivity fields it assigns.
 */
public class CourseCountActivity$$ViewInjector {
  /**
   * Binds the views in a fixed order, reusing the local view for each lookup that also needs a
   * click listener. The id, the field name and the handler name are tied together here, so
   * renaming a field or id in the activity needs the matching change here too.
   */
  public static void inject(ButterKnife.Finder finder, final CourseCountActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source; the description string names the
    // field and the method it was meant for, so it shows up in that failure.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // Each clickable view gets its own listener, and all of them route to the same
    // onViewClicked(View), which then tells the views apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          // target is final so the anonymous listener can capture it; the listener keeps that
          // reference for as long as the view holds the listener.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lesson_detail, "field 'lessonDetail' and method 'onViewClicked'");
    target.lessonDetail = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    // Views from here to the next click binding are only stored in fields and get no listener.
    target.aibl = (AibilitysView) finder.findRequiredView(source, R.id.aibl, "field 'aibl'");
    target.signTv = (TextView) finder.findRequiredView(source, R.id.sign_tv, "field 'signTv'");
    target.hudongTv = (TextView) finder.findRequiredView(source, R.id.hudong_tv, "field 'hudongTv'");
    target.subTv = (TextView) finder.findRequiredView(source, R.id.sub_tv, "field 'subTv'");
    target.finishLesson = (TextView) finder.findRequiredView(source, R.id.finish_lesson, "field 'finishLesson'");
    target.danmuTv = (TextView) finder.findRequiredView(source, R.id.danmu_tv, "field 'danmuTv'");
    target.noteTv = (TextView) finder.findRequiredView(source, R.id.note_tv, "field 'noteTv'");
    target.zanTv = (TextView) finder.findRequiredView(source, R.id.zan_tv, "field 'zanTv'");
    target.pie1 = (PieChart) finder.findRequiredView(source, R.id.pie1, "field 'pie1'");
    view = finder.findRequiredView(source, R.id.inclass_btn, "field 'inclassBtn' and method 'onViewClicked'");
    target.inclassBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.outclass_btn, "field 'outclassBtn' and method 'onViewClicked'");
    target.outclassBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.beike_btn, "field 'beikeBtn' and method 'onViewClicked'");
    target.beikeBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    // The view with id pie2 lands in the field lessonActPie; only the description string keeps the
    // id's name.
    target.lessonActPie = (PieChart) finder.findRequiredView(source, R.id.pie2, "field 'pie2'");
    view = finder.findRequiredView(source, R.id.inclass_detail, "field 'inclassDetail' and method 'onViewClicked'");
    target.inclassDetail = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.outclass_detail, "field 'outclassDetail' and method 'onViewClicked'");
    target.outclassDetail = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.beike_detail, "field 'beikeDetail' and method 'onViewClicked'");
    target.beikeDetail = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.error_act, "field 'errorAct' and method 'onViewClicked'");
    target.errorAct = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hot_act, "field 'hotAct' and method 'onViewClicked'");
    target.hotAct = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    target.actLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.act_layout1, "field 'actLayout1'");
    target.actLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.act_layout2, "field 'actLayout2'");
    view = finder.findRequiredView(source, R.id.good_stu, "field 'goodStu' and method 'onViewClicked'");
    target.goodStu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bad_stu, "field 'badStu' and method 'onViewClicked'");
    target.badStu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    target.stuLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.stu_layout1, "field 'stuLayout1'");
    target.stuLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.stu_layout2, "field 'stuLayout2'");
    view = finder.findRequiredView(source, R.id.all_stu_score, "field 'allStuScore' and method 'onViewClicked'");
    target.allStuScore = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    target.scoreTv = (TextView) finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    view = finder.findRequiredView(source, R.id.chart, "field 'chart' and method 'onViewClicked'");
    target.chart = (LineChart) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          // The chart is the one view whose click goes to the no-argument onViewClicked overload,
          // not the View-taking one.
          target.onViewClicked();
        }
      });
  }

  /**
   * Sets every field that inject assigned back to null, 29 in all. The listeners stay on the
   * views; only the activity's references are dropped.
   */
  public static void reset(CourseCountActivity target) {
    target.imgBack = null;
    target.lessonDetail = null;
    target.aibl = null;
    target.signTv = null;
    target.hudongTv = null;
    target.subTv = null;
    target.finishLesson = null;
    target.danmuTv = null;
    target.noteTv = null;
    target.zanTv = null;
    target.pie1 = null;
    target.inclassBtn = null;
    target.outclassBtn = null;
    target.beikeBtn = null;
    target.lessonActPie = null;
    target.inclassDetail = null;
    target.outclassDetail = null;
    target.beikeDetail = null;
    target.errorAct = null;
    target.hotAct = null;
    target.actLayout1 = null;
    target.actLayout2 = null;
    target.goodStu = null;
    target.badStu = null;
    target.stuLayout1 = null;
    target.stuLayout2 = null;
    target.allStuScore = null;
    target.scoreTv = null;
    target.chart = null;
  }
}
