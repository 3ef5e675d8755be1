/*
 * Binds the views of LessonCountActivity's layout to its fields and attaches click listeners. For
 * each view id, finder.findRequiredView looks the view up in source and casts it to the field's
 * type, and the quoted description is what ButterKnife reports if the view is missing. Seven views
 * (back, the three detail rows, the two order buttons and the all-scores link) share one listener
 * path that forwards to target.onViewClicked, which branches on the view id. reset nulls every
 * field that inject assigns, so a field added to one method must be added to the other.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import com.github.mikephil.charting.charts.PieChart;

public class LessonCountActivity$$ViewInjector {
  /**
   * Must run after the activity's content view is set, because every lookup is required and a
   * missing id throws instead of leaving the field null.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.LessonCountActivity target, Object source) {
    // Reused local that holds the current view while its field is set and its listener attached,
    // for the entries that are both a field and a click target.
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // Each anonymous listener captures the final target and passes the clicked view through
    // unchanged, so onViewClicked must tell the views apart by getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.lessonNum = (TextView) finder.findRequiredView(source, R.id.lesson_num, "field 'lessonNum'");
    target.timePlace = (TextView) finder.findRequiredView(source, R.id.time_place, "field 'timePlace'");
    target.lessonNum2 = (TextView) finder.findRequiredView(source, R.id.lesson_num2, "field 'lessonNum2'");
    target.questionNum = (TextView) finder.findRequiredView(source, R.id.question_num, "field 'questionNum'");
    target.noteNum = (TextView) finder.findRequiredView(source, R.id.note_num, "field 'noteNum'");
    target.zanNum = (TextView) finder.findRequiredView(source, R.id.zan_num, "field 'zanNum'");
    view = finder.findRequiredView(source, R.id.sign_detail, "field 'signDetail' and method 'onViewClicked'");
    target.signDetail = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // Plain field bindings like this one get no listener, so the charts and counters do not react
    // to clicks through this class.
    target.pie1 = (PieChart) finder.findRequiredView(source, R.id.pie1, "field 'pie1'");
    view = finder.findRequiredView(source, R.id.hudong_detail, "field 'hudongDetail' and method 'onViewClicked'");
    target.hudongDetail = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.pie2 = (PieChart) finder.findRequiredView(source, R.id.pie2, "field 'pie2'");
    view = finder.findRequiredView(source, R.id.chengji_detail, "field 'chengjiDetail' and method 'onViewClicked'");
    target.chengjiDetail = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.subTv = (TextView) finder.findRequiredView(source, R.id.sub_tv, "field 'subTv'");
    target.pie3 = (PieChart) finder.findRequiredView(source, R.id.pie3, "field 'pie3'");
    target.scoreTv = (TextView) finder.findRequiredView(source, R.id.score_tv, "field 'scoreTv'");
    target.pie4 = (PieChart) finder.findRequiredView(source, R.id.pie4, "field 'pie4'");
    view = finder.findRequiredView(source, R.id.good_stu, "field 'goodStu' and method 'onViewClicked'");
    // The description text says goodStu while the assigned field is goodStuBtn; only the field
    // name matters for the assignment, and the text is used only in the missing-view message.
    target.goodStuBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.bad_stu, "field 'badStu' and method 'onViewClicked'");
    target.badStuBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.stuLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.stu_layout1, "field 'stuLayout1'");
    target.stuLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.stu_layout2, "field 'stuLayout2'");
    view = finder.findRequiredView(source, R.id.all_stu_score, "field 'allStuScore' and method 'onViewClicked'");
    target.allStuScore = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
  }

  /**
   * Drops the references to every bound view so the target no longer holds views from the layout
   * after it is released; listeners on the views themselves are left in place.
   */
  public static void reset(cn.cyronex.iatt3.course.LessonCountActivity target) {
    target.imgBack = null;
    target.lessonNum = null;
    target.timePlace = null;
    target.lessonNum2 = null;
    target.questionNum = null;
    target.noteNum = null;
    target.zanNum = null;
    target.signDetail = null;
    target.pie1 = null;
    target.hudongDetail = null;
    target.pie2 = null;
    target.chengjiDetail = null;
    target.subTv = null;
    target.pie3 = null;
    target.scoreTv = null;
    target.pie4 = null;
    target.goodStuBtn = null;
    target.badStuBtn = null;
    target.stuLayout1 = null;
    target.stuLayout2 = null;
    target.allStuScore = null;
  }
}
