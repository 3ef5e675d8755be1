/*
 * Binds the back image and video player of VidoePreViewActivity from the given source, and routes
 * a click on the back image to the activity's onViewClicked; reset sets both fields back to null.
 */
package cn.cyronex.iatt3.course;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;

import com.dueeeke.videoplayer.player.VideoView;

public class VidoePreViewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VidoePreViewActivity target, Object source) {
        View view;
        // The message string names the field and the method, for the error findRequiredView
        // reports when the view is missing.
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked();
                    }
                });
        target.actDataVideo = (VideoView) finder.findRequiredView(source, R.id.act_data_video, "field 'actDataVideo'");
    }

    public static void reset(VidoePreViewActivity target) {
        target.imgBack = null;
        target.actDataVideo = null;
    }
}
