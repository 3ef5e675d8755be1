/*
 * Binds the views of StuScoreListActivity by id and wires their click handlers. inject finds each
 * required view in source through the finder and stores it in the matching package-private field
 * of target. For the back image and the two sort headers, it also sets a listener that passes the
 * clicked view to target.onViewClicked, which switches on its id. reset nulls every field that
 * inject set, so the activity stops holding the views.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class StuScoreListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StuScoreListActivity target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws with this description when the id is not found in
    // source, so a layout missing any of these ids fails at inject time.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // The listener captures target, which is why the parameter is final. It passes the same view v
    // on, so onViewClicked can tell which of the three views fired.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.sortTv = (TextView) finder.findRequiredView(source, R.id.sort_tv, "field 'sortTv'");
    target.allIv2 = (ImageView) finder.findRequiredView(source, R.id.all_iv2, "field 'allIv2'");
    view = finder.findRequiredView(source, R.id.all_sort, "field 'allSort' and method 'onViewClicked'");
    target.allSort = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    target.stuListview = (ListView) finder.findRequiredView(source, R.id.stu_listview, "field 'stuListview'");
    target.labelTv1 = (TextView) finder.findRequiredView(source, R.id.label_tv1, "field 'labelTv1'");
    target.labelIv1 = (ImageView) finder.findRequiredView(source, R.id.label_iv1, "field 'labelIv1'");
    view = finder.findRequiredView(source, R.id.account_sort, "field 'accountSort' and method 'onViewClicked'");
    target.accountSort = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Clears exactly the eight fields that inject assigned. The click listeners stay on the views
   * themselves.
   */
  public static void reset(StuScoreListActivity target) {
    target.imgBack = null;
    target.sortTv = null;
    target.allIv2 = null;
    target.allSort = null;
    target.stuListview = null;
    target.labelTv1 = null;
    target.labelIv1 = null;
    target.accountSort = null;
  }
}
