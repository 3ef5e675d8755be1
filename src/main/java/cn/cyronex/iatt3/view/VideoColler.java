/*
 * Builds the controller overlay in code and keeps it in step with the player. onPlayStateChanged
 * sets the spinner, the play icons and the big button, and starts or stops a one-second
 * progressUpdater loop. That loop copies duration and position into the seek bar and time labels.
 * User seeks flow the other way, through onStopTrackingTouch to mVideoView.seekTo. The dragging
 * flag stops the loop from moving the thumb while a finger holds it.
 */
package cn.cyronex.iatt3.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.Locale;

/**
 * The video overlay: a title bar, a big play button, and a bottom bar with play/pause, position,
 * seek bar, duration and full-screen switch. Tapping the video shows or hides the bars. Its views
 * are built in code.
 */
public class VideoColler extends BaseVideoController {
    private TextView titleView;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private ImageView centerPlay;
    private ProgressBar loading;
    private ImageView playButton;
    private TextView currTime;
    private TextView totalTime;
    private SeekBar seekBar;
    private TextView fullScreenButton;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; updateProgress does nothing while
     * it is set.
     */
    private boolean dragging;

    /**
     * Posts itself again every 1000 ms only while the player reports playing, so the loop ends by
     * itself after a pause or stop, and onPlayStateChanged starts it again.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mVideoView != null && mVideoView.isPlaying()) {
                postDelayed(this, 1000);
            }
        }
    };

    public VideoColler(Context context) {
        super(context);
        init(context);
    }

    public VideoColler(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // All pixel sizes pass through dp(); for example 8dp is 12px at density 1.5.
        int pad = dp(8);
        topBar = new LinearLayout(context);
        // ARGB colour: black with alpha 0x66, about 40% opaque, so the video shows through the
        // bars.
        topBar.setBackgroundColor(0x66000000);
        topBar.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        topBar.addView(titleView);
        // The three-argument LayoutParams carry a gravity: the top bar is pinned to the top, the
        // play button and spinner are centred, and the bottom bar sits at the bottom.
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        centerPlay = new ImageView(context);
        centerPlay.setImageResource(android.R.drawable.ic_media_play);
        centerPlay.setBackgroundColor(0x66000000);
        centerPlay.setPadding(pad, pad, pad, pad);
        addView(centerPlay, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        loading = new ProgressBar(context);
        // Stays hidden until onPlayStateChanged reports STATE_PREPARING.
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bottomBar = new LinearLayout(context);
        bottomBar.setBackgroundColor(0x66000000);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(pad, 0, pad, 0);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        bottomBar.addView(playButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        currTime = timeText(context);
        bottomBar.addView(currTime);
        seekBar = new SeekBar(context);
        // Zero width with weight 1 gives the seek bar all the room left after the button, both
        // time labels and the full-screen switch.
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalTime = timeText(context);
        bottomBar.addView(totalTime);
        fullScreenButton = new TextView(context);
        fullScreenButton.setTextColor(Color.WHITE);
        fullScreenButton.setTextSize(20);
        // Starts with the glyph that onFullScreenChanged uses for the not-full-screen state.
        fullScreenButton.setText("\u2922");
        fullScreenButton.setPadding(pad, 0, 0, 0);
        bottomBar.addView(fullScreenButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // One listener is shared by the centre button and the bar button, so both call
        // doPauseResume.
        OnClickListener playPause = new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        };
        centerPlay.setOnClickListener(playPause);
        playButton.setOnClickListener(playPause);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doStartStopFullScreen();
            }
        });
        // A tap on the overlay outside its clickable children toggles both bars together; the
        // bottom bar's current visibility decides the new state for both.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = bottomBar.getVisibility() == VISIBLE ? GONE : VISIBLE;
                bottomBar.setVisibility(visibility);
                topBar.setVisibility(visibility);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the time label live; the player itself is not moved until
                // the finger lifts.
                if (fromUser) {
                    currTime.setText(format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (mVideoView != null) {
                    // Progress is on the same scale as getDuration, which updateProgress set as
                    // the maximum, so it goes to seekTo unchanged.
                    mVideoView.seekTo(bar.getProgress());
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onPlayStateChanged(int state) {
        // The spinner shows only while preparing, and the big play button shows in any state other
        // than playing or preparing.
        loading.setVisibility(state == VideoView.STATE_PREPARING ? VISIBLE : GONE);
        boolean playing = state == VideoView.STATE_PLAYING;
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        centerPlay.setVisibility(playing || state == VideoView.STATE_PREPARING ? GONE : VISIBLE);
        // Removing first means a repeated PLAYING state cannot queue a second loop. Playing starts
        // the loop at once, and COMPLETED gets one last update so the bar shows the end. Any other
        // state leaves the labels where they were.
        removeCallbacks(progressUpdater);
        if (playing) {
            post(progressUpdater);
        } else if (state == VideoView.STATE_COMPLETED) {
            updateProgress();
        }
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        fullScreenButton.setText(fullScreen ? "\u2921" : "\u2922");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending tick so the loop stops updating a view that has left the window.
        removeCallbacks(progressUpdater);
    }

    private void updateProgress() {
        // With no player attached, or while the thumb is held, it returns early so the user's drag
        // position is not overwritten.
        if (mVideoView == null || dragging) {
            return;
        }
        int duration = mVideoView.getDuration();
        int position = mVideoView.getCurrentPosition();
        // The maximum is set before the progress because SeekBar clamps the progress to the
        // current maximum.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        currTime.setText(format(position));
        totalTime.setText(format(duration));
    }

    private TextView timeText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        view.setText(format(0));
        return view;
    }

    /** Milliseconds as m:ss, or h:mm:ss from one hour on. */
    private static String format(int ms) {
        // Integer division drops the milliseconds: 3,725,400 ms is 3725 s, which is at least 3600
        // and prints 1:02:05, while 65,000 ms prints 1:05.
        int s = ms / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    private int dp(int dp) {
        // The cast truncates; for example 40dp at density 1.5 is 60px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
