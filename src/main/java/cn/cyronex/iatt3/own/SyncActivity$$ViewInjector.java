/*
 * Binds SyncActivity's views. inject stores the two time labels without listeners, then stores the
 * back button and the two sync rows, each with a listener that passes the clicked view to
 * target.onViewClicked. reset nulls all five fields that inject set.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class SyncActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.own.SyncActivity target, Object source) {
    View view;
    // The labels are plain lookups; findRequiredView fails with the given description if either id
    // is missing from source.
    target.baseTime = (TextView) finder.findRequiredView(source, R.id.base_time, "field 'baseTime'");
    target.courseTime = (TextView) finder.findRequiredView(source, R.id.course_time, "field 'courseTime'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Both sync rows share the one handler method, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.sync_base, "field 'syncBase' and method 'onViewClicked'");
    target.syncBase = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sync_course, "field 'syncCourse' and method 'onViewClicked'");
    target.syncCourse = (LinearLayout) view;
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

  public static void reset(cn.cyronex.iatt3.own.SyncActivity target) {
    target.baseTime = null;
    target.courseTime = null;
    target.imgBack = null;
    target.syncBase = null;
    target.syncCourse = null;
  }
}
