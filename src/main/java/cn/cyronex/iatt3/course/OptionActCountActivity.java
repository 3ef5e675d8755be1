/*
 * Shows the results page for the activity held in Act.current. onCreate renders its attached
 * material as text, a local image, a video, or HTML in a WebView, chosen by mime type. It then
 * draws the answer statistics from the static members1 list of OptionActActivity or
 * ReplyActActivity: an option bar chart plus a score pie, or a pie alone. onResume refreshes the
 * status text and the close button; that button opens a confirm dialog which sends a close or
 * declassify request and moves the status forward on success. For HTML, injected JavaScript
 * reports each img source, each image is saved to a numbered tmp2 file in the background, and a
 * tap opens the saved set in a viewer.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.view.MPChartMarkerView;
import cn.cyronex.iatt3.course.view.MyValueFormatter;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.MyWebView;
import cn.cyronex.iatt3.view.TestImageLoader;
import cn.cyronex.iatt3.view.VideoColler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videoplayer.player.VideoView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OptionActCountActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.question_cnt)
    TextView questionCnt;
    @InjectView(R.id.question_bg)
    RelativeLayout questionBg;
    @InjectView(R.id.num_title)
    TextView numTitle;
    @InjectView(R.id.status)
    TextView status;
    @InjectView(R.id.end_time)
    TextView endTime;
    @InjectView(R.id.close_btn)
    ImageView closeBtn;
    @InjectView(R.id.data_updown)
    ImageView dataUpdown;
    @InjectView(R.id.act_data_text)
    TextView actDataText;
    @InjectView(R.id.act_data_iv)
    ImageView actDataIv;
    @InjectView(R.id.act_data_video)
    VideoView actDataVideo;
    @InjectView(R.id.data_wv)
    MyWebView dataWv;

    @InjectView(R.id.bar_chat)
    BarChart barChat;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.pie)
    PieChart pieChart;

    private Course course;
    private Content content;
    /**
     * Fold state of the material view. It is false while the material is shown, and each
     * data_updown click flips it after setting visibility and the icon.
     */
    private boolean dataupdow;
    /**
     * Folder holding the course's downloaded material. A file in it is named by the data id plus
     * the extension kept in the data field.
     */
    private String lessonPath;
    private IatApplication iApp;
    private SimpleDateFormat ymdhm;
    private String previewFile;
    /**
     * Cleared by shouldOverrideUrlLoading when a tapped image sits inside a link, and reset to
     * true by the delayed openImage check that reads it.
     */
    private boolean tiaozhuan = true;
    /**
     * Distinct image sources from the HTML material, in the order first reported. Position i
     * matches the file tmp2/art<i>.png. The list is synchronized because the JavaScript interface
     * methods run on a WebView thread, while openImage's runnable reads the list on the main
     * thread.
     */
    private List<String> images;

    @Override
    @RequiresApi(api = 23)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FitStateUI.setImmersionStateMode(this);

        setContentView(R.layout.option_act_count_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();

        // The zoom preview library is given its image loader before any preview can be opened from
        // this screen.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());

        iApp = (IatApplication) getApplication();
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Everything below reads Act.current, so it must be set before this activity starts.
        lessonPath = iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile";
        content = Act.current.getContent();
        images = Collections.synchronizedList(new ArrayList<String>());

        course = DataModule.instance.getCourse(Act.current.getCourseId());

        // Mime type 1 puts the data string straight into the text view. The other branches build a
        // file path or URL from the data id and the data field.
        if (content.getData().getMimeType() == 1) {
            actDataText.setVisibility(View.VISIBLE);
            actDataText.setText(content.getData().getData());
        } else if (content.getData().getMimeType() == 2) {
            actDataIv.setVisibility(View.VISIBLE);
            previewFile = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();
            File f = new File(previewFile);
            // A missing or zero-length file leaves the image view empty. The click listener below
            // uses the same check before opening the full-size viewer.
            if (f.exists() && f.length() > 0) {
                Glide.with(iApp.getAppContext())
                        .load(f)
                        .error(R.drawable.s_pic_loading)
                        .placeholder(R.drawable.s_pic_loading)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(actDataIv);
            }
        } else if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
            // Starts the handler2 loop, which hides the action bar again every 500 ms while the
            // video page is open. This is presumably because the player's controller can bring it
            // back, although that is not shown here.
            handler2.sendEmptyMessage(1);
            actDataVideo.setVisibility(View.VISIBLE);
            VideoColler videoColler = new VideoColler(this);
            videoColler.setTitle(Act.current.getContent().getContentName());
            actDataVideo.setVideoController(videoColler);
            previewFile = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();
            File f = new File(previewFile);
            // The local copy is played only when it exists, is non-empty and the act type is
            // 20000. In every other case, getFileUrl asks the server for a URL and starts playback
            // when it arrives.
            if (f.exists() && f.length() > 0 && Act.current.getActType() == 20000) {
                actDataVideo.setUrl("file:///" + f.getAbsolutePath());
            } else {
                getFileUrl(content);
            }
        } else if (content.getData().getMimeType() == 6) {
            dataWv.setVisibility(View.VISIBLE);
            WebSettings webSettings = dataWv.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true); // 可以缩放
            webSettings.setDisplayZoomControls(false); // 不显示webview缩放按钮
            webSettings.setDefaultTextEncodingName("UTF-8");//设置字符编码
            webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
            // Storage type 25001 keeps the HTML in the data field, so the h5_head string is
            // prefixed to it. Type 25000 reads a downloaded file instead. Any other storage type
            // loads nothing.
            if (content.getData().getStorageType() == 25001) {
                dataWv.loadDataWithBaseURL(null, getString(R.string.h5_head) + content.getData().getData(), "text/html", "UTF-8", null);
            } else if (content.getData().getStorageType() == 25000) {
                File h5 = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                if (h5.exists() && h5.length() > 0) {
                    dataWv.loadDataWithBaseURL(null, Utils.readH5File(h5.getAbsolutePath()), "text/html", "UTF-8", null);
                }
            }

            // The name imagelistner must match window.imagelistner in the script injected by
            // addImageClickListner.
            dataWv.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
            dataWv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The image script can only be injected once the page has loaded; injecting
                    // earlier would find no img elements.
                    addImageClickListner();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // When the link wraps an image, this runs before the delayed openImage of the
                    // same tap and clears tiaozhuan, so that runnable skips the image viewer.
                    if (null != view.getHitTestResult()
                            && view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        tiaozhuan = false;
                    }
                    try {
                        // Every link opens in an outside app instead of inside the WebView.
                        // Returning true keeps the WebView on the material page even when no app
                        // can handle the URL and the exception is only logged.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }

        // Opens ImageViewActivity with a shared-element transition named sharedView from this
        // image view. Nothing happens if the local file is missing or empty.
        actDataIv.setOnClickListener(view -> {
            previewFile = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();
            File f = new File(previewFile);
            if (f.exists() && f.length() > 0) {
                Intent intent = new Intent(OptionActCountActivity.this, ImageViewActivity.class);
                intent.putExtra("file", previewFile);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(OptionActCountActivity.this, actDataIv, "sharedView");
                startActivity(intent, options.toBundle());
            }
        });

        //不同类型的题处理
        if (Act.current.getContent().getType() == 24001) {
            // For content type 24001, a score of 0 gives the wj title and no score. Otherwise
            // allowMult 1 chooses the mult title and any other value the only title, both with the
            // score. Every other type uses the reply title and shows the pie alone.
            if (content.getScore() == 0) {
                numTitle.setText("【" + getString(R.string.wj) + "】");
            } else if (content.getAllowMult() == 1) {
                numTitle.setText("【" + getString(R.string.mult) + "】  (" + content.getScore() + getString(R.string.score) + ")");
            } else {
                numTitle.setText("【" + getString(R.string.only) + "】  (" + content.getScore() + getString(R.string.score) + ")");
            }
            initBarChat();
        } else {
            numTitle.setText("【" + getString(R.string.reply) + "】  (" + content.getScore() + getString(R.string.score) + ")");
            barChat.setVisibility(View.GONE);
            initPieChat();
        }

    }

    /**
     * The script first calls readImageUrl for each img so that its file is saved ahead of any tap,
     * then sets the onclick that calls openImage with the same src.
     */
    private void addImageClickListner() {
        //这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        dataWv.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +

                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "window.imagelistner.readImageUrl(objs[i].src);" +
                        "   objs[i].onclick=function()   " +
                        "{   " + "window.imagelistner.openImage(this.src);    " +
                        "}  " +
                        "}" +
                        "})()");
    }

    /**
     * Methods marked with the JavascriptInterface annotation can be called from page script
     * through the imagelistner name. Both normalise a source the same way, so the key stored in
     * images matches the key searched for on a tap.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        //点击大图
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // The 500 ms delay lets shouldOverrideUrlLoading for the same tap clear tiaozhuan
            // before this check runs, so a linked image opens its link and not the viewer.
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //有超链接的话就不进入图片浏览页面
                    if (!tiaozhuan) {
                        tiaozhuan = true;
                        return;
                    }
                    String image = null;
                    // A data:image source drops its first 22 characters before being used as the
                    // key. An http source is used as is. Any other source stays null, so the
                    // search is skipped and index stays 0.
                    if (img.startsWith("data:image/")) {
                        image = img.substring(22);
                    } else if (img.startsWith("http")) {
                        image = img;
                    }

                    // If the source is not found, the index stays 0, so the viewer opens at the
                    // first image, provided art0.png exists.
                    int index = 0;
                    for (int i = 0; image != null && i < images.size(); i++) {
                        if (images.get(i).equals(image)) {
                            index = i;
                            break;
                        }
                    }

                    // The viewer opens only when the tapped image's file has finished writing. It
                    // receives one path for every known image, in list order, including files that
                    // may still be missing.
                    if (new File(iApp.getUserDataPath() + "/tmp2/art" + index + ".png").exists()) {
                        Intent intent = new Intent(OptionActCountActivity.this, ImageViewActivity2.class);
                        ArrayList<String> files = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            files.add(iApp.getUserDataPath() + "/tmp2/art" + i + ".png");
                        }
                        intent.putExtra("files", files);
                        intent.putExtra("index", index);
                        startActivity(intent);
                    }
                }
            }, 500);
        }

        @android.webkit.JavascriptInterface
        public void readImageUrl(String img) {
            String image = null;
            if (img.startsWith("data:image/")) {
                image = img.substring(22);
            } else if (img.startsWith("http")) {
                image = img;
            }

            // A duplicate source is not added again. The loop below still finds its first
            // position, so the same file is written again.
            if (image != null && !images.contains(image)) {
                images.add(image);
            }

            for (int i = 0; image != null && i < images.size(); i++) {
                if (images.get(i).equals(image)) {
                    // The file index is the position in images. For example, the third distinct
                    // source is written to art2.png.
                    initImg(image, iApp.getUserDataPath() + "/tmp2/art" + i + ".png");
                    break;
                }
            }
        }
    }

    /**
     * Decodes the string after turning each "%2B" back into "+", then writes the bytes to the
     * path. The stream is closed by try-with-resources. The method returns false when the file
     * cannot be opened or written.
     */
    public static boolean base64ToFile(String base64, String path) {
        byte[] data;
        base64 = base64.replaceAll("%2B", "\\+");
        data = Base64.decode(base64, Base64.DEFAULT);
        for (int i = 0; i < data.length; ++i) {
            if (data[i] < 0) {
                data[i] += 256;
            }
        }

        try (OutputStream stream = new FileOutputStream(path)) {
            stream.write(data);
            stream.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void initImg(String image, String filePath) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Any source that does not start with http is treated as Base64 data.
                if (image.startsWith("http")) {
                    downNetFile(image, filePath);
                } else {
                    base64ToFile(image, filePath);
                }
            }
        };
        // With no shared executor, the image is not saved, so openImage later finds no file for it
        // and does nothing.
        if (IatApplication.executorService != null) {
            IatApplication.executorService.execute(runnable);
        }
    }

    private void downNetFile(String netFile, String filePath) {
        MyHttpUtils.getInstance().download(netFile, filePath, new MyHttpUtils.OnListener() {
            @Override
            public void onSuccess(String filePath) {

            }

            @Override
            public void onFailed() {
                // A failed download removes any partial file, so openImage's existence check will
                // not open a broken image.
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    private void getFileUrl(Content content) {
        // Requests a resource URL for the data id, wrapped with request code 200002 by
        // Utils.centerToBytes.
        HashMap<String, Object> map = Utils.centerToBytes(200002,
                CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).setIsResUrl(true).build()
                        .toByteArray());
        MyHttpUtils.getInstance().getFileUrl(iApp, map, new MyHttpUtils.OnCenterFileListener2() {
            @Override
            public void onFailed() {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(String url) {
                // The callback may arrive off the main thread, so the player is updated on the UI
                // thread. An empty URL leaves the player idle with no message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNoEmpty(url)) {
                            actDataVideo.setUrl(url);
                            actDataVideo.start();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The video view and the WebView are released for every mime type, not only the one shown.
        actDataVideo.release();
        dataWv.destroy();
        // Removing all callbacks stops the handler2 self-repeating loop and drops any pending
        // openImage runnable.
        handler2.removeCallbacksAndMessages(null);
    }

    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            }
            // The handler re-posts itself on every message, so once started it runs every 500 ms
            // until onDestroy clears it.
            sendEmptyMessageDelayed(1, 500);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        actDataVideo.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is refreshed on every resume, not only once in onCreate.
        initStatus();
        actDataVideo.resume();
    }

    private void initStatus() {
        // Course type 18001 hides the status, the end time and the close button, whatever the
        // act's status.
        if (course != null && course.getCourseType() == 18001) {
            status.setVisibility(View.GONE);
            endTime.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
            return;
        }

        // Status 1 shows the close time, or need_close when no end time is set, with the close
        // icon. Status 3 shows the decrypt time or need_decrypt, with the decrypt icon. Status 4
        // shows only the ended icon. Any other status hides all three.
        if (Act.current.getStatus() == 1) {
            status.setText(getString(R.string.ongoing));

            if (Act.current.getEndTime() > 0) {
                endTime.setText(getString(R.string.close_time) + ":" + ymdhm.format(new Date(Act.current.getEndTime())));
            } else {
                endTime.setText(getString(R.string.need_close));
            }
            closeBtn.setImageResource(R.drawable.close_act);
        } else if (Act.current.getStatus() == 3) {
            status.setText(getString(R.string.wait_decrypt));

            if (Act.current.getSecretTime() > 0) {
                endTime.setText(getString(R.string.decrypt_time) + ":" + ymdhm.format(new Date(Act.current.getSecretTime())));
            } else {
                endTime.setText(getString(R.string.need_decrypt));
            }
            closeBtn.setImageResource(R.drawable.jiemi_act);
        } else if (Act.current.getStatus() == 4) {
            status.setVisibility(View.GONE);
            endTime.setVisibility(View.GONE);
            closeBtn.setImageResource(R.drawable.ended_act);
        } else {
            status.setVisibility(View.GONE);
            endTime.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The video view gets the back press first. The activity finishes only when the player
        // does not consume it.
        if (!actDataVideo.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.img_back, R.id.question_bg, R.id.data_updown, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.question_bg:
                // A course with term id 0 and type 18000 has no question list. Questions open only
                // while Persent.current is null; otherwise the begin_no_question toast is shown.
                if (course.getTermId() == 0 && course.getCourseType() == 18000) {
                    ToastUtils.showShortToast(getString(R.string.local_no_question));
                } else if (Persent.current == null) {
                    Intent intent = new Intent(this, QuestionListActivity.class);
                    intent.putExtra("id", Act.current.getActId());
                    intent.putExtra("courseId", course.getCourseId());
                    intent.putExtra("type", "act");
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(getString(R.string.begin_no_question));
                }
                break;
            case R.id.data_updown:
                // Only the view that matches the mime type is hidden or shown. The icon then
                // changes, and the flag flips last, so each branch tests the state from before the
                // click.
                if (content.getData().getMimeType() == 1) {
                    if (!dataupdow) {
                        actDataText.setVisibility(View.GONE);
                    } else {
                        actDataText.setVisibility(View.VISIBLE);
                    }
                } else if (content.getData().getMimeType() == 2) {
                    if (!dataupdow) {
                        actDataIv.setVisibility(View.GONE);
                    } else {
                        actDataIv.setVisibility(View.VISIBLE);
                    }
                } else if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
                    if (!dataupdow) {
                        actDataVideo.setVisibility(View.GONE);
                    } else {
                        actDataVideo.setVisibility(View.VISIBLE);
                    }
                } else if (content.getData().getMimeType() == 6) {
                    if (!dataupdow) {
                        dataWv.setVisibility(View.GONE);
                    } else {
                        dataWv.setVisibility(View.VISIBLE);
                    }
                }
                if (!dataupdow) {
                    dataUpdown.setImageResource(R.drawable.s_zhankai);
                } else {
                    dataUpdown.setImageResource(R.drawable.s_shouqi);
                }
                dataupdow = !dataupdow;
                break;
            case R.id.close_btn:
                // The close button does nothing for status 4 or any other status; initStatus gives
                // it the ended icon or hides it.
                if (Act.current.getStatus() == 1) {
                    closeDialog(TeacherProto.TOptType.TT_CLOSE);
                } else if (Act.current.getStatus() == 3) {
                    closeDialog(TeacherProto.TOptType.TT_DECLASSIFY);
                }
                break;
        }
    }

    public void closeDialog(TeacherProto.TOptType optType) {
        // The dialog is built on AppManager's current activity, not on this instance.
        final Dialog dialog = new Dialog(AppManager
                .getAppManager()
                .currentActivity(), R.style.Dialog_FS);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.close_dialog, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView end = (TextView) view.findViewById(R.id.end);
        TextView sub_name = (TextView) view.findViewById(R.id.sub_name);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog is dismissed. The result arrives later
                // through closeAct's callbacks.
                closeAct(optType);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The dialog width is the screen width minus 300 pixels, so for example a 1080-pixel
        // screen gives a 780-pixel dialog.
        attributes.width = iApp.getScreenWidth() - 300;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
    }

    private void closeAct(TeacherProto.TOptType optType) {
        TeacherProto.TOptActReq.Builder builder = TeacherProto.TOptActReq.newBuilder();
        try {
            // An act id that does not parse as a long is logged, and no request is sent.
            builder.setActId(Long.parseLong(Act.current.getActId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setOptType(optType);
        // The request is sent with request code 801049 through Utils.centerToBytes. The status
        // change happens only after the server replies with success.
        HashMap<String, Object> map = Utils.centerToBytes(801049, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TOptActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {
            @Override
            public void onSuccess(TeacherProto.TOptActRes response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closing an open act (status 1) moves it straight to status 4 when the
                        // teacher's enddry is 1, otherwise to status 3 (awaiting decryption).
                        // Declassifying status 3 moves it to 4. setStatus also receives the
                        // database manager.
                        if (Act.current.getStatus() == 1) {
                            if (iApp.getTeacher().getEnddry() == 1) {
                                Act.current.setStatus(4, iApp.getEachDBManager());
                                status.setVisibility(View.GONE);
                                endTime.setVisibility(View.GONE);
                                closeBtn.setImageResource(R.drawable.ended_act);
                            } else {
                                Act.current.setStatus(3, iApp.getEachDBManager());
                                status.setText(getString(R.string.wait_decrypt));
                                if (Act.current.getSecretTime() > 0) {
                                    endTime.setText(getString(R.string.decrypt_time) + ":" + ymdhm.format(new Date(Act.current.getSecretTime())));
                                } else {
                                    endTime.setText(getString(R.string.need_decrypt));
                                }
                                closeBtn.setImageResource(R.drawable.jiemi_act);
                            }
                        } else if (Act.current.getStatus() == 3) {
                            Act.current.setStatus(4, iApp.getEachDBManager());
                            status.setVisibility(View.GONE);
                            endTime.setVisibility(View.GONE);
                            closeBtn.setImageResource(R.drawable.ended_act);
                        }
                    }
                });
            }

            // A failure shows opt_fail and leaves the status and buttons as they were.
            @Override
            public void onFailed(int failedResponse) {
                ToastUtils.showShortToast(getString(R.string.opt_fail));
            }
        });
    }

    private void initPieChat() {
        ArrayList<PieEntry> pieList = new ArrayList<>();
        int gotScore = 0;
        // Sums the score each ReplyActActivity member got. The list must be filled before this
        // screen opens.
        for (int i = 0; i < ReplyActActivity.members1.size(); i++) {
            gotScore += ReplyActActivity.members1.get(i).getGotScore();
        }

        // The average score share uses integer division. For example, 3 members with 15 points in
        // total on a 10-point question give 100*15/30 = 50, and 10 points give 33. An empty list
        // or a score of 0 shows 0% instead of dividing by zero.
        if (ReplyActActivity.members1.size() > 0 && content.getScore() > 0) {
            int pie = 100 * gotScore / (content.getScore() * ReplyActActivity.members1.size());
            pieList.add(new PieEntry(100 - pie, ""));
            pieList.add(new PieEntry(pie, ""));
            setData(pieList, pieChart, pie + "%\n" + getString(R.string.score_per));
        } else {
            pieList.add(new PieEntry(100, ""));
            pieList.add(new PieEntry(0, ""));
            setData(pieList, pieChart, "0%\n" + getString(R.string.score_per));
        }
    }

    private void initBarChat() {
        //设置饼图
        ArrayList<PieEntry> pieList = new ArrayList<>();

        //准备柱形图的数据
        List<String> optionLabels = new ArrayList<String>();
        // Indexes 0 to 4 are labelled A to E; every higher index is labelled F.
        for (int i = 0; i < Act.current.getContent().getOptionNum(); i++) {
            optionLabels.add(i == 0 ? "A" : i == 1 ? "B" : i == 2 ? "C" : i == 3 ? "D" : i == 4 ? "E" : "F");
        }
        List<Float> optionCounts = new ArrayList<Float>();
        int gotScore = 0;
        float A = 0;
        float B = 0;
        float C = 0;
        float D = 0;
        float E = 0;
        float F = 0;
        for (int i = 0; i < OptionActActivity.members1.size(); i++) {
            Member member = OptionActActivity.members1.get(i);
            gotScore += member.getGotScore();
            // Each member's answer string has one character per option, and '1' means chosen, so
            // "101000" counts A and C. Positions past the end of the string count as not chosen.
            if (member.getData().getData().length() > 0 && member.getData().getData().charAt(0) == '1') {
                A += 1;
            }
            if (member.getData().getData().length() > 1 && member.getData().getData().charAt(1) == '1') {
                B += 1;
            }
            if (member.getData().getData().length() > 2 && member.getData().getData().charAt(2) == '1') {
                C += 1;
            }
            if (member.getData().getData().length() > 3 && member.getData().getData().charAt(3) == '1') {
                D += 1;
            }
            if (member.getData().getData().length() > 4 && member.getData().getData().charAt(4) == '1') {
                E += 1;
            }
            if (member.getData().getData().length() > 5 && member.getData().getData().charAt(5) == '1') {
                F += 1;
            }
        }
        // optionCounts has one value for each label, so the bars line up with the axis labels
        // built above.
        for (int i = 0; i < Act.current.getContent().getOptionNum(); i++) {
            if (i == 0) {
                optionCounts.add(A);
            } else if (i == 1) {
                optionCounts.add(B);
            } else if (i == 2) {
                optionCounts.add(C);
            } else if (i == 3) {
                optionCounts.add(D);
            } else if (i == 4) {
                optionCounts.add(E);
            } else {
                optionCounts.add(F);
            }
        }

        //初始化charts，单个柱状图初始化
        setBarChart(barChat, optionLabels, optionCounts, "", 12, Color.rgb(108, 176, 223));

        // Same integer share as initPieChat, taken over OptionActActivity.members1 and labelled
        // correct_per. For example, 4 members with 20 points in total on a 10-point question show
        // 50%.
        if (OptionActActivity.members1.size() > 0 && content.getScore() > 0) {
            int pie = 100 * gotScore / (content.getScore() * OptionActActivity.members1.size());
            pieList.add(new PieEntry(100 - pie, ""));
            pieList.add(new PieEntry(pie, ""));
            setData(pieList, pieChart, pie + "%\n" + getString(R.string.correct_per));
        } else {
            pieList.add(new PieEntry(100, ""));
            pieList.add(new PieEntry(0, ""));
            setData(pieList, pieChart, "0%\n" + getString(R.string.correct_per));
        }
    }

    /**
     * 初始化 单个柱形图
     *
     * @param chart
     * @param xValues x轴的标注
     * @param yValues 数据
     * @param label   显示在比例图上
     */
    public void setBarChart(BarChart chart, List<String> xValues, List<Float> yValues, String label, float axisTextSize, Integer color) {
        /**** 图表的整体设置  ******/
        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setPinchZoom(true);

        chart.setMarker(new MPChartMarkerView(chart.getContext(), R.layout.custom_marker_view));

        /**** X坐标轴的设置  ******/
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴在底部
        xAxis.setDrawGridLines(false);
        // Granularity 1 and a label count equal to the number of options give each bar index
        // exactly one label from IndexAxisValueFormatter.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xValues));// 设置x轴的值
        xAxis.setTextSize(axisTextSize);
        xAxis.setLabelCount(xValues.size());

        /**** Y坐标轴的操作   ******/
        YAxis leftAxis = chart.getAxisLeft(); //y左边的线
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0f); // 最小值也为0 ，否则会出现负数的情况
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        /***** 底部示例操作的 ***/
        Legend l = chart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setForm(Legend.LegendForm.SQUARE);
        // A legend form size of 0 draws no colour box, so only the legend text is shown.
        l.setFormSize(0f);
        l.setTextSize(16f);

        /**** 设置数据   ******/
        setBarChartData(chart, yValues, label, color);

        /**** 设置样式 动画 **/
        chart.setExtraBottomOffset(10f); //y轴和x轴偏移量
        chart.setExtraTopOffset(30f);
        chart.setFitBars(true);
        // The chart animates on every call. That happens once per screen, because onCreate calls
        // initBarChat only once.
        chart.animateXY(1500, 2500);
    }

    /**
     * 设置 单个柱形图的数据
     *
     * @param mChart
     * @param yValue
     * @param label  图例的值
     */
    private void setBarChartData(BarChart mChart, List<Float> yValue, final String label, Integer color) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < yValue.size(); i++) {
            float val = (float) yValue.get(i);
            entries.add(new BarEntry(i, val));
        }

        // If the chart already has data, the first data set takes the new entries and keeps its
        // colour and label. Otherwise a new set is built, and a null colour falls back to
        // R.color.bar.
        if (mChart.getData() != null
                && mChart.getData().getDataSetCount() > 0) {
            // 图表中有数据 ，获取set 传递新的 entries
            BarDataSet set = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set.setValues(entries);
            mChart.getData().notifyDataChanged();
        } else {
            // 设置bar_chat_item的柱形图的默认颜色
            BarDataSet set = new BarDataSet(entries, label);
            set.setColor(color == null ? ContextCompat.getColor(mChart.getContext(), R.color.bar) : color);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10);
            data.setBarWidth(0.9f);
            data.setValueFormatter(new MyValueFormatter());
            mChart.setData(data);
        }
    }

    /**
     * Styles the pie as a ring with the given centre text. The first entry gets the first colour
     * and the second entry the second, so callers put the remaining share first and the achieved
     * share second.
     */
    private void setData(ArrayList<PieEntry> pieEntries, PieChart pieChart, String text) {

        pieChart.setUsePercentValues(false);
        Description description = pieChart.getDescription();
        description.setEnabled(false);

        pieChart.setDragDecelerationFrictionCoef(0.95f);//设置阻力系数

        //设置中间文件
        pieChart.setCenterTextColor(Color.BLACK);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setCenterText(text);

        // 绘制圆环并设置显示属性
        pieChart.setDrawHoleEnabled(true);//绘制中心透明圆
        pieChart.setHoleColor(Color.WHITE);//透明圆的颜色

        pieChart.setTransparentCircleColor(Color.WHITE);//设置透明圆边缘颜色
        pieChart.setTransparentCircleAlpha(110);//设置透明圆边缘透明度

        pieChart.setHoleRadius(80f);//中心透明圆半径
        pieChart.setTransparentCircleRadius(64f);//中心透明圆和中心圆间的间隔长度
        pieChart.setDrawCenterText(true);//设置绘制中心文字

        //旋转
        pieChart.setRotationAngle(270);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }
        });

        //模型转变设置
        pieChart.animateY(1400, Easing.EaseInOutQuad);//设置y轴旋转时间

        //设置图例
        Legend l = pieChart.getLegend();
        l.setEnabled(false);

        //设置饼状图的名称以及显示效果
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(8f);

        PieDataSet pieDataSet = new PieDataSet(pieEntries,"");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        //有颜色值的集合中可以看到最后一个加入的是正数的颜色，证明先填入的是负数的颜色值
        colors.add(Color.parseColor("#5577C4FA"));
        colors.add(Color.parseColor("#77C4FA"));
        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);

        //设置饼状图示例文字的显示效果
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(8f);

        pieData.setValueTextColor(Color.WHITE);
        pieChart.setData(pieData);

        // undo all highlights
        pieChart.highlightValues(null);
        // Value labels are turned off on every data set after the data is set, so only the centre
        // text shows the percentage.
        for (IDataSet<?> set : pieChart.getData().getDataSets())
            set.setDrawValues(false);
        pieChart.invalidate();
    }
}
