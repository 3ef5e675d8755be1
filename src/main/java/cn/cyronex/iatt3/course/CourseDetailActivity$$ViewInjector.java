/*
 * Binds CourseDetailActivity's back image, tab strip, pager and note button to its fields. Clicks
 * on the back image and on the note button both go to the single onViewClicked(View) handler,
 * which tells them apart by the clicked view's id. reset nulls all four fields.
 */
package cn.cyronex.iatt3.course;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class CourseDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.CourseDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.tlTabs = (TabLayout) finder.findRequiredView(source, R.id.tl_tabs, "field 'tlTabs'");
    target.vpContent = (ViewPager) finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
    // The note button shares the back image's handler; passing v lets onViewClicked switch on its
    // id.
    view = finder.findRequiredView(source, R.id.note_btn, "field 'noteBtn' and method 'onViewClicked'");
    target.noteBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  public static void reset(cn.cyronex.iatt3.course.CourseDetailActivity target) {
    target.imgBack = null;
    target.tlTabs = null;
    target.vpContent = null;
    target.noteBtn = null;
  }
}
