// Stand-in for previewlibrary's MySimpleTarget: what a preview loader reports when an image is shown or fails.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
