/*
 * Binds the views of a ChapterCountActivity layout to the activity's fields and sends their clicks
 * to its onViewClicked. inject looks up each view by resource id in source, casts it to the
 * field's type and assigns it. Four of these views (the back image, the detail row and the error
 * and hot tabs) also get a click listener that passes the clicked view on. reset sets the same
 * thirteen fields back to null. inject must run after the activity's layout is set, because every
 * lookup searches source for an id.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import com.github.mikephil.charting.charts.PieChart;

public class ChapterCountActivity$$ViewInjector {
  /**
   * Each lookup is a required one: the quoted string names the field (and the method, where there
   * is one) in the error raised when the id is missing from source.
   */
  public static void inject(final ButterKnife.Finder finder, final ChapterCountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // The anonymous listener captures target, so the view keeps a reference to the activity for as
    // long as the listener stays attached.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // All four listeners call the same onViewClicked, which tells the clicks apart by the
          // view's id.
          target.onViewClicked(p0);
        }
      });
    target.chapterNum = (TextView) finder.findRequiredView(source, R.id.chapter_num, "field 'chapterNum'");
    target.actNum = (TextView) finder.findRequiredView(source, R.id.act_num, "field 'actNum'");
    target.currNum = (TextView) finder.findRequiredView(source, R.id.curr_num, "field 'currNum'");
    target.questionNum = (TextView) finder.findRequiredView(source, R.id.question_num, "field 'questionNum'");
    target.testNum = (TextView) finder.findRequiredView(source, R.id.test_num, "field 'testNum'");
    target.markNum = (TextView) finder.findRequiredView(source, R.id.mark_num, "field 'markNum'");
    view = finder.findRequiredView(source, R.id.act_detail, "field 'actDetail' and method 'onViewClicked'");
    target.actDetail = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The view with id pie1 is stored in the field pieChart; the quoted name pie1 appears only in
    // the error text.
    target.pieChart = (PieChart) finder.findRequiredView(source, R.id.pie1, "field 'pie1'");
    view = finder.findRequiredView(source, R.id.error_act, "field 'errorAct' and method 'onViewClicked'");
    target.errorAct = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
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
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.actLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.act_layout1, "field 'actLayout1'");
    target.actLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.act_layout2, "field 'actLayout2'");
  }

  /**
   * Clears exactly the thirteen fields that inject assigns. Listeners that inject attached to the
   * views are left in place.
   */
  public static void reset(ChapterCountActivity target) {
    target.imgBack = null;
    target.chapterNum = null;
    target.actNum = null;
    target.currNum = null;
    target.questionNum = null;
    target.testNum = null;
    target.markNum = null;
    target.actDetail = null;
    target.pieChart = null;
    target.errorAct = null;
    target.hotAct = null;
    target.actLayout1 = null;
    target.actLayout2 = null;
  }
}
