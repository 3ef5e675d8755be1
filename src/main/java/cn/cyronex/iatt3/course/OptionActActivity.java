/*
 * Shows one choice question of the current act to a teacher, together with the question's
 * material, the option letters with the correct answer marked, and, in "mark" mode, who has and
 * has not submitted. onCreate picks a text, image, video or HTML view from the data's mime type,
 * fills up to twelve lettered option slots and, in mark mode, starts the statistics and
 * question-count requests. A statistics reply goes to MyHandler as message 1, and initView then
 * rebuilds both member lists and inflates their first 20 rows. The scroll listener pins a copy of
 * the tabs and pages in further rows. Editing the answer turns the letters into toggles that build
 * a 0/1 string, and updateCorrect sends it before message 2 restores read-only mode. The close
 * dialog and closeAct move the act's status forward, and images inside the HTML are reported
 * through JavascriptInterface, saved under tmp2 and opened in a gallery on tap.
 */
package cn.cyronex.iatt3.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.net.Uri;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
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
import cn.cyronex.iatt3.bean.Option;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.Teach;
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
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Act.current must be set before this activity starts, because onCreate, initStatus, the click
 * handler and every request method read it directly. Its content, course id, act id, act type and
 * status are the inputs for everything shown here.
 */
public class OptionActActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView backButton;
    @InjectView(R.id.act_data_text)
    TextView actDataText;
    @InjectView(R.id.act_data_iv)
    ImageView actDataImage;
    @InjectView(R.id.act_data_video)
    VideoView actDataVideo;
    @InjectView(R.id.question_cnt)
    TextView questionCountText;
    @InjectView(R.id.score_per_tv)
    TextView scorePerText;
    @InjectView(R.id.question_bg)
    RelativeLayout questionLayout;
    @InjectView(R.id.present_top)
    RelativeLayout presentTop;
    @InjectView(R.id.num_title)
    TextView numTitleText;
    @InjectView(R.id.status)
    TextView statusText;
    @InjectView(R.id.end_time)
    TextView endTimeText;
    @InjectView(R.id.close_btn)
    ImageView closeButton;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.data_wv)
    MyWebView dataWebView;
    @InjectView(R.id.answer_layout)
    LinearLayout answerLayout;
    @InjectView(R.id.no_answer_layout)
    LinearLayout noAnswerLayout;
    @InjectView(R.id.option_layout1)
    LinearLayout optionLayout1;
    @InjectView(R.id.option_layout2)
    LinearLayout optionLayout2;
    /**
     * There are twelve option slots, A to L, and each has a layout, a letter image, a text view
     * and a picture view. onCreate copies them into the arrays layouts, imgs, imgtvs and imgivs,
     * so option index i always maps to slot i (0 is A, 11 is L).
     */
    @InjectView(R.id.imga)
    ImageView optionAImage;
    @InjectView(R.id.imgb)
    ImageView optionBImage;
    @InjectView(R.id.imgc)
    ImageView optionCImage;
    @InjectView(R.id.imgd)
    ImageView optionDImage;
    @InjectView(R.id.imge)
    ImageView optionEImage;
    @InjectView(R.id.imgf)
    ImageView optionFImage;
    @InjectView(R.id.imgg)
    ImageView optionGImage;
    @InjectView(R.id.imgh)
    ImageView optionHImage;
    @InjectView(R.id.imgi)
    ImageView optionIImage;
    @InjectView(R.id.imgj)
    ImageView optionJImage;
    @InjectView(R.id.imgk)
    ImageView optionKImage;
    @InjectView(R.id.imgl)
    ImageView optionLImage;
    @InjectView(R.id.layout_a)
    RelativeLayout optionALayout;
    @InjectView(R.id.layout_b)
    RelativeLayout optionBLayout;
    @InjectView(R.id.layout_c)
    RelativeLayout optionCLayout;
    @InjectView(R.id.layout_d)
    RelativeLayout optionDLayout;
    @InjectView(R.id.layout_e)
    RelativeLayout optionELayout;
    @InjectView(R.id.layout_f)
    RelativeLayout optionFLayout;
    @InjectView(R.id.layout_g)
    RelativeLayout optionGLayout;
    @InjectView(R.id.layout_h)
    RelativeLayout optionHLayout;
    @InjectView(R.id.layout_i)
    RelativeLayout optionILayout;
    @InjectView(R.id.layout_j)
    RelativeLayout optionJLayout;
    @InjectView(R.id.layout_k)
    RelativeLayout optionKLayout;
    @InjectView(R.id.layout_l)
    RelativeLayout optionLLayout;
    @InjectView(R.id.imga_tv)
    TextView optionAText;
    @InjectView(R.id.imgb_tv)
    TextView optionBText;
    @InjectView(R.id.imgc_tv)
    TextView optionCText;
    @InjectView(R.id.imgd_tv)
    TextView optionDText;
    @InjectView(R.id.imge_tv)
    TextView optionEText;
    @InjectView(R.id.imgf_tv)
    TextView optionFText;
    @InjectView(R.id.imgg_tv)
    TextView optionGText;
    @InjectView(R.id.imgh_tv)
    TextView optionHText;
    @InjectView(R.id.imgi_tv)
    TextView optionIText;
    @InjectView(R.id.imgj_tv)
    TextView optionJText;
    @InjectView(R.id.imgk_tv)
    TextView optionKText;
    @InjectView(R.id.imgl_tv)
    TextView optionLText;
    @InjectView(R.id.imga_iv)
    ImageView optionAIcon;
    @InjectView(R.id.imgb_iv)
    ImageView optionBIcon;
    @InjectView(R.id.imgc_iv)
    ImageView optionCIcon;
    @InjectView(R.id.imgd_iv)
    ImageView optionDIcon;
    @InjectView(R.id.imge_iv)
    ImageView optionEIcon;
    @InjectView(R.id.imgf_iv)
    ImageView optionFIcon;
    @InjectView(R.id.imgg_iv)
    ImageView optionGIcon;
    @InjectView(R.id.imgh_iv)
    ImageView optionHIcon;
    @InjectView(R.id.imgi_iv)
    ImageView optionIIcon;
    @InjectView(R.id.imgj_iv)
    ImageView optionJIcon;
    @InjectView(R.id.imgk_iv)
    ImageView optionKIcon;
    @InjectView(R.id.imgl_iv)
    ImageView optionLIcon;
    /**
     * The submitted and not-submitted tabs exist twice: once in the page and once inside
     * countLayout2, the copy the scroll listener pins near the top. The click handler and initView
     * always update both copies so they read the same.
     */
    @InjectView(R.id.subed1)
    TextView submittedTab1;
    @InjectView(R.id.no_sub1)
    TextView noSubmitTab1;
    @InjectView(R.id.subed2)
    TextView submittedTab2;
    @InjectView(R.id.no_sub2)
    TextView noSubmitTab2;

    /**
     * The question shown on this page, taken from Act.current in onCreate. Its data, options,
     * score, multi flag and correct answer drive every branch below, and updateCorrect writes the
     * new correct answer back into it.
     */
    private Content content;
    /**
     * Course of the act, looked up in DataModule by the act's course id. It can be null, and the
     * question-list click and initStatus both handle that case.
     */
    private Course course;

    /**
     * Members who submitted, meaning their statistics entry has a non-zero answer id, in reply
     * order. The field is static, so one list is shared by every instance and outlives this
     * activity; onCreate replaces it and initView clears and refills it on each statistics reply.
     */
    public static List<Member> members1;
    /**
     * Members whose statistics entry has answer id 0, shown in the not-submitted list.
     */
    private List<Member> members2;
    /**
     * Number of members1 rows already added to answerLayout. The scroll pager starts its next page
     * at this index; initView resets it to 0 and then sets it to the size of the first page.
     */
    private int answerNum;
    /**
     * Same counter as answerNum, for members2 rows in noAnswerLayout.
     */
    private int noAnswerNum;

    /**
     * Formats submit, close and decrypt times to the minute, in the default locale and time zone.
     */
    private SimpleDateFormat ymdhm;

    /**
     * Selects which list the scroll pager extends: 0 is the submitted list in answerLayout and 1
     * is the not-submitted list in noAnswerLayout. The tab clicks set it.
     */
    private int curType;
    /**
     * True while one page of rows is being inflated, so a scroll event arriving during that work
     * does not start a second page at the same index.
     */
    private boolean load;

    private IatApplication iApp;

    /**
     * Local path of the question's image or video file: lessonPath, then the data id, then the
     * data string used as the extension. The image click rebuilds it each time.
     */
    private String previewFile;
    /**
     * Folder that holds downloaded files of this act's course: the user data path, then the course
     * id, then actFile.
     */
    private String lessonPath;
    /**
     * Loading dialog shown while a local text file is read on the executor. The runnable that sets
     * the text dismisses it, and it stays null for any other material type.
     */
    private Dialog qdialog;
    /**
     * The MyHandler instance. It receives message 1 with statistics replies and message 2 to leave
     * edit mode, and it also runs the delayed gallery tasks posted by openImage.
     */
    private Handler handler;

    /**
     * Per-slot views used when the content has option records. Every array has 12 entries, index 0
     * is A, and the arrays are filled once in onCreate.
     */
    private RelativeLayout[] layouts;
    private ImageView[] imgs;
    /**
     * Letter boxes used when the content has no option records. The array is created only in that
     * branch of onCreate and stays null otherwise, which the message-2 code checks before its
     * loop.
     */
    private ImageView[] choiceBoxes;
    private TextView[] imgtvs;
    private ImageView[] imgivs;

    @InjectView(R.id.remind_layout)
    LinearLayout remindLayout1;
    @InjectView(R.id.score_per_layout)
    LinearLayout scorePerLayout1;
    @InjectView(R.id.count_layout1)
    LinearLayout countLayout1;
    @InjectView(R.id.remind_layout2)
    LinearLayout remindLayout2;
    @InjectView(R.id.score_per_layout2)
    LinearLayout scorePerLayout2;
    @InjectView(R.id.count_layout2)
    LinearLayout countLayout2;
    @InjectView(R.id.line)
    View divider;
    @InjectView(R.id.stu_line)
    View stuDivider;
    @InjectView(R.id.score_per_tv2)
    TextView scorePerText2;

    /**
     * Cleared when the web view tries to navigate after a tap on an image inside a link. The next
     * openImage task then only sets it back to true and opens no gallery, so that tap does not
     * also open the viewer.
     */
    private boolean tiaozhuan = true;
    /**
     * True while the web view shows the inline content: no URL, about:blank or a data: URL. The
     * bridge methods ignore calls from any other page. It is volatile because the WebViewClient
     * writes it on the UI thread while WebView runs bridge calls on another thread.
     */
    private volatile boolean contentPageShown = true;
    @InjectView(R.id.data_updown)
    ImageView dataUpDownButton;
    @InjectView(R.id.option_updown)
    ImageView optionUpDownButton;
    /**
     * False while the material view is expanded. Each data_updown click sets visibility from the
     * current value and then flips it, so after the first click it is true and the view is hidden.
     * optionupdow follows the same rule for the option layouts.
     */
    private boolean dataupdow;
    private boolean optionupdow;

    @InjectView(R.id.optionACBoximg)
    ImageView optionAChoiceBox;
    @InjectView(R.id.optionBCBoximg)
    ImageView optionBChoiceBox;
    @InjectView(R.id.optionCCBoximg)
    ImageView optionCChoiceBox;
    @InjectView(R.id.optionDCBoximg)
    ImageView optionDChoiceBox;
    @InjectView(R.id.optionECBoximg)
    ImageView optionEChoiceBox;
    @InjectView(R.id.optionFCBoximg)
    ImageView optionFChoiceBox;
    @InjectView(R.id.optionGCBoximg)
    ImageView optionGChoiceBox;
    @InjectView(R.id.optionHCBoximg)
    ImageView optionHChoiceBox;
    @InjectView(R.id.optionICBoximg)
    ImageView optionIChoiceBox;
    @InjectView(R.id.optionJCBoximg)
    ImageView optionJChoiceBox;
    @InjectView(R.id.optionKCBoximg)
    ImageView optionKChoiceBox;
    @InjectView(R.id.optionLCBoximg)
    ImageView optionLChoiceBox;

    /**
     * Answer being edited, one '0' or '1' per letter; for example "101000" means A and C. It is
     * seeded from the stored correct answer when edit mode starts, rebuilt on every letter tap and
     * sent by updateCorrect.
     */
    private String answer;
    /**
     * Launch mode, read from the intent extra "type". Only "mark" shows the status, close button
     * and member lists and sends the statistics and question-count requests.
     */
    private String type;
    @InjectView(R.id.update_correct)
    TextView updateCorrectText;

    /**
     * Once the first message arrives, this handler re-queues itself every 500 ms until onDestroy
     * removes its messages. Each time, it hides the action bar again if anything has shown it.
     * Only the video branch starts it.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            }
            sendEmptyMessageDelayed(1, 500L);
        }
    };
    /**
     * Distinct image keys reported by the page, in the order first seen; the position of a key
     * names its saved file tmp2/art<position>.png. The list is synchronized because bridge calls
     * add to it off the UI thread while openImage tasks read it.
     */
    private List<String> images;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.option_act_activity);
        // ButterKnife.inject must run after setContentView so that every @InjectView field
        // resolves. All later steps in onCreate use those views.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        // Registers the image loader that the zoom preview library uses, before any preview can
        // open.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplication();

        // The handler is created on the main thread, so its messages and posted runnables run
        // there and may touch views.
        handler = new MyHandler(this);

        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        type = getIntent().getStringExtra("type");
        // Each launch gets fresh lists. Because members1 is static, this also drops any members
        // left over from an earlier instance.
        members1 = new ArrayList<>();
        members2 = new ArrayList<>();
        images = Collections.synchronizedList(new ArrayList<String>());
        answerNum = 0;
        noAnswerNum = 0;
        curType = 0;
        load = false;

        // Keeps the screen on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        lessonPath = iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile";

        // Content and course are fixed for the life of the activity. Later clicks and callbacks
        // read these fields, except the choice-box listener, which reads Act.current's content.
        content = Act.current.getContent();
        course = DataModule.instance.getCourse(Act.current.getCourseId());

        // Mime type 1 shows text. With storage type 25000 the text comes from the file
        // lessonPath/<dataId>.<data>, read locally or downloaded first; with any other storage
        // type the data string itself is shown.
        if (content.getData().getMimeType() == 1) {
            actDataText.setVisibility(View.VISIBLE);
            if (content.getData().getStorageType() != 25000) {
                actDataText.setText(content.getData().getData());
            } else {
                File file = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());

                if (file.exists()) {
                    // The file is read on the application's executor so a large file does not
                    // block the UI thread. The dialog covers the wait, and the posted runnable
                    // sets the text and then dismisses the dialog.
                    loadDialog();

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            String s = Utils.readFile(file.getAbsolutePath());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actDataText.setText(s);
                                    if (qdialog != null) {
                                        qdialog.dismiss();
                                    }
                                }
                            });
                        }
                    };
                    if (iApp.executorService != null) {
                        iApp.executorService.execute(runnable);
                    }
                } else {
                    // The file is missing, so downFile fetches it. textView is the only non-null
                    // target, so the text is set when the download finishes.
                    downFile(file, content, actDataText, null, null);
                }
            }
        } else if (content.getData().getMimeType() == 2) {
            // Mime type 2 shows an image. It is loaded from the local file when that file exists
            // and is not empty, and otherwise downloaded into the same path and loaded afterwards.
            actDataImage.setVisibility(View.VISIBLE);
            previewFile = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();

            File file = new File(previewFile);

            // A zero-length file counts as missing, so an empty file left on disk is downloaded
            // again instead of being shown blank.
            if (file.exists() && file.length() > 0) {
                Glide.with(iApp.getAppContext()).load(file)
                        .error(R.drawable.s_pic_loading)
                        .placeholder(R.drawable.s_pic_loading)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(actDataImage);
            } else {
                downFile(file, content, null, actDataImage, null);
            }
        } else if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
            // Mime types 4 and 5 play video. Sending this message starts handler2's 500 ms loop,
            // which keeps the action bar hidden until onDestroy removes its messages.
            handler2.sendEmptyMessage(1);

            actDataVideo.setVisibility(View.VISIBLE);
            VideoColler videoColler = new VideoColler(this);
            videoColler.setTitle(content.getContentName());
            actDataVideo.setVideoController(videoColler);

            previewFile = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();

            File file = new File(previewFile);
            // The local file is played only when it exists, is not empty and the act type is
            // 20000. In every other case getFileUrl asks the server for a URL and starts playback
            // once the URL arrives.
            if (file.exists() && file.length() > 0 && Act.current.getActType() == 20000) {
                actDataVideo.setUrl("file:///" + file.getAbsolutePath());
            } else {
                getFileUrl(content);
            }

        } else if (content.getData().getMimeType() == 6) {
            // Mime type 6 shows HTML in the web view, with pinch zoom but no zoom buttons.
            // JavaScript is enabled because the image-click script injected by
            // addImageClickListner needs it.
            dataWebView.setVisibility(View.VISIBLE);

            WebSettings settings = dataWebView.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);
            settings.setDefaultTextEncodingName("UTF-8");

            settings.setJavaScriptEnabled(true);

            // With storage 25001 the HTML is inline in the data string and is prefixed with the
            // h5_head string resource. With storage 25000 it is read from the local file or
            // downloaded first. Any other storage type loads nothing.
            if (content.getData().getStorageType() == 25001) {
                dataWebView.loadDataWithBaseURL(null, getString(R.string.h5_head) + content.getData().getData(), "text/html", "UTF-8", null);
            } else if (content.getData().getStorageType() == 25000) {
                File file = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                if (file.exists() && file.length() > 0) {
                    dataWebView.loadDataWithBaseURL(null, Utils.readH5File(file.getAbsolutePath()), "text/html", "UTF-8", null);
                } else {
                    downFile(file, content, null, null, dataWebView);
                }
            }

            // Exposes the bridge object to page scripts as window.imagelistner, the name the
            // injected script calls.
            dataWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
            dataWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Updated at the start of every page load, so the bridge always knows whether
                    // the page now shown is the inline content.
                    contentPageShown = isContentUrl(url);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs after every finished load, so each img element on the new page reports
                    // its src and gets a click handler.
                    addImageClickListner();

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // A navigation caused by tapping an image inside a link clears tiaozhuan, so
                    // the openImage task from the same tap does not open the gallery.
                    WebView.HitTestResult hit = view.getHitTestResult();

                    if (hit != null && hit.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        tiaozhuan = false;
                    }
                    // Only http and https links are loaded, and they load inside this web view.
                    // Because the method returns true in every case, WebView never handles any URL
                    // itself, so links with other schemes go nowhere.
                    String scheme = url == null ? null : Uri.parse(url).getScheme();
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
        }

        final String numTitle;

        // The title depends on score and the multi flag. A score of 0 gives the wj label alone.
        // Otherwise the mult or only label is followed by the score; for example score 5 with
        // allowMult 1 gives the mult label, then "(5" and the score label.
        if (content.getScore() == 0) {
            numTitle = "【" + getString(R.string.wj) + "】";
        } else if (content.getAllowMult() == 1) {
            numTitle = "【" + getString(R.string.mult) + "】  (" + content.getScore() + getString(R.string.score) + ")";
        } else {
            numTitle = "【" + getString(R.string.only) + "】  (" + content.getScore() + getString(R.string.score) + ")";
        }

        this.numTitleText.setText(numTitle);

        // Tapping the image opens a full-screen viewer with a shared-element transition. This
        // works only once the file is on disk and not empty, so a tap before the download finishes
        // does nothing.
        actDataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewFile = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();
                File file = new File(previewFile);
                if (file.exists() && file.length() > 0) {
                    Intent intent = new Intent(OptionActActivity.this, ImageViewActivity.class);
                    intent.putExtra("file", previewFile);
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            OptionActActivity.this, actDataImage, "sharedView");
                    startActivity(intent, activityOptionsCompat.toBundle());
                }
            }
        });

        // Option records come from the per-user database. When there are none, the bare letter
        // boxes are used instead and getOptionNum gives how many of them to show.
        final List<Option> options = content.getOptions(iApp.getEachDBManager());

        layouts = new RelativeLayout[12];
        layouts[0] = optionALayout;
        layouts[1] = optionBLayout;
        layouts[2] = optionCLayout;
        layouts[3] = optionDLayout;
        layouts[4] = optionELayout;
        layouts[5] = optionFLayout;
        layouts[6] = optionGLayout;
        layouts[7] = optionHLayout;
        layouts[8] = optionILayout;
        layouts[9] = optionJLayout;
        layouts[10] = optionKLayout;
        layouts[11] = optionLLayout;

        imgs = new ImageView[12];
        imgs[0] = optionAImage;
        imgs[1] = optionBImage;
        imgs[2] = optionCImage;
        imgs[3] = optionDImage;
        imgs[4] = optionEImage;
        imgs[5] = optionFImage;
        imgs[6] = optionGImage;
        imgs[7] = optionHImage;
        imgs[8] = optionIImage;
        imgs[9] = optionJImage;
        imgs[10] = optionKImage;
        imgs[11] = optionLImage;

        imgtvs = new TextView[12];
        imgtvs[0] = optionAText;
        imgtvs[1] = optionBText;
        imgtvs[2] = optionCText;
        imgtvs[3] = optionDText;
        imgtvs[4] = optionEText;
        imgtvs[5] = optionFText;
        imgtvs[6] = optionGText;
        imgtvs[7] = optionHText;
        imgtvs[8] = optionIText;
        imgtvs[9] = optionJText;
        imgtvs[10] = optionKText;
        imgtvs[11] = optionLText;

        imgivs = new ImageView[12];
        imgivs[0] = optionAIcon;
        imgivs[1] = optionBIcon;
        imgivs[2] = optionCIcon;
        imgivs[3] = optionDIcon;
        imgivs[4] = optionEIcon;
        imgivs[5] = optionFIcon;
        imgivs[6] = optionGIcon;
        imgivs[7] = optionHIcon;
        imgivs[8] = optionIIcon;
        imgivs[9] = optionJIcon;
        imgivs[10] = optionKIcon;
        imgivs[11] = optionLIcon;

        // With option records, optionLayout1 shows each option's text or picture next to its
        // letter image.
        if (options.size() > 0) {
            optionLayout1.setVisibility(View.VISIBLE);

            // Selector set 6 is used for multi-choice and set 3 for single choice. The bare letter
            // boxes below use the same split.
            if (content.getAllowMult() == 1) {
                optionAImage.setImageResource(R.drawable.checkbox_a_selector6);
                optionBImage.setImageResource(R.drawable.checkbox_b_selector6);
                optionCImage.setImageResource(R.drawable.checkbox_c_selector6);
                optionDImage.setImageResource(R.drawable.checkbox_d_selector6);
                optionEImage.setImageResource(R.drawable.checkbox_e_selector6);
                optionFImage.setImageResource(R.drawable.checkbox_f_selector6);
                optionGImage.setImageResource(R.drawable.checkbox_g_selector6);
                optionHImage.setImageResource(R.drawable.checkbox_h_selector6);
                optionIImage.setImageResource(R.drawable.checkbox_i_selector6);
                optionJImage.setImageResource(R.drawable.checkbox_j_selector6);
                optionKImage.setImageResource(R.drawable.checkbox_k_selector6);
                optionLImage.setImageResource(R.drawable.checkbox_l_selector6);
            } else {
                optionAImage.setImageResource(R.drawable.checkbox_a_selector3);
                optionBImage.setImageResource(R.drawable.checkbox_b_selector3);
                optionCImage.setImageResource(R.drawable.checkbox_c_selector3);
                optionDImage.setImageResource(R.drawable.checkbox_d_selector3);
                optionEImage.setImageResource(R.drawable.checkbox_e_selector3);
                optionFImage.setImageResource(R.drawable.checkbox_f_selector3);
                optionGImage.setImageResource(R.drawable.checkbox_g_selector3);
                optionHImage.setImageResource(R.drawable.checkbox_h_selector3);
                optionIImage.setImageResource(R.drawable.checkbox_i_selector3);
                optionJImage.setImageResource(R.drawable.checkbox_j_selector3);
                optionKImage.setImageResource(R.drawable.checkbox_k_selector3);
                optionLImage.setImageResource(R.drawable.checkbox_l_selector3);
            }

            // Letters start out not activated, and the loop below also disables them, so they only
            // display the correct answer until edit mode turns them on.
            for (int i = 0; i < imgs.length; i++) {
                imgs[i].setActivated(false);
            }

            // Options fill the slots in order, option i going to slot i. There are 12 slots, so
            // every option index must be below 12.
            for (int i = 0; i < options.size(); i++) {
                final Option option = options.get(i);
                layouts[i].setVisibility(View.VISIBLE);
                imgs[i].setEnabled(false);

                // Option data with mime type 1 shows its text and hides the picture. Mime type 2
                // shows a picture decoded from the local file.
                if (options.get(i).getData().getMimeType() == 1) {
                    imgtvs[i].setVisibility(View.VISIBLE);
                    imgtvs[i].setText(options.get(i).getData().getData());
                    imgivs[i].setVisibility(View.GONE);
                } else if (options.get(i).getData().getMimeType() == 2) {
                    File file = new File(lessonPath + "/" + options.get(i).getData().getDataId() + "." + options.get(i).getData().getData());

                    if (file.exists()) {
                        imgivs[i].setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } else {
                        // A missing option picture is downloaded only while Persent.current is
                        // null; otherwise the picture view stays empty.
                        if (Persent.current == null) {
                            downFile(file, options.get(i).getData().getDataId(), imgivs[i]);
                        }
                    }

                    final int index = i;
                    // Tapping an option picture opens a gallery of every option picture already on
                    // disk, starting at the one tapped.
                    imgivs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OptionActActivity.this, ImageViewActivity2.class);

                            List<String> files = new ArrayList<>();

                            for (int j = 0; j < options.size(); j++) {
                                Option option1 = options.get(j);
                                if (option1.getData().getMimeType() == 2) {
                                    File file1 = new File(lessonPath + "/" + option1.getData().getDataId() + "." + option1.getData().getData());
                                    if (file1.exists()) {
                                        files.add(lessonPath + "/" + option1.getData().getDataId() + "." + option1.getData().getData());
                                    }
                                }
                            }

                            // Position of the tapped picture in the gallery list. It stays 0 when
                            // that file is not on disk. For example, with pictures on A, C and D
                            // all present, tapping D gives 2.
                            int i = 0;
                            for (int j = 0; j < files.size(); j++) {
                                if (files.get(j).equals(lessonPath + "/" + option.getData().getDataId() + "." + option.getData().getData())) {
                                    i = j;
                                }
                            }

                            intent.putExtra("files", (Serializable) files);
                            intent.putExtra("index", i);

                            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    (OptionActActivity.this), imgivs[index], "sharedView");
                            startActivity(intent, activityOptionsCompat.toBundle());
                        }
                    });
                }

                // Slot i is selected when character i of the correct-answer string is '1'; for
                // example "010000" selects only B. A null or shorter string leaves the slot
                // unselected.
                imgs[i].setSelected(content.getCorrect().getData() != null && content.getCorrect().getData().length() > i && content.getCorrect().getData().charAt(i) == '1');
            }

        } else {
            // Without option records the bare letter boxes are shown. Only the first getOptionNum
            // of them become visible, and that count must not exceed 12.
            optionLayout2.setVisibility(View.VISIBLE);

            choiceBoxes = new ImageView[12];

            choiceBoxes[0] = optionAChoiceBox;
            choiceBoxes[1] = optionBChoiceBox;
            choiceBoxes[2] = optionCChoiceBox;
            choiceBoxes[3] = optionDChoiceBox;
            choiceBoxes[4] = optionEChoiceBox;
            choiceBoxes[5] = optionFChoiceBox;
            choiceBoxes[6] = optionGChoiceBox;
            choiceBoxes[7] = optionHChoiceBox;
            choiceBoxes[8] = optionIChoiceBox;
            choiceBoxes[9] = optionJChoiceBox;
            choiceBoxes[10] = optionKChoiceBox;
            choiceBoxes[11] = optionLChoiceBox;

            if (content.getAllowMult() == 1) {
                optionAChoiceBox.setImageResource(R.drawable.checkbox_a_selector6);
                optionBChoiceBox.setImageResource(R.drawable.checkbox_b_selector6);
                optionCChoiceBox.setImageResource(R.drawable.checkbox_c_selector6);
                optionDChoiceBox.setImageResource(R.drawable.checkbox_d_selector6);
                optionEChoiceBox.setImageResource(R.drawable.checkbox_e_selector6);
                optionFChoiceBox.setImageResource(R.drawable.checkbox_f_selector6);
                optionGChoiceBox.setImageResource(R.drawable.checkbox_g_selector6);
                optionHChoiceBox.setImageResource(R.drawable.checkbox_h_selector6);
                optionIChoiceBox.setImageResource(R.drawable.checkbox_i_selector6);
                optionJChoiceBox.setImageResource(R.drawable.checkbox_j_selector6);
                optionKChoiceBox.setImageResource(R.drawable.checkbox_k_selector6);
                optionLChoiceBox.setImageResource(R.drawable.checkbox_l_selector6);
            } else {
                optionAChoiceBox.setImageResource(R.drawable.checkbox_a_selector3);
                optionBChoiceBox.setImageResource(R.drawable.checkbox_b_selector3);
                optionCChoiceBox.setImageResource(R.drawable.checkbox_c_selector3);
                optionDChoiceBox.setImageResource(R.drawable.checkbox_d_selector3);
                optionEChoiceBox.setImageResource(R.drawable.checkbox_e_selector3);
                optionFChoiceBox.setImageResource(R.drawable.checkbox_f_selector3);
                optionGChoiceBox.setImageResource(R.drawable.checkbox_g_selector3);
                optionHChoiceBox.setImageResource(R.drawable.checkbox_h_selector3);
                optionIChoiceBox.setImageResource(R.drawable.checkbox_i_selector3);
                optionJChoiceBox.setImageResource(R.drawable.checkbox_j_selector3);
                optionKChoiceBox.setImageResource(R.drawable.checkbox_k_selector3);
                optionLChoiceBox.setImageResource(R.drawable.checkbox_l_selector3);
            }

            for (int i = 0; i < choiceBoxes.length; i++) {
                choiceBoxes[i].setActivated(false);
            }

            // Uses the same rule as the option slots: box i is selected when character i of the
            // correct answer is '1'.
            for (int i = 0; i < content.getOptionNum(); i++) {
                choiceBoxes[i].setVisibility(View.VISIBLE);
                choiceBoxes[i].setEnabled(false);
                choiceBoxes[i].setSelected(content.getCorrect().getData() != null && content.getCorrect().getData().length() > i && content.getCorrect().getData().charAt(i) == '1');
            }
        }

        // Any launch type other than "mark", including a missing one, hides the status, close
        // button, counts and submitted list and sends no requests. Mark mode instead requests the
        // question count and the statistics, whose reply fills the lists.
        if (!Utils.isNoEmpty(type) || !type.equals("mark")) {
            statusText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);

            countLayout1.setVisibility(View.GONE);
            countLayout2.setVisibility(View.GONE);

            answerLayout.setVisibility(View.GONE);
            stuDivider.setVisibility(View.GONE);
        } else {
            getQuestionCnt();
            getActStatis();
        }

        // Scroll handling does two things: it pins the count header, and it pages more member rows
        // into the list that is shown.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Scrolling down shows countLayout2 once the divider is within 60 dp of the top of
                // the screen. Scrolling up hides it again once the divider is at 60 dp or lower,
                // so the pinned tabs appear only while the in-page tabs are scrolled out of view.
                if (scrollY - oldScrollY > 0) {

                    if (countLayout2.getVisibility() == View.GONE) {
                        int[] location = new int[2];
                        divider.getLocationOnScreen(location);

                        if (location[1] <= Utils.dp2px(60, OptionActActivity.this)) {
                            countLayout2.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (countLayout2.getVisibility() == View.VISIBLE) {
                        int[] location = new int[2];
                        divider.getLocationOnScreen(location);

                        if (location[1] >= Utils.dp2px(60, OptionActActivity.this)) {
                            countLayout2.setVisibility(View.GONE);
                        }
                    }
                }

                // Near the bottom: append the next page of up to 20 members to the visible list
                View childView = scrollView.getChildAt(0);
                if (childView != null) {
                    int m = childView.getMeasuredHeight();
                    int s = scrollView.getScrollY() + scrollView.getHeight();
                    System.out.println("****************m" + m + "****s" + s);

                    // Fires when the bottom of the content is within 100 px of the visible bottom.
                    // For example, content height 2000 with scrollY plus height 1910 passes,
                    // because 2000 <= 2010.
                    if (m <= s + 100) {
                        synchronized (this) {
                            if (curType == 0) {
                                if (!load && answerNum < members1.size()) {
                                    load = true;

                                    // Adds at most 20 rows starting at answerNum. For example,
                                    // with 45 submitted and answerNum 20, rows 20 to 39 are added;
                                    // the next page adds 40 to 44.
                                    for (int i = answerNum; i < members1.size() && i < answerNum + 20; i++) {
                                        final Member member = members1.get(i);
                                        LinearLayout linearLayout = (LinearLayout) (LayoutInflater.from(OptionActActivity.this).inflate(R.layout.student_answer_item, null));
                                        ImageView headImage = (ImageView) linearLayout.findViewById(R.id.stu_head);
                                        TextView nameText = (TextView) linearLayout.findViewById(R.id.stu_name);
                                        TextView scoreText = (TextView) linearLayout.findViewById(R.id.score);
                                        View redPoint = linearLayout.findViewById(R.id.red_point);
                                        TextView dataText = (TextView) linearLayout.findViewById(R.id.data_tv);
                                        TextView timeText = (TextView) linearLayout.findViewById(R.id.time);

                                        if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                                            File headFile = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());

                                            if (headFile.exists()) {
                                                Glide.with(iApp.getAppContext()).load(headFile)
                                                        .error(R.drawable.s_default_stu_icon).centerCrop()
                                                        .placeholder(R.drawable.s_default_stu_icon)
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .into(headImage);
                                            } else {
                                                downFile(headFile, member.getHeadData().getDataId(), headImage);
                                            }
                                        } else {
                                            headImage.setImageResource(R.drawable.s_default_stu_icon);
                                        }

                                        nameText.setText(member.getTruename());

                                        String dataStr;
                                        scoreText.setText(member.getGotScore() + "");
                                        redPoint.setVisibility(View.GONE);
                                        dataStr = getCorrectsAbc(member.getData().getData());

                                        dataText.setText(dataStr);
                                        timeText.setText(ymdhm.format(new Date(member.getSubTime())));

                                        answerLayout.addView(linearLayout);

                                        // Stops at the last member or the twentieth row of the
                                        // page and records the next start. In the example, i = 39
                                        // sets answerNum to 40, and then i = 44 sets it to 45;
                                        // after that the size check above stops further paging.
                                        if (i == members1.size() - 1 || i == answerNum + 19) {
                                            answerNum = i + 1;
                                            break;
                                        }
                                    }

                                    load = false;
                                }
                            } else {
                                if (!load && noAnswerNum < members2.size()) {
                                    load = true;

                                    // Pages the not-submitted list with the same arithmetic,
                                    // starting from noAnswerNum.
                                    for (int i = noAnswerNum; i < members2.size() && i < noAnswerNum + 20; i++) {
                                        final Member member = members2.get(i);
                                        LinearLayout linearLayout = (LinearLayout) (LayoutInflater.from(OptionActActivity.this).inflate(R.layout.student_answer_item, null));
                                        ImageView headImage = (ImageView) linearLayout.findViewById(R.id.stu_head);
                                        TextView nameText = (TextView) linearLayout.findViewById(R.id.stu_name);
                                        TextView scoreText = (TextView) linearLayout.findViewById(R.id.score);
                                        View redPoint = linearLayout.findViewById(R.id.red_point);
                                        TextView dataText = (TextView) linearLayout.findViewById(R.id.data_tv);
                                        TextView timeText = (TextView) linearLayout.findViewById(R.id.time);

                                        if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                                            File headFile = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());

                                            if (headFile.exists()) {
                                                Glide.with(iApp.getAppContext()).load(headFile)
                                                        .error(R.drawable.s_default_stu_icon).centerCrop()
                                                        .placeholder(R.drawable.s_default_stu_icon)
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .into(headImage);
                                            } else {
                                                downFile(headFile, member.getHeadData().getDataId(), headImage);
                                            }
                                        } else {
                                            headImage.setImageResource(R.drawable.s_default_stu_icon);
                                        }

                                        nameText.setText(member.getTruename());

                                        String dataStr;
                                        // Rows for members who did not submit show a dash for the
                                        // score, the account name if there is one, and an empty
                                        // time.
                                        scoreText.setText("-");
                                        redPoint.setVisibility(View.GONE);
                                        dataStr = Utils.isNoEmpty(member.getAccount()) ? member.getAccount() : "";

                                        dataText.setText(dataStr);
                                        timeText.setText("");

                                        noAnswerLayout.addView(linearLayout);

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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the player and the web view. Removing all messages from both handlers ends
        // handler2's self-requeuing loop and drops any pending statistics message or delayed
        // gallery task.
        actDataVideo.release();
        dataWebView.destroy();
        handler.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses playback and web view activity while the page is not in front.
        actDataVideo.pause();
        dataWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        actDataVideo.resume();
        dataWebView.onResume();
        // initStatus reads Act.current again on every resume, so the status line and close button
        // follow its current status.
        initStatus();

    }

    /**
     * One handler serves all bound views. The ids ending in 2 belong to the pinned header copies
     * and behave exactly like their in-page twins.
     */
    @OnClick({R.id.img_back, R.id.question_bg, R.id.subed1, R.id.no_sub1, R.id.subed2, R.id.no_sub2, R.id.score_per_layout, R.id.remind_layout, R.id.update_correct, R.id.score_per_layout2, R.id.remind_layout2, R.id.close_btn, R.id.data_updown, R.id.option_updown})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.question_bg:
                Intent intent;
                // The question list opens only when the course is known, is not a course with term
                // id 0 and type 18000, and Persent.current is null. Each other case shows its own
                // toast.
                if (course == null) {
                    ToastUtils.showShortToast(getString(R.string.res_no_ques));
                    return;
                }
                if (course.getTermId() == 0 && course.getCourseType() == 18000) {
                    ToastUtils.showShortToast(getString(R.string.local_no_question));
                } else if (Persent.current != null) {
                    ToastUtils.showShortToast(getString(R.string.begin_no_question));
                } else {
                    intent = new Intent(this, QuestionListActivity.class);
                    intent.putExtra("id", Act.current.getActId());
                    intent.putExtra("courseId", course.getCourseId());
                    intent.putExtra("type", "act");
                    startActivity(intent);
                }
                break;
            case R.id.remind_layout:
            case R.id.remind_layout2:
                remindAct();
                break;
            case R.id.score_per_layout:
            case R.id.score_per_layout2:
                // The statistics page opens only when at least one member has submitted, judged
                // from the shared members1 list.
                if (members1.size() > 0) {
                    intent = new Intent(this, OptionActCountActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(getString(R.string.no_more_test));
                }

                break;
            case R.id.close_btn:
                // Status 1 sends TT_CLOSE and status 3 sends TT_DECLASSIFY, each only after
                // confirmation in closeDialog. Any other status ignores the click.
                TeacherProto.TOptType type;
                if (Act.current.getStatus() == 1) {
                    type = TeacherProto.TOptType.TT_CLOSE;
                } else if (Act.current.getStatus() == 3) {
                    type = TeacherProto.TOptType.TT_DECLASSIFY;
                } else {
                    break;
                }

                closeDialog(type);

                break;
            case R.id.subed1:
            case R.id.subed2:
                // Highlights the submitted tab in both copies and switches the pager to curType 0.
                // Both lists stay loaded; only which one is visible changes.
                submittedTab1.setBackgroundResource(R.drawable.s_course_btn_left_c);
                submittedTab2.setBackgroundResource(R.drawable.s_course_btn_left_c);
                submittedTab1.setTextColor(Color.parseColor("#ffffff"));
                submittedTab2.setTextColor(Color.parseColor("#ffffff"));
                noSubmitTab1.setBackgroundResource(R.drawable.s_course_btn_right_n);
                noSubmitTab2.setBackgroundResource(R.drawable.s_course_btn_right_n);
                noSubmitTab1.setTextColor(Color.parseColor("#00A2FF"));
                noSubmitTab2.setTextColor(Color.parseColor("#00A2FF"));

                curType = 0;
                answerLayout.setVisibility(View.VISIBLE);
                noAnswerLayout.setVisibility(View.GONE);
                break;
            case R.id.no_sub1:
            case R.id.no_sub2:
                noSubmitTab1.setBackgroundResource(R.drawable.s_course_btn_right_c);
                noSubmitTab2.setBackgroundResource(R.drawable.s_course_btn_right_c);
                noSubmitTab1.setTextColor(Color.parseColor("#ffffff"));
                noSubmitTab2.setTextColor(Color.parseColor("#ffffff"));
                submittedTab1.setBackgroundResource(R.drawable.s_course_btn_left_n);
                submittedTab2.setBackgroundResource(R.drawable.s_course_btn_left_n);
                submittedTab1.setTextColor(Color.parseColor("#00A2FF"));
                submittedTab2.setTextColor(Color.parseColor("#00A2FF"));

                // From here on, scrolling pages the not-submitted list.
                curType = 1;

                answerLayout.setVisibility(View.GONE);
                noAnswerLayout.setVisibility(View.VISIBLE);
                break;
            // Collapses or expands the material view that onCreate made visible for this mime
            // type, then swaps the arrow icon. dataupdow is flipped last, so afterwards it is true
            // while the view is hidden.
            case R.id.data_updown:

                if (content.getData().getMimeType() == 1) {
                    if (!dataupdow) {
                        actDataText.setVisibility(View.GONE);
                    } else {
                        actDataText.setVisibility(View.VISIBLE);
                    }
                } else if (content.getData().getMimeType() == 2) {
                    if (!dataupdow) {
                        actDataImage.setVisibility(View.GONE);
                    } else {
                        actDataImage.setVisibility(View.VISIBLE);
                    }
                } else if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
                    if (!dataupdow) {
                        actDataVideo.setVisibility(View.GONE);
                    } else {
                        actDataVideo.setVisibility(View.VISIBLE);
                    }
                } else if (content.getData().getMimeType() == 6) {
                    if (!dataupdow) {
                        dataWebView.setVisibility(View.GONE);
                    } else {
                        dataWebView.setVisibility(View.VISIBLE);
                    }
                }

                if (!dataupdow) {
                    dataUpDownButton.setImageResource(R.drawable.s_zhankai);
                } else {
                    dataUpDownButton.setImageResource(R.drawable.s_shouqi);
                }

                dataupdow = !dataupdow;

                break;
            case R.id.option_updown:

                // Checks again whether option records exist, to decide which option layout to
                // toggle. This matches the choice made in onCreate.
                if (content.getOptions(iApp.getEachDBManager()).size() > 0) {
                    if (!optionupdow) {
                        optionLayout1.setVisibility(View.GONE);
                    } else {
                        optionLayout1.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!optionupdow) {
                        optionLayout2.setVisibility(View.GONE);
                    } else {
                        optionLayout2.setVisibility(View.VISIBLE);
                    }
                }

                if (!optionupdow) {
                    optionUpDownButton.setImageResource(R.drawable.s_zhankai);
                } else {
                    optionUpDownButton.setImageResource(R.drawable.s_shouqi);
                }

                optionupdow = !optionupdow;

                break;

            case R.id.update_correct:
                // The button text doubles as the mode flag. While it reads edit_answer the page is
                // read-only, so a click enters edit mode and relabels the button sure; the next
                // click submits.
                if (updateCorrectText.getText().toString().equals(getString(R.string.edit_answer))) {
                    updateCorrectText.setText(getString(R.string.sure));

                    final List<Option> options = content.getOptions(iApp.getEachDBManager());

                    // Starts from the stored correct answer, so submitting without any taps sends
                    // that answer again. It is empty when there is no stored answer.
                    answer = content.getCorrect() != null && Utils.isNoEmpty(content.getCorrect().getData()) ? content.getCorrect().getData() : "";

                    if (options.size() > 0) {
                        // All 12 slots become clickable, including slots hidden because there are
                        // fewer options.
                        for (int i = 0; i < imgs.length; i++) {
                            imgs[i].setActivated(true);
                            imgs[i].setEnabled(true);
                            imgs[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Finds the tapped letter by view id and toggles its
                                    // selection.
                                    for (int i = 0; i < 12; i++) {
                                        if (v.getId() == imgs[i].getId()) {
                                            imgs[i].setSelected(!imgs[i].isSelected());
                                            break;
                                        }
                                    }

                                    // For single choice, every other letter is cleared, so at most
                                    // one stays selected.
                                    if (content.getAllowMult() == 0) {
                                        for (int i = 11; i >= 0; i--) {
                                            if (imgs[i].getId() != v.getId()) {
                                                imgs[i].setSelected(false);
                                            }
                                        }
                                    }

                                    // Rebuilds answer from the slots: 12 characters when there are
                                    // more than 6 options, otherwise 6. For example, 4 options
                                    // with B and D selected gives "010100".
                                    char[] contents = new char[content.getOptionNum() > 6 ? 12 : 6];
                                    for (int i = 0; i < (content.getOptionNum() > 6 ? 12 : 6); i++) {
                                        contents[i] = imgs[i].isSelected() ? '1' : '0';
                                    }
                                    answer = new String(contents);
                                }
                            });
                        }
                    } else {
                        for (int i = 0; i < choiceBoxes.length; i++) {
                            choiceBoxes[i].setActivated(true);
                            choiceBoxes[i].setEnabled(true);
                            choiceBoxes[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Toggles the tapped box, found by view id.
                                    for (int i = 0; i < 12; i++) {
                                        if (v.getId() == choiceBoxes[i].getId()) {
                                            choiceBoxes[i].setSelected(!choiceBoxes[i].isSelected());
                                            break;
                                        }
                                    }

                                    // The single-choice check reads the multi flag from
                                    // Act.current's content, the same object onCreate stored in
                                    // content.
                                    if (Act.current.getContent().getAllowMult() == 0) {
                                        for (int i = 11; i >= 0; i--) {
                                            if (choiceBoxes[i].getId() != v.getId()) {
                                                choiceBoxes[i].setSelected(false);
                                            }
                                        }
                                    }

                                    // Builds the string the same way as for option slots: 6 or 12
                                    // characters, one per box.
                                    char[] contents = new char[content.getOptionNum() > 6 ? 12 : 6];
                                    for (int i = 0; i < (content.getOptionNum() > 6 ? 12 : 6); i++) {
                                        contents[i] = choiceBoxes[i].isSelected() ? '1' : '0';
                                    }
                                    answer = new String(contents);
                                }
                            });
                        }
                    }
                } else {
                    // Submits only when at least one letter is chosen. "000000" and "000000000000"
                    // are the all-clear strings of the two lengths built above. With nothing
                    // chosen a toast appears and edit mode stays on.
                    if (Utils.isNoEmpty(answer)&&!answer.equals("000000")&&!answer.equals("000000000000")) {
                        updateCorrect();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.answer_null));
                    }
                }
                break;

        }
    }

    /**
     * Bridge object that page scripts call through the name imagelistner. WebView runs its methods
     * on a thread of its own choosing, not the UI thread, so openImage posts its work to handler.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(final String url) {
            // Ignores calls while another page is shown or when no URL is given.
            if (!contentPageShown || url == null) {
                return;
            }
            // Runs after 500 ms on the UI thread. If a linked-image navigation cleared tiaozhuan
            // in the meantime, the task only sets the flag back to true.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!tiaozhuan) {
                        tiaozhuan = true;
                    } else {
                        String url2 = null;

                        // For a data: URL the key is everything after the first 22 characters; an
                        // http URL is used whole. Any other scheme leaves url2 null, and the index
                        // then stays 0.
                        if (url.startsWith("data:image/")) {
                            url2 = url.substring(22);
                        } else if (url.startsWith("http")) {
                            url2 = url;
                        }

                        int index = 0;

                        // Finds the tapped image's position in images. That position names its
                        // saved file, art<position>.png.
                        for (int i = 0; url2 != null && i < images.size(); i++) {
                            if (images.get(i).equals(url2)) {
                                index = i;
                                break;
                            }
                        }

                        // The gallery opens only once the tapped image's file has been written by
                        // initImg. It lists one art file per known key, in key order, whether or
                        // not each has been written yet.
                        if (new File(iApp.getUserDataPath() + "/tmp2/art" + index + ".png").exists()) {
                            Intent intent = new Intent(OptionActActivity.this, ImageViewActivity2.class);

                            List<String> files = new ArrayList<>();

                            for (int i = 0; i < images.size(); i++) {
                                files.add(iApp.getUserDataPath() + "/tmp2/art" + i + ".png");
                            }

                            intent.putExtra("files", (Serializable) files);
                            intent.putExtra("index", index);

                            startActivity(intent);
                        }
                    }
                }
            }, 500);
        }

        /**
         * Called once for each img on each finished page. It records new keys and saves the image
         * behind the key to tmp2/art<position>.png.
         */
        @android.webkit.JavascriptInterface
        public void readImageUrl(String url) {
            if (!contentPageShown || url == null) {
                return;
            }
            String url2 = null;

            if (url.startsWith("data:image/")) {
                url2 = url.substring(22);
            } else if (url.startsWith("http")) {
                url2 = url;
            }

            // A repeated key keeps its first position, so identical images on the page share one
            // file.
            if (url2 != null && !images.contains(url2)) {
                images.add(url2);
            }

            // Saves on every report, including keys already saved, so the same file is written
            // again for each repeat.
            for (int i = 0; url2 != null && i < images.size(); i++) {
                if (images.get(i).equals(url2)) {
                    initImg(url2, iApp.getUserDataPath() + "/tmp2/art" + i + ".png");
                    break;
                }
            }
        }
    }

    /**
     * Counts as inline content: no URL, about:blank, or any data: URL. An http page reached
     * through a link does not count.
     */
    private static boolean isContentUrl(String url) {
        return url == null || "about:blank".equals(url) || url.startsWith("data:");
    }

    /**
     * Writes one image on the application's executor: http keys are downloaded, and every other
     * key is decoded as base64. Nothing is written when executorService is null.
     */
    private void initImg(final String url, final String path) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (url.startsWith("http")) {
                    downNetFile(url, path);
                } else {
                    base64ToFile(url, path);
                }
            }
        };
        if (iApp.executorService != null) {
            iApp.executorService.execute(runnable);
        }
    }

    /**
     * Injects a script that, for each img on the page, reports its src through readImageUrl and
     * sets its onclick to call openImage with the same src.
     */
    private void addImageClickListner() {
        dataWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "window.imagelistner.readImageUrl(objs[i].src); " +
                "  objs[i].onclick=function()  " +
                "   {  " +
                "   window.imagelistner.openImage(this.src);  " +
                "   }" +
                "  }" +
                "})()");
    }

    /**
     * Sends request 200002 with isResUrl set for the content's data id, to get a URL to play. On
     * success with a non-empty URL the player gets that URL and starts on the UI thread; on
     * failure a toast appears.
     */
    private void getFileUrl(final Content content) {
        HashMap<String, Object> h = Utils.centerToBytes(200002,
                CommunalProto.FileDownload.newBuilder()
                        .setIsResUrl(true)
                        .setId(content.getData().getDataId())
                        .build()
                        .toByteArray());

        MyHttpUtils.getInstance().getFileUrl(iApp, h, new MyHttpUtils.OnCenterFileListener2() {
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


    /**
     * Sends TT_REMIND for the current act as request 801049 and shows a toast for success or
     * failure. An act id that is not a number aborts before sending.
     */
    private void remindAct() {

        TeacherProto.TOptActReq.Builder builder = TeacherProto.TOptActReq.newBuilder();
        try {
            builder.setActId(Long.parseLong(Act.current.getActId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        builder.setOptType(TeacherProto.TOptType.TT_REMIND);

        HashMap<String, Object> h = Utils.centerToBytes(801049, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, h, TeacherProto.TOptActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {
            @Override
            public void onSuccess(TeacherProto.TOptActRes res) {
                ToastUtils.showShortToast(getString(R.string.remind_succ));
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.remind_fail));
            }
        });
    }


    /**
     * Requests the question count for this act. The count is shown capped at 99, so 150 shows as
     * 99; a failure is ignored and the text keeps its layout value.
     */
    private void getQuestionCnt() {

        TeacherProto.TGetActQuestionCntReq.Builder builder = TeacherProto.TGetActQuestionCntReq.newBuilder();
        try {
            builder.addActIds(Long.parseLong(Act.current.getActId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HashMap<String, Object> h = Utils.centerToBytes(801069, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, h, TeacherProto.TGetActQuestionCntRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetActQuestionCntRes>() {
            @Override
            public void onSuccess(TeacherProto.TGetActQuestionCntRes res) {

                // Only the first entry is used, since the request carried a single act id.
                if (res.getQuestionCntsCount() > 0) {

                    final TeacherProto.TActQuestionPb questionPb = res.getQuestionCnts(0);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            questionCountText.setText(questionPb.getQuestionCnt() <= 99 ? (questionPb.getQuestionCnt() + "") : "99");
                        }
                    });

                }
            }

            @Override
            public void onFailed(int code) {

            }
        });
    }

    /**
     * Requests the submission details for this act and content. The reply goes to MyHandler as
     * message 1, so initView runs on the UI thread.
     */
    private void getActStatis() {

        TeacherProto.TGetActStatisDetailReq.Builder builder = TeacherProto.TGetActStatisDetailReq.newBuilder();
        try {
            builder.setActId(Long.parseLong(Act.current.getActId()))
                    .setContentId(Long.parseLong(content.getContentId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HashMap<String, Object> h = Utils.centerToBytes(801029, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, h, TeacherProto.TGetActStatisDetailRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetActStatisDetailRes>() {
            @Override
            public void onSuccess(TeacherProto.TGetActStatisDetailRes res) {
                Message message = new Message();
                message.what = 1;
                message.obj = res;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }
        });
    }


    /**
     * Handles two messages: 1 carries a statistics reply for initView, and 2 leaves answer-edit
     * mode. Both are ignored once the activity held in the weak reference has been collected.
     */
    private class MyHandler extends Handler {
        WeakReference<OptionActActivity> activityWeakReference;

        public MyHandler(OptionActActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (activityWeakReference.get() != null) {
                if (msg.what == 1) {
                    TeacherProto.TGetActStatisDetailRes res = (TeacherProto.TGetActStatisDetailRes) msg.obj;

                    initView(res);
                }
                if (msg.what == 2) {
                    // Leaves edit mode: the button label is reset, the letters are disabled and
                    // their selection is taken again from the stored correct answer. That answer
                    // is unchanged after a failed update, so the old answer reappears.
                    updateCorrectText.setText(getString(R.string.edit_answer));
                    for (int i = 0; imgs != null && i < imgs.length; i++) {
                        imgs[i].setActivated(false);
                        imgs[i].setEnabled(false);
                        imgs[i].setSelected(content.getCorrect().getData() != null && content.getCorrect().getData().length() > i && content.getCorrect().getData().charAt(i) == '1');
                    }
                    for (int i = 0; choiceBoxes != null && i < choiceBoxes.length; i++) {
                        choiceBoxes[i].setActivated(false);
                        choiceBoxes[i].setEnabled(false);
                        choiceBoxes[i].setSelected(content.getCorrect().getData() != null && content.getCorrect().getData().length() > i && content.getCorrect().getData().charAt(i) == '1');
                    }
                }
            }
        }
    }

    /**
     * Rebuilds both member lists from a statistics reply. It clears the lists, rows and counters,
     * splits members by answer id, updates the four tab labels with the counts, then inflates the
     * first 20 rows of each list; scrolling adds the rest.
     */
    private void initView(TeacherProto.TGetActStatisDetailRes res) {

        members1.clear();
        members2.clear();

        answerLayout.removeAllViews();
        answerNum = 0;
        noAnswerLayout.removeAllViews();
        noAnswerNum = 0;

        // The average falls back to 0.00 when it is empty or is the text "null".
        scorePerText.setText(Utils.isNoEmpty(content.getAverage()) && !content.getAverage().equals("null") ? content.getAverage() + "" : "0.00");
        scorePerText2.setText(Utils.isNoEmpty(content.getAverage()) && !content.getAverage().equals("null") ? content.getAverage() + "" : "0.00");

        for (int j = 0; j < res.getHaveAnswersCount(); j++) {
            TeacherProto.ThaveAnswerPb answer = res.getHaveAnswers(j);

            // Members not found in the course are skipped, so the tab counts include only known
            // members.
            Member member = course.getMember(answer.getMemberId(), iApp.getEachDBManager());

            if (member == null) {
                continue;
            }

            List<Member> members;
            // A non-zero answer id means the member submitted. The answer's status, score, submit
            // time, mark data and answer data are copied onto the member object before it joins
            // members1.
            if (answer.getAnswerId() != 0) {
                member.setAnswerStatus(answer.getAnswerStatus().getNumber());
                member.setGotScore(answer.getGotScore());
                member.setSubTime(answer.getSubTime());
                member.setMark(answer.getMark());
                member.setMarkPb(new DataResource(answer.getMarkPb(), answer.getMarkPb().getId()));
                member.setMarkType(answer.getMarkType());
                member.setData(new DataResource(answer.getAnswerData(), answer.getAnswerData().getId()));

                members = members1;
            } else {
                members = members2;
            }
            members.add(member);
        }

        submittedTab1.setText(getString(R.string.submited) + members1.size() + getString(R.string.people));
        submittedTab2.setText(getString(R.string.submited) + members1.size() + getString(R.string.people));
        noSubmitTab1.setText(getString(R.string.no_submit) + members2.size() + getString(R.string.people));
        noSubmitTab2.setText(getString(R.string.no_submit) + members2.size() + getString(R.string.people));

        // Adds the first page of at most 20 rows. answerNum ends as the number added: 7 for 7
        // submitted members, or 20 for 45, where scrolling continues from row 20.
        for (int i = 0; i < members1.size() && i < 20; i++) {
            final Member member = members1.get(i);
            LinearLayout linearLayout = (LinearLayout) (LayoutInflater.from(OptionActActivity.this).inflate(R.layout.student_answer_item, null));
            ImageView headImage = (ImageView) linearLayout.findViewById(R.id.stu_head);
            TextView nameText = (TextView) linearLayout.findViewById(R.id.stu_name);
            TextView scoreText = (TextView) linearLayout.findViewById(R.id.score);
            View redPoint = linearLayout.findViewById(R.id.red_point);
            TextView dataText = (TextView) linearLayout.findViewById(R.id.data_tv);
            TextView timeText = (TextView) linearLayout.findViewById(R.id.time);

            if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                File headFile = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());

                if (headFile.exists()) {
                    Glide.with(iApp.getAppContext()).load(headFile)
                            .error(R.drawable.s_default_stu_icon).centerCrop()
                            .placeholder(R.drawable.s_default_stu_icon)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(headImage);
                } else {
                    downFile(headFile, member.getHeadData().getDataId(), headImage);
                }
            } else {
                headImage.setImageResource(R.drawable.s_default_stu_icon);
            }

            nameText.setText(member.getTruename());

            String dataStr;
            // Answer status 6: the member was asked to redo the answer
            if (member.getAnswerStatus() == 6) {
                scoreText.setText("0");
                dataStr = getString(R.string.redoed);
            } else {
                scoreText.setText(member.getGotScore() + "");
                dataStr = getCorrectsAbc(member.getData().getData());
            }

            dataText.setText(dataStr);
            redPoint.setVisibility(View.GONE);
            timeText.setText(ymdhm.format(new Date(member.getSubTime())));

            answerLayout.addView(linearLayout);

            answerNum = i + 1;
        }

        // Adds the first page of the not-submitted list, capped at 20 rows like the submitted
        // list.
        for (int i = 0; i < members2.size() && i < 20; i++) {
            final Member member = members2.get(i);
            LinearLayout linearLayout = (LinearLayout) (LayoutInflater.from(OptionActActivity.this).inflate(R.layout.student_answer_item, null));
            ImageView headImage = (ImageView) linearLayout.findViewById(R.id.stu_head);
            TextView nameText = (TextView) linearLayout.findViewById(R.id.stu_name);
            TextView scoreText = (TextView) linearLayout.findViewById(R.id.score);
            View redPoint = linearLayout.findViewById(R.id.red_point);
            TextView dataText = (TextView) linearLayout.findViewById(R.id.data_tv);
            TextView timeText = (TextView) linearLayout.findViewById(R.id.time);

            if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                File headFile = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());

                if (headFile.exists()) {
                    Glide.with(iApp.getAppContext()).load(headFile)
                            .error(R.drawable.s_default_stu_icon).centerCrop()
                            .placeholder(R.drawable.s_default_stu_icon)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(headImage);
                } else {
                    downFile(headFile, member.getHeadData().getDataId(), headImage);
                }
            } else {
                headImage.setImageResource(R.drawable.s_default_stu_icon);
            }

            nameText.setText(member.getTruename());

            String dataStr;
            scoreText.setText("-");
            redPoint.setVisibility(View.GONE);
            dataStr = Utils.isNoEmpty(member.getAccount()) ? member.getAccount() : "";

            dataText.setText(dataStr);
            timeText.setText("");

            noAnswerLayout.addView(linearLayout);

            noAnswerNum = i + 1;
        }
    }

    /**
     * Downloads a file by data id into the given file, then loads it into the image view on the UI
     * thread. A failure leaves the view as it is.
     */
    private void downFile(final File file, long id, final ImageView imageView) {
        HashMap<String, Object> h = Utils.centerToBytes(200002,
                CommunalProto.FileDownload.newBuilder()
                        .setId(id)
                        .build()
                        .toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, h, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(iApp.getAppContext()).load(file)
                                .error(R.drawable.s_pic_loading)
                                .placeholder(R.drawable.s_pic_loading)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageView);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }


    /**
     * Downloads the content's data file and shows it in whichever target is non-null, checked in
     * the order text, image, web view. Both outcomes call setDown(false) on the content.
     */
    private void downFile(final File file, final Content content, final TextView textView, final ImageView imageView, final WebView webView) {
        HashMap<String, Object> h = Utils.centerToBytes(200002,
                CommunalProto.FileDownload.newBuilder()
                        .setId(content.getData().getDataId())
                        .build()
                        .toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, h, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                content.setDown(false);

                if (textView != null) {
                    // The file is read before posting, and only setText runs on the UI thread.
                    final String s = Utils.readFile(file.getAbsolutePath());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(s);
                        }
                    });
                } else if (imageView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(iApp.getAppContext()).load(file)
                                    .error(R.drawable.s_pic_loading)
                                    .placeholder(R.drawable.s_pic_loading)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(imageView);
                        }
                    });
                } else if (webView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadDataWithBaseURL(null, Utils.readH5File(file.getAbsolutePath()), "text/html", "UTF-8", null);
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
                content.setDown(false);
            }
        });
    }

    /**
     * Downloads an http image to the given path. On failure any file at that path is deleted, so
     * openImage finds no file and opens no gallery for that image.
     */
    private void downNetFile(final String url, final String file) {
        MyHttpUtils.getInstance().download(url, file, new MyHttpUtils.OnListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed() {
                File file1 = new File(file);
                if (file1.exists()) {
                    file1.delete();
                }
            }
        });
    }


    /**
     * Turns a 0/1 string into option letters, e.g. "101000" becomes "AC". Only the first 12 chars
     * are read. A null input gives "".
     */
    public String getCorrectsAbc(String corrects) {
        // Thirteen slots hold up to 12 letters plus the zero written at cs[t]. The returned string
        // takes only the first t characters, so the zero is never part of it; for example
        // "000000000001" gives "L".
        char[] cs = new char[13];
        int t = 0;
        for (int i = 0; corrects != null && i < corrects.length() && i < 12; i++) {
            if (corrects.charAt(i) == '1') {
                // 65 is 'A' in ASCII, so position i becomes the i-th letter: 0 becomes A and 11
                // becomes L.
                cs[t] = (char) (65 + i);
                t++;
            }
        }
        cs[t] = 0;
        return new String(cs, 0, t);
    }

    /**
     * Sets the status line and close button from Act.current's status, except for courses of type
     * 18001, where all three are hidden. Status 1 shows ongoing with the close time or need_close,
     * and 3 shows waiting with the decrypt time or need_decrypt. Status 4 hides both texts and
     * shows the ended icon, and any other status hides all three.
     */
    private void initStatus() {
        if (course == null || course.getCourseType() != 18001) {
            if (Act.current.getStatus() == 1) {

                statusText.setText(getString(R.string.ongoing));

                if (Act.current.getEndTime() > 0) {
                    endTimeText.setText(getString(R.string.close_time) + ":" + ymdhm.format(new Date(Act.current.getEndTime())));
                } else {
                    endTimeText.setText(getString(R.string.need_close));
                }

                closeButton.setImageResource(R.drawable.close_act);
            } else if (Act.current.getStatus() == 3) {
                statusText.setText(getString(R.string.wait_decrypt));

                if (Act.current.getSecretTime() > 0) {
                    endTimeText.setText(getString(R.string.decrypt_time) + ":" + ymdhm.format(new Date(Act.current.getSecretTime())));
                } else {
                    endTimeText.setText(getString(R.string.need_decrypt));
                }

                closeButton.setImageResource(R.drawable.jiemi_act);
            } else if (Act.current.getStatus() == 4) {

                statusText.setVisibility(View.GONE);
                endTimeText.setVisibility(View.GONE);
                closeButton.setImageResource(R.drawable.ended_act);
            } else {
                statusText.setVisibility(View.GONE);
                endTimeText.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            }
        } else {
            statusText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Turns each "%2B" back into '+', decodes the string as base64 and writes the bytes to
     * outFile. It returns true after the write and false when the file cannot be opened or
     * written; invalid base64 makes Base64.decode throw instead.
     */
    public static boolean base64ToFile(String base64code, String outFile) {

        base64code = base64code.replaceAll("%2B", "\\+");
        byte[] buffer = Base64.decode(base64code, Base64.DEFAULT);
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] < 0) {
                buffer[i] += 256;
            }
        }

        // try-with-resources closes the stream on success and on either exception.
        try (OutputStream out = new FileOutputStream(outFile)) {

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
     * Sends the edited answer for this act and content as request 1090004; an act or content id
     * that is not a number aborts before sending. On success the stored answer is updated when it
     * has a data id, the statistics reload in mark mode, and message 2 leaves edit mode. On
     * failure, code 90006 gets its own toast and message 2 still runs.
     */
    private void updateCorrect() {

        Teach.ActOptionCorrectReviseReq.Builder builder = Teach.ActOptionCorrectReviseReq.newBuilder();
        try {
            builder.setActId(Long.parseLong(Act.current.getActId()));
            builder.setContentId(Long.parseLong(content.getContentId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setCorrect(answer);

        HashMap<String, Object> h = Utils.centerToBytes(1090004, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, h, Teach.ActOptionCorrectReviseRes.class, new MyHttpUtils.OnDataListener<Teach.ActOptionCorrectReviseRes>() {
            @Override
            public void onSuccess(Teach.ActOptionCorrectReviseRes res) {
                if (content.getCorrect() != null && content.getCorrect().getDataId() != 0) {
                    content.getCorrect().setData(answer, iApp.getEachDBManager());
                }
                ToastUtils.showShortToast(getString(R.string.update_succ));

                if (Utils.isNoEmpty(type) && type.equals("mark")) {
                    getActStatis();
                }

                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailed(int code) {
                if (code == 90006) {
                    ToastUtils.showShortToast(getString(R.string.no_supp_edit_answer));
                }else{
                    ToastUtils.showShortToast(getString(R.string.update_fail2));
                }

                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Confirmation dialog for closing or declassifying. Confirm calls closeAct with the given type
     * and dismisses the dialog; cancel or a tap outside only dismisses it. It is built on
     * AppManager's current activity.
     */
    public void closeDialog(final TeacherProto.TOptType type) {
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        final View inflate = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.close_dialog, null);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        TextView end = (TextView) inflate.findViewById(R.id.end);
        TextView actName = (TextView) inflate.findViewById(R.id.sub_name);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAct(type);

                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // 17 is Gravity.CENTER. The width is the screen width minus 300 px, and the height wraps
        // the content.
        attributes.gravity = 17;
        attributes.width = iApp.getScreenWidth() - 300;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
    }

    /**
     * Sends the close or declassify operation as request 801049. On success the local status moves
     * forward on the UI thread, and a failure only shows a toast.
     */
    private void closeAct(final TeacherProto.TOptType type) {

        TeacherProto.TOptActReq.Builder builder = TeacherProto.TOptActReq.newBuilder();
        try {
            builder.setActId(Long.parseLong(Act.current.getActId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        builder.setOptType(type);

        HashMap<String, Object> h = Utils.centerToBytes(801049, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, h, TeacherProto.TOptActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {
            @Override
            public void onSuccess(TeacherProto.TOptActRes res) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // From status 1, the teacher's enddry value picks the next status: 1 goes
                        // straight to 4 with the ended icon, and anything else goes to 3 with the
                        // decrypt time shown. From status 3 the act goes to 4 and the close button
                        // is disabled.
                        if (Act.current.getStatus() == 1) {
                            if (iApp.getTeacher().getEnddry() == 1) {
                                Act.current.setStatus(4, iApp.getEachDBManager());
                                statusText.setVisibility(View.GONE);
                                endTimeText.setVisibility(View.GONE);
                                closeButton.setImageResource(R.drawable.ended_act);
                            } else {

                                Act.current.setStatus(3, iApp.getEachDBManager());
                                closeButton.setImageResource(R.drawable.jiemi_act);
                                statusText.setText(getString(R.string.wait_decrypt));

                                if (Act.current.getSecretTime() > 0) {
                                    endTimeText.setText(getString(R.string.decrypt_time) + ":" + ymdhm.format(new Date(Act.current.getSecretTime())));
                                } else {
                                    endTimeText.setText(getString(R.string.need_decrypt));
                                }
                            }

                        } else if (Act.current.getStatus() == 3) {
                            Act.current.setStatus(4, iApp.getEachDBManager());
                            statusText.setVisibility(View.GONE);
                            endTimeText.setVisibility(View.GONE);
                            closeButton.setImageResource(R.drawable.ended_act);
                            closeButton.setEnabled(false);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(getString(R.string.opt_fail));
            }
        });
    }


    /**
     * Shows a non-cancellable, centered, 200 dp wide dialog and stores it in qdialog, so the
     * file-reading task can dismiss it.
     */
    private void loadDialog() {

        qdialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View inflate = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.load_dialog, null);

        qdialog.setContentView(inflate);
        qdialog.setCanceledOnTouchOutside(false);
        qdialog.setCancelable(false);
        WindowManager.LayoutParams attributes = qdialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = Utils.dp2px(200, this);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        qdialog.getWindow().setAttributes(attributes);
        qdialog.show();
    }

    @Override
    public void onBackPressed() {
        // The video view handles back first, and the activity handles back only when the video
        // view does not consume it.
        if (!actDataVideo.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
