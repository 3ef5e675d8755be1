/*
 * Binds the two views of the marked-content screen to PaperMarkActivity's fields and casts each
 * one to its field's type. The back image's click is forwarded to onViewClicked. reset nulls both
 * fields that inject set.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PaperMarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.PaperMarkActivity target, Object source) {
    View view;
    // The description string names the field and the method, and findRequiredView uses it in its
    // error when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.act_listview, "field 'actListview'");
    target.actListview = (ListView) view;
  }

  public static void reset(cn.cyronex.iatt3.course.PaperMarkActivity target) {
    target.imgBack = null;
    target.actListview = null;
  }
}
