/*
 * Binds ArtFragment's list and its eight article buttons from a source by resource id, and routes
 * every button click to the fragment's onViewClicked. inject fills the fields and attaches the
 * listeners; reset sets each field back to null and leaves the listeners on the views.
 */
package cn.cyronex.iatt3.course.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class ArtFragment$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from the source, and the quoted string names the
   * field and method for that error message. The source is the object passed to
   * ButterKnife.inject, here the fragment's inflated view.
   */
  public static void inject(ButterKnife.Finder finder, final ArtFragment target, Object source) {
    target.questionListview = (ListView) finder.findRequiredView(source, R.id.question_listview, "field 'questionListview'");
    // One local is reused for each button: look it up, cast it to TextView, store it, then attach
    // a listener.
    View view;
    view = finder.findRequiredView(source, R.id.article_btn1, "field 'articleBtn1' and method 'onViewClicked'");
    target.articleBtn1 = (TextView) view;
    // Each listener passes the clicked view to target.onViewClicked, which tells the buttons apart
    // by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.article_btn2, "field 'articleBtn2' and method 'onViewClicked'");
    target.articleBtn2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.article_btn3, "field 'articleBtn3' and method 'onViewClicked'");
    target.articleBtn3 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.article_btn4, "field 'articleBtn4' and method 'onViewClicked'");
    target.articleBtn4 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.article_btn5, "field 'articleBtn5' and method 'onViewClicked'");
    target.articleBtn5 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.article_btn6, "field 'articleBtn6' and method 'onViewClicked'");
    target.articleBtn6 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.article_btn7, "field 'articleBtn7' and method 'onViewClicked'");
    target.articleBtn7 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.article_btn8, "field 'articleBtn8' and method 'onViewClicked'");
    target.articleBtn8 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Runs through ButterKnife.reset and nulls all nine fields, so the fragment no longer references
   * views that were destroyed.
   */
  public static void reset(ArtFragment target) {
    target.questionListview = null;
    target.articleBtn1 = null;
    target.articleBtn2 = null;
    target.articleBtn3 = null;
    target.articleBtn4 = null;
    target.articleBtn5 = null;
    target.articleBtn6 = null;
    target.articleBtn7 = null;
    target.articleBtn8 = null;
  }
}
