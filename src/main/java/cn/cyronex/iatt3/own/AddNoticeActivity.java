/*
 * Screen for writing a notice with a title and body, attaching it to a course and sending it. The
 * selectable courses come from DataModule's current courses with list type 5. They are shown
 * sorted in a right-side drawer, can be narrowed by search text, and can be jumped through with a
 * letter index bar. Submitting checks the inputs in a fixed order, disables the submit button and
 * sends a protobuf request through MyHttpUtils. The network callbacks only post message 20 or -20
 * to MyHandler, which re-enables the button, shows the result and closes the screen on success.
 */
package cn.cyronex.iatt3.own;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.SortAdapter;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.SortBean;
import cn.cyronex.iatt3.course.bean.Notice;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.SoftHideKeyBoardUtil;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.QuickIndexBar;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AddNoticeActivity extends BaseActivity {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.submit)
    TextView submit;
    @InjectView(R.id.course_name)
    TextView courseName;
    @InjectView(R.id.choose_course_tv)
    TextView chooseTv;
    @InjectView(R.id.choose_course_iv)
    ImageView chooseIv;
    @InjectView(R.id.title)
    EditText title;
    @InjectView(R.id.data)
    EditText data;
    @InjectView(R.id.course_list)
    ListView courseList;
    @InjectView(R.id.add_layout)
    DrawerLayout addLayout;
    @InjectView(R.id.search_exid)
    EditText searchExid;
    @InjectView(R.id.search_btn)
    ImageView searchBtn;
    @InjectView(R.id.quickindexbar)
    QuickIndexBar quickIndexBar;
    @InjectView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Drawer list data; the search watcher rebuilds it on each edit, so list positions refer to
     * the current filtered and sorted order.
     */
    private List<SortBean> courses;
    /**
     * Course picked in the drawer; it stays null until a row is tapped, and submission is refused
     * while it is null.
     */
    private SortBean course;
    private SortAdapter courseAdapter;
    private IatApplication iApp;

    // Characters that take 3 bytes in UTF-8 count as two, all others as one; at most 100 allowed.
    private boolean getLimitTitle(String str) {
        // Example: a title of 51 CJK characters, each 3 bytes in UTF-8, counts 102 and is
        // rejected; 100 ASCII letters count 100 and pass.
        int length = str.length();
        int len = 0;
        String ele;
        for (int i = 0; i < length; i++) {
            ele = str.substring(i, i + 1);
            try {
                if (ele.getBytes("utf-8").length == 3) {
                    len += 2;
                } else {
                    len++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (len > 100) {
            return false;
        }

        return true;
    }

    private void submitNotice(String title, String noteData) {
        TeacherProto.TAddNoticeReq.Builder builder = TeacherProto.TAddNoticeReq.newBuilder();
        // Only a positive id is sent. Otherwise a toast is shown and the method returns without
        // making any request or posting to the handler.
        if (course.getId() > 0) {
            builder.setCourseId(course.getId());
        } else {
            ToastUtils.showShortToast(getString(R.string.no_send_notice));
            return;
        }
        builder.setTitle(title);
        builder.setNoticeData(noteData);
        // The serialized request bytes and the numeric code are packed into the map that
        // MyHttpUtils sends; the response is parsed as TAddNoticeRes.
        HashMap<String, Object> map = Utils.centerToBytes(801006,
                builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TAddNoticeRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TAddNoticeRes>() {
                    @Override
                    public void onSuccess(TeacherProto.TAddNoticeRes t) {
                        TeacherProto.TNoticePb notice = t.getNotice();
                        // The returned notice is wrapped, marked read through the per-user
                        // database manager and added to DataModule before the screen is told of
                        // success.
                        Notice e = new Notice(notice);
                        e.setReaded(iApp.getEachDBManager());
                        DataModule.instance.addNotice(e, iApp.getEachDBManager());
                        // UI work is left to the handler rather than done inside the network
                        // callback.
                        handler.sendEmptyMessage(20);
                    }

                    @Override
                    public void onFailed(int code) {
                        handler.sendEmptyMessage(-20);
                    }
                });
    }

    /**
     * Created in onCreate and bound to the main thread's looper; it carries the result codes 20
     * and -20.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.add_notice_activity);
        SoftHideKeyBoardUtil.assistActivity(this);
        // Must follow setContentView, because the view lookups search the layout that was just
        // inflated.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();

        handler = new MyHandler(this);

        courses = new ArrayList<>();
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView mListView = (ListView) parent;
                // Positions index courses, the same list the current adapter was built from, so
                // the pick matches the row that was tapped.
                course = courses.get(position);
                if (course != null) {
                    chooseTv.setText(course.getName());
                    addLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });

        // Initial course list: only entries with list type 5 are kept.
        List<Course> currCourses = DataModule.instance.getCurrCourses();
        for (int i = 0; i < currCourses.size(); i++) {
            if (currCourses.get(i).getListType() == 5) {
                try {
                    // A course id that is not a valid long throws here; that course is skipped and
                    // the loop goes on.
                    courses.add(new SortBean(currCourses.get(i).getCourseName(), Long.parseLong(currCourses.get(i).getCourseId())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Every edit rebuilds courses from the full set and then filters, so deleting characters
        // brings back courses that were dropped earlier.
        searchExid.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String name = searchExid.getText().toString();

                courses.clear();
                for (int i = 0; i < currCourses.size(); i++) {
                    if (currCourses.get(i).getListType() == 5) {
                        try {
                            courses.add(new SortBean(currCourses.get(i).getCourseName(), Long.parseLong(currCourses.get(i).getCourseId())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Keeps only names that contain the search text, case-sensitively. Removing an
                // item shifts later ones left, so i is stepped back to check the new item at the
                // same index; with [A, B, C] and B removed at index 1, the loop next reads C at
                // index 1. Empty text keeps everything.
                if (Utils.isNoEmpty(name)) {
                    for (int i = 0; i < courses.size(); i++) {
                        String cousreName = courses.get(i).getName();
                        if (!cousreName.contains(name)) {
                            courses.remove(i);
                            i--;
                        }
                    }
                }
                // A new adapter over the sorted list replaces the old one so the drawer shows the
                // filtered order.
                Collections.sort(courses);
                courseAdapter = new SortAdapter(AddNoticeActivity.this, courses);

                courseList.setAdapter(courseAdapter);

            }
        });

        // While the index bar is touched, the chosen letter is shown in tvHint and the list
        // scrolls to the first course whose pinyin starts with that letter; if none does, the list
        // stays where it is.
        quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String l) {
                quickIndexBar.setBackgroundResource(R.drawable.bg_text);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(l);

                for (int i = 0; i < courses.size(); i++) {
                    char pinyin = courses.get(i).pinyin.charAt(0);
                    String str = "" + pinyin;
                    if (str.equals(l)) {
                        courseList.setSelection(i);
                        break;
                    }
                }
            }

            @SuppressLint("ResourceType")
            @Override
            public void onResert() {
                tvHint.setVisibility(View.GONE);
                quickIndexBar.setBackgroundResource(0);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending 20 or -20 message so no toast or finish runs for an activity that is
        // already destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.img_back, R.id.submit, R.id.choose_course_tv, R.id.choose_course_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.submit:
                String strTitle = title.getText().toString();
                String strData = data.getText().toString();
                // Checks run in order: empty title, title over the weighted limit, empty body, no
                // course chosen. Only the first failure is reported.
                if (strTitle == null || TextUtils.isEmpty(strTitle)) {
                    Toast.makeText(this, getString(R.string.title_null), Toast.LENGTH_SHORT).show();
                } else if (!getLimitTitle(strTitle)) {
                    Toast.makeText(this, getString(R.string.title_exceed), Toast.LENGTH_SHORT).show();
                } else if (strData == null || TextUtils.isEmpty(strData)) {
                    Toast.makeText(this, getString(R.string.data_null), Toast.LENGTH_SHORT).show();
                } else if (course == null) {
                    Toast.makeText(this, getString(R.string.choose_push_course), Toast.LENGTH_SHORT).show();
                } else {

                    // Disabled to block repeat submissions while the request is pending; MyHandler
                    // turns it back on for both the success and failure result.
                    submit.setEnabled(false);
                    ToastUtils.showShortToast(getString(R.string.submiting));
                    submitNotice(strTitle, strData);
                }

                break;
            case R.id.choose_course_tv:
            case R.id.choose_course_iv:
                // Sorting here, before the drawer is shown, gives an alphabetical order even when
                // no search has been typed.
                addLayout.openDrawer(Gravity.RIGHT);
                Collections.sort(courses);
                courseAdapter = new SortAdapter(AddNoticeActivity.this, courses);
                courseList.setAdapter(courseAdapter);
                break;
        }
    }

    // 20: notice submitted, -20: submission failed
    private class MyHandler extends Handler {
        private WeakReference<AddNoticeActivity> activityWeakReference;

        public MyHandler(AddNoticeActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly, so a message that arrives after it has been collected
            // is ignored.
            AddNoticeActivity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case -20:
                        submit.setEnabled(true);
                        Toast.makeText(AddNoticeActivity.this, getString(R.string.sub_fail), Toast.LENGTH_SHORT).show();
                        break;
                    case 20:
                        submit.setEnabled(true);
                        Toast.makeText(AddNoticeActivity.this, getString(R.string.sub_succ), Toast.LENGTH_SHORT).show();
                        // On success the screen closes after the toast, returning to the previous
                        // screen.
                        AddNoticeActivity.this.finish();
                        break;
                }
            }
        }
    }
}
