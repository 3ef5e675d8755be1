/*
 * ImageView that loads a URL through the shared Universal Image Loader instance. Its default
 * options cache in memory and on disk, respect EXIF data, wait 1000 ms before loading and
 * down-sample by powers of two. A shared listener runs the fade step only the first time a URI
 * loads in the process. Every constructor calls init, so the loader, options and listener exist
 * before any load call; the load overloads differ only in an extra delay or in per-call options
 * and listener.
 */
package cn.cyronex.iatt3.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CacheImageView extends ImageView {

    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayOptions;
    /**
     * Kept after build, so subclasses can start from the same builder.
     */
    protected DisplayImageOptions.Builder optionsBuilder;
    protected AnimateFirstDisplayListener firstDisplayListener;

    public CacheImageView(Context context) {
        super(context);
        init();
    }

    public CacheImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CacheImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        imageLoader = ImageLoader.getInstance();

        optionsBuilder = new DisplayImageOptions.Builder();

        // resetViewBeforeLoading(false) keeps the previous picture on screen while the new one
        // loads.
        displayOptions = optionsBuilder
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).delayBeforeLoading(1000)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer()).build();

        firstDisplayListener = new CacheImageView.AnimateFirstDisplayListener();
    }

    public AnimateFirstDisplayListener getFirstListener() {
        return firstDisplayListener;
    }

    public void load(String url) {
        imageLoader.displayImage(url, this, displayOptions, firstDisplayListener);
    }

    public void load(final String url, long delay) {
        // Handler binds to the calling thread's Looper, so this must be called from a thread that
        // has one, such as the main thread. The delay adds to the 1000 ms option delay, e.g. 500
        // gives about 1.5 s before loading starts.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                imageLoader.displayImage(url, CacheImageView.this, displayOptions, firstDisplayListener);
            }
        }, delay);
    }

    public void load(String url, DisplayImageOptions options, AnimateFirstDisplayListener firstListener) {
        // A null argument falls back to this view's own defaults.
        if (options == null)
            options = displayOptions;
        if (firstListener == null)
            firstListener = this.firstDisplayListener;

        imageLoader.displayImage(url, this, options, firstListener);
    }

    public void setFirstListener(CacheImageView.AnimateFirstDisplayListener firstDisplayListener) {
        this.firstDisplayListener = firstDisplayListener;
    }

    public void setOptions(DisplayImageOptions options) {
        // null is ignored, so the previous options stay in use.
        if (options != null)
            this.displayOptions = options;
    }

    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every view and listener shares one record of shown URIs;
         * nothing here removes entries.
         */
        static final List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load gives no bitmap, so its URI is not recorded and a later success still
            // counts as the first.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImageUris.contains(imageUri);
                if (firstDisplay) {
                    // With a duration of 0 the fade completes at once.
                    FadeInBitmapDisplayer.animate(imageView, 0);
                    displayedImageUris.add(imageUri);
                }
            }
        }
    }
}
