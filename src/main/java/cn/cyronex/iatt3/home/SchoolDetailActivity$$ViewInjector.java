/*
 * Binds SchoolDetailActivity's three views by id when inject runs, and routes clicks on the back
 * image and the close image to the activity's onViewClicked. reset nulls the same fields again.
 * ButterKnife's findRequiredView fails when an id is absent, and the description string names the
 * field and method in that error.
 */
package cn.cyronex.iatt3.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class SchoolDetailActivity$$ViewInjector {
  /**
   * Both listeners pass the clicked view along, so onViewClicked tells the two images apart by its
   * id.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.home.SchoolDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The web view only gets its field set; it has no click listener.
    target.schoolWv = (WebView) finder.findRequiredView(source, R.id.school_wv, "field 'schoolWv'");
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.closeBtn = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears exactly the three fields inject set, so the activity no longer holds these views after
   * reset.
   */
  public static void reset(cn.cyronex.iatt3.home.SchoolDetailActivity target) {
    target.imgBack = null;
    target.schoolWv = null;
    target.closeBtn = null;
  }
}
