/*
 * Binds five views of the NewMarkActivity layout to its fields and sends clicks on the back image
 * and the course selector to its onViewClicked. The reset method undoes the binding by clearing
 * the same fields.
 */
package cn.cyronex.iatt3.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class NewMarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.home.NewMarkActivity target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing from source; the
    // description string names the field and method for that error.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.allTv2 = (TextView) finder.findRequiredView(source, R.id.all_tv2, "field 'allTv2'");
    target.allIv2 = (ImageView) finder.findRequiredView(source, R.id.all_iv2, "field 'allIv2'");
    view = finder.findRequiredView(source, R.id.all_course, "field 'allCourse' and method 'onViewClicked'");
    target.allCourse = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.actListview = (ListView) finder.findRequiredView(source, R.id.act_listview, "field 'actListview'");
  }

  /**
   * Only nulls the fields; the click listeners set in inject stay attached to the views.
   */
  public static void reset(cn.cyronex.iatt3.home.NewMarkActivity target) {
    target.imgBack = null;
    target.allTv2 = null;
    target.allIv2 = null;
    target.allCourse = null;
    target.actListview = null;
  }
}
