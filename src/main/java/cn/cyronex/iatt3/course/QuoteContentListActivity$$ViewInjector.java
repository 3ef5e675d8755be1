/*
 * Binds the views of the QuoteContentListActivity layout to the activity's fields and routes
 * clicks on six of them to its single onViewClicked handler. inject looks each id up in source
 * through the ButterKnife finder and stores the cast view on target. reset nulls the same fifteen
 * fields again.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class QuoteContentListActivity$$ViewInjector {
  /**
   * Each id is looked up with findRequiredView, which fails and puts the description string in its
   * message when the view is absent, so every id here must exist in the layout. For views that
   * also get a listener, the lookup is kept in view so the stored field and the wired view are the
   * same object.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.QuoteContentListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // All six click listeners forward to the same target.onViewClicked, which tells the views
    // apart by their id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // Views without a click handler are cast and assigned straight from the lookup.
    target.searchEditText = (EditText) finder.findRequiredView(source, R.id.search_exid1, "field 'searchExid1'");
    view = finder.findRequiredView(source, R.id.search_btn1, "field 'searchBtn1' and method 'onViewClicked'");
    target.searchButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.all1, "field 'all1' and method 'onViewClicked'");
    target.allTab = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.lessonTypeText = (TextView) finder.findRequiredView(source, R.id.lesson_tv1, "field 'lessonTv1'");
    target.lessonTypeArrow = (ImageView) finder.findRequiredView(source, R.id.lesson_iv1, "field 'lessonIv1'");
    view = finder.findRequiredView(source, R.id.lesson1, "field 'lesson1' and method 'onViewClicked'");
    target.lessonFilterLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.typeArrow = (ImageView) finder.findRequiredView(source, R.id.type_iv1, "field 'typeIv1'");
    view = finder.findRequiredView(source, R.id.type1, "field 'type1' and method 'onViewClicked'");
    target.typeLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // Both list views are bound whatever the source type is; the activity decides which one
    // becomes visible.
    target.actExpandableList = (ExpandableListView) finder.findRequiredView(source, R.id.act_listview1, "field 'actListview1'");
    target.actListView = (ListView) finder.findRequiredView(source, R.id.act_listview2, "field 'actListview2'");
    target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.empty_view1, "field 'emptyView1'");
    target.choosedNumText = (TextView) finder.findRequiredView(source, R.id.choosed_num, "field 'choosedNum'");
    view = finder.findRequiredView(source, R.id.quote, "field 'quote' and method 'onViewClicked'");
    target.quoteLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.bottomLayout = (LinearLayout) finder.findRequiredView(source, R.id.btm_layout, "field 'btmLayout'");
  }

  /**
   * Clears every field that inject set, so the activity no longer holds references to the bound
   * views.
   */
  public static void reset(cn.cyronex.iatt3.course.QuoteContentListActivity target) {
    target.imgBack = null;
    target.searchEditText = null;
    target.searchButton = null;
    target.allTab = null;
    target.lessonTypeText = null;
    target.lessonTypeArrow = null;
    target.lessonFilterLayout = null;
    target.typeArrow = null;
    target.typeLayout = null;
    target.actExpandableList = null;
    target.actListView = null;
    target.emptyView = null;
    target.choosedNumText = null;
    target.quoteLayout = null;
    target.bottomLayout = null;
  }
}
