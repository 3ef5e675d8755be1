/*
 * Binds DanmuActivity's back image, list view, empty view and lesson layout to its fields and
 * sends back-image clicks to onViewClicked(); reset clears those four fields.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class DanmuActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.DanmuActivity target, Object source) {
    View view;
    // Each lookup is required: a missing id throws, and the message names the field and the method
    // it was meant for.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked();
        }
      });
    target.danmuList = (ListView) finder.findRequiredView(source, R.id.danmu_list, "field 'danmuList'");
    // The empty view is only bound here; the activity attaches it to the list with setEmptyView.
    target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.lessonLayout = (LinearLayout) finder.findRequiredView(source, R.id.lesson_layout, "field 'lessonLayout'");
  }

  public static void reset(cn.cyronex.iatt3.course.DanmuActivity target) {
    target.imgBack = null;
    target.danmuList = null;
    target.emptyView = null;
    target.lessonLayout = null;
  }
}
