/*
 * Binds the views of EvaluateActivity after its layout is set. inject looks up each required view
 * by id, casts it to the type of the matching field and stores it on the target. Four of the views
 * also get a click listener that passes the clicked view to target.onViewClicked, where the
 * handler tells them apart by id. reset sets the same nine fields back to null, so the target
 * holds no views after it runs.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class EvaluateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.own.EvaluateActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is not in the source. The
    // quoted text names the field and method, so the failure shows what the binding was for.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.backButton = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onViewClicked'");
    target.listTab = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.me, "field 'me' and method 'onViewClicked'");
    target.meTab = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.jihua, "field 'jihua' and method 'onViewClicked'");
    target.jihuaLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // From here on the views are bound only to fields and get no click listener.
    view = finder.findRequiredView(source, R.id.teacher_list, "field 'teacherList'");
    target.evaluateList = (ListView) view;
    view = finder.findRequiredView(source, R.id.teacher_list2, "field 'teacherList2'");
    target.ownEvaluateList = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.jihua_tv, "field 'jihuaTv'");
    target.jihuaText = (TextView) view;
    view = finder.findRequiredView(source, R.id.jihua_iv, "field 'jihuaIv'");
    target.jihuaArrow = (ImageView) view;
  }

  /**
   * Clears every field that inject set, in the same order, so no view stays referenced through the
   * activity.
   */
  public static void reset(cn.cyronex.iatt3.own.EvaluateActivity target) {
    target.backButton = null;
    target.listTab = null;
    target.meTab = null;
    target.jihuaLayout = null;
    target.evaluateList = null;
    target.ownEvaluateList = null;
    target.emptyView = null;
    target.jihuaText = null;
    target.jihuaArrow = null;
  }
}
