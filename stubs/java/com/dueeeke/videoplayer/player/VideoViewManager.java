// Stand-in for dkplayer's VideoViewManager: remembers the VideoView that started last.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private VideoView current;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    /** Called by VideoView.start(); the view that was playing before is paused. */
    void setCurrent(VideoView view) {
        if (current != null && current != view) {
            current.pause();
        }
        current = view;
    }

    void clearCurrent(VideoView view) {
        if (current == view) {
            current = null;
        }
    }

    public void pause() {
        if (current != null) {
            current.pause();
        }
    }

    public void release() {
        if (current != null) {
            current.release();
        }
    }

    public boolean onBackPressed() {
        return current != null && current.onBackPressed();
    }
}
