/*
 * Plays one video whose address is fetched from the server for the numeric id passed in the
 * launching Intent as "id". onCreate binds the views, hides the action bar and keeps the screen
 * on. When the id is positive, it also starts the handler loop that keeps the action bar hidden,
 * attaches a VideoColler controller and requests the URL. The success callback moves to the UI
 * thread and starts playback unless destroyed has been set. The lifecycle methods pause, resume
 * and release the player, and back presses reach the player first.
 */
package cn.cyronex.iatt3.course;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.VideoColler;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.HashMap;

public class VidoePreViewActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.act_data_video)
    VideoView actDataVideo;
    private long id;
    private IatApplication iApp;
    /**
     * Set in onDestroy so that a URL reply arriving after the player was released does not start
     * it.
     */
    private boolean destroyed;
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // keep the action bar hidden, checking again every 500 ms
                    if (getSupportActionBar().isShowing()) {
                        getSupportActionBar().hide();
                    }
                    sendEmptyMessageDelayed(1, 500);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The player is offered the back press first; the activity closes only when the player
        // returns false.
        if (!actDataVideo.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.video_preview_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A missing extra yields 0, and then nothing is set up: no controller, no request and no
        // hide loop.
        id = getIntent().getLongExtra("id", 0);
        if (id > 0) {
            handler2.sendEmptyMessage(1);
            VideoColler coller = new VideoColler(this);
            coller.setTitle("");
            actDataVideo.setVideoController(coller);
            getFileUrl(id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // A null token removes every pending message, which ends the 500 ms loop started in
        // onCreate.
        handler2.removeCallbacksAndMessages(null);
        actDataVideo.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        actDataVideo.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        actDataVideo.resume();
        getSupportActionBar().hide();
    }

    private void getFileUrl(long id) {
        // Builds a FileDownload request for this id with isResUrl set, serialises it and wraps it
        // under command code 200002 for MyHttpUtils.
        HashMap<String, Object> byteHashMap = Utils.centerToBytes(200002,
                CommunalProto.FileDownload
                        .newBuilder()
                        .setId(id)
                        .setIsResUrl(true)
                        .build()
                        .toByteArray());
        MyHttpUtils.getInstance().getFileUrl(iApp, byteHashMap, new MyHttpUtils.OnCenterFileListener2() {

            @Override
            public void onSuccess(String url) {
                // The result is applied on the UI thread, where the lifecycle methods also drive
                // the player.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty url leaves the player idle and shows nothing to the user.
                        if (!destroyed && Utils.isNoEmpty(url)) {
                            actDataVideo.setUrl(url);
                            actDataVideo.start();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
