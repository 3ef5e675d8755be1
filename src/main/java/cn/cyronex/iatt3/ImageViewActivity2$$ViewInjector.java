/*
 * Binds ImageViewActivity2's pager and index label to R.id.pager and R.id.index_text on inject,
 * and nulls both on reset; each findRequiredView call takes a description naming the field.
 */
package cn.cyronex.iatt3;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ImageViewActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.ImageViewActivity2 target, Object source) {
    target.pager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.indexText = (TextView) finder.findRequiredView(source, R.id.index_text, "field 'indexText'");
  }

  public static void reset(cn.cyronex.iatt3.ImageViewActivity2 target) {
    target.pager = null;
    target.indexText = null;
  }
}
