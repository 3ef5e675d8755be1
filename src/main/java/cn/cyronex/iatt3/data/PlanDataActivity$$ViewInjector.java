/*
 * Binds the views of the PlanDataActivity layout into that activity's fields and sends clicks on
 * four of them to its onViewClicked handler. inject looks up each id through the ButterKnife
 * finder and casts it to the field's widget type. For the clickable views it also installs a
 * listener that passes the clicked view on. reset clears the same seven fields. inject has to run
 * after the activity's layout is set, because every lookup is required.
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

public class PlanDataActivity$$ViewInjector {
  /**
   * Each id is looked up with findRequiredView, which fails when the view is absent. The
   * description string names the field, and the method where there is one, in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.data.PlanDataActivity target, Object source) {
    View view;
    // The back, search, add and edit views all get a listener that forwards to the single
    // onViewClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.img_back2, "field 'imgBack2' and method 'onViewClicked'");
    target.backButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.titleView = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.searchInput = (EditText) finder.findRequiredView(source, R.id.search_exid, "field 'searchExid'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onViewClicked'");
    target.searchButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.dataList = (ListView) finder.findRequiredView(source, R.id.data_list, "field 'dataList'");
    view = finder.findRequiredView(source, R.id.add_layout, "field 'addLayout' and method 'onViewClicked'");
    target.addLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_plan, "field 'editPlan' and method 'onViewClicked'");
    target.editPlanLayout = (LinearLayout) view;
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
   * Nulls only the seven injected fields. The click listeners that inject set on the views stay in
   * place.
   */
  public static void reset(cn.cyronex.iatt3.data.PlanDataActivity target) {
    target.backButton = null;
    target.titleView = null;
    target.searchInput = null;
    target.searchButton = null;
    target.dataList = null;
    target.addLayout = null;
    target.editPlanLayout = null;
  }
}
