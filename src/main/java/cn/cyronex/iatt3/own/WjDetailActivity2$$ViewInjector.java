/*
 * Binds WjDetailActivity2's views. inject looks up the back icon and the submit label, stores
 * them, and gives each a listener that passes the clicked view to target.onClick. It also stores
 * the paper label, the top layout, the paper name text, the TabLayout and the MyViewPager without
 * listeners. reset nulls all seven fields that inject set.
 */
package cn.cyronex.iatt3.own;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.view.MyViewPager;

public class WjDetailActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.own.WjDetailActivity2 target, Object source) {
    View view;
    // The back icon and the submit label share one handler, target.onClick, which must tell them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.backButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // findRequiredView fails with its description if this id is missing from source; the same
    // holds for every lookup below.
    target.paperLabel = (TextView) finder.findRequiredView(source, R.id.shijuan, "field 'shijuan'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submitButton = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.presentTopLayout = (RelativeLayout) finder.findRequiredView(source, R.id.present_top, "field 'presentTop'");
    target.paperNameView = (TextView) finder.findRequiredView(source, R.id.paper_name, "field 'paperName'");
    target.testTabs = (TabLayout) finder.findRequiredView(source, R.id.testtl, "field 'testtl'");
    // The tab and pager views are only stored here; the activity links them and fills them with
    // pages.
    target.testPager = (MyViewPager) finder.findRequiredView(source, R.id.testvp, "field 'testvp'");
  }

  public static void reset(cn.cyronex.iatt3.own.WjDetailActivity2 target) {
    target.backButton = null;
    target.paperLabel = null;
    target.submitButton = null;
    target.presentTopLayout = null;
    target.paperNameView = null;
    target.testTabs = null;
    target.testPager = null;
  }
}
