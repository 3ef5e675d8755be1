/*
 * Plays one video in full screen. onCreate reads the "title" and "path" extras, gives the title to
 * a VideoColler controller, points the VideoView at the path and starts it full screen. The
 * activity lifecycle drives the player: onPause pauses it, onResume resumes it and onDestroy
 * releases it.
 */
package cn.cyronex.iatt3.course;

import android.os.Bundle;
import android.view.View;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.VideoColler;

import com.dueeeke.videoplayer.player.VideoView;

public class VideoPreActivity extends BaseActivity {
    VideoView videoView;
    private IatApplication iApp;
    private String title;
    private String path;

    @Override
    public void onBackPressed() {
        // The player handles back first, and the activity closes only when the player reports it
        // did not consume the press.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videopre_activity);
        videoView = (VideoView) findViewById(R.id.player);
        title = getIntent().getStringExtra("title");
        path = getIntent().getStringExtra("path");
        iApp = (IatApplication) getApplication();
        videoView.setVisibility(View.VISIBLE);
        VideoColler controller = new VideoColler(this);
        controller.setTitle(title);
        videoView.setVideoController(controller);
        videoView.setUrl(path);
        videoView.startFullScreen();
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the screen is destroyed, so it does not outlive the activity.
        videoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

}
