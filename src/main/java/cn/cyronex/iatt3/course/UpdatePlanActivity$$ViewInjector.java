/*
 * Binds UpdatePlanActivity's six view fields by id. Four of them, img_back, more_icon, edit_btn
 * and sub_btn, are also given listeners that forward clicks to onViewClicked, while planMiaoshu
 * and title are bound as fields only. reset sets the same six fields back to null.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class UpdatePlanActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdatePlanActivity target, Object source) {
    View view;
    // findRequiredView throws on a missing id and lookups run in order, so a failure leaves all
    // later fields unset. The four ids given listeners here are the same ones onViewClicked
    // switches on.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'onViewClicked'");
    target.moreIcon = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'onViewClicked'");
    target.editBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.plan_miaoshu, "field 'planMiaoshu'");
    target.planMiaoshu = (EditText) view;
    view = finder.findRequiredView(source, R.id.sub_btn, "field 'subBtn' and method 'onViewClicked'");
    target.subBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
  }

  /**
   * Only target's field references are cleared. The listeners set by inject stay attached to the
   * views.
   */
  public static void reset(UpdatePlanActivity target) {
    target.imgBack = null;
    target.moreIcon = null;
    target.editBtn = null;
    target.planMiaoshu = null;
    target.subBtn = null;
    target.title = null;
  }
}
