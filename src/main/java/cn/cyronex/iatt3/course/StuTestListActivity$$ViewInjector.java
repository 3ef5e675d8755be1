/*
 * Binds StuTestListActivity's back image and test list by id. The back image's listener calls
 * onViewClicked with no argument, matching that handler's signature. reset nulls both fields so
 * the activity stops holding the views.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class StuTestListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StuTestListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked();
        }
      });
    target.testListview = (ListView) finder.findRequiredView(source, R.id.test_listview, "field 'testListview'");
  }

  public static void reset(StuTestListActivity target) {
    target.imgBack = null;
    target.testListview = null;
  }
}
