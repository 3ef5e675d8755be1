/*
 * Binds every view field and click handler of FileDataActActivity in one pass over a view source.
 * For each id it calls the Finder to fetch the required view, casts it to the field's declared
 * type and stores it on the target; views that also take clicks get an OnClickListener that hands
 * the clicked view to target.onViewClicked. reset clears the same fields again.
 * ButterKnife.inject(this) in the activity's onCreate reaches this code after setContentView, so
 * the target's view fields are unset until that call returns.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

/**
 * Holds no state of its own: both methods are static and act only on the target passed in.
 */
public class FileDataActActivity$$ViewInjector {
  /**
   * source is the container the Finder searches for each id. target is final so every anonymous
   * listener below can still reach it after inject has returned.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.FileDataActActivity target, Object source) {
    // view is reused for each id that also gets a listener, because the listener is attached to
    // the uncast View after the field has been set.
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and the description
    // given here names the field and the method in that error. A renamed layout id therefore fails
    // at inject time rather than as a null field later; a view of another type fails at the cast.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // Each listener passes the clicked view itself, so onViewClicked tells the fourteen clickable
    // ids apart by view.getId(). An id missing from that switch reaches its default branch and
    // does nothing.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // Views that are only displayed are stored directly, with no listener.
    target.questionCnt = (TextView) finder.findRequiredView(source, R.id.question_cnt, "field 'questionCnt'");
    view = finder.findRequiredView(source, R.id.question_bg, "field 'questionBg' and method 'onViewClicked'");
    target.questionBg = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.data_updown, "field 'dataUpdown' and method 'onViewClicked'");
    target.dataUpdown = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.act_data_text, "field 'actDataText' and method 'onViewClicked'");
    target.actDataText = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // line is kept as a plain View with no cast; the activity reads only its position on screen.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    view = finder.findRequiredView(source, R.id.subed1, "field 'subed1' and method 'onViewClicked'");
    target.subed1 = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.no_sub1, "field 'noSub1' and method 'onViewClicked'");
    target.noSub1 = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.scorePerTv = (TextView) finder.findRequiredView(source, R.id.score_per_tv, "field 'scorePerTv'");
    view = finder.findRequiredView(source, R.id.score_per_layout, "field 'scorePerLayout' and method 'onViewClicked'");
    target.scorePerLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.remind_layout, "field 'remindLayout' and method 'onViewClicked'");
    target.remindLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // countLayout1 and countLayout2 are two copies of the tab header. Both must exist in the
    // layout, even though the activity switches the second one's visibility while scrolling.
    target.countLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.count_layout1, "field 'countLayout1'");
    target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.subed2, "field 'subed2' and method 'onViewClicked'");
    target.subed2 = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.no_sub2, "field 'noSub2' and method 'onViewClicked'");
    target.noSub2 = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.scorePerTv2 = (TextView) finder.findRequiredView(source, R.id.score_per_tv2, "field 'scorePerTv2'");
    view = finder.findRequiredView(source, R.id.score_per_layout2, "field 'scorePerLayout2' and method 'onViewClicked'");
    target.scorePerLayout2 = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.remind_layout2, "field 'remindLayout2' and method 'onViewClicked'");
    target.remindLayout2 = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.countLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.count_layout2, "field 'countLayout2'");
    view = finder.findRequiredView(source, R.id.yulan, "field 'yulan' and method 'onViewClicked'");
    target.yulan = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.yulan_layout, "field 'yulanLayout' and method 'onViewClicked'");
    target.yulanLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.answerLayout = (LinearLayout) finder.findRequiredView(source, R.id.answer_layout, "field 'answerLayout'");
    // Both list containers start empty here; the activity adds rows to them at runtime.
    target.noAnswerLayout = (LinearLayout) finder.findRequiredView(source, R.id.no_answer_layout, "field 'noAnswerLayout'");
  }

  /**
   * Nulls all 23 fields that inject set, so the activity no longer holds references to these
   * views. The listeners attached in inject stay on the views themselves.
   */
  public static void reset(cn.cyronex.iatt3.course.FileDataActActivity target) {
    target.imgBack = null;
    target.questionCnt = null;
    target.questionBg = null;
    target.dataUpdown = null;
    target.actDataText = null;
    target.line = null;
    target.subed1 = null;
    target.noSub1 = null;
    target.scorePerTv = null;
    target.scorePerLayout = null;
    target.remindLayout = null;
    target.countLayout1 = null;
    target.scrollView = null;
    target.subed2 = null;
    target.noSub2 = null;
    target.scorePerTv2 = null;
    target.scorePerLayout2 = null;
    target.remindLayout2 = null;
    target.countLayout2 = null;
    target.yulan = null;
    target.yulanLayout = null;
    target.answerLayout = null;
    target.noAnswerLayout = null;
  }
}
