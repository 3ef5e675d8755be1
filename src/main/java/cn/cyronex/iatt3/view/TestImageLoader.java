/*
 * Adapts the zoom-preview library's loader interface to Glide. displayImage starts a request tied
 * to the fragment's lifecycle and reports the outcome to the library's MySimpleTarget. onStop and
 * clearMemory pass the library's lifecycle and memory calls on to Glide.
 */
package cn.cyronex.iatt3.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * The image loader of the zoom preview: loads paths and urls through Glide.
 */
public class TestImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Fragment fragment, String path, ImageView imageView, final MySimpleTarget target) {
        Glide.with(fragment).load(path).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> t, boolean isFirstResource) {
                // Failure is passed on with a null drawable; returning false leaves Glide to apply
                // its own error handling to the ImageView as well.
                target.onLoadFailed(null);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> t,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide put the image into the ImageView itself; the target
                // is only told that loading has finished.
                target.onResourceReady();
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void onStop(Fragment fragment) {
        // Pauses the fragment's pending Glide requests when the preview stops.
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
