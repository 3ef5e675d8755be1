/*
 * Binds the views of UpdateTeamActivity's layout into its fields and wires its clicks. inject
 * looks up each view by id in the given source and casts it into the matching target field. For
 * the back, more and add images it also attaches a listener that forwards every click to the
 * activity's onViewClicked. reset nulls the same four fields so the activity stops referring to
 * those views.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class UpdateTeamActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateTeamActivity target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description when the id is absent from
    // the source, so a layout without img_back stops injection here.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'onViewClicked'");
    target.moreIcon = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onViewClicked'");
    target.addBtn = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    // The list is only stored in its field; unlike the three images it gets no click listener.
    view = finder.findRequiredView(source, R.id.tea_list, "field 'teaList'");
    target.teaList = (ListView) view;
  }

  public static void reset(UpdateTeamActivity target) {
    target.imgBack = null;
    target.moreIcon = null;
    target.addBtn = null;
    target.teaList = null;
  }
}
