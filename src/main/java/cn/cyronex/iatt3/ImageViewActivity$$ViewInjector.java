/*
 * Binds the R.id.image view to ImageViewActivity.imageView when the activity injects its views,
 * and sets the field back to null on reset.
 */
package cn.cyronex.iatt3;

import butterknife.ButterKnife;

import uk.co.senab.photoview.PhotoView;

public class ImageViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.cyronex.iatt3.ImageViewActivity target, Object source) {
    target.imageView = (PhotoView) finder.findRequiredView(source, R.id.image, "field 'imageView'");
  }

  public static void reset(cn.cyronex.iatt3.ImageViewActivity target) {
    target.imageView = null;
  }
}
