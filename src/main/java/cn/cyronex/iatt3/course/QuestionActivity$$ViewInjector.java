/*
 * Binds the views of QuestionActivity's layout to its fields and sends clicks on five of them
 * (back, both praise views, both comment views) to onViewClicked; reset later drops all twelve
 * field references.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.view.MyWebView;

public class QuestionActivity$$ViewInjector {
  /**
   * Each lookup is checked and then cast to the field's declared type. If the layout is missing an
   * id, ButterKnife's findRequiredView throws; a view of a different type fails the cast. The same
   * `view` variable is reused for every lookup, so each listener attaches to the view found just
   * before it.
   */
  public static void inject(final ButterKnife.Finder finder, final QuestionActivity target, Object source) {
    View view;
    // The third argument only names the field and method in the error message when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.backButton = (ImageView) view;
    // The listener captures `target` and passes the clicked View along, so a single onViewClicked
    // can tell the sources apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.question_title, "field 'questionTitle'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.creator_head, "field 'creatorHead'");
    target.creatorHeadView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.creater_nickname, "field 'createrNickname'");
    target.nicknameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.timeView = (TextView) view;
    // The praise icon and the praise count share one handler, so tapping either one toggles the
    // praise.
    view = finder.findRequiredView(source, R.id.parise_icon, "field 'pariseIcon' and method 'onViewClicked'");
    target.pariseIconView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.parise_cnt, "field 'pariseCnt' and method 'onViewClicked'");
    target.pariseCountView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.comment_icon, "field 'commentIcon' and method 'onViewClicked'");
    target.commentIconView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.comment_cnt, "field 'commentCnt' and method 'onViewClicked'");
    target.commentCountView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // The cast requires the layout's question_wv element to be a MyWebView, not a plain WebView.
    view = finder.findRequiredView(source, R.id.question_wv, "field 'questionWv'");
    target.questionWebView = (MyWebView) view;
    view = finder.findRequiredView(source, R.id.labels, "field 'labels'");
    target.labelsView = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_list, "field 'commentList'");
    target.commentListView = (ListView) view;
  }
  /**
   * Only the field references are cleared here. The click listeners set in inject stay on the
   * views themselves.
   */
  public static void reset(QuestionActivity target) {
    target.backButton = null;
    target.titleView = null;
    target.creatorHeadView = null;
    target.nicknameView = null;
    target.timeView = null;
    target.pariseIconView = null;
    target.pariseCountView = null;
    target.commentIconView = null;
    target.commentCountView = null;
    target.questionWebView = null;
    target.labelsView = null;
    target.commentListView = null;
  }
}
