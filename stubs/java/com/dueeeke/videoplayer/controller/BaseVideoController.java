// Stand-in for dkplayer's controller base: an overlay that a VideoView holds and tells of its state.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Subclasses draw the buttons and drive playback through mVideoView (start, pause, seekTo,
 * startFullScreen, ...). The VideoView reports changes through the two on...Changed hooks.
 */
public abstract class BaseVideoController extends FrameLayout {
    protected VideoView mVideoView;

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoView(VideoView videoView) {
        mVideoView = videoView;
    }

    /** state is one of VideoView.STATE_*. */
    public void onPlayStateChanged(int state) {
    }

    public void onFullScreenChanged(boolean fullScreen) {
    }

    /** Plays when paused or not yet started, pauses when playing. */
    protected void doPauseResume() {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
    }

    protected void doStartStopFullScreen() {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        } else {
            mVideoView.startFullScreen();
        }
    }
}
