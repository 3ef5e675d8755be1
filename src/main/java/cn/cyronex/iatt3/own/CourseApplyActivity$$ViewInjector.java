/*
 * Binds CourseApplyActivity's views by id from source into its fields, and sends clicks on four of
 * them to onViewClicked; reset nulls the same seven fields. Every lookup is required, so inject
 * fails if the layout lacks any of these ids.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class CourseApplyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CourseApplyActivity target, Object source) {
    View view;
    // The quoted text names the field and method in the error findRequiredView raises when the id
    // is absent; the cast below then fails if the view has another type.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // All four listeners pass on the clicked view, and onViewClicked tells them apart by its
          // id.
          target.onViewClicked(p0);
        }
      });
    target.applyListview = (ListView) finder.findRequiredView(source, R.id.apply_listview, "field 'applyListview'");
    view = finder.findRequiredView(source, R.id.all_choose, "field 'allChoose' and method 'onViewClicked'");
    target.allChoose = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pass_layout, "field 'passLayout' and method 'onViewClicked'");
    target.passLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.turn_layout, "field 'turnLayout' and method 'onViewClicked'");
    target.turnLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // optLayout and emptyView get no listener; the activity only shows or hides optLayout and
    // gives emptyView to the list.
    target.optLayout = (LinearLayout) finder.findRequiredView(source, R.id.opt_layout, "field 'optLayout'");
    target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * After this each bound field is null, so refresh would throw on optLayout.
   */
  public static void reset(CourseApplyActivity target) {
    target.imgBack = null;
    target.applyListview = null;
    target.allChoose = null;
    target.passLayout = null;
    target.turnLayout = null;
    target.optLayout = null;
    target.emptyView = null;
  }
}
