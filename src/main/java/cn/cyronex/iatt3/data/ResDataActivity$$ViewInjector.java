package cn.cyronex.iatt3.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class ResDataActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.data.ResDataActivity target, Object source) {
    // view holds each lookup in turn. Each listener is attached right after the lookup it belongs
    // to, before view is reassigned.
    View view;
    // ButterKnife's findRequiredView throws if an id is missing from the layout. The quoted text
    // names the field, and where it applies the method, in that error.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          // Like every listener here, this forwards the clicked view, and
          // ResDataActivity.onViewClicked branches on its id.
          target.onViewClicked(clicked);
        }
      });
    // title is bound but gets no listener, and the activity never clicks or sets it in the code
    // shown.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_mulu, "field 'editMulu' and method 'onViewClicked'");
    target.editMulu = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // Each *_tv count text is bound without a listener. The *_layout looked up right after it gets
    // the click listener, so taps are handled through the layouts.
    view = finder.findRequiredView(source, R.id.plan_tv, "field 'planTv'");
    target.planTv = (TextView) view;
    // Its click opens PlansActivity.
    view = finder.findRequiredView(source, R.id.plan_layout, "field 'planLayout' and method 'onViewClicked'");
    target.planLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.xiti_tv, "field 'xitiTv'");
    target.xitiTv = (TextView) view;
    // The click from this and from the next three layouts opens ResDataActivity2 with a type extra
    // from 1 to 4, in this order.
    view = finder.findRequiredView(source, R.id.xiti_layout, "field 'xitiLayout' and method 'onViewClicked'");
    target.xitiLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.data_tv, "field 'dataTv'");
    target.dataTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'dataLayout' and method 'onViewClicked'");
    target.dataLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.ppt_tv, "field 'pptTv'");
    target.pptTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.ppt_layout, "field 'pptLayout' and method 'onViewClicked'");
    target.pptLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.paper_tv, "field 'paperTv'");
    target.paperTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.paper_layout, "field 'paperLayout' and method 'onViewClicked'");
    // paperLayout is the seventh and last view that gets a click listener, after imgBack, editMulu
    // and the four layouts before it.
    target.paperLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
  }

  /**
   * Nulls all thirteen injected fields, covering every field that inject set. The activity must
   * not touch them afterwards unless inject runs again.
   */
  public static void reset(cn.cyronex.iatt3.data.ResDataActivity target) {
    target.imgBack = null;
    target.title = null;
    target.editMulu = null;
    target.planTv = null;
    target.planLayout = null;
    target.xitiTv = null;
    target.xitiLayout = null;
    target.dataTv = null;
    target.dataLayout = null;
    target.pptTv = null;
    target.pptLayout = null;
    target.paperTv = null;
    target.paperLayout = null;
  }
}
