package cn.cyronex.iatt3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.view.BaseActivity;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows the local picture named by the "file" extra, zoomable. The "type" extra (1 a downloaded
 * annotation, 2 the local one) names where the file came from; either way it is a local file.
 */
public class ImageViewActivity extends BaseActivity {
    @InjectView(R.id.image)
    PhotoView imageView;

    /**
     * Decodes a picture scaled down by powers of two until its longer side fits maxSide, so large
     * photos do not exhaust memory. Returns null when the file is missing or not a picture.
     */
    public static Bitmap decodeFile(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The longer screen side, used as the decode limit. */
    static int screenSide(BaseActivity activity) {
        return Math.max(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_image_view);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        Bitmap bitmap = decodeFile(getIntent().getStringExtra("file"), screenSide(this));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
