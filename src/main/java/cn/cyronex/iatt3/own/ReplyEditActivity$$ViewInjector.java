/*
 * Binds ReplyEditActivity's views by id from the given source. inject looks up the back icon,
 * submit text, rich editor and add-picture icon, casts each one to its field type, and sends
 * clicks on all of them except the editor to the activity's onViewClicked. reset sets those four
 * fields back to null.
 */
package cn.cyronex.iatt3.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.html2.XCRichEditor;

public class ReplyEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.own.ReplyEditActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // a renamed id shows up at inject time instead of as a null field later.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The editor gets no click listener; its events arrive through the adapter listener set in
    // onCreate.
    target.richEdit = (XCRichEditor) finder.findRequiredView(source, R.id.richEdit, "field 'richEdit'");
    view = finder.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'onViewClicked'");
    target.addPic = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(cn.cyronex.iatt3.own.ReplyEditActivity target) {
    target.imgBack = null;
    target.submit = null;
    target.richEdit = null;
    target.addPic = null;
  }
}
