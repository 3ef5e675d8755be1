/*
 * Binds ChapterListActivity's back image and chapter list view to its fields and sends back-image
 * clicks to onViewClicked(); reset clears the same two fields.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class ChapterListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.ChapterListActivity target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, naming the field in its message, so the
    // back image and its click handler are bound together or not at all.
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
    target.chapterListView = (ListView) finder.findRequiredView(source, R.id.chapter_listview, "field 'lessonListview'");
  }

  public static void reset(cn.cyronex.iatt3.course.ChapterListActivity target) {
    target.imgBack = null;
    target.chapterListView = null;
  }
}
