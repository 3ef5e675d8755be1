/*
 * Binds the back and take-photo views of QRScannerActivity to one shared listener that hands each
 * click to onViewClicked, which tells the two apart by view id.
 */
package cn.cyronex.iatt3.course;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class QRScannerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.QRScannerActivity target, Object source) {
    View view;
    View.OnClickListener click = new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    view = finder.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view.setOnClickListener(click);
    view = finder.findRequiredView(source, R.id.take_photo, "method 'onViewClicked'");
    view.setOnClickListener(click);
  }

  /**
   * Undoes nothing: both click listeners stay attached to their views.
   */
  public static void reset(cn.cyronex.iatt3.course.QRScannerActivity target) {
  }
}
