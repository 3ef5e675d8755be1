/*
 * Generated view binding for the evaluation detail screen. inject looks up each required view in
 * the source by its resource id, stores it in the matching field of the target activity and
 * attaches the back button's click handler. reset clears those same fields to null. The two
 * methods must cover the same set of fields, so any change to the bound fields in the activity
 * needs both methods updated together.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class EvaluateDetailActivity$$ViewInjector {
  /**
   * Must run after the activity's content view is set, since every lookup searches the source. A
   * missing id makes findRequiredView fail, and the quoted text names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.own.EvaluateDetailActivity target, Object source) {
    View view;
    // This view is both stored and wired: any click on it calls the target's onViewClicked.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    target.titleView = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.weiduView = (TextView) finder.findRequiredView(source, R.id.weidu, "field 'weidu'");
    target.dateView = (TextView) finder.findRequiredView(source, R.id.date, "field 'date'");
    target.wenjuanView = (TextView) finder.findRequiredView(source, R.id.wenjuan, "field 'wenjuan'");
    target.secondView = (TextView) finder.findRequiredView(source, R.id.second, "field 'second'");
    target.weiduLayout = (LinearLayout) finder.findRequiredView(source, R.id.weidu_layout, "field 'weiduLayout'");
    target.zhuguanLayout = (LinearLayout) finder.findRequiredView(source, R.id.zhuguan_layout, "field 'zhuguanLayout'");
    // The divider views are kept as plain View, so no cast is needed.
    target.weiduLine1 = finder.findRequiredView(source, R.id.weidu_line1, "field 'weiduLine1'");
    target.weiduTitle = (TextView) finder.findRequiredView(source, R.id.weidu_title, "field 'weiduTitle'");
    target.weiduLine2 = finder.findRequiredView(source, R.id.weidu_line2, "field 'weiduLine2'");
    target.zhuguanLine1 = finder.findRequiredView(source, R.id.zhuguan_line1, "field 'zhuguanLine1'");
    target.zhuguanTitle = (TextView) finder.findRequiredView(source, R.id.zhuguan_title, "field 'zhuguanTitle'");
    target.zhuguanLine2 = finder.findRequiredView(source, R.id.zhuguan_line2, "field 'zhuguanLine2'");
  }

  /**
   * Drops only the field references. The click listener set by inject stays on the view.
   */
  public static void reset(cn.cyronex.iatt3.own.EvaluateDetailActivity target) {
    target.imgBack = null;
    target.titleView = null;
    target.weiduView = null;
    target.dateView = null;
    target.wenjuanView = null;
    target.secondView = null;
    target.weiduLayout = null;
    target.zhuguanLayout = null;
    target.weiduLine1 = null;
    target.weiduTitle = null;
    target.weiduLine2 = null;
    target.zhuguanLine1 = null;
    target.zhuguanTitle = null;
    target.zhuguanLine2 = null;
  }
}
