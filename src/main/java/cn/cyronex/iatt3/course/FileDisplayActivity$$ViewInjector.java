/*
 * Binds FileDisplayActivity's title, web view, picture view and message label to their layout ids
 * on inject, wires the back button to onViewClicked, and nulls the four fields on reset.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import uk.co.senab.photoview.PhotoView;

public class FileDisplayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.course.FileDisplayActivity target, Object source) {
    View view;
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title, "field 'titleText'");
    target.webView = (WebView) finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.imageView = (PhotoView) finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.messageText = (TextView) finder.findRequiredView(source, R.id.message, "field 'messageText'");
    // The back button is looked up only to attach the click listener; no field keeps it, which is
    // why reset does not touch it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(cn.cyronex.iatt3.course.FileDisplayActivity target) {
    target.titleText = null;
    target.webView = null;
    target.imageView = null;
    target.messageText = null;
  }
}
