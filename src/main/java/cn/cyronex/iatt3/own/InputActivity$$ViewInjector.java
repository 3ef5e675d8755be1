/*
 * Binds the views of an InputActivity to its fields and wires its two clickable views to the
 * activity. inject looks up each required view in the source through the finder, casts it to the
 * field's type and stores it on the target. Both listeners forward to the target's onViewClicked.
 * reset nulls every field that inject assigned.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

public class InputActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.own.InputActivity target, Object source) {
    View view;
    // Each lookup needs the layout to be present in source already; the description string only
    // names the field and method in the error raised for a missing view.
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
    view = finder.findRequiredView(source, R.id.input_name, "field 'inputName'");
    target.inputName = (TextView) view;
    view = finder.findRequiredView(source, R.id.input_save, "field 'inputSave' and method 'onViewClicked'");
    target.inputSave = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.nickorpwd, "field 'nickorpwd'");
    target.nickorpwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.new_pwd, "field 'newpwd'");
    target.newpwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.qr_pwd, "field 'qrpwd'");
    target.qrpwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.pwd_layout, "field 'pwdLayout'");
    target.pwdLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pwd_str, "field 'pwdStr'");
    target.pwdStr = (TextView) view;
  }

  /**
   * Clears the same eight fields inject sets, so the target holds no views afterwards; listeners
   * on the views themselves are not removed here.
   */
  public static void reset(cn.cyronex.iatt3.own.InputActivity target) {
    target.imgBack = null;
    target.inputName = null;
    target.inputSave = null;
    target.nickorpwd = null;
    target.newpwd = null;
    target.qrpwd = null;
    target.pwdLayout = null;
    target.pwdStr = null;
  }
}
