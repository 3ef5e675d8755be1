/*
 * Binds NewNoticeListActivity's notice list and empty view by id, and sends back-button taps to
 * onViewClicked; reset clears the two view fields.
 */
package cn.cyronex.iatt3.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class NewNoticeListActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout without any of these ids fails here instead of leaving a
   * null field.
   */
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.home.NewNoticeListActivity target, Object source) {
    View view;
    target.noticeList = (ListView) finder.findRequiredView(source, R.id.notice_list, "field 'noticeList'");
    target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Only the two fields are cleared; the back button keeps its click listener.
   */
  public static void reset(cn.cyronex.iatt3.home.NewNoticeListActivity target) {
    target.noticeList = null;
    target.emptyView = null;
  }
}
