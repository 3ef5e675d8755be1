/*
 * Binds the views of DiskDataActivity by id into its fields and sends clicks on the back image,
 * the add button and the back layout to the single onViewClicked method, which tells them apart by
 * view id. reset clears the same five fields.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class DiskDataActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DiskDataActivity target, Object source) {
    View view;
    // findRequiredView fails with this description when source has no view with this id, so every
    // bound id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view) {
          target.onViewClicked(view);
        }
      });
    target.dataList = (ListView) finder.findRequiredView(source, R.id.data_list, "field 'dataList'");
    target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.addButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view) {
          target.onViewClicked(view);
        }
      });
  }

  /**
   * Undoes only the field bindings; the click listeners set by inject stay attached to the views.
   */
  public static void reset(DiskDataActivity target) {
    target.imgBack = null;
    target.dataList = null;
    target.emptyView = null;
    target.addButton = null;
    target.backLayout = null;
  }
}
