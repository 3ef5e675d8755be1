/*
 * Shows students fetched from the server, each with a course and an apply time, and lets the user
 * filter them by apply day and by course, select rows, and send the selected rows to the server as
 * one of two operations. syncStus fills two lists that hold the same Member objects: members keeps
 * every fetched row, and members1 keeps the rows that pass the current filters and backs the list
 * adapter. The two popups set timeType/courseType and the chosen value, and dismissing either one
 * calls refreshData to rebuild members1 from members. Network callbacks change the lists and post
 * codes to MyHandler, which shows toasts and calls refresh to redraw the list and show or hide the
 * option bar.
 */
package cn.cyronex.iatt3.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.home.adapter.CourseChooseListAdapter;
import cn.cyronex.iatt3.home.adapter.NewStuAdapter;
import cn.cyronex.iatt3.home.adapter.TimeListAdapter;
import cn.cyronex.iatt3.home.bean.CourseBean;
import cn.cyronex.iatt3.home.bean.TimeBean;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * ButterKnife.inject in onCreate must fill the view fields below before any method here uses them.
 */
public class NewStudentActivity extends BaseActivity {

    /**
     * Filled by the generated injector during ButterKnife.inject. The clickable views also send
     * their taps to onViewClicked.
     */
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.stu_listview)
    ListView stuListview;
    @InjectView(R.id.all_tv)
    TextView allTv;
    @InjectView(R.id.all_iv)
    ImageView allIv;
    @InjectView(R.id.all_time)
    LinearLayout allTimeLayout;
    @InjectView(R.id.all_tv2)
    TextView allTv2;
    @InjectView(R.id.all_iv2)
    ImageView allIv2;
    @InjectView(R.id.all_course)
    LinearLayout allCourseLayout;
    @InjectView(R.id.title)
    TextView titleText;
    @InjectView(R.id.all_choose)
    TextView allChooseTv;
    @InjectView(R.id.pass_layout)
    LinearLayout passLayout;
    @InjectView(R.id.turn_layout)
    LinearLayout turnLayout;
    @InjectView(R.id.opt_layout)
    LinearLayout optLayout;

    private int timeType;//1 不过滤时间；2 一天；
    private int courseType;//1 不过滤课程；2 一门课
    private MyHandler handler;
    private IatApplication iApp;
    private List<TimeBean> timeBeans;
    private List<CourseBean> courseBeans;
    private TimeListAdapter adapter1;
    private CourseChooseListAdapter adapter2;
    /**
     * Formats apply times as yyyy-MM-dd day strings. The same format builds the time choices and
     * the day test in refreshData, so the two always compare like with like.
     */
    private SimpleDateFormat ymd;
    /**
     * timeData holds the chosen day as formatted by ymd, and courseData holds the chosen course id
     * as a string. Each is read only while its matching type is 2.
     */
    private String timeData, courseData;
    /**
     * Every row from the fetch, minus rows removed after a successful operation. The filters never
     * remove rows from this list.
     */
    private List<Member> members;
    private NewStuAdapter adapter;
    /**
     * Rows that pass the current filters. The adapter renders this list, and both operations send
     * only its selected rows.
     */
    private List<Member> members1;
    /**
     * Flips on each tap of the select-all label, and nothing else changes it.
     */
    private boolean allChoosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        // The layout has to be set before ButterKnife.inject, which looks the views up in it.
        setContentView(R.layout.new_student_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());

        iApp = (IatApplication) getApplicationContext();
        ymd = new SimpleDateFormat("yyyy-MM-dd");
        handler = new MyHandler(this);
        // Both filters start off, so after the first fetch members1 holds the same rows as
        // members.
        timeType = 1;
        courseType = 1;
        timeBeans = new ArrayList<>();
        courseBeans = new ArrayList<>();
        members = new ArrayList<>();
        members1 = new ArrayList<>();
        // The adapter is bound to members1, so any change to members1 needs notifyDataSetChanged
        // before it shows.
        adapter = new NewStuAdapter(this, members1, R.layout.new_student_item, iApp);
        stuListview.setAdapter(adapter);
        stuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped row from the adapter, then toggles the entry in members with
                // the same member id and course id. Both lists hold the same objects, so this
                // flips the visible row as well, and refresh redraws it and updates the option
                // bar.
                Member member = (Member) ((ListView) parent).getAdapter().getItem(position);
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).getMemberId() == member.getMemberId() &&
                            members.get(i).getCourseId() == member.getCourseId()) {
                        members.get(i).setSelect(!member.isSelect());
                        break;
                    }
                }
                refresh();
            }
        });
        // The fetch runs last, once the lists and adapter its callback fills already exist.
        syncStus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The generated injector wires these taps as well. The two filter headers open their popup and
     * turn their arrow up; that popup's dismiss listener later sets the final arrow and label.
     */
    @OnClick({R.id.img_back, R.id.all_time, R.id.all_course, R.id.all_choose, R.id.pass_layout
            , R.id.turn_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.all_time:
                showTimePop(view);
                allIv.setImageResource(R.drawable.s_up);
                break;
            case R.id.all_course:
                showCoursePop(view);
                allIv2.setImageResource(R.drawable.s_up);
                break;
            case R.id.pass_layout:
                passStus();
                break;
            case R.id.turn_layout:
                turnStus();
                break;
            case R.id.all_choose:
                // Applies the toggle to the visible rows and leaves hidden rows in the full list
                // unselected, then updates the option bar through refresh.
                if (allChoosed) {
                    allChoosed = false;
                    for (int i = 0; i < members1.size(); i++) {
                        members1.get(i).setSelect(false);
                    }
                    for (int i = 0; i < members.size(); i++) {
                        members.get(i).setSelect(false);
                    }
                } else {
                    allChoosed = true;
                    for (int i = 0; i < members.size(); i++) {
                        members.get(i).setSelect(false);
                    }
                    for (int i = 0; i < members1.size(); i++) {
                        members1.get(i).setSelect(true);
                    }
                }
                refresh();
                break;
        }
    }

    /**
     * Holds the activity through a weak reference and does nothing once that reference is cleared.
     * Codes: -1 means the fetch failed; -2 and -3 mean an operation failed (each sent after a 2000
     * ms delay); 1 means the fetch is done; 2 and 3 mean an operation succeeded.
     */
    private class MyHandler extends Handler {

        private WeakReference<NewStudentActivity> activityWeakReference;

        public MyHandler(NewStudentActivity activity) {
            this.activityWeakReference = new WeakReference<NewStudentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewStudentActivity activity = activityWeakReference.get();
            if (null == activity) return;
            switch (msg.what) {
                case -1:
                    ToastUtils.showShortToast(getString(R.string.data_get_fail));
                    break;
                case -2:
                case -3:
                    ToastUtils.showShortToast(getString(R.string.opt_fail));
                    break;
                case 1:
                    // The callback has already filled both lists, so this only marks the home page
                    // for refresh and redraws the list.
                    if (!HomePageFragment.needRefresh) {
                        HomePageFragment.needRefresh = true;
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                    break;
                case 2:
                case 3:
                    ToastUtils.showShortToast(getString(R.string.opt_succ));
                    // refresh redraws members1 after the callback's removals and hides the option
                    // bar when no selected row is left.
                    refresh();
                    break;
            }
        }
    }

    /**
     * Collects the selected visible rows as course id and member id pairs and sends them with op
     * type 1 under command 801018. passStus sends the same command with op type 0.
     */
    private void turnStus() {
        TeacherProto.TOptStuReq.Builder req = TeacherProto.TOptStuReq.newBuilder();
        for (int i = 0; i < members1.size(); i++) {
            if (members1.get(i).isSelect()) {
                TeacherProto.TOptStuPb.Builder stu = TeacherProto.TOptStuPb.newBuilder();
                stu.setCourseId(members1.get(i).getCourseId()).setMemberId(members1.get(i).getMemberId());
                req.addStudents(stu.build());
            }
        }
        req.setOptType(1);
        HashMap<String, Object> hashMap = Utils.centerToBytes(801018, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, hashMap, TeacherProto.TOptStuRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TOptStuRes>() {
                    @Override
                    public void onFailed(int code) {
                        // Failure is reported two seconds later through code -3, and the lists and
                        // the selection stay as they were.
                        handler.sendEmptyMessageDelayed(-3, 2000L);
                    }

                    @Override
                    public void onSuccess(TeacherProto.TOptStuRes entry) {
                        // Drops each selected row from the visible list and lowers the home page's
                        // student count once per dropped row. The i-- rechecks the index that now
                        // holds the next row: with rows [A*, B*, C], A is removed, B moves to
                        // index 0, and B is checked next.
                        for (int i = 0; i < members1.size(); i++) {
                            if (members1.get(i).isSelect()) {
                                members1.remove(i);
                                HomePageFragment.stuCnt--;
                                i--;
                            }
                        }
                        // Removes the same selected rows from the full list. refreshData and
                        // select-all leave hidden rows unselected, so this loop matches the visible
                        // removals.
                        for (int i = 0; i < members.size(); i++) {
                            if (members.get(i).isSelect()) {
                                members.remove(i);
                                i--;
                            }
                        }
                        handler.sendEmptyMessage(3);
                    }
                });
    }

    /**
     * Sends an empty request and, on success, builds one Member per returned entry with its apply
     * time, its course id and the course name looked up in DataModule.
     */
    private void syncStus() {
        TeacherProto.TGetSolveStuReq req = TeacherProto.TGetSolveStuReq.newBuilder().build();
        HashMap<String, Object> hashMap = Utils.centerToBytes(801017, req.toByteArray());
        MyHttpUtils.getInstance().request(iApp, hashMap, TeacherProto.TGetSolveStuRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetSolveStuRes>() {
                    @Override
                    public void onFailed(int code) {
                        handler.sendEmptyMessageDelayed(-1, 2000L);
                    }

                    @Override
                    public void onSuccess(TeacherProto.TGetSolveStuRes entry) {
                        for (int i = 0; i < entry.getStudentsCount(); i++) {
                            TeacherProto.TSolveStuPb solveStuPb = entry.getStudents(i);
                            // The course id is turned into a string key for the DataModule lookup.
                            Course course = DataModule.instance.getCourse(solveStuPb.getCourseId() + "");
                            Member member = new Member(solveStuPb.getMember());
                            member.setApplyTime(solveStuPb.getApplyTime());
                            member.setCourseName(course.getCourseName());
                            member.setCourseId(solveStuPb.getCourseId());
                            // The same object goes into both lists, which is why a selection set
                            // through one list shows in the other.
                            members.add(member);
                            members1.add(member);
                        }
                        // Rows are appended, not replaced; onCreate is the only caller.
                        handler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * Follows the same flow as turnStus, but with op type 0, failure code -2 and success code 2.
     */
    private void passStus() {
        TeacherProto.TOptStuReq.Builder req = TeacherProto.TOptStuReq.newBuilder();
        for (int i = 0; i < members1.size(); i++) {
            if (members1.get(i).isSelect()) {
                TeacherProto.TOptStuPb.Builder stu = TeacherProto.TOptStuPb.newBuilder();
                stu.setCourseId(members1.get(i).getCourseId()).setMemberId(members1.get(i).getMemberId());
                req.addStudents(stu.build());
            }
        }
        req.setOptType(0);
        HashMap<String, Object> hashMap = Utils.centerToBytes(801018, req.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, hashMap, TeacherProto.TOptStuRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TOptStuRes>() {
                    @Override
                    public void onFailed(int code) {
                        handler.sendEmptyMessageDelayed(-2, 2000L);
                    }

                    @Override
                    public void onSuccess(TeacherProto.TOptStuRes entry) {
                        for (int i = 0; i < members1.size(); i++) {
                            if (members1.get(i).isSelect()) {
                                members1.remove(i);
                                HomePageFragment.stuCnt--;
                                i--;
                            }
                        }
                        // Removes the same selected objects from the full list, using the same i--
                        // step so that no neighbouring row is skipped.
                        for (int i = 0; i < members.size(); i++) {
                            if (members.get(i).isSelect()) {
                                members.remove(i);
                                i--;
                            }
                        }
                        handler.sendEmptyMessage(2);
                    }
                });
    }


    //刷新
    private void refresh() {
        // Shows the option bar only if at least one visible row is selected; the scan stops at the
        // first selected row it finds.
        boolean showOpt = false;
        for (int i = 0; i < members1.size(); i++) {
            if (members1.get(i).isSelect()) {
                showOpt = true;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        if (showOpt) {
            optLayout.setVisibility(View.VISIBLE);
        } else {
            optLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the visible list from the full list, then applies the day filter and after it the
     * course filter. Each row that is filtered out is deselected first, so hidden rows take no
     * part in pass or turn. The adapter is then recreated on the refilled list.
     */
    private void refreshData() {
        members1.clear();
        members1.addAll(members);
        if (timeType == 2) {
            for (int i = 0; i < members1.size(); i++) {
                // Keeps a row only when its apply time formats to exactly the chosen day string.
                if (!ymd.format(new Date(members1.get(i).getApplyTime())).equals(timeData)) {
                    members1.get(i).setSelect(false);
                    members1.remove(i);
                    i--;
                }
            }
        }
        if (courseType == 2) {
            for (int i = 0; i < members1.size(); i++) {
                // Course ids are compared as strings: for example, a courseData of "12" keeps only
                // rows whose course id is 12.
                if (!courseData.equals(members1.get(i).getCourseId() + "")) {
                    members1.get(i).setSelect(false);
                    members1.remove(i);
                    i--;
                }
            }
        }
        // A new adapter is bound on every rebuild, and the adapter field points to it, so later
        // notifyDataSetChanged calls reach the list that is showing.
        adapter = new NewStuAdapter(this, members1, R.layout.new_student_item, iApp);
        stuListview.setAdapter(adapter);
        refresh();
    }

    /**
     * Opens a drop-down under the header that lists the courses found in members, plus an
     * all-courses entry. Tapping either one records the choice in courseType and courseData and
     * dismisses the popup, and the dismiss listener then updates the header and filters the list
     * again.
     */
    private void showCoursePop(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.s_course_pop, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView allCourseTv = (TextView) contentView.findViewById(R.id.all_course);
        ListView courseList = (ListView) contentView.findViewById(R.id.course_listview);
        // The all-courses entry is drawn in the highlight color while no course filter is active.
        if (courseType == 1) {
            allCourseTv.setTextColor(Color.parseColor("#00A2FF"));
        } else {
            if (Utils.isNoEmpty(courseData)) {
                for (int i = 0; i < courseBeans.size(); i++) {
                    CourseBean courseBean = courseBeans.get(i);
                    if (courseBean.getData().equals(courseData)) {
                        courseBean.setChoosed(true);
                        break;
                    }
                }
            }
        }
        // Clears the course filter and every bean's chosen mark before closing.
        contentView.findViewById(R.id.all_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseType = 1;
                allCourseTv.setTextColor(Color.parseColor("#00A2FF"));
                for (int i = 0; i < courseBeans.size(); i++) {
                    courseBeans.get(i).setChoosed(false);
                }
                adapter2.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });

        // courseBeans lasts between popups, so a new bean is added only when contains does not
        // find it already in the list.
        for (int i = 0; i < members.size(); i++) {
            CourseBean courseBean = new CourseBean();
            courseBean.setData(members.get(i).getCourseName());
            courseBean.setChoosed(false);
            courseBean.setCourseId(members.get(i).getCourseId() + "");
            if (!courseBeans.contains(courseBean)) {
                courseBeans.add(courseBean);
            }
        }
        adapter2 = new CourseChooseListAdapter(this, courseBeans, R.layout.s_lesson_item);
        courseList.setAdapter(adapter2);
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                courseType = 2;
                allCourseTv.setTextColor(Color.parseColor("#444444"));
                // Marks only the tapped course and stores its id, not its name, as courseData.
                CourseBean item = (CourseBean) ((ListView) parent).getItemAtPosition(position);
                for (int i = 0; i < courseBeans.size(); i++) {
                    courseBeans.get(i).setChoosed(false);
                }
                item.setChoosed(true);
                courseData = item.getCourseId();
                adapter2.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });

        // Focusable and outside-touchable with a transparent background, so a tap outside closes
        // the popup, and that close also runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view, 0, 0);
        // Runs on every dismissal, including a tap outside, so refreshData applies the current
        // filters again even when nothing changed. While a course is chosen, the header shows the
        // name DataModule gives for courseData.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (courseType == 1) {
                    allTv2.setText(getString(R.string.all_course));
                    allTv2.setTextColor(Color.parseColor("#444444"));
                    allIv2.setImageResource(R.drawable.s_down);
                } else {
                    allTv2.setText(DataModule.instance.getCourse(courseData).getCourseName());
                    allTv2.setTextColor(Color.parseColor("#00A2FF"));
                    allIv2.setImageResource(R.drawable.s_up_blue);
                }
                refreshData();
            }
        });
    }

    /**
     * Same popup pattern as showCoursePop, applied to apply days: the choices are the distinct
     * yyyy-MM-dd days found in members, and the choice goes into timeType and timeData.
     */
    private void showTimePop(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.s_time_pop, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView allTimeTv = (TextView) contentView.findViewById(R.id.all_time);
        ListView timeList = (ListView) contentView.findViewById(R.id.time_listview);
        if (timeType == 1) {
            allTimeTv.setTextColor(Color.parseColor("#00A2FF"));
        } else {
            if (Utils.isNoEmpty(timeData)) {
                for (int i = 0; i < timeBeans.size(); i++) {
                    TimeBean timeBean = timeBeans.get(i);
                    if (timeBean.getData().equals(timeData)) {
                        timeBean.setChoosed(true);
                        break;
                    }
                }
            }
        }
        contentView.findViewById(R.id.all_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeType = 1;
                allTimeTv.setTextColor(Color.parseColor("#00A2FF"));
                for (int i = 0; i < timeBeans.size(); i++) {
                    timeBeans.get(i).setChoosed(false);
                }
                adapter1.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });

        for (int i = 0; i < members.size(); i++) {
            TimeBean timeBean = new TimeBean();
            // Each day string comes from the same ymd format that refreshData compares against.
            timeBean.setData(ymd.format(new Date(members.get(i).getApplyTime())));
            timeBean.setChoosed(false);
            if (!timeBeans.contains(timeBean)) {
                timeBeans.add(timeBean);
            }
        }
        adapter1 = new TimeListAdapter(this, timeBeans, R.layout.s_lesson_item);
        timeList.setAdapter(adapter1);
        timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                timeType = 2;
                allTimeTv.setTextColor(Color.parseColor("#444444"));
                TimeBean item = (TimeBean) ((ListView) parent).getItemAtPosition(position);
                for (int i = 0; i < timeBeans.size(); i++) {
                    timeBeans.get(i).setChoosed(false);
                }
                item.setChoosed(true);
                timeData = item.getData();
                adapter1.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (timeType == 1) {
                    allTv.setText(getString(R.string.apply_time));
                    allTv.setTextColor(Color.parseColor("#444444"));
                    allIv.setImageResource(R.drawable.s_down);
                } else {
                    // Cuts off the first five characters of the yyyy-MM-dd string (the year and
                    // its dash), so the header shows only month and day.
                    allTv.setText(timeData.substring(5));
                    allTv.setTextColor(Color.parseColor("#00A2FF"));
                    allIv.setImageResource(R.drawable.s_up_blue);
                }
                refreshData();
            }
        });
    }
}
