/*
 * Shows each Content item of EvaluateBean.current as its own page in a tabbed pager, lets the user
 * answer it, and sends all answers in one request. onCreate builds the item list, attaches
 * TestVpAdapter and binds the tab strip to the pager. instantiateItem then renders each item's
 * prompt (text, image, video or HTML, fetching files that are not yet on disk into the lessonPath
 * folder) and its answer area (up to twelve option toggles, a text box, an image reply or an HTML
 * reply). Answer edits are written to the item's cache through a setCache overload, and
 * submitAnswer reads that cache, falling back to the stored answer. Image and HTML replies go
 * through camera, gallery, crop, draw and editor screens, whose results return to onActivityResult
 * keyed by request code, with replyFile2 carrying the target path across those round trips.
 */
package cn.cyronex.iatt3.own;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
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
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Option;
import cn.cyronex.iatt3.course.DrawImageActivity;
import cn.cyronex.iatt3.course.utils.ImageCompereUtils;
import cn.cyronex.iatt3.own.bean.EvaluateBean;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.EvaluateTeach;
import cn.cyronex.iatt3.utils.DataChangeEvent;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.MyViewPager;
import cn.cyronex.iatt3.view.MyWebView;
import cn.cyronex.iatt3.view.VideoColler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.linchaolong.android.imagepicker.ImagePicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

/**
 * Also implements View.OnClickListener; the one onClick method below is bound by ButterKnife to
 * the back and submit views.
 */
public class WjDetailActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Application instance, assigned in onCreate. It supplies the executor, database manager, user
     * data path and screen width used throughout, so every member that reads it must run after
     * onCreate.
     */
    private IatApplication iApp;
    @InjectView(R.id.img_back)
    ImageView backButton;
    @InjectView(R.id.shijuan)
    TextView paperLabel;
    @InjectView(R.id.submit)
    TextView submitButton;
    @InjectView(R.id.present_top)
    RelativeLayout presentTopLayout;

    @InjectView(R.id.paper_name)
    TextView paperNameView;

    @InjectView(R.id.testtl)
    TabLayout testTabs;
    @InjectView(R.id.testvp)
    MyViewPager testPager;

    private TestVpAdapter adapter;
    /**
     * Parent Content taken from EvaluateBean.current in onCreate; its getContents(iApp) yields the
     * per-page list held in contents, and its name fills the header.
     */
    private Content content;
    /**
     * Usable page height in pixels, computed once in onCreate as real display height minus 200dp,
     * minus the navigation bar height when one is present. Half of it caps the option list and the
     * reply-detail area. Example: 2340 px at density 3 gives 2340 - 600 = 1740; minus a 132 px bar
     * gives 1608, so the cap is 804 px.
     */
    private int scheduleContentH;
    /**
     * Running total of option-row heights, summed by runnables posted from instantiateItem and
     * compared against half of scheduleContentH to decide when to cap the option scroll view.
     */
    private int answerH;
    /**
     * Arrow toggle for a choice page: true while the scrollable option list is shown, false while
     * the compact button row is shown. It is an activity field, reset to true whenever a page is
     * instantiated.
     */
    private boolean showOption;
    /**
     * Arrow toggle for a reply page's answer area; set false at the start of each page build and
     * true when the page turns out to be a reply item.
     */
    private boolean showSub;
    /**
     * Public static slot set to the tapped page's Content just before the HTML reply editor opens,
     * so the item being edited stays reachable from outside this activity.
     */
    public static Content content2;
    /**
     * 1-based position of the first unanswered item found by the last submitAnswer pass, or 0 when
     * there is none; the dialog's cancel button jumps to noAnswerSeq - 1.
     */
    private int noAnswerSeq;
    /**
     * Number of unanswered items from the last submitAnswer pass; any non-zero value makes the
     * confirm button refuse to send.
     */
    private int noAnswer;
    /**
     * Image-source dialog built by showDialog; each of its action handlers dismisses it once the
     * chosen flow has started.
     */
    private Dialog edialog;
    /**
     * Submit confirmation dialog; MyHandler message 3 dismisses it after a successful upload.
     */
    private Dialog sdialog;
    /**
     * Absolute path of the reply file being produced for the current item (its _reply2.jpg or
     * _reply2.h5 file). It is set before camera, gallery or editor flows start and read back in
     * onActivityResult, and onSaveInstanceState persists it so a recreated activity still targets
     * the same file.
     */
    private String replyFile2;
    /**
     * Gallery picker; onActivityResult forwards every result to it before handling its own request
     * codes.
     */
    private ImagePicker imagePicker;
    /**
     * MyHandler created in onCreate on the main thread; network callbacks post message codes to it
     * and onDestroy clears its queue, which also drops pending delayed openImage runnables.
     */
    private Handler handler;
    /**
     * Index of the selected tab, updated in onTabSelected and used by MyHandler message 1 to
     * restore the page and tab styling after rebuilding the adapter.
     */
    private int currNum;
    /**
     * Image sources reported by page JavaScript, one list per bridge class (images1 for
     * JavascriptInterface1, images2 for 2, images3 for 3). A source's index is part of its cached
     * file name, and the shown code only ever appends, so indexes stay stable. The lists are
     * synchronized because WebView calls JavaScript interface methods on a thread other than the
     * UI thread.
     */
    private List<String> images1;
    private List<String> images2;
    private List<String> images3;
    /**
     * Per-page items from content.getContents(iApp); their order defines pager positions, tab
     * numbers and the order answers are added to the submit request.
     */
    private List<Content> contents;
    /**
     * Scratch folder <userDataPath>/wjtmp, created in onCreate and deleted in onDestroy.
     * Downloaded prompt files are named <dataId>.<data> and reply files <contentId>_reply2.jpg or
     * <contentId>_reply2.h5 inside it.
     */
    private String lessonPath;

    /**
     * Starts the system crop action on a reply image: a copy named _reply_tmp.jpg is the input and
     * filePath itself is the output, so the cropped result replaces the reply file. The result
     * returns with request code 3, which onActivityResult handles by recompressing replyFile2 and
     * redisplaying it.
     */
    private void crop(String filePath) {

        String tmpFile = lessonPath + "/_reply_tmp.jpg";
        // Copying first gives the crop app an input file separate from the file it writes to.
        Utils.copyFile(filePath, tmpFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        Uri outUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "cn.cyronex.iatt3.FileProvider", new File(tmpFile));
            outUri = FileProvider.getUriForFile(this, "cn.cyronex.iatt3.FileProvider", new File(filePath));
        } else {//否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(new File(tmpFile));
            outUri = Uri.fromFile(new File(filePath));
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("s_crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("output", outUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Putting the output URI into ClipData lets the read and write grant flags set above
            // apply to it as well as to the data URI.
            intent.setClipData(ClipData.newRawUri("output", outUri));
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Request code 3 shares a branch with the drawing result (4) in onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean, then lets the qemu.hw.mainkeys
     * system property override it: "1" forces false, "0" forces true, and any other value or a
     * reflection failure keeps the resource result.
     */
    private boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is a hidden class, so its static get is reached by reflection; the
            // Class passed as receiver is ignored for a static method.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * Looks up the framework navigation_bar_height dimension in pixels; onCreate only subtracts it
     * after checkDeviceHasNavigationBar returns true.
     */
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        //获取NavigationBar的高度
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Returns the display's real height in pixels, system bars included, by calling getRealMetrics
     * through reflection; returns 0 if that call throws.
     */
    private int getDpi(){
        int dpi = 0;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi=displayMetrics.heightPixels;
        }catch (Exception e){
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncation so the result rounds to nearest; at
     * density 2.75, 30dp gives 82.5 + 0.5 = 83 px.
     */
    private int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Canonicalises both paths so ".." segments and symbolic links are resolved, then requires the
     * target to lie strictly below lessonPath. Appending the separator stops a sibling such as
     * /x/wjtmp2/a from matching base /x/wjtmp, and the folder itself does not match either. An
     * IOException during canonicalisation counts as outside.
     */
    private boolean isInLessonPath(File file) {
        try {
            String base = new File(lessonPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads an image prompt for a Content item into file and shows it in img once written. The
     * caller sets content.setDown(true) first; both callbacks clear the flag, so a later page
     * build can either show the file or start a new download. A target outside lessonPath is
     * refused and the flag cleared at once.
     */
    private void downFile(final Content content, final File file, long id, final ImageView img) {
        if (!isInLessonPath(file)) {
            content.setDown(false);
            return;
        }
        // The body is a FileDownload message carrying only the resource id, wrapped by
        // Utils.centerToBytes under command 200002, the same command every download and URL lookup
        // in this class uses.
        HashMap<String, Object> params = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
                content.setDown(false);
            }

            @Override
            public void onSuccess() {
                content.setDown(false);
                // The Glide load touches a view, so it is posted to the UI thread whichever thread
                // delivered the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Loading through the application context keeps the request from being
                        // tied to this activity's lifecycle.
                        Glide.with(iApp.getAppContext())
                                .load(file)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img);
                    }
                });
            }
        });
    }

    /**
     * Writes one image source reported by page JavaScript to filePath on the application's
     * executor: sources starting with http are downloaded, anything else is decoded as base64.
     * Nothing runs when the executor is null.
     */
    private void initImg(String url, String filePath) {
        Runnable img = new Runnable() {

            @Override
            public void run() {
                // Data URIs arrive already stripped of their first 22 characters by readImageUrl,
                // so "data:image/png;base64,ABC..." reaches this point as "ABC..." and takes the
                // base64 branch.
                if (url.startsWith("http")) {
                    downNetFile(url, filePath);
                } else {
                    base64ToFile(url, filePath);
                }
            }

        };

        if (iApp.executorService != null) {
            iApp.executorService.execute(img);
        }
    }

    /**
     * Downloads an http image to filename; success needs no action because openImage only checks
     * that the file exists, which is also why the failure branch removes whatever partial file was
     * written.
     */
    private void downNetFile(String urlString, String filename) {
        MyHttpUtils.getInstance().download(urlString, filename, new MyHttpUtils.OnListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed() {
                File file = new File(filename);
                if (file != null && file.exists()) {//如果下载失败，先删除文件。

                    file.delete();
                }
            }
        });
    }

    /**
     * Same download flow as the Content overload, but tracks the in-flight flag on an Option and
     * fills that option's thumbnail view.
     */
    private void downFile(final Option option, final File file, long id, final ImageView img) {
        if (!isInLessonPath(file)) {
            option.setDown(false);
            return;
        }
        HashMap<String, Object> params = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
                option.setDown(false);
            }

            @Override
            public void onSuccess() {
                option.setDown(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(iApp.getAppContext())
                                .load(file)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img);
                    }
                });
            }
        });
    }

    /**
     * Downloads an HTML prompt into file and, on success, reads it back and renders it in
     * myWebView. A target outside lessonPath is refused before any request is made.
     */
    private void downHtml(final Content content, final File file, long id, final MyWebView myWebView) {
        if (!isInLessonPath(file)) {
            return;
        }
        HashMap<String, Object> params = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, params, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {
                content.setDown(false);
            }

            @Override
            public void onSuccess() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared on the UI thread here; a later page build then finds
                        // the file and renders it directly.
                        content.setDown(false);
                        String httnData = Utils.readH5File(file.getAbsolutePath());
                        // With a null base URL the markup is loaded as about:blank, so relative
                        // links in it have no base to resolve against.
                        myWebView.loadDataWithBaseURL(null, httnData, "text/html", "UTF-8", null);
                    }
                });
            }
        });
    }

    /**
     * Asks the server for a playable URL of a video prompt (setIsResUrl(true)) instead of
     * downloading the file, and hands it to the VideoView on the UI thread. An empty URL leaves
     * the player without a source; a failure only shows a toast.
     */
    private void getFileUrl(Content content, VideoView videoView) {
        HashMap<String, Object> params = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).setIsResUrl(true).build().toByteArray());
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
                            videoView.setUrl(url);
                        }
                    }
                });
            }
        });
    }


    /**
     * Decodes base64 text, after turning URL-encoded %2B back into '+', and writes the bytes to
     * the given path. Returns true on success and false on any exception, including
     * FileNotFoundException when the parent folder does not exist.
     */
    public static boolean base64ToFile(String base64, String absolutPathOfImage) {

        try {
            // replaceAll takes a regex-style replacement string, so the plus is escaped; "ab%2Bcd"
            // becomes "ab+cd" before decoding.
            String replaceAll = base64.replaceAll("%2B", "\\+");
            byte[] decode = Base64.decode(replaceAll, Base64.DEFAULT);
            for (int j = 0; j < decode.length; ++j) {
                if (decode[j] < 0) {
                    decode[j] += 256;
                }
            }
            // try-with-resources closes the stream even when write throws.
            try (OutputStream out = new FileOutputStream(absolutPathOfImage)) {
                out.write(decode);
                out.flush();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Setup order matters: ButterKnife must inject before any bound view is touched, iApp must be
     * set before lessonPath and contents are derived, and the adapter must be attached before
     * setupWithViewPager so tabs exist for the custom views installed right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.wj_detail_activity);
        SoftHideKeyBoardUtil.assistActivity(this);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        iApp=(IatApplication)getApplication();
        // Restores the reply path saved in onSaveInstanceState, so a camera or editor result
        // delivered to a recreated activity still finds its file.
        if (savedInstanceState != null) {
            replyFile2 = savedInstanceState.getString("file_path");
        }
        content = EvaluateBean.current.getContent();
        handler = new MyHandler(this);
        imagePicker = new ImagePicker();
        // The picker returns the picked image without its own crop step; cropping is offered
        // separately through the crop method.
        imagePicker.setCropImage(false);

        images1 = Collections.synchronizedList(new ArrayList<String>());
        images2 = Collections.synchronizedList(new ArrayList<String>());
        images3 = Collections.synchronizedList(new ArrayList<String>());
        lessonPath = iApp.getUserDataPath() + "/wjtmp";
        // The folder must exist before any page is built, because downloads and reply files are
        // written straight into it.
        Utils.makeDir(lessonPath);

        if (Utils.isNoEmpty(content.getContentName())) {
            paperNameView.setVisibility(View.VISIBLE);
            paperNameView.setText(content.getContentName());
        }
        // Example: a 2400 px real height at density 3 gives 2400 - 600 = 1800 px before any
        // navigation bar is subtracted.
        scheduleContentH = getDpi() - Utils.dp2px(200,this);
        if (checkDeviceHasNavigationBar()){
            scheduleContentH -= getNavigationBarHeight();
        }
        contents = content.getContents(iApp);

        submitButton.setVisibility(View.VISIBLE);
        adapter = new TestVpAdapter();
        testPager.setAdapter(adapter);

        testTabs.setupWithViewPager(testPager);

        // setupWithViewPager creates one tab per page; each gets a numbered TextView from
        // getTabView so its background can show answered state.
        for (int i = 0; i < testTabs.getTabCount(); i++) {
            TabLayout.Tab tab = testTabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
            }
        }
        // The first tab is styled as selected by hand because the selection listener is only added
        // below, after setupWithViewPager has already selected it.
        if (testTabs.getTabCount() > 0){

            TextView tabView = (TextView) testTabs.getTabAt(0).getCustomView();
            tabView.setTextColor(Color.WHITE);
            tabView.setBackgroundResource(R.drawable.s_test_choose_shape);
        }
        testTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        testTabs.setSelectedTabIndicatorColor(Color.parseColor("#eeeeee"));
        testTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        testTabs.setSelectedTabIndicatorColor(Color.WHITE);
        // Keeps tabs and pager in step: selecting a tab jumps to its page without animation and
        // records currNum, unselecting restores the black text and answered-state background and
        // hides the keyboard, and every selection pauses the shared video player.
        testTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                Content content = contents.get(tab.getPosition());
                String optAnswer = content.getCacheData();
                if (tabView != null) {
                    tabView.setBackgroundResource(R.drawable.s_test_have_answer_shape);
                    // An answer counts as empty when it is null, empty, or exactly twelve or six
                    // '0' characters, i.e. an option string with nothing selected; getTabView and
                    // submitAnswer use the same test.
                    if (optAnswer == null || TextUtils.isEmpty(optAnswer) || optAnswer.equals("000000000000") || optAnswer.equals("000000")) {
                        tabView.setBackgroundResource(R.drawable.s_test_no_answer_shape);
                    }
                    tabView.setBackgroundResource(R.drawable.s_test_choose_shape);
                    tabView.setTextColor(Color.WHITE);
                    testPager.setCurrentItem(tab.getPosition(), false);
                    currNum = tab.getPosition();
                }
                // VideoViewManager holds the active player, so pausing it here stops whichever
                // page's video was playing.
                VideoViewManager.instance().pause();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                Content content = contents.get(tab.getPosition());
                String optAnswer = content.getCacheData();
                if (tabView != null) {
                    tabView.setBackgroundResource(R.drawable.s_test_have_answer_shape);
                    if (optAnswer == null || TextUtils.isEmpty(optAnswer) || optAnswer.equals("000000000000") || optAnswer.equals("000000")) {
                        tabView.setBackgroundResource(R.drawable.s_test_no_answer_shape);
                    }
                    tabView.setTextColor(Color.BLACK);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hiding the keyboard on leaving a page keeps a text reply's input from
                    // staying open over the next page.
                    imm.hideSoftInputFromWindow(tabView.getWindowToken(), 0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Deletes the whole lessonPath folder, discarding downloaded prompts and unsent reply files,
     * then removes queued handler messages and delayed runnables so none run after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.deleteDir(new File(lessonPath));
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Releases the shared video player whenever the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        VideoViewManager.instance().release();
    }

    /**
     * Lets the video manager handle Back first, for example to leave fullscreen playback, and only
     * passes it to the activity when the manager does not consume it.
     */
    @Override
    public void onBackPressed() {
        if (!VideoViewManager.instance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Back finishes the activity, whose onDestroy then deletes lessonPath; submit starts the
     * confirmation flow in submitAnswer.
     */
    public @OnClick({R.id.img_back, R.id.submit})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.submit:
                submitAnswer();
                break;
        }
    }

    /**
     * Builds the request from all items, counts unanswered ones and shows a confirmation dialog;
     * the request is sent only from that dialog's confirm button and only when nothing is
     * unanswered. The submit button stays disabled while the dialog is up and is re-enabled by
     * cancel, dismissal or a failed upload.
     */
    private void submitAnswer() {
        submitButton.setEnabled(false);
        // The counters are reset on each call because the dialog handlers read them afterwards.
        noAnswerSeq = 0;
        noAnswer = 0;
        EvaluateTeach.ContentAnswerSubReq.Builder builder = EvaluateTeach.ContentAnswerSubReq.newBuilder();
        builder.setEtScheduleId(EvaluateBean.current.getPlanId())
                .setCourseId(EvaluateBean.current.getCourseId())
                .setEtPersonId(EvaluateBean.current.getPersonId());
        CommunalProto.DataResourcePb.Builder drBuilder;
        CommunalProto.ContentItemAnswer.Builder caBuilder;
        // For each item the cached answer wins and the stored answer is the fallback; an item is
        // skipped only when both are empty by the usual test. Example: effective answers "0100",
        // empty, empty give noAnswerSeq 2, noAnswer 2, and only the first item in the request.
        for (int i = 0; i < contents.size(); i++) {
            String optAnswer = contents.get(i).getCacheData();
            String optAnswer2 = contents.get(i).getAnswer().getData();
            if (optAnswer == null  || optAnswer.equals("000000000000") || optAnswer.equals("000000") || TextUtils.isEmpty(optAnswer) ) {
                if (optAnswer2 == null || optAnswer2.equals("000000000000") || optAnswer2.equals("000000") || TextUtils.isEmpty(optAnswer2)) {
                    if (noAnswerSeq == 0)
                        noAnswerSeq = i + 1;
                    noAnswer++;
                    continue;
                }
            }
            caBuilder = CommunalProto.ContentItemAnswer.newBuilder();
            // Content ids are held as strings and must be numeric, since they are parsed with
            // Long.parseLong.
            caBuilder.setContentItemId(Long.parseLong(contents.get(i).getContentId()));
            drBuilder = CommunalProto.DataResourcePb.newBuilder();
            // Every answer resource is sent with id 0; the answer itself travels in the data
            // field.
            drBuilder.setId(0);
            // The answer's MIME type picks the resource shape: 2 is sent as an image with
            // LOCAL_FILE storage, 1 as short text, and 6 as HTML whose storage follows the stored
            // answer's storage type (25000 gives LOCAL_FILE, anything else SHORT_TEXT). Any other
            // type still adds an item answer, with no storage, MIME type or data set.
            if (contents.get(i).getAnswer().getMimeType() == 2) {
                drBuilder.setStorageType(CommunalProto.StorageType.LOCAL_FILE);
                drBuilder.setMimeType(CommunalProto.MimeType2.MT_IMAGE);
                // For image answers the data is a file name such as <contentId>_reply2.jpg; the
                // file itself is attached to the request params in the confirm handler.
                drBuilder.setData(Utils.isNoEmpty(optAnswer) ? optAnswer : optAnswer2);
            } else if (contents.get(i).getAnswer().getMimeType() == 1) {
                drBuilder.setStorageType(CommunalProto.StorageType.SHORT_TEXT);
                drBuilder.setMimeType(CommunalProto.MimeType2.MT_TEXT);
                drBuilder.setData(Utils.isNoEmpty(optAnswer) ? optAnswer : optAnswer2);
            } else if (contents.get(i).getAnswer().getMimeType() == 6) {
                drBuilder.setStorageType(contents.get(i).getAnswer().getStorageType() == 25000 ? CommunalProto.StorageType.LOCAL_FILE : CommunalProto.StorageType.SHORT_TEXT);
                drBuilder.setMimeType(CommunalProto.MimeType2.MT_H5);
                drBuilder.setData(Utils.isNoEmpty(optAnswer) ? optAnswer : optAnswer2);
            }

            caBuilder.setDataResourcePb(drBuilder.build());
            builder.addItemAnswer(caBuilder.build());
        }
        // Built once here and captured by the confirm handler, so edits made while the dialog is
        // open are not included in what gets sent.
        EvaluateTeach.ContentAnswerSubReq request = builder.build();

        sdialog = new Dialog(this, R.style.Dialog_FS);
        View inflate = LayoutInflater.from(this).inflate(R.layout.s_paper_sub_dialog, null);

        TextView cancelV = inflate.findViewById(R.id.cancel);
        TextView titleV = inflate.findViewById(R.id.title);
        TextView dataV = inflate.findViewById(R.id.data_tv);
        ImageView iconV = inflate.findViewById(R.id.icon_iv);
        TextView sureV = inflate.findViewById(R.id.sure);
        titleV.setText(getString(R.string.sub_wj));
        // Only the wording and icon differ between the incomplete and complete cases; both dialogs
        // keep the same buttons.
        if (noAnswer != 0) {
            dataV.setText(getString(R.string.finish_all));
            cancelV.setText(getString(R.string.finish_wj));
            iconV.setImageResource(R.drawable.s_paper_no);
        } else {
            dataV.setText(getString(R.string.finished_wj));
            cancelV.setText(getString(R.string.check_up));
            iconV.setImageResource(R.drawable.s_paper_yes);
        }

        cancelV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel jumps to the first unanswered item, or to page 0 when everything is
                // answered, and re-enables submitting.
                if (noAnswer != 0 && noAnswerSeq > 0) {
                    testPager.setCurrentItem(noAnswerSeq - 1, false);
                } else {
                    testPager.setCurrentItem(0, false);
                }
                submitButton.setEnabled(true);
                sdialog.dismiss();
            }
        });

        sureV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm refuses to send while any item is unanswered and only shows a toast.
                if (noAnswer != 0) {
                    ToastUtils.showShortToast(getString(R.string.cannot_sub));
                    return;
                }
                // Command 1210202 carries the serialized request; file entries are then added to
                // the same map keyed by file name.
                HashMap<String, Object> params = Utils.centerToBytes(1210202, request.toByteArray());
                for (int i = 0; i < contents.size(); i++) {
                    String optAnswer = contents.get(i).getCacheData();
                    if (optAnswer == null  || optAnswer.equals("000000000000") || optAnswer.equals("000000") || TextUtils.isEmpty(optAnswer) ) {
                        continue;
                    } else {
                        // Only type 24002 items whose cached value names an existing file in
                        // lessonPath get a file entry. Example: a cache of "812_reply2.jpg"
                        // attaches lessonPath/812_reply2.jpg under the key "812_reply2.jpg";
                        // caches that name no file there are skipped.
                        if (contents.get(i).getType() == 24002 && new File(lessonPath + "/" + optAnswer).exists()) {
                            params.put(optAnswer, new File(lessonPath + "/" + optAnswer));
                        }
                    }
                }
                MyHttpUtils.getInstance().request(iApp, params, CommunalProto.EmptyMessage.class, new MyHttpUtils.OnDataListener<CommunalProto.EmptyMessage>() {
                    @Override
                    public void onFailed(int status) {
                        // Failure goes through the handler, which re-enables submit and shows the
                        // failure toast on the main thread.
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onSuccess(CommunalProto.EmptyMessage message) {
                        // A reply id of -1 takes a separate path on the UI thread: the local
                        // cleanup below still runs, but the cannot_sub_time toast is shown and the
                        // activity finishes directly instead of going through message 3.
                        if (message.getId() == -1){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Decrements the application's count, removes the current bean
                                    // from both EvaluateActivity lists, deletes its eval_plan row
                                    // matched on plan, course and person ids, and posts
                                    // DataChangeEvent(12) on EventBus.
                                    iApp.setWjCnt(iApp.getWjCnt()-1);
                                    EvaluateActivity.evaluateBeans.remove(EvaluateBean.current);
                                    if (EvaluateActivity.evaluateBeans2.contains(EvaluateBean.current)) {
                                        EvaluateActivity.evaluateBeans2.remove(EvaluateBean.current);
                                    }
                                    iApp.getEachDBManager().deleteTable("eval_plan", "plan_id = ? and course_id = ? and person_id = ?", new String[]{"" + EvaluateBean.current.getPlanId(), "" + EvaluateBean.current.getCourseId(), "" + EvaluateBean.current.getPersonId()});
                                    EventBus.getDefault().post(new DataChangeEvent(12));
                                    ToastUtils.showShortToast(getString(R.string.cannot_sub_time));
                                    WjDetailActivity2.this.finish();
                                }
                            });
                        } else {
                            // The normal success path does the same count and database cleanup
                            // directly in the callback, and leaves list removal, dialog dismissal
                            // and finishing to MyHandler message 3.
                            iApp.setWjCnt(iApp.getWjCnt()-1);
                            iApp.getEachDBManager().deleteTable("eval_plan", "plan_id = ? and course_id = ? and person_id = ?", new String[]{"" + EvaluateBean.current.getPlanId(), "" + EvaluateBean.current.getCourseId(), "" + EvaluateBean.current.getPersonId()});

                            EventBus.getDefault().post(new DataChangeEvent(12));
                            handler.sendEmptyMessage(3);
                        }
                    }
                });
            }
        });

        // Tapping outside dismisses the dialog; the dismiss listener then re-enables submit just
        // as cancel does.
        sdialog.setContentView(inflate);
        sdialog.setCanceledOnTouchOutside(true);
        sdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                submitButton.setEnabled(true);
            }
        });
        android.view.WindowManager.LayoutParams params2 = sdialog.getWindow().getAttributes();
        params2.gravity = Gravity.CENTER;
        // Width is the application's screen width minus a fixed 300 px; a 1080 px screen gives a
        // 780 px dialog.
        params2.width = iApp.getScreenWidth() - 300;
        params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
        sdialog.getWindow().setAttributes(params2);
        sdialog.show();
    }

    /**
     * Every result is first forwarded to imagePicker. Then request 1005 with a type extra handles
     * the HTML reply editor, 3 and 4 reload the crop or drawing output, and 5 handles a camera
     * shot. All branches update the views of the adapter's primary page and the item at
     * testPager.getCurrentItem(), so they assume the pager is still on the item that started the
     * flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imagePicker.onActivityResult(WjDetailActivity2.this, requestCode, resultCode, data);
        if (requestCode == 1005 && data != null && Utils.isNoEmpty(data.getStringExtra("type"))) {
            Content content;
            CommunalProto.StorageType storageType;
            // Type "file" means the editor saved its HTML into replyFile2: the cache records the
            // <contentId>_reply2.h5 name and storage becomes LOCAL_FILE. Any other type means the
            // HTML came back inline in the data extra, which is cached as is and stored as
            // SHORT_TEXT.
            if (data.getStringExtra("type").equals("file")) {
                File file = new File(replyFile2);
                // No file means the editor saved nothing, so the page is left unchanged.
                if (!file.exists())
                    return;
                View view = adapter.getPrimaryItem();
                ImageView img = view.findViewById(R.id.h5_img);
                MyWebView myWebView = view.findViewById(R.id.answer_wv);

                content = contents.get(testPager.getCurrentItem());
                content.setCache(content.getContentId() + "_reply2.h5");
                // Swaps the tap-to-edit placeholder for the rendered reply.
                img.setVisibility(View.GONE);
                myWebView.setVisibility(View.VISIBLE);

                String httnData = Utils.readH5File(replyFile2);
                myWebView.loadDataWithBaseURL(null, httnData, "text/html", "UTF-8", null);
                storageType = CommunalProto.StorageType.LOCAL_FILE;
            } else {

                View view = adapter.getPrimaryItem();
                ImageView img = view.findViewById(R.id.h5_img);
                MyWebView myWebView = view.findViewById(R.id.answer_wv);

                content = contents.get(testPager.getCurrentItem());
                content.setCache(data.getStringExtra("data"));
                img.setVisibility(View.GONE);
                myWebView.setVisibility(View.VISIBLE);

                // Inline HTML is prefixed with the h5_head string resource before rendering, the
                // same way inline prompts are.
                String httnData = getString(R.string.h5_head) + data.getStringExtra("data");
                myWebView.loadDataWithBaseURL(null, httnData, "text/html", "UTF-8", null);
                storageType = CommunalProto.StorageType.SHORT_TEXT;
            }
            // Records on the item how its cached HTML is stored, matching the branch taken above.
            content.setAnswerStroageType(storageType);
        } else {
            // 3 is the crop result and 4 the drawing result; both rewrite replyFile2 in place, so
            // the file is decoded, recompressed into itself and redisplayed, with the cache set to
            // the item's _reply2.jpg name.
            if (requestCode == 3 || requestCode == 4) {//裁剪后修改图片
                // Decoding comes before compressImg because compression overwrites the very file
                // the bitmap is read from.
                Bitmap bitmap = BitmapFactory.decodeFile(replyFile2);
                View view = adapter.getPrimaryItem();
                ImageView imageView = view.findViewById(R.id.answer_img);
                imageView.setImageResource(R.drawable.s_pic_loading);
                Content content = contents.get(testPager.getCurrentItem());
                content.setCache(content.getContentId() + "_reply2.jpg");
                ImageCompereUtils.compressImg(bitmap, new File(replyFile2));
                Utils.setImgHight(imageView, iApp, replyFile2);
                imageView.setImageBitmap(BitmapFactory.decodeFile(replyFile2));
            } else if (requestCode == 5) {
                File file = new File(replyFile2);
                if (!file.exists())
                    return;
                // The bitmap returned by ImageCompereUtils.rotaingImageView is what gets
                // compressed back into the same file and then shown.
                Bitmap mm = ImageCompereUtils.rotaingImageView(replyFile2);
                ImageCompereUtils.compressImg(mm, new File(replyFile2));
                View view = adapter.getPrimaryItem();
                ImageView imageView = view.findViewById(R.id.answer_img);
                imageView.setImageResource(R.drawable.s_pic_loading);
                Content content = contents.get(testPager.getCurrentItem());
                content.setCache(content.getContentId() + "_reply2.jpg");
                Utils.setImgHight(imageView, iApp, replyFile2);
                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        }
    }

    /**
     * Pager adapter with one page per entry in contents. Pages are built fully in instantiateItem,
     * with every listener closed over that page's Content, and setPrimaryItem remembers the
     * visible page so onActivityResult and the gallery callback can reach its views. It also holds
     * the reply-image helpers those pages use.
     */
    public class TestVpAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated views themselves, so identity is the match.
            return view == object;
        }

        /**
         * Inflates test_vp_item and fills it in two parts: the prompt area, picked by the item's
         * data MIME type, and the answer area, picked by item type 24001 (option toggles) or 24002
         * (reply). ViewPager rebuilds pages that fall out of its offscreen range, so everything,
         * cached answers included, is re-read from the Content each time.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Content content = contents.get(position);
            View view = LayoutInflater.from(WjDetailActivity2.this).inflate(R.layout.test_vp_item, container, false);
            TextView titleText = view.findViewById(R.id.act_title);
            TextView textText = view.findViewById(R.id.act_data_text);
            ImageView imageText = view.findViewById(R.id.act_data_iv);
            VideoView videoText = view.findViewById(R.id.act_data_video);
            MyWebView h5Text = view.findViewById(R.id.data_wv);
            ImageView upDown = view.findViewById(R.id.up_down);

            // The title is the sequence number plus a bracketed label: 24001 items show the mult
            // label when getAllowMult() is 1 and the only label otherwise, 24002 items the reply
            // label.
            if (content != null && content.getType() == 24001) {
                titleText.setText(content.getSeqNum() + ". 【" + (content.getAllowMult() == 1 ? getString(R.string.mult) : getString(R.string.only)) + "】");
            } else if (content != null && content.getType() == 24002) {
                titleText.setText(content.getSeqNum() + ". 【" + getString(R.string.reply) + "】");
            }

            if (content != null && content.getData().getMimeType() == 1) {
                textText.setVisibility(View.VISIBLE);
                textText.setText(content.getData().getData());
            }

            // Image prompts are stored as lessonPath/<dataId>.<data>, the data field serving as
            // the extension; dataId 77 with data "png" gives wjtmp/77.png.
            if (content != null && content.getData().getMimeType() == 2) {
                imageText.setVisibility(View.VISIBLE);
                String filePath = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();
                final File file = new File(filePath);
                // The down flag marks a running download: an existing file is shown only when no
                // download runs, and a new download starts only when none does. A page rebuilt
                // mid-download does neither; the running download's callback fills the view it
                // captured.
                if (file.exists() && !content.isDown()) {
                    // setImgHight sizes the view for the image at filePath before the bitmap is
                    // set.
                    Utils.setImgHight(imageText, iApp, filePath);
                    imageText.setImageBitmap(BitmapFactory.decodeFile(filePath));
                } else {
                    if (!content.isDown()) {
                        content.setDown(true);
                        downFile(content, file, content.getData().getDataId(), imageText);
                    }
                }

                String path = filePath;
                // Tapping opens the full-screen viewer with a shared-element transition named
                // sharedView; the path is passed even if the download has not finished.
                imageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WjDetailActivity2.this, ImageViewActivity.class);
                        intent.putExtra("file", path);
                        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(WjDetailActivity2.this, imageText, "sharedView");
                        startActivity(intent, compat.toBundle());
                    }
                });
            }

            if (content != null && (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4)) {

                videoText.setVisibility(View.VISIBLE);
                VideoColler videoColler = new VideoColler(WjDetailActivity2.this);
                videoColler.setTitle(content.getContentName());
                videoText.setVideoController(videoColler);
                String filePath = lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData();
                final File file = new File(filePath);
                if (file.exists() && !content.isDown()) {
                    videoText.setUrl("file:///" + file.getAbsolutePath());
                } else {
                    if (!content.isDown()) {
                        getFileUrl(content, videoText);
                    }
                }
            }

            // JavaScript is enabled so the script injected by addImageClickListner1 can report
            // image sources and taps back through the imagelistner bridge.
            if (content != null && content.getData().getMimeType() == 6) {
                h5Text.setVisibility(View.VISIBLE);
                WebSettings settings = h5Text.getSettings();
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                settings.setDisplayZoomControls(false);
                settings.setDefaultTextEncodingName("UTF-8");
                settings.setJavaScriptEnabled(true);

                String httnData;
                // With storage type 25001 the markup comes inline from the data field, prefixed
                // with h5_head; with 25000 it is read from lessonPath/<dataId>.<data>, downloaded
                // first if absent. Other storage types leave the view empty.
                if (content.getData().getStorageType() == 25001) {
                    httnData = getString(R.string.h5_head) + content.getData().getData();
                    h5Text.loadDataWithBaseURL(null, httnData, "text/html", "UTF-8", null);
                } else if (content.getData().getStorageType() == 25000) {
                    File file = new File(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                    // The isInLessonPath check here matches the one downHtml applies before
                    // downloading.
                    if (file.exists() && !content.isDown() && isInLessonPath(file)) {
                        httnData = Utils.readH5File(file.getAbsolutePath());
                        h5Text.loadDataWithBaseURL(null, httnData, "text/html", "UTF-8", null);
                    } else {
                        if (!content.isDown()) {
                            content.setDown(true);
                            downHtml(content, file, content.getData().getDataId(), h5Text);
                        }
                    }
                }

                // Each prompt page gets its own JavascriptInterface1 carrying the page position,
                // which makes cached image names differ per page; position 2 with image index 0
                // gives tmp2/data20.png.
                h5Text.addJavascriptInterface(new JavascriptInterface1(WjDetailActivity2.this, position), "imagelistner");

                // Every link tap is kept out of the WebView and handed to an ACTION_VIEW intent.
                // Tapping an image that sits inside a link also clears tiaozhuan, so the openImage
                // call fired by the same tap is swallowed after its delay instead of opening the
                // viewer as well.
                h5Text.setWebViewClient(new WebViewClient() {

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
                        // Returning true stops the WebView from loading the URL itself, even when
                        // no app handles the intent and the exception is only logged.
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The script must run after each load completes because it walks the img
                        // elements present at that moment.
                        addImageClickListner1(h5Text);
                    }
                });

            }

            // The option UI exists twice: a scrollable list of rows (rls, imgs, textViews,
            // videoViews) showing each option's content, and a compact row of buttons (imgs2).
            // Index i in every array is option i, giving twelve slots that match the
            // twelve-character answer strings.
            final ScrollView optView = view.findViewById(R.id.option_view);
            final RelativeLayout[] rls = new RelativeLayout[]{
                    view.findViewById(R.id.layout_a),
                    view.findViewById(R.id.layout_b),
                    view.findViewById(R.id.layout_c),
                    view.findViewById(R.id.layout_d),
                    view.findViewById(R.id.layout_e),
                    view.findViewById(R.id.layout_f),
                    view.findViewById(R.id.layout_g),
                    view.findViewById(R.id.layout_h),
                    view.findViewById(R.id.layout_i),
                    view.findViewById(R.id.layout_j),
                    view.findViewById(R.id.layout_k),
                    view.findViewById(R.id.layout_l),
            };
            final ImageView[] imgs = new ImageView[]{
                    view.findViewById(R.id.imga),
                    view.findViewById(R.id.imgb),
                    view.findViewById(R.id.imgc),
                    view.findViewById(R.id.imgd),
                    view.findViewById(R.id.imge),
                    view.findViewById(R.id.imgf),
                    view.findViewById(R.id.imgg),
                    view.findViewById(R.id.imgh),
                    view.findViewById(R.id.imgi),
                    view.findViewById(R.id.imgj),
                    view.findViewById(R.id.imgk),
                    view.findViewById(R.id.imgl),
            };
            final TextView[] textViews = new TextView[]{
                    view.findViewById(R.id.imga_tv),
                    view.findViewById(R.id.imgb_tv),
                    view.findViewById(R.id.imgc_tv),
                    view.findViewById(R.id.imgd_tv),
                    view.findViewById(R.id.imge_tv),
                    view.findViewById(R.id.imgf_tv),
                    view.findViewById(R.id.imgg_tv),
                    view.findViewById(R.id.imgh_tv),
                    view.findViewById(R.id.imgi_tv),
                    view.findViewById(R.id.imgj_tv),
                    view.findViewById(R.id.imgk_tv),
                    view.findViewById(R.id.imgl_tv),
            };

            final ImageView[] videoViews = new ImageView[]{
                    view.findViewById(R.id.imga_iv),
                    view.findViewById(R.id.imgb_iv),
                    view.findViewById(R.id.imgc_iv),
                    view.findViewById(R.id.imgd_iv),
                    view.findViewById(R.id.imge_iv),
                    view.findViewById(R.id.imgf_iv),
                    view.findViewById(R.id.imgg_iv),
                    view.findViewById(R.id.imgh_iv),
                    view.findViewById(R.id.imgi_iv),
                    view.findViewById(R.id.imgj_iv),
                    view.findViewById(R.id.imgk_iv),
                    view.findViewById(R.id.imgl_iv),
            };

            LinearLayout optView2 = view.findViewById(R.id.option_view2);
            final ImageView[] imgs2 = new ImageView[]{
                    view.findViewById(R.id.imga2),
                    view.findViewById(R.id.imgb2),
                    view.findViewById(R.id.imgc2),
                    view.findViewById(R.id.imgd2),
                    view.findViewById(R.id.imge2),
                    view.findViewById(R.id.imgf2),
                    view.findViewById(R.id.imgg2),
                    view.findViewById(R.id.imgh2),
                    view.findViewById(R.id.imgi2),
                    view.findViewById(R.id.imgj2),
                    view.findViewById(R.id.imgk2),
                    view.findViewById(R.id.imgl2),
            };
            LinearLayout optReplyView = view.findViewById(R.id.option_answer);
            ImageView optReplyImg = view.findViewById(R.id.answer_icon);
            TextView optionReplyScore = view.findViewById(R.id.option_score);
            TextView optionReplyTv = view.findViewById(R.id.option_correct_tv);
            TextView optionCorrectAnswer = view.findViewById(R.id.correct_answer);
            TextView optAllScore = view.findViewById(R.id.all_lv);

            LinearLayout replyLayout = view.findViewById(R.id.zhuguan_view);
            final TextView replySubmit = view.findViewById(R.id.submit);
            LinearLayout replyOptLayout = view.findViewById(R.id.opt_layout);
            ImageView replyChoose = view.findViewById(R.id.choose_pic);
            ImageView replyCorp = view.findViewById(R.id.corp);
            ImageView replyDraw = view.findViewById(R.id.draw);
            ImageView replyRoll = view.findViewById(R.id.roll);
            ImageView replyImg = view.findViewById(R.id.answer_img);
            EditText replyText = view.findViewById(R.id.answer_text);
            MyWebView replyWebview = view.findViewById(R.id.answer_wv);
            ImageView replyH5Img = view.findViewById(R.id.h5_img);
            TextView replyH5Text = view.findViewById(R.id.h5_img2);

            LinearLayout replyDataLayout = view.findViewById(R.id.reply_score);
            ImageView zhuguanImg = view.findViewById(R.id.zhuguan_icon);
            TextView zhuguanReplyScore = view.findViewById(R.id.zhuguan_score);
            TextView zhuguanCorrectTv = view.findViewById(R.id.zhuguan_correct_tv);
            TextView zhuguanAllScore = view.findViewById(R.id.zhuguan_all_score);
            LinearLayout zhuguandetailLayout = view.findViewById(R.id.reply_answer);
            ViewGroup.LayoutParams optParams = optView.getLayoutParams();
            optParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The reply detail area gets the same half-height cap as the option list; e.g.
            // scheduleContentH 1608 gives 804 px.
            optParams.height = scheduleContentH / 2;
            zhuguandetailLayout.setLayoutParams(optParams);

            LinearLayout replyDataLayout2 = view.findViewById(R.id.my_answer);
            TextView optionReplyScore2 = view.findViewById(R.id.my_answer_tv);
            View line = view.findViewById(R.id.my_answer_line);

            LinearLayout replyDataLayout3 = view.findViewById(R.id.correct);
            TextView optionReplyScore3 = view.findViewById(R.id.correct_tv);
            View line3 = view.findViewById(R.id.correct_line);

            LinearLayout replyDataLayout4 = view.findViewById(R.id.mark);
            TextView optionReplyScore4 = view.findViewById(R.id.mark_tv);
            View line4 = view.findViewById(R.id.mark_line);

            LinearLayout replyDataLayout5 = view.findViewById(R.id.notation);
            TextView zhuguanReplyScore5 = view.findViewById(R.id.notation_tv);
            View line5 = view.findViewById(R.id.notation_line);

            TextView zhuguanReplyScore6 = view.findViewById(R.id.reply_txt);
            MyWebView zhuguanReplyWebView = view.findViewById(R.id.reply_wv);
            ImageView zhuguanReplyImg = view.findViewById(R.id.reply_img);

            WebSettings settings2 = zhuguanReplyWebView.getSettings();
            settings2.setBuiltInZoomControls(true);
            settings2.setSupportZoom(true);
            settings2.setDisplayZoomControls(false);

            // Each page build starts from the option list shown and the reply area marked hidden;
            // a reply page then sets showSub back to true.
            showSub = false;
            showOption = true;
            if (content != null && content.getType() == 24001) {
                // Multi-select items use the selector6 drawables and single-select items
                // selector3, applied to both the list toggles and the compact buttons so the two
                // views look alike.
                if (content.getAllowMult() == 1) {
                    imgs[0].setImageResource(R.drawable.checkbox_a_selector6);
                    imgs[1].setImageResource(R.drawable.checkbox_b_selector6);
                    imgs[2].setImageResource(R.drawable.checkbox_c_selector6);
                    imgs[3].setImageResource(R.drawable.checkbox_d_selector6);
                    imgs[4].setImageResource(R.drawable.checkbox_e_selector6);
                    imgs[5].setImageResource(R.drawable.checkbox_f_selector6);
                    imgs[6].setImageResource(R.drawable.checkbox_g_selector6);
                    imgs[7].setImageResource(R.drawable.checkbox_h_selector6);
                    imgs[8].setImageResource(R.drawable.checkbox_i_selector6);
                    imgs[9].setImageResource(R.drawable.checkbox_j_selector6);
                    imgs[10].setImageResource(R.drawable.checkbox_k_selector6);
                    imgs[11].setImageResource(R.drawable.checkbox_l_selector6);

                    imgs2[0].setImageResource(R.drawable.checkbox_a_selector6);
                    imgs2[1].setImageResource(R.drawable.checkbox_b_selector6);
                    imgs2[2].setImageResource(R.drawable.checkbox_c_selector6);
                    imgs2[3].setImageResource(R.drawable.checkbox_d_selector6);
                    imgs2[4].setImageResource(R.drawable.checkbox_e_selector6);
                    imgs2[5].setImageResource(R.drawable.checkbox_f_selector6);
                    imgs2[6].setImageResource(R.drawable.checkbox_g_selector6);
                    imgs2[7].setImageResource(R.drawable.checkbox_h_selector6);
                    imgs2[8].setImageResource(R.drawable.checkbox_i_selector6);
                    imgs2[9].setImageResource(R.drawable.checkbox_j_selector6);
                    imgs2[10].setImageResource(R.drawable.checkbox_k_selector6);
                    imgs2[11].setImageResource(R.drawable.checkbox_l_selector6);
                } else {
                    imgs[0].setImageResource(R.drawable.checkbox_a_selector3);
                    imgs[1].setImageResource(R.drawable.checkbox_b_selector3);
                    imgs[2].setImageResource(R.drawable.checkbox_c_selector3);
                    imgs[3].setImageResource(R.drawable.checkbox_d_selector3);
                    imgs[4].setImageResource(R.drawable.checkbox_e_selector3);
                    imgs[5].setImageResource(R.drawable.checkbox_f_selector3);
                    imgs[6].setImageResource(R.drawable.checkbox_g_selector3);
                    imgs[7].setImageResource(R.drawable.checkbox_h_selector3);
                    imgs[8].setImageResource(R.drawable.checkbox_i_selector3);
                    imgs[9].setImageResource(R.drawable.checkbox_j_selector3);
                    imgs[10].setImageResource(R.drawable.checkbox_k_selector3);
                    imgs[11].setImageResource(R.drawable.checkbox_l_selector3);

                    imgs2[0].setImageResource(R.drawable.checkbox_a_selector3);
                    imgs2[1].setImageResource(R.drawable.checkbox_b_selector3);
                    imgs2[2].setImageResource(R.drawable.checkbox_c_selector3);
                    imgs2[3].setImageResource(R.drawable.checkbox_d_selector3);
                    imgs2[4].setImageResource(R.drawable.checkbox_e_selector3);
                    imgs2[5].setImageResource(R.drawable.checkbox_f_selector3);
                    imgs2[6].setImageResource(R.drawable.checkbox_g_selector3);
                    imgs2[7].setImageResource(R.drawable.checkbox_h_selector3);
                    imgs2[8].setImageResource(R.drawable.checkbox_i_selector3);
                    imgs2[9].setImageResource(R.drawable.checkbox_j_selector3);
                    imgs2[10].setImageResource(R.drawable.checkbox_k_selector3);
                    imgs2[11].setImageResource(R.drawable.checkbox_l_selector3);
                }

                // isText becomes true as soon as any option has data; only then is the richer list
                // offered, otherwise just the compact row.
                final List<Option> optionList = content.getOptions(iApp.getEachDBManager());
                boolean isText = false;
                for (int i = 0; i < optionList.size(); i++) {
                    if (optionList.get(i).getData() != null) {
                        isText = true;
                        break;
                    }
                }
                replySubmit.setVisibility(View.VISIBLE);

                // Activated state is set on all twelve compact buttons for their selector
                // drawables; selected state is what marks a chosen option.
                for (int i = 0; i < imgs2.length; i++) {
                    imgs2[i].setActivated(true);
                }
                if (optionList.size() > 0 && isText) {
                    optView.setVisibility(View.VISIBLE);
                    upDown.setVisibility(View.VISIBLE);
                    upDown.setImageResource(R.drawable.s_act_data_down);
                    for (int i = 0; i < imgs.length; i++) {
                        imgs[i].setActivated(true);
                    }

                    // One row is shown per option in order, so optionList must not hold more than
                    // twelve entries, the size of the row arrays.
                    for (int i = 0; i < optionList.size(); i++) {
                        rls[i].setVisibility(View.VISIBLE);
                        final Option option = optionList.get(i);
                        imgs[i].setEnabled(true);
                        // Text options (MIME type 1) fill the row's text and hide its image slot;
                        // image options (MIME type 2) get a thumbnail from
                        // lessonPath/<dataId>.<data>, downloaded through the Option overload of
                        // downFile when absent.
                        if (option.getData().getMimeType() == 1) {
                            textViews[i].setVisibility(View.VISIBLE);
                            textViews[i].setText(option.getData().getData());
                            videoViews[i].setVisibility(View.GONE);

                        } else {
                            if (option.getData().getMimeType() == 2) {
                                File file = new File(lessonPath + "/" + option.getData().getDataId() + "." + option.getData().getData());//判断文件存在
                                if (file.exists() && !option.isDown()) {
                                    videoViews[i].setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                } else {
                                    if (!option.isDown()) {
                                        if (!option.isDown()) {
                                            option.setDown(true);
                                            downFile(option, file, option.getData().getDataId(), videoViews[i]);
                                        }
                                    }
                                }

                                final ImageView[] imgView = videoViews;
                                final int index = i;

                                // Tapping an option image opens the multi-image viewer over every
                                // option image whose file exists, starting at this option's image.
                                // Example: only option C's file is present, so the list is [C] and
                                // index 0; if this option's own file is missing the index also
                                // stays 0.
                                videoViews[i].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(WjDetailActivity2.this, ImageViewActivity2.class);
                                        ArrayList<String> thumbnailUrls = new ArrayList<>();
                                        int position = 0;
                                        for (int j = 0; j < optionList.size(); j++) {
                                            Option option2 = optionList.get(j);
                                            if (option2.getData().getMimeType() == 2) {
                                                File file2 = new File(lessonPath + "/" + option2.getData().getDataId() + "." + option2.getData().getData());
                                                if (file2.exists()) {
                                                    thumbnailUrls.add(lessonPath + "/" + option2.getData().getDataId() + "." + option2.getData().getData());
                                                }
                                            }
                                        }
                                        for (int j = 0; j < thumbnailUrls.size(); j++) {
                                            if (thumbnailUrls.get(j).equals(lessonPath + "/" + option.getData().getDataId() + "." + option.getData().getData())) {
                                                position = j;
                                            }
                                        }
                                        intent.putExtra("files", thumbnailUrls);
                                        intent.putExtra("index", position);
                                        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(WjDetailActivity2.this, imgView[index], "sharedView");
                                        startActivity(intent, compat.toBundle());
                                    }
                                });
                            }
                        }

                        imgs[i].setEnabled(true);
                        // Initial selection comes from the cached answer, else the stored answer:
                        // character i equal to '1' selects option i. Cache "0110" selects B and C;
                        // a string shorter than i + 1 leaves option i unselected.
                        if (Utils.isNoEmpty(content.getCacheData())) {
                            imgs[i].setSelected(content.getCacheData().length() > i && content.getCacheData().charAt(i) == '1' ? true : false);
                        } else if (Utils.isNoEmpty(content.getAnswer().getData())) {
                            imgs[i].setSelected(content.getAnswer().getData().length() > i && content.getAnswer().getData().charAt(i) == '1' ? true : false);
                        }
                        // On tap the tapped toggle flips; for single-select items every other
                        // toggle is then cleared. The first getOptionNum() toggles are encoded as
                        // '1' or '0' and written to the cache with the database manager and act
                        // id. Example: four single-select options with B chosen, tapping D yields
                        // "0001".
                        imgs[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int j = 0; j < 12; j++) {
                                    if (v.getId() == imgs[j].getId()) {
                                        imgs[j].setSelected(!imgs[j].isSelected());
                                        break;
                                    }
                                }
                                if (content.getAllowMult() == 0) {
                                    for (int j = 11; j >= 0; j--) {
                                        if (imgs[j].getId() != v.getId()) {
                                            imgs[j].setSelected(false);
                                        }
                                    }
                                }
                                // getOptionNum() must not exceed twelve, the length of the toggle
                                // arrays read here.
                                char[] cs = new char[content.getOptionNum()];
                                for (int j = 0; j < content.getOptionNum(); j++) {
                                    cs[j] = imgs[j].isSelected() ? '1' : '0';
                                }
                                String answer = new String(cs);
                                content.setCache(iApp.getEachDBManager(), answer, content.getActId());
                            }
                        });

                    }

                    // Each row's height is read after layout via post; once the running total
                    // reaches half of scheduleContentH the scroll view is fixed at that height.
                    // Example: a 800 px cap with 180 px rows reaches 900 on the fifth row, so the
                    // list is fixed at 800 px and scrolls.
                    for (int i = 0; i < rls.length; i++) {
                        answerH = 0;
                        final int index = i;
                        rls[i].post(new Runnable() {
                            @Override
                            public void run() {
                                answerH += rls[index].getHeight();
                                if (scheduleContentH / 2 <= answerH) {
                                    ViewGroup.LayoutParams optParams = optView.getLayoutParams();
                                    optParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    optParams.height = scheduleContentH / 2;
                                    optView.setLayoutParams(optParams);
                                }
                            }
                        });
                    }

                } else {
                    // Without option data only the compact row is offered, and the arrow is hidden
                    // because there is no other view to switch to.
                    optView2.setVisibility(View.VISIBLE);
                    upDown.setVisibility(View.GONE);
                }

                // The compact row shows exactly getOptionNum() buttons; its handler mirrors the
                // list's, so both views write the same cache format.
                for (int i = 11; i >= 0; i--) {
                    imgs2[i].setVisibility(content.getOptionNum() > i ? View.VISIBLE : View.GONE);
                    imgs2[i].setEnabled(true);
                    if (Utils.isNoEmpty(content.getCacheData())) {
                        imgs2[i].setSelected(content.getCacheData().length() > i && content.getCacheData().charAt(i) == '1' ? true : false);
                    } else if (Utils.isNoEmpty(content.getAnswer().getData())) {
                        imgs2[i].setSelected(content.getAnswer().getData().length() > i && content.getAnswer().getData().charAt(i) == '1' ? true : false);
                    }
                    final ImageView[] imgViews = imgs2;
                    imgs2[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int j = 0; j < 12; j++) {
                                if (v.getId() == imgViews[j].getId()) {
                                    imgViews[j].setSelected(!imgViews[j].isSelected());
                                    break;
                                }
                            }
                            if (content.getAllowMult() == 0) {
                                for (int j = 11; j >= 0; j--) {
                                    if (imgViews[j].getId() != v.getId()) {
                                        imgViews[j].setSelected(false);
                                    }
                                }
                            }

                            char[] cs = new char[content.getOptionNum()];
                            for (int j = 0; j < content.getOptionNum(); j++) {
                                cs[j] = imgViews[j].isSelected() ? '1' : '0';
                            }
                            String answer = new String(cs);
                            content.setCache(iApp.getEachDBManager(), answer, content.getActId());
                        }
                    });
                }

            } else if (content != null && content.getType() == 24002) {
                // Reply items show the reply area, and the answer MIME type picks the editor: 2 an
                // image reply, 1 a text box, 6 an HTML reply.
                replyLayout.setVisibility(View.VISIBLE);
                replySubmit.setVisibility(View.VISIBLE);
                upDown.setImageResource(R.drawable.s_act_data_down);
                showSub = true;
                if (content.getAnswer().getMimeType() == 2) {
                    replyOptLayout.setVisibility(View.VISIBLE);
                    replyText.setVisibility(View.GONE);
                    replyH5Img.setVisibility(View.GONE);
                    replyWebview.setVisibility(View.GONE);
                    replyH5Text.setVisibility(View.GONE);
                    replyImg.setVisibility(View.VISIBLE);

                    // Image replies live at lessonPath/<contentId>_reply2.jpg; the saved image is
                    // shown only when the cache is set and the file exists.
                    final String filePath = lessonPath + "/" + content.getContentId() + "_reply2.jpg";
                    if (Utils.isNoEmpty(content.getCacheData()) && new File(filePath).exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        Utils.setImgHight(replyImg, iApp, filePath);
                        if (bitmap != null)
                            replyImg.setImageBitmap(bitmap);
                    }

                    final ImageView finalReplyImg = replyImg;
                    replyChoose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The source dialog offers its former option only when the prompt
                            // itself is an image (data MIME type 2), since that option starts from
                            // the prompt image.
                            showDialog(finalReplyImg, content, content.getData().getMimeType() == 2 ? true : false);
                        }
                    });
                    final ImageView finalReplyImg2 = replyImg;
                    // Tapping the reply image opens it full screen when the file exists, otherwise
                    // opens the same source dialog.
                    replyImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                Intent intent = new Intent(WjDetailActivity2.this, ImageViewActivity.class);
                                intent.putExtra("file", filePath);
                                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(WjDetailActivity2.this, finalReplyImg2, "sharedView");
                                startActivity(intent, compat.toBundle());
                            } else {

                                showDialog(finalReplyImg2, content, content.getData().getMimeType() == 2 ? true : false);
                            }
                        }
                    });

                    // Crop, draw and rotate all need an existing reply file and otherwise only
                    // show the cannot_opt toast; draw opens DrawImageActivity on the same file
                    // with request code 4.
                    replyCorp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                crop(filePath);
                            } else {
                                ToastUtils.showShortToast(getString(R.string.cannot_opt));
                            }
                        }
                    });
                    replyDraw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                Intent intent5 = new Intent(WjDetailActivity2.this, DrawImageActivity.class);
                                intent5.putExtra("replyFile", filePath);
                                startActivityForResult(intent5, 4);
                            } else {
                                ToastUtils.showShortToast(getString(R.string.cannot_opt));
                            }
                        }
                    });

                    replyRoll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                // Rotation rewrites the file on the UI thread and the view is
                                // reloaded from it; the cache is left alone because the file name
                                // does not change.
                                doRotate(filePath);
                                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                Utils.setImgHight(replyImg, iApp, filePath);
                                replyImg.setImageBitmap(bitmap);
                            } else {
                                ToastUtils.showShortToast(getString(R.string.cannot_opt));
                            }
                        }
                    });
                    replyOptLayout.setVisibility(View.GONE);
                } else if (content.getAnswer().getMimeType() == 1) {
                    replyOptLayout.setVisibility(View.GONE);
                    replyH5Img.setVisibility(View.GONE);
                    replyWebview.setVisibility(View.GONE);
                    replyH5Text.setVisibility(View.GONE);
                    replyImg.setVisibility(View.GONE);
                    replyText.setVisibility(View.VISIBLE);

                    // Text replies start from the cache, else the stored answer, and every edit
                    // rewrites the cache with the whole text.
                    if (Utils.isNoEmpty(content.getCacheData())) {
                        replyText.setText(content.getCacheData());
                    } else if (Utils.isNoEmpty(content.getAnswer().getData())) {
                        replyText.setText(content.getAnswer().getData());
                    }
                    replyText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Writing on every change means there is no separate save step;
                            // clearing the box caches an empty string, and submitAnswer then falls
                            // back to the stored answer.
                            String answer = replyText.getText().toString();
                            content.setCache(iApp.getEachDBManager(), answer, content.getActId());
                        }
                    });

                } else if (content.getAnswer().getMimeType() == 6) {
                    // HTML replies show either the rendered reply or a tap-to-edit placeholder,
                    // while the h5_img2 text view stays visible as a second way into the editor.
                    replyOptLayout.setVisibility(View.GONE);
                    replyWebview.setVisibility(View.GONE);
                    replyImg.setVisibility(View.GONE);
                    replyH5Text.setVisibility(View.VISIBLE);
                    replyWebview.setVisibility(View.VISIBLE);

                    WebSettings settings = replyWebview.getSettings();
                    settings.setBuiltInZoomControls(true);
                    settings.setSupportZoom(true);
                    settings.setDisplayZoomControls(false);
                    settings.setDefaultTextEncodingName("UTF-8");
                    settings.setJavaScriptEnabled(true);

                    // File-backed HTML replies use lessonPath/<contentId>_reply2.h5, the same name
                    // the 1005 branch of onActivityResult caches for type "file".
                    final String filePath = lessonPath + "/" + content.getContentId() + "_reply2.h5";

                    String httnData;
                    // With storage 25001 the reply is inline: the cache first, then the stored
                    // answer, and the placeholder when neither is set. With 25000 only the local
                    // file decides whether the reply or the placeholder is shown.
                    if (content.getAnswer().getStorageType() == 25001) {
                        if (Utils.isNoEmpty(content.getCacheData())) {
                            httnData = getString(R.string.h5_head) + content.getCacheData();
                            replyWebview.loadDataWithBaseURL(null, httnData, "text/html", "UTF-8", null);
                        } else if (Utils.isNoEmpty(content.getAnswer().getData())) {
                            httnData = getString(R.string.h5_head) + content.getAnswer().getData();
                            replyWebview.loadDataWithBaseURL(null, httnData, "text/html", "UTF-8", null);
                        } else {
                            replyH5Img.setVisibility(View.VISIBLE);
                            replyWebview.setVisibility(View.GONE);
                        }
                    } else if (content.getAnswer().getStorageType() == 25000) {
                        File file = new File(filePath);
                        if (!file.exists()) {
                            replyH5Img.setVisibility(View.VISIBLE);
                            replyWebview.setVisibility(View.GONE);
                        } else {
                            httnData = Utils.readH5File(file.getAbsolutePath());
                            replyWebview.loadDataWithBaseURL(null, httnData, "text/html", "UTF-8", null);
                        }

                    }

                    // Reply pages use JavascriptInterface2, so their images are cached as
                    // tmp2/answer<position><index>.png, apart from prompt images.
                    replyWebview.addJavascriptInterface(new JavascriptInterface2(WjDetailActivity2.this, position), "imagelistner");
                    MyWebView finalH5Text1 = replyWebview;
                    replyWebview.setWebViewClient(new WebViewClient() {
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

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            addImageClickListner1(finalH5Text1);
                        }
                    });

                    // Both the placeholder and the text open ReplyEditActivity with request code
                    // 1005 after storing the target path in replyFile2 and the item in content2;
                    // the 1005 branch of onActivityResult handles what comes back.
                    replyH5Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            replyFile2 = filePath;
                            content2 = contents.get(position);
                            Intent intent = new Intent(WjDetailActivity2.this, ReplyEditActivity.class);
                            intent.putExtra("path", filePath);
                            intent.putExtra("type", "paper");
                            startActivityForResult(intent, 1005);
                        }
                    });
                    replyH5Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            replyFile2 = filePath;
                            content2 = contents.get(position);
                            Intent intent = new Intent(WjDetailActivity2.this, ReplyEditActivity.class);
                            intent.putExtra("path", filePath);
                            intent.putExtra("type", "paper");
                            startActivityForResult(intent, 1005);
                        }
                    });
                    replyH5Text.setVisibility(View.VISIBLE);

                    replyH5Img.setEnabled(true);
                }
                replySubmit.setVisibility(View.VISIBLE);
            }

            // Final copies of this page's views for the arrow listener below.
            final ImageView[] imgView = imgs;
            final LinearLayout linearLayout2 = optView2;
            final ImageView[] imgViews = imgs2;
            final LinearLayout linearLayout = replyLayout;
            // For pages that are not 24002 choice items... rather, for any page that is not a
            // 24001 item the arrow shows or hides the reply area through showSub. For choice pages
            // with option data it swaps the list and the compact row through showOption,
            // re-reading selection from the cache or stored answer so both views agree after edits
            // made in the other.
            upDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (content == null || content.getType() != 24001) {
                        if (showSub) {
                            upDown.setImageResource(R.drawable.s_act_data_up);
                            linearLayout.setVisibility(View.GONE);
                            showSub = false;
                        } else {
                            upDown.setImageResource(R.drawable.s_act_data_down);
                            linearLayout.setVisibility(View.VISIBLE);
                            showSub = true;
                        }
                        return;
                    }
                    // Options are read from the database again on every tap to recompute isText.
                    final List<Option> optionList = content.getOptions(iApp.getEachDBManager());
                    boolean isText = false;
                    for (int i = 0; i < optionList.size(); i++) {
                        if (optionList.get(i).getData() != null) {
                            isText = true;
                            break;//只要有一个有就显示
                        }
                    }
                    if (optionList.size() <= 0 || !isText)
                        return;
                    if (showOption) {
                        showOption = false;
                        optView.setVisibility(View.GONE);
                        upDown.setImageResource(R.drawable.s_act_data_up);
                        linearLayout2.setVisibility(View.VISIBLE);
                        for (int i = 0; i < content.getOptionNum(); i++) {
                            imgViews[i].setEnabled(true);
                            if (Utils.isNoEmpty(content.getCacheData())) {
                                imgViews[i].setSelected(content.getCacheData().length() > i && content.getCacheData().charAt(i) == '1' ? true : false);
                            } else if (Utils.isNoEmpty(content.getAnswer().getData())) {
                                imgViews[i].setSelected(content.getAnswer().getData().length() > i && content.getAnswer().getData().charAt(i) == '1' ? true : false);
                            }
                        }
                    } else {
                        showOption = true;
                        optView.setVisibility(View.VISIBLE);
                        linearLayout2.setVisibility(View.GONE);
                        upDown.setImageResource(R.drawable.s_act_data_down);
                        for (int i = 0; i < content.getOptionNum(); i++) {
                            imgView[i].setEnabled(true);
                            if (Utils.isNoEmpty(content.getCacheData())) {
                                imgView[i].setSelected(content.getCacheData().length() > i && content.getCacheData().charAt(i) == '1' ? true : false);
                            } else if (Utils.isNoEmpty(content.getAnswer().getData())) {
                                imgView[i].setSelected(content.getAnswer().getData().length() > i && content.getAnswer().getData().charAt(i) == '1' ? true : false);
                            }
                        }
                    }

                }
            });

            // Every page but the last offers next_act, which advances the pager with animation; on
            // the last page the button runs submitAnswer.
            replySubmit.setText(position < getCount() - 1 ? getString(R.string.next_act) : getString(R.string.sure));
            replySubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < getCount() - 1) {
                        testPager.setCurrentItem(position + 1);
                    } else {
                        submitAnswer();
                    }
                }
            });
            container.addView(view);
            return view;
        }

        /**
         * Pages are removed, not kept; a returning page is rebuilt from scratch by
         * instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds a 30dp square tab showing the item's sequence number, with a background for
         * answered or unanswered state at creation time; the tab listeners restyle it later.
         */
        public View getTabView(int position) {
            TextView textView = new TextView(WjDetailActivity2.this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dp2px(30), dp2px(30));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#000000"));
            Content content = contents.get(position);
            String optAnswer = content.getCacheData();
            textView.setBackgroundResource(R.drawable.s_test_have_answer_shape);
            if (optAnswer == null || TextUtils.isEmpty(optAnswer) || optAnswer.equals("000000000000") || optAnswer.equals("000000")) {
                textView.setBackgroundResource(R.drawable.s_test_no_answer_shape);
            }
            textView.setLayoutParams(layoutParams);
            textView.setText("" + contents.get(position).getSeqNum());
            return textView;
        }

        /**
         * Visible page as last reported by ViewPager; null until the first setPrimaryItem call.
         */
        private View mCurrentView;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentView = (View) object;
        }

        public View getPrimaryItem() {
            return mCurrentView;
        }

        /**
         * Rotates the image at filePath 90 degrees clockwise and saves it back over the same path
         * as JPEG quality 90.
         */
        public void doRotate(String filePath) {

            Bitmap mm = BitmapFactory.decodeFile(filePath);

            Bitmap bm = rotatePicture(mm);

            saveBmpToPath(bm, filePath);

        }

        /**
         * Returns false for a null bitmap or path and when opening or compressing fails; the
         * stream is closed in finally in every case.
         */
        public boolean saveBmpToPath(Bitmap bmp, String imgPath) {
            File imageFile = null;
            OutputStream os = null;
            boolean b = false;
            if (bmp == null || imgPath == null) {
                return false;
            }
            else {
                imageFile = new File(imgPath);
            }
            try {
                os = new FileOutputStream(imageFile);
                b = bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return b;
        }

        /**
         * Builds a new bitmap of the rotated pixels with filtering on; a 1200x900 image comes back
         * 900x1200.
         */
        public Bitmap rotatePicture(Bitmap bitmap) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            return Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        /**
         * Offers ways to produce the reply image at lessonPath/<contentId>_reply2.jpg: camera
         * (request 5), gallery (handled in the picker callback), a blank canvas and, when
         * isGernalImg is true, the prompt image; the last two go straight to DrawImageActivity
         * with request 4. replyFile2 is set first so every result handler finds the same file.
         */
        private void showDialog(final ImageView view, final Content content, boolean isGernalImg) {
            final String filePath = lessonPath + "/" + content.getContentId() + "_reply2.jpg";
            replyFile2 = filePath;
            edialog = new Dialog(WjDetailActivity2.this, R.style.Dialog_FS);
            View inflate = LayoutInflater.from(WjDetailActivity2.this).inflate(R.layout.zhuguan_pic_dialog, null);

            TextView cancel = inflate.findViewById(R.id.cancel);
            TextView camera = inflate.findViewById(R.id.camera);
            TextView album = inflate.findViewById(R.id.album);
            TextView blank = inflate.findViewById(R.id.blank);
            TextView former = inflate.findViewById(R.id.former);
            former.setVisibility(isGernalImg ? View.VISIBLE : View.GONE);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edialog.dismiss();
                }
            });
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check names this app's package explicitly; when the permission is
                    // missing, PermissonUtil requests it and the camera opens from havePermission.
                    if (getPackageManager().checkPermission(Manifest.permission.CAMERA,"cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                        PermissonUtil.checkPermission(WjDetailActivity2.this, new PermissionListener() {
                            @Override
                            public void havePermission() {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(WjDetailActivity2.this, "cn.cyronex.iatt3.FileProvider", new File(filePath));
                                    //添加权限
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    uri = Uri.fromFile(new File(filePath));
                                }
                                // EXTRA_OUTPUT makes the camera write its full-size image straight
                                // to the reply file, which the request 5 branch reads from
                                // replyFile2.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(intent, 5);
                                edialog.dismiss();
                            }

                            @Override
                            public void requestPermissionFail() {
                                ToastUtils.showShortToast(getString(R.string.no_creame_per));
                            }
                        },Manifest.permission.CAMERA);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(WjDetailActivity2.this, "cn.cyronex.iatt3.FileProvider", new File(filePath));
                            //添加权限
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(new File(filePath));
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 5);
                        edialog.dismiss();
                    }

                }
            });

            album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,"cn.cyronex.iatt3") != PackageManager.PERMISSION_GRANTED) {
                        PermissonUtil.checkPermission(WjDetailActivity2.this, new PermissionListener() {
                            @Override
                            public void havePermission() {
                                imagePicker.startGallery(WjDetailActivity2.this, new ImagePicker.Callback() {
                                    // 从相册选图后回调
                                    @Override
                                    public void onPickImage(Uri imageUri) {
                                        // The reply file is recreated empty before processing, so
                                        // an older image does not remain once a new one is picked.
                                        File file = new File(filePath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        String path;

                                        // From Android 10 the picked URI's content is copied into
                                        // the reply file and processed from there; on older
                                        // versions the URI's path is read directly.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            Utils.copyExternalToInternal(WjDetailActivity2.this, imageUri, filePath);
                                            path = filePath;
                                        } else {
                                            path = imageUri.getPath();
                                        }
                                        Bitmap mm = ImageCompereUtils.rotaingImageView(path);

                                        // compressImg writes the final JPEG into the reply file;
                                        // the page is refreshed only when that file exists.
                                        ImageCompereUtils.compressImg(mm, file);

                                        if (file.exists()) {
                                            View view = adapter.getPrimaryItem();
                                            ImageView imageView = view.findViewById(R.id.answer_img);
                                            imageView.setImageResource(R.drawable.s_pic_loading);
                                            // Uses the current pager item rather than the Content
                                            // passed to showDialog, relying on the user still
                                            // being on the same page.
                                            Content content = contents.get(testPager.getCurrentItem());
                                            content.setCache(content.getContentId() + "_reply2.jpg");
                                            Utils.setImgHight(imageView, iApp, replyFile2);
                                            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                        }
                                    }
                                });
                                edialog.dismiss();
                            }

                            @Override
                            public void requestPermissionFail() {
                                ToastUtils.showShortToast("文件获取失败,请尝试在设置-权限中打开存储权限");
                            }

                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        imagePicker.startGallery(WjDetailActivity2.this, new ImagePicker.Callback() {
                            // 从相册选图后回调
                            @Override
                            public void onPickImage(Uri imageUri) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                String path;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Utils.copyExternalToInternal(WjDetailActivity2.this, imageUri, filePath);
                                    path = filePath;
                                } else {
                                    path = imageUri.getPath();
                                }
                                Bitmap mm = ImageCompereUtils.rotaingImageView(path);

                                ImageCompereUtils.compressImg(mm, file);

                                if (file.exists()) {
                                    View view = adapter.getPrimaryItem();
                                    ImageView imageView = view.findViewById(R.id.answer_img);
                                    imageView.setImageResource(R.drawable.s_pic_loading);
                                    Content content = contents.get(testPager.getCurrentItem());
                                    content.setCache(content.getContentId() + "_reply2.jpg");
                                    Utils.setImgHight(imageView, iApp, replyFile2);
                                    imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                }
                            }
                        });
                        edialog.dismiss();
                    }
                }
            });
            // Creates a 1920x1080 opaque light-grey canvas, saves it as JPEG quality 50 into the
            // reply file, shows it, caches the file name and opens the drawing screen on it with
            // request code 4.
            blank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int width = 1920;
                        int height = 1080;

                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // Alpha 0xFF is fully opaque and the three equal channels of 0xE6 (230 of
                        // 255) give the light grey.
                        canvas.drawARGB(0xFF, 0xE6, 0xE6, 0xE6);

                        File file = new File(filePath);
                        file.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        Utils.setImgHight(view, iApp, file.getAbsolutePath());
                        view.setImageBitmap(bitmap);
                        content.setCache(content.getContentId() + "_reply2.jpg");
                        edialog.dismiss();
                        Intent intent3 = new Intent(WjDetailActivity2.this, DrawImageActivity.class);
                        intent3.putExtra("replyFile", file.getAbsolutePath());
                        startActivityForResult(intent3, 4);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Copies the prompt image from lessonPath/<dataId>.<data> into the reply file at JPEG
            // quality 90, shows it, caches the file name and opens the drawing screen on it with
            // request code 4.
            former.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        Bitmap bitmap = BitmapFactory.decodeFile(lessonPath + "/" + content.getData().getDataId() + "." + content.getData().getData());
                        File file = new File(filePath);
                        file.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        Utils.setImgHight(view, iApp, filePath);
                        view.setImageBitmap(bitmap);
                        content.setCache(content.getContentId() + "_reply2.jpg");
                        edialog.dismiss();
                        Intent intent3 = new Intent(WjDetailActivity2.this, DrawImageActivity.class);
                        intent3.putExtra("replyFile", file.getAbsolutePath());
                        startActivityForResult(intent3, 4);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            edialog.setContentView(inflate);
            edialog.setCanceledOnTouchOutside(true);
            edialog.show();
        }
    }

    /**
     * Injects a script that reports each img element's src through
     * window.imagelistner.readImageUrl and wires a click on it to openImage; calls go to whichever
     * bridge object the given WebView registered under that name.
     */
    private void addImageClickListner1(WebView webView) {

        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "window.imagelistner.readImageUrl(objs[i].src);  " +
                " objs[i].onclick=function()  " +
                " {   " +
                "window.imagelistner.openImage(this.src);    " +
                "}  " +
                "}" +
                "})()");
    }

    /**
     * Shared suppression flag: shouldOverrideUrlLoading clears it when a link-wrapped image is
     * tapped, and the next delayed openImage run sets it back to true and skips opening the
     * viewer.
     */
    private boolean tiaozhuan = true;

    /**
     * Bridge for prompt pages: readImageUrl collects image sources into images1 and caches each as
     * tmp2/data<num><index>.png, and openImage, after a 500 ms delay, opens the viewer over all of
     * images1 at the tapped image's index.
     */
    public class JavascriptInterface1 {

        private Context context;
        private int num;

        /**
         * 页面中的 js 通过 window.imagelistner 调用本对象的 readImageUrl / openImage 方法
         */
        public JavascriptInterface1(Context context, int num) {
            this.context = context;
            this.num = num;
        }

        /**
         * Only data:image/ URIs and sources starting with http are kept; data URIs lose their
         * first 22 characters, exactly the length of "data:image/png;base64,". Any other scheme is
         * ignored.
         */
        @android.webkit.JavascriptInterface
        public void readImageUrl(String img) {
            String trueImg = null;
            if (img.startsWith("data:image/")) {
                trueImg = img.substring(22);
            } else if (img.startsWith("http")) {
                trueImg = img;
            }
            if (trueImg != null && !images1.contains(trueImg)) {
                images1.add(trueImg);
            }
            // The file index is the source's position in images1, so a repeated source rewrites
            // the same index; a second page reporting the same URL reuses that index with its own
            // num.
            for (int i = 0; trueImg != null && i < images1.size(); i++) {
                if (images1.get(i).equals(trueImg)) {

                    initImg(trueImg, iApp.getUserDataPath() + "/tmp2/data" + num + i + ".png");
                    break;
                }
            }
        }

        /**
         * Runs on the main handler after 500 ms so a link tap handled in shouldOverrideUrlLoading
         * can clear tiaozhuan first. An unknown source falls back to index 0, and nothing opens
         * until that index's file exists.
         */
        @JavascriptInterface
        public void openImage(final String img) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!tiaozhuan) {
                        tiaozhuan = true;
                        return;
                    }
                    String trueImg = null;
                    if (img.startsWith("data:image/")) {
                        trueImg = img.substring(22);
                    } else if (img.startsWith("http")) {
                        trueImg = img;
                    }
                    int dex = 0;
                    if (trueImg != null) {
                        for (int i = 0; i < images1.size(); i++) {
                            if (images1.get(i).equals(trueImg)) {
                                dex = i;
                                break;
                            }
                        }
                    }
                    // Example: num 3 and dex 1 look for tmp2/data31.png.
                    File file = new File(iApp.getUserDataPath() + "/tmp2/data" + num + dex + ".png");
                    if (!file.exists())
                        return;
                    Intent intent = new Intent(WjDetailActivity2.this, ImageViewActivity2.class);
                    ArrayList<String> thumbnailUrls = new ArrayList<>();
                    // The viewer gets one path per known image, whether or not each file has been
                    // written yet.
                    for (int j = 0; j < images1.size(); j++) {
                        thumbnailUrls.add(iApp.getUserDataPath() + "/tmp2/data" + num + j + ".png");
                    }
                    intent.putExtra("files", thumbnailUrls);
                    intent.putExtra("index", dex);
                    startActivity(intent);
                }
            }, 500);

        }
    }

    /**
     * Same bridge as JavascriptInterface1 but for reply pages, using images2 and
     * tmp2/answer<num><index>.png.
     */
    public class JavascriptInterface2 {

        private Context context;
        private int num;

        /**
         * 页面中的 js 通过 window.imagelistner 调用本对象的 readImageUrl / openImage 方法
         */
        public JavascriptInterface2(Context context, int num) {
            this.context = context;
            this.num = num;
        }

        @android.webkit.JavascriptInterface
        public void readImageUrl(String img) {
            String trueImg = null;
            if (img.startsWith("data:image/")) {
                trueImg = img.substring(22);
            } else if (img.startsWith("http")) {
                trueImg = img;
            }

            if (trueImg != null && !images2.contains(trueImg)) {
                images2.add(trueImg);
            }

            for (int i = 0; trueImg != null && i < images2.size(); i++) {
                if (images2.get(i).equals(trueImg)) {
                    initImg(trueImg, iApp.getUserDataPath() + "/tmp2/answer" + num + i + ".png");
                    break;
                }
            }
        }

        @JavascriptInterface
        public void openImage(final String img) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!tiaozhuan) {
                        tiaozhuan = true;
                        return;
                    }

                    String trueImg = null;
                    if (img.startsWith("data:image/")) {
                        trueImg = img.substring(22);
                    } else if (img.startsWith("http")) {
                        trueImg = img;
                    }
                    int dex = 0;
                    if (trueImg != null) {
                        for (int i = 0; i < images2.size(); i++) {
                            if (images2.get(i).equals(trueImg)) {
                                dex = i;
                                break;
                            }
                        }
                    }
                    File file = new File(iApp.getUserDataPath() + "/tmp2/answer" + num + dex + ".png");
                    if (!file.exists())
                        return;
                    Intent intent = new Intent(WjDetailActivity2.this, ImageViewActivity2.class);
                    ArrayList<String> thumbnailUrls = new ArrayList<>();
                    for (int j = 0; j < images2.size(); j++) {
                        thumbnailUrls.add(iApp.getUserDataPath() + "/tmp2/answer" + num + j + ".png");
                    }
                    intent.putExtra("files", thumbnailUrls);
                    intent.putExtra("index", dex);
                    startActivity(intent);
                }
            }, 500);

        }
    }

    /**
     * Same bridge again, using images3 and tmp2/reply<num><index>.png.
     */
    public class JavascriptInterface3 {

        private Context context;
        private int num;

        /**
         * 页面中的 js 通过 window.imagelistner 调用本对象的 readImageUrl / openImage 方法
         */
        public JavascriptInterface3(Context context, int num) {
            this.context = context;
            this.num = num;
        }

        @android.webkit.JavascriptInterface
        public void readImageUrl(String img) {
            String trueImg = null;
            if (img.startsWith("data:image/")) {
                trueImg = img.substring(22);
            } else if (img.startsWith("http")) {
                trueImg = img;
            }

            if (trueImg != null && !images3.contains(trueImg)) {
                images3.add(trueImg);
            }

            for (int i = 0; trueImg != null && i < images3.size(); i++) {
                if (images3.get(i).equals(trueImg)) {
                    initImg(trueImg, iApp.getUserDataPath() + "/tmp2/reply" + num + i + ".png");
                    break;
                }
            }
        }

        @JavascriptInterface
        public void openImage(final String img) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!tiaozhuan) {
                        tiaozhuan = true;
                        return;
                    }

                    String trueImg = null;
                    if (img.startsWith("data:image/")) {
                        trueImg = img.substring(22);
                    } else if (img.startsWith("http")) {
                        trueImg = img;
                    }
                    int dex = 0;
                    if (trueImg != null) {
                        for (int i = 0; i < images3.size(); i++) {
                            if (images3.get(i).equals(trueImg)) {
                                dex = i;
                                break;
                            }
                        }
                    }
                    File file = new File(iApp.getUserDataPath() + "/tmp2/reply" + num + dex + ".png");
                    if (!file.exists())
                        return;
                    Intent intent = new Intent(WjDetailActivity2.this, ImageViewActivity2.class);
                    ArrayList<String> thumbnailUrls = new ArrayList<>();
                    for (int j = 0; j < images3.size(); j++) {
                        thumbnailUrls.add(iApp.getUserDataPath() + "/tmp2/reply" + num + j + ".png");
                    }
                    intent.putExtra("files", thumbnailUrls);
                    intent.putExtra("index", dex);
                    startActivity(intent);
                }
            }, 500);

        }
    }

    /**
     * Main-thread handler that brings network outcomes back to the UI: 2 re-enables submit and
     * shows the failure toast, 3 dismisses the submit dialog, removes the current bean from
     * EvaluateActivity's lists and finishes, 1 rebuilds the adapter and tabs at currNum, and 6
     * shows the String in msg.obj as a toast.
     */
    private class MyHandler extends Handler {
        /**
         * Messages are handled only while this reference still resolves to the activity.
         */
        private WeakReference<WjDetailActivity2> activityWeakReference;

        public MyHandler(WjDetailActivity2 activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WjDetailActivity2 activity = activityWeakReference.get();
            if (activity != null) {
                if (msg.what == 1) {
                    // Rebuilding the adapter recreates every page from contents; the tab strip is
                    // then rebound and custom tab views reinstalled, with currNum's tab styled as
                    // selected by hand as in onCreate.
                    adapter = new TestVpAdapter();
                    testPager.setAdapter(adapter);

                    testTabs.setupWithViewPager(testPager);
                    testPager.setCurrentItem(currNum, false);
                    for (int i = 0; i < testTabs.getTabCount(); i++) {
                        TabLayout.Tab tab = testTabs.getTabAt(i);
                        if (tab != null) {
                            tab.setCustomView(adapter.getTabView(i));
                        }
                    }
                    if (testTabs.getTabCount() > 0){

                        TextView tabView = (TextView) testTabs.getTabAt(currNum).getCustomView();
                        tabView.setTextColor(Color.WHITE);
                        tabView.setBackgroundResource(R.drawable.s_test_choose_shape);
                    }
                    testTabs.setTabGravity(TabLayout.GRAVITY_FILL);
                    testTabs.setSelectedTabIndicatorColor(Color.parseColor("#eeeeee"));
                    testTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                    testTabs.setSelectedTabIndicatorColor(Color.WHITE);
                }
                if (msg.what == 2) {
                    submitButton.setEnabled(true);
                    ToastUtils.showShortToast(getString(R.string.sub_fail));
                }
                if (msg.what == 3) {
                    if (sdialog != null)
                        sdialog.dismiss();
                    ToastUtils.showShortToast(getString(R.string.sub_succ));
                    EvaluateActivity.evaluateBeans.remove(EvaluateBean.current);
                    if (EvaluateActivity.evaluateBeans2.contains(EvaluateBean.current)) {
                        EvaluateActivity.evaluateBeans2.remove(EvaluateBean.current);
                    }
                    WjDetailActivity2.this.finish();
                }
                if (msg.what == 6) {
                    ToastUtils.showShortToast((String) msg.obj);
                }
            }
        }
    }

    /**
     * Persists replyFile2 under file_path so onCreate can restore it if the activity is recreated
     * while the camera, crop, drawing or editor screen is open.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("file_path", replyFile2);
        super.onSaveInstanceState(outState);
    }
}
