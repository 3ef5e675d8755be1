/*
 * Binds TaskActivity's back image and activity list by id. The back image's click calls
 * target.onViewClicked, which finishes the activity. reset clears both fields so the activity
 * stops holding the views.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class TaskActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TaskActivity target, Object source) {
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
    target.actListview = (ListView) finder.findRequiredView(source, R.id.act_listview, "field 'actListview'");
  }

  public static void reset(TaskActivity target) {
    target.imgBack = null;
    target.actListview = null;
  }
}
