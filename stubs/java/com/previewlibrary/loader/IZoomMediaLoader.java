// Stand-in for previewlibrary's IZoomMediaLoader: loads a preview image (local path or url) into a view.
package com.previewlibrary.loader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    /** Loads path into imageView for the preview shown by fragment, then tells target. */
    void displayImage(Fragment fragment, String path, ImageView imageView, MySimpleTarget target);

    /** Stops the loads started for fragment. */
    void onStop(Fragment fragment);

    void clearMemory(Context context);
}
