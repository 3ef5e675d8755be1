/*
 * Binds the six view fields of ResDataActivity2 to views found in source by id, and routes clicks
 * on the back button, the search button and the add layout to the target's onViewClicked. inject
 * must run after the target's layout is set, because every lookup is required and the ButterKnife
 * finder reports a missing id as an error. reset nulls the same six fields again.
 */
package cn.cyronex.iatt3.data;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class ResDataActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.data.ResDataActivity2 target, Object source) {
    View view;
    // The description string only names the field and method this view serves, for the finder's
    // error message when the id is absent.
    view = finder.findRequiredView(source, R.id.img_back2, "field 'imgBack2' and method 'onViewClicked'");
    target.backButton = (ImageView) view;
    // Each listener passes the clicked view along, so onViewClicked tells the three views apart by
    // id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.searchInput = (EditText) finder.findRequiredView(source, R.id.search_exid, "field 'searchExid'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onViewClicked'");
    target.searchButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.dataListView = (ListView) finder.findRequiredView(source, R.id.data_list, "field 'dataList'");
    view = finder.findRequiredView(source, R.id.add_layout, "field 'addLayout' and method 'onViewClicked'");
    target.addLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(cn.cyronex.iatt3.data.ResDataActivity2 target) {
    target.backButton = null;
    target.titleText = null;
    target.searchInput = null;
    target.searchButton = null;
    target.dataListView = null;
    target.addLayout = null;
  }
}
