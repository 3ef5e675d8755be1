/*
 * Binds the views of a CountFragment's layout to the fragment's fields and routes clicks on 21 of
 * them to the fragment's single onViewClicked handler. inject looks each view up by resource id
 * through the ButterKnife Finder, casts it to the field's declared type and stores it on the
 * target, then attaches a forwarding listener where a click is expected. reset nulls all 49 of
 * those fields again. inject must run after the layout holding these ids exists, and reset must
 * run after inject, because reset undoes exactly the assignments inject makes.
 */
package cn.cyronex.iatt3.course.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.view.AibilitysView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Static helper with no state of its own; every reference it creates lives either in the target's
 * fields or in the anonymous listeners attached to views.
 */
public class CountFragment$$ViewInjector {
  /**
   * Walks the layout in a fixed order: first the group of views whose ids end in 1, closed by
   * underLayout, then the group ending in 2, closed by onlineLayout. Lookups are required, so an
   * absent id stops the method part way. Fields and listeners set before that point stay in place,
   * and later fields keep their previous values.
   */
  public static void inject(ButterKnife.Finder finder, final CountFragment target, Object source) {
    // Reused holder for views that need both a field assignment and a click listener, so the same
    // lookup result is not fetched twice.
    View view;
    // The description string is the text ButterKnife reports when this id cannot be found in
    // source; it names both the field and the method, because this view is bound to both.
    view = finder.findRequiredView(source, R.id.lesson_detail1, "field 'lessonDetail1' and method 'onViewClicked'");
    target.lessonDetail1 = (LinearLayout) view;
    // The anonymous listener captures the final target, so each bound view keeps a reference to
    // the fragment for as long as the listener stays attached.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          // Every listener in this method forwards to the same onViewClicked and passes the view
          // that was clicked, not a fixed id, so the handler receives the clicked view itself.
          target.onViewClicked(clickedView);
        }
      });
    // Plain field bindings like this one use the cast result directly. If the layout puts a
    // different widget type under this id, the cast throws ClassCastException during injection
    // rather than later.
    target.aibilitysView1 = (AibilitysView) finder.findRequiredView(source, R.id.aibl1, "field 'aibl1'");
    target.signTv1 = (TextView) finder.findRequiredView(source, R.id.sign_tv1, "field 'signTv1'");
    target.hudongTv1 = (TextView) finder.findRequiredView(source, R.id.hudong_tv1, "field 'hudongTv1'");
    target.subTv1 = (TextView) finder.findRequiredView(source, R.id.sub_tv1, "field 'subTv1'");
    target.scoreTv1 = (TextView) finder.findRequiredView(source, R.id.score_tv1, "field 'scoreTv1'");
    // The chart fields take MPAndroidChart widget types, so the layout must declare these ids with
    // matching chart classes for the casts to succeed.
    target.lineChart1 = (LineChart) finder.findRequiredView(source, R.id.chart1, "field 'chart1'");
    target.finishLesson1 = (TextView) finder.findRequiredView(source, R.id.finish_lesson1, "field 'finishLesson1'");
    target.danmuTv1 = (TextView) finder.findRequiredView(source, R.id.danmu_tv1, "field 'danmuTv1'");
    target.noteTv1 = (TextView) finder.findRequiredView(source, R.id.note_tv1, "field 'noteTv1'");
    target.zanTv1 = (TextView) finder.findRequiredView(source, R.id.zan_tv1, "field 'zanTv1'");
    // Two pie charts and one line chart sit in the first group (pieChart11, pieChart12,
    // lineChart1). They are bound without listeners, so taps on them never reach onViewClicked.
    target.pieChart11 = (PieChart) finder.findRequiredView(source, R.id.pie11, "field 'pie11'");
    // inclassBtn1, outclassBtn1 and beikeBtn1 are each bound as a TextView and also made
    // clickable, following the same lookup, cast, store and listen pattern as lessonDetail1.
    view = finder.findRequiredView(source, R.id.inclass_btn1, "field 'inclassBtn1' and method 'onViewClicked'");
    target.inclassBtn1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.outclass_btn1, "field 'outclassBtn1' and method 'onViewClicked'");
    target.outclassBtn1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.beike_btn1, "field 'beikeBtn1' and method 'onViewClicked'");
    target.beikeBtn1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // pieChart12 falls between the button row and the detail rows in lookup order. Order matters
    // only for which fields are already set if a later lookup fails.
    target.pieChart12 = (PieChart) finder.findRequiredView(source, R.id.pie12, "field 'pie12'");
    view = finder.findRequiredView(source, R.id.inclass_detail1, "field 'inclassDetail1' and method 'onViewClicked'");
    target.inclassDetail1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.outclass_detail1, "field 'outclassDetail1' and method 'onViewClicked'");
    target.outclassDetail1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.beike_detail1, "field 'beikeDetail1' and method 'onViewClicked'");
    target.beikeDetail1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // errorAct1 and hotAct1 are clickable text views that sit next to the plain containers
    // actLayout11 and actLayout12 bound just after them.
    view = finder.findRequiredView(source, R.id.error_act1, "field 'errorAct1' and method 'onViewClicked'");
    target.errorAct1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.hot_act1, "field 'hotAct1' and method 'onViewClicked'");
    target.hotAct1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // These two containers get no listener, so they are only reachable through the fields for code
    // that fills or toggles them.
    target.actLayout11 = (LinearLayout) finder.findRequiredView(source, R.id.act_layout11, "field 'actLayout11'");
    target.actLayout12 = (LinearLayout) finder.findRequiredView(source, R.id.act_layout12, "field 'actLayout12'");
    view = finder.findRequiredView(source, R.id.good_stu1, "field 'goodStu1' and method 'onViewClicked'");
    target.goodStu1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.bad_stu1, "field 'badStu1' and method 'onViewClicked'");
    target.badStu1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // stuLayout11 and stuLayout12 mirror the act layouts above: plain LinearLayout bindings placed
    // after the clickable goodStu1 and badStu1 entries.
    target.stuLayout11 = (LinearLayout) finder.findRequiredView(source, R.id.stu_layout11, "field 'stuLayout11'");
    target.stuLayout12 = (LinearLayout) finder.findRequiredView(source, R.id.stu_layout12, "field 'stuLayout12'");
    view = finder.findRequiredView(source, R.id.all_stu_score1, "field 'allStuScore1' and method 'onViewClicked'");
    target.allStuScore1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // underLayout is the ScrollView that ends the first group. Its own lookup has no listener,
    // unlike the clickable detail rows it follows.
    target.underLayout = (ScrollView) finder.findRequiredView(source, R.id.under_layout, "field 'underLayout'");
    // From here the second group starts. Its clickable views use the same shared handler, so
    // onViewClicked receives views from both groups.
    view = finder.findRequiredView(source, R.id.course_detail2, "field 'courseDetail2' and method 'onViewClicked'");
    target.courseDetail2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.currStuCnt2 = (TextView) finder.findRequiredView(source, R.id.curr_stu_cnt2, "field 'currStuCnt2'");
    target.hisStuCnt2 = (TextView) finder.findRequiredView(source, R.id.his_stu_cnt2, "field 'hisStuCnt2'");
    // The description quotes barChat2 while the field is barChart2; only the field assignment
    // affects binding, and the quoted text appears only in ButterKnife's message.
    target.barChart2 = (BarChart) finder.findRequiredView(source, R.id.bar_chat2, "field 'barChat2'");
    view = finder.findRequiredView(source, R.id.score_detail2, "field 'scoreDetail2' and method 'onViewClicked'");
    target.scoreDetail2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // Two line charts and one pie chart in the second group are bound without listeners, as in the
    // first group.
    target.lineChart21 = (LineChart) finder.findRequiredView(source, R.id.chart21, "field 'chart21'");
    target.lineChart22 = (LineChart) finder.findRequiredView(source, R.id.chart22, "field 'chart22'");
    target.pieChart21 = (PieChart) finder.findRequiredView(source, R.id.pie21, "field 'pie21'");
    view = finder.findRequiredView(source, R.id.error_act2, "field 'errorAct2' and method 'onViewClicked'");
    target.errorAct2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.hot_act2, "field 'hotAct2' and method 'onViewClicked'");
    target.hotAct2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.actLayout21 = (LinearLayout) finder.findRequiredView(source, R.id.act_layout21, "field 'actLayout21'");
    target.actLayout22 = (LinearLayout) finder.findRequiredView(source, R.id.act_layout22, "field 'actLayout22'");
    // goodStu2 and badStu2 are clickable, and the second group adds fastStu2 and quesStu2 after
    // them, so it has four clickable student entries where the first group has two.
    view = finder.findRequiredView(source, R.id.good_stu2, "field 'goodStu2' and method 'onViewClicked'");
    target.goodStu2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.bad_stu2, "field 'badStu2' and method 'onViewClicked'");
    target.badStu2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // fastStu2 repeats the lookup, cast, store and listen pattern, forwarding to the same
    // onViewClicked as every other clickable view.
    view = finder.findRequiredView(source, R.id.fast_stu2, "field 'fastStu2' and method 'onViewClicked'");
    target.fastStu2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ques_stu2, "field 'quesStu2' and method 'onViewClicked'");
    target.quesStu2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // stuLayout21 and stuLayout22 are plain container bindings placed after the four clickable
    // student entries.
    target.stuLayout21 = (LinearLayout) finder.findRequiredView(source, R.id.stu_layout21, "field 'stuLayout21'");
    target.stuLayout22 = (LinearLayout) finder.findRequiredView(source, R.id.stu_layout22, "field 'stuLayout22'");
    // allStuScore2 is the last clickable view bound, matching allStuScore1 at the end of the first
    // group.
    view = finder.findRequiredView(source, R.id.all_stu_score2, "field 'allStuScore2' and method 'onViewClicked'");
    target.allStuScore2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // onlineLayout is the ScrollView that ends the second group and is the last lookup; once it
    // succeeds, every field reset clears has been assigned.
    target.onlineLayout = (ScrollView) finder.findRequiredView(source, R.id.online_layout, "field 'onlineLayout'");
  }

  /**
   * Drops the fragment's references to all views bound by inject by setting each field to null. It
   * leaves the click listeners attached to the views, so any view still alive keeps pointing at
   * target.
   */
  public static void reset(CountFragment target) {
    // Fields are cleared in the same order inject assigns them, which makes it easy to check that
    // each binding has a matching reset line.
    target.lessonDetail1 = null;
    target.aibilitysView1 = null;
    target.signTv1 = null;
    target.hudongTv1 = null;
    target.subTv1 = null;
    target.scoreTv1 = null;
    target.lineChart1 = null;
    target.finishLesson1 = null;
    target.danmuTv1 = null;
    target.noteTv1 = null;
    target.zanTv1 = null;
    target.pieChart11 = null;
    target.inclassBtn1 = null;
    target.outclassBtn1 = null;
    target.beikeBtn1 = null;
    target.pieChart12 = null;
    target.inclassDetail1 = null;
    target.outclassDetail1 = null;
    target.beikeDetail1 = null;
    target.errorAct1 = null;
    target.hotAct1 = null;
    target.actLayout11 = null;
    target.actLayout12 = null;
    target.goodStu1 = null;
    target.badStu1 = null;
    target.stuLayout11 = null;
    target.stuLayout12 = null;
    target.allStuScore1 = null;
    // underLayout is cleared together with the first group's fields, matching its place at the end
    // of that group in inject.
    target.underLayout = null;
    target.courseDetail2 = null;
    target.currStuCnt2 = null;
    target.hisStuCnt2 = null;
    target.barChart2 = null;
    target.scoreDetail2 = null;
    target.lineChart21 = null;
    target.lineChart22 = null;
    target.pieChart21 = null;
    target.errorAct2 = null;
    target.hotAct2 = null;
    target.actLayout21 = null;
    target.actLayout22 = null;
    target.goodStu2 = null;
    target.badStu2 = null;
    target.fastStu2 = null;
    target.quesStu2 = null;
    target.stuLayout21 = null;
    target.stuLayout22 = null;
    target.allStuScore2 = null;
    // onlineLayout is cleared last, mirroring its position as the final lookup in inject.
    target.onlineLayout = null;
  }
}
