/*
 * Binds QuoteChapterActivity's back image and chapter list from the given source into its fields,
 * and makes a click on the back image call the activity's onViewClicked. findRequiredView fails
 * when an id is absent, so the layout must already be set before inject runs; reset nulls both
 * fields again.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class QuoteChapterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.QuoteChapterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    target.chapterListview = (ListView) finder.findRequiredView(source, R.id.chapter_listview, "field 'chapterListview'");
  }

  public static void reset(cn.cyronex.iatt3.course.QuoteChapterActivity target) {
    target.imgBack = null;
    target.chapterListview = null;
  }
}
