/*
 * Plays a lesson's recordings. onCreate builds an expandable list with a single group from
 * Lesson.current, and a tap on a child hands that child's LessonVideo to play. play releases the
 * player, titles the controller and starts the new url. The player follows the activity's
 * lifecycle, pausing, resuming and releasing along with it.
 */
package cn.cyronex.iatt3.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.adapter.LessonVideoListAdapter;
import cn.cyronex.iatt3.course.bean.LessonVideo;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.VideoColler;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings of Lesson.current, as UnderActActivity stored them from 1220001, under the
 * lesson row; tapping one plays it in the player above the list.
 */
public class LessonVideoActivity extends BaseActivity {
    @InjectView(R.id.player)
    VideoView videoView;
    @InjectView(R.id.video_list)
    ExpandableListView videoList;

    private IatApplication iApp;
    private LessonVideoListAdapter adapter;
    private VideoColler controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_lesson_video);
        getSupportActionBar().hide();
        // Injection must come after setContentView, so the views exist, and before videoView or
        // videoList are touched below, since it is what fills those fields.
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        // The controller is kept in a field so that play can set the title on it for each
        // recording chosen later.
        controller = new VideoColler(this);
        videoView.setVideoController(controller);
        List<Lesson> lessons = new ArrayList<>();
        lessons.add(Lesson.current);
        adapter = new LessonVideoListAdapter(lessons, this, iApp);
        videoList.setAdapter(adapter);
        // The adapter holds only the current lesson, so its group is at index 0; opening it shows
        // the recordings without a tap.
        videoList.expandGroup(0);
        videoList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                play((LessonVideo) adapter.getChild(groupPosition, childPosition));
                // Returning true reports the child click as handled by this listener.
                return true;
            }
        });
    }

    private void play(LessonVideo video) {
        // Releasing first stops whatever recording is playing before the new url is set and
        // started.
        videoView.release();
        // The title falls back to getLocalField whenever the name is empty.
        controller.setTitle(Utils.isNoEmpty(video.getName()) ? video.getName() : video.getLocalField());
        videoView.setUrl(video.getUrl());
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // The player takes back first to leave full screen.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released when the screen goes away; play also releases it before each
        // switch of recording.
        videoView.release();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
