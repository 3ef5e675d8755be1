/*
 * Runs a lesson control screen that talks to a lesson host through SocketP2PCLient and mirrors the
 * host's current window state as bottom dialogs. onCreate connects. onConSuccess subscribes to
 * pushed window states (event 303003) and logs in, and a successful login calls getStat. Pulled
 * states reach MyHandler as message 8 and pushed ones as message 9, and both end in one of the
 * show*Dialog methods, each of which replaces mCurrDialog. The button bar and those dialogs send
 * StartOptReq requests (event 303007) through openOrCloseWin and the startOpt overloads, and most
 * negative reply codes call getStat to refresh the UI. Screen casting runs getScreenWH, then
 * message 20, then the projection request and onActivityResult, and finally streams over RTSP with
 * RtspDisplay, either directly or through StreamService.
 */
package cn.cyronex.iatt3.course;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Group;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.bean.StudentMark;
import cn.cyronex.iatt3.course.adapter.ApplyStuAdapter;
import cn.cyronex.iatt3.course.adapter.GroupAdapter;
import cn.cyronex.iatt3.course.adapter.PickStuListAdapter;
import cn.cyronex.iatt3.course.adapter.SelectGroupAdapter;
import cn.cyronex.iatt3.course.bean.ApplyBean;
import cn.cyronex.iatt3.course.bean.GroupBean;
import cn.cyronex.iatt3.course.bean.PickStuBean;
import cn.cyronex.iatt3.course.bean.SelectGroupBean;
import cn.cyronex.iatt3.course.callback.ConnCallBack;
import cn.cyronex.iatt3.course.callback.LoginCallBack;
import cn.cyronex.iatt3.course.callback.ProtoCallback;
import cn.cyronex.iatt3.course.callback.TPCallBack;
import cn.cyronex.iatt3.course.utils.SocketP2PCLient;
import cn.cyronex.iatt3.proto.TLessonProto;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.BaseDialogInterface;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.StreamService;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.pedro.rtplibrary.rtsp.RtspDisplay;
import com.pedro.rtsp.utils.ConnectCheckerRtsp;
import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import permison.PermissonUtil;
import permison.listener.PermissionListener;

/**
 * Activity that owns the socket client, the message handler and the RTSP display for one lesson
 * session. It implements ConnCallBack so SocketP2PCLient can report the connect result, and
 * ConnectCheckerRtsp so RtspDisplay can report streaming failures.
 */
@SuppressLint("NewApi")
public class PersentLessonActivity extends BaseActivity implements ConnCallBack, ConnectCheckerRtsp {

    /**
     * Static so that static getStat and the socket callbacks can post to it without a reference to
     * the activity. onCreate replaces it for every new instance, and onDestroy clears its pending
     * messages.
     */
    public static MyHandler handler;
    /**
     * Shared socket client created in initWithSvr. Every emit call in this class goes through it,
     * so requests must not be sent before onCreate has run.
     */
    public static SocketP2PCLient client;
    private IatApplication iApp;
    private Dialog edialog;
    /**
     * mCurrDialog holds the one window dialog built from the latest window state. Messages 8 and 9
     * dismiss it before a show* method assigns a new one, so at most one window dialog from this
     * field is showing at a time.
     */
    private Dialog ndialog, mCurrDialog, closeDialog;
    /**
     * Last push-window payload, written when the window type is 11 in either message 8 or message
     * 9, before the debounce check. A state that arrives inside the debounce still updates it.
     */
    public static TLessonProto.PushWinPb pushWin;
    private Dialog odialog;
    /**
     * Time at which IssuedActivity was last started from a window type 11 state. It is used to
     * ignore repeated starts that come within one second.
     */
    private long lastTime;
    /**
     * Screen mode chosen in showDuoPingDialog (1 to 4). startOpt(int, int) reads it to decide
     * whether groupBeans adds a sync number (3) or compare numbers (4).
     */
    private int duopType;
    @InjectView(R.id.img_back)
    ImageView imgBackButton;
    @InjectView(R.id.xiafa)
    LinearLayout xiafaLayout;
    @InjectView(R.id.tiaoren)
    LinearLayout tiaorenLayout;
    @InjectView(R.id.tiwen)
    LinearLayout tiwenLayout;
    @InjectView(R.id.dafen)
    LinearLayout dafenLayout;
    @InjectView(R.id.touping_txt)
    TextView toupingTextView;
    @InjectView(R.id.touping)
    LinearLayout toupingLayout;
    @InjectView(R.id.touping_red)
    View toupingRedDot;
    @InjectView(R.id.wangpan)
    LinearLayout wangpanLayout;
    @InjectView(R.id.xiake)
    LinearLayout xiakeLayout;
    @InjectView(R.id.shangfanye)
    LinearLayout previousPageLayout;
    @InjectView(R.id.xiafanye)
    LinearLayout nextPageLayout;
    /**
     * Grid model for showDuoPingDialog. Position 0 is always a leading entry with number 0,
     * followed by one entry per group number from the ManyWinPb.
     */
    private List<GroupBean> groupBeans;
    /**
     * Grouping mode picked in showFenZuDialog. It is 1 by default and for the random button, 4 for
     * the self-select button and 2 for presets. It is sent both on each mode change and on
     * confirm.
     */
    private int groupType;
    private ApplyStuAdapter adapter;
    /**
     * Backing list for the apply dialog's adapter. It is reused across dialogs and cleared on each
     * build, and an approved entry is removed by position after the host accepts it.
     */
    private List<ApplyBean> applyBeans;
    /**
     * Index of the preset group chosen in groupDialog. The nine-argument startOpt overload copies
     * it into GroupOptPb only when groupMode is 2.
     */
    private int index;
    /**
     * Static RTSP display used by every casting path. onActivityResult, onConfigurationChanged and
     * the blink loop in case 3 dereference it, so they rely on onCreate having assigned it.
     */
    public static RtspDisplay rtspDisplay;
    /**
     * Target URL for the stream. It is set in message 20 just before the projection request, so it
     * is already filled when onActivityResult starts the stream.
     */
    private String rtspUrl;
    /**
     * Countdown that only drives the blink of the casting red dot. Its parity flips on each 500 ms
     * tick.
     */
    private int tpNum = 100000;
    /**
     * Request codes for the projection intent. Only REQUEST_CODE_STREAM is used when launching the
     * request. onActivityResult accepts both codes but starts streaming only for
     * REQUEST_CODE_STREAM.
     */
    private final int REQUEST_CODE_STREAM = 179;
    private final int REQUEST_CODE_RECORD = 180;
    private NotificationManager notificationManager;


    /**
     * Returns the existing static display if there is one. Otherwise it builds a new RtspDisplay
     * with this activity as both context and connection checker. It does not store the new
     * instance itself; onCreate assigns the result to rtspDisplay.
     */
    private RtspDisplay getInstance() {
        if (rtspDisplay == null) {
            return new RtspDisplay(this, true, this);
        } else {
            return rtspDisplay;
        }
    }

    /**
     * Asks the host for its screen resolution (event 302103). Only a reply with code 0 continues,
     * by posting message 20, which sizes the stream and opens the projection request. Errors are
     * ignored, so a failed request simply does not start casting.
     */
    private void getScreenWH() {
        TLessonProto.TScreenResolutionReq build = TLessonProto.TScreenResolutionReq.newBuilder().build();

        client.emit(302103, build.toByteArray(), null,
                new ProtoCallback(TLessonProto.TScreenResolutionRes.class, new TPCallBack<TLessonProto.TScreenResolutionRes>() {// 自动转换为实体对象
                    @Override
                    public void oError(int i) {

                    }

                    @Override
                    public void onData(TLessonProto.TScreenResolutionRes res, byte[] bytes, File file) {
                        // Nonzero codes end the casting attempt silently here. The red dot does
                        // not appear because isStreaming stays false.
                        if (res.getCode() == 0) {
                            Message obtain = new Message();
                            obtain.obj = res;
                            obtain.what = 20;
                            handler.sendMessage(obtain);
                        }
                    }
                }));
    }

    /**
     * Second half of the casting start. It runs after the system projection dialog that message 20
     * launched. Both RtspDisplay prepare calls must succeed before the projection result is handed
     * over and the stream is started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A denied projection or any other request code falls to the no-permission toast at the
        // bottom, and nothing is streamed.
        if ((requestCode == REQUEST_CODE_STREAM || requestCode == REQUEST_CODE_RECORD) &&
                    (resultCode == Activity.RESULT_OK)) {
            // Uses the even width and height that message 20 stored in the application. The
            // remaining arguments are 25 fps, a 1024*1024 bitrate, rotation 0 and density 320. If
            // audio or video preparation fails, the device-not-supported toast is shown instead.
            if (rtspDisplay.prepareAudio() && rtspDisplay.prepareVideo(iApp.getStreamWidth(), iApp.getStreamHight(),
                    25, 1024 * 1024, 0, 320)) {
                rtspDisplay.setIntentResult(resultCode, data);
                if (requestCode == REQUEST_CODE_STREAM) {
                    // From Android Q on, the stream starts inside StreamService as a foreground
                    // service, which receives the projection result code, data and URL as extras.
                    // Older versions post notification 1234 and start streaming directly from
                    // here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics metrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(metrics);
                        Intent intent = new Intent(this, StreamService.class);
                        intent.putExtra("code", resultCode);
                        intent.putExtra("data", data);
                        intent.putExtra("url", rtspUrl);
                        startForegroundService(intent);
                    } else {
                        initNotification();
                        rtspDisplay.startStream(rtspUrl);
                    }

                }

            } else {
                // Reached when prepareAudio or prepareVideo returns false.
                ToastUtils.showShortToast(getString(R.string.device_no_surr));
            }
        } else {
            ToastUtils.showShortToast(getString(R.string.no_permissions));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
        //横竖屏切换停止投屏后重新获取输出流宽高
        if (rtspDisplay.isStreaming()) {
            rtspDisplay.stopStream();
            stopNotification();
            // Requesting the resolution again restarts the whole flow: message 20 recomputes the
            // size for the new orientation and opens a new projection request. The user therefore
            // confirms projection again after each rotation while casting.
            getScreenWH();
        }

    }

    /**
     * Pulls the full window state (event 303005, no body). Every reply, whatever its content,
     * becomes message 8, which rebuilds the dialogs. Most negative startOpt replies call this
     * method to bring the UI back in line with the host.
     */
    public static void getStat() {
        client.emit(303005, null, null
                , new ProtoCallback(TLessonProto.GetWinStatRes.class, new TPCallBack<TLessonProto.GetWinStatRes>() {// 自动转换为实体对象
                    @Override
                    public void oError(int i) {
                    }

                    @Override
                    public void onData(TLessonProto.GetWinStatRes res, byte[] bytes, File file) {
                        Message obtain1 = new Message();
                        obtain1.what = 8;
                        obtain1.obj = res;
                        handler.sendMessage(obtain1);
                    }
                }));
    }

    /**
     * Order matters here. The handler must exist before initWithSvr, because connect and login
     * callbacks post to it. The blink loop starts right after, and rtspDisplay must be set before
     * the first tick, since case 3 calls isStreaming on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);//防止 顶部空出状态栏
        setContentView(R.layout.persent_lesson_activity);
        SoftHideKeyBoardUtil.assistActivity(this);//解决软键盘弹出，底部输入框被遮挡问题
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        ButterKnife.inject(this);//绑定ButterKnife
        getSupportActionBar().hide();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        iApp = (IatApplication) getApplication();
        // The no-argument Handler constructor binds to the looper of this thread, the main thread.
        // So every case in MyHandler can touch views, whichever thread posted the message.
        handler = new MyHandler(this);
        iApp.setBgLesson(true);
        initWithSvr();
        // Starts the red-dot loop. Case 3 reschedules itself every 500 ms until onDestroy removes
        // all messages.
        handler.sendEmptyMessage(3);
        // The display is static so that StreamService can reach it. onDestroy stops and clears
        // it, so each lesson screen makes its own.
        rtspDisplay = getInstance();

    }

    /**
     * Pre-Q indicator that casting is active. It is posted with id 1234, which stopNotification
     * cancels. If the notification service is missing, nothing is posted.
     */
    private void initNotification() {
        //设置状态栏图标
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                //设置标题
                .setContentTitle(getString(R.string.app_name))
                //设置内容
                .setContentText(getString(R.string.rtsping))
                .setTicker(getString(R.string.rtsping));
        //点击后不自动取消
        builder.setAutoCancel(false);
        if (notificationManager != null) {
            // The same id 1234 is used in stopNotification. Changing one without the other leaves
            // the notification behind.
            notificationManager.notify(1234, builder.build());
        }
    }


    /**
     * Handles the bottom bar. Window buttons ask the host to open a window and leave the dialog to
     * the state update. Casting toggles locally. The page buttons send a page command.
     */
    @OnClick({R.id.img_back, R.id.xiafa, R.id.tiaoren, R.id.tiwen, R.id.dafen, R.id.touping, R.id.wangpan, R.id.xiake, R.id.shangfanye, R.id.xiafanye})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The exit confirmation is built once and reused. Back key handling in onKeyDown
                // shares the same field, so either path shows the same dialog.
                if (edialog == null) {//Utils.getBaseDialog 这里是退出弹框
                    edialog = Utils.getBaseDialog(PersentLessonActivity.this, getString(R.string.sys_msg), getString(R.string.close_lesson_remind), new BaseDialogInterface() {
                        @Override
                        public void onCancel() {
                            edialog.dismiss();
                        }
                        //点下确定后退出教学
                        @Override
                        public void onSure() {
                            edialog.dismiss();
                            // Message 5 finishes GroupMarkActivity, IssuedActivity and this
                            // activity through AppManager, which triggers onDestroy and the
                            // session teardown.
                            PersentLessonActivity.handler.sendEmptyMessage(5);
                        }
                    });
                }
                edialog.show();
                break;
            // Each window button sends openOrCloseWin with its window type and opt 1. The types
            // are 11, 8, 7, 6 and, for xiake, 1. The matching dialog appears only when a window
            // state arrives with that type.
            case R.id.xiafa:
                //各功能开关
                openOrCloseWin(11, 1);
                break;
            case R.id.tiaoren:
                //各功能开关
                openOrCloseWin(8, 1);
                break;
            case R.id.tiwen:
                //各功能开关
                openOrCloseWin(7, 1);
                break;
            case R.id.dafen:
                //各功能开关
                openOrCloseWin(6, 1);
                break;
            case R.id.touping:
                // Casting needs MediaProjection, so API levels below Lollipop only get a toast.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//安卓5.0(lollipop)之后加上的
                    Toast.makeText(this, getString(R.string.no_support_rtsp), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Recording audio is needed because onActivityResult calls prepareAudio. Without
                // the permission, PermissonUtil asks first and the toggle runs only in
                // havePermission.
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissonUtil.checkPermission(this, new PermissionListener() {
                        @Override
                        public void havePermission() {

                            // The same button starts or stops casting. Starting begins with the
                            // resolution request. Stopping ends the stream and removes both the
                            // notification and StreamService.
                            if (!rtspDisplay.isStreaming()) {
                                getScreenWH();
                            } else {
                                rtspDisplay.stopStream();
                                stopNotification();
                            }

                        }

                        @Override
                        public void requestPermissionFail() {
                            ToastUtils.showShortToast(getString(R.string.no_audio_per));
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                } else {
                    if (!rtspDisplay.isStreaming()) {
                        //投屏按钮事件
                        getScreenWH();
                    } else {
                        rtspDisplay.stopStream();
                        stopNotification();
                    }
                }

                break;
            //文件按钮
            case R.id.wangpan:
                // The file button only shows a toast and sends nothing.
                ToastUtils.showShortToast(getString(R.string.no_disk));
                break;
            case R.id.xiake:
                //各功能开关
                openOrCloseWin(1, 1);
                break;
            // Page buttons use the three-int startOpt with window 0 and function 25. Opt 0 pages
            // back and opt 1 pages forward. Messages 8 and 9 disable both buttons when the state
            // reports ppt 0.
            case R.id.shangfanye:
                //ppt上一页
                startOpt(0, 25, 0, null);
                break;
            case R.id.xiafanye:
                // ppt下一页
                startOpt(0, 25, 1, null);
                break;
        }
    }

    /**
     * Static nested handler with a weak reference, so the 500 ms self-rescheduling blink message
     * and other queued messages do not keep a finished activity alive. Message codes: 3 blink, 4
     * login result (arg1 selects the branch), 5 close, 8 pulled state, 9 pushed state, 13 toast,
     * 20 resolution reply.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PersentLessonActivity> activityWeakReference;

        public MyHandler(PersentLessonActivity activity) {
            activityWeakReference = new WeakReference<PersentLessonActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            // When the activity has been collected, the message is dropped without any action.
            // Case 3 then also stops rescheduling itself.
            PersentLessonActivity activity = activityWeakReference.get();
            if (activity != null) {
                AppManager appManager;
                switch (msg.what) {
                    // Blink tick. The dot is shown only on even countdown values while streaming,
                    // so it alternates every 500 ms and stays hidden when not casting.
                    case 3:
                        activity.tpNum--;
                        // Example: tpNum drops from 100000 to 99999 on the first tick, which is
                        // odd, so the dot is hidden. The next tick gives 99998, which is even, so
                        // it is shown if rtspDisplay.isStreaming().
                        if (activity.tpNum % 2 == 0 && rtspDisplay.isStreaming()) {
                            activity.toupingRedDot.setVisibility(View.VISIBLE);
                        } else {
                            activity.toupingRedDot.setVisibility(View.GONE);
                        }
                        sendEmptyMessageDelayed(3, 500);
                        break;
                    // Login outcome, chosen by arg1. 0 shows the error and closes the lesson. 3
                    // and 4 open a manual login dialog. 2 means success and fetches state. 5 opens
                    // the DataModule login dialog. The id and pwd read from the bundle are not
                    // used below.
                    case 4:
                        Bundle data = msg.getData();
                        String id = data.getString("id");
                        String pwd = data.getString("pwd");
                        // Fatal login failure: show the bundled error text, then close the screen
                        // through message 5.
                        if (msg.arg1 == 0) {
                            activity.hite(msg.getData().getString("error"));
                            PersentLessonActivity.handler.sendEmptyMessage(5);
                        } else if ((msg.arg1 == 3) || (msg.arg1 == 4)) {//登录失败重新登录
                            // Manual re-login dialog, used after a wrong password (loginS sends
                            // arg1 3) or an empty stored id (login sends arg1 3). A new Dialog is
                            // built each time and stored in ndialog. Cancel closes the lesson, and
                            // Login calls login again.
                            activity.ndialog = new Dialog(activity, R.style.Dialog_FS);
                            View loginView = LayoutInflater.from(activity).inflate(R.layout.persent_lesson_login, null);
                            EditText etId = loginView.findViewById(R.id.et_id);
                            EditText etPwd = loginView.findViewById(R.id.et_pwd);
                            TextView tvLogin = loginView.findViewById(R.id.login);
                            TextView tvCancel = loginView.findViewById(R.id.cancel);
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.ndialog.dismiss();
                                    PersentLessonActivity.handler.sendEmptyMessage(5);
                                }
                            });
                            tvLogin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String uid = etId.getText().toString();
                                    String upass = etPwd.getText().toString();
                                    // An empty account keeps the dialog open with a field error.
                                    // An empty password is allowed and is passed on as is.
                                    if (TextUtils.isEmpty(uid)) {
                                        etId.setError(activity.getString(R.string.account_null));
                                    } else {
                                        activity.login(uid, upass);
                                        activity.ndialog.dismiss();
                                    }

                                }
                            });
                            activity.ndialog.setContentView(loginView);
                            activity.ndialog.setCanceledOnTouchOutside(false);
                            WindowManager.LayoutParams loginParam = activity.ndialog.getWindow().getAttributes();
                            loginParam.gravity = Gravity.CENTER;
                            // The dialog width is the application's screen width minus 300 pixels,
                            // and the height wraps its content.
                            loginParam.width = activity.iApp.getScreenWidth() - 300;
                            loginParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            activity.ndialog.getWindow().setAttributes(loginParam);
                            activity.ndialog.show();
                            activity.hite(msg.getData().getString("error"));
                        } else if (msg.arg1 == 2) {
                            // Success: fetch the window state so the matching dialog opens right
                            // after login. The success toast is queued as message 13 behind it.
                            if (client != null) {
                                getStat();
                            }
                            activity.hite(activity.getString(R.string.login_succ));
                        } else if (msg.arg1 == 5) {
                            // DataModule builds this dialog. Its callback logs in with the entered
                            // credentials and dismisses it.
                            activity.odialog = DataModule.instance.idLoginDialog(activity, handler, new LoginCallBack() {
                                @Override
                                public void onLogin(String userId, String pwd) {
                                    activity.login(userId, pwd);
                                    activity.odialog.dismiss();
                                }
                            });
                            activity.odialog.show();
                            activity.hite(msg.getData().getString("error"));
                        }
                        break;
                    // Closes this screen together with GroupMarkActivity and IssuedActivity, which
                    // this screen starts.
                    case 5:
                        appManager = AppManager.getAppManager();
                        appManager.finishActivity(GroupMarkActivity.class);
                        appManager.finishActivity(IssuedActivity.class);
                        appManager.finishActivity(PersentLessonActivity.class);
                        break;
                    // Pulled state from getStat. Case 9 repeats the same steps for pushed states,
                    // so a change to one must be made in both.
                    case 8://获取窗口状态
                        TLessonProto.GetWinStatRes getWinStatRes = (TLessonProto.GetWinStatRes) msg.obj;
                        TLessonProto.TWinStat winStat = getWinStatRes.getWinStat();
                        // Clears what the previous state showed: the window dialog and any
                        // GroupMarkActivity. Each state fully replaces the UI.
                        if (activity.mCurrDialog != null && activity.mCurrDialog.isShowing()) {
                            activity.mCurrDialog.dismiss();
                        }
                        appManager = AppManager.getAppManager();
                        appManager.finishActivity(GroupMarkActivity.class);

                        // A ppt value of 0 turns both page buttons grey and disables them. Any
                        // other value restores the selector background and enables them.
                        if (getWinStatRes.getWinStat().getPpt() == 0) {
                            activity.previousPageLayout.setBackgroundColor(Color.parseColor("#787673"));
                            activity.nextPageLayout.setBackgroundColor(Color.parseColor("#787673"));
                            activity.previousPageLayout.setEnabled(false);
                            activity.nextPageLayout.setEnabled(false);
                        } else {
                            activity.previousPageLayout.setBackgroundResource(R.drawable.fanye_selector);
                            activity.nextPageLayout.setBackgroundResource(R.drawable.fanye_selector);
                            activity.previousPageLayout.setEnabled(true);
                            activity.nextPageLayout.setEnabled(true);
                        }
                        //若是下课开始的状态
                        if (winStat.getWinType() == 1) {
                            // Window type selects the dialog or activity. Types 9 and 12 (with
                            // teacher mark 2) open GroupMarkActivity, 11 opens IssuedActivity, and
                            // any type not listed finishes IssuedActivity.
                            activity.showXiaKeDialog(winStat.getClassOverWin());
                        } else if (winStat.getWinType() == 2) {
                            activity.showQiandaoDialog(winStat.getSignWin());
                        } else if (winStat.getWinType() == 3) {
                            activity.showFenZuDialog(winStat.getGroupWin());
                        } else if (winStat.getWinType() == 4) {
                            activity.showFenZuDeFenDialog();
                        } else if (winStat.getWinType() == 5) {
                            activity.showApplyDialog(winStat.getApplyWin());
                        } else if (winStat.getWinType() == 6) {
                            activity.showDuoPingDialog(winStat.getManyWin());
                        } else if (winStat.getWinType() == 7) {
                            activity.showQuestionDialog(winStat.getQuestionWin());
                        } else if (winStat.getWinType() == 8) {
                            activity.showTiaoRenDialog(winStat.getPickWin());
                        } else if (winStat.getWinType() == 9) {
                            // Builds one StudentMark per student, with account and name, and opens
                            // GroupMarkActivity in student mode. The score range is from 0 to the
                            // window's max, and the data is passed in a bundle under the key
                            // "group".
                            int maxScore = winStat.getTeacherMarkWin().getMax();//教师打分上限
                            Intent intent = new Intent(activity, GroupMarkActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("max", maxScore);
                            bundle.putInt("min", 0);
                            List<StudentMark> studentMarks = new ArrayList<>();
                            for (int i = 0; i < winStat.getTeacherMarkWin().getStudentsCount(); i++) {
                                StudentMark mark = new StudentMark();
                                TLessonProto.TStudentPb pb = winStat.getTeacherMarkWin().getStudents(i);
                                mark.setStudentNo(pb.getAccount());
                                mark.setName(pb.getName());
                                studentMarks.add(mark);
                            }
                            bundle.putString("type", "student");
                            bundle.putSerializable("students", (Serializable) studentMarks);
                            intent.putExtra("group", bundle);
                            activity.startActivity(intent);
                        } else if (winStat.getWinType() == 11) {
                            // pushWin is stored before the one-second check, so a state skipped by
                            // the debounce still leaves its data in the static field.
                            pushWin = winStat.getPushWin();
                            // Example: if IssuedActivity was started 600 ms ago, this state only
                            // updates pushWin and returns. lastTime moves only when a new
                            // IssuedActivity is started.
                            if (System.currentTimeMillis() - activity.lastTime < 1000) {
                                return;
                            }
                            // If IssuedActivity is already in front, it refreshes itself through
                            // update() instead of being started again. This return also skips the
                            // lastTime update.
                            if (IssuedActivity.instance != null && AppManager.getAppManager().currentActivity() == IssuedActivity.instance) {
                                if (IssuedActivity.instance != null) {
                                    IssuedActivity.instance.update();
                                }
                                return;
                            }
                            activity.lastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity, IssuedActivity.class);
                            activity.startActivity(intent);
                        } else if (winStat.getWinType() == 10) {
                            activity.showDaFenDialog(winStat.getStuMarkWin());
                        } else if (winStat.getWinType() == 12) {
                            // Teacher mark 2 opens GroupMarkActivity in group mode, with one Group
                            // per group number and a score range from 0 to maxScore. Any other
                            // value shows the answer dialog.
                            if (winStat.getStuAnswerWin().getTeacherMark() == 2) {
                                int maxScore = winStat.getStuAnswerWin().getMaxScore();//教师打分上限
                                Intent intent = new Intent(activity, GroupMarkActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("max", maxScore);
                                bundle.putInt("min", 0);
                                List<Group> groupMarks = new ArrayList<>();

                                for (int i = 0; i < winStat.getStuAnswerWin().getGroupNumsCount(); i++) {
                                    Group groupMark = new Group();
                                    groupMark.setId(winStat.getStuAnswerWin().getGroupNums(i));
                                    groupMarks.add(groupMark);
                                }
                                bundle.putString("type", "group");
                                bundle.putSerializable("groups", (Serializable) groupMarks);
                                intent.putExtra("group", bundle);
                                activity.startActivity(intent);
                            } else {
                                activity.showDaTiDialog(winStat.getStuAnswerWin());
                            }
                        } else if (winStat.getWinType() == 13) {
                            // Types 13 to 16 show dialogs. For 14 to 16, showLookDialog picks its
                            // text from the type and sends the same type back when closing.
                            activity.showTuBiaoDialog(winStat.getPieWin());
                        } else if (winStat.getWinType() == 14) {
                            activity.showLookDialog(14);
                        } else if (winStat.getWinType() == 15) {
                            activity.showLookDialog(15);
                        } else if (winStat.getWinType() == 16) {
                            activity.showLookDialog(16);
                        } else {
                            // Any other window type, including types that need no dialog, only
                            // closes IssuedActivity. The previous dialog was already dismissed
                            // above.
                            AppManager.getAppManager().finishActivity(IssuedActivity.class);
                        }
                        break;
                    // Pushed state from the 303003 subscription. It has the same behaviour as case
                    // 8, wrapped in PushWinStat.
                    case 9:
                        TLessonProto.PushWinStat pushWinStat = (TLessonProto.PushWinStat) msg.obj;
                        // This local TWinStat hides the static field of the same name. That is why
                        // the type 11 branch writes through PersentLessonActivity.pushWin.
                        TLessonProto.TWinStat pushWin = pushWinStat.getWinStat();
                        if (activity.mCurrDialog != null && activity.mCurrDialog.isShowing()) {
                            activity.mCurrDialog.dismiss();
                        }
                        appManager = AppManager.getAppManager();
                        appManager.finishActivity(GroupMarkActivity.class);

                        if (pushWinStat.getWinStat().getPpt() == 0) {
                            activity.previousPageLayout.setBackgroundColor(Color.parseColor("#787673"));
                            activity.nextPageLayout.setBackgroundColor(Color.parseColor("#787673"));
                            activity.previousPageLayout.setEnabled(false);
                            activity.nextPageLayout.setEnabled(false);
                        } else {
                            activity.previousPageLayout.setBackgroundResource(R.drawable.fanye_selector);
                            activity.nextPageLayout.setBackgroundResource(R.drawable.fanye_selector);
                            activity.previousPageLayout.setEnabled(true);
                            activity.nextPageLayout.setEnabled(true);
                        }
                        //若是下课开始的状态
                        if (pushWin.getWinType() == 1) {
                            activity.showXiaKeDialog(pushWin.getClassOverWin());
                        } else if (pushWin.getWinType() == 2) {
                            activity.showQiandaoDialog(pushWin.getSignWin());
                        } else if (pushWin.getWinType() == 3) {
                            activity.showFenZuDialog(pushWin.getGroupWin());
                        } else if (pushWin.getWinType() == 4) {
                            activity.showFenZuDeFenDialog();
                        } else if (pushWin.getWinType() == 5) {
                            activity.showApplyDialog(pushWin.getApplyWin());
                        } else if (pushWin.getWinType() == 6) {
                            activity.showDuoPingDialog(pushWin.getManyWin());
                        } else if (pushWin.getWinType() == 7) {
                            activity.showQuestionDialog(pushWin.getQuestionWin());
                        } else if (pushWin.getWinType() == 8) {
                            activity.showTiaoRenDialog(pushWin.getPickWin());
                        } else if (pushWin.getWinType() == 9) {
                            int maxScore = pushWin.getTeacherMarkWin().getMax();//教师打分上限
                            Intent intent = new Intent(activity, GroupMarkActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("max", maxScore);
                            bundle.putInt("min", 0);
                            List<StudentMark> studentMarks = new ArrayList<>();
                            for (int i = 0; i < pushWin.getTeacherMarkWin().getStudentsCount(); i++) {
                                StudentMark mark = new StudentMark();
                                TLessonProto.TStudentPb pb = pushWin.getTeacherMarkWin().getStudents(i);
                                mark.setStudentNo(pb.getAccount());
                                mark.setName(pb.getName());
                                studentMarks.add(mark);
                            }
                            bundle.putString("type", "student");
                            bundle.putSerializable("students", (Serializable) studentMarks);
                            intent.putExtra("group", bundle);
                            activity.startActivity(intent);
                        } else if (pushWin.getWinType() == 11) {
                            // Qualified write to the static field. A plain assignment here would
                            // hit the local variable.
                            PersentLessonActivity.pushWin = pushWin.getPushWin();
                            if (System.currentTimeMillis() - activity.lastTime < 1000) {
                                return;
                            }
                            if (IssuedActivity.instance != null && AppManager.getAppManager().currentActivity() == IssuedActivity.instance) {
                                if (IssuedActivity.instance != null) {
                                    IssuedActivity.instance.update();
                                }
                                return;
                            }
                            activity.lastTime = System.currentTimeMillis();
                            Intent intent = new Intent(activity, IssuedActivity.class);
                            activity.startActivity(intent);
                        } else if (pushWinStat.getWinStat().getWinType() == 10) {
                            activity.showDaFenDialog(pushWinStat.getWinStat().getStuMarkWin());
                        } else if (pushWinStat.getWinStat().getWinType() == 12) {
                            if (pushWinStat.getWinStat().getStuAnswerWin().getTeacherMark() == 2) {

                                int maxScore = pushWinStat.getWinStat().getStuAnswerWin().getMaxScore();//教师打分上限
                                Intent intent = new Intent(activity, GroupMarkActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("max", maxScore);
                                bundle.putInt("min", 0);
                                List<Group> groupMarks = new ArrayList<>();

                                for (int i = 0; i < pushWinStat.getWinStat().getStuAnswerWin().getGroupNumsCount(); i++) {
                                    Group groupMark = new Group();
                                    groupMark.setId(pushWinStat.getWinStat().getStuAnswerWin().getGroupNums(i));
                                    groupMarks.add(groupMark);
                                }
                                bundle.putString("type", "group");
                                bundle.putSerializable("groups", (Serializable) groupMarks);
                                intent.putExtra("group", bundle);
                                activity.startActivity(intent);
                            } else {
                                activity.showDaTiDialog(pushWinStat.getWinStat().getStuAnswerWin());
                            }
                        } else if (pushWinStat.getWinStat().getWinType() == 13) {
                            activity.showTuBiaoDialog(pushWinStat.getWinStat().getPieWin());
                        } else if (pushWinStat.getWinStat().getWinType() == 14) {
                            activity.showLookDialog(14);
                        } else if (pushWinStat.getWinStat().getWinType() == 15) {
                            activity.showLookDialog(15);
                        } else if (pushWinStat.getWinStat().getWinType() == 16) {
                            activity.showLookDialog(16);
                        } else {
                            AppManager.getAppManager().finishActivity(IssuedActivity.class);
                        }
                        break;
                    // Toast request from hite. A null text is ignored. The application context is
                    // used so that showing the toast does not depend on a dialog window.
                    case 13:
                        if (msg.obj == null) {
                            return;
                        }
                        Toast.makeText(activity.getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    // Resolution reply. It scales the device screen down until it fits the host
                    // resolution, stores an even width and height, and opens the projection
                    // request whose result arrives in onActivityResult.
                    case 20:
                        // The URL uses the host of the current Persent session, so Persent.current
                        // must still be set when casting starts. onDestroy clears it.
                        activity.rtspUrl = "rtsp://" + Persent.current.getHost() + ":5000/123.sdp";
                        TLessonProto.TScreenResolutionRes obj = (TLessonProto.TScreenResolutionRes) msg.obj;
                        int targetWidth = obj.getW();
                        int targetHeight = obj.getH();


                        // Uses the real device display size from the WindowManager. In this
                        // calculation w and h are the device pixels, and targetWidth and
                        // targetHeight come from the host.
                        DisplayMetrics metrics = new DisplayMetrics();
                        ((WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
                        float w = metrics.widthPixels;
                        float h = metrics.heightPixels;
                        float k;
                        // k is the larger overshoot ratio, or 1 when the device is not bigger in
                        // either dimension. Example: device 2000x1000 and host 1000x800 give 2.0
                        // and 1.25, so k is 2.0 and the stream is 1000x500. Device 1920x1080 and
                        // host 1280x1200 give k = 1.5 and a stream of 1280x720.
                        if (w > targetWidth) {
                            if (h > targetHeight) {
                                float a = w / targetWidth;
                                k = h / targetHeight;
                                if (a > k) {
                                    k = a;
                                }
                            } else {
                                k = w / targetWidth;
                            }
                        } else {
                            if (h > targetHeight) {
                                k = h / targetHeight;
                            } else {
                                k = 1.0f;
                            }
                        }
                        // Dividing both sides by the same k keeps the device aspect ratio. The int
                        // casts round toward zero.
                        int streamHeight = (int) (h / k);
                        int streamWidth = (int) (w / k);
                        // The encoder gets even dimensions: an odd value is lowered by one, so 721
                        // becomes 720.
                        activity.iApp.setStreamHight(streamHeight % 2 != 0 ? streamHeight - 1 : streamHeight);
                        activity.iApp.setStreamWidth(streamWidth % 2 != 0 ? streamWidth - 1 : streamWidth);
                        // The result of this request returns to onActivityResult with
                        // REQUEST_CODE_STREAM, which then prepares and starts the stream.
                        activity.startActivityForResult(rtspDisplay.sendIntent(), activity.REQUEST_CODE_STREAM);
                        break;
                    default:

                        break;
                }

            }
        }
    }

    //收到下课回复显示下课dialog
    private void showXiaKeDialog(final TLessonProto.ClassOverWinPb classOverWin) {
        // Builds the window dialog for type 1 from ClassOverWinPb. Each button sends a window 1
        // command with a different function (3, 1, 4, 2 or 5), and the close button asks the host
        // to close window 1.
        mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout xiakeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xiake_dialog, null);
        final TextView tvSignState = xiakeLayout.findViewById(R.id.sign_state);
        final TextView tvGroupState = xiakeLayout.findViewById(R.id.group_state);
        final TextView tvSignSecond = xiakeLayout.findViewById(R.id.sign_second);
        final TextView tvApply = xiakeLayout.findViewById(R.id.apply);
        TextView tvXiaKe = xiakeLayout.findViewById(R.id.xiake_btn);
        TextView tvClose = xiakeLayout.findViewById(R.id.close);
        // Group 0 and group 1 choose the label text. Any other value keeps the layout's default
        // text.
        if (classOverWin.getGroup() == 0) {
            tvGroupState.setText(getString(R.string.group));
        } else if (classOverWin.getGroup() == 1) {
            tvGroupState.setText(getString(R.string.group_score));
        }

        tvSignState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null fourth argument, these calls resolve to the startOpt overload that
                // takes a Switch. A -2 reply therefore opens xiakeDialog to confirm, and the
                // special negative-code toasts apply, such as function 5 for this window.
                startOpt(1, 3, 0, null);
            }
        });
        // A secondSign value of 1 greys out the button and disables it, so it cannot be clicked.
        // Other values leave it active.
        if (classOverWin.getSecondSign() == 1) {
            tvSignSecond.setEnabled(false);
            tvSignSecond.setBackgroundResource(R.color.s_color9);
        }
        tvSignSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //二次签到
                startOpt(1, 1, 0, null);
            }
        });
        tvGroupState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看分组情况
                startOpt(1, 4, 0, null);
            }
        });
        tvXiaKe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpt(1, 2, 0, null);

            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请答疑
                startOpt(1, 5, 0, null);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only sends opt 0 for this window. The dialog goes away when the next
                // state update arrives, because cases 8 and 9 dismiss mCurrDialog.
                openOrCloseWin(1, 0);
            }
        });
        mCurrDialog.setContentView(xiakeLayout);
        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);

        // All window dialogs share this bottom-sheet setup. The width is the full screen width and
        // the height is the layout's measured height.
        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.widthPixels;
        // measure(0, 0) is an unspecified measure, so getMeasuredHeight gives the natural height
        // of the inflated layout before it is attached.
        xiakeLayout.measure(0, 0);
        params.height = xiakeLayout.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    //收到签到开始回复显示签到dialog
    private void showQiandaoDialog(final TLessonProto.SignWinPb pb) {
        // Window type 2 dialog. Four switches mirror SignWinPb flags, where 1 means on, and each
        // toggle sends window 2 with functions 2, 1, 3 and 4 and opt 1 or 0.
        mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout qiandaoLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.qiandao_xiangqing_dialog, null);
        final Switch pingLaSwitch = qiandaoLayout.findViewById(R.id.ping_la_switch);
        final Switch timeSwitch = qiandaoLayout.findViewById(R.id.time_switch);
        final Switch erweimaSwitch = qiandaoLayout.findViewById(R.id.erweima_switch);
        final Switch applySwitch = qiandaoLayout.findViewById(R.id.apply_switch);
        final TextView tvClose = qiandaoLayout.findViewById(R.id.close);
        // The initial states are set before the listeners are attached, so building the dialog
        // sends no requests.
        pingLaSwitch.setChecked(pb.getPlMode() == 1);
        timeSwitch.setChecked(pb.getTimeSort() == 1);
        erweimaSwitch.setChecked(pb.getQrMode() == 1);
        //允许申请答疑
        applySwitch.setChecked(pb.getAllowApply() == 1);
        pingLaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On reply code 0, the Switch overload sets the switch again to the sent value.
                // Function 4 of window 2 has its own toast for a negative code, while other
                // negative codes fetch the state again.
                startOpt(2, 2, (isChecked ? 1 : 0), pingLaSwitch);
            }
        });
        //排序开关
        timeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startOpt(2, 1, (isChecked ? 1 : 0), timeSwitch);
            }
        });
        //签到方式开关
        erweimaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startOpt(2, 3, (isChecked ? 1 : 0), erweimaSwitch);
            }
        });
        //申请答疑开关
        applySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startOpt(2, 4, (isChecked ? 1 : 0), applySwitch);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseWin(2, 0);
            }
        });
        mCurrDialog.setContentView(qiandaoLayout);
        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);

        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.widthPixels;
        qiandaoLayout.measure(0, 0);
        params.height = qiandaoLayout.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    //收到分组开始回复显示分组dialog
    private void showFenZuDialog(final TLessonProto.GroupWinPb pb) {
        // Window type 3 dialog. The random, self-select and preset buttons set groupType (1, 4,
        // 2), restyle the controls and report the mode right away. The plus and minus buttons
        // adjust the group count and the group size, and confirm sends the chosen numbers.
        groupType = 1;
        mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout fenzuLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fenzu_dialog, null);
        final LinearLayout setGroup = fenzuLayout.findViewById(R.id.set_group);
        final LinearLayout setStu = fenzuLayout.findViewById(R.id.set_stu);
        final TextView tvNumJian = fenzuLayout.findViewById(R.id.num_jian);
        final TextView tvNumJia = fenzuLayout.findViewById(R.id.num_jia);
        final TextView tvNum = fenzuLayout.findViewById(R.id.num);
        final TextView tvStuJian = fenzuLayout.findViewById(R.id.stu_jian);
        final TextView tvStuJia = fenzuLayout.findViewById(R.id.stu_jia);
        final TextView tvStu = fenzuLayout.findViewById(R.id.stu);
        final TextView tvZiXuan = fenzuLayout.findViewById(R.id.zixuan);
        final TextView tvSuiJi = fenzuLayout.findViewById(R.id.suiji);
        final TextView tvYuShe = fenzuLayout.findViewById(R.id.yushe);
        final TextView tvSure = fenzuLayout.findViewById(R.id.sure);
        final TextView tvCancel = fenzuLayout.findViewById(R.id.cancel);
        //获取设备总人数
        final int stuCnt = pb.getStuCnt();

        // The group count starts at half the student count, rounded down. For example, stuCnt 25
        // shows 12 groups.
        tvNum.setText("" + (stuCnt / 2));
        // Random mode enables only the group-count buttons and greys the size row.
        tvSuiJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSuiJi.setBackgroundResource(R.color.title_back_ground);
                tvZiXuan.setBackgroundColor(Color.WHITE);
                tvYuShe.setBackgroundColor(Color.WHITE);

                tvSuiJi.setTextColor(Color.WHITE);
                tvZiXuan.setTextColor(Color.parseColor("#696969"));
                tvYuShe.setTextColor(Color.parseColor("#696969"));

                tvNumJia.setEnabled(true);
                tvNumJian.setEnabled(true);
                tvStuJia.setEnabled(false);
                tvStuJian.setEnabled(false);

                setGroup.setBackgroundColor(Color.WHITE);
                setStu.setBackgroundResource(R.color.s_color9);
                groupType = 1;
                startOpt(3, 2, groupType, 0, 0);
            }
        });
        // Self-select mode enables both rows and fills the size with ceil(stuCnt / groups).
        tvZiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvZiXuan.setBackgroundResource(R.color.title_back_ground);
                tvSuiJi.setBackgroundColor(Color.WHITE);
                tvYuShe.setBackgroundColor(Color.WHITE);

                tvZiXuan.setTextColor(Color.WHITE);
                tvSuiJi.setTextColor(Color.parseColor("#696969"));
                tvYuShe.setTextColor(Color.parseColor("#696969"));

                tvNumJia.setEnabled(true);
                tvNumJian.setEnabled(true);
                tvStuJia.setEnabled(true);
                tvStuJian.setEnabled(true);

                setGroup.setBackgroundColor(Color.WHITE);
                setStu.setBackgroundColor(Color.WHITE);
                groupType = 4;
                int s = Integer.parseInt(tvNum.getText().toString());

                // Ceiling division. With 25 students and 12 groups, (25 + 11) / 12 = 3 per group.
                tvStu.setText("" + ((stuCnt + s - 1) / s));
                startOpt(3, 2, groupType, 0, 0);

            }
        });
        // Preset mode needs at least one preset group list from the host, otherwise it only shows
        // a toast. It disables every counter, selects preset 0, sends its member count and opens
        // groupDialog so another preset can be picked.
        tvYuShe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否显示预设的dialog
                if (pb.getGroupsCount() <= 0) {
                    ToastUtils.showShortToast(getString(R.string.no_yushe));

                } else {

                    tvYuShe.setBackgroundResource(R.color.title_back_ground);
                    tvZiXuan.setBackgroundColor(Color.WHITE);
                    tvSuiJi.setBackgroundColor(Color.WHITE);

                    tvYuShe.setTextColor(Color.WHITE);
                    tvZiXuan.setTextColor(Color.parseColor("#696969"));
                    tvSuiJi.setTextColor(Color.parseColor("#696969"));

                    tvNumJia.setEnabled(false);
                    tvNumJian.setEnabled(false);
                    tvStuJia.setEnabled(false);
                    tvStuJian.setEnabled(false);

                    setGroup.setBackgroundResource(R.color.s_color9);
                    setStu.setBackgroundResource(R.color.s_color9);
                    groupType = 2;
                    // index is reset to 0 so that a confirm without picking in groupDialog sends
                    // preset 0.
                    index = 0;
                    startOpt(3, 2, groupType, 0, pb.getGroups(0).getMembersCount());
                    groupDialog(pb);
                }
            }
        });
        // Raises the group count up to stuCnt / 2. In self-select mode it also recomputes the
        // per-group size. Text that is not a number is ignored.
        tvNumJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cnS = tvNum.getText().toString();
                try {
                    int cn = Integer.parseInt(cnS);
                    if (cn < (stuCnt / 2)) {
                        tvNum.setText(cn + 1 + "");
                        if (groupType == 4) {
                            int s = Integer.parseInt(tvNum.getText().toString());
                            tvStu.setText("" + ((stuCnt + s - 1) / s));
                        }

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        // Lowers the group count but never below 2. In self-select mode it also refreshes the
        // per-group size.
        tvNumJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cnS = tvNum.getText().toString();
                try {
                    int cn = Integer.parseInt(cnS);
                    if (cn > 2) {
                        tvNum.setText(cn - 1 + "");
                        if (groupType == 4) {
                            int s = Integer.parseInt(tvNum.getText().toString());
                            tvStu.setText("" + ((stuCnt + s - 1) / s));
                        }

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        // The maximum size is the ceiling size times 1.5, truncated. With 25 students in 12 groups
        // the ceiling is 3, so the maximum is 4.
        tvStuJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int s = Integer.parseInt(tvNum.getText().toString());//组数
                //每组最大人数
                int max = (int) ((double) ((stuCnt + s - 1) / s) * 1.5);
                try {
                    int cn = Integer.parseInt(tvStu.getText().toString());
                    if (cn < max) {
                        tvStu.setText("" + (cn + 1));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        // The minimum size is the ceiling size, so the groups can always hold every student. With
        // 25 students in 12 groups, the size cannot go below 3.
        tvStuJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int s = Integer.parseInt(tvNum.getText().toString());
                //最小人数
                int min = (stuCnt + s - 1) / s;
                try {
                    int cn = Integer.parseInt(tvStu.getText().toString());
                    if (cn > min) {
                        tvStu.setText("" + (cn - 1));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseWin(3, 0);
            }
        });
        // Confirm sends window 3, function 1. The group size is sent only in self-select mode
        // (groupType 4) and is 0 otherwise. The group count and the mode are also sent, and in
        // preset mode the overload adds index.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int stuNum = 0;
                    if (groupType == 4) {//若是自选
                        stuNum = Integer.parseInt(tvStu.getText().toString());
                    }
                    // 1确认
                    int cnNum = Integer.parseInt(tvNum.getText().toString());
                    // Resolves to the nine-argument overload. stuNum becomes groupMax and cnNum
                    // becomes groupNum, with no account and no adapter.
                    startOpt(3, 1, 0, stuNum, groupType, null, cnNum, 0, null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        mCurrDialog.setContentView(fenzuLayout);
        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);

        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.widthPixels;
        fenzuLayout.measure(0, 0);
        params.height = fenzuLayout.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    //收到分组打分开始回复显示分组打分dialog
    private void showFenZuDeFenDialog() {
        // Window type 4 dialog with only a close button, which sends opt 0 for window 4.
        mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout fenzudefenLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fenzudefen_dialog, null);

        final TextView tvClose = fenzudefenLayout.findViewById(R.id.close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseWin(4, 0);
            }
        });
        mCurrDialog.setContentView(fenzudefenLayout);
        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);

        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.widthPixels;
        fenzudefenLayout.measure(0, 0);
        params.height = fenzudefenLayout.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    //收到投屏辩论开始回复显示投屏辩论dialog
    private void showDuoPingDialog(final TLessonProto.ManyWinPb pb) {
        // Window type 6 dialog. Three switches mirror ManyWinPb flags, and four mode buttons set
        // duopType 1 to 4. Modes 3 and 4 show a grid of group numbers. Confirm checks the
        // selection and sends window 6, function 4 with the mode payload.
        duopType = 1;
        mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout duopingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.duoping_dialog, null);
        final Switch rtspSwitch = duopingLayout.findViewById(R.id.rtsp_switch);
        final Switch airSwitch = duopingLayout.findViewById(R.id.airplay_switch);
        final Switch shotSwitch = duopingLayout.findViewById(R.id.shot_switch);
        final TextView duliTextView = duopingLayout.findViewById(R.id.duli);
        final TextView zhupingTextView = duopingLayout.findViewById(R.id.zhuping);
        final TextView tongbuTextView = duopingLayout.findViewById(R.id.tongbu);
        final TextView duibiTextView = duopingLayout.findViewById(R.id.duibi);
        final GridView gridView = duopingLayout.findViewById(R.id.group_view);
        final TextView tvSure = duopingLayout.findViewById(R.id.sure);
        final TextView tvCancel = duopingLayout.findViewById(R.id.cancel);
        // A value of -1 disables the switch. Otherwise 1 checks it. The show type -1 likewise
        // disables all four mode buttons.
        rtspSwitch.setChecked(pb.getRtsp() == 1);
        rtspSwitch.setEnabled(!(pb.getRtsp() == -1));

        airSwitch.setChecked(pb.getAirPlay() == 1);
        airSwitch.setEnabled(!(pb.getAirPlay() == -1));

        if (pb.getShowType() == -1) {
            duliTextView.setEnabled(false);
            zhupingTextView.setEnabled(false);
            tongbuTextView.setEnabled(false);
            duibiTextView.setEnabled(false);
        }

        // The shot value is read as bits. The lowest bit sets the check state and the next bit
        // sets whether the switch is enabled. Example: 2 gives "10", so the switch is enabled but
        // unchecked. 1 gives "1", padded to "01", so it is checked but disabled.
        String binString = getSimpleBinString(pb.getShot());
        if (binString.length() < 2) {
            binString = "0" + binString;
        }
        //倒数第二位为0时不可修改
        if (binString.charAt(binString.length() - 2) == '0') {
            shotSwitch.setEnabled(false);
        } else {
            shotSwitch.setEnabled(true);
        }
        // getSimpleBinString returns "00" for 0, so shot 0 gives a disabled, unchecked switch.
        if (binString.charAt(binString.length() - 1) == '0') {
            shotSwitch.setChecked(false);
        } else {
            shotSwitch.setChecked(true);
        }

        // Switch changes use the Switch overload with window 6, functions 1 to 3.
        rtspSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startOpt(6, 1, (isChecked ? 1 : 0), rtspSwitch);
            }
        });
        airSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startOpt(6, 2, (isChecked ? 1 : 0), airSwitch);
            }
        });
        shotSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startOpt(6, 3, (isChecked ? 1 : 0), shotSwitch);
            }
        });
        // The initial highlight and duopType come from showType. Values 1, 2 and 3 match the first
        // three buttons, and anything else falls into compare mode.
        if (pb.getShowType() == 1) {
            duliTextView.setBackgroundResource(R.color.title_back_ground);
            zhupingTextView.setBackgroundColor(Color.WHITE);
            tongbuTextView.setBackgroundColor(Color.WHITE);
            duibiTextView.setBackgroundColor(Color.WHITE);

            duliTextView.setTextColor(Color.WHITE);
            zhupingTextView.setTextColor(Color.parseColor("#696969"));
            tongbuTextView.setTextColor(Color.parseColor("#696969"));
            duibiTextView.setTextColor(Color.parseColor("#696969"));
            gridView.setVisibility(View.GONE);
            duopType = 1;
        } else if (pb.getShowType() == 2) {
            zhupingTextView.setBackgroundResource(R.color.title_back_ground);
            duliTextView.setBackgroundColor(Color.WHITE);
            tongbuTextView.setBackgroundColor(Color.WHITE);
            duibiTextView.setBackgroundColor(Color.WHITE);

            zhupingTextView.setTextColor(Color.WHITE);
            duliTextView.setTextColor(Color.parseColor("#696969"));
            tongbuTextView.setTextColor(Color.parseColor("#696969"));
            duibiTextView.setTextColor(Color.parseColor("#696969"));
            gridView.setVisibility(View.GONE);
            duopType = 2;
        } else if (pb.getShowType() == 3) {
            tongbuTextView.setBackgroundResource(R.color.title_back_ground);
            zhupingTextView.setBackgroundColor(Color.WHITE);
            duliTextView.setBackgroundColor(Color.WHITE);
            duibiTextView.setBackgroundColor(Color.WHITE);

            tongbuTextView.setTextColor(Color.WHITE);
            zhupingTextView.setTextColor(Color.parseColor("#696969"));
            duliTextView.setTextColor(Color.parseColor("#696969"));
            duibiTextView.setTextColor(Color.parseColor("#696969"));
            gridView.setVisibility(View.VISIBLE);
            // Sync mode is single-select. It pre-checks the group whose number equals syncNum, and
            // the leading entry 0 starts unchecked.
            groupBeans = new ArrayList<>();
            GroupBean bean = new GroupBean();
            bean.setNum(0);
            bean.setCheck(false);
            groupBeans.add(bean);

            for (int i = 0; i < pb.getGroupNumCount(); i++) {
                GroupBean groupBean = new GroupBean();
                groupBean.setNum(pb.getGroupNum(i));
                groupBean.setCheck(pb.getGroupNum(i) == pb.getSyncNum());
                groupBeans.add(groupBean);
            }
            final GroupAdapter groupAdapter = new GroupAdapter(PersentLessonActivity.this, groupBeans, R.layout.group_bean_item);
            gridView.setAdapter(groupAdapter);
            // Tapping checks the tapped entry and clears all others, including position 0.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < groupBeans.size(); i++) {
                        if (i == position) {
                            groupBeans.get(i).setCheck(true);
                        } else {
                            groupBeans.get(i).setCheck(false);
                        }
                    }
                    groupAdapter.notifyDataSetChanged();
                }
            });
            duopType = 3;
        } else {
            duibiTextView.setBackgroundResource(R.color.title_back_ground);
            zhupingTextView.setBackgroundColor(Color.WHITE);
            tongbuTextView.setBackgroundColor(Color.WHITE);
            duliTextView.setBackgroundColor(Color.WHITE);

            duibiTextView.setTextColor(Color.WHITE);
            zhupingTextView.setTextColor(Color.parseColor("#696969"));
            tongbuTextView.setTextColor(Color.parseColor("#696969"));
            duliTextView.setTextColor(Color.parseColor("#696969"));
            gridView.setVisibility(View.VISIBLE);
            groupBeans = new ArrayList<>();
            GroupBean bean = new GroupBean();
            bean.setNum(0);
            bean.setCheck(false);
            groupBeans.add(bean);
            for (int i = 0; i < pb.getGroupNumCount(); i++) {
                GroupBean groupBean = new GroupBean();
                groupBean.setNum(pb.getGroupNum(i));
                if (pb.getCompareNumsList().contains(pb.getGroupNum(i))) {
                    groupBean.setCheck(true);
                } else {
                    groupBean.setCheck(false);
                }
                groupBeans.add(groupBean);
            }
            final GroupAdapter groupAdapter = new GroupAdapter(PersentLessonActivity.this, groupBeans, R.layout.group_bean_item);
            gridView.setAdapter(groupAdapter);
            // The compare-mode grid built from the state toggles the tapped entry, so several
            // groups can be checked. It is pre-filled from compareNums.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < groupBeans.size(); i++) {
                        if (i == position) {
                            groupBeans.get(i).setCheck(!groupBeans.get(position).isCheck);
                        }
                    }
                    groupAdapter.notifyDataSetChanged();
                }
            });
            duopType = 4;
        }
        // The mode buttons only change the local selection. Nothing is sent until confirm.
        duliTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duliTextView.setBackgroundResource(R.color.title_back_ground);
                zhupingTextView.setBackgroundColor(Color.WHITE);
                tongbuTextView.setBackgroundColor(Color.WHITE);
                duibiTextView.setBackgroundColor(Color.WHITE);

                duliTextView.setTextColor(Color.WHITE);
                zhupingTextView.setTextColor(Color.parseColor("#696969"));
                tongbuTextView.setTextColor(Color.parseColor("#696969"));
                duibiTextView.setTextColor(Color.parseColor("#696969"));
                gridView.setVisibility(View.GONE);
                duopType = 1;
            }
        });
        zhupingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhupingTextView.setBackgroundResource(R.color.title_back_ground);
                duliTextView.setBackgroundColor(Color.WHITE);
                tongbuTextView.setBackgroundColor(Color.WHITE);
                duibiTextView.setBackgroundColor(Color.WHITE);

                zhupingTextView.setTextColor(Color.WHITE);
                duliTextView.setTextColor(Color.parseColor("#696969"));
                tongbuTextView.setTextColor(Color.parseColor("#696969"));
                duibiTextView.setTextColor(Color.parseColor("#696969"));
                gridView.setVisibility(View.GONE);
                duopType = 2;
            }
        });
        tongbuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tongbuTextView.setBackgroundResource(R.color.title_back_ground);
                zhupingTextView.setBackgroundColor(Color.WHITE);
                duliTextView.setBackgroundColor(Color.WHITE);
                duibiTextView.setBackgroundColor(Color.WHITE);

                tongbuTextView.setTextColor(Color.WHITE);
                zhupingTextView.setTextColor(Color.parseColor("#696969"));
                duliTextView.setTextColor(Color.parseColor("#696969"));
                duibiTextView.setTextColor(Color.parseColor("#696969"));

                gridView.setVisibility(View.VISIBLE);
                // Choosing sync or compare by button always rebuilds groupBeans with nothing
                // checked, discarding the host's selection.
                groupBeans = new ArrayList<>();
                GroupBean bean = new GroupBean();
                bean.setNum(0);
                bean.setCheck(false);
                groupBeans.add(bean);

                for (int i = 0; i < pb.getGroupNumCount(); i++) {
                    GroupBean groupBean = new GroupBean();
                    groupBean.setNum(pb.getGroupNum(i));
                    groupBean.setCheck(false);
                    groupBeans.add(groupBean);
                }
                final GroupAdapter groupAdapter = new GroupAdapter(PersentLessonActivity.this, groupBeans, R.layout.group_bean_item);
                gridView.setAdapter(groupAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for (int i = 0; i < groupBeans.size(); i++) {
                            if (i == position) {
                                groupBeans.get(i).setCheck(true);
                            } else {
                                groupBeans.get(i).setCheck(false);
                            }
                        }
                        groupAdapter.notifyDataSetChanged();
                    }
                });
                duopType = 3;
            }
        });
        duibiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duibiTextView.setBackgroundResource(R.color.title_back_ground);
                zhupingTextView.setBackgroundColor(Color.WHITE);
                tongbuTextView.setBackgroundColor(Color.WHITE);
                duliTextView.setBackgroundColor(Color.WHITE);

                duibiTextView.setTextColor(Color.WHITE);
                zhupingTextView.setTextColor(Color.parseColor("#696969"));
                tongbuTextView.setTextColor(Color.parseColor("#696969"));
                duliTextView.setTextColor(Color.parseColor("#696969"));
                gridView.setVisibility(View.VISIBLE);
                groupBeans = new ArrayList<>();
                GroupBean bean = new GroupBean();
                bean.setNum(0);
                bean.setCheck(false);
                groupBeans.add(bean);
                for (int i = 0; i < pb.getGroupNumCount(); i++) {
                    GroupBean groupBean = new GroupBean();
                    groupBean.setNum(pb.getGroupNum(i));
                    groupBean.setCheck(false);
                    groupBeans.add(groupBean);
                }
                final GroupAdapter groupAdapter = new GroupAdapter(PersentLessonActivity.this, groupBeans, R.layout.group_bean_item);
                gridView.setAdapter(groupAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for (int i = 0; i < groupBeans.size(); i++) {
                            // In a compare grid rebuilt by the button, position 0 cannot be
                            // toggled.
                            if (i == position && i != 0) {
                                groupBeans.get(i).setCheck(!groupBeans.get(position).isCheck);
                            }
                        }
                        groupAdapter.notifyDataSetChanged();
                    }
                });
                duopType = 4;

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseWin(6, 0);
            }
        });
        // Sync needs at least one checked entry and compare needs at least two. The two-argument
        // startOpt then reads duopType and groupBeans.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (duopType == 3) {
                    boolean checkP = false;
                    for (int i = 0; i < groupBeans.size(); i++) {
                        if (groupBeans.get(i).isCheck) {
                            checkP = true;
                        }
                    }
                    if (!checkP) {
                        ToastUtils.showShortToast(getString(R.string.choose_screen));
                        return;
                    }
                } else if (duopType == 4) {
                    //对比最少选两屏
                    int duizhao = 0;
                    for (int i = 0; i < groupBeans.size(); i++) {
                        if (groupBeans.get(i).isCheck) {
                            duizhao++;
                        }
                    }
                    if (duizhao < 2) {
                        ToastUtils.showShortToast(getString(R.string.screen_less));
                        return;
                    }
                }
                // Resolves to startOpt(int, int), which builds ScreenOptPb from the current local
                // selection.
                startOpt(6, 4);
            }
        });
        mCurrDialog.setContentView(duopingLayout);
        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);

        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        WindowManager.LayoutParams params = window.getAttributes();
        // Unlike most dialogs, this one sets only the width and keeps the height the window
        // already has.
        params.width = iApp.getScreenWidth();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    //收到提问开始回复显示提问dialog
    private void showQuestionDialog(final TLessonProto.QuestionWinPb pb) {
        // Window type 7 dialog. The switch sends function 1 with opt 1 or 0, the clean button
        // sends function 2, and close sends opt 0 for window 7.
        mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout tiwenLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.question_dialog, null);
        final Switch barrageSwitch = tiwenLayout.findViewById(R.id.barrage_switch);
        final TextView tvClean = tiwenLayout.findViewById(R.id.clean);
        final TextView tvClose = tiwenLayout.findViewById(R.id.close);
        //提问弹幕默认开关状态
        barrageSwitch.setChecked(pb.getBarrage() == 1);
        barrageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startOpt(7, 1, (isChecked ? 1 : 0), barrageSwitch);

            }
        });
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpt(7, 2, 0, null);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseWin(7, 0);
            }
        });
        mCurrDialog.setContentView(tiwenLayout);
        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);

        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.widthPixels;
        tiwenLayout.measure(0, 0);
        params.height = tiwenLayout.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    //收到答题开始回复显示答题dialog
    private void showDaTiDialog(final TLessonProto.StudentAnswerPb pb) {
        // When IssuedActivity exists, the dialog is attached to it so it appears over that screen.
        // The layout is still inflated from this activity.
        if (IssuedActivity.instance != null) {
            mCurrDialog = new Dialog(IssuedActivity.instance, R.style.Dialog_FS);
        } else {
            mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        }
        LinearLayout datiLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dati_xiangqing_dialog, null);
        final Switch pingLaSwitch = datiLayout.findViewById(R.id.ping_la_switch);
        final Switch corrSwitch = datiLayout.findViewById(R.id.correct_switch);
        final LinearLayout correctLayout = datiLayout.findViewById(R.id.corr_layout);
        final TextView tvSort1 = datiLayout.findViewById(R.id.sort1);
        final TextView tvSort2 = datiLayout.findViewById(R.id.sort2);
        final TextView tvSort3 = datiLayout.findViewById(R.id.sort3);
        final TextView tvSort4 = datiLayout.findViewById(R.id.sort4);
        final View l1 = datiLayout.findViewById(R.id.line1);
        final View l2 = datiLayout.findViewById(R.id.line2);
        final View l3 = datiLayout.findViewById(R.id.line3);
        final View l4 = datiLayout.findViewById(R.id.line4);
        final TextView tvTuBiao = datiLayout.findViewById(R.id.tubiao);
        final TextView tvEnd = datiLayout.findViewById(R.id.end);
        final TextView tvTeaMark = datiLayout.findViewById(R.id.tea_mark);
        final TextView tvStuMark = datiLayout.findViewById(R.id.stu_mark);
        final TextView closeTextView = datiLayout.findViewById(R.id.close);

        // Parallel lists of the sort labels and their dividers. Entry i of each list belongs to
        // sort option i.
        final List<TextView> textViewList = new ArrayList<>();
        textViewList.add(tvSort1);
        textViewList.add(tvSort2);
        textViewList.add(tvSort3);
        textViewList.add(tvSort4);

        final List<View> viewList = new ArrayList<>();
        viewList.add(l1);
        viewList.add(l2);
        viewList.add(l3);
        viewList.add(l4);
        pingLaSwitch.setChecked(pb.getPlMode() == 1);
        pingLaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startOpt(12, 2, (isChecked ? 1 : 0), pingLaSwitch);
            }
        });
        //是否显示设置答案
        if (pb.getAnswerShow() > 0) {
            // answerShow above 0 reveals the correct-rate row and the chart button, while 0 or
            // less hides both.
            correctLayout.setVisibility(View.VISIBLE);
            tvTuBiao.setVisibility(View.VISIBLE);
        } else {
            correctLayout.setVisibility(View.GONE);
            tvTuBiao.setVisibility(View.GONE);
        }
        //是否统计正确率
        corrSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startOpt(12, 3, (isChecked ? 1 : 0), corrSwitch);
            }
        });

        // Only four sort labels exist, so getSortDataCount must not exceed four. The option whose
        // index equals sortType starts highlighted.
        for (int i = 0; i < pb.getSortDataCount(); i++) {
            textViewList.get(i).setVisibility(View.VISIBLE);
            viewList.get(i).setVisibility(View.VISIBLE);
            textViewList.get(i).setText(pb.getSortData(i));
            if (pb.getSortType() == i) {
                textViewList.get(i).setTextColor(Color.WHITE);
                textViewList.get(i).setBackgroundResource(R.color.title_back_ground);
            } else {
                textViewList.get(i).setTextColor(Color.parseColor("#444444"));
                textViewList.get(i).setBackgroundResource(R.color.white);

            }
            // A copy of i for the listener. Tapping sends window 12, function 1 with the option
            // index and moves the highlight without waiting for the reply.
            final int finalI1 = i;
            textViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startOpt(12, 1, finalI1);

                    for (int j = 0; j < textViewList.size(); j++) {
                        if (j == finalI1) {
                            textViewList.get(j).setTextColor(Color.WHITE);
                            textViewList.get(j).setBackgroundResource(R.color.title_back_ground);

                        } else {
                            textViewList.get(j).setTextColor(Color.parseColor("#444444"));
                            textViewList.get(j).setBackgroundResource(R.color.white);

                        }
                    }
                }
            });
        }
        // Teacher mark 1 enables the teacher-mark button. Any other value greys it out and
        // disables it.
        if (pb.getTeacherMark() == 1) {
            tvTeaMark.setTextColor(Color.parseColor("#444444"));
            tvTeaMark.setEnabled(true);
        } else {
            tvTeaMark.setBackgroundResource(R.color.s_color9);
            tvTeaMark.setEnabled(false);
        }


        if (pb.getStudentMark() == 1) {
            tvStuMark.setText(getString(R.string.stu_mark));
            tvStuMark.setTextColor(Color.parseColor("#444444"));
            tvStuMark.setEnabled(true);
        } else if (pb.getStudentMark() == 2) {
            tvStuMark.setText(getString(R.string.stu_mark2));
            tvStuMark.setTextColor(Color.parseColor("#444444"));
            tvStuMark.setEnabled(true);
        } else {
            tvStuMark.setBackgroundResource(R.color.s_color9);
            tvStuMark.setEnabled(false);
        }

        // endBtn sets the text and state of the end button. 0 disables it with the closed text,
        // and 1, 2 and 3 enable it with different labels. Other values keep the layout default.
        if (pb.getEndBtn() == 0) {
            tvEnd.setBackgroundResource(R.color.s_color9);
            tvEnd.setEnabled(false);
            tvEnd.setText(getString(R.string.closed));
        } else if (pb.getEndBtn() == 1) {
            tvEnd.setTextColor(Color.parseColor("#444444"));
            tvEnd.setText(getString(R.string.end));
            tvEnd.setEnabled(true);
        } else if (pb.getEndBtn() == 2) {
            tvEnd.setTextColor(Color.parseColor("#444444"));
            tvEnd.setText(getString(R.string.open_yanshi));
            tvEnd.setEnabled(true);
        } else if (pb.getEndBtn() == 3) {
            tvEnd.setTextColor(Color.parseColor("#444444"));
            tvEnd.setText(getString(R.string.close_yanshi));
            tvEnd.setEnabled(true);
        }
        final TextView endTextView = tvEnd;
        // Sends window 12, function 4 without a corrects payload. A -6 reply asks for the correct
        // answers through closeDialog, using the reply's isMult and optionCnt. A code 0 reply
        // relabels the button when the dialog was built with endBtn 1.
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLessonProto.StartOptReq.Builder reqP = TLessonProto.StartOptReq.newBuilder();
                reqP.setWin(12).setFun(4);

                TLessonProto.StartOptReq buildReq = reqP.build();

                client.emit(303007, buildReq.toByteArray(), null,
                        new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {// 自动转换为实体对象
                            @Override
                            public void oError(int i) {
                            }

                            @Override
                            public void onData(TLessonProto.StartOptRes startOptRes, byte[] bytes, File file) {
                                // The callback thread is not tied to the UI, so both reactions go
                                // through runOnUiThread.
                                if (startOptRes.getCode() == -6) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            closeDialog(startOptRes.getIsMult(), startOptRes.getOptionCnt(), endTextView);
                                        }
                                    });
                                } else if (startOptRes.getCode() == 0) {
                                    if (pb.getEndBtn() == 1) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                endTextView.setText(getString(R.string.open_yanshi));
                                            }
                                        });

                                    }
                                }

                            }
                        }));
            }
        });
        tvTeaMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpt(12, 8, 0, null);
            }
        });
        tvStuMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpt(12, 9, 0, null);
            }
        });
        tvTuBiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpt(12, 7, 0, null);
            }
        });

        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseWin(12, 0);
            }
        });
        mCurrDialog.setContentView(datiLayout);

        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);

        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.widthPixels;
        datiLayout.measure(0, 0);
        params.height = datiLayout.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    //收到调人开始回复显示调人dialog
    private void showTiaoRenDialog(final TLessonProto.PickPb pb) {
        // Window type 8 dialog. Random and quick-answer start or stop by state, the specify button
        // opens zhidingDialog, and the counter picks how many students to draw.
        mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout tiaorenLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tiaoren_dialog, null);
        final LinearLayout stuLayout = tiaorenLayout.findViewById(R.id.set_stu);
        final TextView tvStuJian = tiaorenLayout.findViewById(R.id.stu_jian);
        final TextView tvStuJia = tiaorenLayout.findViewById(R.id.stu_jia);
        final EditText etStuNum = tiaorenLayout.findViewById(R.id.stu);
        final TextView tvSuiJi = tiaorenLayout.findViewById(R.id.suiji);
        final TextView tvQiangDa = tiaorenLayout.findViewById(R.id.qiangda);
        final TextView tvZhiDing = tiaorenLayout.findViewById(R.id.zhiding);
        final TextView tvTeacherMark = tiaorenLayout.findViewById(R.id.teacher_mark);
        final TextView tvStudentMark = tiaorenLayout.findViewById(R.id.student_mark);
        final TextView tvClose = tiaorenLayout.findViewById(R.id.close);

        // State 1 means random pick is running. Every other control is disabled and the random
        // button turns into a stop button.
        if (pb.getState() == 1) {
            stuLayout.setBackgroundResource(R.color.s_color9);
            tvQiangDa.setBackgroundResource(R.color.s_color9);
            tvZhiDing.setBackgroundResource(R.color.s_color9);

            tvQiangDa.setEnabled(false);
            tvZhiDing.setEnabled(false);

            tvStuJian.setEnabled(false);
            tvStuJia.setEnabled(false);
            etStuNum.setEnabled(false);
            tvSuiJi.setText(getString(R.string.stop_tiaoren));
        }
        // State 2 means quick answer is running, with the same lock-out. The quick-answer button
        // becomes the stop button.
        if (pb.getState() == 2) {
            stuLayout.setBackgroundResource(R.color.s_color9);
            tvSuiJi.setBackgroundResource(R.color.s_color9);
            tvZhiDing.setBackgroundResource(R.color.s_color9);

            tvSuiJi.setEnabled(false);
            tvZhiDing.setEnabled(false);

            tvStuJian.setEnabled(false);
            tvStuJia.setEnabled(false);
            etStuNum.setEnabled(false);
            tvQiangDa.setText(getString(R.string.stop_quick));
        }

        // Mark 0 disables both mark buttons, which otherwise send window 8, function 6 or 7.
        if (pb.getMark() == 0) {
            tvTeacherMark.setBackgroundResource(R.color.s_color9);
            tvStudentMark.setBackgroundResource(R.color.s_color9);
            tvTeacherMark.setEnabled(false);
            tvStudentMark.setEnabled(false);
        }
        //教师打分
        tvTeacherMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpt(8, 6, 0, null);
            }
        });
        //学生打分
        tvStudentMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpt(8, 7, 0, null);
            }
        });
        //调人
        tvSuiJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While running (state 1), the tap stops the pick with opt 0. Otherwise it starts
                // the pick with opt 1 and the typed count, provided students are present.
                if (pb.getState() == 1) {
                    startOpt(8, 1, 0, null);
                } else {//随机调人
                    if (pb.getStudentsCount() > 0) {//若学生人数大于0
                        //主动点击随机调人
                        try {
                            // Resolves to the four-int overload, which sends the count as stuCnt.
                            // Text that is not a number sends nothing.
                            startOpt(8, 1, 1, Integer.parseInt(etStuNum.getText().toString()));
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShortToast(getString(R.string.cannot_tiaoren));
                    }

                }
            }
        });
        //抢答
        tvQiangDa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pb.getState() == 2) {//点击结束抢答
                    startOpt(8, 2, 0, null);
                } else {//点击抢答
                    if (pb.getStudentsCount() > 0) {//若学生人数大于0
                        try {
                            startOpt(8, 2, 1, Integer.parseInt(etStuNum.getText().toString()));
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShortToast(getString(R.string.cannot_quick));
                    }

                }
            }
        });
        tvZhiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Specify needs at least one student. It opens a multi-select list and sends the
                // checked accounts.
                if (pb.getStudentsCount() > 0) {//若学生人数大于0
                    zhidingDialog(pb);
                } else {
                    ToastUtils.showShortToast(getString(R.string.cannot_tiaoren));
                }
            }
        });
        // The minus and plus buttons keep the count between 1 and the student count. Typed text is
        // not clamped.
        tvStuJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cnS = etStuNum.getText().toString();
                try {
                    int cn = Integer.parseInt(cnS);
                    if (cn > 1) {
                        etStuNum.setText("" + (cn - 1));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        tvStuJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cnS = etStuNum.getText().toString();
                try {
                    int cn = Integer.parseInt(cnS);
                    if (cn < pb.getStudentsCount()) {
                        etStuNum.setText("" + (cn + 1));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseWin(8, 0);
            }
        });
        mCurrDialog.setContentView(tiaorenLayout);
        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);

        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.widthPixels;
        tiaorenLayout.measure(0, 0);
        params.height = tiaorenLayout.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    //收到打分开始回复显示打分dialog
    private void showDaFenDialog(final TLessonProto.StuMarkWinPb pb) {
        // Window type 10 dialog. Before scoring has begun, only the start button works. Once it
        // has begun, the detail and statistics buttons work, sending function 1 with opt 1 or 2.
        mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout dafenLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dafen_dialog, null);
        final TextView tvFen2 = dafenLayout.findViewById(R.id.score_jian);
        final TextView tvFen1 = dafenLayout.findViewById(R.id.score_jia);
        final EditText tvFen = dafenLayout.findViewById(R.id.score);
        final TextView tvInit = dafenLayout.findViewById(R.id.begin);
        final TextView tvDetail = dafenLayout.findViewById(R.id.mingxi);
        final TextView tvStatic = dafenLayout.findViewById(R.id.tongji);
        dafenLayout.findViewById(R.id.line);
        final TextView tvClose = dafenLayout.findViewById(R.id.close);
        // The begin flag from the host decides which buttons are enabled. Only 0 means scoring has
        // not started yet.
        if (pb.getBegin() == 0) {//还未开始打分
            tvInit.setBackgroundResource(R.color.white);
            tvInit.setEnabled(true);
            tvDetail.setBackgroundResource(R.color.s_color9);
            tvDetail.setEnabled(false);
            tvStatic.setBackgroundResource(R.color.s_color9);
            tvStatic.setEnabled(false);
        } else {//已开始打分
            tvInit.setBackgroundResource(R.color.s_color9);
            tvInit.setEnabled(false);
            tvDetail.setBackgroundResource(R.color.white);
            tvDetail.setEnabled(true);
            tvStatic.setBackgroundResource(R.color.white);
            tvStatic.setEnabled(true);
        }
        // subDetail 1 highlights the detail button and 2 highlights the statistics button. Other
        // values highlight neither.
        if (pb.getSubDetail() == 1) {
            tvDetail.setBackgroundResource(R.color.title_back_ground);
            tvDetail.setTextColor(Color.WHITE);
            tvStatic.setBackgroundResource(R.color.white);
            tvStatic.setTextColor(Color.parseColor("#444444"));
        } else if (pb.getSubDetail() == 2) {
            tvStatic.setBackgroundResource(R.color.title_back_ground);
            tvStatic.setTextColor(Color.WHITE);
            tvDetail.setBackgroundResource(R.color.white);
            tvDetail.setTextColor(Color.parseColor("#444444"));
        } else {
            tvStatic.setBackgroundResource(R.color.white);
            tvStatic.setTextColor(Color.parseColor("#444444"));
            tvDetail.setBackgroundResource(R.color.white);
            tvDetail.setTextColor(Color.parseColor("#444444"));
        }
        tvFen1.setOnClickListener(new View.OnClickListener() {//加分
            @Override
            public void onClick(View v) {
                String fen = tvFen.getText().toString();
                try {
                    int f = Integer.parseInt(fen);
                    // The plus and minus buttons keep the score between 0 and pb.getMax(). Text
                    // that is not a number makes them do nothing.
                    if (f < pb.getMax()) {
                        tvFen.setText((f + 1) + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvFen2.setOnClickListener(new View.OnClickListener() {//减分
            @Override
            public void onClick(View v) {
                String fen = tvFen.getText().toString();
                try {
                    int f = Integer.parseInt(fen);
                    if (f > 0) {
                        tvFen.setText((f - 1) + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseWin(10, 0);
            }
        });
        tvInit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int cn = Integer.parseInt(tvFen.getText().toString());
                    // Typed scores are checked here. Out-of-range values produce a hint containing
                    // the max, and valid ones send window 10, function 2 with the score as opt.
                    if (cn < 0 || cn > pb.getMax()) {
                        hite(String.format(getString(R.string.input_correct_score), pb.getMax()));
                    } else {
                        startOpt(10, 2, cn, null);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpt(10, 1, 1, null);
                tvDetail.setBackgroundResource(R.color.title_back_ground);
                tvDetail.setTextColor(Color.WHITE);
                tvStatic.setBackgroundResource(R.color.white);
                tvStatic.setTextColor(Color.parseColor("#444444"));

            }
        });
        tvStatic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOpt(10, 1, 2, null);
                tvStatic.setBackgroundResource(R.color.title_back_ground);
                tvStatic.setTextColor(Color.WHITE);
                tvDetail.setBackgroundResource(R.color.white);
                tvDetail.setTextColor(Color.parseColor("#444444"));

            }
        });

        mCurrDialog.setContentView(dafenLayout);
        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);

        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = iApp.getScreenWidth();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    //收到申请答疑开始回复显示申请答疑dialog
    private void showApplyDialog(TLessonProto.ApplyWinPb pb) {
        // The list object is kept so the adapter and the removal in startOpt work on the same
        // instance, and it is emptied before each rebuild.
        if (applyBeans == null) {
            applyBeans = new ArrayList<>();
        } else {
            applyBeans.clear();
        }
        mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        LinearLayout applyLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.apply_dialog, null);
        final TextView tvClose = applyLayout.findViewById(R.id.close);
        final TextView tvRefuse = applyLayout.findViewById(R.id.refuse);
        final TextView tvNoStu = applyLayout.findViewById(R.id.no_stu);
        final ListView stuListView = applyLayout.findViewById(R.id.stu_list);
        if (pb.getStudentsCount() > 0) {
            stuListView.setVisibility(View.VISIBLE);
            tvNoStu.setVisibility(View.GONE);
            for (int i = 0; i < pb.getStudentsCount(); i++) {
                ApplyBean bean = new ApplyBean(pb.getStudents(i).getAccount(), pb.getStudents(i).getName());
                applyBeans.add(bean);
            }
            // Approving sends window 5, function 1 with the student's account and list position.
            // On code 0, the nine-argument overload removes that row from applyBeans and refreshes
            // this adapter.
            adapter = new ApplyStuAdapter(PersentLessonActivity.this, applyBeans, R.layout.apply_stu_item, new ApplyStuAdapter.AgreeClickListener() {
                @Override
                public void onClick(int position, ApplyBean bean) {
                    startOpt(5, 1, 0, 0, 0, bean.getAccount(), 0, position, adapter);
                }
            });
            stuListView.setAdapter(adapter);
        } else {
            tvNoStu.setVisibility(View.VISIBLE);
            stuListView.setVisibility(View.GONE);
        }
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseWin(5, 0);
            }
        });
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuse sends window 5, function 2 through the Switch overload with no switch.
                startOpt(5, 2, 0, null);
            }
        });
        mCurrDialog.setContentView(applyLayout);
        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);
        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.widthPixels;
        applyLayout.measure(0, 0);
        params.height = applyLayout.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    //收到图表开始回复显示图表dialog
    private void showTuBiaoDialog(final TLessonProto.PiePb pb) {
        // Window type 13 dialog. It is attached to IssuedActivity when that screen exists, like
        // the answer dialog.
        if (IssuedActivity.instance != null) {
            mCurrDialog = new Dialog(IssuedActivity.instance, R.style.Dialog_FS);
        } else {
            mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        }

        LinearLayout tubiaoLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tubiao_dialog, null);
        final TextView xuanxiang = tubiaoLayout.findViewById(R.id.xuanxiang);
        final TextView zhengque = tubiaoLayout.findViewById(R.id.zhengque);
        final TextView tvClose = tubiaoLayout.findViewById(R.id.close);
        // countType 0 highlights the option button and any other value highlights the correct
        // button. Taps send window 13, function 1 with opt 0 or 1.
        if (pb.getCountType() == 0) {
            xuanxiang.setBackgroundResource(R.color.title_back_ground);
            zhengque.setBackgroundColor(Color.WHITE);
            xuanxiang.setTextColor(Color.WHITE);
            zhengque.setTextColor(Color.parseColor("#444444"));

        } else {
            zhengque.setBackgroundResource(R.color.title_back_ground);
            xuanxiang.setBackgroundColor(Color.WHITE);
            zhengque.setTextColor(Color.WHITE);
            xuanxiang.setTextColor(Color.parseColor("#444444"));
        }
        xuanxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanxiang.setBackgroundResource(R.color.title_back_ground);
                zhengque.setBackgroundColor(Color.WHITE);
                xuanxiang.setTextColor(Color.WHITE);
                zhengque.setTextColor(Color.parseColor("#444444"));
                startOpt(13, 1, 0, null);
            }
        });
        zhengque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhengque.setBackgroundResource(R.color.title_back_ground);
                xuanxiang.setBackgroundColor(Color.WHITE);
                zhengque.setTextColor(Color.WHITE);
                xuanxiang.setTextColor(Color.parseColor("#444444"));
                startOpt(13, 1, 1, null);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseWin(13, 0);
            }
        });
        mCurrDialog.setContentView(tubiaoLayout);
        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);
        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.widthPixels;
        tubiaoLayout.measure(0, 0);
        params.height = tubiaoLayout.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    //图表统计关闭后显示正确答案dialog
    public void closeDialog(final int isMult, int optionCnt, final TextView endButton) {

        // Asks for the correct answers after the end button got code -6. It shows up to twelve
        // option toggles and sends the selection as a twelve-character string of '0' and '1'. It
        // uses its own closeDialog field, so mCurrDialog stays open underneath.
        if (IssuedActivity.instance != null) {
            closeDialog = new Dialog(IssuedActivity.instance, R.style.Dialog_FS);
        } else {
            closeDialog = new Dialog(this, R.style.Dialog_FS);
        }

        View closeAct = LayoutInflater.from(PersentLessonActivity.this).inflate(R.layout.close_act_dialog, null);
        TextView sure = closeAct.findViewById(R.id.sure);
        int totalLength = 12;
        final ImageView[] optionViews = new ImageView[totalLength];
        optionViews[0] = closeAct.findViewById(R.id.optionACBoximg);
        optionViews[1] = closeAct.findViewById(R.id.optionBCBoximg);
        optionViews[2] = closeAct.findViewById(R.id.optionCCBoximg);
        optionViews[3] = closeAct.findViewById(R.id.optionDCBoximg);
        optionViews[4] = closeAct.findViewById(R.id.optionECBoximg);
        optionViews[5] = closeAct.findViewById(R.id.optionFCBoximg);
        optionViews[6] = closeAct.findViewById(R.id.optionGCBoximg);
        optionViews[7] = closeAct.findViewById(R.id.optionHCBoximg);
        optionViews[8] = closeAct.findViewById(R.id.optionICBoximg);
        optionViews[9] = closeAct.findViewById(R.id.optionJCBoximg);
        optionViews[10] = closeAct.findViewById(R.id.optionKCBoximg);
        optionViews[11] = closeAct.findViewById(R.id.optionLCBoximg);

        TextView closeText = closeAct.findViewById(R.id.close);
        int totalLength1 = totalLength;
        // The first optionCnt images are shown and the rest are hidden. Hidden ones still count as
        // unselected in the result string.
        for (int i = 0; i < totalLength; i++) {
            if (i < optionCnt) {
                optionViews[i].setVisibility(View.VISIBLE);
            } else {
                optionViews[i].setVisibility(View.GONE);
            }
            optionViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The clicked image is found by id and its selection flips.
                    for (int i = 0; i < totalLength1; i++) {
                        if (v.getId() == optionViews[i].getId()) {
                            optionViews[i].setSelected(!optionViews[i].isSelected());
                            break;
                        }
                    }
                    //若是单选取消其它选择
                    if (isMult == 0) {
                        // Single choice (isMult 0) deselects every other option, so at most one
                        // stays selected.
                        for (int i = totalLength1 - 1; i >= 0; i--) {
                            if (optionViews[i].getId() != v.getId())
                                optionViews[i].setSelected(false);
                        }
                    }
                }
            });
        }
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position i of the string stands for option i. For example, selecting the first
                // and third options gives "101000000000".
                char[] sb = new char[12];

                for (int i = 0; i < optionViews.length; i++) {
                    sb[i] = optionViews[i].isSelected() ? '1' : '0';
                }
                String s = new String(sb);
                // With nothing selected, only the toast is shown and no request is sent.
                if (s.equals("000000000000")) {
                    Toast.makeText(PersentLessonActivity.this, getString(R.string.set_correct), Toast.LENGTH_SHORT).show();
                } else {
                    startOpt(12, 4, s, endButton);
                }

                // The dialog closes in both branches, so an empty selection also dismisses it.
                closeDialog.dismiss();
            }
        });


        closeDialog.setContentView(closeAct);
        closeDialog.setCanceledOnTouchOutside(false);
        closeDialog.show();
    }

    //连接服务器
    private void initWithSvr() {
        // Creates the shared client for the current Persent session and connects with this
        // activity as the callback. Exceptions thrown by connect are only printed, and the screen
        // stays open without a connection.
        client = new SocketP2PCLient(Persent.current, iApp);
        try {
            client.connect(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends login event 303001 with id, password and app version code. Error 10001 reopens manual
     * login through message 4 with arg1 3. Any other error shows a toast and closes the screen
     * after two seconds through message 5.
     */
    private void loginS(String id, String pwd) {
        TLessonProto.TLessonLoginReq.Builder reqP = TLessonProto.TLessonLoginReq.newBuilder();
        reqP.setId(id);
        reqP.setPassword(pwd);
        reqP.setVersionCode(iApp.getVersionCode());
        TLessonProto.TLessonLoginReq buildReq = reqP.build();

        client.emit(303001, buildReq.toByteArray(), null,
                new ProtoCallback(TLessonProto.TLessonLoginRes.class, new TPCallBack<TLessonProto.TLessonLoginRes>() {// 自动转换为实体对象
                    @Override
                    public void oError(int i) {
                        // Both error paths post through the handler, so they are safe whichever
                        // thread reports the error.
                        if (i == 10001) {
                            hite(getString(R.string.account_pwd_error));
                            Message obtain1 = new Message();
                            obtain1.what = 4;
                            obtain1.arg1 = 3;
                            handler.sendMessage(obtain1);
                        } else {
                            hite(getString(R.string.login_fail));
                            handler.sendEmptyMessageDelayed(5, 2000);
                        }
                    }

                    @Override
                    public void onData(TLessonProto.TLessonLoginRes res, byte[] bytes, File file) {
                        // On data, the reply is stored through DataModule.lessonLogin on the UI
                        // thread. Any exception it throws is only printed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DataModule.instance.lessonLogin(res, id, pwd);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Success is reported even if lessonLogin threw. Case 4 with arg1
                                // 2 then fetches the window state.
                                Message obtain = new Message();
                                obtain.what = 4;
                                Bundle data = new Bundle();
                                obtain.arg1 = 2;//登录成功
                                data.putString("error", "");
                                obtain.setData(data);
                                handler.sendMessage(obtain);

                            }
                        });

                    }
                }));
    }

    /**
     * 登录
     */
    public void login(String id, String pwd) {
        // An empty or null id skips the network and opens the manual login dialog through case 4
        // with arg1 3.
        Message msg = new Message();
        msg.what = 4;
        if (id == null || TextUtils.isEmpty(id)) {
            msg.arg1 = 3;
            handler.sendMessage(msg);
        } else {
            loginS(id, pwd);
        }

    }

    /**
     * Shows a toast from any thread by posting message 13 with the text.
     */
    public void hite(String message) {
        Message obtain1 = new Message();
        obtain1.what = 13;
        obtain1.obj = message;
        handler.sendMessage(obtain1);
    }

    /**
     * Subscribes to pushed window states before logging in, so no push after login is missed. Then
     * it logs in with the stored id and password unless event 302028 is already registered in
     * SocketP2PCLient.emitEvents.
     */
    @Override
    public void onConSuccess() {
        if (client != null) {
            client.on(303003,
                    new ProtoCallback(TLessonProto.PushWinStat.class, new TPCallBack<TLessonProto.PushWinStat>() {// 自动转换为实体对象
                        @Override
                        public void oError(int i) {
                        }

                        @Override
                        public void onData(TLessonProto.PushWinStat pws, byte[] bytes, File file) {
                            Message obtain1 = new Message();
                            obtain1.what = 9;
                            obtain1.obj = pws;
                            handler.sendMessage(obtain1);
                        }
                    }));
            // If the stored id is empty, login goes straight to the manual login dialog.
            if (!SocketP2PCLient.emitEvents.containsKey(302028)) {
                login(iApp.getLastTeaId(), iApp.getLastTeaPwd());
            }
        }
    }


    /**
     * A failed connection shows a toast and closes the lesson screen.
     */
    @Override
    public void onFaile() {
        hite(getString(R.string.svr_conn_fail));
        handler.sendEmptyMessage(5);
    }

    /**
     * Sends function 0 with opt 1 to open or 0 to close a window type. Any negative reply code
     * fetches the state again. Errors are ignored.
     */
    public void openOrCloseWin(int win, int opt) {
        TLessonProto.StartOptReq.Builder reqP = TLessonProto.StartOptReq.newBuilder();
        reqP.setWin(win).setFun(0).setOpt(opt);
        TLessonProto.StartOptReq buildReq = reqP.build();
        client.emit(303007, buildReq.toByteArray(), null,
                new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {// 自动转换为实体对象
                    @Override
                    public void oError(int i) {
                    }

                    @Override
                    public void onData(TLessonProto.StartOptRes obj, byte[] bytes, File file) {
                        // The refetch lets the host's real state replace whatever the UI shows.
                        if (obj.getCode() < 0) {
                            getStat();
                        }
                    }
                }));
    }

    /**
     * Sends a mode payload for window 6. The type is duopType, and the payload adds the first
     * checked group number for sync (3) or every checked number for compare (4). groupBeans must
     * be set for those two modes.
     */
    public void startOpt(int win, int fun) {
        TLessonProto.StartOptReq.Builder reqP = TLessonProto.StartOptReq.newBuilder();
        reqP.setWin(win).setFun(fun);
        TLessonProto.ScreenOptPb.Builder s = TLessonProto.ScreenOptPb.newBuilder();
        s.setType(duopType);
        if (duopType == 3) {
            for (int i = 0; i < groupBeans.size(); i++) {
                if (groupBeans.get(i).isCheck) {
                    s.setSyncNum(groupBeans.get(i).getNum());
                    break;
                }
            }
        }
        if (duopType == 4) {
            for (int i = 0; i < groupBeans.size(); i++) {
                if (groupBeans.get(i).isCheck) {
                    s.addCompareNums(groupBeans.get(i).getNum());
                }
            }
        }
        reqP.setScreenOpt(s.build());
        TLessonProto.StartOptReq buildReq = reqP.build();
        client.emit(303007, buildReq.toByteArray(), null,
                new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {// 自动转换为实体对象
                    @Override
                    public void oError(int i) {
                    }

                    @Override
                    public void onData(TLessonProto.StartOptRes obj, byte[] bytes, File file) {
                        if (obj.getCode() < 0) {
                            getStat();
                        }
                    }
                }));
    }

    /**
     * Plain window, function and opt command. Negative replies fetch the state again.
     */
    public void startOpt(int win, int fun, int opt) {
        TLessonProto.StartOptReq.Builder reqP = TLessonProto.StartOptReq.newBuilder();
        reqP.setWin(win).setFun(fun).setOpt(opt);
        TLessonProto.StartOptReq buildReq = reqP.build();
        client.emit(303007, buildReq.toByteArray(), null,
                new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {// 自动转换为实体对象
                    @Override
                    public void oError(int i) {
                    }

                    @Override
                    public void onData(TLessonProto.StartOptRes obj, byte[] bytes, File file) {
                        if (obj.getCode() < 0) {
                            getStat();
                        }
                    }
                }));
    }

    /**
     * Like the three-int overload, but also sends stuCnt. It is used for the random and
     * quick-answer counts.
     */
    public void startOpt(int win, int fun, int opt, int stuCnt) {
        TLessonProto.StartOptReq.Builder reqP = TLessonProto.StartOptReq.newBuilder();
        reqP.setWin(win).setFun(fun).setOpt(opt).setStuCnt(stuCnt);
        TLessonProto.StartOptReq buildReq = reqP.build();
        client.emit(303007, buildReq.toByteArray(), null,
                new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {// 自动转换为实体对象
                    @Override
                    public void oError(int i) {
                    }

                    @Override
                    public void onData(TLessonProto.StartOptRes obj, byte[] bytes, File file) {
                        if (obj.getCode() < 0) {
                            getStat();
                        }
                    }
                }));
    }

    /**
     * Sends a GroupOptPb with index and member count. The callers never pass a negative groupIdx,
     * so both fields are always set. The mode is added only when it is nonzero.
     */
    public void startOpt(int win, int fun, int groupMode, int groupIdx, int groupNum) {
        TLessonProto.StartOptReq.Builder reqP = TLessonProto.StartOptReq.newBuilder();
        reqP.setWin(win).setFun(fun);
        TLessonProto.GroupOptPb.Builder s = TLessonProto.GroupOptPb.newBuilder();
        // Presets send their index and size here, while random and self-select send 0 and 0.
        if (groupIdx >= 0) {
            s.setGroupIdx(groupIdx);
            s.setGroupNum(groupNum);
        }
        if (groupMode != 0) {
            s.setGroupMode(groupMode);
        }
        reqP.setGroupOpt(s.build());
        TLessonProto.StartOptReq buildReq = reqP.build();
        client.emit(303007, buildReq.toByteArray(), null,
                new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {// 自动转换为实体对象
                    @Override
                    public void oError(int i) {
                    }

                    @Override
                    public void onData(TLessonProto.StartOptRes obj, byte[] bytes, File file) {
                        if (obj.getCode() < 0) {
                            getStat();
                        }
                    }
                }));
    }

    /**
     * General command. The group payload is added only when any of groupMax, groupMode or groupNum
     * is nonzero, and the account only when it is not empty. The list position and adapter are
     * used only for the apply approval.
     */
    public void startOpt(int win, int fun, int opt, int groupMax, int groupMode, String account, int groupNum, final int position, final ApplyStuAdapter applyAdapter) {
        TLessonProto.StartOptReq.Builder reqP = TLessonProto.StartOptReq.newBuilder();
        reqP.setWin(win).setFun(fun).setOpt(opt);
        // Once added, groupNum is always set, even when it is 0. In preset mode (groupMode 2),
        // index from groupDialog is also sent.
        if (groupMax != 0 || groupMode != 0 || groupNum != 0) {
            TLessonProto.GroupOptPb.Builder s = TLessonProto.GroupOptPb.newBuilder();
            if (groupMax != 0) {
                s.setGroupMax(groupMax);
            }
            if (groupMode != 0) {
                s.setGroupMode(groupMode);
                // groupMode 2 adds index, which groupDialog and the preset button maintain.
                if (groupMode == 2) {
                    s.setGroupIdx(index);
                }
            }
            s.setGroupNum(groupNum);
            reqP.setGroupOpt(s.build());
        }
        if (Utils.isNoEmpty(account)) {
            reqP.setAccount(account);
        }
        TLessonProto.StartOptReq buildReq = reqP.build();
        client.emit(303007, buildReq.toByteArray(), null,
                new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {// 自动转换为实体对象
                    @Override
                    public void oError(int i) {
                    }

                    @Override
                    public void onData(TLessonProto.StartOptRes obj, byte[] bytes, File file) {
                        if (obj.getCode() < 0) {
                            if (obj.getCode() == -4) {
                                ToastUtils.showShortToast(getString(R.string.dynamic_no_yushe));
                            } else if (obj.getCode() == -5) {
                                ToastUtils.showShortToast(getString(R.string.low_client));
                            } else {
                                getStat();
                            }
                        }
                        // Approval success (window 5, function 1, code 0) removes the approved
                        // student's row. Code -4 and code -5 show their own toasts and do not
                        // fetch the state again.
                        if (obj.getCode() == 0 && win == 5 && fun == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    applyBeans.remove(position);
                                    applyAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * Sends the correct-answer string for window 12 as ActOptPb. A negative reply fetches the
     * state again. Any other reply relabels the end button that opened closeDialog.
     */
    public void startOpt(int win, int fun, String corrects, final TextView endButton) {
        TLessonProto.StartOptReq.Builder reqP = TLessonProto.StartOptReq.newBuilder();
        reqP.setWin(win).setFun(fun);
        TLessonProto.ActOptPb.Builder act = TLessonProto.ActOptPb.newBuilder();
        act.setCorrects(corrects);
        reqP.setActOpt(act.build());
        TLessonProto.StartOptReq buildReq = reqP.build();
        client.emit(303007, buildReq.toByteArray(), null,
                new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {// 自动转换为实体对象
                    @Override
                    public void oError(int i) {
                    }

                    @Override
                    public void onData(TLessonProto.StartOptRes obj, byte[] bytes, File file) {
                        if (obj.getCode() < 0) {
                            getStat();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    endButton.setText(getString(R.string.open_yanshi));
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * Sends the account of every checked student. zhidingDialog calls it only when at least one is
     * checked.
     */
    public void startOpt(int win, int fun, List<PickStuBean> list) {
        TLessonProto.StartOptReq.Builder reqP = TLessonProto.StartOptReq.newBuilder();
        reqP.setWin(win).setFun(fun);

        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).isCheck)
                reqP.addAccounts(list.get(i).getAccount());
        }
        TLessonProto.StartOptReq buildReq = reqP.build();
        client.emit(303007, buildReq.toByteArray(), null,
                new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {
                    // 自动转换为实体对象
                    @Override
                    public void oError(int i) {
                    }

                    @Override
                    public void onData(TLessonProto.StartOptRes obj, byte[] bytes, File file) {
                        if (obj.getCode() < 0) {
                            getStat();
                        }
                    }
                }));
    }

    /**
     * Command from a switch or a plain button. Code 0 sets the switch to the sent opt value. Code
     * -2 asks for confirmation through xiakeDialog. Three window and function pairs have their own
     * failure toasts, and any other negative code fetches the state again.
     */
    public void startOpt(final int win, final int fun, final int opt, final Switch switchView) {
        TLessonProto.StartOptReq.Builder reqP = TLessonProto.StartOptReq.newBuilder();
        reqP.setWin(win).setFun(fun).setOpt(opt);
        TLessonProto.StartOptReq buildReq = reqP.build();
        client.emit(303007, buildReq.toByteArray(), null,
                new ProtoCallback(TLessonProto.StartOptRes.class, new TPCallBack<TLessonProto.StartOptRes>() {// 自动转换为实体对象
                    @Override
                    public void oError(int i) {
                    }

                    @Override
                    public void onData(TLessonProto.StartOptRes obj, byte[] bytes, File file) {
                        // The switch may be null for button callers, so only the code 0 branch
                        // touches it.
                        if (obj.getCode() == 0 && switchView != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switchView.setChecked(opt == 1);
                                }
                            });
                        }
                        // The confirmation resends the same window and function with opt 1.
                        if (obj.getCode() == -2) {//返回-2时弹窗确认
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    xiakeDialog(win, fun, opt);
                                }
                            });
                        } else if (obj.getCode() < 0) {
                            // The three pairs with their own toasts are window 1 function 5,
                            // window 12 function 9 and window 2 function 4.
                            if (win == 1 && fun == 5) {
                                ToastUtils.showShortToast(getString(R.string.no_apply_stu));
                            } else if (win == 12 && fun == 9) {
                                ToastUtils.showShortToast(getString(R.string.answer_stu_less));
                            } else if (win == 2 && fun == 4) {
                                ToastUtils.showShortToast(getString(R.string.grouped));
                            } else {
                                getStat();
                            }
                        }
                    }
                }));
    }

    /**
     * Confirmation dialog for a -2 reply. It is attached to whatever activity AppManager reports
     * as current, so it appears over IssuedActivity too. Confirming resends with opt 1 through the
     * Switch overload without a switch.
     */
    public void xiakeDialog(final int win, final int fun, final int opt) {
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View xiakeLayout = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.xiake_sure_dialog, null);
        TextView tvCancel = xiakeLayout.findViewById(R.id.cancel);
        TextView tvEnd = xiakeLayout.findViewById(R.id.end);
        TextView tvSub = xiakeLayout.findViewById(R.id.sub_name);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With opt 1 the resend does not go through the -2 dialog unless the host answers
                // -2 again.
                startOpt(win, fun, 1, null);
                dialog.dismiss();
            }
        });
        dialog.setContentView(xiakeLayout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = iApp.getScreenWidth() - 300;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Multi-select student list for specify-pick, built from PickPb. Confirm needs at least one
     * checked entry and then sends window 8, function 3 with the checked accounts.
     */
    public void zhidingDialog(final TLessonProto.PickPb pb) {
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View zhidingLayout = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.zhiding_dialog, null);
        TextView tvSure = zhidingLayout.findViewById(R.id.sure);
        TextView tvCancel = zhidingLayout.findViewById(R.id.cancel);
        GridView listView = zhidingLayout.findViewById(R.id.group_list);
        final List<PickStuBean> list = new ArrayList<>();
        for (int i = 0; i < pb.getStudentsCount(); i++) {
            PickStuBean bean = new PickStuBean(pb.getStudents(i).getAccount(), pb.getStudents(i).getName());
            list.add(bean);
        }
        final PickStuListAdapter pickStuListAdapter = new PickStuListAdapter(PersentLessonActivity.this, list, R.layout.pick_item);
        listView.setAdapter(pickStuListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //切换点击项的选中状态
                list.get(position).setCheck(!list.get(position).isCheck);
                // Each tap flips one entry, so any number can be checked.
                pickStuListAdapter.notifyDataSetChanged();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, the dialog stays open and a toast asks for a choice.
                boolean checkP = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck) {
                        checkP = true;
                    }
                }
                if (!checkP) {
                    ToastUtils.showShortToast(getString(R.string.choose_stu));
                } else {
                    startOpt(8, 3, list);
                    dialog.dismiss();
                }

            }
        });
        dialog.setContentView(zhidingLayout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = iApp.getScreenWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Preset picker from the preset button. It lists every preset with its created time and member
     * count, with the first one checked. Each tap records index and sends the new preset at once,
     * so the OK button only closes the dialog.
     */
    public void groupDialog(final TLessonProto.GroupWinPb pb) {
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
        View setAnswerDialog = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.sleect_group_dialog, null);
        TextView tvSure = setAnswerDialog.findViewById(R.id.sure);
        ListView listView = setAnswerDialog.findViewById(R.id.group_list);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final List<SelectGroupBean> selectList = new ArrayList<>();
        for (int i = 0; i < pb.getGroupsCount(); i++) {
            SelectGroupBean bean = new SelectGroupBean(pb.getGroups(i).getCreatedTime(), pb.getGroups(i).getMembersCount());
            // Preset 0 is checked to match the index 0 and the first member count that the preset
            // button already sent.
            if (i == 0) {
                bean.setCheck(true);
            }
            selectList.add(bean);
        }
        final SelectGroupAdapter adapter = new SelectGroupAdapter(PersentLessonActivity.this, selectList, R.layout.slelct_group_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // index is set before sending so a later confirm in showFenZuDialog uses the same
                // preset.
                index = position;
                startOpt(3, 2, groupType, position, selectList.get(position).getGroupNum());
                for (int i = 0; i < selectList.size(); i++) {
                    if (position == i) {
                        selectList.get(i).setCheck(true);
                    } else {
                        selectList.get(i).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setContentView(setAnswerDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = iApp.getScreenWidth() - 300;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * 将十进制转换为去掉前导零的二进制字符串
     */
    private String getSimpleBinString(int num) {
        // Builds the 32 low bits lowest-first, reverses them and cuts at the first '1'. For
        // example, 5 gives "101". For 0 no '1' exists, so substring(-1) throws and the method
        // returns "00".
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 32; i++) {
                sb.append(num & 1);
                num >>>= 1;
            }
            return sb.substring(sb.reverse().indexOf("1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback "00" is what showDuoPingDialog reads as a disabled, unchecked shot switch.
        return "00";
    }

    /**
     * Dialog for window types 14 to 16. Types 14 and 15 show the preview text and 16 shows the
     * compare text. Close sends opt 0 for the same type.
     */
    private void showLookDialog(int type) {
        if (IssuedActivity.instance != null) {
            mCurrDialog = new Dialog(IssuedActivity.instance, R.style.Dialog_FS);
        } else {
            mCurrDialog = new Dialog(this, R.style.Dialog_FS);
        }
        LinearLayout lookLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.look_dialog, null);
        ((TextView) lookLayout.findViewById(R.id.data)).setText(getString(type == 14 || type == 15 ? R.string.curr_preview : R.string.curr_compare));
        ((TextView) lookLayout.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseWin(type, 0);
            }
        });
        mCurrDialog.setContentView(lookLayout);
        mCurrDialog.setCanceledOnTouchOutside(false);
        mCurrDialog.setCancelable(false);

        Window window = mCurrDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        DisplayMetrics d = this.getResources().getDisplayMetrics(); // 获取屏幕尺寸

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = d.widthPixels;
        lookLayout.measure(0, 0);
        params.height = lookLayout.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
        mCurrDialog.show();
    }

    /**
     * The action bar is hidden again on every resume, as in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().hide();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //销毁activity事件
    @Override
    protected void onDestroy() {
        // Tears down the session: it clears the application flag, stops the client and clears
        // Persent.current. It removes every handler message, which ends the blink loop, then stops
        // casting and StreamService and drops the static display so the next screen builds its
        // own.
        super.onDestroy();
        iApp.setBgLesson(false);
        if (client != null) {
            client.onDestory();
        }
        if (Persent.current != null) {
            Persent.current = null;
        }
        // Removing the messages also drops queued state messages. The static handler field still
        // points at this handler until the next onCreate.
        handler.removeCallbacksAndMessages(null);
        if (rtspDisplay != null && rtspDisplay.isStreaming()) {
            rtspDisplay.stopStream();
        }
        stopNotification();
        // Nulling the field lets getInstance in the next lesson screen create a new RtspDisplay.
        rtspDisplay = null;
    }

    /**
     * The back key opens the same shared exit confirmation as the back image instead of leaving at
     * once. Key repeats are passed through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (edialog == null) {
                edialog = Utils.getBaseDialog(this, getString(R.string.sys_msg), getString(R.string.close_lesson_remind), new BaseDialogInterface() {
                    @Override
                    public void onCancel() {
                        edialog.dismiss();
                    }

                    @Override
                    public void onSure() {
                        edialog.dismiss();
                        PersentLessonActivity.handler.sendEmptyMessage(5);
                    }
                });
            }
            edialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The stream state is read with isStreaming, so the other RTSP callbacks need no action here.
     */
    @Override
    public void onConnectionSuccessRtsp() {

    }

    /**
     * On connection failure, a toast is shown, the notification and service are removed and the
     * stream is stopped, all on the UI thread.
     */
    @Override
    public void onConnectionFailedRtsp(String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(getString(R.string.stop_rtsp));
                stopNotification();
                if (rtspDisplay != null) {
                    rtspDisplay.stopStream();
                }

            }
        });
    }

    @Override
    public void onNewBitrateRtsp(long bitrate) {

    }

    @Override
    public void onDisconnectRtsp() {

    }

    @Override
    public void onAuthErrorRtsp() {

    }

    @Override
    public void onAuthSuccessRtsp() {

    }

    /**
     * Covers both start paths. It cancels the pre-Q notification 1234 and stops StreamService,
     * which only the Q+ path started.
     */
    private void stopNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(1234);
        }
        Intent intent = new Intent(this, StreamService.class);
        stopService(intent);

    }

}
