/*
 * Loads local image files for the image picker's ImageLoader interface using Glide. The image is
 * center-cropped into the target view, and the loading drawable is shown both while loading and
 * when loading fails.
 */
package cn.cyronex.iatt3.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import cn.cyronex.iatt3.R;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The scale type is set before loading, so the placeholder is cropped the same way as the
        // final image.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The width and height arguments are not passed to Glide, and both display methods behave
        // identically.
        Glide.with(activity)                             //配置上下文
                .load(Uri.fromFile(new File(path)))      //设置图片路径
                .placeholder(R.drawable.s_pic_loading).error(R.drawable.s_pic_loading)         //设置错误图片
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity)                             //配置上下文
                .load(Uri.fromFile(new File(path)))      //设置图片路径
                .placeholder(R.drawable.s_pic_loading).error(R.drawable.s_pic_loading)         //设置错误图片
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }
}
