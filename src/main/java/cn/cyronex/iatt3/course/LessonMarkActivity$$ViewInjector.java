/*
 * Looks up the views of LessonMarkActivity's layout, stores them in its fields, and routes clicks
 * on the back image and the filter layout to the activity's onViewClicked. inject must run after
 * the activity's content view is set so that the finder can locate each id. reset clears the same
 * six fields.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class LessonMarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.LessonMarkActivity target, Object source) {
    View view;
    // The quoted text names the field and method bound to this id and is passed to the finder
    // together with the id; both clickable views reuse the local view variable so each can be cast
    // and given a listener.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.backButton = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleView = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.filterText = (TextView) finder.findRequiredView(source, R.id.lesson_tv1, "field 'saixuanTv1'");
    target.filterIcon = (ImageView) finder.findRequiredView(source, R.id.lesson_iv1, "field 'saixuanIv1'");
    view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan' and method 'onViewClicked'");
    target.filterLayout = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.actListView = (ListView) finder.findRequiredView(source, R.id.act_listview, "field 'actListview'");
  }

  /**
   * Nulls every field that inject assigns, so the two methods must list the same fields.
   */
  public static void reset(cn.cyronex.iatt3.course.LessonMarkActivity target) {
    target.backButton = null;
    target.titleView = null;
    target.filterText = null;
    target.filterIcon = null;
    target.filterLayout = null;
    target.actListView = null;
  }
}
