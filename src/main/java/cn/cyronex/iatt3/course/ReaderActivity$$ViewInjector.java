/*
 * Binds ReaderActivity's three views and its back-button click from a layout source, and clears
 * the view fields again. inject must run after the layout is set, because every lookup is
 * required; reset clears only the view fields and leaves the click listener in place.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class ReaderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.ReaderActivity target, Object source) {
    View view;
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title, "field 'titleText'");
    target.pageList = (ListView) finder.findRequiredView(source, R.id.page_list, "field 'pageList'");
    target.messageText = (TextView) finder.findRequiredView(source, R.id.message, "field 'messageText'");
    // The description names the method that needs this view, not a field.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(cn.cyronex.iatt3.course.ReaderActivity target) {
    target.titleText = null;
    target.pageList = null;
    target.messageText = null;
  }
}
