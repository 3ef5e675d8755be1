/*
 * Binds the activity's back image and chapter list to its fields by resource id and routes
 * back-image clicks to onViewClicked; reset sets both fields to null again, so the activity keeps
 * no view references afterwards.
 */
package cn.cyronex.iatt3.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class UpdateResDataChapterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateResDataChapterActivity target, Object source) {
    View view;
    // The description string names the field and the method, so the finder can report which
    // binding failed if the view is missing from the layout.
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
    target.chapterList = (ListView) finder.findRequiredView(source, R.id.chapter_list, "field 'chapterList'");
  }

  public static void reset(UpdateResDataChapterActivity target) {
    target.imgBack = null;
    target.chapterList = null;
  }
}
