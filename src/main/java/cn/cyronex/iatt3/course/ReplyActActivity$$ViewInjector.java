/*
 * Binds each widget field of ReplyActActivity to its view in the inflated layout, wires click
 * handling, and unbinds the fields again. inject makes one pass over the layout. For each resource
 * id it asks the ButterKnife Finder for the required view, casts it to the field's declared type
 * and stores it on the target. Fourteen of those views also get a listener that forwards to the
 * target's single onViewClicked, which tells them apart by view id. reset clears the same fields
 * to null, so it belongs after the views are no longer used.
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
import cn.cyronex.iatt3.view.MyWebView;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Keeps no state of its own; both methods are static and act only on the target passed in.
 */
public class ReplyActActivity$$ViewInjector {
  /**
   * The third argument of each findRequiredView call is the text ButterKnife puts in the error it
   * raises when the id is absent. A layout missing any of these ids therefore fails here, at bind
   * time, rather than later through a null field. Each cast throws ClassCastException if the
   * layout declares a different widget class under the same id.
   */
  public static void inject(final ButterKnife.Finder finder, final ReplyActActivity target, Object source) {
    // Reused for every clickable lookup, so one instance is both stored in the field and given the
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // The anonymous listener captures target, which is why the parameter is final. Every clickable
    // view gets its own listener object, but all of them call the same onViewClicked with the
    // clicked view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    // Fields bound without a listener are only looked up, cast and stored.
    target.questionCnt = (TextView) finder.findRequiredView(source, R.id.question_cnt, "field 'questionCnt'");
    view = finder.findRequiredView(source, R.id.question_bg, "field 'questionBg' and method 'onViewClicked'");
    target.questionBg = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    target.numTitle = (TextView) finder.findRequiredView(source, R.id.num_title, "field 'numTitle'");
    target.status = (TextView) finder.findRequiredView(source, R.id.status, "field 'status'");
    target.endTime = (TextView) finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    view = finder.findRequiredView(source, R.id.data_updown, "field 'dataUpdown' and method 'onViewClicked'");
    target.dataUpdown = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    target.actDataText = (TextView) finder.findRequiredView(source, R.id.act_data_text, "field 'actDataText'");
    target.actDataIv = (ImageView) finder.findRequiredView(source, R.id.act_data_iv, "field 'actDataIv'");
    // The cast must match the video player widget the layout declares under act_data_video, or
    // binding stops here.
    target.actDataVideo = (VideoView) finder.findRequiredView(source, R.id.act_data_video, "field 'actDataVideo'");
    target.dataWv = (MyWebView) finder.findRequiredView(source, R.id.data_wv, "field 'dataWv'");
    view = finder.findRequiredView(source, R.id.correct_updown, "field 'correctUpdown' and method 'onViewClicked'");
    target.correctUpdown = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    target.replyImg = (ImageView) finder.findRequiredView(source, R.id.reply_img, "field 'replyImg'");
    target.replyTxt = (TextView) finder.findRequiredView(source, R.id.reply_txt, "field 'replyTxt'");
    target.replyWv = (MyWebView) finder.findRequiredView(source, R.id.reply_wv, "field 'replyWv'");
    // subed1/noSub1 and subed2/noSub2 are two copies of the same pair of tabs. Both copies are
    // wired to the same handler, so clicking either copy has the same effect.
    view = finder.findRequiredView(source, R.id.subed1, "field 'subed1' and method 'onViewClicked'");
    target.subed1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    view = finder.findRequiredView(source, R.id.no_sub1, "field 'noSub1' and method 'onViewClicked'");
    target.noSub1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    target.scorePerTv = (TextView) finder.findRequiredView(source, R.id.score_per_tv, "field 'scorePerTv'");
    view = finder.findRequiredView(source, R.id.score_per_layout, "field 'scorePerLayout' and method 'onViewClicked'");
    target.scorePerLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    view = finder.findRequiredView(source, R.id.remind_layout, "field 'remindLayout' and method 'onViewClicked'");
    target.remindLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    target.countLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.count_layout1, "field 'countLayout1'");
    view = finder.findRequiredView(source, R.id.subed2, "field 'subed2' and method 'onViewClicked'");
    target.subed2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    view = finder.findRequiredView(source, R.id.no_sub2, "field 'noSub2' and method 'onViewClicked'");
    target.noSub2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    target.scorePerTv2 = (TextView) finder.findRequiredView(source, R.id.score_per_tv2, "field 'scorePerTv2'");
    view = finder.findRequiredView(source, R.id.score_per_layout2, "field 'scorePerLayout2' and method 'onViewClicked'");
    target.scorePerLayout2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    view = finder.findRequiredView(source, R.id.remind_layout2, "field 'remindLayout2' and method 'onViewClicked'");
    target.remindLayout2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
    target.countLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.count_layout2, "field 'countLayout2'");
    // The field is named divider but is bound to the layout id line, and the error text uses that
    // id's name.
    target.divider = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    // Stored as a plain View, so any widget class under stu_line passes without a cast.
    target.stuLine = finder.findRequiredView(source, R.id.stu_line, "field 'stuLine'");
    target.answerLayout = (LinearLayout) finder.findRequiredView(source, R.id.answer_layout, "field 'answerLayout'");
    target.noAnswerLayout = (LinearLayout) finder.findRequiredView(source, R.id.no_answer_layout, "field 'noAnswerLayout'");
    // The last clickable binding; onViewClicked answers it by starting the answer editor for a
    // result.
    view = finder.findRequiredView(source, R.id.update_correct, "field 'updateCorrect' and method 'onViewClicked'");
    target.updateCorrect = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onViewClicked(
            view                );
        }
      });
  }

  /**
   * Undoes inject by dropping every field reference, one line per binding. A new binding in inject
   * needs a matching null here. The listeners stay attached to the views themselves; only the
   * activity's references are cleared.
   */
  public static void reset(ReplyActActivity target) {
    target.imgBack = null;
    target.questionCnt = null;
    target.questionBg = null;
    target.numTitle = null;
    target.status = null;
    target.endTime = null;
    target.closeBtn = null;
    target.dataUpdown = null;
    target.actDataText = null;
    target.actDataIv = null;
    target.actDataVideo = null;
    target.dataWv = null;
    target.correctUpdown = null;
    target.replyImg = null;
    target.replyTxt = null;
    target.replyWv = null;
    target.subed1 = null;
    target.noSub1 = null;
    target.scorePerTv = null;
    target.scorePerLayout = null;
    target.remindLayout = null;
    target.countLayout1 = null;
    target.subed2 = null;
    target.noSub2 = null;
    target.scorePerTv2 = null;
    target.scorePerLayout2 = null;
    target.remindLayout2 = null;
    target.countLayout2 = null;
    target.divider = null;
    target.scrollView = null;
    target.stuLine = null;
    target.answerLayout = null;
    target.noAnswerLayout = null;
    target.updateCorrect = null;
  }
}
