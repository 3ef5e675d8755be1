/*
 * Binds the views of the PersentLessonActivity layout to its fields and sends their clicks to it.
 * inject looks up each view by resource id in source and stores it in the matching field on
 * target, cast to that field's widget type. For each clickable view it attaches a listener that
 * hands the clicked View to target.onViewClicked, so that one method must tell the buttons apart
 * by id. reset clears the same twelve fields so the activity stops holding the views.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class PersentLessonActivity$$ViewInjector {
  /**
   * source is where the views are looked up and must already contain the inflated layout. The
   * final target is captured by every listener below. Each id here is required, so the layout must
   * contain all of them.
   */
  public static void inject(ButterKnife.Finder finder, final PersentLessonActivity target, Object source) {
    View view;
    // The quoted string only names the field and method in the error that findRequiredView raises
    // when the view is absent; it does not affect binding.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBackButton = (ImageView) view;
    // All ten click listeners call the same method and pass the clicked view, which the activity
    // tells apart by its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.xiafa, "field 'xiafa' and method 'onViewClicked'");
    target.xiafaLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tiaoren, "field 'tiaoren' and method 'onViewClicked'");
    target.tiaorenLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tiwen, "field 'tiwen' and method 'onViewClicked'");
    target.tiwenLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dafen, "field 'dafen' and method 'onViewClicked'");
    target.dafenLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // touping_txt and touping_red get fields but no click listener. The red dot is kept as a plain
    // View, so any view type in the layout fits it.
    target.toupingTextView = (TextView) finder.findRequiredView(source, R.id.touping_txt, "field 'toupingTxt'");
    view = finder.findRequiredView(source, R.id.touping, "field 'touping' and method 'onViewClicked'");
    target.toupingLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.toupingRedDot = finder.findRequiredView(source, R.id.touping_red, "field 'toupingRed'");
    view = finder.findRequiredView(source, R.id.wangpan, "field 'wangpan' and method 'onViewClicked'");
    target.wangpanLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.xiake, "field 'xiake' and method 'onViewClicked'");
    target.xiakeLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // shangfanye and xiafanye are stored in previousPageLayout and nextPageLayout, whose names
    // differ from their ids.
    view = finder.findRequiredView(source, R.id.shangfanye, "field 'shangfanye' and method 'onViewClicked'");
    target.previousPageLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.xiafanye, "field 'xiafanye' and method 'onViewClicked'");
    target.nextPageLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls every field that inject set, in the same order. The click listeners stay on the views
   * and still reach target through the captured variable.
   */
  public static void reset(PersentLessonActivity target) {
    target.imgBackButton = null;
    target.xiafaLayout = null;
    target.tiaorenLayout = null;
    target.tiwenLayout = null;
    target.dafenLayout = null;
    target.toupingTextView = null;
    target.toupingLayout = null;
    target.toupingRedDot = null;
    target.wangpanLayout = null;
    target.xiakeLayout = null;
    target.previousPageLayout = null;
    target.nextPageLayout = null;
  }
}
