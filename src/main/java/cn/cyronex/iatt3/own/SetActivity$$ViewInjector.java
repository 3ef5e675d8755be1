/*
 * Binds SetActivity's views once its layout is set. inject looks up each id in source through the
 * ButterKnife Finder, casts the view, and stores it in the matching field of target. For the back
 * button and the five settings rows it also adds a click listener that hands the view to
 * target.onViewClicked, which tells the rows apart by id. reset nulls every field that inject set,
 * so the activity stops referring to those views.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class SetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.own.SetActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from source, so
    // every id used here must exist in the layout that SetActivity inflates.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    // target is final so that the anonymous listener can capture it, and each listener in this
    // method passes the clicked view through unchanged.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.set_nickname, "field 'setNickname' and method 'onViewClicked'");
    target.nicknameLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.set_pwd, "field 'setPwd' and method 'onViewClicked'");
    target.pwdLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sync, "field 'sync' and method 'onViewClicked'");
    target.syncLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.exit, "field 'exit' and method 'onViewClicked'");
    target.exitLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.about, "field 'about' and method 'onViewClicked'");
    target.aboutLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // These two labels get no listener; SetActivity only writes text into them, in onResume.
    target.nickTv = (TextView) finder.findRequiredView(source, R.id.nick_tv, "field 'nickTv'");
    target.banbenTv = (TextView) finder.findRequiredView(source, R.id.banben_tv, "field 'banbenTv'");
  }

  public static void reset(cn.cyronex.iatt3.own.SetActivity target) {
    // Every field that inject assigned is cleared here, including the two labels that had no
    // listener.
    target.imgBack = null;
    target.nicknameLayout = null;
    target.pwdLayout = null;
    target.syncLayout = null;
    target.exitLayout = null;
    target.aboutLayout = null;
    target.nickTv = null;
    target.banbenTv = null;
  }
}
