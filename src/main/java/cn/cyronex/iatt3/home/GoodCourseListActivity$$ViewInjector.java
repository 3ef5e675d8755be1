/*
 * Binds the activity's back image, course list and progress bar to its fields by view id, and
 * sends clicks on the back image to the activity's onViewClicked. reset clears the same three
 * fields.
 */
package cn.cyronex.iatt3.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class GoodCourseListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GoodCourseListActivity target, Object source) {
    View view;
    // The description string names the field and method that depend on this view.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    target.courseListView = (ListView) finder.findRequiredView(source, R.id.course_listview, "field 'courseListview'");
    target.courseProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.course_progressBar, "field 'courseProgressBar'");
  }

  /**
   * Only the field references are cleared; the click listener set in inject stays on the view.
   */
  public static void reset(GoodCourseListActivity target) {
    target.imgBack = null;
    target.courseListView = null;
    target.courseProgressBar = null;
  }
}
