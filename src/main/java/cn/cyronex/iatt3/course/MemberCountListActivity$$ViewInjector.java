/*
 * Binds the activity's four view fields to their views in the inflated layout and makes a tap on
 * the back image call onViewClicked. reset sets the same four fields back to null so the activity
 * stops referencing those views.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class MemberCountListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MemberCountListActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field and method for that error.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.backImage = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked();
        }
      });
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.dataList = (ListView) finder.findRequiredView(source, R.id.data_list, "field 'dataList'");
    target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  public static void reset(MemberCountListActivity target) {
    target.backImage = null;
    target.titleText = null;
    target.dataList = null;
    target.emptyView = null;
  }
}
