/*
 * Binds DataFragment's four view fields by resource id from the given source and routes the
 * add-subject view's clicks to the fragment's onViewClicked. reset sets the same four fields back
 * to null so the fragment stops holding those views.
 */
package cn.cyronex.iatt3.data;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class DataFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.data.DataFragment target, Object source) {
    View view;
    target.titleView = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    // The add-subject view is kept in a local so that the same view can fill the field and also
    // get the click listener.
    view = finder.findRequiredView(source, R.id.add_subject, "field 'addSubject' and method 'onViewClicked'");
    target.addSubjectView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    target.resListView = (ListView) finder.findRequiredView(source, R.id.res_list, "field 'resList'");
    target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  public static void reset(cn.cyronex.iatt3.data.DataFragment target) {
    target.titleView = null;
    target.addSubjectView = null;
    target.resListView = null;
    target.emptyView = null;
  }
}
