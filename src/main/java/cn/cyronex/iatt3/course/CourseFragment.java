/*
 * Runs the course screen: a current-course list that merges classrooms found by LAN broadcast,
 * lessons reported by the school center and locally added classroom addresses, a past-course list
 * with filter tabs, and a weekly timetable pager. onCreateView binds views, builds adapters, takes
 * a multicast lock and starts RefreshThread, which broadcasts a discovery request, collects
 * replies in doUdp, asks the center in syncClassRoom and hands the result to initView on the main
 * thread. initView edits DataModule's current-course list in place and sends message 2, so
 * MyHandler calls courseRefresh to redraw. A P2P chat client connects when a school address and
 * session exist; onConSuccess syncs chats and registers push handlers, while onFaile and message
 * 11 drive reconnection.
 */
package cn.cyronex.iatt3.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.InputIp;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.bean.SyncTime;
import cn.cyronex.iatt3.bean.Term;
import cn.cyronex.iatt3.course.adapter.CourseTableVPAdapter;
import cn.cyronex.iatt3.course.adapter.CurrCourseListAdapter;
import cn.cyronex.iatt3.course.adapter.PastCourseListAdapter;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.callback.AddCourseCallBack;
import cn.cyronex.iatt3.course.callback.BackCallBack;
import cn.cyronex.iatt3.course.callback.ConnCallBack;
import cn.cyronex.iatt3.course.callback.DeleteCallBack;
import cn.cyronex.iatt3.course.callback.FindCourseCallBack;
import cn.cyronex.iatt3.course.callback.LocalCourseCallBack;
import cn.cyronex.iatt3.course.callback.ProtoCallback;
import cn.cyronex.iatt3.course.callback.TPCallBack;
import cn.cyronex.iatt3.course.utils.P2PChatCLient;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.DataChangeEvent;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * fragment课程
 */
public class CourseFragment extends Fragment implements View.OnClickListener, ConnCallBack, FindCourseCallBack {
    /**
     * Resource entry name that isNavigationBarExist looks for among the decor view's children.
     */
    private static final String NAVIGATION = "navigationBarBackground";
    /**
     * Set on the first isAllScreenDevice call so the ratio check runs once per process;
     * mIsAllScreenDevice then holds the cached answer.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;//是否是全面屏
    /**
     * Static reference cleared in onDestroy; onCreate builds MyHandler from whatever it holds at
     * that moment.
     */
    public static CourseFragment current;//这个fragment的一个对象
    /**
     * Selects what courseRefresh shows: 0 the whole list, 1 the list without listType-5 rows of
     * course type 18001, 2 without those of type 18000. Set from outside through setCourseType.
     */
    public int courseType;
    @InjectView(R.id.courseTable) ImageView courseTable;//跳到课程列表的课程表
    @InjectView(R.id.past_layout) LinearLayout pastLayout;//过往课程布局
    @InjectView(R.id.top2) LinearLayout top2Layout;//本学期当前课程 和 以往课程的 上面的布局
    @InjectView(R.id.empty_view) LinearLayout emptyView;//过往课程为空时显示
    @InjectView(R.id.course0_icon) ImageView course0Icon;//下角标显示全部和图标
    @InjectView(R.id.course0_tv) TextView course0Tv;
    @InjectView(R.id.course0_layout) LinearLayout course0Layout;
    @InjectView(R.id.course2_icon) ImageView course2Icon;//下角标显示直播课和图标
    @InjectView(R.id.course2_tv) TextView course2Tv;
    @InjectView(R.id.course2_layout) LinearLayout course2Layout;
    @InjectView(R.id.course1_icon) ImageView course1Icon;//下角标显示录播课和图标
    @InjectView(R.id.course1_tv) TextView course1Tv;
    @InjectView(R.id.course1_layout) LinearLayout course1Layout;
    @InjectView(R.id.kecb) TextView courseTableLabel;//跳到课程列表的课程表
    @InjectView(R.id.img_back) ImageView imgBack;//当前界面是课表的时候，返回图标
    @InjectView(R.id.curr_course) TextView currCourse;//本学期当前课程
    @InjectView(R.id.his_course) TextView hisCourse;//以往课程
    @InjectView(R.id.curr_list) ListView currList;//本学期当前课程 listview
    @InjectView(R.id.courseTable_vp) ViewPager courseTableVp;//课表
    @InjectView(R.id.title) TextView title;//课程和学校课表的标题
    @InjectView(R.id.add_course) TextView addCourse;//添加课程
    @InjectView(R.id.past_list) ListView pastList;//以往课程listview
    private WifiManager manager;
    /**
     * Acquired in onCreateView and released in onDestroyView, so it is held for as long as
     * RefreshThread runs.
     */
    private WifiManager.MulticastLock lock;
    private CurrCourseListAdapter adapter;//本学期当前课程 adapter
    private int currHis = 1;//1当前课程 2以往课程
    /**
     * Set from DataModule.getCurrCourses in onCreateView and courseRefresh; sort() reorders
     * whatever list this field holds.
     */
    private List<Course> courses;
    private PastCourseListAdapter pastCourseAdapter;//以往课程adapter
    private CourseTableVPAdapter courseTableAdapter;//课程表adapter
    private Dialog localDialog;//本地直播课弹出的dialog
    private Dialog delDialog;//删除dialog
    private Dialog backDialog;
    private Dialog addDialog;//添加本地直播课dialog
    /**
     * Both fields are reassigned each time getAddDialog builds a dialog, so onActivityResult fills
     * the most recently built dialog.
     */
    private EditText room_ip;//房间地址
    private EditText roomname;//房间名称
    /**
     * Created in onCreate and nulled in onDestroy; several background callbacks check it for null
     * before sending.
     */
    private Handler handler;//处理课程列表刷新和重连
    private int screenWidth;//屏幕宽度
    private int scheduleContentH;//课程表 fragment item 的高度值
    private IatApplication iApp;
    private int weekNum;//全学期的周数
    private P2PChatCLient client;
    private Date termStartDate;//学期开始的时间
    private Date termEndDate;//学期结束的时间
    private int currWeekNum;//当前周数
    /**
     * volatile because the main thread clears it in onDestroyView while RefreshThread reads it on
     * each pass.
     */
    private volatile boolean isRun;
    private RefreshThread rthread;

    /**
     * Starts from the framework flag config_showNavigationBar, then lets the system property
     * qemu.hw.mainkeys override it: "1" gives false, "0" gives true, and any other value keeps the
     * resource result. init uses this only on screens that isAllScreenDevice does not treat as
     * full-screen.
     */
    private boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getContext().getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // SystemProperties is not public API, so it is reached by reflection; any failure is
        // swallowed and the resource-based answer stands.
        try {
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
     * Runs on RefreshThread for each received datagram. A reply is a 4-byte code followed by a
     * protobuf body. Only code 302006 is handled: it becomes a Course with isAdd 0 and listType 2,
     * whose classroom address is the sender's host address, and it is put at the front of
     * courseList.
     */
    private void doUdp(DatagramPacket pack, final List<Course> courseList) {

        try {
            byte[] buf = pack.getData();
            if (buf.length > 4) {
                InputStream is = new ByteArrayInputStream(buf);
                int code = Utils.getInt(is);//返回的代号

                if (code == 302006) {
                    // pack.getLength() is the size of this datagram, so the body is everything
                    // after the 4-byte code; a 60-byte reply gives a 56-byte body.
                    byte[] body = new byte[pack.getLength() - 4];
                    is.read(body);
                    CommunalProto.FindLesson findLesson = CommunalProto.FindLesson.parseFrom(body);
                    //存入返回的这门课的信息
                    Course course = new Course();
                    course.updateCourse(findLesson, false, pack.getAddress().getHostAddress());
                    course.setIsAdd(0);
                    course.setListType(2);
                    courseList.add(0, course);
                    // courseList keeps growing on this thread while the main thread redraws, so
                    // the UI is handed a copy of its contents at this point.
                    final List<Course> snapshot = new ArrayList<>(courseList);
                    FragmentActivity activity = getActivity();
                    // getActivity() is null once the fragment is detached, and the refresh is then
                    // dropped.
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //刷新课程列表
                                initView(snapshot);
                            }
                        });
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取dialog
     */
    private Dialog getAddDialog(final IatApplication application, final Course course, final Context context, final AddCourseCallBack courseCallBack) {
        // Builds the dialog, returned unshown, that adds a local classroom when course is null or
        // edits the given one. courseCallBack receives scan, cancel and refresh events. onRefresh
        // gets the new InputIp after an add and null after an update; callers pass that value to
        // initView(null, ip), so only an add inserts a new row.
        final Dialog dialog = new Dialog(context, R.style.Dialog_FS);
        View contentView = LayoutInflater.from(context).inflate(R.layout.add_local_dialog, null);
        TextView complete = (TextView) contentView.findViewById(R.id.save);//保存
        // Kept in fields so onActivityResult can write a scanned address and name into this
        // dialog.
        room_ip = (EditText) contentView.findViewById(R.id.class_room_ip);//房间地址
        roomname = (EditText) contentView.findViewById(R.id.class_room_name);//房间名称

        //二维码扫描
        TextView saomoView = (TextView) contentView.findViewById(R.id.saomiao);
        saomoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseCallBack.onCustomScan();
            }
        });

        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);//取消
        if (course != null) {
            complete.setText(getString(R.string.update));
            // Editing starts from "ip:port" text, the same shape the update path later splits on
            // the colon.
            room_ip.setText(course.getClazzIp() + ":" + course.getClazzPort());
            roomname.setText(course.getCourseName());
        } else {
            complete.setText(getString(R.string.add));
        }
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(room_ip.getWindowToken(), 0); //隐藏软键盘
                courseCallBack.onCancel();
            }
        });
        //保存按钮
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved list is re-read from ips.json under the user data path on every press,
                // and the file is created if absent. Entries equal by InputIp.equals are loaded
                // once, and a missing or blank courseName becomes the no_name_course string.
                List<InputIp> localIps = new ArrayList<>();
                String p = application.getUserDataPath() + "/ips.json";
                File f = new File(p);
                if (!f.exists()) {
                    Utils.makeFile(p);
                }
                try {
                    String ips = Utils.readFile(p);
                    if (Utils.isNoEmpty(ips)) {
                        JSONArray jsonArray = new JSONArray(ips);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            InputIp inputIp = new InputIp(object.optString("ip"), object.optString("courseName") == null || TextUtils.isEmpty(object.optString("courseName"))
                                    ? getString(R.string.no_name_course) : object.optString("courseName"), object.optLong("conTime"));
                            if (!localIps.contains(inputIp)) {
                                localIps.add(inputIp);
                            }

                        }
                    }
                } catch (Exception e) {
                    // A missing or malformed file leaves localIps empty or partly filled, and
                    // saving still goes ahead.
                    e.printStackTrace();
                }
                String centerIp = room_ip.getText().toString();
                String centername = roomname.getText().toString();

                //原来没有单点上课信息，进行添加
                if (course == null) {
                    InputIp input;
                    if (Utils.isIP(centerIp)) {
                        input = new InputIp(centerIp + ":1234", centername == null || TextUtils.isEmpty(centername) ? getString(R.string.no_name_course) : centername, 0);
                        if (localIps.contains(input)) {
                            ToastUtils.showShortToast(getString(R.string.ip_have));
                            return;
                        }
                    } else if (Utils.isIP2(centerIp)) {
                        input = new InputIp(centerIp, centername == null || TextUtils.isEmpty(centername) ? getString(R.string.no_name_course) : centername, 0);
                        if (localIps.contains(input)) {
                            ToastUtils.showShortToast(getString(R.string.ip_have));
                            return;
                        }
                    } else {
                        room_ip.setError(getString(R.string.input_correct_ip));
                        room_ip.setText("");
                        return;
                    }
                    // The new entry is saved together with every earlier one, and onRefresh hands
                    // it to the caller to insert as a local row.
                    localIps.add(input);

                    //本地保存
                    Utils.saveIps(localIps, application);
                    courseCallBack.onRefresh(input);
                    ((InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(room_ip.getWindowToken(), 0); //隐藏软键盘
                } else {//更新
                    // Updating: when no equal InputIp exists yet, the first stored entry whose
                    // host equals the course's clazzIp is rewritten. The same address, port and
                    // name are then copied onto the course object in place. An equal entry refuses
                    // the update with ip_have.
                    InputIp input;
                    if (Utils.isIP(centerIp)) {
                        input = new InputIp(centerIp + ":1234", centername == null || TextUtils.isEmpty(centername) ? getString(R.string.no_name_course) : centername, 0);
                        if (!localIps.contains(input)) {
                            //本地保存
                            for (int i = 0; i < localIps.size(); i++) {
                                // Only the host before the colon is compared, so a stored
                                // "host:1234" matches a course whose clazzIp is "host", whatever
                                // its port.
                                if (localIps.get(i).getIp().split(":")[0].equals(course.getClazzIp())) {
                                    localIps.get(i).setIp(input.getIp());
                                    course.setClazzIp(input.getIp().split(":")[0]);
                                    // The port is the part after the colon; for isIP input that is
                                    // the appended 1234.
                                    course.setClazzPort(Integer.parseInt(input.getIp().split(":")[1]));
                                    localIps.get(i).setCourseName(input.getCourseName());
                                    course.setCourseName(input.getCourseName());
                                    break;
                                }
                            }
                            Utils.saveIps(localIps, application);
                            ((InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(room_ip.getWindowToken(), 0); //隐藏软键盘
                            // null tells the caller there is nothing new to insert, because the
                            // course object was already changed in place.
                            courseCallBack.onRefresh(null);
                        } else {
                            ToastUtils.showShortToast(getString(R.string.ip_have));
                        }
                    } else if (Utils.isIP2(centerIp)) {
                        input = new InputIp(centerIp, centername == null || TextUtils.isEmpty(centername) ? getString(R.string.no_name_course) : centername, 0);
                        if (!localIps.contains(input)) {
                            for (int i = 0; i < localIps.size(); i++) {
                                if (localIps.get(i).getIp().split(":")[0].equals(course.getClazzIp())) {
                                    localIps.get(i).setIp(input.getIp());
                                    course.setClazzIp(input.getIp().split(":")[0]);
                                    course.setClazzPort(Integer.parseInt(input.getIp().split(":")[1]));
                                    localIps.get(i).setCourseName(input.getCourseName());
                                    course.setCourseName(input.getCourseName());
                                    break;
                                }
                            }
                            Utils.saveIps(localIps, application);
                            ((InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(room_ip.getWindowToken(), 0); //隐藏软键盘
                            courseCallBack.onRefresh(null);
                        } else {
                            ToastUtils.showShortToast(getString(R.string.ip_have));
                        }
                    } else {
                        room_ip.setError(getString(R.string.input_correct_ip));
                        room_ip.setText("");
                    }
                }
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog is centred, 400 px narrower than the screen width the application reports,
        // and its height follows its content.
        lp.width = application.getScreenWidth() - 400;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return dialog;

    }

    /**
     * Returns the display's real height in pixels, read through Display.getRealMetrics by
     * reflection, or 0 if the call fails. init subtracts fixed chrome from it to size the
     * timetable rows.
     */
    private int getDpi() {

        int dpi = 0;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * 获取同步时间
     */
    private long getLastSyncTime(int dataId, long termId) {
        // Scans the application's sync-time records for one with this data id and term id. If
        // several match, the last one wins; if none does, the result is 0.
        List<SyncTime> syncTimes = iApp.getSyncTimes();
        long lastTime = 0;
        for (int i = 0; i < syncTimes.size(); i++) {
            if (syncTimes.get(i).getDataId() == dataId && syncTimes.get(i).getTermId() == termId) {
                lastTime = syncTimes.get(i).getLastSyncTime();
            }
        }
        return lastTime;
    }

    /**
     * Reads the framework dimension navigation_bar_height. It returns 0 when context is null or
     * the resource is missing.
     */
    public static int getNavigationHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 初始化
     */
    private void init(int tag) {
        // Computes what the timetable adapter needs: screenWidth and scheduleContentH, plus
        // weekNum, termStartDate and currWeekNum from the current term. With no current term, the
        // week fields keep whatever they held before.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        boolean hasNavigationBar;
        //判断是否有导航栏
        if (isAllScreenDevice(getContext())) {
            if (isMIUI()) {
                // Read with default 0, and 0 counts as the bar being shown.
                int navigationBarIsMin = Settings.Global.getInt(getContext().getContentResolver(), "force_fsg_nav_bar", 0);// 值为0时显示导航栏
                hasNavigationBar = navigationBarIsMin == 0;
            } else {
                hasNavigationBar = isNavigationBarExist(getActivity());
            }
        } else {
            hasNavigationBar = checkDeviceHasNavigationBar();
        }
        int navigationH = getNavigationHeight(getActivity());
        // Row area = real screen height − 120 dp − navigation bar height, with the bar left out
        // when there is none or tag is 2. Example: real height 2340 px, density 3 so 120 dp = 360
        // px, bar 130 px, tag 0 gives 2340 − 360 − 130 = 1850.
        scheduleContentH = getDpi() - Utils.dp2px(120, getContext()) - (hasNavigationBar ? (tag == 2 ? 0 : navigationH) : 0);
        // 当前学期信息
        Term currTerm = DataModule.instance.getCurrTerm();
        Calendar sc = Calendar.getInstance();
        Calendar ec = Calendar.getInstance();
        if (currTerm != null) {
            termStartDate = new Date(currTerm.getTermStaDate());
            termEndDate = new Date(currTerm.getTermEndDate());
            sc.setTime(termStartDate);
            ec.setTime(termEndDate);
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this moves sc to the first
            // Sunday after the start date. A Wednesday start (4) adds 4 days, and a Sunday start
            // (1) adds 7 and reaches the next Sunday.
            int firstWeekDays = 8 - sc.get(Calendar.DAY_OF_WEEK);
            sc.add(Calendar.DAY_OF_MONTH, firstWeekDays);
            long diff = ec.getTime().getTime() - sc.getTime().getTime();
            // weekNum counts pager pages: full weeks from that Sunday to the end date, plus 1 for
            // the start week, plus 1 more when the end falls inside a partial week. Example: an
            // end 20 days after the Sunday gives 20 / 7 = 2 with a remainder, so 2 + 2 = 4; an end
            // exactly 14 days later gives 2 + 1 = 3.
            weekNum = (int) (diff / 1000 / 60 / 60 / 24 / 7);
            if (diff % (7 * 24 * 60 * 60 * 1000) == 0) {
                weekNum += 1;
            } else {
                weekNum += 2;
            }
            // currWeekNum is the ViewPager page opened first, the week that holds today: the full
            // weeks since that Sunday, plus one for the first week's page. For example, 10 days
            // after that Sunday gives 1, then 2.
            currWeekNum = (int) ((System.currentTimeMillis() - sc.getTime().getTime()) / 1000 / 60 / 60 / 24 / 7);
            currWeekNum += 1;
        }

    }

    /**
     * 更新聊天数据，满100条时继续同步
     */
    private void initChatData(CommunalProto.SyncChatRes chat) {
        // Saves one page of synced chats. When the page holds 100 or more, it immediately asks for
        // more through syncMsg, which reads its start time afresh from getLastSyncTime. If the
        // center answers in pages of 100, 250 pending chats take three requests, and the page of
        // 50 ends the chain.
        if (chat.getChatsCount() >= 100) {
            DataModule.instance.updateChats(chat, iApp.getEachDBManager());
            syncMsg();
        } else {
            DataModule.instance.updateChats(chat, iApp.getEachDBManager());
        }
    }

    /**
     * 刷新课程列表
     */
    private synchronized void initView(List<Course> courseList) {
        // Single-argument form used by the discovery paths. It goes through onRefresh, which calls
        // the two-argument initView with no local address.
        onRefresh(courseList);
    }

    /**
     * 合并发现的课程和本地添加的课程，并刷新列表
     */

    private synchronized void initView(List<Course> courseList, InputIp ip) {
        // Merges this round's finds into DataModule's current-course list in place, then sends
        // message 2. courseList null means only insert ip (if given) and redraw; an empty list
        // means nothing was found; a non-empty list holds the finds. The index arithmetic relies
        // on this order: discovered rows (listType 2, isAdd not 2) from index 1, then the local
        // rows (isAdd 2), then a blank listType-3 row. A blank listType-1 row sits at index 1 when
        // nothing is discovered, and localCnt must equal the number of local rows. nowTime is in
        // seconds, like the setLastTime values it is compared with.
        long nowTime = System.currentTimeMillis() / 1000;
        List<Course> currCourses = DataModule.instance.getCurrCourses();//fragment所有当前课程
        for (int i = 0; courseList != null && i < courseList.size(); i++) {
            boolean isHave = false;
            Course course = courseList.get(i);
            //先判断是否存在于 当前的课程中进行更改
            for (int j = 0; j < currCourses.size(); j++) {
                // First rule: an existing non-local listType-2 row with the same address+port text
                // is the same classroom, so only its timestamp is refreshed. If the center had
                // reported it (isAdd 1) and a broadcast now finds it (isAdd 0), it is switched to
                // 0.
                if (Utils.isNoEmpty(currCourses.get(j).getClazzIp()) && currCourses.get(j).getClazzPort() != 0
                        && (currCourses.get(j).getClazzIp() + currCourses.get(j).getClazzPort()).equals(course.getClazzIp() + course.getClazzPort())
                        && currCourses.get(j).getIsAdd() != 2&&currCourses.get(j).getListType()==2){
                    if (currCourses.get(j).getIsAdd()==1&&course.getIsAdd()==0){
                        currCourses.get(j).setIsAdd(0);
                    }
                    //只进行时间更新
                    currCourses.get(j).setLastTime(System.currentTimeMillis() / 1000);
                    isHave = true;
                    break;
                } else if (Utils.isNoEmpty(currCourses.get(j).getCourseId()) && Utils.isNoEmpty(course.getCourseId()) &&
                        !currCourses.get(j).getCourseId().equals("0") && currCourses.get(j).getCourseId().equals(course.getCourseId())
                        &&currCourses.get(j).getIsAdd()!=2&&currCourses.get(j).getListType()==2) {
                    if (currCourses.get(j).getIsAdd()==1&&course.getIsAdd()==0){
                        currCourses.remove(j);
                        isHave = false;
                        break;
                    }
                }
            }
            // New rows go at index 1, or at 2 when index 1 holds the blank listType-1 row, so they
            // stay ahead of the local rows. conMode −1 is set on each inserted course.
            if (!isHave) {
                course.setConMode(-1);
                if (currCourses.get(1).getListType() == 1 ) {
                    currCourses.add(2, course);
                } else {
                    currCourses.add(1, course);
                }
            }
        }
        //统计发现的课程数量
        int currSize = 0;
        for (int i = 0; i < currCourses.size(); i++) {
            if (currCourses.get(i).getIsAdd() != 2&&currCourses.get(i).getListType()==2) {
                currSize += 1;

            }
        }
        // Adding a local classroom raises localCnt by one and inserts a Course built from the
        // "host:port" text after the discovered rows. With 2 discovered rows at indexes 1 and 2 it
        // lands at 3; with none it lands at 2, after the blank listType-1 row.
        if (ip != null) {
            DataModule.instance.setLocalCnt(DataModule.instance.getLocalCnt() + 1);
            Course localCourse = new Course();
            localCourse.setCourseName(ip.getCourseName());
            localCourse.setClazzIp(ip.getIp().split(":")[0]);
            localCourse.setClazzPort(Integer.parseInt(ip.getIp().split(":")[1]));
            localCourse.setListType(2);
            localCourse.setIsAdd(2);
            if (currSize > 0) {
                currCourses.add(currSize + 1, localCourse);
            } else {
                currCourses.add(2, localCourse);
            }
        }
        //有发现的课程
        if (courseList != null && courseList.size() > 0) {
            // Non-empty round: rows not seen for more than 6 seconds are dropped, local rows
            // excepted, and currSize follows. Both blank rows then go because discovered rows
            // exist. Example with localCnt 1: [X, blank1, D, L, blank3, C] loses index 1, giving
            // [X, D, L, blank3, C], and index 1 + 1 + 1 = 3 is blank3, giving [X, D, L, C].
            Iterator<Course> it = currCourses.iterator();
            while (it.hasNext()) {
                Course course = it.next();
                //移除超时未再发现的课程，本地添加的课程除外
                if (nowTime - course.getLastTime() > 6 && course.getIsAdd() != 2&&course.getListType()==2) {
                    it.remove();
                    currSize -= 1;
                }
            }
            if (currCourses.get(1).getListType() == 1) {
                currCourses.remove(1);
            }
            if (currCourses.get(currSize + DataModule.instance.getLocalCnt() + 1).getListType() ==3) {
                currCourses.remove(currSize + DataModule.instance.getLocalCnt() + 1);
            }

            // handler is null after onDestroy, and the redraw is then skipped.
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(2);

        } else {
            if (courseList != null && courseList.size() == 0) {
                // Empty round: every discovered row is removed and the list is sorted. sort orders
                // by listType, so local rows (2) precede a listType-3 row. The blank rows are put
                // back if absent: listType 1 at index 1, and listType 3 at localCnt + 2, right
                // after the local rows.
                Iterator<Course> it = currCourses.iterator();
                while (it.hasNext()) {
                    Course course = it.next();
                    if (course.getIsAdd() != 2&&course.getListType()==2) {
                        it.remove();
                    }
                }
                sort();
                if (currCourses.get(1).getListType() != 1) {
                    Course course = new Course();
                    course.setListType(1);
                    currCourses.add(1, course);
                }
                if (currCourses.get(DataModule.instance.getLocalCnt() + 2).getListType() != 3) {
                    Course course1 = new Course();
                    course1.setListType(3);
                    currCourses.add(DataModule.instance.getLocalCnt() + 2, course1);
                }

                if (handler == null) {
                    return;
                }
                handler.sendEmptyMessage(2);
            } else {
                if (handler == null) {
                    return;
                }
                handler.sendEmptyMessage(2);

            }

        }
    }

    /**
     * Treats the screen as full-screen when its long side is at least 1.97 times its short side.
     * For example, 2340 × 1080 gives 2.17 (true) and 1920 × 1080 gives 1.78 (false). The result is
     * cached in the static fields, and below API 21 the cached answer is false.
     */
    public static boolean isAllScreenDevice(Context context) {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        // The flag is set first, so every later call returns the cached value, including the false
        // left by the early API return.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            float maxF, minF;
            display.getRealSize(point);

            // The ratio divides the longer side by the shorter, so orientation does not change the
            // result.
            if (point.x < point.y) {
                maxF = 1f * point.y;
                minF = 1f * point.x;
            } else {
                maxF = 1f * point.x;
                minF = 1f * point.y;
            }
            float r = maxF / minF;
            // 宽高比不小于1.97视为全面屏
            if (r >= 1.97f) {
                mIsAllScreenDevice = true;
            }

        }
        return mIsAllScreenDevice;
    }

    /**
     * Compares Build.MANUFACTURER case-insensitively with one fixed vendor string. init reads the
     * force_fsg_nav_bar global setting only when this returns true.
     */
    public static boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

    /**
     * 判断虚拟导航栏是否显示
     *
     * @param activity 当前activity
     * @return true显示 false不显示
     */
    public static boolean isNavigationBarExist(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // Children without an id (−1) are skipped because getResourceEntryName throws for
                // them. A child whose id resolves to navigationBarBackground means the bar view is
                // present.
                if (vp.getChildAt(i).getId() != -1 && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 排序
     */
    private void sort() {
        // Orders by listType ascending. Within one listType, courseType 18001 comes before other
        // types; within one courseType, names compare lexically, and a blank name on either side
        // counts as equal. Example: (5, 18000, "B"), (5, 18001, "Z"), (2, 18000, "A") sort as the
        // listType-2 row, then "Z", then "B". Collections.sort is stable, so rows that compare
        // equal keep their order.
        Collections.sort(courses, new Comparator<Course>() {
            @Override
            public int compare(Course course, Course t1) {
                int rs;
                if (course.getListType() == t1.getListType()) {
                    if (course.getCourseType() == t1.getCourseType()) {
                        if (Utils.isNoEmpty(course.getCourseName()) && Utils.isNoEmpty(t1.getCourseName())) {
                            rs = course.getCourseName().compareTo(t1.getCourseName());
                        } else {
                            rs = 0;
                        }
                    } else {
                        if (course.getCourseType() == 18001) {
                            rs = -1;
                        } else {
                            rs = 1;
                        }
                    }
                } else {
                    if (course.getListType() > t1.getListType()) {
                        rs = 1;
                    } else {
                        rs = -1;
                    }
                }
                return rs;
            }
        });
    }

    /**
     * 获取学校中心发现的课程
     */
    private void syncClassRoom(final List<Course> courseList) {
        // Runs after each broadcast round. Without a school address or session, the broadcast
        // finds are shown as they are. Otherwise request 801099 goes to the center, and its
        // lessons are merged into courseList before initView runs on the main thread. A failed
        // request also shows just the broadcast finds, and nothing is shown once the activity is
        // gone.
        if (!Utils.isNoEmpty(iApp.getSchoolIp()) || !Utils.isNoEmpty(iApp.getmSession())) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView(courseList);
                    }
                });
            }
            return;
        }

        HashMap<String, Object> data = Utils.centerToBytes(801099, null);
        MyHttpUtils.getInstance().request(iApp, data, CommunalProto.CurrLessonRes.class, new MyHttpUtils.OnDataListener<CommunalProto.CurrLessonRes>() {
            @Override
            public void onFailed(int executionCode) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView(courseList);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final CommunalProto.CurrLessonRes res) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each center lesson becomes an isAdd-1 row. It is skipped if
                            // courseList already has the same courseId, or the same address+port
                            // on a non-local row; in that case the existing row takes the center's
                            // id, so both sources carry the same id.
                            for (int i = 0; i < res.getLessonsCount(); i++) {
                                boolean isHave = false;
                                CommunalProto.FindLesson findLesson = res.getLessons(i);
                                Course course = new Course();
                                course.updateCourse(findLesson, true, findLesson.getHost());
                                course.setId(findLesson.getId());
                                course.setIsAdd(1);
                                course.setListType(2);
                                course.setCenterIp(iApp.getSchoolIp());

                                for (int j = 0; j < courseList.size(); j++) {
                                    if ((Utils.isNoEmpty(courseList.get(j).getCourseId()) && courseList.get(j).getCourseId().equals(course.getCourseId())) || ((courseList.get(j).getClazzIp() + courseList.get(j).getClazzPort()).equals(course.getClazzIp() + course.getClazzPort()) && courseList.get(j).getIsAdd() != 2)) {
                                        isHave = true;
                                        //保证数据前后一致
                                        if (!(courseList.get(j).getId() == course.getId())) {
                                            courseList.get(j).setId(course.getId());
                                        }
                                        break;
                                    }

                                }
                                if (!isHave) {
                                    courseList.add(course);
                                }

                            }
                            // Stores the local clock and the center's reported time side by side
                            // after each successful call.
                            iApp.setlTime(System.currentTimeMillis());
                            iApp.setsTime(res.getNow());
                            initView(courseList);

                        }
                    });
                }

            }
        });
    }

    /**
     * 同步课程
     */
    private void syncCourse() {
        // One blocking discovery round on RefreshThread. It binds local UDP port 9530, broadcasts
        // the 4-byte request 302025 to port 9529, and reads replies into courseList until 3
        // seconds pass without a datagram. That timeout ends the loop by exception, which is the
        // normal exit. finally then closes the socket and passes the finds to syncClassRoom; if
        // the socket could not be created, neither step runs this round.
        final List<Course> courseList = new ArrayList<>();//所有发现的课程
        //广播发现课程
        DatagramSocket socket = null;

        try {
            byte[] data = Utils.intToByteArray(302025);
            socket = new DatagramSocket(9530);
            socket.setBroadcast(true);
            // The destination is the broadcast address, which the iatt3.lanBroadcast system
            // property can override.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("iatt3.lanBroadcast", "255.255.255.255")), 9529));
            // The timeout applies to each receive, so every reply restarts the 3-second wait and a
            // steady stream of replies keeps the round open.
            socket.setSoTimeout(3000);
            byte[] buf = new byte[1024];
            DatagramPacket pack = new DatagramPacket(buf, buf.length);
            while (true) {
                socket.receive(pack);
                doUdp(pack, courseList);
            }
        } catch (Exception e) {

            onExe();
        } finally {
            if (socket != null) {
                socket.close();
                //获取学校中心发现的课程
                syncClassRoom(courseList);
            }
        }
    }

    /**
     * Requests chats from the center with request code 501013, starting at a sync time. With chats
     * already stored, the start is the recorded time for Utils.SYNC_CHAT and Utils.SYNC_COM. With
     * an empty chat table it is the current time in milliseconds.
     */
    private void syncMsg() {
        CommunalProto.SyncChatReq.Builder req = CommunalProto.SyncChatReq.newBuilder();
        Cursor cursor = iApp.getEachDBManager().rawQuery("chat", null, null, null, null, null);
        long lastSyncTime;
        if (cursor.getCount() > 0) {
            lastSyncTime = getLastSyncTime(Utils.SYNC_CHAT, Utils.SYNC_COM);
        } else {
            lastSyncTime = System.currentTimeMillis();
        }
        cursor.close();
        req.setLastSyncTime(lastSyncTime);
        HashMap<String, Object> data = Utils.centerToBytes(501013, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, data, CommunalProto.SyncChatRes.class, new MyHttpUtils.OnDataListener<CommunalProto.SyncChatRes>() {
            @Override
            public void onFailed(int executionCode) {
                // Read once into a local, because onDestroy may null the field between the check
                // and the send.
                Handler h = handler;
                if (h != null) {
                    h.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onSuccess(CommunalProto.SyncChatRes res) {
                initChatData(res);
            }
        });
    }

    /**
     * Redraws the current list for courseType. 0 sorts and shows DataModule's list directly, while
     * 1 and 2 show a copy without listType-5 rows of course type 18001 or 18000 respectively. An
     * existing adapter only receives the new list; only a newly created adapter is attached to
     * currList. Nothing happens while currList is null, before binding or after ButterKnife.reset.
     * The casts require getCurrCourses to return an ArrayList.
     */
    public void courseRefresh() {
        if (currList != null) {
            if (courseType == 0) {
                sort();
                if (adapter != null) {
                    courses = DataModule.instance.getCurrCourses();
                    adapter.setCourseList((ArrayList<Course>) courses);
                    return;
                } else {
                    courses = DataModule.instance.getCurrCourses();
                    adapter = new CurrCourseListAdapter(getActivity(), iApp);
                    adapter.setCourseList((ArrayList<Course>) courses);
                }
                currList.setAdapter(adapter);
            } else if (courseType == 1) {
                List<Course> list = new ArrayList<>();
                list.addAll(DataModule.instance.getCurrCourses());
                for (int i = 0; i < list.size(); i++) {
                    // Stepping i back after a removal keeps the element that slid into this index
                    // from being skipped. Removing index 3 of 6 makes the old index 4 the new
                    // index 3, which is checked next.
                    if (list.get(i).getListType() == 5 && list.get(i).getCourseType() == 18001) {
                        list.remove(i);
                        i = i - 1;
                    }
                }
                if ((adapter != null)) {
                    adapter.setCourseList((ArrayList<Course>) list);
                    return;
                }
                adapter = new CurrCourseListAdapter(getActivity(), iApp);
                adapter.setCourseList((ArrayList<Course>) list);
                currList.setAdapter(adapter);

            } else if (courseType == 2) {
                List<Course> list = new ArrayList<>();
                list.addAll(DataModule.instance.getCurrCourses());
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getListType() == 5 && list.get(i).getCourseType() == 18000) {
                        list.remove(i);
                        i = i - 1;
                    }
                }

                if ((adapter != null)) {
                    adapter.setCourseList((ArrayList<Course>) list);
                    return;
                }
                adapter = new CurrCourseListAdapter(getActivity(), iApp);
                adapter.setCourseList((ArrayList<Course>) list);
                currList.setAdapter(adapter);
            }
        }
    }

    public int getCourseType() {
        return courseType;
    }

    /**
     * Acts only on result code 4 whose data extra is "1", copying the scanned ip and name into the
     * last built add dialog; the request code is not checked. data must be non-null when
     * resultCode is 4.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 4) {
            if (data.getStringExtra("data").equals("1")) {
                room_ip.setText(data.getStringExtra("ip"));
                roomname.setText(data.getStringExtra("name"));
            }
        }
    }

    /**
     * Past-course filter tabs: course0 shows all past courses, course2 only course type 18001, and
     * course1 only 18000. Each tap builds a new adapter over a freshly filtered list, turns the
     * chosen tab's icon btn_blue and sets the other two to btn_normal.
     */
    @OnClick({R.id.course0_layout, R.id.course2_layout, R.id.course1_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course0_layout://全部
                pastCourseAdapter = new PastCourseListAdapter(getActivity(), DataModule.instance.getHisCourses(), R.layout.s_course_item7, iApp);
                pastList.setAdapter(pastCourseAdapter);
                course0Icon.setImageResource(R.drawable.btn_blue);
                course1Icon.setImageResource(R.drawable.btn_normal);
                course2Icon.setImageResource(R.drawable.btn_normal);
                break;
            case R.id.course2_layout://直播课程
                List<Course> courses = new ArrayList<>();
                List<Course> allCourses = DataModule.instance.getHisCourses();
                for (int i = 0; i < allCourses.size(); i++) {
                    if (allCourses.get(i).getCourseType() == 18001) {
                        courses.add(allCourses.get(i));
                    }
                }
                pastCourseAdapter = new PastCourseListAdapter(getActivity(), courses, R.layout.s_course_item7, iApp);
                pastList.setAdapter(pastCourseAdapter);
                course0Icon.setImageResource(R.drawable.btn_normal);
                course1Icon.setImageResource(R.drawable.btn_normal);
                course2Icon.setImageResource(R.drawable.btn_blue);
                break;
            case R.id.course1_layout://录播课程
                List<Course> courses2 = new ArrayList<>();
                List<Course> allCourses2 = DataModule.instance.getHisCourses();
                for (int i = 0; i < allCourses2.size(); i++) {
                    if (allCourses2.get(i).getCourseType() == 18000) {
                        courses2.add(allCourses2.get(i));
                    }
                }
                pastCourseAdapter = new PastCourseListAdapter(getActivity(), courses2, R.layout.s_course_item7, iApp);
                pastList.setAdapter(pastCourseAdapter);
                course0Icon.setImageResource(R.drawable.btn_normal);
                course1Icon.setImageResource(R.drawable.btn_blue);
                course2Icon.setImageResource(R.drawable.btn_normal);
                break;
        }
    }

    /**
     * Switches between the lists and the timetable, and between the current and past lists.
     * Opening the timetable needs courseTableAdapter, which setAdapter builds only when DataModule
     * has all its timetable data. Going back restores the list that currHis remembers.
     * DataChangeEvent 10 and 11 are posted when the timetable opens and closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.courseTable:
            case R.id.kecb://学校课表
                if (courseTableAdapter == null) {
                    ToastUtils.showShortToast(getString(R.string.curr_no_course));
                    return;
                }
                courseTableVp.setVisibility(View.VISIBLE);
                currList.setVisibility(View.GONE);
                top2Layout.setVisibility(View.GONE);
                pastLayout.setVisibility(View.GONE);
                imgBack.setVisibility(View.VISIBLE);
                courseTable.setVisibility(View.GONE);
                courseTableLabel.setVisibility(View.GONE);
                title.setText(getString(R.string.school_timetable));
                addCourse.setVisibility(View.GONE);
                EventBus.getDefault().post(new DataChangeEvent(10));
                break;
            case R.id.img_back://返回
                courseTableVp.setVisibility(View.GONE);
                courseTable.setVisibility(View.VISIBLE);
                courseTableLabel.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.GONE);
                title.setText(getString(R.string.course));
                addCourse.setVisibility(View.VISIBLE);
                top2Layout.setVisibility(View.VISIBLE);
                if (currHis == 1) {
                    currList.setVisibility(View.VISIBLE);
                } else {
                    pastLayout.setVisibility(View.VISIBLE);
                }
                EventBus.getDefault().post(new DataChangeEvent(11));
                break;
            case R.id.curr_course://当前课程
                currList.setVisibility(View.VISIBLE);
                pastLayout.setVisibility(View.GONE);
                currCourse.setBackgroundResource(R.drawable.s_course_btn_left_c);
                hisCourse.setBackgroundResource(R.drawable.s_course_btn_right_n);
                currCourse.setTextColor(Color.WHITE);
                hisCourse.setTextColor(Color.parseColor("#00A2FF"));
                currHis = 1;
                break;
            case R.id.his_course://以往课程
                currList.setVisibility(View.GONE);
                pastLayout.setVisibility(View.VISIBLE);
                currCourse.setBackgroundResource(R.drawable.s_course_btn_left_n);
                hisCourse.setBackgroundResource(R.drawable.s_course_btn_right_c);
                currCourse.setTextColor(Color.parseColor("#00A2FF"));
                hisCourse.setTextColor(Color.WHITE);
                currHis = 2;
                break;
            // Adding needs a school address plus non-empty values from getLastTeaId and
            // getLastTeaPwd; otherwise a toast names what is missing.
            case R.id.add_course://新增课程
                if (!Utils.isNoEmpty(iApp.getSchoolIp())) {
                    ToastUtils.showShortToast(getString(R.string.no_add_course));
                    return;
                }
                //需要登录用户，否则就显示未登录的提示
                if (Utils.isNoEmpty(iApp.getLastTeaId()) && Utils.isNoEmpty(iApp.getLastTeaPwd())) {
                    startActivity(new Intent(getContext(), AddCourseActivity.class));
                } else {
                    ToastUtils.showShortToast(getString(R.string.no_login));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called when the P2P client connects. It starts a chat sync and registers handlers for three
     * push codes: 101012 delivers a ChatPb applied on the main thread, and 101014 is applied with
     * updateQushChat on whatever thread calls back. 101015 clears the course-finish flag and, for
     * type 2, posts DataEvent 7. Errors from all three handlers are ignored.
     */
    @Override
    public void onConSuccess() {
        syncMsg();
        client.on(101012, new ProtoCallback(CommunalProto.ChatPb.class, new TPCallBack<CommunalProto.ChatPb>() {
            @Override
            public void oError(int err) {

            }

            @Override
            public void onData(final CommunalProto.ChatPb obj, byte[] data, File file) {
                // The chat screen's list is this course's chat list, so it changes on the main thread only.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DataModule.instance.updateChat(obj, iApp.getEachDBManager());
                    }
                });
            }
        }));
        client.on(101014, new ProtoCallback(CommunalProto.PushQushChat.class, new TPCallBack<CommunalProto.PushQushChat>() {
            @Override
            public void oError(int err) {
            }

            @Override
            public void onData(CommunalProto.PushQushChat obj, byte[] data, File file) {
                DataModule.instance.updateQushChat(obj, iApp.getEachDBManager());
            }
        }));
        client.on(101015, new ProtoCallback(CommunalProto.PushNewDataRes.class, new TPCallBack<CommunalProto.PushNewDataRes>() {
            @Override
            public void oError(int err) {
            }

            @Override
            public void onData(CommunalProto.PushNewDataRes obj, byte[] data, File file) {
                iApp.getSysConfig().setCourseFinish(false);
                if (obj.getType() == 2) {
                    EventBus.getDefault().post(new DataEvent(7));
                }
            }
        }));
    }

    /**
     * The handler is created here, before onCreateView sends any message. It wraps the static
     * current, and handleMessage acts only while that reference is still reachable.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iApp = (IatApplication) getContext().getApplicationContext();
        handler = new MyHandler(current);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //沉浸式
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View rootView = inflater.inflate(R.layout.course_fragment, container, false);
        ButterKnife.inject(this, rootView);
        courseTable.setOnClickListener(this);//跳到当前课表
        courseTableLabel.setOnClickListener(this);//跳到课程当前课表
        imgBack.setOnClickListener(this);//返回
        currCourse.setOnClickListener(this);//跳到当前课程
        addCourse.setOnClickListener(this);//新增课程
        hisCourse.setOnClickListener(this);//跳到以往课程界面

        // The list is sorted before the adapter sees it, so the first draw already follows sort's
        // order.
        courses = DataModule.instance.getCurrCourses();
        sort();
        //当前课程
        adapter = new CurrCourseListAdapter(getActivity(), iApp);
        adapter.setCourseList((ArrayList<Course>) courses);
        currList.setAdapter(adapter);
        // 课程表
        setAdapter(0);
        //历史课程
        pastCourseAdapter = new PastCourseListAdapter(getActivity(), DataModule.instance.getHisCourses(), R.layout.s_course_item7, iApp);
        pastList.setAdapter(pastCourseAdapter);
        // emptyView is shown whenever the past-list adapter holds no rows.
        pastList.setEmptyView(emptyView);

        currList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Rows of listType 0, 1 and 4 do nothing on tap. listType 3 opens the add-classroom
            // dialog, 2 opens PersentLessonActivity, and 5 opens the course itself.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Course course = (Course) parent.getItemAtPosition(position);
                if (course != null && course.getListType() != 0 && course.getListType() != 1 && course.getListType() != 4) {
                    if (course.getListType() == 3) {

                        addDialog = getAddDialog(iApp, null, getContext(), new AddCourseCallBack() {
                            @Override
                            public void onCancel() {
                                addDialog.dismiss();
                            }

                            @Override
                            public void onCustomScan() {
                                //自定义二维码扫描
                                Intent in = new Intent(getContext(), QRScannerActivity.class);
                                // Request code 1; the result arrives in onActivityResult, which
                                // acts only on result code 4.
                                startActivityForResult(in, 1);
                            }

                            @Override
                            public void onRefresh(InputIp ip) {
                                // initView(null, ip) inserts the new local row and sends message 2
                                // itself; the extra message 2 queues a second redraw.
                                initView(null, ip);
                                handler.sendEmptyMessage(2);
                                addDialog.dismiss();
                            }
                        });

                        addDialog.show();

                    }
                    if (course.getListType() == 2) {
                        // Persent.current is filled from this row, and the fragment's P2P client
                        // is destroyed before PersentLessonActivity starts.
                        Persent.current = new Persent();
                        Persent.current.updateCourse(course);
                        if (Persent.current != null) {
                            client.onDestory();//销毁socket
                            Intent intent1 = new Intent(getActivity(), PersentLessonActivity.class);
                            startActivity(intent1);
                        }
                    }
                    //跳到课程
                    if (course.getListType() == 5) {
                        //已删除的课程
                        if (course.getIsdel() == 1) {
                            //显示恢复提示
                            backDialog = Utils.getBackDialog(iApp, 2, getContext(), new BackCallBack() {
                                @Override
                                public void onBack() {
                                    // Restoring clears isdel on each act that has content, then on
                                    // the course, through the database manager.
                                    List<Act> acts = course.getActs(iApp.getEachDBManager(), false, false);
                                    for (int i = 0; i < acts.size(); i++) {
                                        Act act = acts.get(i);
                                        if (act != null && act.getContent() != null) {

                                            act.setIsdel(0, iApp.getEachDBManager());
                                        }
                                    }
                                    course.setIsdel(0, iApp.getEachDBManager());
                                    backDialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    backDialog.dismiss();
                                }
                            });

                            backDialog.show();
                            return;
                        }
                        Course.current = course;
                        // An unread course is marked read on the application's executor, off the
                        // main thread; with no executor it stays unread. The course's data
                        // directory is created before the screen opens. Course type 18001 opens
                        // OnlineActActivity, and any other type opens UnderActActivity.
                        if (Course.current.getReaded() == 0) {
                            Runnable task = new Runnable() {
                                @Override
                                public void run() {
                                    Course.current.setReaded(1, iApp.getEachDBManager());
                                }
                            };
                            if (iApp.getExecutorService() != null) {
                                iApp.getExecutorService().execute(task);
                            }
                        }
                        Utils.makeDir(iApp.getUserDataPath() + "/" + Course.current.getCourseId());
                        Intent in;
                        if (Course.current.getCourseType() == 18001) {
                            in = new Intent(getContext(), OnlineActActivity.class);
                        } else {
                            System.out.println("***********************t1");
                            in = new Intent(getContext(), UnderActActivity.class);
                        }
                        startActivity(in);
                    }
                }
            }
        });

        //长按编辑或删除
        currList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Long press edits or deletes. A local classroom row (isAdd 2, listType 2) opens the
            // local dialog with delete and update. A listType-5 course not yet deleted opens the
            // delete dialog. The press is consumed in every case.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Course course = (Course) parent.getItemAtPosition(position);
                if (course != null && course.getIsAdd() == 2&&course.getListType()==2) {
                    localDialog = Utils.getLocalDialog(course, iApp, getContext(), new LocalCourseCallBack() {
                        @Override
                        public void onDel() {
                            List<Course> courses = DataModule.instance.getCurrCourses();
                            for (int i = 0; i < courses.size(); i++) {
                                // Removes only the first local row with the same IP and name, and
                                // lowers localCnt with it, keeping localCnt equal to the number of
                                // local rows that initView's indexes assume.
                                if (courses.get(i).getListType() == 2
                                        && courses.get(i).getClazzIp().equals(course.getClazzIp())
                                        && courses.get(i).getCourseName().equals(course.getCourseName())
                                        && courses.get(i).getIsAdd() == 2) {
                                    courses.remove(i);
                                    DataModule.instance.setLocalCnt(DataModule.instance.getLocalCnt() - 1);
                                    break;
                                }
                            }
                            // With both arguments null, initView only sends message 2, redrawing
                            // the list without the row.
                            initView(null, null);
                            localDialog.dismiss();
                        }

                        @Override
                        public void onUpt() {
                            addDialog = getAddDialog(iApp, course, getContext(), new AddCourseCallBack() {
                                @Override
                                public void onCancel() {
                                    addDialog.dismiss();
                                }

                                @Override
                                public void onCustomScan() {
                                    //自定义二维码扫描
                                    Intent in = new Intent(getContext(), QRScannerActivity.class);
                                    startActivityForResult(in, 1);
                                }

                                @Override
                                public void onRefresh(InputIp ip) {
                                    // After an update ip is null, so initView only redraws; both
                                    // dialogs are then closed.
                                    initView(null, ip);
                                    handler.sendEmptyMessage(2);
                                    addDialog.dismiss();
                                    localDialog.dismiss();
                                }
                            });
                            addDialog.show();
                        }

                        @Override
                        public void onCancel() {
                            localDialog.dismiss();
                        }
                    });

                    localDialog.show();
                } else if (course != null && course.getListType() == 5) {
                    if (course.getIsdel() == 0) {
                        //显示删除提示
                        delDialog = Utils.getDelDialog(iApp, 2, getContext(), new DeleteCallBack() {

                            @Override
                            public void onDel() {
                                // Deletes each act's files named user
                                // path/courseId/actFile/dataId.(data value), skipping data of mime
                                // type 1. Acts of content type 24003 or 24012 are checked through
                                // their sub-contents. An act is marked deleted only after at least
                                // one of its files was found and deleted; other acts are passed
                                // over by continue and keep their flag. The course itself is
                                // marked deleted afterwards.
                                List<Act> acts = course.getActs(iApp.getEachDBManager(), false, false);
                                for (int i = 0; i < acts.size(); i++) {
                                    Act act = acts.get(i);
                                    if (act != null && act.getContent() != null) {
                                        if (act.getContent().getType() == 24003 || act.getContent().getType() == 24012) {

                                            List<Content> contents = act.getContent().getContents(iApp.getEachDBManager());
                                            //此时存放的文件
                                            List<File> list = new ArrayList<>();
                                            for (int j = 0; j < contents.size(); j++) {
                                                if (contents.get(j).getData().getMimeType() != 1) {
                                                    File file = new File(iApp.getUserDataPath() + "/" + act.getCourseId() + "/actFile/" + contents.get(j).getData().getDataId() + "." + contents.get(j).getData().getData());
                                                    if (file.exists()) {
                                                        list.add(file);
                                                    }
                                                }
                                            }
                                            if (list.size() > 0) {
                                                for (int k = 0; k < list.size(); k++) {
                                                    list.get(k).delete();
                                                }
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            if (act.getContent().getData().getMimeType() == 1) {
                                                continue;
                                            }
                                            File file = new File(iApp.getUserDataPath() + "/" + act.getCourseId() + "/actFile/" + act.getContent().getData().getDataId() + "." + act.getContent().getData().getData());
                                            if (file.exists()) {
                                                file.delete();
                                            } else {
                                                continue;
                                            }
                                        }
                                        act.setIsdel(1, iApp.getEachDBManager());
                                    }

                                }
                                course.setIsdel(1, iApp.getEachDBManager());
                                ToastUtils.showShortToast(getString(R.string.clear_succ));
                                delDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                delDialog.dismiss();
                            }
                        });

                        delDialog.show();
                    }

                }

                return true;
            }
        });

        pastList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Past courses open like current ones, except the read mark is written directly on the
            // main thread, whatever its current value.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Course course = (Course) parent.getItemAtPosition(position);
                if (course != null) {
                    //已删除的课程，显示恢复提示
                    if (course.getIsdel() == 1) {
                        backDialog = Utils.getBackDialog(iApp, 2, getContext(), new BackCallBack() {
                            @Override
                            public void onBack() {
                                List<Act> acts = course.getActs(iApp.getEachDBManager(), false, false);
                                for (int i = 0; i < acts.size(); i++) {
                                    Act act = acts.get(i);
                                    if (act != null && act.getContent() != null) {

                                        act.setIsdel(0, iApp.getEachDBManager());
                                    }
                                }
                                course.setIsdel(0, iApp.getEachDBManager());
                                backDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                backDialog.dismiss();
                            }
                        });

                        backDialog.show();

                        return;
                    }
                    Course.current = course;
                    Course.current.setReaded(1, iApp.getEachDBManager());
                    Utils.makeDir(iApp.getUserDataPath() + "/" + Course.current.getCourseId());
                    Intent in = (Course.current.getCourseType() == 18001) ? new Intent(getContext(), OnlineActActivity.class) : new Intent(getContext(), UnderActActivity.class);
                    startActivity(in);
                }
            }
        });
        pastList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Same delete procedure as the current-list long press, offered only for courses not
            // yet deleted; the press is always consumed.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Course course = (Course) parent.getItemAtPosition(position);
                if (course != null && course.getIsdel() == 0) {
                    //显示删除提示
                    delDialog = Utils.getDelDialog(iApp, 2, getContext(), new DeleteCallBack() {

                        @Override
                        public void onDel() {
                            List<Act> acts = course.getActs(iApp.getEachDBManager(), false, false);
                            for (int i = 0; i < acts.size(); i++) {
                                Act act = acts.get(i);
                                if (act != null && act.getContent() != null) {
                                    if (act.getContent().getType() == 24003 || act.getContent().getType() == 24012) {

                                        List<Content> contents = act.getContent().getContents(iApp.getEachDBManager());
                                        //此时存放的文件
                                        List<File> list = new ArrayList<>();
                                        for (int j = 0; j < contents.size(); j++) {
                                            if (contents.get(j).getData().getMimeType() != 1) {
                                                File file = new File(iApp.getUserDataPath() + "/" + act.getCourseId() + "/actFile/" + contents.get(j).getData().getDataId() + "." + contents.get(j).getData().getData());
                                                if (file.exists()) {
                                                    list.add(file);
                                                }
                                            }
                                        }
                                        if (list.size() > 0) {
                                            for (int k = 0; k < list.size(); k++) {
                                                list.get(k).delete();
                                            }
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        if (act.getContent().getData().getMimeType() == 1) {
                                            continue;
                                        }
                                        File file = new File(iApp.getUserDataPath() + "/" + act.getCourseId() + "/actFile/" + act.getContent().getData().getDataId() + "." + act.getContent().getData().getData());
                                        if (file.exists()) {
                                            file.delete();
                                        } else {
                                            continue;
                                        }
                                    }
                                    act.setIsdel(1, iApp.getEachDBManager());
                                }

                            }
                            course.setIsdel(1, iApp.getEachDBManager());
                            ToastUtils.showShortToast(getString(R.string.clear_succ));
                            delDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            delDialog.dismiss();
                        }


                    });
                    delDialog.show();
                }
                return true;
            }
        });
        // The multicast lock is held while RefreshThread runs and released in onDestroyView.
        manager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lock = manager.createMulticastLock("multicastLock");
        lock.acquire();
        // isRun is set before the thread starts, so its first loop check sees true.
        isRun = true;
        rthread = new RefreshThread();
        rthread.start();
        client = new P2PChatCLient(iApp);
        //保证服务中已连接时不会执行下面代码
        if (!iApp.isP2pChatCon() && Utils.isNoEmpty(iApp.getSchoolIp()) && !iApp.isBgLesson()) {
            if (Utils.isNoEmpty(iApp.getmSession())) {
                client.connect(this);
                System.out.println("******loginp2ponres");
            } else {
                handler.sendEmptyMessageDelayed(11, 10000);
            }
        }
        return rootView;
    }
    /**
     * Clears the static current and drops every queued handler message. Nulling handler makes the
     * null checks in syncMsg, initView and onFaile skip later work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        current = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
    /**
     * isRun false ends RefreshThread once its current round and sleep finish. The P2P client is
     * destroyed, the lock taken in onCreateView is released, and ButterKnife.reset nulls the bound
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isRun = false;
        if (client != null) {
            client.onDestory();
        }
        lock.release();
        ButterKnife.reset(this);
    }

    /**
     * syncCourse calls this when a discovery round ends by exception, the normal receive timeout
     * included; it does nothing.
     */
    @Override
    public void onExe() {
    }

    /**
     * On connection failure the client is destroyed and message 11 is queued: after 5 seconds when
     * isBgLesson is true, otherwise at once. MyHandler then retries every 10 seconds for as long
     * as isBgLesson stays true.
     */
    @Override
    public void onFaile() {
        if (client != null) {
            client.onDestory();
        }
        if (handler != null) {
            if (iApp.isBgLesson()) {
                handler.sendEmptyMessageDelayed(11, 5000);
            } else {
                handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Passes no local address, so only the given list is merged.
     */
    @Override
    public void onRefresh(List<Course> courseList) {
        initView(courseList, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Without a school address the timetable icon and back arrow are hidden; otherwise
     * setAdapter(0) refreshes or builds the timetable. The past-list adapter is notified in both
     * cases.
     */
    public void refresh() {
        if (!Utils.isNoEmpty(iApp.getSchoolIp())) {
            courseTable.setVisibility(View.GONE);
            imgBack.setVisibility(View.GONE);
        } else {
            setAdapter(0);
        }
        if (pastCourseAdapter != null) {
            pastCourseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the timetable pager only when DataModule holds periods, rooms, lesson courses and
     * current lessons; otherwise the pager is left as it is. tag 0 builds once and later only
     * notifies, while tags 1 and 2 force a rebuild. init runs first because the adapter is
     * constructed from its weekNum, screenWidth, scheduleContentH and termStartDate, and the pager
     * then opens on currWeekNum.
     */
    public void setAdapter(int tag) {
        if (DataModule.instance.getPeriods().size() > 0 && DataModule.instance.getRooms().size() > 0 &&
                DataModule.instance.getLessonCourses().size() > 0 && DataModule.instance.getCurrLessons().size() > 0) {
            //学校课程存在
            if (courseTableAdapter == null || tag == 1 || tag == 2) {
                init(tag);
                courseTableAdapter = new CourseTableVPAdapter(DataModule.instance.getPeriods(), DataModule.instance.getRooms(),
                        DataModule.instance.getLessonCourses(), DataModule.instance.getCurrLessons(), weekNum, getContext(), screenWidth, scheduleContentH, termStartDate);
                courseTableVp.setAdapter(courseTableAdapter);
                courseTableVp.setCurrentItem(currWeekNum);
            } else {
                courseTableAdapter.notifyDataSetChanged();

            }

        }
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * Background loop that runs while isRun is true. Each pass adds 8 to the application's use
     * time, runs one blocking discovery round through syncCourse and sleeps 5 seconds. Any
     * exception is printed and the loop carries on.
     */
    private class RefreshThread extends Thread {
        @Override
        public void run() {
            while (isRun) {
                try {
                    iApp.setUseTime(iApp.getUseTime() + 8);//默认8秒
                    syncCourse();
                    sleep(5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Main-thread handler that holds the fragment weakly. Message 2 redraws the current list.
     * Message 11 connects the P2P client unless it is already connected; while isBgLesson is true,
     * it checks again after 10 seconds instead. Other codes are ignored.
     */
    private class MyHandler extends Handler {
        private WeakReference<CourseFragment> activityWeakReference;

        public MyHandler(CourseFragment fragment) {
            activityWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final CourseFragment activity = activityWeakReference.get();
            if (activity != null) {
                if (msg.what == 2) {
                    courseRefresh();
                }
                if (msg.what == 11) {
                    if (iApp.isBgLesson()) {
                        sendEmptyMessageDelayed(11, 10000);
                    } else {
                        if (!iApp.isP2pChatCon()) {
                            client.connect(activity);
                        }
                    }
                }
            }
        }
    }

}
