/*
 * Binds AboutActivity's views: inject looks each one up by id in source through the ButterKnife
 * finder and stores it in the matching target field. For the back image and both link texts it
 * also routes clicks to target.onClick, which switches on the view id. reset nulls the same four
 * fields.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, using the quoted text to name the field; the
    // one view variable is reused for each clickable view.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.backImage = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // The version text gets no click listener, so it is cast straight into its field without going
    // through view.
    target.versionText = (TextView) finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.xieyi, "field 'xieyi' and method 'onClick'");
    target.agreementText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yinsi, "field 'yinsi' and method 'onClick'");
    target.privacyText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(AboutActivity target) {
    target.backImage = null;
    target.versionText = null;
    target.agreementText = null;
    target.privacyText = null;
  }
}
