/*
 * Shows the details of one of the user's own evaluation plans, with one row per scoring dimension
 * and one per subjective question. onCreate sets up the shared state and then calls syncEvaluate,
 * which sends a protobuf request keyed on OwnEvaluateBean.current. The network callback passes the
 * response through MyHandler to initView. initView fills the header and inflates the rows, then
 * renders each question's content as text, image, video or HTML. Images and HTML are cached under
 * lessonPath and fetched by the download helpers when missing. onDestroy releases every video
 * player and removes that folder.
 */
package cn.cyronex.iatt3.own;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.own.adapter.MyTagAdapter;
import cn.cyronex.iatt3.own.bean.OwnEvaluateBean;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.EvaluateTeach;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.FlowViewGroup;
import cn.cyronex.iatt3.view.MyWebView;
import cn.cyronex.iatt3.view.VideoColler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videoplayer.player.VideoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评价详情
 */
@SuppressLint("NewApi")
public class EvaluateDetailActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.inject in onCreate and are null before that call.
     */
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.title)
    TextView titleView;
    @InjectView(R.id.weidu)
    TextView weiduView;
    @InjectView(R.id.date)
    TextView dateView;
    @InjectView(R.id.wenjuan)
    TextView wenjuanView;
    @InjectView(R.id.second)
    TextView secondView;
    @InjectView(R.id.weidu_layout)
    LinearLayout weiduLayout;
    @InjectView(R.id.zhuguan_layout)
    LinearLayout zhuguanLayout;
    @InjectView(R.id.weidu_line1)
    View weiduLine1;
    @InjectView(R.id.weidu_title)
    TextView weiduTitle;
    @InjectView(R.id.weidu_line2)
    View weiduLine2;
    @InjectView(R.id.zhuguan_line1)
    View zhuguanLine1;
    @InjectView(R.id.zhuguan_title)
    TextView zhuguanTitle;
    @InjectView(R.id.zhuguan_line2)
    View zhuguanLine2;

    /**
     * The setup order matters: the bound views, iApp, handler, ymd and lessonPath are all used by
     * the request callback and by initView, so syncEvaluate has to come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.evaluate_detail_activity);
        // Has to follow setContentView, because the injector finds views inside the content view.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        // Created on the main thread, so the handler's messages run there. That is why initView
        // may touch views.
        handler = new MyHandler(this);
        ymd = new SimpleDateFormat("yyyy/MM/dd");
        // Temporary folder for downloaded question files. onDestroy passes it to Utils.deleteDir.
        lessonPath = iApp.getUserDataPath() + "/wjtmp";
        Utils.makeDir(lessonPath);
        syncEvaluate();
    }

    @OnClick({R.id.img_back})
    public void onViewClicked() {
        finish();
    }

    private IatApplication iApp;
    private MyHandler handler;
    private SimpleDateFormat ymd;
    private String lessonPath;
    /**
     * Holds each player created in initView so onDestroy can release them.
     */
    private List<VideoView> videoViews = new ArrayList<>();

    /**
     * 下载html文件并显示
     */
    private void downH5(File file, long dataId, MyWebView wv) {
        CommunalProto.FileDownload fileDownload = CommunalProto.FileDownload.newBuilder().setId(dataId).build();
        // Wraps the serialized request with the numeric code 200002. downFile and getFileUrl use
        // the same code.
        HashMap<String, Object> param = Utils.centerToBytes(200002, fileDownload.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                // The download result is handed to the WebView on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the whole saved file into a string and loads it with a null base
                        // URL.
                        String textStr = Utils.readH5File(file.getAbsolutePath());
                        wv.loadDataWithBaseURL(null, textStr, "text/html", "UTF-8", null);
                    }
                });
            }

            // On failure nothing happens, and the web view stays blank.
            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 下载文件
     */
    private void downFile(File file, long dataId, ImageView iv) {
        // Builds the same request as downH5. Only the success step differs: the saved file goes to
        // Glide.
        CommunalProto.FileDownload.Builder builder = CommunalProto.FileDownload.newBuilder();
        CommunalProto.FileDownload fileDownload = builder.setId(dataId).build();
        HashMap<String, Object> param = Utils.centerToBytes(
                200002,
                fileDownload.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Glide loads the fresh file with DiskCacheStrategy.ALL, while an already
                        // cached file in initView uses NONE.
                        Glide.with(iApp.getAppContext()).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 获取文件地址
     */
    private void getFileUrl(final Content content, final VideoView videoView) {
        CommunalProto.FileDownload.Builder builder = CommunalProto.FileDownload.newBuilder();
        // Sets the IsResUrl flag and calls getFileUrl, whose listener receives a URL string
        // instead of a saved file.
        CommunalProto.FileDownload fileDownload = builder.setId(content.getData().getDataId()).setIsResUrl(true).build();
        HashMap<String, Object> param = Utils.centerToBytes(200002,
                fileDownload.toByteArray());
        MyHttpUtils.getInstance().getFileUrl(iApp, param, new MyHttpUtils.OnCenterFileListener2() {
            @Override
            public void onSuccess(final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty URL leaves the player without a source.
                        if (Utils.isNoEmpty(url)) {
                            videoView.setUrl(url);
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


    /**
     * The header mixes values from the response and from OwnEvaluateBean.current. The date line is
     * two millisecond timestamps, each formatted as yyyy/MM/dd and joined by "~".
     */
    private void initView(EvaluateTeach.EtPersonOwnEvalPlanDetailFindRes res) {
        titleView.setText(res.getTitle());
        weiduView.setText(OwnEvaluateBean.current.getDimensionName());
        dateView.setText(ymd.format(new Date(OwnEvaluateBean.current.getStartTime())) + "~" + ymd.format(new Date(OwnEvaluateBean.current.getSumartyEndTime())));
        wenjuanView.setText(res.getContent().getContentName());
        // allowTwice selects the opened or not-opened label.
        secondView.setText(getString(res.getAllowTwice() ? R.string.opened : R.string.no_open));

        for (int i = 0; i < res.getDimensionsCount(); i++) {
            EvaluateTeach.EtDimensionMsg msg = res.getDimensions(i);
            // Needed because the row is inflated with a null parent, so the row root's XML layout
            // params are not applied.
            ViewGroup.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(this).inflate(R.layout.weidu_item, null);
            TextView tvNameScore = view.findViewById(R.id.name_score);
            TextView tvData = view.findViewById(R.id.data);
            View vLine = view.findViewById(R.id.line);
            // For example, a dimension named A with score 8 shows as "A : 8" followed by the score
            // unit string.
            tvNameScore.setText(msg.getName() + " : " + msg.getDimensionScore() + getString(R.string.score));
            tvData.setText(getString(R.string.objective_ques) + " : " + msg.getObjectiveScore() + getString(R.string.score)
                    + "    +    " + getString(R.string.reply_ques) + " : " + msg.getSubjectiveScore() + getString(R.string.score));
            // The last row hides its divider. With three dimensions, only the row at i = 2 has no
            // line.
            if (i == res.getDimensionsCount() - 1) {
                vLine.setVisibility(View.GONE);
            }
            view.setLayoutParams(vp);
            // Inserting at index i puts the rows in response order, ahead of any children the
            // layout already holds.
            weiduLayout.addView(view, i);
        }

        for (int i = 0; i < res.getReplyQuestionCount(); i++) {
            EvaluateTeach.EtReplyQuestion data = res.getReplyQuestion(i);
            ViewGroup.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(this).inflate(R.layout.reply_label_item, null);
            TextView tvText = view.findViewById(R.id.act_data_text);
            TextView tvNameScore = view.findViewById(R.id.name_score);
            ImageView ivPic = view.findViewById(R.id.act_data_iv);
            VideoView vdVideo = view.findViewById(R.id.act_data_video);
            MyWebView mwWeb = view.findViewById(R.id.data_wv);
            FlowViewGroup flGroup = view.findViewById(R.id.group);
            View vLine = view.findViewById(R.id.line);
            final Content content = new Content(data.getContent(), "-1", iApp, "" + iApp.getLastLocalDataId());
            // mime types: 1 text, 2 image, 4/5 audio or video, 6 html
            if (content.getData().getMimeType() == 1) {
                tvText.setVisibility(View.VISIBLE);
                tvText.setText(content.getData().getData());
            } else if (content.getData().getMimeType() == 2) {
                ivPic.setVisibility(View.VISIBLE);
                // The cache name is dataId, a dot and the content's data value. Data id 42 with
                // data "png" gives lessonPath/42.png.
                String filePath = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();
                File file = new File(filePath);
                // A zero-length file counts as missing and is downloaded again.
                if (file.exists() && file.length() > 0)
                    Glide.with(iApp.getAppContext()).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivPic);
                else
                    downFile(file, content.getData().getDataId(), ivPic);
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EvaluateDetailActivity.this, ImageViewActivity.class);
                        // Rebuilds the same path and starts the viewer with a shared-element
                        // transition on ivPic under the name "sharedView".
                        intent.putExtra("file", lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(EvaluateDetailActivity.this, ivPic, "sharedView");
                        startActivity(intent, activityOptionsCompat.toBundle());
                    }
                });
            } else if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
                vdVideo.setVisibility(View.VISIBLE);
                // Registered so onDestroy can release it.
                videoViews.add(vdVideo);
                VideoColler videoColler = new VideoColler(this);
                videoColler.setTitle(content.getContentName());
                vdVideo.setVideoController(videoColler);
                // The source arrives asynchronously, so the player is shown before it has a URL.
                getFileUrl(content, vdVideo);
            } else if (content.getData().getMimeType() == 6) {
                mwWeb.setVisibility(View.VISIBLE);
                WebSettings settings = mwWeb.getSettings();
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                settings.setDisplayZoomControls(false);
                settings.setDefaultTextEncodingName("UTF-8");
                settings.setJavaScriptEnabled(true);
                String h5 = "";
                // storage types: 25001 embedded html, 25000 local file
                if (content.getData().getStorageType() == 25001) {
                    // Embedded HTML gets the h5_head string resource prepended before loading.
                    // Other storage types load nothing, which leaves the web view visible but
                    // empty.
                    h5 = getString(R.string.h5_head) + content.getData().getData();
                    mwWeb.loadDataWithBaseURL(null, h5, "text/html", "UTF-8", null);
                } else if (content.getData().getStorageType() == 25000) {
                    // Uses the same naming scheme as cached images.
                    File file = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                    if (file.exists() && file.length() > 0) {
                        String textStr = Utils.readH5File(file.getAbsolutePath());
                        mwWeb.loadDataWithBaseURL(null, textStr, "text/html", "UTF-8", null);
                    } else {
                        downH5(file, content.getData().getDataId(), mwWeb);
                    }
                }
            }
            // The tag group is shown only when the question has words, each bound through a new
            // MyTagAdapter.
            if (data.getWordsCount() <= 0) {
                flGroup.setVisibility(View.GONE);
            } else {
                MyTagAdapter adapter = new MyTagAdapter(this);
                flGroup.setAdapter(adapter);
                adapter.setData(data.getWordsList());
                adapter.notifyDataSetChanged();
            }
            tvNameScore.setText(getString(R.string.got_score) + " : " + data.getGotScore() + getString(R.string.score));
            // Hides the last question row's divider, in the same way as the dimension loop.
            if (i == res.getReplyQuestionCount() - 1) {
                vLine.setVisibility(View.GONE);
            }
            view.setLayoutParams(vp);
            zhuguanLayout.addView(view, i);
        }

        // When a section has no rows, its title and both divider lines are hidden.
        if (res.getDimensionsCount() <= 0) {
            weiduTitle.setVisibility(View.GONE);
            weiduLine1.setVisibility(View.GONE);
            weiduLine2.setVisibility(View.GONE);
        }

        if (res.getReplyQuestionCount() <= 0) {
            zhuguanTitle.setVisibility(View.GONE);
            zhuguanLine1.setVisibility(View.GONE);
            zhuguanLine2.setVisibility(View.GONE);
        }
    }

    /**
     * Moves network results onto the main thread. handleMessage returns early once the weak
     * reference is cleared.
     */
    private class MyHandler extends Handler {
        private WeakReference<EvaluateDetailActivity> activityWeakReference;

        public MyHandler(EvaluateDetailActivity view) {
            activityWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == activityWeakReference.get()) return;
            switch (msg.what) {
                // what 1 carries the response in obj and builds the screen. what -1 shows the
                // load-failure toast.
                case 1:
                    EvaluateTeach.EtPersonOwnEvalPlanDetailFindRes res = (EvaluateTeach.EtPersonOwnEvalPlanDetailFindRes) msg.obj;
                    initView(res);
                    break;
                case -1:
                    ToastUtils.showShortToast(getString(R.string.data_get_fail));
                    break;
            }
        }
    }

    private void syncEvaluate() {
        // The request holds only the course id and schedule id of OwnEvaluateBean.current, sent
        // under code 1210222.
        EvaluateTeach.EtPersonOwnEvalPlanDetailFindReq.Builder builder = EvaluateTeach.EtPersonOwnEvalPlanDetailFindReq.newBuilder();
        EvaluateTeach.EtPerson.Builder personBuilder = EvaluateTeach.EtPerson.newBuilder();
        personBuilder.setCourseId(OwnEvaluateBean.current.getCourseId()).setEtScheduleId(OwnEvaluateBean.current.getEtScheduleId());
        HashMap<String, Object> request =
                Utils.centerToBytes(1210222, builder.setEtPerson(personBuilder.build()).build().toByteArray());

        MyHttpUtils.getInstance().request(iApp, request, EvaluateTeach.EtPersonOwnEvalPlanDetailFindRes.class, new MyHttpUtils.OnDataListener<EvaluateTeach.EtPersonOwnEvalPlanDetailFindRes>() {
            @Override
            public void onSuccess(EvaluateTeach.EtPersonOwnEvalPlanDetailFindRes data) {
                Message msg = new Message();
                msg.obj = data;
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int code) {
                // The failure code is ignored, and the toast is posted one second later.
                handler.sendEmptyMessageDelayed(-1, 1000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases every player registered in initView before the activity is torn down.
        for (VideoView v : videoViews) {
            v.release();
        }
        super.onDestroy();
        // Runs after super.onDestroy and hands the whole temporary folder, including any
        // downloaded files, to Utils.deleteDir.
        Utils.deleteDir(new File(lessonPath));
    }
}
