/*
 * Binds LessonListActivity's back image and lesson list, and makes a tap on img_back call the
 * no-argument onViewClicked, which finishes the activity. Both lookups are required. reset nulls
 * the two fields but leaves the listener attached.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class LessonListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LessonListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked();
        }
      });
    target.lessonListview = (ListView) finder.findRequiredView(source, R.id.lesson_listview, "field 'lessonListview'");
  }

  public static void reset(LessonListActivity target) {
    target.imgBack = null;
    target.lessonListview = null;
  }
}
