/*
 * Shows one activity item's prompt material and correct answer and, in "mark" mode, lets the
 * teacher follow submissions, remind students and close or declassify the activity. onCreate reads
 * the shared Act.current content and renders prompt and answer by mime type. Missing files are
 * fetched from the server into a per-course folder. In mark mode, the statistics reply reaches
 * initView on the main thread through MyHandler. initView splits members into submitted and
 * not-submitted lists and shows 20 rows of each. The scroll listener appends later pages, and
 * onResume refreshes the rows listed in the static indexs.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.MyWebView;
import cn.cyronex.iatt3.view.TestImageLoader;
import cn.cyronex.iatt3.view.VideoColler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videoplayer.player.VideoView;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ReplyActActivity extends BaseActivity {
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
    @InjectView(R.id.correct_updown)
    ImageView correctUpdown;
    @InjectView(R.id.reply_img)
    ImageView replyImg;
    @InjectView(R.id.reply_txt)
    TextView replyTxt;
    @InjectView(R.id.reply_wv)
    MyWebView replyWv;
    @InjectView(R.id.subed1)
    TextView subed1;
    @InjectView(R.id.no_sub1)
    TextView noSub1;
    @InjectView(R.id.score_per_tv)
    TextView scorePerTv;
    @InjectView(R.id.score_per_layout)
    LinearLayout scorePerLayout;
    @InjectView(R.id.remind_layout)
    LinearLayout remindLayout;
    @InjectView(R.id.count_layout1)
    LinearLayout countLayout1;
    @InjectView(R.id.subed2)
    TextView subed2;
    @InjectView(R.id.no_sub2)
    TextView noSub2;
    @InjectView(R.id.score_per_tv2)
    TextView scorePerTv2;
    @InjectView(R.id.score_per_layout2)
    LinearLayout scorePerLayout2;
    @InjectView(R.id.remind_layout2)
    LinearLayout remindLayout2;
    @InjectView(R.id.count_layout2)
    LinearLayout countLayout2;
    @InjectView(R.id.line)
    View divider;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.stu_line)
    View stuLine;
    @InjectView(R.id.answer_layout)
    LinearLayout answerLayout;
    @InjectView(R.id.no_answer_layout)
    LinearLayout noAnswerLayout;
    @InjectView(R.id.update_correct)
    TextView updateCorrect;

    /**
     * Created with cropping turned off; in this file it only receives forwarded onActivityResult
     * calls.
     */
    private ImagePicker imagePicker;
    /**
     * Content of Act.current. getData() is the prompt material and getCorrect() the correct
     * answer; both are read again in click handlers and onActivityResult.
     */
    private Content content;
    /**
     * Folder userDataPath/courseId/actFile. Downloaded prompt and answer files are named
     * dataId.data; for example, dataId 12 with data "png" becomes actFile/12.png.
     */
    private String lessonPath;
    /**
     * Intent extra; only the exact value "mark" loads statistics and keeps the grading widgets
     * visible.
     */
    private String type;
    /**
     * Null when DataModule knows no course for the id; initStatus and the question_bg click check
     * for that.
     */
    private Course course;
    private SimpleDateFormat ymdhm;
    private long time;
    /**
     * A MyHandler instance. Message what 1 carries statistics to initView and what 2 scrolls to
     * the top; the web view image taps also post their delayed work here.
     */
    private Handler handler;
    private String previewFile;
    private Dialog edialog;
    private IatApplication iApp;
    /**
     * Each message hides the action bar if it is showing, then re-sends itself after 500 ms. Once
     * started, which happens only for video prompts, the bar is kept hidden until onDestroy
     * removes the pending message.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            }
            sendEmptyMessageDelayed(1, 500);
        }
    };
    /**
     * False while the prompt is expanded; each data_updown click flips it after switching
     * visibility.
     */
    private boolean dataupdow;
    /**
     * Same as dataupdow, but for the correct-answer block and correct_updown.
     */
    private boolean correctupdow;
    /**
     * Blocking loading dialog, shown while a local text prompt is read off the main thread and
     * dismissed once the text is set.
     */
    private Dialog qdialog;

    /**
     * Submitted members in the order the statistics reply lists them. Rows are appended to
     * answerLayout in the same order, so child i of answerLayout shows members1.get(i).
     */
    public static List<Member> members1;
    /**
     * Members whose entry has answerId 0, shown in noAnswerLayout.
     */
    private List<Member> members2;
    /**
     * Image keys found in the prompt web view; the key at position i is saved as tmp2/art i .png.
     * The list is synchronized because JavaScript interface calls arrive on a WebView background
     * thread, while openImage reads the list on the main thread.
     */
    private List<String> images;
    /**
     * Same role as images, but for the correct-answer web view, with files named tmp2/reply i
     * .png.
     */
    private List<String> images2;
    /**
     * Number of submitted rows already added; the next page starts at this position.
     */
    private int answerNum;
    /**
     * Number of not-submitted rows already added; the next page of members2 starts here.
     */
    private int noAnswerNum;
    /**
     * 0 while the submitted tab is selected, 1 for the not-submitted tab; the scroll loader pages
     * only the selected list.
     */
    private int curType;
    /**
     * Set while a page of rows is being built, so a second near-bottom scroll event does not start
     * another page.
     */
    private boolean load;
    /**
     * Positions in members1 whose rows onResume rewrites from the current score and mark time. In
     * this file the list is only created, read and cleared.
     */
    public static List<Integer> indexs;
    /**
     * Cleared when a tap lands on an image inside a link. The delayed openImage for that same tap
     * then skips the viewer once and sets the flag back to true.
     */
    private boolean tiaozhuan = true;
    /**
     * Position in members1 of the row last tapped before ReplyActMarkActivity is started.
     */
    public static int index;

    /**
     * Needs API 23 because View.OnScrollChangeListener, used on the scroll view below, exists only
     * from that level. Act.current and its content must be set before this screen starts; they are
     * read without null checks.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.reply_act_activity);
        SoftHideKeyBoardUtil.assistActivity(this);
        // Must come after setContentView, since the injector looks the views up in the layout just
        // set; every widget field used below depends on it.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();
        type = getIntent().getStringExtra("type");
        handler = new MyHandler(this);
        imagePicker = new ImagePicker();
        imagePicker.setCropImage(false);
        // Per-screen state is rebuilt on every creation. The static members1 and indexs are
        // replaced here, so another instance's lists are discarded.
        members1 = new ArrayList<>();
        indexs = new ArrayList<>();
        members2 = new ArrayList<>();
        images = Collections.synchronizedList(new ArrayList<String>());
        images2 = Collections.synchronizedList(new ArrayList<String>());
        answerNum = 0;
        noAnswerNum = 0;
        curType = 0;
        load = false;

        // Minute-precision pattern, used for submit times and the close and decrypt times.
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        content = Act.current.getContent();
        lessonPath = iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile";
        // The folder must exist before any download below writes into it.
        Utils.makeDir(lessonPath);
        course = DataModule.instance.getCourse(Act.current.getCourseId());

        // Mime type 1: the prompt is text shown in actDataText.
        if (content.getData().getMimeType() == 1) {
            actDataText.setVisibility(View.VISIBLE);
            // Storage type 25000 keeps the text in a file named after the data id; any other
            // storage type holds the text itself in getData().
            if (content.getData().getStorageType() == 25000) {
                File txt = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                if (txt.exists()) {
                    // The file read runs on the shared executor, and the result is set on the UI
                    // thread before the dialog is dismissed.
                    loadDialog();
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            final String result = Utils.readFile(txt.getAbsolutePath());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actDataText.setText(result);
                                    if (qdialog != null) {
                                        qdialog.dismiss();
                                    }
                                }
                            });
                        }
                    };
                    if (iApp.executorService != null)
                        iApp.executorService.execute(run);
                } else {
                    // The TextView overload of downFile fills actDataText once the file arrives.
                    downFile(txt, content, actDataText);
                }
            } else {
                actDataText.setText(content.getData().getData());
            }
        } else if (content.getData().getMimeType() == 2) {
            // Mime type 2: the prompt is an image file, loaded only when it exists and is
            // non-empty, so a zero-byte leftover counts as missing.
            actDataIv.setVisibility(View.VISIBLE);
            previewFile = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();
            File fd = new File(previewFile);
            if (fd.exists() && fd.length() > 0) {
                Glide.with(iApp.getAppContext())
                        .load(fd)
                        .error(R.drawable.s_pic_loading)
                        .placeholder(R.drawable.s_pic_loading)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(actDataIv);
            } else {
                // No download starts while the content is flagged as downloading.
                if (!content.isDown()) {
                    downFile(fd, content.getData().getDataId(), actDataIv);
                }
            }
            // A tap opens the full-screen viewer only when the file is present and non-empty. The
            // shared-element transition uses the name "sharedView".
            actDataIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File dd = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                    if (dd.exists() && dd.length() > 0) {
                        Intent intent = new Intent(ReplyActActivity.this, ImageViewActivity.class);
                        intent.putExtra("file", lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ReplyActActivity.this, actDataIv, "sharedView");
                        startActivity(intent, options.toBundle());
                    }
                }
            });
        } else if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
            // Starts the handler2 loop that keeps the action bar hidden while the video page is
            // open.
            handler2.sendEmptyMessage(1);
            actDataVideo.setVisibility(View.VISIBLE);
            VideoColler controller = new VideoColler(this);
            controller.setTitle(content.getContentName());
            actDataVideo.setVideoController(controller);
            previewFile = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();
            File file = new File(previewFile);
            // Plays the local copy only when it exists, is non-empty and the act type is 20000. In
            // every other case getFileUrl asks the server for a playable URL and starts playback.
            if (file.exists() && file.length() > 0 && Act.current.getActType() == 20000) {
                String url = "file:///" + file.getAbsolutePath();
                actDataVideo.setUrl(url);
            } else {
                getFileUrl(content);
            }
        } else {
            if (content.getData().getMimeType() == 6) {
                // Mime type 6: the prompt is HTML. JavaScript must stay enabled because
                // addImageClickListner injects a script after each load.
                dataWv.setVisibility(View.VISIBLE);
                WebSettings webSettings = dataWv.getSettings();
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setDefaultTextEncodingName("UTF-8");
                webSettings.setJavaScriptEnabled(true);
                // Storage type 25001 holds the HTML inline, prefixed with the h5_head string
                // resource; storage type 25000 reads it from the downloaded file.
                if (content.getData().getStorageType() == 25001) {
                    String data = getString(R.string.h5_head) + content.getData().getData();
                    dataWv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                } else if (content.getData().getStorageType() == 25000) {
                    File txt = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                    if (txt.exists() && txt.length() > 0) {
                        String data = Utils.readH5File(txt.getAbsolutePath());
                        dataWv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                    } else {
                        if (!content.isDown()) {
                            downHtml(txt, content.getData().getDataId(), dataWv);
                        }
                    }
                }
                // The name "imagelistner" must match window.imagelistner in the injected script,
                // or image taps do nothing.
                dataWv.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
                dataWv.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Runs after every page load, so images in freshly loaded HTML get their
                        // handlers.
                        addImageClickListner(dataWv);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link is handed to an external ACTION_VIEW intent, and returning
                        // true keeps this web view on the content. When the link wraps an image,
                        // tiaozhuan is cleared so the same tap does not also open the image
                        // viewer.
                        if (view.getHitTestResult() != null
                                && view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            tiaozhuan = false;
                        }
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            }
        }

        // Example: with score 5 the title reads 【reply】 followed by "  (5" and the score string. A
        // score of 0 or less leaves only the bracketed label.
        numTitle.setText("【" + getString(R.string.reply) + "】" + (content.getScore() > 0 ? "  (" + content.getScore() + getString(R.string.score) + ")" : ""));

        // The correct answer is rendered like the prompt but without a video case. Its image is
        // downloaded without checking the down flag.
        if (content.getCorrect().getMimeType() == 1) {
            replyTxt.setVisibility(View.VISIBLE);
            replyTxt.setText(content.getCorrect().getData());
        } else if (content.getCorrect().getMimeType() == 2) {
            replyImg.setVisibility(View.VISIBLE);
            String path = lessonPath + "/" + content.getCorrect().getDataId() + "." + content.getCorrect().getData();
            File fd = new File(path);
            if (fd.exists() && fd.length() > 0) {
                Glide.with(iApp.getAppContext())
                        .load(fd)
                        .error(R.drawable.s_pic_loading)
                        .placeholder(R.drawable.s_pic_loading)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(replyImg);
            } else {
                downFile(fd, content.getCorrect().getDataId(), replyImg);
            }
            replyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File dd = new File(lessonPath + "/" + content.getCorrect().getDataId() + "." + content.getCorrect().getData());
                    if (dd.exists() && dd.length() > 0) {
                        Intent intent = new Intent(ReplyActActivity.this, ImageViewActivity.class);
                        intent.putExtra("file", lessonPath + "/" + content.getCorrect().getDataId() + "." + content.getCorrect().getData());
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ReplyActActivity.this, replyImg, "sharedView");
                        startActivity(intent, options.toBundle());
                    }
                }
            });
        } else if (content.getCorrect().getMimeType() == 6) {
            replyWv.setVisibility(View.VISIBLE);
            WebSettings webSettings = replyWv.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setJavaScriptEnabled(true);
            if (content.getCorrect().getStorageType() == 25001) {
                String data = getString(R.string.h5_head) + content.getCorrect().getData();
                replyWv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            } else if (content.getCorrect().getStorageType() == 25000) {
                File txt = new File(lessonPath + "/" + content.getCorrect().getDataId() + "." + content.getCorrect().getData());
                if (txt.exists() && txt.length() > 0) {
                    String data = Utils.readH5File(txt.getAbsolutePath());
                    replyWv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                } else {
                    downHtml(txt, content.getCorrect().getDataId(), replyWv);
                }
            }
            // A separate interface object writes to images2 and reply files, so the two web views
            // never mix their image positions.
            replyWv.addJavascriptInterface(new JavascriptInterface3(this), "imagelistner");
            replyWv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    addImageClickListner(replyWv);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (view.getHitTestResult() != null
                            && view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        tiaozhuan = false;
                    }
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }

        // Mark mode loads the question badge and the answer statistics. Any other type hides the
        // status, the close button and both answer lists.
        if (Utils.isNoEmpty(type) && type.equals("mark")) {
            getQuestionCnt();
            getActStatis();
        } else {
            status.setVisibility(View.GONE);
            endTime.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
            countLayout1.setVisibility(View.GONE);
            countLayout2.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            stuLine.setVisibility(View.GONE);
        }

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
                // A positive y minus oldY means scrolling down. countLayout2 appears once the
                // divider's top reaches 60 dp or less from the screen top, and scrolling up hides
                // it again once the divider is back at 60 dp or lower.
                if (y - oldY > 0) {
                    if (countLayout2.getVisibility() == View.GONE) {
                        int[] location = new int[2];
                        divider.getLocationOnScreen(location);
                        int view_h = Utils.dp2px(60, ReplyActActivity.this);
                        if (location[1] <= view_h) {
                            countLayout2.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (countLayout2.getVisibility() == View.VISIBLE) {
                        int[] location = new int[2];
                        divider.getLocationOnScreen(location);
                        if (location[1] >= Utils.dp2px(60, ReplyActActivity.this)) {
                            countLayout2.setVisibility(View.GONE);
                        }
                    }
                }

                // m is the content height and s the visible bottom edge. Example: with m 3000,
                // viewport 1800 and scrollY 1150, s is 2950; since 3000 is at most 3050, the next
                // page loads.
                View view2 = scrollView.getChildAt(0);
                if (view2 != null) {
                    int m = view2.getMeasuredHeight();
                    int s = scrollView.getScrollY() + scrollView.getHeight();
                    System.out.println("****************m" + m + "****s" + s);

                    if (m <= s + 100) {
                        // Locks the listener object. Together with the load flag, this keeps one
                        // page from being built twice.
                        synchronized (this) {
                            if (curType == 0) {
                                if (!load && answerNum < members1.size()) {
                                    load = true;
                                    for (int i = answerNum; i < members1.size(); i++) {
                                        if (i == answerNum + 20) {
                                            break;
                                        }
                                        // Rows are built the same way as in initView, except that
                                        // answer status 6 gets no special text here.
                                        final Member member = members1.get(i);
                                        LinearLayout layout = (LinearLayout) LayoutInflater.from(ReplyActActivity.this).inflate(R.layout.student_answer_item, null);
                                        ImageView head = layout.findViewById(R.id.stu_head);
                                        TextView stuName = layout.findViewById(R.id.stu_name);
                                        TextView scoreTv = layout.findViewById(R.id.score);
                                        View point = layout.findViewById(R.id.red_point);
                                        TextView dataTv = layout.findViewById(R.id.data_tv);
                                        TextView timeTv = layout.findViewById(R.id.time);

                                        // Avatars are cached as memberHead/dataId.data under the
                                        // user data folder. A missing file is downloaded into the
                                        // row's ImageView, and a missing head id shows the default
                                        // icon.
                                        if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                                            File f = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                                            if (f.exists()) {
                                                Glide.with(iApp.getAppContext())
                                                        .load(f)
                                                        .error(R.drawable.s_default_stu_icon)
                                                        .centerCrop()
                                                        .placeholder(R.drawable.s_default_stu_icon)
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .into(head);
                                            } else {
                                                downFile(f, member.getHeadData().getDataId(), head);
                                            }
                                        } else {
                                            head.setImageResource(R.drawable.s_default_stu_icon);
                                        }

                                        stuName.setText(member.getTruename());
                                        scoreTv.setText(member.getGotScore() + "");
                                        point.setVisibility(View.GONE);
                                        if (member.getData().getMimeType() == 1) {
                                            dataTv.setText(member.getData().getData());
                                        } else if (member.getData().getMimeType() == 2) {
                                            dataTv.setText("[" + getString(R.string.pic) + "]");
                                        } else {
                                            dataTv.setText("[" + getString(R.string.html) + "]");
                                        }
                                        timeTv.setText(ymdhm.format(new Date(member.getSubTime())));
                                        // The red point stays visible until the answer has a mark
                                        // time.
                                        if (member.getMarkTime() > 0) {
                                            point.setVisibility(View.GONE);
                                        } else {
                                            point.setVisibility(View.VISIBLE);
                                        }
                                        // The position is captured per row, so a click stores the
                                        // matching members1 index in the static index.
                                        final int pos = i;
                                        layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Member.current = member;
                                                if (Member.current.getData() != null) {
                                                    index = pos;
                                                    Intent intent = new Intent(ReplyActActivity.this, ReplyActMarkActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        answerLayout.addView(layout);
                                        // A page ends at the last member or after 20 rows.
                                        // Example: with 45 members and answerNum 20, rows 20 to 39
                                        // are added and answerNum becomes 40; the next page adds
                                        // 40 to 44 and sets it to 45.
                                        if (i == members1.size() - 1 || i == answerNum + 19) {
                                            answerNum = i + 1;
                                            break;
                                        }
                                    }
                                    load = false;
                                }
                            } else {
                                //加载 未提交
                                if (!load && noAnswerNum < members2.size()) {
                                    load = true;
                                    for (int i = noAnswerNum; i < members2.size(); i++) {
                                        if (i == noAnswerNum + 20) {
                                            break;
                                        }
                                        // Not-submitted rows show "-" as score, the account
                                        // instead of an answer, no time, and get no click
                                        // listener.
                                        final Member member = members2.get(i);
                                        LinearLayout layout = (LinearLayout) LayoutInflater.from(ReplyActActivity.this).inflate(R.layout.student_answer_item, null);
                                        ImageView head = layout.findViewById(R.id.stu_head);
                                        TextView stuName = layout.findViewById(R.id.stu_name);
                                        TextView scoreTv = layout.findViewById(R.id.score);
                                        View point = layout.findViewById(R.id.red_point);
                                        TextView dataTv = layout.findViewById(R.id.data_tv);
                                        TextView timeTv = layout.findViewById(R.id.time);

                                        if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                                            File f = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                                            if (f.exists()) {
                                                Glide.with(iApp.getAppContext())
                                                        .load(f)
                                                        .error(R.drawable.s_default_stu_icon)
                                                        .centerCrop()
                                                        .placeholder(R.drawable.s_default_stu_icon)
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .into(head);
                                            } else {
                                                downFile(f, member.getHeadData().getDataId(), head);
                                            }
                                        } else {
                                            head.setImageResource(R.drawable.s_default_stu_icon);
                                        }

                                        stuName.setText(member.getTruename());
                                        scoreTv.setText("-");
                                        point.setVisibility(View.GONE);
                                        dataTv.setText(Utils.isNoEmpty(member.getAccount()) ? member.getAccount() : "");
                                        timeTv.setText("");
                                        noAnswerLayout.addView(layout);
                                        // Same paging rule as the submitted list, applied to
                                        // noAnswerNum and members2.
                                        if (i == members2.size() - 1 || i == noAnswerNum + 19) {
                                            noAnswerNum = i + 1;
                                            break;
                                        }
                                    }
                                    load = false;
                                }
                            }
                        }

                    }
                }
            }
        });

    }

    /**
     * 初始化状态
     */
    private void initStatus() {
        // For course type 18001 the status text, end time and close button stay hidden. Because
        // onResume calls this, a status changed elsewhere shows on return.
        if (course != null && course.getCourseType() == 18001) {
            status.setVisibility(View.GONE);
            endTime.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
            return;
        }
        // Status 1 shows the ongoing label and a close icon; status 3 shows waiting-for-decrypt
        // and its icon; status 4 keeps only the ended icon. Any other status hides all three
        // widgets. A zero end or secret time shows the matching need_close or need_decrypt text.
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

    /**
     * Sends the act id under request code 801069 and shows the count of the first returned entry
     * on the badge. If the id cannot be parsed as a long, nothing is sent. Failures are ignored,
     * and counts above 99 display as "99", so 150 shows "99".
     */
    private void getQuestionCnt() {
        TeacherProto.TGetActQuestionCntReq.Builder builder = TeacherProto.TGetActQuestionCntReq.newBuilder();
        try {
            builder.addActIds(Long.parseLong(Act.current.getActId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HashMap<String, Object> params = Utils.centerToBytes(801069, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TGetActQuestionCntRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetActQuestionCntRes>() {
                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onSuccess(TeacherProto.TGetActQuestionCntRes obj) {
                        if (obj.getQuestionCntsCount() > 0) {
                            final TeacherProto.TActQuestionPb count = obj.getQuestionCnts(0);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (count.getQuestionCnt() <= 99) {
                                        questionCnt.setText(count.getQuestionCnt() + "");
                                    } else {
                                        questionCnt.setText("99");
                                    }
                                }
                            });
                        }
                    }

                });

    }

    /**
     * 获取此活动下答案统计
     */
    private void getActStatis() {
        // Asks for per-member answer details of this act and content. Success is passed through
        // handler as message what 1, so initView runs on the main thread; a parse error of either
        // id sends nothing.
        TeacherProto.TGetActStatisDetailReq.Builder builder = TeacherProto.TGetActStatisDetailReq.newBuilder();
        try {
            builder.setActId(Long.parseLong(Act.current.getActId())).setContentId(Long.parseLong(Act.current.getContent().getContentId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HashMap<String, Object> params = Utils.centerToBytes(801029, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TGetActStatisDetailRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetActStatisDetailRes>() {
                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                    }

                    @Override
                    public void onSuccess(TeacherProto.TGetActStatisDetailRes obj) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = obj;
                        handler.sendMessage(msg);
                    }

                });
    }

    /**
     * Fills the average-score labels and both member lists from the statistics reply. Only the
     * first page of each list is rendered here; later pages come from the scroll listener.
     */
    private void initView(TeacherProto.TGetActStatisDetailRes obj) {
        // An empty average or the literal text "null" is shown as "0.00".
        scorePerTv.setText(Utils.isNoEmpty(Act.current.getContent().getAverage()) && !Act.current.getContent().getAverage().equals("null") ? (Act.current.getContent().getAverage() + "") : "0.00");
        scorePerTv2.setText(Utils.isNoEmpty(Act.current.getContent().getAverage()) && !Act.current.getContent().getAverage().equals("null") ? (Act.current.getContent().getAverage() + "") : "0.00");
        for (int j = 0; j < obj.getHaveAnswersCount(); j++) {
            TeacherProto.ThaveAnswerPb his = obj.getHaveAnswers(j);
            // Members not known to the course are skipped and appear in neither list.
            Member member = course.getMember(his.getMemberId(), iApp.getEachDBManager());
            if (member != null) {
                // A non-zero answerId means the member submitted; the answer, mark and annotation
                // data are copied onto the member before it joins members1.
                if (his.getAnswerId() != 0) {
                    member.setAnswerStatus(his.getAnswerStatus().getNumber());
                    member.setGotScore(his.getGotScore());
                    member.setSubTime(his.getSubTime());
                    member.setMark(his.getMark());
                    member.setMarkPb(new DataResource(his.getMarkPb(), his.getMarkPb().getId()));
                    member.setMarkType(his.getMarkType());
                    member.setData(new DataResource(his.getAnswerData(), his.getAnswerData().getId()));
                    member.setAnno(new DataResource(his.getAnnotation(), his.getAnnotation().getId()));
                    member.setAnswerId(his.getAnswerId());
                    member.setMarkTime(his.getMarkTime());
                    members1.add(member);
                } else {
                    members2.add(member);
                }
            }
        }
        // Both tab copies get the same counts, so whichever one is visible agrees with the other.
        subed1.setText(getString(R.string.submited) + members1.size() + getString(R.string.people));
        subed2.setText(getString(R.string.submited) + members1.size() + getString(R.string.people));
        noSub1.setText(getString(R.string.no_submit) + members2.size() + getString(R.string.people));
        noSub2.setText(getString(R.string.no_submit) + members2.size() + getString(R.string.people));

        // Renders at most the first 20 submitted members, and answerNum ends at the count
        // rendered, for example 20 when there are 45.
        for (int i = 0; i < members1.size(); i++) {
            if (i >= 20) {
                break;
            }
            final Member member = members1.get(i);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.student_answer_item, null);
            ImageView head = layout.findViewById(R.id.stu_head);
            TextView stuName = layout.findViewById(R.id.stu_name);
            TextView scoreTv = layout.findViewById(R.id.score);
            View point = layout.findViewById(R.id.red_point);
            TextView dataTv = layout.findViewById(R.id.data_tv);
            TextView timeTv = layout.findViewById(R.id.time);

            if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                File f = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                if (f.exists()) {
                    Glide.with(iApp.getAppContext())
                            .load(f)
                            .error(R.drawable.s_default_stu_icon)
                            .centerCrop()
                            .placeholder(R.drawable.s_default_stu_icon)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(head);
                } else {
                    downFile(f, member.getHeadData().getDataId(), head);
                }
            } else {
                head.setImageResource(R.drawable.s_default_stu_icon);
            }

            stuName.setText(member.getTruename());
            // Answer status 6 shows score 0 and the redoed label with no red point. Clicking such
            // a row does not open the marking screen.
            if (member.getAnswerStatus() == 6) {
                scoreTv.setText("0");
                dataTv.setText(getString(R.string.redoed));
                point.setVisibility(View.GONE);
            } else {
                scoreTv.setText(member.getGotScore() + "");
                if (member.getData().getMimeType() == 1) {
                    dataTv.setText(member.getData().getData());
                } else if (member.getData().getMimeType() == 2) {
                    dataTv.setText("[" + getString(R.string.pic) + "]");
                } else {
                    dataTv.setText("[" + getString(R.string.html) + "]");
                }
                point.setVisibility((member.getMarkTime() > 0) ? View.GONE : View.VISIBLE);
            }
            timeTv.setText(ymdhm.format(new Date(member.getSubTime())));
            final int pos = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Member.current = member;
                    if (Member.current.getData() != null && Member.current.getAnswerStatus() != 6) {
                        index = pos;
                        Intent intent = new Intent(ReplyActActivity.this, ReplyActMarkActivity.class);
                        startActivity(intent);
                    }
                }
            });
            answerLayout.addView(layout);
            answerNum = i + 1;
        }

        // Renders at most the first 20 not-submitted members the same way and advances
        // noAnswerNum.
        for (int i = 0; i < members2.size(); i++) {
            if (i >= 20) {
                break;
            }
            final Member member = members2.get(i);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.student_answer_item, null);
            ImageView headView = layout.findViewById(R.id.stu_head);
            TextView stuName = layout.findViewById(R.id.stu_name);
            TextView scoreTv = layout.findViewById(R.id.score);
            View point = layout.findViewById(R.id.red_point);
            TextView dataTv = layout.findViewById(R.id.data_tv);
            TextView timeTv = layout.findViewById(R.id.time);

            if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                File f = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                if (f.exists()) {
                    Glide.with(iApp.getAppContext())
                            .load(f)
                            .error(R.drawable.s_default_stu_icon)
                            .centerCrop()
                            .placeholder(R.drawable.s_default_stu_icon)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(headView);
                } else {
                    downFile(f, member.getHeadData().getDataId(), headView);
                }
            } else {
                headView.setImageResource(R.drawable.s_default_stu_icon);
            }
            stuName.setText(member.getTruename());
            scoreTv.setText("-");
            point.setVisibility(View.GONE);
            dataTv.setText(Utils.isNoEmpty(member.getAccount()) ? member.getAccount() : "");
            timeTv.setText("");
            noAnswerLayout.addView(layout);
            noAnswerNum = i + 1;
        }

    }

    /**
     * 提醒学生
     */
    private void remindAct() {
        // Sends a TT_REMIND operation for this act under request code 801049, the same code
        // closeAct uses. The only feedback is a success or failure toast.
        TeacherProto.TOptActReq.Builder builder = TeacherProto.TOptActReq.newBuilder();
        try {
            builder.setActId(Long.parseLong(Act.current.getActId())).setOptType(TeacherProto.TOptType.TT_REMIND);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HashMap<String, Object> params = Utils.centerToBytes(801049, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TOptActRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {
                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showShortToast(getString(R.string.remind_fail));
                    }

                    @Override
                    public void onSuccess(TeacherProto.TOptActRes obj) {
                        ToastUtils.showShortToast(getString(R.string.remind_succ));
                    }

                });
    }

    /**
     * 活动关闭or解密
     */
    private void closeAct(final TeacherProto.TOptType optType) {
        // Sends the close or declassify operation, then updates the local status on the UI thread.
        // From status 1, a teacher with enddry 1 goes straight to 4 (ended); any other value goes
        // to 3 with its decrypt texts. From status 3 it goes to 4.
        TeacherProto.TOptActReq.Builder builder = TeacherProto.TOptActReq.newBuilder();
        try {
            builder.setActId(Long.parseLong(Act.current.getActId())).setOptType(optType);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HashMap<String, Object> params = Utils.centerToBytes(801049, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, params, TeacherProto.TOptActRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {
                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showShortToast(getString(R.string.opt_fail));
                    }

                    @Override
                    public void onSuccess(TeacherProto.TOptActRes obj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Act.current.getStatus() == 1) {
                                    if (iApp.getTeacher().getEnddry() == 1) {
                                        // setStatus receives the database manager, so the new
                                        // status is written along with the in-memory change.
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

                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground and resumes in onResume.
        actDataVideo.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        actDataVideo.resume();
        // Recomputed on every return, so status changes made on other screens are shown.
        initStatus();
        if (indexs.size() > 0) {
            // Refreshes rows only when answerLayout holds at least as many children as there are
            // pending indices. Otherwise indexs is kept for a later resume.
            if (answerLayout != null && answerLayout.getChildCount() >= indexs.size()) {
                for (int i = 0; i < indexs.size(); i++) {
                    // getChildAt gives null for a position beyond the rows loaded so far, and such
                    // entries are skipped.
                    View view = answerLayout.getChildAt(indexs.get(i));
                    if (view != null) {
                        TextView scoreTv = view.findViewById(R.id.score);
                        View point = view.findViewById(R.id.red_point);
                        scoreTv.setText(members1.get(indexs.get(i)).getGotScore() + "");
                        point.setVisibility((members1.get(indexs.get(i)).getMarkTime() > 0) ? View.GONE : View.VISIBLE);
                    }
                }
                // Cleared only after a refresh pass, so each index is applied once.
                indexs.clear();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and both web views. Removing all handler messages stops the
        // action-bar loop and any pending image-tap work from running after destruction.
        actDataVideo.release();
        dataWv.destroy();
        replyWv.destroy();
        handler.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
    }

    /**
     * 关闭或解密确认弹窗
     */
    public void closeDialog(final TeacherProto.TOptType type) {
        // Built on AppManager's current activity rather than this, and the dialog is created anew
        // on each call. Example: on a 1080 px wide screen it is 780 px wide.
        final Dialog bottomDialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.close_dialog, null);
        TextView cancel = contentView.findViewById(R.id.cancel);
        TextView end = contentView.findViewById(R.id.end);
        TextView subName = contentView.findViewById(R.id.sub_name);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button sends the operation first and then dismisses; cancel only
                // dismisses.
                closeAct(type);
                bottomDialog.dismiss();
            }
        });
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams dialogWindowAttr = bottomDialog.getWindow().getAttributes();
        dialogWindowAttr.gravity = Gravity.CENTER;
        dialogWindowAttr.width = iApp.getScreenWidth() - 300;
        dialogWindowAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomDialog.getWindow().setAttributes(dialogWindowAttr);
        bottomDialog.show();
    }

    private void loadDialog() {
        // Cannot be cancelled by the user; it goes away only when the text read in onCreate
        // finishes. Its width is 200 dp converted to pixels.
        qdialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.load_dialog, null);
        qdialog.setContentView(contentView);
        qdialog.setCanceledOnTouchOutside(false);
        qdialog.setCancelable(false);
        WindowManager.LayoutParams dialogWindowAttr = qdialog.getWindow().getAttributes();
        dialogWindowAttr.gravity = Gravity.CENTER;
        dialogWindowAttr.width = Utils.dp2px(200, this);
        dialogWindowAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        qdialog.getWindow().setAttributes(dialogWindowAttr);
        qdialog.show();
    }

    /**
     * Prepares one image file on the shared executor. Keys starting with "http" are downloaded;
     * any other key is decoded as base64. Nothing runs when the application has no executor.
     */
    private void initImg(final String url, final String path) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (url.startsWith("http")) {
                    downNetFile(url, path);
                } else {
                    base64ToFile(url, path);
                }
            }
        };
        if (iApp.executorService != null)
            iApp.executorService.execute(run);
    }

    /**
     * Holds the activity weakly; once the activity has been collected, messages are dropped.
     */
    private class MyHandler extends Handler {
        private WeakReference<ReplyActActivity> activityWeakReference;

        public MyHandler(ReplyActActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReplyActActivity activity = activityWeakReference.get();

            if (activity != null) {
                if (msg.what == 1) {
                    TeacherProto.TGetActStatisDetailRes obj = (TeacherProto.TGetActStatisDetailRes) msg.obj;
                    initView(obj);
                }

                if (msg.what == 2) {
                    scrollView.scrollTo(0, 0);
                }
            }
        }
    }

    /**
     * 链接网络下载文件
     */
    private void downNetFile(final String url, final String path) {
        // A failed download deletes the partial file, so openImage's existence check will not show
        // it.
        MyHttpUtils.getInstance().download(url, path, new MyHttpUtils.OnListener() {
            @Override
            public void onFailed() {
                File file = new File(path);
                if (file.exists())
                    file.delete();
            }

            @Override
            public void onSuccess(String data) {

            }

        });
    }

    /**
     * Bridge registered on the prompt web view. The injected script calls readImageUrl for each
     * image and openImage on tap; keys and files use images and the art prefix.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(final String imagePath) {
            // The 500 ms delay lets shouldOverrideUrlLoading run first when the image sits inside
            // a link. In that case the tap is swallowed and tiaozhuan reset.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!tiaozhuan) {
                        tiaozhuan = true;
                        return;
                    }
                    String imageUrl = null;
                    // Data URIs drop their first 22 characters, the length of a
                    // data:image/png;base64, header, so the key is the payload that readImageUrl
                    // stored.
                    if (imagePath.startsWith("data:image/")) {
                        imageUrl = imagePath.substring(22);
                    } else if (imagePath.startsWith("http")) {
                        imageUrl = imagePath;
                    }
                    // Example: with images [A, B, C], tapping B gives position 1; the viewer
                    // receives art0 to art2 and starts at index 1. An unknown key falls back to
                    // position 0.
                    int path = 0;
                    if (imageUrl != null) {
                        for (int i = 0; i < images.size(); i++) {
                            if (images.get(i).equals(imageUrl)) {
                                path = i;
                                break;
                            }
                        }
                    }
                    File file = new File(iApp.getUserDataPath() + "/tmp2/art" + path + ".png");
                    // The viewer opens only when the file for that position has been written.
                    if (file.exists()) {
                        Intent intent = new Intent(ReplyActActivity.this, ImageViewActivity2.class);
                        ArrayList list = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            list.add(iApp.getUserDataPath() + "/tmp2/art" + i + ".png");
                        }
                        intent.putExtra("files", list);
                        intent.putExtra("index", path);
                        startActivity(intent);
                    }

                }
            }, 500);
        }

        /**
         * 解析图片url地址
         */
        @android.webkit.JavascriptInterface
        public void readImageUrl(String imageUrl) {
            // Adds the key once, then looks up its position and starts preparing the file for it.
            // A repeated key writes its existing file again rather than adding a new position.
            String url = null;
            if (imageUrl.startsWith("data:image/")) {
                url = imageUrl.substring(22);
            } else if (imageUrl.startsWith("http")) {
                url = imageUrl;
            }
            if (url != null && !images.contains(url)) {
                images.add(url);
            }

            for (int i = 0; url != null && i < images.size(); i++) {
                if (images.get(i).equals(url)) {
                    initImg(url, iApp.getUserDataPath() + "/tmp2/art" + i + ".png");
                    break;
                }
            }
        }
    }

    /**
     * 点击照片跳转屏幕
     */
    public class JavascriptInterface3 {

        private Context context;

        public JavascriptInterface3(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(final String imagePath) {
            // Same 500 ms delay and link check as the prompt bridge, against images2.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!tiaozhuan) {
                        tiaozhuan = true;
                        return;
                    }
                    String imageUrl = null;
                    if (imagePath.startsWith("data:image/")) {
                        imageUrl = imagePath.substring(22);
                    } else if (imagePath.startsWith("http")) {
                        imageUrl = imagePath;
                    }
                    int path = 0;
                    if (imageUrl != null) {
                        for (int i = 0; i < images2.size(); i++) {
                            if (images2.get(i).equals(imageUrl)) {
                                path = i;
                                break;
                            }
                        }
                    }
                    File file = new File(iApp.getUserDataPath() + "/tmp2/reply" + path + ".png");
                    if (file.exists()) {
                        Intent intent = new Intent(ReplyActActivity.this, ImageViewActivity2.class);
                        ArrayList list = new ArrayList<>();
                        for (int i = 0; i < images2.size(); i++) {
                            list.add(iApp.getUserDataPath() + "/tmp2/reply" + i + ".png");
                        }
                        intent.putExtra("files", list);
                        intent.putExtra("index", path);
                        startActivity(intent);
                    }
                }
            }, 500);
        }

        /**
         * 解析图片url地址
         */
        @android.webkit.JavascriptInterface
        public void readImageUrl(String imageUrl) {
            // Keys are stored in images2 and files written as reply position .png.
            String url = null;
            if (imageUrl.startsWith("data:image/")) {
                url = imageUrl.substring(22);
            } else if (imageUrl.startsWith("http")) {
                url = imageUrl;
            }
            if (url != null && !images2.contains(url)) {
                images2.add(url);
            }

            for (int i = 0; url != null && i < images2.size(); i++) {
                if (images2.get(i).equals(url)) {
                    initImg(url, iApp.getUserDataPath() + "/tmp2/reply" + i + ".png");
                    break;
                }
            }
        }
    }

    /**
     * Runs the script through a javascript: URL on the given web view. It needs JavaScript enabled
     * and the bridge registered as imagelistner, which both rendering paths set up before loading.
     */
    private void addImageClickListner(WebView view) {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "window.imagelistner.readImageUrl(objs[i].src); " +
                "  objs[i].onclick=function() " +
                "  { " +
                "  window.imagelistner.openImage(this.src);  " +
                "  }" +
                "  }" +
                "})()");
    }

    /**
     * base64转化为文件
     */
    public static boolean base64ToFile(String base64Str, String filePath) {
        // A URL-encoded plus sign is turned back into '+' before decoding. Malformed input makes
        // Base64.decode throw IllegalArgumentException out of this method, while file errors are
        // printed and return false.
        base64Str = base64Str.replaceAll("%2B", "\\+");
        byte[] buffer = Base64.decode(base64Str, Base64.DEFAULT); //将base64字符串解码成字节数组
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] < 0) {//调整异常数据
                buffer[i] += 256;
            }
        }
        // try-with-resources closes the stream on every path, including the write failures caught
        // below.
        try (OutputStream out = new FileOutputStream(filePath)) {
            out.write(buffer);
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Downloads a file by data id under request code 200002 into f, then loads it into the given
     * ImageView on the UI thread. Used for the prompt image, the answer image and member avatars;
     * a failure leaves the placeholder in place.
     */
    private void downFile(final File f, final long dataId, final ImageView head) {
        CommunalProto.FileDownload.Builder builder = CommunalProto.FileDownload.newBuilder();
        builder.setId(dataId);
        HashMap<String, Object> params = Utils.centerToBytes(200002, builder.build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params, f, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(iApp.getAppContext())
                                .load(f)
                                .error(R.drawable.s_pic_loading)
                                .placeholder(R.drawable.s_pic_loading)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置原图缓存
                                .into(head);
                    }
                });

            }
        });
    }

    /**
     * Downloads the text prompt into f. The content's down flag is cleared on both success and
     * failure, and the file is read before the switch to the UI thread to set the text.
     */
    private void downFile(final File f, final Content dupload, final TextView preview) {
        CommunalProto.FileDownload.Builder builder = CommunalProto.FileDownload.newBuilder();
        builder.setId(dupload.getData().getDataId());
        HashMap<String, Object> params = Utils.centerToBytes(200002, builder.build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params, f, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
                dupload.setDown(false);
            }

            @Override
            public void onSuccess() {
                dupload.setDown(false);
                if (preview != null) {
                    final String result = Utils.readFile(f.getAbsolutePath());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            preview.setText(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * 下载html标签文本数据
     */
    private void downHtml(final File txt, final long dataId, final MyWebView preview) {
        // On success the downloaded HTML is read and loaded on the UI thread; a failure leaves the
        // web view empty.
        CommunalProto.FileDownload.Builder builder = CommunalProto.FileDownload.newBuilder();
        builder.setId(dataId);
        HashMap<String, Object> params = Utils.centerToBytes(200002, builder.build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params, txt, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String data = Utils.readH5File(txt.getAbsolutePath());
                        preview.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                    }
                });
            }
        });
    }

    /**
     * setIsResUrl(true) asks the server for a playable URL instead of the file body. An empty URL
     * is ignored; otherwise the video plays at once.
     */
    private void getFileUrl(final Content content) {
        CommunalProto.FileDownload.Builder builder = CommunalProto.FileDownload.newBuilder();
        builder.setId(content.getData().getDataId()).setIsResUrl(true);

        HashMap<String, Object> params = Utils.centerToBytes(200002, builder.build().toByteArray());

        MyHttpUtils.getInstance().getFileUrl(iApp, params, new MyHttpUtils.OnCenterFileListener2() {
            @Override
            public void onFailed() {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final String url) {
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
    public void onBackPressed() {
        // The player gets the back press first and may consume it; only otherwise does the screen
        // close.
        if (!actDataVideo.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image picker sees every result first. Request 1005 comes from the update_correct
        // click and re-renders the correct answer only when data is returned.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 1005 && data != null) {
            if (content.getCorrect().getMimeType() == 1) {
                replyTxt.setVisibility(View.VISIBLE);
                replyTxt.setText(content.getCorrect().getData());
            } else if (content.getCorrect().getMimeType() == 2) {
                replyImg.setVisibility(View.VISIBLE);
                String path = lessonPath + "/" + content.getCorrect().getDataId() + "." + content.getCorrect().getData();
                File fd = new File(path);
                if (fd.exists() && fd.length() > 0) {
                    Glide.with(iApp.getAppContext())
                            .load(fd)
                            .error(R.drawable.s_pic_loading)
                            .placeholder(R.drawable.s_pic_loading)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(replyImg);
                } else {
                    downFile(fd, content.getCorrect().getDataId(), replyImg);
                }
            } else if (content.getCorrect().getMimeType() == 6) {
                replyWv.setVisibility(View.VISIBLE);
                WebSettings webSettings = replyWv.getSettings();
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setDefaultTextEncodingName("UTF-8");
                webSettings.setJavaScriptEnabled(true);
                if (content.getCorrect().getStorageType() == 25001) {
                    String html = getString(R.string.h5_head) + content.getCorrect().getData();
                    replyWv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                } else if (content.getCorrect().getStorageType() == 25000) {
                    File txt = new File(lessonPath + "/" + content.getCorrect().getDataId() + "." + content.getCorrect().getData());
                    if (txt.exists() && txt.length() > 0) {
                        String file = Utils.readH5File(txt.getAbsolutePath());
                        replyWv.loadDataWithBaseURL(null, file, "text/html", "UTF-8", null);
                    } else {
                        downHtml(txt, content.getCorrect().getDataId(), replyWv);
                    }
                }
                // A fresh bridge and client are set on each re-render, replacing those installed
                // in onCreate.
                replyWv.addJavascriptInterface(new JavascriptInterface3(this), "imagelistner");
                replyWv.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        addImageClickListner(replyWv);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (view.getHitTestResult() != null
                                && view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            tiaozhuan = false;
                        }
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            }
        }
    }

    @OnClick({R.id.img_back, R.id.question_bg, R.id.data_updown, R.id.correct_updown,
            R.id.subed1, R.id.no_sub1, R.id.score_per_layout, R.id.remind_layout, R.id.close_btn,
            R.id.subed2, R.id.no_sub2, R.id.score_per_layout2, R.id.remind_layout2, R.id.update_correct})
    public void onViewClicked(View view) {
        // Single handler for every view the injector wired, told apart by view id.
        Intent intent;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.question_bg:
                if (course != null) {
                    // A course with term 0 and type 18000 has no questions; while Persent.current
                    // is set the list is also refused; otherwise the question list opens for this
                    // act.
                    if (course.getTermId() == 0 && course.getCourseType() == 18000) {
                        ToastUtils.showShortToast(getString(R.string.local_no_question));
                    } else if (Persent.current == null) {
                        intent = new Intent(ReplyActActivity.this, QuestionListActivity.class);
                        intent.putExtra("id", Act.current.getActId());
                        intent.putExtra("courseId", course.getCourseId());
                        intent.putExtra("type", "act");
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.begin_no_question));
                    }
                } else {
                    ToastUtils.showShortToast(getString(R.string.res_no_ques));
                }
                break;

            case R.id.data_updown:
                // The first click hides the prompt widget for the current mime type and sets the
                // expand icon; the next click shows it again.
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
            case R.id.subed1:
            case R.id.subed2:
                // Both tab copies are restyled together so they stay in sync. Setting curType to 0
                // switches paging to the submitted list.
                subed1.setBackgroundResource(R.drawable.s_course_btn_left_c);
                subed2.setBackgroundResource(R.drawable.s_course_btn_left_c);
                subed1.setTextColor(Color.WHITE);
                subed2.setTextColor(Color.WHITE);
                noSub1.setBackgroundResource(R.drawable.s_course_btn_right_n);
                noSub2.setBackgroundResource(R.drawable.s_course_btn_right_n);
                noSub1.setTextColor(Color.parseColor("#00A2FF"));
                noSub2.setTextColor(Color.parseColor("#00A2FF"));

                curType = 0;
                answerLayout.setVisibility(View.VISIBLE);
                noAnswerLayout.setVisibility(View.GONE);
                break;
            case R.id.no_sub1:
            case R.id.no_sub2:
                // Mirror of the submitted-tab case; setting curType to 1 makes the scroll loader
                // page members2.
                noSub1.setBackgroundResource(R.drawable.s_course_btn_right_c);
                noSub2.setBackgroundResource(R.drawable.s_course_btn_right_c);
                noSub1.setTextColor(Color.WHITE);
                noSub2.setTextColor(Color.WHITE);
                subed1.setBackgroundResource(R.drawable.s_course_btn_left_n);
                subed2.setBackgroundResource(R.drawable.s_course_btn_left_n);
                subed1.setTextColor(Color.parseColor("#00A2FF"));
                subed2.setTextColor(Color.parseColor("#00A2FF"));

                curType = 1;
                answerLayout.setVisibility(View.GONE);
                noAnswerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.score_per_layout:
            case R.id.score_per_layout2:
                // The statistics screen opens only when at least one member has submitted.
                if (members1.size() > 0) {
                    intent = new Intent(ReplyActActivity.this, OptionActCountActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(getString(R.string.no_more_tongji));
                }
                break;
            case R.id.remind_layout:
            case R.id.remind_layout2:
                remindAct();
                break;
            case R.id.close_btn:
                // Status 1 asks to close and status 3 asks to declassify; any other status ignores
                // the click.
                if (Act.current.getStatus() == 1) {
                    closeDialog(TeacherProto.TOptType.TT_CLOSE);
                } else if (Act.current.getStatus() == 3) {
                    closeDialog(TeacherProto.TOptType.TT_DECLASSIFY);
                }
                break;

            case R.id.update_correct:
                Intent edit = new Intent(ReplyActActivity.this, ReplyEditActivity.class);
                // The result comes back to onActivityResult under request code 1005.
                startActivityForResult(edit, 1005);
                break;
            case R.id.correct_updown:
                // Works like data_updown, but for the correct-answer widgets and correctupdow.
                if (content.getCorrect().getMimeType() == 1) {
                    if (!correctupdow) {
                        replyTxt.setVisibility(View.GONE);
                    } else {
                        replyTxt.setVisibility(View.VISIBLE);
                    }
                } else if (content.getCorrect().getMimeType() == 2) {
                    if (!correctupdow) {
                        replyImg.setVisibility(View.GONE);
                    } else {
                        replyImg.setVisibility(View.VISIBLE);
                    }
                } else if (content.getCorrect().getMimeType() == 6) {
                    if (!correctupdow) {
                        replyWv.setVisibility(View.GONE);
                    } else {
                        replyWv.setVisibility(View.VISIBLE);
                    }
                }
                if (!correctupdow) {
                    correctUpdown.setImageResource(R.drawable.s_zhankai);
                } else {
                    correctUpdown.setImageResource(R.drawable.s_shouqi);
                }
                correctupdow = !correctupdow;
                break;
        }

    }
}
