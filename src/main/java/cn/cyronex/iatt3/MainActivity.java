/*
 * Hosts the app's main screen. On creation it first asks for consent to the user agreement and
 * privacy policy, remembered in the "ys" preferences. Once consent is given, now or earlier, it
 * initialises the application and builds the UI. Building the UI registers a connectivity
 * receiver, creates the data folders, and creates or restores four tab fragments in one container.
 * It also starts a sync thread, checks free disk space off the main thread and checks for an app
 * update. Background results reach the UI as MyHandler messages (-1 low disk, 2 update available).
 * EventBus events with state codes 8 to 12 drive the re-login dialog, fullscreen mode and the red
 * dot.
 */
package cn.cyronex.iatt3;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.CourseFragment;
import cn.cyronex.iatt3.course.thread.SyncThread;
import cn.cyronex.iatt3.data.DataFragment;
import cn.cyronex.iatt3.home.HomePageFragment;
import cn.cyronex.iatt3.home.NewMarkActivity;
import cn.cyronex.iatt3.own.MemberFragment;
import cn.cyronex.iatt3.own.UserYSActivity;
import cn.cyronex.iatt3.utils.AppManager;
import cn.cyronex.iatt3.utils.BaseDialogInterface;
import cn.cyronex.iatt3.utils.DataChangeEvent;
import cn.cyronex.iatt3.utils.DownLoadManager;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.UpdatInfoParser;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.utils.WifiReceiver;
import cn.cyronex.iatt3.view.BaseActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页面
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance, so a
     * newer MainActivity's value is not wiped.
     */
    public static Context context;//上下文
    /**
     * Time in ms of the last unconfirmed back press; starting at 0 means the first press always
     * shows the exit hint.
     */
    private long firstTime = 0;

    /**
     * Created in onCreate before showYSDialog, so the disk check and update callback started later
     * always find a handler.
     */
    private Handler msgHandler;
    /*Fragment管理*/
    private FragmentManager fragmentManager;

    /**
     * Index of the visible tab; footInit switches on the raw values 0 to 3, so it must stay in
     * step with HOME, COURSE, MEMBER and DATA.
     */
    private int curIndex;
    private int HOME = 0, COURSE = 1, MEMBER = 2, DATA = 3;

    private RadioGroup footNavigation;//底部导航
    /**
     * Hidden and shown together with footNavigation by the fullscreen events 10 and 11.
     */
    private LinearLayout redLayout;

    /**
     * Red dot toggled by event 12 from the count in getWjCnt.
     */
    private View redView;

    /**
     * Created and started in init, then interrupted and cleared in onDestroy; stays null if init
     * never ran.
     */
    private SyncThread thread;//数据同步线程
    private ConnectivityManager manager;//网络管理器
    /**
     * Filled by the update-check callback and read later by showUpdateDialog and downloadApk for
     * the version info and download URL.
     */
    private UpdatInfoParser updatInfoParser;
    /**
     * Built once on first use and then reshown.
     */
    private Dialog updateDialog;//升级对话框

    private Dialog powDialog;

    /**
     * Assigned at the start of showYSDialog, which onCreate calls, so every later path can use it.
     */
    private IatApplication iApp;
    /**
     * Built lazily on the first session-expired event and reused afterwards.
     */
    private Dialog loginDialog;
    /**
     * Stays null until the user has consented and initView has run.
     */
    private WifiReceiver myReceiver;//网络变化接收器

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed activity reachable. It
     * only acts while the activity is still alive.
     */
    private class MyHandler extends Handler {
        private WeakReference<MainActivity> activityWeakReference;

        public MyHandler(MainActivity activity) {
            activityWeakReference = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityWeakReference.get();
            if (activity != null) {
                // Code -1 is posted by checkDisk and code 2 by the update check; any other code is
                // ignored.
                if (msg.what == -1) {
                    ToastUtils.showShortToast(getString(R.string.disk_small));//磁盘空间不足
                }
                if (msg.what == 2) {
                    showUpdateDialog();
                }
            }
        }
    }

    /**
     * 检查磁盘空间
     */
    private void checkDisk() {
        // Runs on the application's executor, so the StatFs work stays off the main thread and
        // reports back only through msgHandler.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                StatFs sf;
                // Measures external storage when it is mounted; otherwise it falls back to the
                // internal data directory.
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    sf = new StatFs(sdcardDir.getPath());
                } else {
                    File sdcardDir = Environment.getDataDirectory();
                    sf = new StatFs(sdcardDir.getPath());
                }
                long blockSize = sf.getBlockSizeLong();
                long availCount = sf.getAvailableBlocksLong();
                // Integer division truncates to whole MB. For example, 51200 free blocks of 4096
                // bytes give 209715200 bytes, which becomes 204800 KB and then 200 MB.
                long availSize = availCount * blockSize / 1024 / 1024;
                // The limit is inclusive, so exactly 200 MB free already triggers the low-disk
                // toast.
                if (availSize <= 200) {
                    msgHandler.sendEmptyMessage(-1);
                }
            }
        };
        // With no executor available, the disk check is skipped silently.
        if (iApp.getExecutorService() != null) {
            iApp.getExecutorService().execute(runnable);
        }
    }

    /**
     * 检测网络状态
     */
    private boolean checkNetworkState() {
        // Also caches the manager in a field; reports false when there is no active network at
        // all.
        manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null) { //有网络
            return manager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /*同意用户协议与隐私政策后初始化界面*/
    private void checkPwr(Bundle savedInstanceState, int txt) {
        // A value of 1 comes from an earlier consent and 0 from a fresh one; both lead to
        // initView.
        if (txt == 1) {
            initView(savedInstanceState);
        } else {
            initView(savedInstanceState);
        }
    }

    /*初始化底部导航事件*/
    private void footInit() {
        // The tab is checked before the listener is attached, so this initial selection runs no
        // fragment transaction. init has already shown the matching fragment. Values outside 0 to
        // 3 leave no tab checked.
        switch (curIndex) {
            case 0:
                footNavigation.check(R.id.nav_present);
                break;
            case 1:
                footNavigation.check(R.id.nav_past);
                break;
            case 2:
                footNavigation.check(R.id.nav_member);
                break;
            case 3:
                footNavigation.check(R.id.nav_data);
                break;
        }
        // Each branch hides three fragments and shows one. This relies on all four static current
        // fragments having been set by init.
        footNavigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                // 开启一个Fragment事务
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                switch (checkedId) {
                    case R.id.nav_past:
                        transaction.hide(HomePageFragment.current).hide(MemberFragment.current).hide(DataFragment.current).show(CourseFragment.current).commit();
                        curIndex = COURSE;
                        break;
                    case R.id.nav_member:
                        transaction.hide(HomePageFragment.current).hide(CourseFragment.current).hide(DataFragment.current).show(MemberFragment.current).commit();
                        curIndex = MEMBER;
                        break;
                    case R.id.nav_data:
                        transaction.hide(HomePageFragment.current).hide(CourseFragment.current).hide(MemberFragment.current).show(DataFragment.current).commit();
                        curIndex = DATA;
                        break;
                    // Covers nav_present and any unexpected id, falling back to the home tab.
                    default:
                        transaction.hide(CourseFragment.current).hide(MemberFragment.current).hide(DataFragment.current).show(HomePageFragment.current).commit();
                        curIndex = HOME;
                        break;
                }
            }
        });
    }

    /**
     * Requires iApp to be set. The folders and DataModule must exist before the fragments and the
     * sync thread that use them.
     */
    private void init(Bundle savedInstanceState) {
        //创建数据库目录
        Utils.makeDir(Utils.getDbPath(this));
        Utils.makeDir(Utils.getDataPath(this));
        DataModule.init(iApp, this);

        // Removes a file named "007" at the external storage root if one exists.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "007");
        if (file.exists()) {
            file.delete();
        }
        // With a stored last teacher id the app opens on home; otherwise it opens on the member
        // tab. The show/hide choice below uses the same test, so curIndex and the visible fragment
        // agree.
        curIndex = Utils.isNoEmpty(iApp.getLastTeaId()) ? HOME : MEMBER;
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On a fresh start all four fragments are created and added under tags. On recreation the
        // FragmentManager already holds them and they are looked up by the same tags, so tags must
        // match between the two branches.
        if (savedInstanceState == null) {
            HomePageFragment.current = new HomePageFragment();
            CourseFragment.current = new CourseFragment();
            MemberFragment.current = new MemberFragment();
            DataFragment.current = new DataFragment();

            transaction
                    .add(R.id.container, HomePageFragment.current, "home")
                    .add(R.id.container, CourseFragment.current, "course")
                    .add(R.id.container, MemberFragment.current, "member")
                    .add(R.id.container, DataFragment.current, "data");
            // Shows exactly one of home or member and hides the other three.
            // commitAllowingStateLoss lets this run even after state has been saved, at the risk
            // of the transaction not being restored.
            transaction
                    .show(Utils.isNoEmpty(iApp.getLastTeaId()) ? HomePageFragment.current : MemberFragment.current)
                    .hide(CourseFragment.current).hide(DataFragment.current)
                    .hide(Utils.isNoEmpty(iApp.getLastTeaId()) ? MemberFragment.current : HomePageFragment.current)
                    .commitAllowingStateLoss();
        } else {
            HomePageFragment.current = (HomePageFragment) fragmentManager.findFragmentByTag("home");
            CourseFragment.current = (CourseFragment) fragmentManager.findFragmentByTag("course");
            MemberFragment.current = (MemberFragment) fragmentManager.findFragmentByTag("member");
            DataFragment.current = (DataFragment) fragmentManager.findFragmentByTag("data");
        }
        /*启动数据同步线程*/
        thread = new SyncThread(iApp, this);
        // Started only after the fragments exist.
        thread.start();
        checkDisk();
    }

    /**
     * 初始化
     */
    private void initView(Bundle savedInstanceState) {
        // The receiver is registered only on this path, which is why it is null when the user
        // declines consent.
        registerReceiver();
        /*移除背景*/
        getWindow().setBackgroundDrawable(null);

        footNavigation = (RadioGroup) this
                .findViewById(R.id.foot_navigation);
        redLayout = (LinearLayout) findViewById(R.id.red_layout);
        redView = findViewById(R.id.red_view);
        // Failures in init are printed and swallowed, so footInit and the update check still run.
        try {
            init(savedInstanceState);
            Utils.makeDir(iApp.getUserDataPath() + "/tmp2");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        footInit();
        /*检测应用升级*/
        if (checkNetworkState()) {
            String url = this.getResources().getString(R.string.version_url);
            MyHttpUtils.getInstance().checkUpdate(url, new MyHttpUtils.OnUpdateListener() {

                @Override
                public void onSuccess(InputStream inputStream) {
                    try {
                        updatInfoParser = new UpdatInfoParser();
                        updatInfoParser.getUpdataInfo(inputStream);
                        // Compares the highest version name parsed from the server response with
                        // the installed version name.
                        if (Utils.needUpdate(updatInfoParser.getMaxName(), Utils.getVersionName(MainActivity.this))) {
                            msgHandler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
        //type 为 mark 时打开 NewMarkActivity
        Bundle sMsg = getIntent().getBundleExtra("type");
        // When the launch intent carries a "type" bundle whose "type" value is "mark", it resets
        // two SysConfig flags and opens NewMarkActivity on top of this screen.
        if (sMsg != null) {
            if (sMsg.getString("type").equals("mark")) {
                iApp.getSysConfig().setActFinish(false);
                iApp.getSysConfig().setAnswerFinish(false);
                startActivity(new Intent(MainActivity.this, NewMarkActivity.class));
            }
        }
    }

    /**
     * 安装APK
     *
     * @param file
     */
    private void installAPK(File file) {
        Uri uri;
        // On Android 7.0 and later, a content URI from FileProvider is used. The authority must
        // match the provider the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //android 7.0 需要 FileProvider
            uri = FileProvider.getUriForFile(this, "cn.cyronex.iatt3.FileProvider",
                    file);
        } else {
            //android 7.0 以前还是和以前一样
            uri = Uri.fromFile(file);
        }
        // Hands the APK to the system package installer, with read permission granted on the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 注册网络变化广播接收器
     */
    private void registerReceiver() {
        // Listens for system connectivity-change broadcasts; the receiver is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new WifiReceiver();
        this.registerReceiver(myReceiver, intentFilter);
    }

    /*协议提醒*/
    private void showYSDialog(Bundle savedInstanceState) {
        // Assigned first because both branches below, and all later initialisation, depend on it.
        iApp = (IatApplication) getApplication();
        SharedPreferences sharedPreferences = getSharedPreferences("ys", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A missing key reads as 0, meaning consent has not been given. Agreeing writes 1 with a
        // synchronous commit, so the dialog is skipped on later launches.
        if (sharedPreferences.getInt("ysapply", 0) == 0) {
            //如果没有点击过同意按钮 就弹出提示窗口
            final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.Dialog_FS);
            View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.s_yinsi_dialog, null);
            TextView tv_no = (TextView) view.findViewById(R.id.close);
            TextView tv_yes = (TextView) view.findViewById(R.id.apply);
            TextView tv_xy = (TextView) view.findViewById(R.id.xieyi);
            TextView tv_ys = (TextView) view.findViewById(R.id.yinsi);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            // The agreement and privacy links both open UserYSActivity, with type 0 for the
            // agreement and 1 for the privacy policy.
            tv_xy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent aboutUs = new Intent(MainActivity.this, UserYSActivity.class);
                    aboutUs.putExtra("type", 0);
                    startActivity(aboutUs);
                }
            });
            tv_ys.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent aboutUs = new Intent(MainActivity.this, UserYSActivity.class);
                    aboutUs.putExtra("type", 1);
                    startActivity(aboutUs);
                }
            });
            // Declining finishes the activity without any initialisation, so onDestroy finds no
            // receiver or thread to release.
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing requires the checkbox to be ticked; otherwise a toast is shown and
                    // the dialog stays open.
                    if (checkBox.isChecked()) {
                        editor.putInt("ysapply", 1);
                        editor.commit();
                        dialog.dismiss();
                        // The application is initialised before the UI is built, in both the
                        // fresh-consent and the earlier-consent branches.
                        iApp.initApp();
                        checkPwr(savedInstanceState, 0);
                    } else {
                        ToastUtils.showShortToast("请阅读并同意《用户协议》以及《隐私政策》");
                    }
                }
            });
            dialog.setContentView(view);
            // Neither outside touches nor the back key close the dialog; only the two buttons do.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            params.gravity = Gravity.CENTER;
            // Sized from the screen in pixels. For example, a 1080 x 1920 screen gives an 830 x
            // 1570 dialog.
            params.width = iApp.getScreenWidth() - 250;
            params.height = (int) (iApp.getScreenHight() - 350L);
            dialog.getWindow().setAttributes(params);
            dialog.show();
        } else {
            iApp.initApp();
            checkPwr(savedInstanceState, 1);
        }
    }

    /*下载进度监听*/
    public interface OnListener2 {
        void onSuccess();

        void onFailed(int ret);
    }

    /**
     * 显示升级对话框
     */
    protected void showUpdateDialog() {
        try {
            // The dialog is created on the first call with the parser current at that moment;
            // later calls only show it again.
            if (updateDialog == null) {
                updateDialog = Utils.getUpdateDialog(this, Utils.getVersionName(this), updatInfoParser, new BaseDialogInterface() {

                    @Override
                    public void onCancel() {
                        updateDialog.dismiss();
                    }

                    @Override
                    public void onSure() {
                        // Confirming starts the download but does not dismiss the update dialog
                        // here.
                        downloadApk();
                    }
                });
            }
            updateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载APK，并进行安装
     */
    protected void downloadApk() {
        // The progress dialog cannot be cancelled, so it stays up until the success or failure
        // path dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.upgrade_downing));
        progressDialog.show();

        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs on a new plain thread and hands the progress dialog to DownLoadManager
                    // along with the server URL from the parser.
                    DownLoadManager.getFileFromServer(updatInfoParser.getUrl(), progressDialog, MainActivity.this, new OnListener2() {

                                @Override
                                public void onSuccess() {
                                    try {
                                        // Waits one second, then installs the file named
                                        // updata.apk in getDataPath2.
                                        Thread.sleep(1000);
                                        // 安装APK
                                        File file = new File(Utils.getDataPath2(MainActivity.this), "updata.apk");
                                        installAPK(file);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Dismissed after the install intent is started, or after an
                                    // interrupted sleep.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onFailed(int ret) {
                                    progressDialog.dismiss();
                                    ToastUtils.showShortToast("下载失败");
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast("下载失败");
                    progressDialog.dismiss();
                }
            }
        }.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait selects adapter mode 1 and landscape mode 2; any other orientation leaves the
        // course view as it is. The null checks cover the time before the fragments are created.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (CourseFragment.current != null) {
                CourseFragment.current.setAdapter(1);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (CourseFragment.current != null) {
                CourseFragment.current.setAdapter(2);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.main_activity);
        getSupportActionBar().hide();
        // Registered before consent, so events can arrive before initView has looked up the views.
        EventBus.getDefault().register(this);
        MainActivity.context = this;
        msgHandler = new MyHandler(this);
        // Everything else in initialisation waits on the consent flow started here.
        showYSDialog(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the tmp2 folder that initView creates under the user data path.
        Utils.deleteDir(new File(iApp.getUserDataPath() + "/tmp2"));
        // 未同意协议就退出时接收器尚未注册
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        EventBus.getDefault().unregister(this);
        // Drops pending low-disk and update messages so nothing is shown after destruction.
        msgHandler.removeCallbacksAndMessages(null);
        if (MainActivity.context == this) {
            MainActivity.context = null;
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        // State 8 means the login session has expired. Both dialog buttons do the same thing:
        // clear is_last_login for the current account, blank the stored id, password and session,
        // and restart LoginActivity in a cleared task.
        if (event.getDataState() == 8) {//登陆失效
            if (loginDialog == null) {
                loginDialog = Utils.getBaseDialog(AppManager.getAppManager().currentActivity(), getString(R.string.login_remind), getString(R.string.login_again), new BaseDialogInterface() {

                    @Override
                    public void onCancel() {
                        ContentValues cv = new ContentValues();
                        cv.put("is_last_login", 0);
                        // The table update uses the current teacher id as its where argument, so
                        // it must run before setLastTeaId("") blanks it.
                        iApp.getComDBManager().updateTable("teacher", cv,
                                "account = ?",
                                new String[]{iApp.getLastTeaId()});
                        iApp.setLastTeaId("");
                        iApp.setLastTeaPwd("");
                        iApp.setmSession("");
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        loginDialog.dismiss();
                    }

                    @Override
                    public void onSure() {
                        ContentValues cv = new ContentValues();
                        cv.put("is_last_login", 0);
                        iApp.getComDBManager().updateTable("teacher", cv,
                                "account = ?",
                                new String[]{iApp.getLastTeaId()});
                        iApp.setLastTeaId("");
                        iApp.setLastTeaPwd("");
                        iApp.setmSession("");
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        loginDialog.dismiss();
                    }
                });
            }
            // The dialog is not reshown while it is already visible, or while isBgLesson reports
            // true.
            if (loginDialog.isShowing()) {
                return;
            }
            if (iApp.isBgLesson()) {
                return;
            }
            loginDialog.show();
        }
        // State 9 dismisses a visible re-login dialog.
        if (event.getDataState() == 9) {
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }
        if (event.getDataState() == 10) {//全屏
            footNavigation.setVisibility(View.GONE);
            redLayout.setVisibility(View.GONE);
        }
        if (event.getDataState() == 11) {//退出全屏
            footNavigation.setVisibility(View.VISIBLE);
            redLayout.setVisibility(View.VISIBLE);
        }
        if (event.getDataState() == 12) {//刷新红点
            // The dot shows only for a positive count; zero or a negative count hides it.
            if (iApp.getWjCnt() > 0) {
                redView.setVisibility(View.VISIBLE);
            } else {
                redView.setVisibility(View.GONE);
            }
            MemberFragment.current.refresh();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Two back presses within 2000 ms exit. For example, with presses at 10000 and 11500
            // ms the gap is 1500, so the app exits; with presses at 10000 and 12500 ms the gap is
            // 2500, so the hint is shown again.
            if (secondTime - firstTime > 2000) {
                ToastUtils.showShortToast(getString(R.string.exit_remind));
                firstTime = secondTime;
                // The first press is consumed after showing the hint and saving its time.
                return true;
            } else {
                // Closes all activities through AppManager, then lets the key event reach the
                // superclass.
                AppManager.getAppManager().AppExit(this);
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1, the UI is built with no saved state whatever the permission result.
        if (requestCode == 1) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equals("android.permission.READ_PHONE_STATE")) {
                int res1 = grantResults[0];
            }
            initView(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
