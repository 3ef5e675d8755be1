/*
 * Binds AddResDataActivity's view fields to the views found in the given source. It routes clicks
 * from the back image, submit button, search image and subject row to the activity's
 * onViewClicked. reset clears the same eleven fields.
 */
package cn.cyronex.iatt3.data;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.view.QuickIndexBar;

public class AddResDataActivity$$ViewInjector {
    /**
     * ButterKnife.inject(this) in the activity's onCreate runs this after setContentView, so every
     * lookup sees the inflated layout.
     */
    public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.data.AddResDataActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so each of these ids
    // must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // Each click listener passes the clicked view through, and onViewClicked tells the views apart
    // by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.subjectName1 = (TextView) finder.findRequiredView(source, R.id.subject_name1, "field 'subjectName1'");
    target.courseMiaoshu2 = (EditText) finder.findRequiredView(source, R.id.course_miaoshu2, "field 'courseMiaoshu2'");
    view = finder.findRequiredView(source, R.id.down_btn, "field 'downBtn' and method 'onViewClicked'");
    target.downBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.searchExid = (EditText) finder.findRequiredView(source, R.id.search_exid, "field 'searchExid'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onViewClicked'");
    target.searchBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.subjectList = (ListView) finder.findRequiredView(source, R.id.subject_list, "field 'subjectList'");
    target.addLayout = (DrawerLayout) finder.findRequiredView(source, R.id.add_layout, "field 'addLayout'");
    view = finder.findRequiredView(source, R.id.subject_layout, "field 'subjectLayout' and method 'onViewClicked'");
    target.subjectLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.quickindexbar = (QuickIndexBar) finder.findRequiredView(source, R.id.quickindexbar, "field 'quickindexbar'");
    target.tvHint = (TextView) finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
  }

  /**
   * Drops the activity's references to the bound views; listeners already set on those views
   * remain.
   */
  public static void reset(cn.cyronex.iatt3.data.AddResDataActivity target) {
    target.imgBack = null;
    target.subjectName1 = null;
    target.courseMiaoshu2 = null;
    target.downBtn = null;
    target.searchExid = null;
    target.searchBtn = null;
    target.subjectList = null;
    target.addLayout = null;
    target.subjectLayout = null;
    target.quickindexbar = null;
    target.tvHint = null;
  }
}
