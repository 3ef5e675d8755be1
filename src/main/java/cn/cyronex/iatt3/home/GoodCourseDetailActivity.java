/*
 * Displays details of the course held in GoodCourse.current. onCreate requests the course notes;
 * when the reply arrives, MyHandler stores it and calls initDetail, which fills in the name,
 * teachers, summary, outline and background image, then builds the evaluation tag grid through
 * addCommentView. The edit icons are hidden on create, so the screen only shows the data. On
 * Android M and later, a scroll listener toggles a second background image depending on how far
 * courseBg has moved. GoodCourse.current must be set before the activity starts, since both the
 * request and initDetail read it.
 */
package cn.cyronex.iatt3.home;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.view.StrokeTextView;
import cn.cyronex.iatt3.home.bean.GoodCourse;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodCourseDetailActivity extends BaseActivity {


    @InjectView(R.id.course_bg)
    ImageView courseBg;
    @InjectView(R.id.course_team)
    StrokeTextView courseTeam;
    @InjectView(R.id.course_name)
    StrokeTextView courseName;
    @InjectView(R.id.edit_tea)
    ImageView editTea;
    @InjectView(R.id.edit_tea2)
    TextView editTea2;
    @InjectView(R.id.add_tea_icon)
    ImageView addTeaIcon;
    @InjectView(R.id.teacher_layout2)
    LinearLayout teacherLayout2;
    @InjectView(R.id.edit_gaishu)
    ImageView editGaishu;
    @InjectView(R.id.edit_gaishu2)
    TextView editGaishu2;
    @InjectView(R.id.course_gaishu)
    EditText courseGaishu;
    @InjectView(R.id.edit_dagang)
    ImageView editDagang;
    @InjectView(R.id.edit_dagang2)
    TextView editDagang2;
    @InjectView(R.id.course_dagang)
    EditText courseDagang;
    @InjectView(R.id.com_layout)
    LinearLayout comLayout;
    @InjectView(R.id.p_scrollView)
    ScrollView pScrollView;
    @InjectView(R.id.course_bg2)
    ImageView courseBg2;
    @InjectView(R.id.img_back)
    ImageView imgBack;

    /**
     * The last course-notes reply, stored by the handler before initDetail uses it.
     */
    private TeacherProto.TGetCourseNoteRes res;
    private IatApplication iApp;
    private MyHandler handler;
    private SimpleDateFormat ymdhm;
    private int starNum;
    private boolean isFavorite;
    private Dialog dialog;

    /**
     * Lays labels out four to a row. Each label becomes a weighted cell, a row is added as soon as
     * four cells are collected, and a short last row is padded with blank cells so every cell
     * keeps the same width. For example, 6 labels give one row of 4, then a row of 2 real cells
     * plus 2 blanks.
     */
    private void addCommentView(TeacherProto.TGetCourseNoteRes res) {
        // Cleared first, so calling this again with a new reply does not stack extra rows.
        comLayout.removeAllViews();
        int count = res.getEvaluatesCount();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every row container.
        params.setMargins(10, 3, 10, 3);
        params.gravity = Gravity.CENTER;
        int z = 0;
        List<LinearLayout> array = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TeacherProto.TLabelPb labelPb = res.getEvaluates(i);
            // Width 0 with weight 1 splits each row evenly among its cells.
            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            p2.setMargins(10, 10, 10, 10);
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.s_course_commet_item, null);
            TextView textView = (TextView) linearLayout.findViewById(R.id.tv1);
            TextView textView1 = (TextView) linearLayout.findViewById(R.id.tv2);
            textView.setText(labelPb.getLabelData());
            // Counts above 99 are capped: 99 shows "99", and 100 shows "99+".
            textView1.setText(labelPb.getPraiseCnt() <= 99 ? labelPb.getPraiseCnt() + "" : "99+");
            linearLayout.setLayoutParams(p2);
            array.add(linearLayout);
            z++;
            // z counts cells in the current row; it resets to 0 and the array is emptied after
            // each full row.
            if (z >= 4) {
                LinearLayout linearLayout1 = new LinearLayout(this);
                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout1.setLayoutParams(params);
                for (LinearLayout linearLayout2 : array) {
                    linearLayout1.addView(linearLayout2);
                }
                comLayout.addView(linearLayout1);
                z = 0;
                array.clear();
            }
        }
        // Reached only with 1 to 3 leftover cells; when count is zero or a multiple of 4 nothing
        // is left, and an empty reply leaves comLayout empty.
        if (!array.isEmpty()) {
            LinearLayout linearLayout1 = new LinearLayout(this);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setLayoutParams(params);
            for (LinearLayout linearLayout2 : array) {
                linearLayout1.addView(linearLayout2);
            }
            // pad the last row with empty cells so it lines up with the full rows
            for (int j = 0; array.size() < 4; j++) {
                if (j >= 4 - array.size()) {
                    break;
                }
                LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                p2.setMargins(5, 5, 5, 5);
                p2.gravity = Gravity.CENTER;
                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(p2);
                linearLayout1.addView(textView);
            }
            comLayout.addView(linearLayout1);
            array.clear();
        }
    }

    /**
     * Sends the course id in a protobuf request. Success posts the reply as message 1 and failure
     * posts -1, and both are handled by MyHandler on the thread that created it in onCreate.
     */
    private void getDetail() {
        TeacherProto.TGetCourseNoteReq mInfo = TeacherProto.TGetCourseNoteReq.newBuilder()
                .setCourseId(GoodCourse.current.getCourseId())
                .build();
        HashMap<String, Object> map = Utils.centerToBytes(801031, mInfo.toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetCourseNoteRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCourseNoteRes>() {
            @Override
            public void onFailed(int code) {
                // MyHandler has no case for -1, so on failure nothing on screen changes.
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onSuccess(TeacherProto.TGetCourseNoteRes tGetCourseNoteRes) {
                Message message = new Message();
                message.obj = tGetCourseNoteRes;
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    private void initDetail(TeacherProto.TGetCourseNoteRes res) {
        courseName.setText(GoodCourse.current.getCourseName());
        // Each name is followed by four spaces, trailing one included: teachers A and B give "A
        // B    ".
        String teachers = "";
        for (int i = 0; i < res.getTeachersCount(); i++) {
            teachers += res.getTeachers(i).getTeacherName() + "    ";
        }
        // With no teachers, courseTeam keeps the text it already has.
        if (res.getTeachersCount() > 0) {
            courseTeam.setText(teachers);
        }
        // An empty note or outline leaves the EditText as it is.
        if (Utils.isNoEmpty(res.getNote())) {
            courseGaishu.setText(res.getNote());
        }
        if (Utils.isNoEmpty(res.getOutline())) {
            courseDagang.setText(res.getOutline());
        }

        // The icon is used only when its data id is positive. The cached file name is the data id,
        // a dot, then getData(): id 42 with data abc resolves to 42.abc under homeFile.
        if (GoodCourse.current.getCourseIcon() != null && GoodCourse.current.getCourseIcon().getDataId() > 0) {
            File file = new File(iApp.getUserDataPath() + "/homeFile", GoodCourse.current.getCourseIcon().getDataId() + "." + GoodCourse.current.getCourseIcon().getData());
            if (file.exists()) {
                // DiskCacheStrategy.NONE makes Glide read the local file rather than keep its own
                // disk copy; the same file goes into both backgrounds, so the second matches the
                // first when it appears.
                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.act_list_bg)
                        .placeholder(R.drawable.act_list_bg).diskCacheStrategy(DiskCacheStrategy.NONE).into(courseBg);
                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.act_list_bg)
                        .placeholder(R.drawable.act_list_bg).diskCacheStrategy(DiskCacheStrategy.NONE).into(courseBg2);
            } else {
                // Only courseBg falls back to the drawable here; courseBg2 keeps what it already
                // shows.
                courseBg.setImageResource(R.drawable.act_list_bg);
            }
        }
        addCommentView(res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.good_course_detail_activity);
        getSupportActionBar().hide();
        // inject comes after setContentView, so the annotated views exist to be found.
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        handler = new MyHandler(this);
        ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        getDetail();
        // Hides the edit icons, so the screen offers no editing.
        editTea.setVisibility(View.GONE);
        editGaishu.setVisibility(View.GONE);
        editDagang.setVisibility(View.GONE);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices scrolling
        // never changes courseBg2's visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        pScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive difference means the content moved down. The location is read only
                // when courseBg2 is in the state that this direction can change.
                if (scrollY - oldScrollY > 0) {
                    if (courseBg2.getVisibility() == View.GONE) {
                        int[] r = new int[2];
                        courseBg.getLocationOnScreen(r);
                        int value = Utils.dp2px(100, GoodCourseDetailActivity.this);
                        // Math.abs of courseBg's top on screen: once it is at least 100 dp
                        // (converted by Utils.dp2px) from the screen top, courseBg2 is shown.
                        // Scrolling back hides it when that distance drops to 100 dp or less.
                        if (Math.abs(r[1]) >= value) {
                            courseBg2.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (courseBg2.getVisibility() == View.VISIBLE) {
                        int[] r = new int[2];
                        courseBg.getLocationOnScreen(r);
                        int value = Utils.dp2px(100, GoodCourseDetailActivity.this);
                        if (Math.abs(r[1]) <= value) {
                            courseBg2.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        }
    }

    @OnClick({R.id.img_back,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Static nested class holding the activity weakly, so a queued message does not keep the
     * activity alive, and a reply that arrives after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GoodCourseDetailActivity> activityWeakReference;

        public MyHandler(GoodCourseDetailActivity activity) {
            activityWeakReference = new WeakReference<GoodCourseDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GoodCourseDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Stored on the activity before initDetail reads it.
                        activity.res = (TeacherProto.TGetCourseNoteRes) msg.obj;
                        activity.initDetail(activity.res);
                        break;
                }
            }
        }
    }
}
