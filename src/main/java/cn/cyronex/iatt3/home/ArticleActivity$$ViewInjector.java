/*
 * Binds every view field of ArticleActivity to its widget in the inflated layout and wires six of
 * those widgets to the activity's single click handler. The inject method finds each view by
 * resource id in the given source, casts it to the field's declared type and stores it on the
 * target, so the activity can use the fields right after injection. Reset is the reverse step: it
 * clears every field that inject assigns, so that the activity stops holding those views.
 */
package cn.cyronex.iatt3.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.view.MyWebView;

public class ArticleActivity$$ViewInjector {
  /**
   * Looks up each view in source through the finder, so the same code can bind from an activity or
   * from another view holder. Clickable views get a listener that calls target.onViewClicked with
   * the clicked view, which then tells them apart by id.
   */
  public static void inject(ButterKnife.Finder finder, final ArticleActivity target, Object source) {
    View view;
    // The description string names the field and, when present, the click method bound to this id,
    // so that a failed lookup reports which binding was missing.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // The anonymous listener captures the final target, so the click goes to the same activity
    // instance that was injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.favorite, "field 'favorite' and method 'onViewClicked'");
    target.favorite = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.article_title, "field 'articleTitle'");
    target.articleTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.star_num, "field 'starNum'");
    target.starNum = (ImageView) view;
    view = finder.findRequiredView(source, R.id.author_head, "field 'authorHead'");
    target.authorHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.author_nickname, "field 'authorNickname'");
    target.authorNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.author_clazz, "field 'authorClazz'");
    target.authorClazz = (TextView) view;
    // The guanzhu id is stored in the field followText, so code that changes the follow label
    // works with this view.
    view = finder.findRequiredView(source, R.id.guanzhu, "field 'guanzhu' and method 'onViewClicked'");
    target.followText = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.article_summary, "field 'articleSummary'");
    target.articleSummary = (TextView) view;
    view = finder.findRequiredView(source, R.id.article_wv, "field 'articleWv'");
    target.articleWv = (MyWebView) view;
    view = finder.findRequiredView(source, R.id.label_layout, "field 'labelLayout'");
    target.labelLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.read_favorite, "field 'readFavorite'");
    target.readFavorite = (TextView) view;
    view = finder.findRequiredView(source, R.id.recom_teacher_cnt, "field 'recomTeacherCnt'");
    target.recomTeacherCnt = (TextView) view;
    view = finder.findRequiredView(source, R.id.teacher_recom_layout, "field 'teacherRecomLayout'");
    target.teacherRecomLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recom_all, "field 'recomAll' and method 'onViewClicked'");
    target.recomAll = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.comment_cnt, "field 'commentCnt'");
    target.commentCnt = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_comment, "field 'addComment' and method 'onViewClicked'");
    target.addComment = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.com_layout, "field 'comLayout'");
    target.comLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.all_com2, "field 'allCom2' and method 'onViewClicked'");
    target.allCom2 = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.com_layout2, "field 'comLayout2'");
    target.comLayout2 = (LinearLayout) view;
  }

  /**
   * Sets to null the same 21 fields that inject assigns; after this call, using any of them on the
   * target throws a NullPointerException.
   */
  public static void reset(ArticleActivity target) {
    target.imgBack = null;
    target.favorite = null;
    target.articleTitle = null;
    target.date = null;
    target.starNum = null;
    target.authorHead = null;
    target.authorNickname = null;
    target.authorClazz = null;
    target.followText = null;
    target.articleSummary = null;
    target.articleWv = null;
    target.labelLayout = null;
    target.readFavorite = null;
    target.recomTeacherCnt = null;
    target.teacherRecomLayout = null;
    target.recomAll = null;
    target.commentCnt = null;
    target.addComment = null;
    target.comLayout = null;
    target.allCom2 = null;
    target.comLayout2 = null;
  }
}
