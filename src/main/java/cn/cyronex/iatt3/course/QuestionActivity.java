/*
 * Shows the question held in the static Question.current: its title, author, date, praise and
 * comment counts, labels and an HTML body in a WebView. It also lets the user toggle a praise,
 * page through comments and post a comment. For comments and praise, MyHttpUtils callbacks only
 * post a message code to MyHandler, which updates the views and Question.current on the main
 * thread. The body file and the author's head image are kept in a qesData folder that onDestroy
 * deletes. Images in the body are reported through the "imagelistner" JavaScript bridge, cached as
 * tmp2/art<n>.png, and opened in ImageViewActivity2 when tapped.
 */
package cn.cyronex.iatt3.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Question;
import cn.cyronex.iatt3.course.adapter.CommentListAdapter;
import cn.cyronex.iatt3.course.bean.Comment;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.MyWebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView backButton;
    @InjectView(R.id.question_title)
    TextView titleView;
    @InjectView(R.id.creator_head)
    ImageView creatorHeadView;
    @InjectView(R.id.creater_nickname)
    TextView nicknameView;
    @InjectView(R.id.time)
    TextView timeView;
    @InjectView(R.id.parise_icon)
    ImageView pariseIconView;
    @InjectView(R.id.parise_cnt)
    TextView pariseCountView;
    @InjectView(R.id.comment_icon)
    ImageView commentIconView;
    @InjectView(R.id.comment_cnt)
    TextView commentCountView;
    @InjectView(R.id.question_wv)
    MyWebView questionWebView;
    @InjectView(R.id.labels)
    TextView labelsView;
    @InjectView(R.id.comment_list)
    ListView commentListView;

    /**
     * Page number sent with the next comment request. It starts at 1 and moves forward only after
     * a page with at least 10 comments arrives.
     */
    private int page;
    /**
     * Backing list of the adapter. Loaded pages are appended at the end, and a newly posted
     * comment is inserted at index 0.
     */
    private List<Comment> comments;
    private CommentListAdapter adapter;
    private IatApplication iApp;
    private MyHandler handler;
    /**
     * Distinct image sources from the body, in the order they were first reported. Position i
     * corresponds to the cache file tmp2/art<i>.png. The list is read and written from the
     * JavaScript bridge and from main-thread runnables, so every access locks on it.
     */
    private List<String> images;
    private Calendar currDate;
    private SimpleDateFormat ymd;
    /**
     * Per-user folder for the downloaded body and head-image files. It is created in onCreate and
     * deleted in onDestroy.
     */
    private String qesFilePath;

    private PopupWindow commentPopup;
    private View commentView;
    private EditText comment_edit;
    private TextView comment_send;
    private TextView load;

    /**
     * Cleared when a tap lands on an image inside a link, so the delayed openImage skips the
     * viewer once and resets the flag.
     */
    private boolean tiaozhuan = true;

    /**
     * Holds the activity only weakly, so a reply that arrives late does not keep a destroyed
     * screen alive. Negative codes are failures and positive codes are successes: 1 is a comment
     * page, 2 is a praise toggle and 3 is a posted comment.
     */
    private class MyHandler extends Handler {
        private WeakReference<QuestionActivity> activityWeakReference;

        public MyHandler(QuestionActivity activity) {
            activityWeakReference = new WeakReference<QuestionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuestionActivity activity = activityWeakReference.get();
            // Also drops the message once onDestroy has cleared Question.current, because every
            // branch reads or writes it.
            if (activity != null && Question.current != null) {
                switch (msg.what) {
                    // Comment loading failed, so the footer is re-enabled for a retry.
                    case -1:
                        load.setEnabled(true);
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                        break;
                    // The praise flag has not been flipped yet, so the toast names the action that
                    // failed. If isParise is 1, it was a cancel.
                    case -2:
                        pariseIconView.setEnabled(true);
                        pariseCountView.setEnabled(true);
                        ToastUtils.showShortToast(Question.current.getIsParise() == 1 ? getString(R.string.cancel_praise_fail) : getString(R.string.praise_fail));
                        break;
                    case -3:
                        if (commentPopup != null)
                            commentPopup.dismiss();
                        comment_send.setEnabled(true);
                        ToastUtils.showShortToast(getString(R.string.comment_fail));
                        break;
                    // Appends the page to the adapter's list and then resizes the list view to fit
                    // all of its rows.
                    case 1: {
                        TeacherProto.TGetQuestionCommentRes obj = (TeacherProto.TGetQuestionCommentRes) msg.obj;
                        load.setEnabled(true);
                        if (obj.getCommentsCount() > 0) {
                            int len = obj.getCommentsCount();
                            for (int i = 0; i < len; i++) {
                                TeacherProto.TQuestionCommentPb commentctz = obj.getComments(i);
                                Comment comment = new Comment(commentctz);
                                comments.add(comment);
                            }
                        }
                        // A short page is treated as the last one. For example, page 1 with 10
                        // comments moves page to 2 and shows "load more"; if page 2 then returns
                        // 3, the footer is hidden.
                        if (obj.getCommentsCount() < 10) {
                            load.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(commentListView);
                        } else {
                            page++;
                            load.setVisibility(View.VISIBLE);
                            load.setText(getString(R.string.load_more));
                            adapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(commentListView);
                        }
                        break;
                    }
                    // Re-enables the views that were disabled on click, then flips the local state
                    // to match the request. For example, praised with count 5 becomes unpraised
                    // with count 4 and the plain icon.
                    case 2:
                        pariseIconView.setEnabled(true);
                        pariseCountView.setEnabled(true);
                        if (Question.current.getIsParise() == 1) {
                            pariseIconView.setImageResource(R.drawable.parise_icon);
                            Question.current.setIsParise(0);
                            Question.current.setPariseCnt(Question.current.getPariseCnt() - 1);
                            pariseCountView.setText(Question.current.getPariseCnt() + "");
                        } else {
                            pariseIconView.setImageResource(R.drawable.parise_icon2);
                            Question.current.setIsParise(1);
                            Question.current.setPariseCnt(Question.current.getPariseCnt() + 1);
                            pariseCountView.setText(Question.current.getPariseCnt() + "");
                        }
                        break;
                    // The new comment is already at index 0 of comments (inserted in
                    // submitComment's callback); this only updates counts, closes the popup and
                    // refreshes the list.
                    case 3:
                        Question.current.setCommentCnt(Question.current.getCommentCnt() + 1);
                        Question.current.setReply(true);
                        commentCountView.setText(Question.current.getCommentCnt() + "");
                        if (commentPopup != null)
                            commentPopup.dismiss();
                        comment_send.setEnabled(true);
                        adapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(commentListView);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.question_activity);
        // Must run after setContentView, since injection looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        qesFilePath = iApp.getUserDataPath() + "/" + "qesData";
        ymd = new SimpleDateFormat("yyyy-MM-dd");
        Utils.makeDir(qesFilePath);
        // The handler, the images list and page must all exist before initView, because initView
        // already starts the first comment request and its callbacks post to this handler.
        handler = new MyHandler(this);
        images = new ArrayList<>();
        page = 1;
        initView();
    }

    /**
     * Reads Question.current directly, so a null value here fails on the first line.
     */
    private void initView() {
        titleView.setText(Question.current.getTitle());
        nicknameView.setText(Question.current.getCreaterNickname());
        timeView.setText(ymd.format(new Date(Question.current.getTime())));
        pariseCountView.setText(Question.current.getPariseCnt() + "");
        commentCountView.setText(Question.current.getCommentCnt() + "");
        pariseIconView.setImageResource(Question.current.getIsParise() == 1 ? R.drawable.parise_icon2 : R.drawable.parise_icon);

        List<String> labels = Question.current.getLabels();
        String label = "";
        // Each label is prefixed with two spaces. For example, ["a","b"] becomes "  a  b", shown
        // after the ":" of the label title.
        for (int i = 0; i < labels.size(); i++) {
            label = label + "  " + labels.get(i);
        }
        labelsView.setText(getString(R.string.label) + " :" + label);

        // A head image is loaded only when its data id is positive. The file name is that id, a
        // dot, and the head's data field used as the extension. A cached file is shown with Glide;
        // otherwise it is downloaded first.
        if (Question.current.getCreaterHead() != null && Question.current.getCreaterHead().getDataId() > 0) {
            File file = new File(qesFilePath, Question.current.getCreaterHead().getDataId() + "." + Question.current.getCreaterHead().getData());
            if (file.exists()) {
                Glide.with(iApp.getAppContext())
                        .load(file)
                        .error(R.drawable.s_default_stu_icon)
                        .placeholder(R.drawable.s_default_stu_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(creatorHeadView);
            } else {
                downFile(file, Question.current.getCreaterHead().getDataId(), creatorHeadView);
            }
        }

        WebSettings settings = questionWebView.getSettings();
        settings.setBuiltInZoomControls(true);// 设置缩放
        settings.setSupportZoom(true);//设置是否支持缩放。若为false，则该WebView不可缩放。
        settings.setDisplayZoomControls(false);//是否显示缩放工具
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        // For storage type 25001, the body text itself is the HTML and is shown after the h5_head
        // prefix. Any other type names a file to load from disk or download; its name is the
        // question id plus the data field as the extension.
        if (Question.current.getData().getStorageType() == 25001) {
            String html = getString(R.string.h5_head) + Question.current.getData().getData();
            questionWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else {
            File sdfile = new File(qesFilePath, Question.current.getQuestionId() + "." + Question.current.getData().getData());
            if (!sdfile.exists())
                downFile(sdfile, Question.current.getData().getDataId());
            else {
                String content = Utils.readH5File(sdfile.getAbsolutePath());
                questionWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }
        }
        // The name "imagelistner" must match the window.imagelistner calls in the script injected
        // by addImageClickListner.
        questionWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        // Every link is handed to an external viewer, and returning true keeps the WebView on the
        // question page. If no activity accepts the Intent, the exception is only printed.
        questionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在外部应用中打开链接
                if (view.getHitTestResult() != null
                        && view.getHitTestResult().getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                    tiaozhuan = false;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The image script can only find img tags after the page has loaded, so it is
                // injected here on every finished load.
                addImageClickListner();
            }
        });
        questionWebView.setWebChromeClient(new WebChromeClient());
        comments = new ArrayList<>();
        adapter = new CommentListAdapter(this, comments, R.layout.s_comment_item, iApp);
        commentListView.setAdapter(adapter);
        setListViewHeightBasedOnChildren(commentListView);
        // The footer's text view doubles as the "load more" button. It is disabled while a request
        // is in flight and re-enabled by handler cases 1 and -1.
        View footView = LayoutInflater.from(this).inflate(R.layout.s_art_cou_foot, null);
        load = (TextView) footView.findViewById(R.id.question_loading_tv);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load.setEnabled(false);
                load.setText(getString(R.string.loading));
                getComments();
            }
        });
        commentListView.addFooterView(footView);
        // Runs last because the handler's replies use load, comments and adapter, which are all
        // assigned above.
        getComments();
    }

    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        //点击的时候调用
        @android.webkit.JavascriptInterface
        public void openImage(final String img) {
            // The 500 ms delay gives shouldOverrideUrlLoading time to clear tiaozhuan first when
            // the tapped image sits inside a link, and posting to the handler moves the work onto
            // the main thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!tiaozhuan) {
                        tiaozhuan = true;
                        return;
                    }
                    String picStr = null;
                    // Uses the same prefix rules as readImageUrl, so the key matches what was
                    // stored in images. A source of any other form leaves picStr null, and index
                    // stays 0.
                    if (img.startsWith("data:image/"))
                        picStr = img.substring(22);
                    else if (img.startsWith("http"))
                        picStr = img;

                    int index = 0;
                    synchronized (images) {
                        for (int i = 0; picStr != null && i < images.size(); i++) {
                            if (images.get(i).equals(picStr)) {
                                index = i;
                                break;
                            }
                        }
                    }
                    // The viewer opens only if this image's cache file has been written by
                    // initImg. Until then, the tap does nothing.
                    File file = new File(iApp.getUserDataPath() + "/tmp2" + "/art" + index + ".png");
                    if (file.exists()) {
                        Intent intent = new Intent(QuestionActivity.this, ImageViewActivity2.class);
                        ArrayList<String> arrayList = new ArrayList<String>();
                        synchronized (images) {
                            for (int i = 0; i < images.size(); i++) {
                                arrayList.add(iApp.getUserDataPath() + "/tmp2" + "/art" + i + ".png");
                            }
                        }
                        // Passes the paths for all recorded images, including any not yet cached,
                        // plus the position of the tapped one.
                        intent.putExtra("files", arrayList);
                        intent.putExtra("index", index);
                        startActivity(intent);
                    }
                }
            }, 500);
        }

        //页面加载后为每张图片调用，记录图片地址并缓存到本地
        @android.webkit.JavascriptInterface
        public void readImageUrl(String img) {
            // A data URI loses its first 22 characters, and an http source is kept whole. Anything
            // else is ignored.
            String picStr = null;
            if (img.startsWith("data:image/"))
                picStr = img.substring(22);
            else if (img.startsWith("http"))
                picStr = img;

            // Duplicates are added once. The loop then finds the source's position to choose its
            // cache file name, so an image that appears twice is cached again under the same name.
            synchronized (images) {
                if (picStr != null && !images.contains(picStr))
                    images.add(picStr);
                for (int i = 0; picStr != null && i < images.size(); i++) {
                    if (images.get(i).equals(picStr)) {
                        initImg(picStr, iApp.getUserDataPath() + "/tmp2" + "/art" + i + ".png");
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        questionWebView.destroy();
        // Kept when the screen is only recreated, as after a rotation: onCreate reads it again.
        if (isFinishing()) {
            Question.current = null;
        }
        // The folder is removed on every destroy, including recreation, so a recreated screen
        // downloads its files again.
        Utils.deleteDir(new File(qesFilePath));
    }

    /**
     * Downloads the body file by its data id. On success, the saved file is read back and loaded
     * into the WebView on the UI thread.
     */
    private void downFile(File file, long dataId) {
        HashMap<String, Object> request = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder()
                .setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, request, file, new MyHttpUtils.OnCenterFileListener() {

            @Override
            public void onSuccess() {
                QuestionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String content = Utils.readH5File(file.getAbsolutePath());
                        questionWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Downloads a head image by data id into file and shows it with Glide on the UI thread. Disk
     * caching is turned off because the file itself is the cache.
     */
    private void downFile(File file, long dataId, final ImageView imageView) {
        HashMap<String, Object> request = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder()
                .setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, request, file, new MyHttpUtils.OnCenterFileListener() {

            @Override
            public void onSuccess() {
                QuestionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(iApp.getAppContext())
                                .load(file)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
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
     * Downloads an image from the web to the given path. A failed download removes any partial
     * file, so openImage's exists check will not open it.
     */
    private void downNetFile(String downUrl, final String fileName) {
        MyHttpUtils.getInstance().download(downUrl, fileName, new MyHttpUtils.OnListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed() {
                File file = new File(fileName);
                if (file.exists())
                    file.delete();
            }
        });
    }

    /**
     * Requests the current page of comments for the question. The reply is handed to the handler
     * as code 1 with the response object, or as code -1 on failure.
     */
    private void getComments() {
        HashMap<String, Object> request = Utils.centerToBytes(801066, TeacherProto.TGetQuestionCommentReq.newBuilder()
                .setQuestionId(Question.current.getQuestionId()).setPage(page).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, request, TeacherProto.TGetQuestionCommentRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetQuestionCommentRes>() {

            @Override
            public void onSuccess(TeacherProto.TGetQuestionCommentRes obj) {
                Message message = new Message();
                message.obj = obj;
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    @OnClick({R.id.img_back, R.id.parise_icon, R.id.parise_cnt, R.id.comment_icon, R.id.comment_cnt})
    public void onViewClicked(View view) {
        // Back just finishes the activity. The icon and the count share an action for both praise
        // and comment.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.parise_icon:
            case R.id.parise_cnt:
                parise();
                // Both praise views stay disabled until the handler receives 2 or -2, so repeated
                // taps cannot send overlapping toggles.
                pariseIconView.setEnabled(false);
                pariseCountView.setEnabled(false);
                break;
            case R.id.comment_icon:
            case R.id.comment_cnt:
                liveCommentEdit();
                break;
        }
    }

    /**
     * The request asks for the opposite of the current state: type 0 when already praised
     * (isParise 1), type 1 otherwise. Local state changes only in handler case 2.
     */
    private void parise() {
        HashMap<String, Object> bytes = Utils.centerToBytes(801067, TeacherProto.TQuestionPariseReq.newBuilder()
                .setQuestionId(Question.current.getQuestionId())
                .setType(Question.current.getIsParise() == 1 ? 0 : 1)
                .build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, bytes, TeacherProto.TGetQuestionCommentRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetQuestionCommentRes>() {
            @Override
            public void onSuccess(TeacherProto.TGetQuestionCommentRes obj) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-2);
            }
        });
    }

    /**
     * The popup and its layout are created once and reused. Each call shows the popup at the
     * bottom, wires the length limit and the send button, and opens the keyboard after 200 ms.
     */
    @SuppressLint("WrongConstant")
    private void liveCommentEdit() {
        if (commentView == null) {
            commentView = getLayoutInflater().inflate(R.layout.reply, null);
        }
        if (commentPopup == null) {
            commentPopup = new PopupWindow(commentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        commentPopup.setFocusable(true);// 使弹窗可获得焦点
        // 设置允许在外点击消失
        commentPopup.setOutsideTouchable(true);
        // 设置背景，使点击外部可关闭弹窗
        commentPopup.setBackgroundDrawable(new BitmapDrawable());
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(commentIconView, Gravity.BOTTOM, 0, 0);
        comment_edit = (EditText) commentView.findViewById(R.id.comment_edit);
        comment_send = (TextView) commentView.findViewById(R.id.comment_send);
        comment_edit.addTextChangedListener(new TextWatcher() {
            String st = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                st = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than the limit is cut back and the caret is moved to the end.
                // Setting the text calls this watcher again, but the shortened string is already
                // within the limit, so getLimitSubstring returns it unchanged and nothing is set a
                // second time.
                if (!TextUtils.isEmpty(st)) {
                    String json = getLimitSubstring(st);
                    if (!TextUtils.isEmpty(json) && !json.equals(st)) {
                        Toast.makeText(QuestionActivity.this, getString(R.string.comment_exced), Toast.LENGTH_SHORT).show();
                        comment_edit.setText(json);
                        comment_edit.setSelection(json.length());
                    }
                }
            }
        });

        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = comment_edit.getText().toString();
                // Empty input only shows a toast. Otherwise send stays disabled until the handler
                // receives 3 or -3.
                if (!Utils.isNoEmpty(comment)) {
                    ToastUtils.showShortToast(getString(R.string.input_data));
                } else {
                    comment_send.setEnabled(false);
                    submitComment(comment);
                }
            }
        });
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup by any route (an outside tap or a handler result) also
                // closes the keyboard and clears the draft.
                hideSoftInput(QuestionActivity.this, comment_edit.getWindowToken());
                comment_edit.setText("");
            }
        });
        // The one-shot timer cancels itself on its only run. The delay lets the popup's window
        // appear before the keyboard is requested for the edit field.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                showKeyboard(comment_edit);
            }
        }, 200);
    }

    private void showKeyboard(EditText comment) {
        if (comment != null) {
            // 得到InputMethodManager的实例
            InputMethodManager imm = (InputMethodManager) comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(comment, 0);
        }
    }

    /**
     * A null token means the view is not attached to a window, so there is nothing to hide.
     */
    private void hideSoftInput(Context context, IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Posts the comment text. The server returns the stored comment, which is inserted at the top
     * of the list before code 3 is sent; a failure sends -3.
     */
    private void submitComment(String content) {
        HashMap<String, Object> bytes = Utils.centerToBytes(801068, TeacherProto.TSubQuestionCommentReq.newBuilder()
                .setQuestionId(Question.current.getQuestionId())
                .setCommentData(content)
                .build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, bytes, TeacherProto.TSubQuestionCommentRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSubQuestionCommentRes>() {
            @Override
            public void onSuccess(TeacherProto.TSubQuestionCommentRes obj) {
                TeacherProto.TQuestionCommentPb comment = obj.getComment();
                Comment cmt = new Comment(comment);
                // The returned comment gets the teacher's head image id, used with the "jpg"
                // extension, unless that id is empty or "0". The value must parse as a long.
                if (Utils.isNoEmpty(iApp.getTeacher().getHeadImg()) && !iApp.getTeacher().getHeadImg().equals("0")) {
                    cmt.getCreaterHead().setDataId(Long.parseLong(iApp.getTeacher().getHeadImg()));
                    cmt.getCreaterHead().setData("jpg");
                }
                comments.add(0, cmt);
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(-3);
            }
        });
    }

    /**
     * Sets the list's height to the sum of its rows so it can sit at full height inside the
     * surrounding page. For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 =
     * 304. Each row is built through getView and measured unconstrained.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.invalidate();
    }

    /**
     * Counts a UTF-8 three-byte character as 2 and any other character as 1. Returns the prefix
     * that stays within 400, or s itself if it fits. For example, 201 three-byte characters reach
     * 402 at index 200, so the first 200 are returned.
     */
    private String getLimitSubstring(String s) {
        int count = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            String st = s.substring(i, i + 1);
            try {
                if (st.getBytes("utf-8").length == 3)
                    count = count + 2;
                else
                    count = count + 1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (count > 400) {
                return s.substring(0, i);
            }
        }
        return s;
    }

    /**
     * Reports every img source to readImageUrl and sets each image's onclick to call openImage
     * with its src, both through the "imagelistner" bridge.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        questionWebView.loadUrl("javascript:(function(){" +

                "var objs = document.getElementsByTagName(\"img\"); " +

                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "window.imagelistner.readImageUrl(objs[i].src);   " +
                "objs[i].onclick=function()   " +
                "{   " +
                "window.imagelistner.openImage(this.src);    " +
                "}  " +
                "}" +

                "})()");
    }

    /**
     * Writes the image to fileName in the background: an http source is downloaded, and any other
     * source is decoded as base64. If IatApplication.executorService is null, nothing is cached.
     */
    private void initImg(final String src, final String fileName) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (src.startsWith("http")) {
                    downNetFile(src, fileName);
                } else
                    base64ToFile(src, fileName);
            }
        };
        if (IatApplication.executorService != null)
            IatApplication.executorService.execute(runnable);
    }

    public static boolean base64ToFile(String base, String fileName) {
        // "%2B" in the text is turned back into "+" before decoding.
        base = base.replaceAll("%2B", "\\+");
        byte[] fileBytes = Base64.decode(base, Base64.DEFAULT);
        for (int i = 0; i < fileBytes.length; ++i) {
            if (fileBytes[i] < 0) {
                fileBytes[i] += 256;
            }
        }
        // Returns true once the bytes are written and false if the file cannot be opened or
        // written; try-with-resources closes the stream in both cases.
        try (OutputStream out = new FileOutputStream(fileName)) {
            out.write(fileBytes);
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
